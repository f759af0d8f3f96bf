/*
 * Handles clicks on the main menu's account dialog and locale list, branching on the mode fixed at
 * construction. Mode 0 reads the password from deleteAccountDialog. When the password is not
 * empty, it sends a login request through the owner's apiService and then dismisses the dialog.
 * Every other mode reloads the clicked locale from Realm and opens its settings screen for a
 * result. All state it reads or writes lives on the owner activity.
 */
package app.listeners2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Mode 0 confirms the password dialog; any other mode opens the settings of the clicked locale.
 */
public final class AuthOptionsClickListener implements View.OnClickListener {

    public final NewMenuPrincipalActivity owner;
    public final int mode;

    public AuthOptionsClickListener(NewMenuPrincipalActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                TextInputLayout til = (TextInputLayout) owner.deleteAccountDialog.findViewById(R.id.til_senha);
                EditTextPlus senha = (EditTextPlus) owner.deleteAccountDialog.findViewById(R.id.et_password);
                // An empty field shows the error on the TextInputLayout and leaves the dialog open
                // for another try.
                if (TextUtils.isEmpty(senha.getText().toString())) {
                    til.setError(owner.getString(R.string.msg_informe_senha));
                    senha.requestFocus();
                } else {
                    String password = senha.getText().toString();
                    try {
                        owner.showLoading(true);
                        // The handler and the request code 3143 are set on the shared apiService
                        // before login is called, so they are in place for this request.
                        owner.apiService.setHandler(owner);
                        owner.profileRequested = false;
                        owner.apiService.setRequestCode(3143);
                        owner.apiService.login(FrameworkApp.appPrefs.getUsername(),
                                password, "password", owner.prefs.getMnemonico(), owner.prefs.getRefresh_token());
                        // The counter rises once for each submitted password, right after the
                        // request is sent; if login throws, the increment is skipped.
                        FrameworkApp.authFailCount = FrameworkApp.authFailCount + 1;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // This runs after the try, so the dialog closes whether or not sending the
                    // request threw.
                    owner.deleteAccountDialog.dismiss();
                }
                break;
            }
            default: {
                owner.hideLocalesPanel();
                try {
                    LocaisUsuarioRealm local = new LocaisUsuarioRealm();
                    // The clicked view's tag must hold its Integer list position; any other tag
                    // throws and is caught below, so no screen opens.
                    int position = (int) view.getTag();
                    // The lookup result replaces owner.localesList, and every value copied below
                    // comes from its first entry; an empty result throws and is caught.
                    owner.localesList = local.getLocalById(FrameworkApp.getRealm(owner),
                            owner.localesList.get(position).getId(), FrameworkApp.currentUser.getUserId());
                    Intent intentLocalConfig = new Intent(owner, LocaisConfiguracaoActivity_.class);
                    CompanyInfo config = new CompanyInfo();
                    config.setName(owner.localesList.get(0).getName());
                    config.setAuthType(owner.localesList.get(0).getAuthType());
                    config.setColor(owner.localesList.get(0).getAppStyle().getColorBase());
                    config.setId(owner.localesList.get(0).getId());
                    config.setAuthAction(owner.localesList.get(0).getAuthAction());
                    config.setAuthPath(owner.localesList.get(0).getAuthPath());
                    intentLocalConfig.putExtra("companyInfo", config);
                    intentLocalConfig.putExtra("enablePushNotification", owner.localesList.get(0).isEnablePushNotification());
                    intentLocalConfig.putExtra("isCompanyOwner", owner.localesList.get(0).isCompanyOwner());
                    owner.startActivityForResult(intentLocalConfig, 6544);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}

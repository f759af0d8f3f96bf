/*
 * Dispatches settings actions on ProfileFragment by the index fixed at construction. 0 changes the
 * password, through a configured action from the stored app info or the built-in screen, and 1
 * launches the image picker. 2 opens LoginActivity_ with the current company, and 3 calls
 * Utils.getCredencial. Any other index fetches the terms of use or shows a not-found error.
 * Entries 2 and 3, and the built-in password screen, do nothing while the fl overlay is visible.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AdicionarImagemActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.TrocarSenhaActivity_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import carousel.EnableViewRunnable;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment owner;

    public SettingsClickListener(ProfileFragment owner, int index) {
        this.action = index;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                ProfileFragment fragment = owner;
                // The view is disabled at once, and an EnableViewRunnable is posted on it to run
                // after 2000 ms; a disabled view takes no clicks, so quick repeat taps don't start
                // the password flow twice.
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable(14, view), 2000L);

                AppInfoRealm appInfoRealm = new AppInfoRealm();
                // The app info comes from the fragment's Realm; a null result and a result without
                // a change-password entry both lead to the built-in screen.
                AppInfoDTO appInfoById = appInfoRealm.getAppInfoById(FrameworkApp.getRealm(fragment.getContext()), "YOUR_APP_ID");
                // A configured change-password action takes precedence. Without one, the built-in
                // screen opens, but only while the loading overlay is not visible.
                if (appInfoById == null || appInfoById.getChangePassword() == null) {
                    if (fragment.binding.fl.getVisibility() != View.VISIBLE) {
                        fragment.app.startActivityWithParams(fragment.getActivity(), TrocarSenhaActivity_.class);
                    }
                } else {
                    // The configured action's listener is built with the fragment's context and
                    // invoked with a null view.
                    appInfoById.getChangePassword().getListener(fragment.getContext(), null).onClick(null);
                }
                break;
            }
            case 1: {
                ProfileFragment fragment = owner;
                Intent intent = new Intent(fragment.getContext(), AdicionarImagemActivity_.class);
                intent.putExtra("ReturnUri", true);
                intent.putExtra("companyColor", NewMenuPrincipalActivity.currentCompany.getColor());
                // The picker starts through the fragment's registered launcher, so its result
                // reaches that launcher's callback; ReturnUri and the company colour go as extras.
                fragment.imagePickerLauncher.launch(intent);
                break;
            }
            case 2: {
                ProfileFragment fragment = owner;
                if (fragment.binding.fl.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(fragment.getActivity(), LoginActivity_.class);
                    intent.putExtra("companyInfo", NewMenuPrincipalActivity.currentCompany);
                    fragment.startActivity(intent);
                }
                break;
            }
            case 3: {
                ProfileFragment fragment = owner;
                if (fragment.binding.fl.getVisibility() != View.VISIBLE) {
                    Utils.getCredencial(fragment.getActivity());
                }
                break;
            }
            default: {
                ProfileFragment fragment = owner;
                // For example, online and not loading, a true result from
                // getTermsOfUseEndpointAtual resets loading and returns. A false result, or being
                // offline, ends in the terms-not-found error. While loading is already true, the
                // click is ignored.
                if (fragment.utils.hasInternetConnection()) {
                    if (fragment.loading) {
                        return;
                    }
                    boolean termsOfUseEndpointAtual = Utils.getTermsOfUseEndpointAtual(fragment.getActivity(), null);
                    fragment.loading = termsOfUseEndpointAtual;
                    if (termsOfUseEndpointAtual) {
                        fragment.loading = false;
                        return;
                    }
                }
                Utils.showErrorTermosNotFound(fragment.getActivity());
                break;
            }
        }
    }
}

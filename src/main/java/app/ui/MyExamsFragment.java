/*
 * Shows a paged list of exam groups for one page id, driven by callbacks from a
 * SyncRequestHandler. loadData asks for the list with per-user, per-company stored credentials and
 * turns the refresh spinner on. onConnectionSuccess builds the adapter from the first page and
 * appends later pages; it also stores tokens from authentication and company-login responses and
 * calls loadData again. onConnectionError picks by HTTP status between an error message, logout,
 * company re-login and an automatic re-login. The static FrameworkApp.currentUser and
 * MenuFragment.companyInfo must be set before any request.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.MyExamsActivity;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.RealmChangeListener;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import app.listeners2.ActionPopupClickListener;
import app.patientlist.FavoriteListAdapter;
import app.remote.SyncRequestHandler;
import crypto.CryptoUtils;

@Deprecated
@EFragment(R.layout.fragment_meus_exames)
public class MyExamsFragment extends Fragment implements ConnectionHandler {

    @FragmentArg
    public String pageId;
    @ViewById
    public TextViewPlus emptyView;
    @App
    public FrameworkApp app;
    @ViewById
    public RecyclerView recyclerView;
    /**
     * Zero means no list page has been received yet; the first list response sets it, and
     * ReloadCallback resets it to zero so a refresh rebuilds the adapter.
     */
    public long totalPages;
    public io.realm.u_2 realm;

    @ViewById
    public SwipeRefreshLayoutPlus refreshLayout;

    /**
     * Null until the first non-null group list arrives, then holds the groups of every page
     * received so far.
     */
    public ArrayList groupList;
    public String userId;
    @Bean
    public SyncRequestHandler patientService;
    /**
     * When set it must be a MyExamsActivity, because the header handling casts it to that class.
     */
    public HeaderListener headerListener;
    @Bean
    public AppPrefsCripto_ prefs;


    @Override
    public void onStart() {
        super.onStart();
        // The Realm is opened on each onStart and closed in onStop, so it is only open while the
        // fragment is started.
        realm = FrameworkApp.getRealm(getContext());

        realm.addChangeListener(realmListener);

        RealmQuery query = realm.where(Item.class);
        query.equalTo("userId", userId);
        query.findAll();
    }

    public RealmChangeListener realmListener = new RealmChangeListener() {

        @Override
        public void onChange(Object element) {
            // Changes are not handled on this screen
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        realm.close();
        recyclerView.removeOnScrollListener(null);
    }


    @Override
    public void onDialogCanceled() {
    }


    @Override
    public void onConnectionError(int requestCode, int statusCode, Object data) {

        // This message intent is built up front; the 401 branch, the 498 retry branch and the
        // final else add "mensagem" and start it, while 404 and 411 do not use it.
        Intent intent = new Intent(getContext(), MensagemActivity_.class);
        intent.putExtra("titulo", getString(R.string.msg_erro));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", getString(R.string.bt_ok));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");

        final int ACTION_RIGHT = 456;

        intent.putExtra("action_direito", ACTION_RIGHT);

        // Once detached, returns before any view is touched or activity started.
        if (getActivity() == null) return;


        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);


        if (statusCode == 401) {
            // Uses the server's message when the response carries one, else the generic error
            // text, then also opens the login screen with the logout flag.
            String message = ResponseDTO.hasMessageText(data) ? ((ResponseDTO) data).message : getString(R.string.msg_erro_generico);

            intent.putExtra("mensagem", message);
            getContext().startActivity(intent);
            IntentParam intentParam = new IntentParam("logout", Boolean.TRUE);
            app.startActivityWithParams(getActivity(), LoginActivity_.class, intentParam);
        }
        else if (statusCode == 404){

            // The empty view replaces the list only when no group has been loaded yet; a 404 on a
            // later page leaves the loaded list visible.
            if ((groupList == null) || ((groupList != null) && (groupList.size() == 0))) {

                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }

        // This chain continues the one above, so 401 and 404 do not reach the final else.
        else if (statusCode == 411) {

            // Companies whose auth type is "none" or empty need no company login, so nothing
            // happens for them.
            if (MenuFragment.companyInfo.getAuthType().equals("none")||MenuFragment.companyInfo.getAuthType().equals("")) {
            } else {
                // The preferences file is named by the user id followed by the company id, the
                // same name loadData and the company-token save use, so credentials and token are
                // kept per user and company.
                SharedPreferences sharedPreferences = getContext().getSharedPreferences(FrameworkApp.currentUser.getUserId() + MenuFragment.companyInfo.getId(), Context.MODE_PRIVATE);

                String name = sharedPreferences.getString("usuario", "");
                String pass = sharedPreferences.getString("senha", "");
                // Because && binds tighter than ||, this is true whenever the stored name is
                // empty, whatever the password holds; with a stored name the method just returns.
                if (name.equals("") || pass.equals("") && name.equals("")) {

                    // Drops the company token, opens the company login for this company, shows the
                    // invalid-token error (with the server message when data is a
                    // GenericResponseDTO) and finishes the host, which requires the context to be
                    // an Activity.
                    Utils.clearCompanyToken(getContext());

                    Intent intentLogin = new Intent(getContext(), LocaisLoginActivity_.class);
                    intentLogin.putExtra("companyInfo", MenuFragment.companyInfo);
                    startActivity(intentLogin);
                    String message = "";


                    if (data instanceof GenericResponseDTO)
                        message = ((GenericResponseDTO) data).message;

                    Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_token_invalido) + "\n" + message, getString(R.string.bt_ok), "", false);
                    ((Activity) getContext()).finish();

                } else return;
            }
        } else if (statusCode == 498) {

            // The counter is shared app-wide and nothing in this class resets it: starting from 0,
            // two 498 responses each try a silent login (count 1, then 2), and the third one logs
            // out.
            if (FrameworkApp.retryCount >= 2) {

                FrameworkApp.instance.logout();

            } else {
                intent.putExtra("mensagem", getString(R.string.msg_login_automatico));

                getContext().startActivity(intent);

                try {
                    patientService.setHandler(this);
                    // Stored user and password are decrypted before the login call; if decrypting
                    // or the call throws, the error is printed and the counter is not raised.
                    patientService.login(CryptoUtils.decrypt(prefs.getUsuario()), CryptoUtils.decrypt(prefs.getSenha()), "password", prefs.getMnemonico(), prefs.getRefresh_token());

                    FrameworkApp.retryCount += 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {
            // Any other status shows the server's message if present, otherwise the generic error.
            String message = ResponseDTO.hasMessageText(data) ? ((ResponseDTO) data).message : getString(R.string.msg_erro_generico);

            intent.putExtra("mensagem", message);

            getContext().startActivity(intent);
        }

    }

    @Bean
    public Utils_ utils;

    @Override
    public void onNoConnection() {
        if (getActivity() == null) return;

        // Also stops the spinner so a pull-to-refresh does not keep spinning without a network.
        utils.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    public interface HeaderListener {
    }

    @Override
    public void onConnectionSuccess(int requestCode, int statusCode, Object data) {

        if (getActivity() == null) return;

        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);

        // An authentication response is stored here without reloading; the second authentication
        // block further down stores it again and then calls loadData.
        if (data instanceof AutenticacaoResponseGenericDTO) {

            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) data);

            try {
                prefs.setUserId(((AutenticacaoResponseGenericDTO) data).userId);
                prefs.setToken(((AutenticacaoResponseGenericDTO) data).access_token);
                refreshLayout.setRefreshing(false);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (data != null & data instanceof ListagemResponseGenericDTO) {

            // Example: the first response reports 3 pages, so totalPages becomes 3 and the adapter
            // is built; later responses take the append branch. A response reporting 0 pages
            // leaves totalPages at 0, so the next one is treated as a first page again.
            if (totalPages == 0) {
                totalPages = ((ListagemResponseGenericDTO) data).getPageContent().getTotalPages();
                PageHeaderDTO pageHeaderDTO = ((ListagemResponseGenericDTO) data).getPageHeader();
                if (headerListener != null && pageHeaderDTO != null) {

                    // In the header item, the detail with order 0 becomes the visible title and
                    // the one with order 1 the subtitle; null details are skipped.
                    if (pageHeaderDTO.getItem().getDetails() != null)
                        for (Detail detail : pageHeaderDTO.getItem().getDetails()) {
                            if (detail == null) continue;
                            if (detail.getOrder() == 0) {
                                MyExamsActivity headerActivity = (MyExamsActivity) headerListener;
                                headerActivity.titleView.setVisibility(View.VISIBLE);
                                headerActivity.setTitle(detail.getValue());
                            }
                            if (detail.getOrder() == 1)
                                ((MyExamsActivity) headerListener).setSubTitle(detail.getValue());

                        }

                    if (pageHeaderDTO.getItem().getActions() != null)
                        for (ActionRealm action : pageHeaderDTO.getItem().getActions()) {
                            if (action == null) continue;
                            // Only actions named "call" (any case) that carry parameters get a
                            // header action with a popup click listener.
                            if (action.getName().equalsIgnoreCase("call") && action.getParameters() != null) {
                                MyExamsActivity headerActivity = (MyExamsActivity) headerListener;
                                headerActivity.setAction(action.getDTO().getIcon(headerActivity, false), new ActionPopupClickListener(headerActivity, action));
                            }
                        }
                }

                if (((ListagemResponseGenericDTO) data).getPageContent().getGroupList() != null) {
                    // The array is copied into an ArrayList because Arrays.asList gives a
                    // fixed-size list, and later pages addAll to groupList.
                    ArrayList nonFavorites = new ArrayList<>(Arrays.asList(((ListagemResponseGenericDTO) data).getPageContent().getGroupList()));

                    groupList = nonFavorites;

                    recyclerView.setAdapter(new FavoriteListAdapter(R.layout.item_lista_exame_favorito, getActivity(), new ExamClickListener(this), null, null, MenuFragment.companyInfo, groupList));
                }

                // The first page is done here, so none of the type checks below run for it.
                return;
            } else if (((ListagemResponseGenericDTO) data).getPageContent().getGroupList() != null) {

                ArrayList nonFavorites = new ArrayList<>(Arrays.asList(((ListagemResponseGenericDTO) data).getPageContent().getGroupList()));

                // On a later page, builds the adapter if no group list exists yet, otherwise
                // appends the groups and refreshes the adapter.
                if (groupList == null) {
                    groupList = nonFavorites;
                    recyclerView.setAdapter(new FavoriteListAdapter(R.layout.item_lista_exame_favorito, getActivity(), new ExamClickListener(this), null, null, MenuFragment.companyInfo, groupList));
                } else {
                    groupList.addAll(nonFavorites);

                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }


        }

        if (data instanceof RegistrarLoginLocalResponseDTO) {

            RegistrarLoginLocalResponseDTO response = (RegistrarLoginLocalResponseDTO) data;

            if (response != null) {
                try {
                    // Saves the company access token under "CompanyToken" in the per-user,
                    // per-company file that loadData reads right after.
                    SharedPreferences.Editor pref = getContext().getSharedPreferences(FrameworkApp.currentUser.getUserId() + MenuFragment.companyInfo.getId(), Context.MODE_PRIVATE).edit();
                    pref.putString("CompanyToken", response.getAccess_token());
                    pref.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            loadData();

        }

        // After an authentication response, for example the one from the automatic re-login in
        // onConnectionError, the credentials are stored and the list is requested again.
        if (data instanceof AutenticacaoResponseGenericDTO) {

            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) data);

            try {
                prefs.setUserId(((AutenticacaoResponseGenericDTO) data).userId);
                prefs.setToken(((AutenticacaoResponseGenericDTO) data).access_token);

                loadData();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Requests the list for the selected company using the stored credentials and company token.
     * Missing keys are sent as empty strings. FrameworkApp.currentUser and
     * MenuFragment.companyInfo must be set.
     */
    public void loadData() {
        // Reads user, password and company token from the per-user, per-company file; its name
        // needs both the current user and the company to be set.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(FrameworkApp.currentUser.getUserId() + MenuFragment.companyInfo.getId(), Context.MODE_PRIVATE);
        patientService.fetchIntegrationList(pageId, sharedPreferences.getString("usuario", ""),

                sharedPreferences.getString("senha", ""),
                false,
                MenuFragment.companyInfo.getId(),
                sharedPreferences.getString("CompanyToken", ""));

        // The spinner is turned on after the request is issued; the success, error and
        // no-connection callbacks turn it off again.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(true);

    }


}

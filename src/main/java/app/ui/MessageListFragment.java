/*
 * Shows a paged list of messages in a RecyclerView and handles the replies to requests sent
 * through SyncRequestHandler. loadMessages checks connectivity and queues a FetchMessagesTask with
 * the current offset, page size, query and sort order. Replies arrive in onConnectionSuccess. A
 * message page either rebuilds the whole list through buildItemList and showMessages or, when
 * loadingMore is set, is appended; in both cases the unread ids are sent to MarkReadTask. The same
 * callback handles unread totals, re-authentication, deletions and read marks, while
 * onConnectionError retries or logs out on auth failures. The delete bar, both toolbars and
 * lastRefreshTime are static, so every instance shares them.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LocationsAdapter;
import crypto.CryptoUtils;
import app.remote.FetchMessagesTask;
import app.remote.MarkReadTask;
import app.remote.SyncRequestHandler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.MarkAsReadResponseDTO;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.bradafen.model.ws.MensagemDeleteResponseDTO;
import br.com.bradafen.model.ws.MensagemResponseDTO;
import br.com.bradafen.model.ws.MensagemUnReadResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.activity_lista_mensagem)
public class MessageListFragment extends Fragment implements ConnectionHandler {

    @ViewById
    public RecyclerView recyclerView;

    /**
     * Replaced on each showMessages call; the append path in onConnectionSuccess adds items
     * directly to its messages list.
     */
    public LocationsAdapter adapter;
    @Bean
    public SyncRequestHandler service;
    @ViewById
    public RelativeLayout emptyContainer, noConnectionLayout;
    @ViewById
    public EditText searchField;
    @Bean
    public AppPrefsCripto_ appPrefs;
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;
    @ViewById(R.id.srl)
    public SwipeRefreshLayout swipeRefresh;
    @ViewById
    public EditTextPlus searchInput;
    @Bean
    public Utils_ utils;
    public ArrayList<String> selectedIds; // Stores the ID's of messages selected from the deletion list
    public ArrayList selectedPositions; // Stores the selected messages positions in the list
    /**
     * Holds the last message page received; buildItemList reads its items, so it must be set
     * before that method is called.
     */
    public MensagemResponseDTO response;
    /**
     * Backing list handed to each new adapter; deletions remove items from it and read marks index
     * into it.
     */
    public ArrayList<MensagemDTO> messages = new ArrayList<>();
    public static CircleImageView userAvatar;
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;
    public static Typeface lightTypeface;
    public static Typeface mediumTypeface;
    public static Typeface iconFont, robotoFont, openSansFont;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * fragment must be created on a thread that has one, such as the main thread.
     */
    public Handler mainHandler = new Handler();
    public LinearLayoutManager layoutManager;
    public CompanyInfo companyInfo;
    public String encodedCompanyName;
    /**
     * Because this is static, a refresh in any instance postpones the visibility-triggered reload
     * in every instance for 30 seconds.
     */
    public static long lastRefreshTime;
    /**
     * Tracks whether the server holds more items than are shown; it is recomputed from
     * getTotalCount for every page.
     */
    public boolean hasMore = true;
    public boolean loading;
    /**
     * Selects the append path in onConnectionSuccess; retryTask resets it to false so the next
     * reply replaces the list.
     */
    public boolean loadingMore = false;
    public int unreadCount = 0;
    public LinearLayoutManager secondaryLayoutManager;
    /**
     * Null until the first message page arrives, so markUnreadAsRead must not run before then.
     */
    public ArrayList<String> unreadIds;
    @ViewById
    public static RelativeLayout defaultToolbar;
    @ViewById
    public static RelativeLayout extraToolbar;
    @ViewById(R.id.tv_semresult)
    public TextView emptyText;
    @ViewById
    public TextViewPlus titleView;
    @ViewById
    public RecyclerView secondaryRecyclerView;
    @ViewById(R.id.barra_pesquisa_exlcuir)
    public static RelativeLayout deleteBar;
    public boolean firstLoad = true;
    /**
     * Sent as a string with offset in each fetch; with offset 0 the request asks for "0" and "20".
     */
    public int pageSize = 20;
    public int totalCount = 0;
    public String searchQuery = "";
    public ArrayList locations = new ArrayList();
    public String sortOrder = "";
    public long offset;
    public FragmentActivity host;
    public boolean suppressLoad;

    /**
     * Switches between the delete bar and the two toolbars, depending on whether the delete bar is
     * shown now. All three static views must already be bound.
     */
    public static void toggleDeleteBar() {

        if (deleteBar.isShown()) {
            deleteBar.setVisibility(View.GONE);
            defaultToolbar.setVisibility(View.VISIBLE);
            extraToolbar.setVisibility(View.VISIBLE);
        } else {
            deleteBar.setVisibility(View.VISIBLE);
            defaultToolbar.setVisibility(View.GONE);
            extraToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * For example, 3 sets the delete bar's title to "3 selecionadas".
     */
    public static void setSelectionTitle(int amountSelected) {
        TextViewPlus title = (TextViewPlus) deleteBar.findViewById(R.id.title_excluir);
        title.setText(amountSelected + " selecionadas");
    }

    public MessageListFragment() {
    }

    /**
     * Replaces the whole list with the given page. Items are copied into messages and a new
     * adapter is built on each call.
     */
    public void showMessages(final ArrayList list) {
        // Clearing and re-adding keeps the same messages object, which the new adapter and later
        // deletions then share.
        messages.clear();

        for (MensagemDTO mensagemDTO : (ArrayList<MensagemDTO>) list) {
            messages.add(mensagemDTO);
        }

        // The empty placeholder is shown only when the new page has no items.
        if (emptyContainer != null) {
            if (messages.size() == 0) {
                emptyContainer.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.GONE);
            }
        }

        adapter = new LocationsAdapter(getContext(), messages, new MessageItemClickListener(this));

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // The progress dialog is removed only when this load was not a pull-to-refresh; the
        // refresh spinner is then stopped in either case.
        if (swipeRefresh != null) {
            if (!swipeRefresh.isRefreshing()) {
                utils.removeDialog();
            }
        }

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void loadMessages(String query) {

        // Without a connection, the offline layout replaces the list and no request is queued.
        if (!utils.hasInternetConnection()) {
            showNoConnection();
            return;
        }

        try {
            // loading stays true until a message page arrives or an error other than 400 clears
            // it.
            loading = true;

            // The fetch is queued only when deleteBar is bound and hidden. So nothing reloads
            // while messages are being picked for deletion, and nothing is sent if the bar is
            // null.
            if (deleteBar != null && !deleteBar.isShown()) {
                // The offset and page size are sent as strings, and a null query is sent as an
                // empty string.
                BackgroundExecutor.execute(new FetchMessagesTask(service, offset + "", pageSize + "",
                        query != null ? query : "", sortOrder));
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (noConnectionLayout != null) {
                noConnectionLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showNoConnection() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
        if (noConnectionLayout != null) {
            noConnectionLayout.setVisibility(View.VISIBLE);
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }


    /**
     * Waits for the session to be ready. With no connection it shows the offline layout, with no
     * current company it stops, and while the user id or company id is still null it tries again
     * every 500 ms.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {

            if (!utils.hasInternetConnection()) {
                showNoConnection();
                return;
            } else if (NewMenuPrincipalActivity.currentCompany == null) {
                return;
            } else if (FrameworkApp.currentUser.getUserId() == null || NewMenuPrincipalActivity.currentCompany.getId() == null) {
                mainHandler.postDelayed(retryTask, 500);
                return;
            }

            try {
                // Clearing loadingMore makes the next reply replace the list instead of being
                // appended to it.
                loadingMore = false;
                loadMessages(searchQuery);
                recyclerView.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int s, Intent mData) {
        super.onActivityResult(requestCode, s, mData);
    }

    @Override
    public void onConnectionError(int requestType, int statusCode, final Object response) {

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        utils.removeDialog();

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // A timeout, or an IllegalArgumentException or IllegalStateException passed as the
        // response, shows the server-delay dialog.
        if (response instanceof IllegalArgumentException || response instanceof IllegalStateException || response instanceof SocketTimeoutException) {
            try {
                utils.removeDialog();
                Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A 400 leaves loading set; every other status clears it.
        if (statusCode != 400) {
            loading = false;
        }
        // The status handling below reads resources and the context, so it runs only while the
        // fragment is attached and host is set. The spinner and dialog have already been cleared
        // by then.
        if (host == null || !isAdded()) {
            return;
        }
        switch (statusCode) {
            case 400:
                // On 400 the session is ended once FrameworkApp.authFailCount has reached 2.
                if (FrameworkApp.authFailCount >= 2) {
                    FrameworkApp.instance.logout();
                }
                break;
            case 401:
                // On 401 the list is reloaded with the current query 5 seconds later, through
                // MessageRefreshTask on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new MessageRefreshTask(this), 5000);
                break;
            case 498:
                // On 498 the retry counter decides. At 2 or more the user is logged out and shown
                // an authentication error. Below 2, a local login is registered from the stored
                // endpoint credentials.
                if (FrameworkApp.retryCount >= 2) {
                    FrameworkApp.instance.logout();
                    Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao), getString(R.string.bt_ok), "", false);
                } else {
                    try {
                        service.setHandler(this);
                        String accessToken = "";
                        String refreshToken = "";
                        String user = "";
                        String pass = "";

                        encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

                        // Password accounts send the decrypted user and password and both stored
                        // tokens. Other accounts send the decrypted PIN as the first argument, an
                        // empty second argument and only the refresh token.
                        if (companyInfo.getAuthType().equals("password")) {
                            user = CryptoUtils.decrypt(endPointPrefs.getUsuario());
                            pass = CryptoUtils.decrypt(endPointPrefs.getSenha());
                            accessToken = endPointPrefs.getAccess_token();
                            refreshToken = endPointPrefs.getRefresh_token();

                            service.registerLocalLogin(user, pass, companyInfo.getId(), encodedCompanyName, accessToken, refreshToken, true);
                        } else {
                            pass = CryptoUtils.decrypt(endPointPrefs.getPin());
                            refreshToken = endPointPrefs.getRefresh_token();

                            service.registerLocalLogin(pass, "", companyInfo.getId(), encodedCompanyName, "", refreshToken, true);
                        }

                        // Incremented only when registerLocalLogin returned without throwing.
                        FrameworkApp.retryCount++;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Checked again after the increment above. For example, a retryCount of 1 becomes
                // 2 there, so the user is logged out here. A retryCount of 0 becomes 1, so a full
                // login with the app-preference credentials follows and raises the count to 2.
                if (FrameworkApp.retryCount >= 2) {
                    FrameworkApp.instance.logout();
                } else {
                    utils.showToast(getString(R.string.msg_login_automatico), false);
                    try {
                        service.setHandler(this);
                        service.login(CryptoUtils.decrypt(appPrefs.getUsuario()), CryptoUtils.decrypt(appPrefs.getSenha()), "password", appPrefs.getMnemonico(), appPrefs.getRefresh_token());
                        FrameworkApp.retryCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                break;
            default:
                // Any other status only dismisses the dialog.
                utils.removeDialog();
                break;
        }
    }

    @Override
    public void onDialogCanceled() {
    } // Do nothing


    /**
     * Sends every collected unread id in one background request and sends nothing for an empty
     * list; unreadIds must already have been set by a message page.
     */
    public void markUnreadAsRead() {
        if (unreadIds.size() > 0) {
            BackgroundExecutor.execute(new MarkReadTask(service, unreadIds));
        }
    }

    @Override
    public void onConnectionSuccess(int requestType, int statusCode, Object result) {

        // A null result is ignored entirely, and even the host's loading state is left as it is.
        if (result == null)
            return;

        try {
            // Hides the host activity's loading state only when that host is the main menu
            // activity.
            if (getActivity() instanceof NewMenuPrincipalActivity) {
                ((NewMenuPrincipalActivity) getActivity()).showLoading(false);
            }
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

        if (result instanceof MensagemResponseDTO) {
            loading = false;
            if (utils.hasInternetConnection()) {
                mainHandler.postAtTime(new MessageListRunnable(this), 1000);
            }

            response = (MensagemResponseDTO) result;

            // A page without items changes nothing more, and lastRefreshTime is updated only when
            // items are present.
            if (response.getItems() != null) {
                lastRefreshTime = Calendar.getInstance().getTimeInMillis();


                if (!loadingMore) {

                    try {
                        totalCount = response.getTotalCount();

                        // For example, 20 items with a totalCount of 45 leave hasMore true, while
                        // 45 items of 45 set it to false.
                        if (!(response.getItems().size() < totalCount)) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }

                        // unreadIds must be fresh before buildItemList fills it and
                        // markUnreadAsRead sends it.
                        unreadIds = new ArrayList<>();
                        showMessages(buildItemList());
                        markUnreadAsRead();

                        if (unreadIds.size() > 0 || firstLoad) {
                            firstLoad = false;
                        }

                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    // On the append path, hasMore first compares the total with the adapter's
                    // count before this page is added, and the check below may then clear it.
                    totalCount = response.getTotalCount();
                    if (totalCount > adapter.getItemCount()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    totalCount = response.getTotalCount();
                    unreadIds = new ArrayList<>();
                    ArrayList itemList = new ArrayList();

                    // Applies the same date and unread handling as buildItemList, here to the page
                    // being appended.
                    for (MensagemDTO mensagemDTO : response.getItems()) {

                        if (mensagemDTO.getDtCreated() == null) {
                            mensagemDTO.setDtCreated("");
                        }

                        if (mensagemDTO.getDtReceived() == null) {
                            unreadIds.add(mensagemDTO.getId());
                        }

                        if (mensagemDTO.getDtCreated() == null || mensagemDTO.getDtCreated().equals("")) {
                            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",
                                    Locale.getDefault());

                            mensagemDTO.setDtCreated(fmt.format(new Date()));
                        }

                        itemList.add(mensagemDTO);
                    }

                    int numItems = totalCount;
                    // For example, a totalCount of 40 with 20 items shown and 20 arriving adds up
                    // to 40, so no further page is expected.
                    if (numItems == (itemList.size() + messages.size())) {
                        hasMore = false;
                    }

                    try {
                        LocationsAdapter adapter = this.adapter;

                        if (adapter != null) {
                            // The new items go to the end of the adapter's own list, followed by a
                            // single range-insert notification.
                            int currently = adapter.messages.size() + 1;

                            for (int i = 0; i < itemList.size(); i++) {
                                adapter.messages.add(adapter.messages.size(), (MensagemDTO) itemList.get(i));
                            }

                            adapter.notifyItemRangeInserted(currently, itemList.size());
                        }

                        itemList.remove(0);

                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the unread ids from this page are sent.
                    markUnreadAsRead();
                }
            }
        }

        // The unread total is broadcast with action com.push_badge.action under the extra "total",
        // but only while an activity is attached.
        if (result instanceof MensagemUnReadResponseDTO) {
            unreadCount = ((MensagemUnReadResponseDTO) result).getTotalCount();

            try {
                Intent intent = new Intent();
                intent.putExtra("total", unreadCount);
                intent.setAction("com.push_badge.action");

                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }


        // A successful authentication resets authFailCount, stores the user id and the token, and
        // reloads the list with the current query.
        if (result instanceof AutenticacaoResponseGenericDTO) {
            AutenticacaoResponseGenericDTO response = (AutenticacaoResponseGenericDTO) result;
            FrameworkApp.saveAuthentication(response);

            try {
                FrameworkApp.authFailCount = 0;
                appPrefs.setUserId(response.userId);
                appPrefs.setToken(response.access_token);
                loadMessages(searchQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A deletion result counts only with status 200.
        if (statusCode == 200 && result instanceof MensagemDeleteResponseDTO) {
            if (utils.hasInternetConnection()) {
                mainHandler.postAtTime(new MessageListRunnable(this), 1000);
            }

            // Leaves selection mode. The delete bar hides and the default toolbar returns; the
            // extra toolbar shows only when the current user has more than one stored location
            // entry.
            LocationsAdapter.selectedPositions.clear();
            deleteBar.setVisibility(View.GONE);
            defaultToolbar.setVisibility(View.VISIBLE);

            LocaisUsuarioRealm realm = new LocaisUsuarioRealm();

            if (realm.getLocaleBasicInformation(FrameworkApp.getRealm(getContext()), FrameworkApp.currentUser.getUserId()).size() > 1) {
                extraToolbar.setVisibility(View.VISIBLE);
            } else {
                extraToolbar.setVisibility(View.GONE);
            }

            // Deleted items are removed from messages by equality, then each selected position is
            // notified; selectedPositions must hold Integer values.
            for (MensagemDTO msg : (ArrayList<MensagemDTO>) adapter.selectedItems) {
                messages.remove(msg);
            }

            for (Integer position : (ArrayList<Integer>) selectedPositions) {
                adapter.notifyItemRemoved(position);
                adapter.notifyDataSetChanged();
                adapter.notifyItemRangeChanged(position, messages.size());
            }

            // The toast text is plural when more than one id was selected, and both selection
            // lists are emptied afterwards.
            utils.showToast(selectedIds.size() > 1 ? "Mensagens excluídas" : "Mensagem excluída", true);
            selectedIds.clear();
            selectedPositions.clear();

            if (adapter.selectedItems != null) {
                adapter.selectedItems.clear();
            }

            utils.removeDialog();

            if (emptyContainer != null) {
                if (messages.size() == 0) {
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    emptyContainer.setVisibility(View.GONE);
                }
            }
        }

        if (result instanceof MarkAsReadResponseDTO) {
            // obj.position indexes messages, so the item must still be at that position.
            MarkAsReadResponseDTO obj = (MarkAsReadResponseDTO) result;
            ((MensagemDTO) messages.get(obj.position)).setDtRead(obj.dataLeitura);
            adapter.notifyItemChanged(obj.position);
        }
    }

    /**
     * Shows the offline error dialog only while the fragment is attached and host is set; the
     * spinner is stopped first.
     */
    @Override
    public void onNoConnection() {

        if (host == null || !isAdded()) {
            return;
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        Utils.errorMessage(getContext(), "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_aparelho_sem_conexao), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // Reloads when the page becomes visible and the last page with items is more than 30
        // seconds old. For example, 40,000 ms triggers loadMessages and 10,000 ms does not. utils
        // is checked because it may not be bound yet.
        if (visible) {
            long now = Calendar.getInstance().getTimeInMillis();
            if (now - lastRefreshTime > 30000L) {
                if (utils != null && utils.hasInternetConnection()) {
                    loadMessages(searchQuery);
                }
            }
        }
    }

    /**
     * Prepares each item of the current response. A null creation date is set to empty and then,
     * because it is empty, to the current time as dd/MM/yyyy HH:mm:ss in the default locale. Items
     * with no received date add their id to unreadIds, which must be non-null. The returned list
     * holds the same DTO objects, changed in place.
     */
    public ArrayList buildItemList() {
        ArrayList newItems = new ArrayList<>();

        for (MensagemDTO mensagemDTO : response.getItems()) {
            if (mensagemDTO.getDtCreated() == null) {
                mensagemDTO.setDtCreated("");
            }

            if (mensagemDTO.getDtReceived() == null) {
                unreadIds.add(mensagemDTO.getId());
            }

            if (mensagemDTO.getDtCreated() == null || mensagemDTO.getDtCreated().equals("")) {
                SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",
                        Locale.getDefault());

                mensagemDTO.setDtCreated(fmt.format(new Date()));
            }

            newItems.add(mensagemDTO);
        }

        return newItems;
    }
}

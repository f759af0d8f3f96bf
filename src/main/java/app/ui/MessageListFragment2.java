/*
 * Wires the message list screen on top of MessageListFragment. onCreate creates the prefs, utils
 * and the SyncRequestHandler_ service while this fragment's notifier is active, so registering as
 * listener attaches the fragment to that notifier. onViewCreated fires the notifier, and
 * onViewChanged binds views (several into static fields of the parent class). It then sets up the
 * list, pull-to-refresh, search and delete listeners, colours the bars, schedules a delayed load,
 * and builds a location tab strip from Realm. onDestroyView clears the bound views again.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LocationListAdapter;
import app.remote.SyncRequestHandler_;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.realmobjects.MensagemRealm;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageListFragment2 extends MessageListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public View contentView;

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Beans stored through putBean, keyed by their class; getBean returns null for a class that
     * was never put.
     */
    public final HashMap beans = new HashMap();

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(@Nullable Bundle bundle) {
        // The previous notifier is saved and restored after super.onCreate, so only registrations
        // made during this call go to this fragment's notifier.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.endPointPrefs = EndPointPrefsCripto_.getInstance_(getActivity(), this);
        FragmentActivity activity = getActivity();
        this.service = new SyncRequestHandler_(activity, this);
        this.utils = Utils_.getInstance_(getActivity(), this);
        this.appPrefs = AppPrefsCripto_.getInstance_(getActivity(), this);
        // Dependencies are assigned before super.onCreate runs.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        // The parent's view is used when it returns one; otherwise the message list layout is
        // inflated without attaching it, and the fragment system adds it to the container.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contentView = onCreateView;
        if (onCreateView == null) {
            this.contentView = layoutInflater.inflate(R.layout.activity_lista_mensagem, viewGroup,
                    false);
        }
        return this.contentView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        this.contentView = null;
        // These are static fields of the parent class, so clearing them here also affects any
        // other instance that uses them.
        MessageListFragment.defaultToolbar = null;
        MessageListFragment.extraToolbar = null;
        MessageListFragment.deleteBar = null;
        this.swipeRefresh = null;
        this.recyclerView = null;
        this.secondaryRecyclerView = null;
        this.searchField = null;
        this.emptyText = null;
        this.emptyContainer = null;
        this.noConnectionLayout = null;
        this.searchInput = null;
        this.titleView = null;
    }

    @Override // org.androidannotations.api.bean.BeanHolder
    public final <T> T getBean(Class<T> cls) {
        return (T) this.beans.get(cls);
    }

    @Override // org.androidannotations.api.view.HasViews
    public final <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView, contentView is null and every lookup returns
        // null.
        View view = this.contentView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override // org.androidannotations.api.bean.BeanHolder
    public final <T> void putBean(Class<T> cls, T bean) {
        this.beans.put(cls, bean);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Firing the notifier after the view exists runs onViewChanged with this fragment as the
        // view source.
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public final void onViewChanged(final HasViews hasViews) {
        MessageListFragment.defaultToolbar = (RelativeLayout) hasViews
                .internalFindViewById(R.id.barra_titulo);
        MessageListFragment.extraToolbar = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_locais);
        MessageListFragment.deleteBar = (RelativeLayout) hasViews
                .internalFindViewById(R.id.barra_pesquisa_exlcuir);
        this.swipeRefresh = (SwipeRefreshLayout) hasViews
                .internalFindViewById(R.id.srl);
        this.recyclerView = (RecyclerView) hasViews
                .internalFindViewById(R.id.recycleView);
        this.secondaryRecyclerView = (RecyclerView) hasViews
                .internalFindViewById(R.id.recycleLocais);
        this.searchField = (EditText) hasViews
                .internalFindViewById(R.id.et_pesquisa);
        this.emptyText = (TextView) hasViews
                .internalFindViewById(R.id.tv_semresult);
        this.emptyContainer = (RelativeLayout) hasViews
                .internalFindViewById(R.id.tv_sem_mensagem);
        this.noConnectionLayout = (RelativeLayout) hasViews
                .internalFindViewById(R.id.tv_sem_conexao);
        this.titleView = (TextViewPlus) hasViews
                .internalFindViewById(R.id.bt_clear);
        // searchInput is the same object as searchField, cast to EditTextPlus, so the layout's
        // view must be that type or the cast throws.
        this.searchInput = (EditTextPlus) this.searchField;
        // getArguments() must not be null; a missing "companyInfo" entry leaves companyInfo null.
        this.companyInfo = (CompanyInfo) getArguments().getSerializable("companyInfo");
        this.host = getActivity();
        // Paging starts at offset 1.
        this.offset = 1L;
        FrameworkApp.instance.trackScreenRes(R.string.Mensagens_Listagem);
        Integer.valueOf(FrameworkApp.timeoutMillis).intValue();
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.service.setHandler(this);
        // The removeAllFromRealm call on MensagemRealm runs only when a connection is available,
        // so stored messages stay in place offline.
        if (this.utils.hasInternetConnection()) {
            MensagemRealm.removeAllFromRealm(null);
        }
        if (this.swipeRefresh != null) {
            // INVISIBLE until data arrives.
            this.recyclerView.setVisibility(View.INVISIBLE);
            this.messages.clear();
            // The refresh spinner cycles through these three colours.
            this.swipeRefresh.setColorSchemeResources(new int[]{R.color.verde_04, R.color.white, R.color.cinza_chart});
            // The pull must travel 200 pixels before a refresh is triggered.
            this.swipeRefresh.setDistanceToTriggerSync(200);
            this.swipeRefresh.setProgressBackgroundColorSchemeColor(Utils.parseColor("#d5d8dd"));
            if (this.utils.hasInternetConnection()) {
                this.noConnectionLayout.setVisibility(View.GONE);
            } else {
                showNoConnection();
            }
        }
        // The delete bar's two buttons clear the current selection and delete the selected items.
        MessageListFragment.deleteBar.findViewById(R.id.bt_clear_excluir)
                .setOnClickListener(new ClearSelectionListener(this));
        MessageListFragment.deleteBar.findViewById(R.id.bt_excluir)
                .setOnClickListener(new DeleteClickListener(this));
        this.swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        this.searchField.addTextChangedListener(new SearchTextWatcher2(this));
        this.titleView.setOnClickListener(new ClearSearchListener(this));
        try {
            // The company base colour goes through parseShortColor and then Color.parseColor. Any
            // exception, such as a null company or an unparseable colour, is ignored. If the first
            // bar fails, none of the three bars is recoloured.
            MessageListFragment.defaultToolbar.setBackgroundColor(Color.parseColor(
                    Utils.parseShortColor(NewMenuPrincipalActivity.currentCompany.getColorBase())));
            MessageListFragment.extraToolbar.setBackgroundColor(
                    Color.parseColor(Utils.parseShortColor(
                            NewMenuPrincipalActivity.currentCompany.getColorBase())));
            MessageListFragment.deleteBar.setBackgroundColor(Color.parseColor(
                    Utils.parseShortColor(NewMenuPrincipalActivity.currentCompany.getColorBase())));
        } catch (Exception unused) {
        }
        try {
            // A load is scheduled only when a user exists and the messages tab flag is false. If
            // the user id or company id is missing, retryTask runs after 2000 ms, otherwise
            // MessageRefreshTask runs after 3000 ms. Offline, nothing is scheduled.
            if (FrameworkApp.currentUser != null
                    && !NewMenuPrincipalActivity.messagesTabVisible) {
                if (FrameworkApp.currentUser.getUserId() == null
                        || NewMenuPrincipalActivity.currentCompany.getId() == null) {
                    if (this.utils.hasInternetConnection()) {
                        mainHandler.postDelayed(retryTask, 2000L);
                    }
                } else {
                    // loadingMore is cleared before the first page is requested.
                    this.loadingMore = false;
                    if (this.utils.hasInternetConnection()) {
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new MessageRefreshTask(this), 3000L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.recyclerView.addOnScrollListener(new EndlessScrollListener(this));
        // Orientation 0 is horizontal, not reversed, so the location strip scrolls sideways.
        this.secondaryLayoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.secondaryRecyclerView.setVisibility(View.VISIBLE);
        this.secondaryRecyclerView.setHasFixedSize(true);
        this.secondaryRecyclerView.setLayoutManager(this.secondaryLayoutManager);
        try {
            // Each row must hold at least six strings in this order: id, secondary logo, name,
            // colour, auth type and owner flag.
            List<String[]> localeBasicInformation =
                    new LocaisUsuarioRealm().getLocaleBasicInformation(
                            FrameworkApp.getRealm(getContext()),
                            FrameworkApp.currentUser.getUserId());
            // The strip is filled only when there are two or more locations; zero or one hides the
            // extra toolbar.
            if (localeBasicInformation.size() > 1) {
                this.locations.clear();
                LocationListAdapter locationListAdapter = null;
                ListagemLocaisUsuarioResponseDTO listagemLocaisUsuarioResponseDTO = null;
                for (int i = 0; i < localeBasicInformation.size(); i++) {
                    ListagemLocaisUsuarioResponseDTO listagemLocaisUsuarioResponseDTO2 =
                            new ListagemLocaisUsuarioResponseDTO();
                    listagemLocaisUsuarioResponseDTO2.setId(localeBasicInformation.get(i)[0]);
                    listagemLocaisUsuarioResponseDTO2
                            .setLogoSecondary(localeBasicInformation.get(i)[1]);
                    listagemLocaisUsuarioResponseDTO2.setName(localeBasicInformation.get(i)[2]);
                    listagemLocaisUsuarioResponseDTO2.setColor(localeBasicInformation.get(i)[3]);
                    listagemLocaisUsuarioResponseDTO2
                            .setAuthType(localeBasicInformation.get(i)[4]);
                    // Only the exact string "true" marks the owner; "TRUE" counts as false, and a
                    // null flag throws and ends the strip setup.
                    if (localeBasicInformation.get(i)[5].equals("true")) {
                        listagemLocaisUsuarioResponseDTO2.setCompanyOwner(true);
                    } else {
                        listagemLocaisUsuarioResponseDTO2.setCompanyOwner(false);
                    }
                    // Non-owners keep their stored order, and the owner is held aside; if several
                    // rows are owners, only the last one is kept.
                    if (!listagemLocaisUsuarioResponseDTO2.isCompanyOwner()) {
                        this.locations.add(listagemLocaisUsuarioResponseDTO2);
                    } else {
                        listagemLocaisUsuarioResponseDTO = listagemLocaisUsuarioResponseDTO2;
                    }
                }
                // The owner company always comes first
                if (listagemLocaisUsuarioResponseDTO != null) {
                    // For example, rows A (owner), B and C give [A, B, C] here, and after the
                    // "all" entry is added below, the list is [all, A, B, C].
                    this.locations.add(0, listagemLocaisUsuarioResponseDTO);
                }
                ArrayList arrayList = this.locations;
                if (arrayList != null && arrayList.size() > 0) {
                    ListagemLocaisUsuarioResponseDTO listagemLocaisUsuarioResponseDTO3 =
                            new ListagemLocaisUsuarioResponseDTO();
                    // The "all" entry uses the lb_todos string as both its name and its id.
                    listagemLocaisUsuarioResponseDTO3.setName(getActivity().getString(R.string.lb_todos));
                    listagemLocaisUsuarioResponseDTO3.setId(getActivity().getString(R.string.lb_todos));
                    this.locations.add(0, listagemLocaisUsuarioResponseDTO3);
                    locationListAdapter = new LocationListAdapter(this.locations, new TabClickListener(this), getContext());
                    this.secondaryRecyclerView.setAdapter(locationListAdapter);
                }
                if (locationListAdapter != null) {
                    locationListAdapter.notifyDataSetChanged();
                }
            } else {
                MessageListFragment.extraToolbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The four typefaces are reloaded into the parent's static fields each time views are
        // bound; this code is outside any try, so a missing font asset throws out of
        // onViewChanged.
        MessageListFragment.boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.font_name) + ".ttf");
        MessageListFragment.iconFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getString(R.string.font_icons_name) + ".ttf");
        MessageListFragment.robotoFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto.ttf");
        MessageListFragment.openSansFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans.ttf");
    }
}

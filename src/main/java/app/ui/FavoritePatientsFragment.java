/*
 * Lists the current user's favorite items of one object type for the current company, read live
 * from Realm. onStart opens the realm, registers a change listener and queries the matching Items.
 * refreshList rebuilds the adapter from those results, and because the listener calls refreshList,
 * every committed change redraws the list. Tapping an item's star removes it from Realm or copies
 * it in, inside a transaction; tapping the row runs its default action. objectType must be set
 * before onStart, and onStop closes the realm opened there.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import app.patientlist.FavoriteListAdapter;
import app.util.DispatchListener;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pacientes_favoritos)
public class FavoritePatientsFragment extends Fragment {
    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public TextViewPlus emptyText;

    /**
     * Opened in each onStart and closed in the matching onStop.
     */
    public io.realm.u_2 realm;
    /**
     * Serves both as the query filter and as the type stamped onto newly favorited items.
     */
    public String objectType;
    public CompanyInfo companyInfo;
    /**
     * Set in onStart; refreshList reads it, so refreshList must not run before the query.
     */
    public RealmResults<Item> items;
    public static final int DEFAULT_VALUE = 0;

    @App
    public FrameworkApp app;

    @Bean
    public Utils_ utils;

    @Bean
    public AppPrefsCripto_ prefs;

    /**
     * Fires after any commit on the realm, including the star toggles below, so the list updates
     * without explicit calls.
     */
    public RealmChangeListener realmListener = new RealmChangeListener() {
        @Override
        public final void onChange(Object obj) {
            refreshList();
        }
    };

    public GroupListAdapter.ItemActionListener favoriteListener = new GroupListAdapter.ItemActionListener() {
        @Override
        public final void onItemAction(Item item, BaseItemHolder holder) {
            if (item.getIsFavorite()) {
                holder.leftText.setText(getString(R.string.icon_star_empty));
                holder.leftText.setTextColor(getResources().getColor(R.color.cinza_inativo));
                // The favorite flag is cleared inside the transaction, then every stored row with
                // the same id, user and company is deleted.
                realm.beginTransaction();
                item.setIsFavorite(false);
                RealmQuery realmQueryWhere = realm.where(Item.class);
                realmQueryWhere.equalTo("id", item.getId());
                realmQueryWhere.equalTo("userId", item.getUserId());
                realmQueryWhere.equalTo("companyId", item.getCompanyId());
                realmQueryWhere.findAll().deleteAllFromRealm();
            } else {
                holder.leftText.setText(getString(R.string.icon_star_full));
                holder.leftText.setTextColor(getResources().getColor(R.color.favorite_yellow));
                // In this branch the item's fields are set before the transaction opens, and
                // copyToRealm then stores it.
                item.setIsFavorite(true);
                item.setUserId(FrameworkApp.getCurrentUserId());
                item.setTipoObjeto(objectType);
                item.setCompanyId(prefs.getCompanyId());
                realm.beginTransaction();
                realm.copyToRealm(item);
            }
            // A single commit closes whichever transaction the branch began.
            realm.commitTransaction();
        }
    };

    public GroupListAdapter.ItemActionListener actionListener = new GroupListAdapter.ItemActionListener() {
        @Override
        public final void onItemAction(Item item, BaseItemHolder holder) {
            // The default action index must be below the action count, or a toast reports it.
            // A null action list or default index is reported the same way. Locked items do
            // nothing.
            if (item.getActions() != null && item.getActionDefault() != null && item.getActions().size() > item.getActionDefault().intValue()) {
                if (item.getActions() != null && item.getActionDefault() != null && !item.isLocked()) {
                    ((ActionRealm) item.getActions().get(item.getActionDefault())).getDTO().getListener(getContext(), item);
                }
            } else {
                utils.showToast(getString(R.string.action_default_notfound), true);
            }
        }
    };

    /**
     * Passed to each adapter that refreshList builds.
     */
    public DispatchListener callback = new DispatchListener(this, 6);


    public final void refreshList() {
        // Nothing is done once the fragment has no activity, since the adapter and the strings
        // need it.
        if (getActivity() == null) {
            return;
        }
        Group group = new Group();
        group.setItemsList(new Item[0]);
        RealmResults<Item> result = this.items;
        List<Item> list = result.subList(0, result.size());
        // With no results the label shows and the list collapses, and the previous
        // adapter stays attached.
        if (list.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyText.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            // toArray with the empty template allocates an array the size of the list: three
            // favorites give an Item[3].
            group.setItemsList(list.toArray(group.getItemsList()));
            // The adapter takes a list of groups; all favorites go into this single group.
            ArrayList arrayList = new ArrayList(Collections.singletonList(group));
            this.recyclerView.setAdapter(new FavoriteListAdapter(R.layout.item_lista_paciente, getActivity(), this.actionListener, this.callback, this.favoriteListener, this.companyInfo, arrayList));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.realm = FrameworkApp.getRealm(getContext());
        // Registered before the query, so later commits trigger refreshList.
        this.realm.addChangeListener(this.realmListener);
        try {
            RealmQuery realmQueryWhere = this.realm.where(Item.class);
            realmQueryWhere.equalTo("tipoObjeto", this.objectType);
            realmQueryWhere.equalTo("userId", FrameworkApp.getCurrentUserId());
            String str = "";
            try {
                // A failure reading the company id is ignored, and the query filters on the
                // default value.
                str = FrameworkApp.appPrefs.getCompanyId();
            } catch (Exception e) {
            }
            realmQueryWhere.equalTo("companyId", str);
            this.items = realmQueryWhere.findAll();
            refreshList();
        } catch (Exception e2) {
            // Any failure in the query or the first refresh, such as reading the user id, shows an
            // error toast and leaves the list as it was.
            this.utils.showToast(getString(R.string.msg_erro_identificar_user), false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.realm.close();
    }
}

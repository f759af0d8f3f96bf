/*
 * Shows the favorite exams stored in Realm for userId as a list with a single group. onStart opens
 * Realm, registers a change listener and queries Item rows by userId, then refreshList builds the
 * adapter. Any later Realm change calls refreshList again, and onStop closes the Realm instance.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.patientlist.FavoriteListAdapter;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.fragment_exames_favoritos)
public class FavoriteExamsFragment extends Fragment {

    @ViewById
    public RecyclerView recyclerView;

    @ViewById
    public TextViewPlus emptyView;

    public Realm realm;

    public RealmResults<Item> items;
    public String userId;
    public CompanyInfo companyInfo;

    /**
     * Fires on any change to this Realm instance, not only on changes to the queried items, and
     * rebuilds the list.
     */
    public RealmChangeListener changeListener = new RealmChangeListener() {
        @Override
        public void onChange(Object element) {
            refreshList();
        }
    };

    public final void refreshList() {
        // Skips the rebuild when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }

        Group group = new Group();
        group.setItemsList(new Item[0]);


        // Takes all current results as a List; an empty result shows emptyView and hides the list.
        List<Item> exams = items.subList(0, items.size()) ;


        if (exams.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Passing the zero-length array makes toArray allocate a new array sized to the exams.
            group.setItemsList(exams.toArray(group.getItemsList()));

            ArrayList<Group> groups = new ArrayList<>(Collections.singletonList(group));

            // A new adapter is created on every refresh, with one group holding all exams.
            FavoriteListAdapter adapter = new FavoriteListAdapter(R.layout.item_lista_exame_favorito, getActivity(), new ExamClickListener(this), null, new FavoriteToggleListener(this), companyInfo, groups);

            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        realm = FrameworkApp.getRealm(getContext());
        realm.addChangeListener(changeListener);

        RealmQuery<Item> query = realm.where(Item.class);
        // userId must be set before onStart; rows with a different userId are excluded.
        query.equalTo("userId", userId);
        items = query.findAll();

        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
        realm.close();
    }
}

/*
 * Wires up views for FavoriteExamsFragment with the AndroidAnnotations view-notifier pattern.
 * onCreate installs this fragment's notifier while the parent initialises, and onCreateView
 * inflates the favourites layout when the parent returns no view. onViewCreated then fires the
 * notifier, so onViewChanged binds the list, the empty view, the company info, the user id and the
 * Realm. Beans are kept in a map keyed by their class.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class FavoritesFragment extends FavoriteExamsFragment
        implements BeanHolder, HasViews, OnViewChangedListener {
    public View rootView;

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    public final HashMap beans = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in only while super.onCreate runs, so listeners
        // registered in that window go to viewNotifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier notifier =
                OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        FrameworkApp_ app = FrameworkApp_.INSTANCE;
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(notifier);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans.get(clazz);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because rootView is only set
        // between those two calls.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent's view is kept when it builds one. Otherwise the favourites layout is
        // inflated without being attached, and the fragment manager adds it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exames_favoritos, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared so they don't hold the destroyed hierarchy;
        // onViewChanged binds them again when the next view is created.
        rootView = null;
        recyclerView = null;
        emptyView = null;
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.rv_lista_favoritos);
        emptyView = hasViews.internalFindViewById(R.id.tvp_no_result);
        // Arguments must be set before the view is created, because getArguments is used here
        // without a null check; companyInfo and extra_id_paciente are read again each time the
        // view is rebuilt.
        companyInfo = (CompanyInfo) getArguments().getSerializable("companyInfo");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        userId = getArguments().getString("extra_id_paciente");
        realm = FrameworkApp.getRealm(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super, so rootView exists; the notifier then calls onViewChanged with
        // this fragment, whose internalFindViewById searches rootView.
        viewNotifier.notifyViewChanged(this);
    }
}

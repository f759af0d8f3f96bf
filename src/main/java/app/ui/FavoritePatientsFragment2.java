/*
 * Binds the favorite-patients list screen to its views and injected helpers, then fills it from a
 * listing that another fragment or the host activity already holds. onCreate temporarily installs
 * this fragment's notifier, registers itself as listener and assigns app, utils and appPrefs
 * before the superclass runs. onCreateView keeps the root view (inflating the layout when the
 * superclass returns none), and onViewCreated fires the notifier, which calls onViewChanged.
 * onViewChanged looks up the list and empty-text views, reads the "companyInfo" argument, sets up
 * the RecyclerView and passes each listing it finds to onListagemResponse. onDestroyView drops the
 * view references again.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.ContentListActivity;
import br.com.bradafen.gui.ConteudoActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritePatientsFragment2 extends FavoritePacientesFragment implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Root view from onCreateView; internalFindViewById searches inside it, and it is null before
     * the view exists and after onDestroyView.
     */
    public View rootView;
    public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class, filled through putBean and read back through getBean.
     */
    public final HashMap beans = new HashMap();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, so the registration on the next line
        // lands on this fragment's notifier; the old one is restored once super.onCreate has run.
        final OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These are assigned before super.onCreate so the superclass's onCreate can already use
        // app, utils and appPrefs.
        this.app = FrameworkApp_.getInstance();
        this.utils = Utils_.getInstance_(this.getActivity(), this);
        this.appPrefs = AppPrefsCripto_.getInstance_(this.getActivity(), this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Runs from onViewCreated, when rootView is set, so these lookups find the views of this
        // layout.
        this.recyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.rv_lista_pacientes);
        this.emptyResultText = (TextViewPlus)hasViews.internalFindViewById(R.id.tvp_no_result);
        this.app.trackScreenRes(R.string.PacientesFavoritos);
        // Needs a "companyInfo" Serializable among the fragment arguments.
        this.companyInfo = (CompanyInfo)this.getArguments().getSerializable("companyInfo");
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        try {
            // Each matching fragment triggers its own onListagemResponse call, so when several
            // match, the listing from the last one in the list is the one applied last.
            final List fragments = this.getActivity().getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof ContentFragment2) {
                    this.getArguments().getInt("position");
                    this.onListagemResponse(((ContentFragment2)fragments.get(i)).lastResponse);
                }
                if (fragments.get(i) instanceof ContentFragment) {
                    this.getArguments().getInt("position");
                    ListagemResponseGenericDTO listing;
                    // For a ContentFragment the listing is taken from the hosting activity: the
                    // cached listing of a ContentListActivity or the listing of a
                    // ConteudoActivity; any other host is skipped by the continue.
                    if (this.getActivity() instanceof ContentListActivity) {
                        listing = ((ContentListActivity)((Fragment)fragments.get(i)).getActivity()).cachedListing;
                    }
                    else {
                        if (!(this.getActivity() instanceof ConteudoActivity)) {
                            continue;
                        }
                        this.getArguments().getInt("position");
                        listing = ((ConteudoActivity)((Fragment)fragments.get(i)).getActivity()).listing;
                    }
                    this.onListagemResponse(listing);
                }
            }
        }
        catch (final Exception e) {
            // Any failure while scanning is only printed; the view setup done above stays in
            // place.
            e.printStackTrace();
        }
    }

    @Override
    public <T> T getBean(final Class<T> type) {
        // Returns null when no bean was registered for that class.
        return (T)this.beans.get(type);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        View view;
        // Before onCreateView or after onDestroyView there is no root view, so every lookup yields
        // null.
        if (this.rootView == null) {
            view = null;
        }
        else {
            view = this.rootView.findViewById(id);
        }
        return (T)view;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Falls back to inflating the favorites layout without attaching it, since the fragment
        // manager adds the returned view to the container itself.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_pacientes_favoritos, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after the view is destroyed stops the fragment from holding the old views
        // and makes later lookups return null until a new view is created.
        this.rootView = null;
        this.recyclerView = null;
        this.emptyResultText = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged through the notifier registered in onCreate, so binding runs once
        // for each newly created view.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(final Class<T> type, final T bean) {
        this.beans.put(type, bean);
    }
}

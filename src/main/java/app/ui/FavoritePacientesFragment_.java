/*
 * Subclass that wires the favourites fragment: it fills the injected beans in onCreate, inflates
 * the layout and binds views and arguments once the view exists. onCreate installs its own
 * OnViewChangedNotifier around super.onCreate, so listeners registered meanwhile go to it.
 * onViewCreated fires that notifier, which calls onViewChanged to look up views, record the
 * screen, read companyInfo and tipoObjeto from the arguments and set up the RecyclerView.
 * onDestroyView drops the view references again.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritePacientesFragment_ extends FavoritePacientesFragment implements BeanHolder, HasViews, OnViewChangedListener
{
    public final OnViewChangedNotifier onCreate_save = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for a class that was never put.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public View rootView;

    @Override
    public final <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        // Before the view is created and after onDestroyView there is no root, so every lookup
        // returns null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(final android.view.LayoutInflater inflater, final android.view.ViewGroup container, final android.os.Bundle savedInstanceState) {
                // A view supplied by the parent is used as is; only when it returns null is the
                // fragment layout inflated, without attaching it to the container.
                rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pacientes_favoritos, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Cleared so the fragment does not hold views of a destroyed hierarchy; code reading these
        // fields later sees null.
        recyclerView = null;
        emptyResultText = null;
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_lista_pacientes));
        emptyResultText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result));
        app.trackScreenRes(R.string.PacientesFavoritos);
        // The creator of the fragment must supply both argument keys; without a Bundle,
        // getArguments returns null and this line throws.
        companyInfo = ((CompanyInfo) getArguments().getSerializable("companyInfo"));
        tipoObjeto = getArguments().getString("tipoObjeto");
        // The layout manager is set here, before onStart, so buildList only has to attach an
        // adapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCreate_save.notifyViewChanged(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only registrations made
        // during this fragment's creation go to onCreate_save.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onCreate_save);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans are assigned before super.onCreate so they already exist for any code it runs.
        app = FrameworkApp_.instance;
        utils = Utils_.getInstance_(getActivity(), this);
        appPrefs = AppPrefsCripto_.getInstance_(getActivity(), this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}

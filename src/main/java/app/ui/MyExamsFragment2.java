/*
 * Subclass of MyExamsFragment that injects its services in onCreate, inflates the exam list
 * layout, and binds views when onViewCreated fires the view-changed notifier. onViewChanged finds
 * the empty view, refresh layout and list, wires pull-to-refresh and the request handler, then
 * reads the patient id from the arguments and starts loadData. onDestroyView clears the view
 * fields so the next view rebinds them.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class MyExamsFragment2 extends MyExamsFragment implements BeanHolder, HasViews, OnViewChangedListener {
    public View rootView;
    public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    public final HashMap beanMap = new HashMap();

    /**
     * pageId comes from the "query" argument only when arguments exist and contain that key;
     * otherwise it keeps its earlier value. The notifier swap is undone only after super.onCreate.
     */
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("query")) {
            this.pageId = arguments.getString("query");
        }
        this.app = FrameworkApp_.instance;
        this.prefs = AppPrefsCripto_.getInstance_(getActivity(), this);
        this.patientService = SyncRequestHandler_.getInstance_(getActivity(), this);
        this.utils = Utils_.getInstance_(getActivity(), this);

        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    public final <T> T getBean(Class<T> cls) {
        return (T) this.beanMap.get(cls);
    }

    public final <T extends View> T internalFindViewById(int i) {
        View view = this.rootView;
        return view == null ? null : view.findViewById(i);
    }

    /**
     * Falls back to inflating fragment_meus_exames when the parent returns no view.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_meus_exames, container, false);
        }
        return this.rootView;
    }

    /**
     * Clears the view references so they are not kept after the view is gone.
     */
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.emptyView = null;
        this.refreshLayout = null;
        this.recyclerView = null;
    }

    /**
     * Runs on each view creation. The refresh layout and list lookups must succeed, since both are
     * used right away without null checks.
     */
    public final void onViewChanged(HasViews hasViews) {
        TextViewPlus textViewPlus = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_desc_pesquisa);

        this.emptyView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result);
        this.refreshLayout = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl);
        this.recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_lista_exames);
        // Pulling to refresh goes through ReloadCallback bound to this fragment, and the spinner
        // cycles between two green resources.
        this.refreshLayout.setOnRefreshListener(new ReloadCallback(this));
        this.refreshLayout.setColorSchemeResources(R.color.verde_04, R.color.verde_02);

        // Responses from the request service are delivered to this fragment.
        patientService.setHandler(this);

        this.recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);

        // Unlike onCreate, this reads the arguments without a null check, so the fragment must be
        // created with arguments; loadData runs only after userId is set.
        userId = getArguments().getString("extra_id_paciente");
        loadData();

    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    public final <T> void putBean(Class<T> cls, T t) {
        this.beanMap.put(cls, t);
    }
}

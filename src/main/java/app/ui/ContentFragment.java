/*
 * Binds a ContentListFragment subclass to its layout and helpers, and moves its work onto the
 * right threads. onCreate injects the utility bean and registers the fragment for view-change
 * callbacks. onViewCreated fires those callbacks, and onViewChanged looks up each view by id into
 * the inherited fields and, for the first tab, starts setup. loadPage hands the base load to a
 * background task, while hideRefresh, clearGroups and addGroupView post their base versions to the
 * UI thread. onDestroyView drops the view references, and the next onViewChanged fills them again.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui.widgets.LoadingView;

public final class ContentFragment extends ContentListFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Collects the view-change listeners registered during onCreate; onViewCreated notifies them
     * once the view exists.
     */
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    public final HashMap beans = new HashMap();
    /**
     * Set by onCreateView and cleared by onDestroyView; view lookups return null while it is null.
     */
    public View rootView;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        // replaceNotifier makes this fragment's notifier the current one and returns the previous
        // one; the registration on the next line must sit between this swap and the restore at the
        // end, or the listener lands in another notifier.
        OnViewChangedNotifier notifierReplaceNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("url")) {
            arguments.getString("url");
        }
        FrameworkApp_ app = FrameworkApp_.instance;
        // Injection runs before super.onCreate, so utils is already set when the base onCreate
        // runs.
        this.utils = Utils_.getInstance_(getActivity(), this);
        AppPrefsCripto_.getInstance_(getActivity(), this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(notifierReplaceNotifier);
    }

    @Override
    public final void loadPage(final ListagemResponseGenericDTO dto, final boolean firstPage, final String sectionKey, final boolean pullToRefresh, final String searchText) {
        // The constructor defaults firstPage to true; the next line replaces it with the caller's
        // value before the task is queued.
        LoadTask task = new LoadTask(dto, sectionKey, pullToRefresh, searchText);
        task.firstPage = firstPage;
        // Queued with zero delay; the caller returns at once and the load runs off the calling
        // thread.
        BackgroundExecutor.execute(task);
    }

    // Runs the base page load in the background with the caller's first-page flag.
    public final class LoadTask extends BackgroundExecutor.Task {
        private final ListagemResponseGenericDTO dto;
        private boolean firstPage;
        private final boolean pullToRefresh;
        private final String sectionKey;
        private final String searchText;

        public LoadTask(ListagemResponseGenericDTO listagemResponseGenericDTO, String str, boolean z, String str2) {
            super("", 0L, "");
            this.dto = listagemResponseGenericDTO;
            this.firstPage = true;
            this.sectionKey = str;
            this.pullToRefresh = z;
            this.searchText = str2;
        }

        @Override
        public final void execute() {
            try {
                // Calls the base implementation rather than this class's override, which would
                // only queue another task.
                ContentFragment.super.loadPage(this.dto, this.firstPage, this.sectionKey, this.pullToRefresh, this.searchText);
            } catch (Throwable th) {
                // Any failure goes to the process-wide default handler on the worker thread
                // instead of staying inside the executor.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewOnCreateView = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = viewOnCreateView;
        // When the base class supplies no view, this fragment's own layout is inflated without
        // attaching it to the container, because the fragment manager adds the returned view
        // itself.
        if (viewOnCreateView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_conteudo, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing every view field after super lets the old hierarchy be released; onViewChanged
        // reassigns them when a new view is created.
        this.rootView = null;
        this.statusLabel = null;
        this.messageView = null;
        this.recyclerView = null;
        this.refreshLayout = null;
        this.groupContainer = null;
        this.scrollContainer = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source, so the lookups search
        // rootView.
        this.notifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        LinearLayout linearLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        this.statusLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        LoadingView loadingView = (LoadingView) hasViews.internalFindViewById(R.id.viewloading);
        this.messageView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result);
        this.recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_content);
        this.refreshLayout = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl);
        this.groupContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_grupo);
        this.scrollContainer = (NestedScrollView) hasViews.internalFindViewById(R.id.nested_scroll_view);
        // Both reads dereference the arguments, so they must be set. Setup runs only for the first
        // tab, which is the default when the key is absent, and loaded defaults to false.
        boolean z = getArguments().getBoolean("firstTab", true);
        this.loaded = getArguments().getBoolean("isPullToRefresh", false);
        if (z) {
            setupFragment();
        }
    }

    public final void searchMessage() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // nothing to run on the UI thread
            }
        }, 0L);
    }

    @Override
    public final void hideRefresh() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The super call inside the posted runnable reaches the base method, so the
                // override does not post itself again.
                ContentFragment.super.hideRefresh();
            }
        }, 0L);
    }

    @Override
    public final void clearGroups() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContentFragment.super.clearGroups();
            }
        }, 0L);
    }

    @Override
    public final void addGroupView(final View view) {
        // The cast runs on the calling thread, so a view that is not a LinearLayout fails there
        // with ClassCastException before anything is posted.
        final LinearLayout linearLayout = (LinearLayout) view;
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContentFragment.super.addGroupView(linearLayout);
            }
        }, 0L);
    }

    @Override
    public final <T> T getBean(Class<T> beanClass) {
        return (T)beans.get(beanClass);
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T t) {
        beans.put(beanClass, t);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View view = rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }
}

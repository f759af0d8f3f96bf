/*
 * Wires an evolution-report fragment to its views and threads. onCreate makes this object's
 * notifier the current one while super.onCreate runs, so listeners registered then are notified
 * when onViewCreated calls notifyViewChanged. onViewChanged then looks up the report, title,
 * summary, loading and frame views by id through internalFindViewById, which searches the root
 * view kept by onCreateView, and colours the loading UI. onDestroyView clears that root and the
 * cached views. loadReport runs the inherited load on a background task after a delay, and
 * addItemView runs the inherited row insertion on the UI thread.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.ui.widgets.LoadingView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaudoEvolutivoFragment extends EvolutionReportFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public View rootView;
    /**
     * Collects the listeners registered during onCreate and notifies them from onViewCreated, once
     * the root view exists.
     */
    public final OnViewChangedNotifier notifier;

    /**
     * Keyed by bean class, so putBean replaces an earlier bean of the same class and getBean
     * returns null for a class never stored.
     */
    public final HashMap beanMap;

    public LaudoEvolutivoFragment() {
        notifier = new OnViewChangedNotifier();
        beanMap = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Keeps the notifier that was current before, so it can be restored at the end;
        // registrations made in between go to this fragment's notifier.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // The application instance and the preference and utility singletons are bound before
        // super.onCreate runs.
        app = FrameworkApp_.application;
        AppPrefsCripto_.getInstance_(getActivity(), this);
        Utils_.getInstance_(getActivity(), this);

        super.onCreate(bundle);
        // Restores the earlier notifier so that listeners registered later by other components are
        // not attached to this fragment.
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public void addItemView(final HistoryItem item) {

        // A delay of 0 posts the inherited insertion straight onto the UI thread, so views change
        // only on the main thread even when this is called from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LaudoEvolutivoFragment.super.addItemView(item);
            }
        }, 0L);
    }

    @Override
    public void loadReport(final String requestId) {

        // The inherited load starts on a background thread about 1000 ms after the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000L, "") {

            @Override
            public void execute() {

                try {
                    LaudoEvolutivoFragment.super.loadReport(requestId);
                } catch (Throwable throwable) {
                    // A failure is passed to the default uncaught-exception handler, so it is not
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public <T> T getBean(Class<T> classOfBean) {
        return (T) beanMap.get(classOfBean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because rootView is unset
        // then.
        return (rootView == null ? null : (T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Uses the parent's view if it builds one. Otherwise it inflates the layout without
        // attaching it, because the fragment manager attaches the returned view.
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);

        if (rootView == null)
            rootView = layoutInflater.inflate(R.layout.fragment_laudo_evolutivo, viewGroup, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Drops the view references so the destroyed hierarchy is not held until the next
        // onCreateView binds new views.
        reportContainer = null;
        titleView = null;
        summaryContainer = null;
        contentView = null;
        loadingContainer = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        reportContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_lista_item_exame);
        TextViewPlus noResultView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result);
        titleView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        summaryContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        contentView = (LoadingView) hasViews.internalFindViewById(R.id.viewloading);
        loadingContainer = (FrameLayout) hasViews.internalFindViewById(R.id.fl);
        ScrollView scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrlView);
        activity = getActivity();
        // summaryContainer is used without a null check, so the layout must contain that id.
        summaryContainer.setVisibility(View.VISIBLE);

        if (contentView != null) {
            try {
                // A light first token colour is applied to the title and to the loading
                // background. A dark one leaves the background alone and turns the title white.
                // Any exception here is ignored, and the default colours remain.
                if (!Utils.isColorDark(Utils.parseColor(FrameworkApp.tokens[0]))) {
                    titleView.setTextColor(Utils.parseColor(FrameworkApp.tokens[0]));
                    Utils.loadingBackgroundColor(getContext(), contentView, FrameworkApp.tokens[0]);
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.white));
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        loadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs onViewChanged for the listeners registered in onCreate, after the inherited view
        // setup has finished.
        notifier.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> classOfBean, T bean) {
        beanMap.put(classOfBean, bean);
    }
}

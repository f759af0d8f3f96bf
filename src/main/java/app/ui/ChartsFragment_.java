/*
 * Subclass that wires ChartsFragment into the fragment lifecycle: onCreate injects the app under a
 * temporary notifier, onCreateView fills rootView, onViewCreated fires onViewChanged to bind
 * container, and onDestroyView clears both. loadCharts is rerouted to a background ChartsLoadTask
 * and addChartItem to the UI thread, and each path ends in the base implementation.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.exam.ChartItemInflated;
import app.exam.ChartItemView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChartsFragment_
    extends ChartsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{


    public View rootView;
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    public final HashMap beans = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the listener registered next attach to it;
        // the previous notifier is restored once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.INSTANCE;
        AppPrefsCripto_.getInstance_(getActivity(), this);
        Utils_.getInstance_(getActivity(), this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // find nothing.
        return ((rootView == null) ? null : ((T) rootView.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class builds no view, the annotated layout is inflated unattached, leaving
        // attachment to the fragment manager.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_laudo_graficos, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        container = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be bound here, since addChartItem drops rows while container is null.
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_graficos));
        TextViewPlus textViewPlus = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result));
        ScrollView scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrlView));
        app.trackScreenRes(R.string.LaboratorialGrafico);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void addChartItem(final ChartItemView chartItem, final HistoryItem item) {
        // Posts to the main thread with no delay; the cast assumes ChartItemInflated rows, which
        // is what loadCharts creates.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChartsFragment_.super.addChartItem(((ChartItemInflated) chartItem), item);
            }

        }, 0L);
    }

    @Override
    public void loadCharts() {
        BackgroundExecutor.execute(new ChartsLoadTask(this));
    }

    // Runs the base loading on the calling thread; used by ChartsLoadTask.
    public static void loadChartsNow(ChartsFragment_ fragment) {
        fragment.superLoadCharts();
    }

    /**
     * Lets the static helper reach super.loadCharts, which only an instance method of this class
     * can call; calling loadCharts instead would just queue another task.
     */
    private void superLoadCharts() {
        super.loadCharts();
    }

}

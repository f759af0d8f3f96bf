/*
 * Inflates a chart layout into this view and fills its container with one chart row per history
 * item. The constructor installs a fresh view-change notifier while it registers itself, so the
 * notification sent from onFinishInflate reaches onViewChanged, which binds the container.
 * showHistory, which ShowHistoryTask calls, builds a chart item for each entry and posts each add
 * to the UI thread. It then sets loaded, so any later call returns early.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.exam.ChartItemInflated;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LabGraphView extends ChartListView implements HasViews, OnViewChangedListener {

    public boolean alreadyInflated;

    public final OnViewChangedNotifier onViewChangedNotifier;

    public LabGraphView(final Context context) {
        super(context);
        this.alreadyInflated = false;
        OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
        // replaceNotifier returns the notifier that was active, so the listener registered next is
        // attached to this view's own notifier; the old one is put back at the end of the
        // constructor, so later registrations elsewhere are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        this.onViewChangedNotifier = onViewChangedNotifier;
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        AppPrefsCripto_.getInstance_(getContext(), null);
        Utils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static void showHistory(LabGraphView labGraphView, String label) {
        // For example, the label "A" gives the string resource followed by "::A", and an empty
        // label gives the bare resource. A null label throws here, before the try block, so the
        // exception reaches the caller.
        String screenName = labGraphView.getContext().getString(R.string.LaboratorialGrafico) + (!label.isEmpty() ? "::" + label : "");
        labGraphView.app.trackScreen(screenName);
        try {
            // The loaded flag makes repeat calls do nothing once rows have been posted.
            if (labGraphView.loaded) {
                return;
            }
            HistoryItem[] historyItems = labGraphView.items;
            // When items is null, loaded stays false, so a later call can still build the rows.
            if (historyItems != null) {
                for (HistoryItem historyItem : historyItems) {
                    Context context = labGraphView.getContext();
                    ChartItemInflated chartItem = new ChartItemInflated(context);
                    // The item is built in code rather than by a layout inflater, so its inflation
                    // hook is called explicitly before the item is handed on.
                    chartItem.onFinishInflate();
                    // The view is added through the UI-thread executor with an empty id and no
                    // delay, because this method may run on a background thread.
                    UiThreadExecutor.runTask("", new ChartItemAddRunnable(labGraphView, chartItem, historyItem), 0L);
                }
                // This is set as soon as the adds are posted, not when they have run.
                labGraphView.loaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // org.androidannotations.api.view.HasViews
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        // The guard keeps a second call from inflating the layout into this view again.
        if (!this.alreadyInflated) {
            this.alreadyInflated = true;
            inflate(getContext(), R.layout.fragment_laudo_graficos, this);
            // This runs only after the inflate call, so onViewChanged can find the inflated
            // children.
            this.onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public final void onViewChanged(final HasViews hasViews) {
        // container is where chart rows are added; it stays unset until the layout has been
        // inflated and the notifier has fired.
        this.container = (LinearLayout) hasViews.internalFindViewById(R.id.ll_graficos);

        TextViewPlus noResultView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result);
        ScrollView scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrlView);
    }
}

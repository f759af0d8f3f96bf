/*
 * Row view that shows one exam history item as a chart and stops the surrounding pager from
 * swiping while the chart is touched. showChart writes the item name and appends one chart view,
 * picked by the type string, to chartContainer, with this view as the chart's touch listener.
 * onTouch finds the current screen's pager through the activity's fragments, locking its swipe
 * when a finger goes down and unlocking it on release or cancel. Both methods catch every
 * exception and only print it.
 */
package app.exam;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.gui.ConteudoActivity;
import br.com.bradafen.gui.ContentListActivity;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.Arrays;
import java.util.List;

import app.adapters.HistoryAdapter;
import app.ui.ContentFragment2;
import app.ui.ContentListFragment;
import charts.BarChartView;
import charts.LineChartView;
import charts.PieChartView;
import utils.ChartBinder;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_resultado_exame_grafico)
public class ChartItemView extends LinearLayout implements View.OnTouchListener {
    public Context context;
    @ViewById
    public LinearLayout chartContainer;
    @ViewById
    public TextViewPlus nameView;

    public ChartItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs nameView and chartContainer already set, as the inflated subclass does. Each call adds
     * another chart and never removes earlier ones, so calling it twice on one row shows two
     * charts.
     */
    public final void showChart(HistoryItem item, String type) {
        try {
            this.nameView.setText(item.getName());
            new HistoryAdapter(getContext(), Arrays.asList(item.getResultList()));
            // Matching uses the upper-cased type, so "linha" and "Linha" both pick the line chart.
            // Any unrecognised type falls back to a line chart. A null type throws, is caught, and
            // leaves only the name shown.
            switch (type.toUpperCase()) {
                case "LINHA":
                    LineChartView lineChartView = new LineChartView(getContext());
                    lineChartView.setOnTouchListener(this);
                    // Width -1 is MATCH_PARENT; the height is the altura_grafico dimension in
                    // pixels, rounded, so 180.6 becomes 181.
                    this.chartContainer.addView(lineChartView, new LayoutParams(-1, Math.round(getContext().getResources().getDimension(R.dimen.altura_grafico))));
                    ChartBinder.bindLineChart(lineChartView, item);
                    return;
                case "BARRA":
                    BarChartView barChartView = new BarChartView(getContext());
                    barChartView.setOnTouchListener(this);
                    this.chartContainer.addView(barChartView, new LayoutParams(-1, Math.round(getContext().getResources().getDimension(R.dimen.altura_grafico))));
                    ChartBinder.bindBarChart(barChartView, item);
                    return;
                case "PIZZA":
                    PieChartView pieChartView = new PieChartView(getContext());
                    pieChartView.setOnTouchListener(this);
                    this.chartContainer.addView(pieChartView, new LayoutParams(-1, Math.round(getContext().getResources().getDimension(R.dimen.altura_grafico))));
                    ChartBinder.bindPieChart(pieChartView, item);
                    return;
                default:
                    LineChartView lineChartView2 = new LineChartView(getContext());
                    lineChartView2.setOnTouchListener(this);
                    this.chartContainer.addView(lineChartView2, new LayoutParams(-1, Math.round(getContext().getResources().getDimension(R.dimen.altura_grafico))));
                    ChartBinder.bindLineChart(lineChartView2, item);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns false, so the chart still receives the gesture itself; only the pager's
     * swipeLocked flag changes.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        try {
            List lst;
            int x;
            CustomViewPager pager;
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves and other
            // actions leave the lock as it is.
            switch (motionEvent.getAction()) {
                case 0:
                    // The context must be a BaseActivity; any other context throws a
                    // ClassCastException, which is caught below, and nothing is locked.
                    lst = ((BaseActivity) getContext()).getSupportFragmentManager().getFragments();
                    x = 0;
                    // Only the first fragment with a known pager is used: a ContentFragment2
                    // supplies its own contentPager, and a ContentListFragment supplies its
                    // hosting activity's pager. With fragments [other, ContentListFragment] in a
                    // ContentListActivity, index 0 is skipped and index 1 locks the activity's
                    // contentPager.
                    while (x < lst.size()) {
                        if (lst.get(x) instanceof ContentFragment2) {
                            pager = ((ContentFragment2) lst.get(x)).contentPager;
                        } else if (lst.get(x) instanceof ContentListFragment) {
                            // The branch is chosen by this view's context, but the pager is read
                            // from the fragment's activity, so both must be the same activity type
                            // for the cast to succeed.
                            if (getContext() instanceof ContentListActivity) {
                                pager = ((ContentListActivity) ((Fragment) lst.get(x)).getActivity()).contentPager;
                            } else if (getContext() instanceof ConteudoActivity) {
                                pager = ((ConteudoActivity) ((Fragment) lst.get(x)).getActivity()).viewPager;
                            } else {
                                x++;
                                continue;
                            }
                        } else {
                            x++;
                            continue;
                        }
                        pager.swipeLocked = true;
                        return false;
                    }
                    // Reached when no fragment matches; the gesture passes on with no pager
                    // locked.
                    return false;
                case 1:
                case 3:
                    // Repeats the ACTION_DOWN search so that the same pager is found and released.
                    lst = ((BaseActivity) getContext()).getSupportFragmentManager().getFragments();
                    x = 0;
                    while (x < lst.size()) {
                        if (lst.get(x) instanceof ContentFragment2) {
                            pager = ((ContentFragment2) lst.get(x)).contentPager;
                        } else if (lst.get(x) instanceof ContentListFragment) {
                            if (getContext() instanceof ContentListActivity) {
                                pager = ((ContentListActivity) ((Fragment) lst.get(x)).getActivity()).contentPager;
                            } else if (getContext() instanceof ConteudoActivity) {
                                pager = ((ConteudoActivity) ((Fragment) lst.get(x)).getActivity()).viewPager;
                            } else {
                                x++;
                                continue;
                            }
                        } else {
                            x++;
                            continue;
                        }
                        pager.swipeLocked = false;
                        return false;
                    }
                    return false;
                default:
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

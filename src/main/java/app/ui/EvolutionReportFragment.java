/*
 * Fills reportContainer with one exam item view per history item. loadReport runs on a background
 * thread after a one-second delay and records a tracked screen title. It then passes each item to
 * addItemView, which builds the view on the UI thread. Nothing is added unless activity and
 * historyItems have been assigned and the fragment is attached, and items are added at most once
 * per instance.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.exam.ExamItemView;
import app.ui.widgets.LoadingView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Evolution Report Fragment
 */
@EFragment(R.layout.fragment_laudo_evolutivo)
public class EvolutionReportFragment extends Fragment {

    @App
    public FrameworkApp app;

    @ViewById
    public LinearLayout reportContainer, summaryContainer;

    @ViewById
    public FrameLayout loadingContainer;

    @ViewById
    public LoadingView contentView;

    @ViewById
    public TextViewPlus titleView;

    public HistoryItem[] historyItems;

    /**
     * Set by loadReport before the first item is posted, so later calls return early.
     */
    public boolean itemsAdded = false;

    public FragmentActivity activity;

    @UiThread
    public void addItemView(final HistoryItem item){
        FragmentActivity ls = getActivity();
        ExamItemView eiv = new ExamItemView(ls);
        // Called explicitly because the view is built in code here, before showItem fills it.
        eiv.onFinishInflate();
        eiv.showItem(item);
        reportContainer.addView(eiv);
        // The loading overlay is hidden only when an item is added, so an empty historyItems array
        // leaves it visible.
        loadingContainer.setVisibility(View.GONE);
    }

    @Background(delay = 1000)
    public void loadReport(final String patientName) {
        // With an empty name the title is just the string resource, otherwise the resource, then
        // "::", then the name.
        String titleString = app.getString(R.string.LaboratorialTabela) + (patientName.isEmpty() ? "" : "::" + patientName) ;
        app.trackScreen(titleString);
        try {
            if (activity == null) return;
            if (!isAdded()) return;
            if(itemsAdded) return;
            if(historyItems == null) return;
            // Marked before the loop so a repeated call cannot add the same items twice.
            itemsAdded = true;
            for(HistoryItem item : historyItems){
                addItemView(item);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}

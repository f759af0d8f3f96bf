/*
 * Hosts a searchable pick list that returns the user's chosen options to whoever started it.
 * onCreate swaps in this activity's own view-change notifier, runs init_ to wire preferences,
 * helpers and intent extras, then restores the previous notifier and inflates the layout.
 * Inflating fires onViewChanged, which binds the widgets, attaches the OK and clear handlers, and
 * only then calls baseInit and init, so both can rely on bound views. The extras map onto fields
 * (subType to listType, searchType to searchMode, searchMinQtd to extraValue, searchParameterName
 * to filterKey) and are read again whenever setIntent replaces the intent.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.chip.ChipGroup;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopupComboPesquisaActivity_ extends PopupComboPesquisaActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier; setContentView calls it so that onViewChanged runs once per content
     * change.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; a second putBean for the same class replaces the first.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init_ registers this activity as a listener, or the
        // registration would go to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what triggers onViewChanged, so the view fields stay null until after
        // super.onCreate has returned.
        setContentView(R.layout.actv_popup_combo_pesquisa);
    }

    private void init_(Bundle savedInstanceState) {
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.INSTANCE_;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        SyncRequestHandler.newInstance(this);
        injectExtras_();
        // The flag is restored before super.onCreate, so the parent class already sees the
        // restored value while it creates.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean; a class never passed to putBean gives null.
        return ((T) beans_.get(clazz));
    }

    /**
     * A key missing from the extras leaves its field as it was, so after setIntent any key the new
     * intent lacks keeps its earlier value.
     */
    public void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("companyColor")) {
                this.companyColor = extras_.getString("companyColor");
            }
            if (extras_.containsKey("subType")) {
                this.listType = extras_.getString("subType");
            }
            if (extras_.containsKey("identifier")) {
                extras_.getString("identifier");
            }
            if (extras_.containsKey("searchType")) {
                this.searchMode = extras_.getString("searchType");
            }
            if (extras_.containsKey("searchMinQtd")) {
                this.extraValue = extras_.getString("searchMinQtd");
            }
            if (extras_.containsKey("searchParameterName")) {
                this.filterKey = extras_.getString("searchParameterName");
            }
        }
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in init_ on the next creation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null; the two click handlers are
        // guarded for that, the others are not.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleview));
        chipGroup = ((ChipGroup) hasViews.internalFindViewById(com.google.android.material.R.id.chip_group));
        searchField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_pesquisa));
        clearButton = ((TextViewPlus) hasViews.internalFindViewById(R.id.bt_clear));
        noResultsText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_semresult));
        titleText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_title));
        okButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_ok));
        headerView = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        swipeRefresh = ((SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl));
        loadingView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        loadingLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        // No OK button in the layout means no result is ever set from here.
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Return the chosen options to the caller
                    Intent intent = new Intent();
                    intent.putExtra("selectedOptions", PopupComboPesquisaActivity_.this.selectedOptions);
                    // The caller receives the selection under result code 741 with the extra
                    // selectedOptions, and this activity then closes.
                    PopupComboPesquisaActivity_.this.setResult(741, intent);
                    PopupComboPesquisaActivity_.this.finish();
                }

            });
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PopupComboPesquisaActivity_.this.searchField.setText("");
                    // Emptying the search text also switches off pull-to-refresh on the list.
                    PopupComboPesquisaActivity_.this.swipeRefresh.setEnabled(false);
                }

            });
        }
        // Runs after every field above is bound; baseInit comes before init.
        baseInit();
        init();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads notifies after super, so views exist when onViewChanged
        // looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

}

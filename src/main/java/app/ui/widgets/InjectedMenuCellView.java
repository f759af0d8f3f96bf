/*
 * Binds a MenuCellView's views by hand in the AndroidAnnotations view-injection style. The
 * constructor registers the cell on its own OnViewChangedNotifier. onFinishInflate inflates
 * cell_menu into the cell once and fires that notifier, and onViewChanged copies the inflated
 * views into the inherited fields.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedMenuCellView extends MenuCellView implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    public boolean injected = false;

    public InjectedMenuCellView(Context context) {
        super(context);
        // replaceNotifier swaps in this cell's notifier and returns the previous one, so the
        // registration below lands on this cell's notifier. The previous notifier is restored at
        // the end so other views are unaffected.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        FrameworkApp_ frameworkApp_ = FrameworkApp_.instance;
        AppPrefsCripto_.getInstance_(getContext(), null);
        Utils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void onFinishInflate() {
        // The injected flag makes inflation happen once; until this runs, cellContainer, iconView
        // and titleView stay null.
        if (!this.injected) {
            this.injected = true;
            inflate(getContext(), R.layout.cell_menu, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Layout ids differ from field names: rl_cell, tvp_icon and tvp_title map to
        // cellContainer, iconView and titleView.
        this.cellContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_cell);
        this.iconView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon);
        this.titleView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_title);
    }
}

/*
 * Wires a PageIndicatorItem's views by hand. The constructor registers the item on its own
 * OnViewChangedNotifier, and onFinishInflate inflates app_indicator_item once and notifies.
 * onViewChanged then stores the circle, number and title views that setActive and setInactive use.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.View;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedPageIndicatorItem extends PageIndicatorItem implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    public boolean inflated = false;

    public InjectedPageIndicatorItem(Context context, String activeColor) {
        // The color goes to the parent constructor, which stores it in a static field shared by
        // all items.
        super(context, activeColor);
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void onFinishInflate() {
        // Guarded by inflated so the layout is added only once; the three views are null before
        // this runs.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.app_indicator_item, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.circleView = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_circle);
        this.numberView = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_numero);
        this.titleView = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_title);
    }
}

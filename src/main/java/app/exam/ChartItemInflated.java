/*
 * Concrete ChartItemView that inflates the chart item layout into itself and fills its nameView
 * and chartContainer fields. The constructor registers the view with its own notifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up both child views. showChart therefore works only after onFinishInflate has run.
 */
package app.exam;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChartItemInflated extends ChartItemView implements HasViews, OnViewChangedListener {
    public boolean _alreadyInflated = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChartItemInflated(Context context) {
        super(context);
        // Making this view's notifier current during the registration ties the listener to it; the
        // previous notifier is then restored for whatever else is being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        if (!this._alreadyInflated) {
            this._alreadyInflated = true;
            inflate(getContext(), R.layout.item_resultado_exame_grafico, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.nameView = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_nome_exame_item);
        this.chartContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_graficos);
    }
}

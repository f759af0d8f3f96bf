/*
 * A concrete SectionDetailView that inflates view_content_detail into itself and then fills the
 * parent's view fields by id. The constructor registers this view as a listener on its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier. onViewChanged
 * then looks up each id through internalFindViewById and assigns the matching field.
 */
package app.ui.widgets;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class SectionDetailViewInjected extends app.ui.widgets.SectionDetailView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    public final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Makes sure the layout is inflated only once, even if onFinishInflate runs again.
     */
    public boolean _onFinishInflate_inflated = false;

    public SectionDetailViewInjected(final android.content.Context context) {
        super(context);
        // The shared current notifier is swapped for this view's own one just long enough to
        // register the listener, and the previous one is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!_onFinishInflate_inflated) {
            _onFinishInflate_inflated = true;
            android.view.View.inflate(getContext(), R.layout.view_content_detail, this);
            // Calls onViewChanged on this view, so the fields are only set once inflation has
            // finished.
            viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // An id that is missing from the layout leaves its field null, because findViewById
        // returns null.
        titleView = (br.com.bradafen.widgets.TextViewPlus) hasViews.internalFindViewById(R.id.field_title);
        subtitleView = (br.com.bradafen.widgets.TextViewPlus) hasViews.internalFindViewById(R.id.field_subtitle);
        errorTemplate = (br.com.bradafen.widgets.TextViewPlus) hasViews.internalFindViewById(R.id.tvp_msg_erro_template);
        separator = (android.widget.TextView) hasViews.internalFindViewById(R.id.tv_separador);
        actionList = (android.widget.LinearLayout) hasViews.internalFindViewById(R.id.ll_action_list);
        fieldList = (android.widget.LinearLayout) hasViews.internalFindViewById(R.id.ll_field_list);
        unitsCell = (android.widget.LinearLayout) hasViews.internalFindViewById(R.id.rl_cell_unidades);
        cardView = (androidx.cardview.widget.CardView) hasViews.internalFindViewById(R.id.cardView);
    }

}

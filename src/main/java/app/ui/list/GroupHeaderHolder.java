/*
 * Header view holder for one collapsible group. It finds its title, header, arrow and options
 * views, shows the expanded state by turning the arrow, and copies a Group's title, actions and
 * colors into those views. The arrow and options views may be absent from the layout, so bindGroup
 * checks them for null. setExpanded and animateRotation need a layout that has tv_arrow.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import carousel.ActionClickListener;

import expandable.CollapsibleHeaderHolder;

public final class GroupHeaderHolder extends CollapsibleHeaderHolder {
    /**
     * View type value for headers, fixed at 0 by the static block.
     */
    public static final int HEADER_TYPE;
    public ActionDTO action;
    public TextView arrowView;
    public RelativeLayout headerLayout;
    public TextView optionsView;
    public TextView titleView;

    static {
        HEADER_TYPE = 0;
    }

    @Override
    public final void setExpanded(boolean expanded) {
        // The flag is stored first and then shown. The arrow rests at 180 degrees when expanded
        // and at 0 when collapsed.
        this.expanded = expanded;
        TextView textView = this.arrowView;
        float rotation = 0.0f;
        if (expanded) {
            rotation = 180.0f;
        }
        textView.setRotation(rotation);
    }

    public GroupHeaderHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.field_title);
        this.headerLayout = (RelativeLayout) view.findViewById(R.id.header);
        // tv_arrow and tv_options are assigned only when the layout contains them, so otherwise
        // those fields stay null.
        if (view.findViewById(R.id.tv_arrow) != null) {
            this.arrowView = (TextView) view.findViewById(R.id.tv_arrow);
        }
        if (view.findViewById(R.id.tv_options) != null) {
            this.optionsView = (TextView) view.findViewById(R.id.tv_options);
        }
    }

    @Override
    public final void animateRotation() {
        // Pivot types of 1 mean Animation.RELATIVE_TO_SELF at 0.5, so the arrow spins about its
        // own center from -180 to 0 over 200 ms. fillAfter keeps it at the final angle.
        RotateAnimation rotateAnimation = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        this.arrowView.startAnimation(rotateAnimation);
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
    }

    public final void bindGroup(Group group, Context context) {
        this.titleView.setText(group.getTitle());
        // The options view is set up only when the layout has one and the group has at least one
        // action.
        if (this.optionsView != null && group.getActions() != null && group.getActions().size() > 0) {
            if (group.getActions() == null) {
                this.optionsView.setVisibility(View.GONE);
            }
            // With more than one action, every pass writes the same vertical-dots icon. With
            // exactly one, the single pass shows that action's own icon.
            for (int i = 0; i < group.getActions().size(); i++) {
                if (group.getActions() != null && group.getActions().size() > 1) {
                    this.optionsView.setText(this.optionsView.getResources().getString(R.string.icon_dots_v));
                }
                if (group.getActions() != null && group.getActions().size() == 1) {
                    this.optionsView.setText(((ActionDTO) group.getActions().get(i)).getIcon(context, false));
                }
            }
            // The click listener receives this holder and the whole group.
            this.optionsView.setOnClickListener(new ActionClickListener(1, this, group));
        }
        // Background and title colors apply only for non-empty strings. Otherwise the views keep
        // their current colors, which on a reused holder are whatever the last bind left.
        if (!(group.getBackground() == null || group.getBackground().isEmpty())) {
            this.headerLayout.setBackgroundColor(Utils.parseColor(group.getBackground()));
        }
        // The one group color tints the title and, when they exist, the arrow and options views.
        if (group.getColor() != null && !group.getColor().isEmpty()) {
            this.titleView.setTextColor(Utils.parseColor(group.getColor()));
            TextView textView = this.arrowView;
            if (textView != null) {
                textView.setTextColor(Utils.parseColor(group.getColor()));
            }
            TextView textView2 = this.optionsView;
            if (textView2 != null) {
                textView2.setTextColor(Utils.parseColor(group.getColor()));
            }
        }
    }
}

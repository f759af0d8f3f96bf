/*
 * Handles clicks that open the actions of an item or a group. With more than one action it shows a
 * drop-down popup, built by Utils.getActionPopup and anchored at the clicked view; with exactly
 * one it runs that action's listener directly. The type given at construction decides how target
 * and payload are cast: 0 expects a CarouselPagerAdapter and an Item, 1 a GroupHeaderHolder and a
 * Group, and any other value a ContentListFragment and a Group. Each branch first disables the
 * clicked view and posts a runnable to run 2000 ms later. CarouselPagerAdapter attaches type 0 to
 * its actions view.
 */
package carousel;

import android.view.View;
import android.widget.PopupWindow;

import app.ui.ContentListFragment;
import app.ui.list.GroupHeaderHolder;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The type selects the branch in onClick, and target and payload are cast to match it, so a
     * mismatched pair throws ClassCastException when the view is clicked.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    public ActionClickListener(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0: {
                CarouselPagerAdapter adapter = (CarouselPagerAdapter) this.target;
                Item item = (Item) this.payload;
                // EnableViewRunnable with type 0 re-enables the view after 2 s, so a second tap
                // inside that window reaches no listener.
                view.setEnabled(false);
                View view2 = view;
                view.postDelayed(new EnableViewRunnable(0, view2), 2000);
                // With null or empty actions nothing happens beyond the disable; the size alone
                // picks the popup over running the action directly.
                if (item.getActions() != null && item.getActions().size() > 1) {
                    ArrayList<ActionDTO> actionDtos = new ArrayList<>();
                    for (int i = 0; i < item.getActions().size(); ++i) {
                        // Item actions are ActionRealm objects, so each one is converted with
                        // getDTO before the popup can use it, and list order is kept.
                        actionDtos.add(((ActionRealm) item.getActions().get(i)).getDTO());
                    }
                    PopupWindow popup = Utils.getActionPopup(adapter.context, actionDtos);
                    popup.showAsDropDown(view);
                } else if (item.getActions() != null && item.getActions().size() == 1) {
                    ((ActionRealm) item.getActions().get(0)).getDTO().getListener(adapter.context, item).onClick(view);
                }
                break;
            }
            case 1: {
                GroupHeaderHolder holder = (GroupHeaderHolder) this.target;
                Group group = (Group) this.payload;
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable2(4, view), 2000);
                if (group.getActions() != null && group.getActions().size() > 1) {
                    List<ActionDTO> actions = group.getActions();

                    // The view is made visible before the popup is anchored below it with
                    // showAsDropDown.
                    view.setVisibility(View.VISIBLE);
                    ArrayList<ActionDTO> actionDtos = new ArrayList<>();
                    for (ActionDTO actionDto : actions) {
                        actionDtos.add(actionDto);
                    }
                    PopupWindow popup = Utils.getActionPopup(view.getContext(), actionDtos);
                    popup.showAsDropDown(view);

                }
                // This test is a separate if, but its size condition excludes the popup case
                // above, so at most one of the two runs.
                if(group.getActions() != null && group.getActions().size()==1) {
                    // The holder keeps the group's single action, and the listener is then taken
                    // from that stored value.
                    holder.action = group.getActions().get(0);
                    // A Group holds ActionDTOs, but getListener takes an Item, so the single
                    // action is wrapped in a new ActionRealm inside a fresh Item whose only action
                    // is that one.
                    Item i = new Item();
                    ActionRealm actionRealm = new ActionRealm().ActionRealm(group.getActions().get(0));
                    RealmList<ActionRealm> actions = new RealmList<>();
                    actions.add(actionRealm);
                    i.setActions(actions);
                    // The listener receives a new, unattached View built from the clicked view's
                    // context, not the clicked view itself.
                    holder.action.getListener(view.getContext(), i).onClick(new View(view.getContext()));
                }
                break;
            }
            default: {
                // This branch repeats type 1 step by step; the only difference is that the single
                // action is stored on the fragment instead of a header holder.
                ContentListFragment fragment = (ContentListFragment) this.target;
                Group group = (Group) this.payload;
                String value = ContentListFragment.lastFilterValue;
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable2(13, view), 2000);
                if (group.getActions() != null && group.getActions().size() > 1) {
                    List<ActionDTO> actions = group.getActions();

                    view.setVisibility(View.VISIBLE);
                    ArrayList<ActionDTO> actionDtos = new ArrayList<>();
                    for (ActionDTO actionDto : actions) {
                        actionDtos.add(actionDto);
                    }
                    PopupWindow popup = Utils.getActionPopup(view.getContext(), actionDtos);
                    popup.showAsDropDown(view);
                }
                if(group.getActions() != null && group.getActions().size()==1) {
                    fragment.action = group.getActions().get(0);
                    Item i = new Item();
                    ActionRealm actionRealm = new ActionRealm().ActionRealm(group.getActions().get(0));
                    RealmList<ActionRealm> actions = new RealmList<>();
                    actions.add(actionRealm);
                    i.setActions(actions);
                    fragment.action.getListener(view.getContext(), i).onClick(new View(view.getContext()));
                }
                break;
            }
        }
    }
}

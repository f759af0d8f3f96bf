/*
 * Re-enables a view when run; it is posted with a delay after a click has disabled that view.
 * Every branch of the switch, default included, ends with setEnabled(true), so the view's final
 * state does not depend on type. The branches differ only in which static field of another class
 * they read into a local first. ActionClickListener posts it with type 0 two seconds after a
 * carousel item click.
 */
package carousel;

import android.view.View;

import app.patientlist.ContactsSection;
import app.patientlist.FavoriteListAdapter;
import app.patientlist.ItemGroupAdapter;
import app.patientlist.PatientListAdapter;
import app.patientlist.TemplateSection;
import app.patientlist.UnitGroupItem;
import app.menu.CircleMenuAdapter;
import app.menu.MenuListAdapter;
import app.ui.ProfileFragment;
import app.ui.list.ItemSection;

import br.com.bradafen.gui.MessageActivity;

/**
 * Must run on the thread that owns the view, which View.postDelayed provides when it is posted
 * that way.
 */
public final class EnableViewRunnable implements Runnable {
    public final View view;
    public final int type;

    public EnableViewRunnable(int type, View view) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        // Type 0 reads nothing else, types 1 to 13 each read one static field, and any other value
        // falls through to default.
        switch(this.type) {
            case 0: {
                this.view.setEnabled(true);
                break;
            }
            case 1: {
                int n = CarouselBAdapter.CarouselBViewHolder.defaultOffset;
                this.view.setEnabled(true);
                break;
            }
            case 2: {
                int n = CarouselCAdapter.CarouselCViewHolder.defaultOffset;
                this.view.setEnabled(true);
                break;
            }
            case 3: {
                int n = CarouselAdapter.CarouselViewHolder.defaultOrder;
                this.view.setEnabled(true);
                break;
            }
            case 4: {
                int n = ItemSection.ItemSectionHolder.defaultOrder;
                this.view.setEnabled(true);
                break;
            }
            case 5: {
                int n = PatientListAdapter.DetailViewHolder.defaultValue;
                this.view.setEnabled(true);
                break;
            }
            case 6: {
                int n = FavoriteListAdapter.FavoriteViewHolder.defaultValue;
                this.view.setEnabled(true);
                break;
            }
            case 7: {
                int n = UnitGroupItem.UnitChildViewHolder.ZERO;
                this.view.setEnabled(true);
                break;
            }
            case 8: {
                int n = ContactsSection.ContactViewHolder.DEFAULT_INDEX;
                this.view.setEnabled(true);
                break;
            }
            case 9: {
                int n = ItemGroupAdapter.ItemViewHolder.UNSET;
                this.view.setEnabled(true);
                break;
            }
            case 10: {
                int n = TemplateSection.TemplateViewHolder.DEFAULT_INDEX;
                this.view.setEnabled(true);
                break;
            }
            case 11: {
                int n = MenuListAdapter.MenuItemViewHolder.defaultValue;
                this.view.setEnabled(true);
                break;
            }
            case 12: {
                int n = CircleMenuAdapter.CircleViewHolder.defaultValue;
                this.view.setEnabled(true);
                break;
            }
            case 13: {
                // Type 13 reads a boolean flag instead of an int.
                boolean bl = MessageActivity.handledFlag;
                this.view.setEnabled(true);
                break;
            }
            // This branch needs no break because it is the last one in the switch.
            default: {
                int n = ProfileFragment.ZERO;
                this.view.setEnabled(true);
            }
        }
    }
}

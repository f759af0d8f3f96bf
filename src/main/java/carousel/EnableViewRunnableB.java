package carousel;

import android.view.View;

import app.menu.ListMenuAdapter;
import app.menu.MenuListAdapter;
import app.patientlist.ContactsSection;
import app.patientlist.FavoriteListAdapter;
import app.patientlist.ItemGroupAdapter;
import app.patientlist.PatientListAdapter;
import app.patientlist.TemplateSection;
import app.patientlist.UnitGroupItem;
import app.ui.list.ItemSection;

/**
 * Delayed re-enable for views disabled on click. DefaultActionClickListener posts type 0 after
 * 2000 ms. Every type, including the default for unknown values, ends with setEnabled(true).
 */
public final class EnableViewRunnableB implements Runnable {
    public final View view;
    public final int type;

    public EnableViewRunnableB(int type, View view) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        // Type values do not line up with EnableViewRunnable. For example, CarouselBAdapter is
        // case 2 here but case 1 there, and CarouselCAdapter is case 3 here but case 2 there.
        // Always pick the number from this switch.
        switch(this.type) {
            case 0: {
                this.view.setEnabled(true);
                break;
            }
            case 1: {
                int n = CarouselBinder.CarouselViewHolder.VIEW_TYPE;
                this.view.setEnabled(true);
                break;
            }
            case 2: {
                int n = CarouselBAdapter.CarouselBViewHolder.defaultOffset;
                this.view.setEnabled(true);
                break;
            }
            case 3: {
                int n = CarouselCAdapter.CarouselCViewHolder.defaultOffset;
                this.view.setEnabled(true);
                break;
            }
            case 4: {
                int n = FullCarouselAdapter.FullViewHolder.defaultOrder;
                this.view.setEnabled(true);
                break;
            }
            case 5: {
                int n = ItemSection.ItemSectionHolder.defaultOrder;
                this.view.setEnabled(true);
                break;
            }
            case 6: {
                int n = PatientListAdapter.DetailViewHolder.defaultValue;
                this.view.setEnabled(true);
                break;
            }
            case 7: {
                int n = FavoriteListAdapter.FavoriteViewHolder.defaultValue;
                this.view.setEnabled(true);
                break;
            }
            case 8: {
                int n = UnitGroupItem.UnitChildViewHolder.ZERO;
                this.view.setEnabled(true);
                break;
            }
            case 9: {
                int n = ContactsSection.ContactViewHolder.DEFAULT_INDEX;
                this.view.setEnabled(true);
                break;
            }
            case 10: {
                int n = ItemGroupAdapter.ItemViewHolder.UNSET;
                this.view.setEnabled(true);
                break;
            }
            case 11: {
                int n = TemplateSection.TemplateViewHolder.DEFAULT_INDEX;
                this.view.setEnabled(true);
                break;
            }
            case 12: {
                int n = MenuListAdapter.MenuItemViewHolder.defaultValue;
                this.view.setEnabled(true);
                break;
            }
            default: {
                int n = ListMenuAdapter.ListMenuHolder.defaultValue;
                this.view.setEnabled(true);
            }
        }
    }
}

package carousel;

import android.view.View;

import app.menu.MenuListAdapter;
import app.menu.SquareMenuAdapter;
import app.patientlist.ContactsSection;
import app.patientlist.FavoriteListAdapter;
import app.patientlist.ItemGroupAdapter;
import app.patientlist.PatientListAdapter;
import app.patientlist.UnitGroupItem;
import app.ui.ContentListFragment;
import app.ui.list.GroupHeaderHolder;
import app.ui.list.ItemSection;

// Re-enables a view that was disabled after a click.
public final class EnableViewRunnable2 implements Runnable {
    /**
     * Referenced until the runnable runs, so a posted instance keeps the view reachable for the
     * whole delay.
     */
    public final View view;
    /**
     * Any int is accepted. Every branch, the default included, ends in the same setEnabled(true),
     * so the kind never changes what happens to the view.
     */
    public final int kind;

    public EnableViewRunnable2(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    /**
     * Re-enables the view unconditionally when the delay expires, even if other code disabled it
     * again in the meantime.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 12:
                int defaultIndex = SquareMenuAdapter.SquareMenuHolder.DEFAULT_INDEX;
                view.setEnabled(true);
                break;
            case 11:
                int defaultValue = MenuListAdapter.MenuItemViewHolder.defaultValue;
                view.setEnabled(true);
                break;
            case 10:
                final int unset = ItemGroupAdapter.ItemViewHolder.UNSET;
                view.setEnabled(true);
                break;
            case 9:
                final int defaultIndex1 = ContactsSection.ContactViewHolder.DEFAULT_INDEX;
                view.setEnabled(true);
                break;
            case 8:
                final int zero = UnitGroupItem.UnitChildViewHolder.ZERO;
                view.setEnabled(true);
                break;
            case 7:
                final int defaultFavoriteValue = FavoriteListAdapter.FavoriteViewHolder.defaultValue;
                view.setEnabled(true);
                break;
            case 6:
                final int defaultPatientDelay = PatientListAdapter.DetailViewHolder.defaultValue;
                view.setEnabled(true);
                break;
            case 5:
                final int defaultOrder = ItemSection.ItemSectionHolder.defaultOrder;
                view.setEnabled(true);
                break;
            case 4:
                final int viewType = GroupHeaderHolder.HEADER_TYPE;
                view.setEnabled(true);
                break;
            case 3:
                final int defaultCarousel = CarouselAdapter.CarouselViewHolder.defaultOrder;
                view.setEnabled(true);
                break;
            case 2:
                final int defaultOrderSection = FullCarouselAdapter.FullViewHolder.defaultOrder;
                view.setEnabled(true);
                break;
            case 1:
                final int defaultCarouselB = CarouselBAdapter.CarouselBViewHolder.defaultOffset;
                view.setEnabled(true);
                break;
            case 0:
                view.setEnabled(true);
                break;
            default:
                final String lastFilterValue = ContentListFragment.lastFilterValue;
                view.setEnabled(true);
                break;
        }
    }
}

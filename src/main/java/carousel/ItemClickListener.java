/*
 * Routes a click on a list, menu or carousel item to its action callback, with the selector
 * choosing which holder type the target is cast to. Selectors 0 to 12 disable the clicked view and
 * queue a delayed runnable on it with a kind number, then call onItemAction with the stored item
 * and holder. Any other selector treats the target as an ActionDTO and the listener as a Context,
 * and forwards the click to the DTO's own listener. All four fields are final and set together by
 * the single constructor.
 */
package carousel;

import android.content.Context;
import android.view.View;

import app.menu.CircleMenuAdapter;
import app.menu.MenuListAdapter;
import app.patientlist.ContactsSection;
import app.patientlist.FavoriteListAdapter;
import app.patientlist.ItemGroupAdapter;
import app.patientlist.PatientListAdapter;
import app.patientlist.TemplateSection;
import app.patientlist.UnitGroupItem;
import app.ui.list.GroupListAdapter;
import app.ui.list.ItemSection;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;

// Click handler shared by several item holders; the view is disabled for two seconds to block repeated taps.
public final class ItemClickListener implements View.OnClickListener {

    /**
     * Typed as Object because the default branch stores an ActionDTO here rather than a view
     * holder; a value that does not match the selector throws ClassCastException on click.
     */
    public final Object target;
    /**
     * Holds an ItemActionListener for selectors 0 to 12 and a Context for any other selector.
     */
    public final Object listener;
    public final Item item;
    /**
     * The numbering is not the same as in ActionClickListener2: here 11 means a MenuListAdapter
     * holder and 10 a TemplateSection holder, while there 11 means TemplateSection.
     */
    public final int selector;

    /**
     * The only constructor, so callers for every selector, including the ActionDTO default, use
     * this parameter order.
     */
    public ItemClickListener(Object target, Object listener, Item item, int selector) {
        this.selector = selector;
        this.target = target;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        switch (selector) {
            case 12:
                // Selector 12 pairs a CircleMenuAdapter holder with an ItemActionListener.
                CircleMenuAdapter.CircleViewHolder circleViewHolder = (CircleMenuAdapter.CircleViewHolder) target;
                final GroupListAdapter.ItemActionListener squareActionListener = (GroupListAdapter.ItemActionListener) listener;
                final Item squareMenuItem = item;
                final int defaultSquareValue = CircleMenuAdapter.CircleViewHolder.defaultValue;
                // Disabled before the callback, so the view already refuses taps while
                // onItemAction runs.
                v.setEnabled(false);
                // Queued ahead of onItemAction, so the re-enable is pending even if the callback
                // throws.
                v.postDelayed(new EnableViewRunnable(12, v), 2000L);
                squareActionListener.onItemAction(squareMenuItem, circleViewHolder);
                break;
            case 11:
                MenuListAdapter.MenuItemViewHolder menuItemViewHolder = (MenuListAdapter.MenuItemViewHolder) target;
                final GroupListAdapter.ItemActionListener menuActionListener = (GroupListAdapter.ItemActionListener) listener;
                final Item menuItem = item;
                final int defaultMenuValue = MenuListAdapter.MenuItemViewHolder.defaultValue;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(12, v), 2000L);
                menuActionListener.onItemAction(menuItem, menuItemViewHolder);
                break;
            case 10:
                TemplateSection.TemplateViewHolder templateViewHolder = (TemplateSection.TemplateViewHolder) target;
                final GroupListAdapter.ItemActionListener templateActionListener = (GroupListAdapter.ItemActionListener) listener;
                final Item templateItem = item;
                final int defaultTemplateValue = TemplateSection.TemplateViewHolder.DEFAULT_INDEX;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable(10, v), 2000L);
                templateActionListener.onItemAction(templateItem, templateViewHolder);
                break;
            case 9:
                ItemGroupAdapter.ItemViewHolder groupAdapterItemViewHolder = (ItemGroupAdapter.ItemViewHolder) target;
                GroupListAdapter.ItemActionListener groupAdapterListener = (GroupListAdapter.ItemActionListener) listener;
                Item groupAdapterItem = item;
                final int defaultGroupDelay = ItemGroupAdapter.ItemViewHolder.UNSET;
                v.setEnabled(false);
                // Selector 9 posts kind 10 rather than 9; kinds are passed exactly as written, and
                // EnableViewRunnable2 re-enables the view whatever the kind.
                v.postDelayed(new EnableViewRunnable2(10, v), 2000L);
                groupAdapterListener.onItemAction(groupAdapterItem, groupAdapterItemViewHolder);
                break;
            case 8:
                ContactsSection.ContactViewHolder contactsAdapterItemViewHolder = (ContactsSection.ContactViewHolder) target;
                GroupListAdapter.ItemActionListener contactsAdapterListener = (GroupListAdapter.ItemActionListener) listener;
                Item contactsAdapterItem = item;
                final int defaultContactsDelay = ContactsSection.ContactViewHolder.DEFAULT_INDEX;
                v.setEnabled(false);
                // Kind 9 of EnableViewRunnable2 also only calls setEnabled(true), so the contact
                // holder's view comes back after the same 2000 ms.
                v.postDelayed(new EnableViewRunnable2(9, v), 2000L);
                contactsAdapterListener.onItemAction(contactsAdapterItem, contactsAdapterItemViewHolder);
                break;
            case 7:
                UnitGroupItem.UnitChildViewHolder unitChildViewHolder = (UnitGroupItem.UnitChildViewHolder) target;
                GroupListAdapter.ItemActionListener unitActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item unitItem = item;
                final int defaultUnitDelay = UnitGroupItem.UnitChildViewHolder.ZERO;
                v.setEnabled(false);
                // The runnable class and kind differ between branches, for example
                // EnableViewRunnableB with kind 8 for this selector 7.
                v.postDelayed(new EnableViewRunnableB(8, v), 2000L);
                unitActionListener.onItemAction(unitItem, unitChildViewHolder);
                break;
            case 6:
                FavoriteListAdapter.FavoriteViewHolder favoriteViewHolder = (FavoriteListAdapter.FavoriteViewHolder) target;
                GroupListAdapter.ItemActionListener favoriteActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item favoriteItem = item;
                final int defaultFavoriteValue = FavoriteListAdapter.FavoriteViewHolder.defaultValue;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable(6, v), 2000L);
                favoriteActionListener.onItemAction(favoriteItem, favoriteViewHolder);
                break;
            case 5:
                PatientListAdapter.DetailViewHolder detailViewHolder = (PatientListAdapter.DetailViewHolder) target;
                GroupListAdapter.ItemActionListener detailActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item detailItem = item;
                final int defaultDetailValue = PatientListAdapter.DetailViewHolder.defaultValue;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable(5, v), 2000L);
                detailActionListener.onItemAction(detailItem, detailViewHolder);
                break;
            case 4:
                ItemSection.ItemSectionHolder sectionHolder = (ItemSection.ItemSectionHolder) target;
                GroupListAdapter.ItemActionListener sectionActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item sectionItem = item;
                final int defaultSectionValue = ItemSection.ItemSectionHolder.defaultOrder;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(5, v), 2000L);
                sectionActionListener.onItemAction(sectionItem, sectionHolder);
                break;
            case 3:
                FullCarouselAdapter.FullViewHolder fullViewHolder = (FullCarouselAdapter.FullViewHolder) target;
                GroupListAdapter.ItemActionListener fullActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item fullItem = item;
                final int defaultFullOrder = FullCarouselAdapter.FullViewHolder.defaultOrder;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(4, v), 2000L);
                fullActionListener.onItemAction(fullItem, fullViewHolder);
                break;
            case 2:
                CarouselCAdapter.CarouselCViewHolder carouselCViewHolder = (CarouselCAdapter.CarouselCViewHolder) target;
                GroupListAdapter.ItemActionListener carouselCActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item carouselCItem = item;
                final int defaultCarouselCOffset = CarouselCAdapter.CarouselCViewHolder.defaultOffset;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(3, v), 2000L);
                carouselCActionListener.onItemAction(carouselCItem, carouselCViewHolder);
                break;
            case 1:
                CarouselBAdapter.CarouselBViewHolder carouselBViewHolder = (CarouselBAdapter.CarouselBViewHolder) target;
                GroupListAdapter.ItemActionListener itemActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item carouselBItem = item;
                final int defaultCarouselBOffset = CarouselBAdapter.CarouselBViewHolder.defaultOffset;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable(1, v), 2000L);
                itemActionListener.onItemAction(carouselBItem, carouselBViewHolder);
                break;
            case 0:
                CarouselBinder.CarouselViewHolder carouselViewHolder = (CarouselBinder.CarouselViewHolder) target;
                GroupListAdapter.ItemActionListener carouselActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item carouselItem = item;
                final int defaultCarouselDelay = 2000;
                v.setEnabled(false);
                // The int 2000 is widened to long, the same delay as the 2000L branches, and
                // EnableViewRunnable2 kind 0 re-enables the view when it fires.
                v.postDelayed(new EnableViewRunnable2(0, v), defaultCarouselDelay);
                carouselActionListener.onItemAction(carouselItem, carouselViewHolder);
                break;
            // Any selector other than 0 to 12 lands here. The view is not disabled in this branch,
            // so each tap reaches the DTO's click listener, which also receives the clicked view.
            default:
                // A fresh listener is fetched from the DTO for each tap, built from the Context
                // held in the listener field and the stored item.
                ActionDTO dto = (ActionDTO) target;
                // The listener field must hold a Context whenever the selector is outside 0 to 12;
                // anything else throws ClassCastException here.
                Context targetCtx = (Context) listener;
                Item targetItem = item;
                dto.getListener(targetCtx, targetItem).onClick(v);
                break;
        }
    }
}

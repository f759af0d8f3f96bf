/*
 * Dispatches a click on a list, menu or carousel item to the action callback for that item, with
 * the selector field choosing which view-holder type the target is cast to. Most branches disable
 * the clicked view and queue a runnable on it with a kind number, to run 2000 ms later. They then
 * call onItemAction with the stored item and holder, so the view is already disabled while the
 * callback runs. The selector-9 branch instead treats the listener as an ActionRealm and forwards
 * the click to a listener obtained from its DTO. All four fields are final and set once by
 * whichever constructor is used.
 */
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
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import app.ui.list.ItemSection;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;

// Click handler shared by several item holders; most kinds disable the view for two seconds to block repeated taps.
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Handed back to the callback; each branch casts it to one concrete holder class, so a holder
     * that does not match the selector throws ClassCastException on the first click rather than at
     * construction.
     */
    public final BaseItemHolder target;
    /**
     * Typed as Object because the selector-9 branch reads an ActionRealm from it, while every
     * other branch casts it to GroupListAdapter.ItemActionListener.
     */
    public final Object listener;
    public final Item item;
    /**
     * Chooses the switch branch in onClick; 0 to 12 each have their own branch, and any other
     * value falls to the ListMenuAdapter holder branch.
     */
    public final int selector;

    /**
     * Accepts the listener already typed as ItemActionListener, which suits every selector whose
     * branch casts to that type.
     */
    public ActionClickListener2(int selector, BaseItemHolder target, GroupListAdapter.ItemActionListener listener, Item item) {
        this.selector = selector;
        this.listener = listener;
        this.item = item;
        this.target = target;
    }

    /**
     * Same fields as the other constructor but in a different parameter order; the Object listener
     * lets a caller store the ActionRealm that selector 9 expects.
     */
    public ActionClickListener2(BaseItemHolder target, Object listener, Item item, int selector) {
        this.selector = selector;
        this.target = target;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        // Besides the cast, branches differ in which runnable class they post and which kind
        // number they give it, and the kind need not equal the selector: selector 12 posts
        // EnableViewRunnable2 with kind 11, and selector 0 posts EnableViewRunnableB with kind 1.
        switch (selector) {
            case 12:
                BaseItemHolder menuListViewHolder = target;
                final GroupListAdapter.ItemActionListener menuListActionListener = (GroupListAdapter.ItemActionListener) listener;
                final Item menuListItem = item;
                final int defaultMenuListValue = MenuListAdapter.MenuItemViewHolder.defaultValue;
                // Disabling before the callback means a second tap is not delivered while
                // onItemAction runs or until the delayed runnable fires.
                v.setEnabled(false);
                // EnableViewRunnable2 calls setEnabled(true) in every branch, so kind 11 here only
                // selects a branch and the view is re-enabled after 2000 ms.
                v.postDelayed(new EnableViewRunnable2(11, v), 2000L);
                // The re-enable is already queued at this point, so it stays pending even if
                // onItemAction throws.
                menuListActionListener.onItemAction(menuListItem, menuListViewHolder);
                break;
            case 11:
                TemplateSection.TemplateViewHolder templateViewHolder = (TemplateSection.TemplateViewHolder) target;
                final GroupListAdapter.ItemActionListener templateActionListener = (GroupListAdapter.ItemActionListener) listener;
                final Item templateItem = item;
                final int defaultTemplateValue = TemplateSection.TemplateViewHolder.DEFAULT_INDEX;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(11, v), 2000L);
                templateActionListener.onItemAction(templateItem, templateViewHolder);
                break;
            case 10:
                ItemGroupAdapter.ItemViewHolder groupItemViewHolder = (ItemGroupAdapter.ItemViewHolder) target;
                final GroupListAdapter.ItemActionListener groupActionListener = (GroupListAdapter.ItemActionListener) listener;
                final Item groupItem = item;
                final int unsetGroupValue = ItemGroupAdapter.ItemViewHolder.UNSET;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(10, v), 2000L);
                groupActionListener.onItemAction(groupItem, groupItemViewHolder);
                break;
            case 9:
                ContactsSection.ContactViewHolder contactsViewHolder = (ContactsSection.ContactViewHolder) target;
                // For this selector the listener field must hold an ActionRealm; passing an
                // ItemActionListener here fails with ClassCastException on click.
                ActionRealm actionItem = (ActionRealm) listener;
                Item contactsItem = item;
                final int defaultValue = ContactsSection.ContactViewHolder.DEFAULT_INDEX;
                v.setEnabled(false);
                // The view is disabled before being forwarded, so the DTO's listener receives it
                // already disabled.
                v.postDelayed(new EnableViewRunnable(8, v), 2000L);
                // A new click listener is built from the DTO on every tap, using the context of
                // the holder's actionsContainer, and the same view is forwarded to it.
                actionItem.getDTO().getListener(contactsViewHolder.actionsContainer.getContext(), contactsItem).onClick(v);
                break;
            case 8:
                UnitGroupItem.UnitChildViewHolder unitActHolder = (UnitGroupItem.UnitChildViewHolder) target;
                GroupListAdapter.ItemActionListener unitListener = (GroupListAdapter.ItemActionListener) listener;
                Item unitItem = item;
                final int defaultUnitValue = UnitGroupItem.UnitChildViewHolder.ZERO;
                v.setEnabled(false);
                // Kind 8 of EnableViewRunnable2 only calls setEnabled(true), so this branch ends
                // the same way as the other EnableViewRunnable2 branches.
                v.postDelayed(new EnableViewRunnable2(8, v), 2000L);
                unitListener.onItemAction(unitItem, unitActHolder);
                break;
            case 7:
                FavoriteListAdapter.FavoriteViewHolder favoriteViewHolder = (FavoriteListAdapter.FavoriteViewHolder) target;
                GroupListAdapter.ItemActionListener favoriteActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item favoriteItem = item;
                final int defaultFavoriteValue = FavoriteListAdapter.FavoriteViewHolder.defaultValue;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable2(7, v), 2000L);
                favoriteActionListener.onItemAction(favoriteItem, favoriteViewHolder);
                break;
            case 6:
                PatientListAdapter.DetailViewHolder detailViewHolder = (PatientListAdapter.DetailViewHolder) target;
                GroupListAdapter.ItemActionListener detailActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item detailItem = item;
                final int defaultDetailValue = PatientListAdapter.DetailViewHolder.defaultValue;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(6, v), 2000L);
                detailActionListener.onItemAction(detailItem, detailViewHolder);
                break;
            case 5:
                ItemSection.ItemSectionHolder sectionHolder = (ItemSection.ItemSectionHolder) target;
                GroupListAdapter.ItemActionListener sectionActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item sectionItem = item;
                final int defaultSectionValue = ItemSection.ItemSectionHolder.defaultOrder;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable(4, v), 2000L);
                sectionActionListener.onItemAction(sectionItem, sectionHolder);
                break;
            case 4:
                CarouselAdapter.CarouselViewHolder carouselViewHolder = (CarouselAdapter.CarouselViewHolder) target;
                GroupListAdapter.ItemActionListener carouselActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item carouselItem = item;
                final int defaultValueCarousel = CarouselAdapter.CarouselViewHolder.defaultOrder;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable2(3, v), 2000L);
                carouselActionListener.onItemAction(carouselItem, carouselViewHolder);
                break;
            case 3:
                FullCarouselAdapter.FullViewHolder fullViewHolder = (FullCarouselAdapter.FullViewHolder) target;
                GroupListAdapter.ItemActionListener carouselListener = (GroupListAdapter.ItemActionListener) listener;
                Item fullItem = item;
                final int defaultFullOrder = FullCarouselAdapter.FullViewHolder.defaultOrder;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable2(2, v), 2000L);
                carouselListener.onItemAction(fullItem, fullViewHolder);
                break;
            case 2:
                CarouselCAdapter.CarouselCViewHolder carouselCViewHolder = (CarouselCAdapter.CarouselCViewHolder) target;
                GroupListAdapter.ItemActionListener carouselCActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item carouselCItem = item;
                final int defaultCarouselCOffset = CarouselCAdapter.CarouselCViewHolder.defaultOffset;
                // This branch neither disables the view nor posts a runnable, so rapid taps each
                // reach onItemAction.
                carouselCActionListener.onItemAction(carouselCItem, carouselCViewHolder);
                break;
            case 1:
                CarouselBAdapter.CarouselBViewHolder carouselBViewHolder = (CarouselBAdapter.CarouselBViewHolder) target;
                GroupListAdapter.ItemActionListener itemActionListener = (GroupListAdapter.ItemActionListener) listener;
                Item carouselBItem = item;
                final int defaultCarouselBOffset = CarouselBAdapter.CarouselBViewHolder.defaultOffset;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(2, v), 2000L);
                itemActionListener.onItemAction(carouselBItem, carouselBViewHolder);
                break;
            case 0:
                CarouselBinder.CarouselViewHolder carouselActHolder = (CarouselBinder.CarouselViewHolder) target;
                GroupListAdapter.ItemActionListener carouselActListener = (GroupListAdapter.ItemActionListener) listener;
                Item carouselActItem = item;
                final int defaultCarouselActDelay = 2000;
                v.setEnabled(false);
                // The int 2000 is widened to long for postDelayed, giving the same two-second
                // delay as the branches that pass 2000L.
                v.postDelayed(new EnableViewRunnableB(1, v), defaultCarouselActDelay);
                carouselActListener.onItemAction(carouselActItem, carouselActHolder);
                break;
            default:
                // Reached for any selector below 0 or above 12; the target must then be a
                // ListMenuAdapter.ListMenuHolder.
                ListMenuAdapter.ListMenuHolder menuHolder = (ListMenuAdapter.ListMenuHolder) target;
                GroupListAdapter.ItemActionListener menuListener = (GroupListAdapter.ItemActionListener) listener;
                Item menuItem = item;
                final int defaultMenuDelay = ListMenuAdapter.ListMenuHolder.defaultValue;
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnableB(13, v), 2000L);
                menuListener.onItemAction(menuItem, menuHolder);
                break;
        }
    }
}

/*
 * A LinearLayout that shows one content group in a RecyclerView. refresh picks an adapter from the
 * group's template name and passes it three item listeners: one runs the default action, one
 * handles action taps and one toggles favorites. Favorites are stored as Item copies in Realm,
 * matched by id, user, object type and company, and a Realm change listener re-reads them and
 * re-flags the adapter's items. A "carousel-a" template gets a Handler-driven auto-scroll that is
 * stopped on detach and restarted on attach. setItems and appendItems edit the groups list and
 * rebuild through refresh(true), and any refresh also runs an app-wide pending action once.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.SectionsAdapter;
import app.adapters.ToggleListener;
import expandable.BaseListAdapter;
import expandable.ChildItem;
import carousel.CarouselBinder;
import carousel.CarouselAdapter;
import carousel.CarouselBAdapter;
import carousel.CarouselCAdapter;
import carousel.FullCarouselAdapter;
import app.menu.ListMenuAdapter;
import app.menu.MenuListAdapter;
import app.menu.CircleMenuAdapter;
import app.menu.SquareMenuAdapter;
import popup.ActionPopup;
import app.patientlist.FavoriteListAdapter;
import app.patientlist.PatientListAdapter;
import app.patientlist.UnitGroupItem;
import app.patientlist.ContactsSection;
import app.patientlist.ItemGroupAdapter;
import app.patientlist.TemplateSection;
import app.ui.list.GroupListAdapter;
import app.ui.list.BaseItemHolder;
import app.ui.list.ItemSection;
import app.util.DelegatingListener;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.adapters.ScrollingLinearLayoutManager;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fragment_conteudo_group)
public class GroupView extends LinearLayout implements ToggleListener {

    @Bean
    public Utils_ utils;

    @ViewById
    public RecyclerView recyclerView;

    @ViewById
    public LinearLayout headerLayout;

    @ViewById
    public TextViewPlus titleView;

    @ViewById
    public TextViewPlus subtitleView;

    @ViewById
    public RelativeLayout contentLayout;

    /**
     * Gates the auto-scroll: while false, scrollRunnable keeps rescheduling itself but does not
     * move the list.
     */
    public boolean enabled = true;
    /**
     * First visible position read on the last auto-scroll tick.
     */
    public int lastPosition = 0;
    /**
     * Passed unchanged to every adapter built in refresh.
     */
    public String searchText = "";

    /**
     * Created only for the "carousel-a" template, so the attach and detach hooks touch the
     * auto-scroll only once that template has been built.
     */
    public Handler handler;

    /**
     * Realm instance taken in registerRealmListener; favoriteListener writes through it and the
     * change listener is added to it.
     */
    public Realm realm;

    public Group group;

    /**
     * Adapter built by the last refresh(true); updateFavorites walks its parentItems and the
     * auto-scroll reads its item count.
     */
    public GroupListAdapter adapter;
    /**
     * Used instead of adapter when refresh is called without a layout and sections are present.
     */
    public SectionsAdapter staticAdapter;

    /**
     * Raw list of Group objects handed to every adapter; setItems writes into element 0 and
     * appendItems into the last element, so it must hold at least one group before either is
     * called.
     */
    public ArrayList groups;

    public boolean favoritesEnabled;

    /**
     * Replaced on every updateFavorites run with the current user's stored favorites for
     * objectType.
     */
    public RealmResults<Item> favoriteItems;

    public GroupListAdapter.ItemActionListener defaultActionListener;
    public GroupListAdapter.ItemActionListener itemClickHandler;
    public GroupListAdapter.ItemActionListener favoriteListener;

    public Runnable scrollRunnable;

    public RealmChangeListener<Realm> realmChangeListener;

    public PageContentDTO pageContent;

    public CompanyInfo companyInfo;

    public List<Section> sections;

    public List<HistoryItem> history;

    public String objectType;

    /**
     * Boxed, but unboxed in updateHeight and tested in refresh; also decides whether adapters get
     * a header layout id or -1.
     */
    public Boolean headerEnabled;

    /**
     * These four styling values are copied from the group in the constructor and stay at their
     * Java defaults when the group is null.
     */
    public boolean shadow;
    public boolean border;
    public String borderColor;
    public int borderSize;

    public GroupListAdapter.HeaderCallback adapterCallback;

    public static ActionPopup actionPopup;

    public GroupView(Context context, Group group, boolean headerEnabled, CompanyInfo companyInfo, List<Section> sections,
            boolean favoritesEnabled, RealmResults<Item> favoriteItems, String objectType, PageContentDTO pageContent,
            GroupListAdapter.HeaderCallback adapterCallback) {
        super(context);

        // Runs the item's default action. A null default index is set to 0 first, so an item with
        // actions always has an index to try. Nothing happens for locked items or items with no
        // actions. When the index is past the end, for example 2 actions and a default of 2, the
        // check 2 <= 2 holds and a toast is shown instead of running an action.
        defaultActionListener = new GroupListAdapter.ItemActionListener() {
            @Override
            public void onItemAction(Item item, BaseItemHolder holder) {
                try {
                    if (item.getActionDefault() == null) {
                        item.setActionDefault(0);
                    }
                    if (item.getActions() != null && item.getActions().size() > 0 && item.getActionDefault() != null
                            && !item.isLocked()) {
                        if (item.getActions().size() <= item.getActionDefault().intValue()) {
                            utils.showToast(getContext().getString(R.string.action_default_notfound), true);
                        } else {
                            ((ActionRealm) item.getActions().get(item.getActionDefault())).getDTO()
                                    .getListener(getContext(), item).onClick(holder.itemView);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure while resolving or running the action is printed and swallowed,
                    // so a bad action never reaches the caller's click handling.
                    ex.printStackTrace();
                }
            }
        };

        // An item's action tap (its action icon, or a circle menu's card) runs its one action or shows the actions popup.
        itemClickHandler = new DelegatingListener(this, 0);

        // Toggles the favorite state of an item. The star icon and color on the holder change at
        // once, and the stored copy is then added or removed in Realm. Each branch opens its own
        // transaction, and the single commit after the if/else closes whichever one was opened.
        favoriteListener = new GroupListAdapter.ItemActionListener() {
            @Override
            public void onItemAction(Item item, BaseItemHolder holder) {
                Realm currentRealm = realm;
                // A null or closed Realm makes the tap a no-op, so the icon and the item's flag
                // stay as they were.
                if (currentRealm == null) {
                    return;
                }
                if (!currentRealm.isClosed()) {
                    if (item.getIsFavorite()) {
                        holder.leftText.setText(getContext().getString(R.string.icon_star_empty));
                        holder.leftText.setTextColor(getResources().getColor(R.color.cinza_inativo));
                        item.setIsFavorite(false);
                        realm.beginTransaction();
                        // Unfavoriting deletes every stored Item with this id for this item's
                        // user, so duplicates for the same user are removed together.
                        RealmQuery<Item> query = realm.where(Item.class);
                        query.equalTo("id", item.getId());
                        query.equalTo("userId", item.getUserId());
                        query.findAll().deleteAllFromRealm();
                    } else {
                        holder.leftText.setText(getContext().getString(R.string.icon_star_full));
                        holder.leftText.setTextColor(getResources().getColor(R.color.favorite_yellow));
                        item.setIsFavorite(true);
                        // The copy is stamped with the current user, the view's object type and
                        // the company id, the same three fields updateFavorites filters on, so it
                        // can be found again later.
                        item.setUserId(FrameworkApp.getCurrentUserId());
                        item.setTipoObjeto(objectType);
                        String companyId = "";
                        try {
                            // A missing current company leaves companyId empty, and
                            // updateFavorites falls back to the same empty value, so favorites
                            // saved without a company still match.
                            companyId = NewMenuPrincipalActivity.currentCompany.getId();
                        } catch (Exception ex) {
                            // no company available: keep the empty id
                        }
                        item.setCompanyId(companyId);
                        realm.beginTransaction();
                        realm.copyToRealm(item);
                    }
                    realm.commitTransaction();
                }
            }
        };

        // Auto-scroll tick for carousel-a. It reschedules itself every 100 ms before doing
        // anything else, so ticks continue even while scrolling is disabled.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(scrollRunnable, 100);

                if(enabled && adapter != null && recyclerView != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The layout manager is cast to LinearLayoutManager; the carousel-a branch of
                    // refresh installs a ScrollingLinearLayoutManager before the first tick is
                    // posted.
                    lastPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // Advances one item until the last three positions, then wraps to the start.
                    // With 10 items, a first visible position of 6 scrolls to 7 because 6 < 7, and
                    // a position of 7 scrolls back to 0.
                    if (lastPosition < adapter.getItemCount() - 3) {
                        linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), lastPosition + 1);
                    } else {
                        linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                    }
                }
            }
        };

        // Any change in this Realm, including the favorite writes above, triggers a recount of
        // favorites, but only once refresh has produced an adapter to update.
        realmChangeListener = new RealmChangeListener<Realm>() {
            @Override
            public void onChange(Realm changedRealm) {
                if (adapter != null) {
                    updateFavorites();
                }
            }
        };

        this.group = group;
        // A null group skips the styling copy. refresh and the build methods still read group, so
        // a group is needed before a layout is built.
        if (group != null) {
            shadow = group.isShadow();
            border = this.group.isBorder();
            borderColor = this.group.getBorderColor();
            borderSize = this.group.getBorderSize();
        }
        this.headerEnabled = headerEnabled;
        this.companyInfo = companyInfo;
        this.sections = sections;
        history = null;
        this.favoritesEnabled = favoritesEnabled;
        this.favoriteItems = favoriteItems;
        this.objectType = objectType;
        this.pageContent = pageContent;
        this.adapterCallback = adapterCallback;
        // Called last so realmChangeListener has been assigned before it is registered.
        registerRealmListener();
    }

    /**
     * Shows the header with the group's title and, when present, its subtitle; otherwise hides the
     * whole header. For example, with the header disabled, title "News" and template "Carousel-A",
     * the lowercased template starts with "carousel", so the header goes GONE. With the header
     * enabled, the same group shows "News".
     */
    public final void bindTitle(Group group, boolean headerEnabled) {
        // without header, carousels never show the title; otherwise a non-empty title is shown
        if (!headerEnabled && group.getTitle() != null && !group.getTitle().isEmpty() && group.getTemplate() != null
                ? !group.getTemplate().toLowerCase().startsWith("carousel")
                : group.getTitle() != null && !group.getTitle().isEmpty()) {

            this.headerLayout.setVisibility(VISIBLE);
            this.titleView.setText(group.getTitle());

            if (group.getSubtitle() != null && !group.getSubtitle().isEmpty()) {
                this.subtitleView.setText(group.getSubtitle());
                this.subtitleView.setVisibility(VISIBLE);
            }
        }
        else{
            this.headerLayout.setVisibility(GONE);
        }
    }

    /**
     * Builds and installs the adapter for the group's template when hasLayout is true, or a
     * SectionsAdapter for static sections when it is false. Then, in either case, it runs any
     * pending action. Exceptions from building are printed and do not stop the pending-action
     * step.
     */
    public final void refresh(boolean hasLayout){

        try {

            if (hasLayout) {

                // -1 tells the adapters there is no header layout.
                int headerCode = headerEnabled ? R.layout.item_header_padrao : -1;

                // Matching is case-insensitive because the template is lowercased. A null template
                // throws here, and the error is printed by the catch below, so no adapter is
                // installed.
                switch (group.getTemplate().toLowerCase()) {

                    case "a":

                        adapter = buildLayoutDefault(headerCode);

                        break;

                    case "b":

                        adapter = buildLayoutB(headerCode);

                        break;

                    case "c":

                        adapter = buildLayoutC(headerCode);

                        break;

                    case "d":

                        adapter = buildLayoutD(headerCode);

                        break;

                    case "e":

                        adapter = buildLayoutE(headerCode);

                        break;

                    case "g":

                        adapter = buildLayoutG(headerCode);

                        break;

                    case "a-f":

                        adapter = buildLayoutA(headerCode);

                        break;

                    case "carousel-a":

                        // Only this template swaps in a ScrollingLinearLayoutManager and starts
                        // auto-scroll.
                        recyclerView.setLayoutManager(new ScrollingLinearLayoutManager(getContext()));
                        recyclerView.setHasFixedSize(false);

                        adapter = buildCarouselA(headerCode);

                        bindTitle(group, headerEnabled);

                        // Removes the previous handler's pending tick before a new handler
                        // replaces it, so repeated refreshes do not stack several scroll loops.
                        if (handler != null) {
                            handler.removeCallbacks(scrollRunnable);
                        }
                        handler = new Handler();

                        // The first tick waits 2 seconds; after that, ticks repeat every 100 ms
                        // from inside scrollRunnable.
                        handler.postDelayed(scrollRunnable, 2000);

                        break;

                    case "carousel-b":

                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setHasFixedSize(false);

                        adapter = buildCarouselB(headerCode);

                        bindTitle(group, headerEnabled);

                        break;

                    case "carousel-c":

                        recyclerView.setHasFixedSize(false);

                        adapter = buildCarouselC(headerCode);

                        bindTitle(group, headerEnabled);

                        break;

                    case "carousel-d":

                        recyclerView.setHasFixedSize(false);

                        adapter = new CarouselAdapter(group.getTemplate(), groups, getContext(), headerCode, defaultActionListener, itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo, pageContent);

                        bindTitle(group, headerEnabled);

                        break;

                    case "carousel-d-full":

                        adapter = new FullCarouselAdapter(group.getTemplate(), groups, getContext(), headerCode, defaultActionListener, itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo, pageContent);

                        bindTitle(group, headerEnabled);

                        break;

                    case "menu-l":
                        adapter = new ListMenuAdapter(group.getTemplate(), groups, getContext(), headerCode, defaultActionListener, itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo, pageContent);
                        break;

                    case "menu-a":

                        adapter = buildMenuA(headerCode);

                        break;

                    case "menu-b":

                        // Staggered grid with the group's column count; the same count is passed
                        // to the circle menu adapter.
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(group.getColumns(), StaggeredGridLayoutManager.VERTICAL));

                        adapter = buildMenuB(headerCode, group.getColumns());

                        break;

                    case "menu-c":

                        adapter = buildMenuC(headerCode);

                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(group.getColumns(), StaggeredGridLayoutManager.VERTICAL));

                        break;

                    // Unknown templates, including an empty string, get the same
                    // FavoriteListAdapter as "a".
                    default:

                        adapter = buildLayoutDefault(headerCode);

                        break;
                }

                // Installs the new adapter before it is told to redraw.
                applyAdapter();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }


            }
            else{

                if(sections != null){

                    String title = null;

                    // The page template, when set, becomes the sections title; otherwise
                    // SectionsAdapter gets null.
                    if (pageContent.getTemplate() != null) {
                        title = pageContent.getTemplate();
                    }

                    staticAdapter = new SectionsAdapter(sections, companyInfo, title);

                    if(recyclerView != null) {
                        // The adapter is built even without a RecyclerView, but it is only
                        // attached when one exists.
                        recyclerView.setAdapter(staticAdapter);
                    }

                    staticAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // run an action that was left pending for this screen
        if(FrameworkApp.pendingAction != null) {
            // Wraps the pending action in a throwaway Item with that single action and empty
            // details, so the action's own click listener can run as if an item had been tapped.
            try {

                Item item = new Item();

                RealmList<ActionRealm> actions = new RealmList<>();

                actions.add(new ActionRealm(FrameworkApp.pendingAction));

                item.setActions(actions);
                item.setDetails(new RealmList<>());

                View.OnClickListener listener = ((ActionRealm) item.getActions().first()).getDTO()
                        .getListener(getContext(), item);

                // A new, unattached View stands in as the click source because no real view was
                // tapped.
                listener.onClick(new View(getContext()));

                // Cleared only after the listener returns. If building or running it throws, both
                // fields keep their values and the next refresh tries again.
                FrameworkApp.pendingAction = null;
                FrameworkApp.lastScreen = "";

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each layout builder passes the favorite listener only when favorites are enabled, sets the
     * shared header callback and registers this view as toggle listener with the group's
     * starts-collapsed flag.
     */
    public final PatientListAdapter buildLayoutA(int headerCode) {
        PatientListAdapter layoutAdapter = new PatientListAdapter(headerCode, getContext(), defaultActionListener, itemClickHandler,
                favoritesEnabled ? favoriteListener : null, companyInfo, pageContent, group.getTemplate(), groups);
        layoutAdapter.headerCallback = adapterCallback;
        layoutAdapter.setToggleListener(this, group.getStartsCollapsed());
        return layoutAdapter;
    }

    public final UnitGroupItem buildLayoutB(int headerCode) {
        UnitGroupItem layoutAdapter = new UnitGroupItem(group.getTemplate(), groups, getContext(), headerCode,
                defaultActionListener, itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo,
                pageContent, shadow, border, borderColor, borderSize);
        layoutAdapter.headerCallback = adapterCallback;
        layoutAdapter.setToggleListener(this, group.getStartsCollapsed());
        return layoutAdapter;
    }

    public final ContactsSection buildLayoutC(int headerCode) {
        ContactsSection layoutAdapter = new ContactsSection(headerCode, borderSize, getContext(), defaultActionListener,
                itemClickHandler, favoritesEnabled ? favoriteListener : null, companyInfo, pageContent, group.getTemplate(),
                searchText, borderColor, groups, shadow, border);
        layoutAdapter.headerCallback = adapterCallback;
        layoutAdapter.setToggleListener(this, group.getStartsCollapsed());
        return layoutAdapter;
    }

    public final ItemGroupAdapter buildLayoutD(int headerCode) {
        ItemGroupAdapter layoutAdapter = new ItemGroupAdapter(group.getTemplate(), groups, getContext(), headerCode,
                defaultActionListener, itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo,
                pageContent, shadow, border, borderColor, borderSize);
        layoutAdapter.headerCallback = adapterCallback;
        layoutAdapter.setToggleListener(this, group.getStartsCollapsed());
        return layoutAdapter;
    }

    public final TemplateSection buildLayoutE(int headerCode) {
        // Unlike the other builders, this one passes favoriteListener whatever favoritesEnabled
        // is.
        TemplateSection layoutAdapter = new TemplateSection(group.getTemplate(), groups, getContext(), headerCode,
                defaultActionListener, itemClickHandler, favoriteListener, searchText, companyInfo, pageContent);
        layoutAdapter.headerCallback = adapterCallback;
        layoutAdapter.setToggleListener(this, group.getStartsCollapsed());
        return layoutAdapter;
    }

    public final ItemSection buildLayoutG(int headerCode) {
        ItemSection layoutAdapter = new ItemSection(group.getTemplate(), groups, getContext(), headerCode,
                defaultActionListener, itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo,
                pageContent);
        layoutAdapter.headerCallback = adapterCallback;
        layoutAdapter.setToggleListener(this, group.getStartsCollapsed());
        return layoutAdapter;
    }

    /**
     * Re-reads stored favorites and re-flags every child item of the current adapter. If
     * objectType is null, it takes ContentListFragment.lastFilterValue when that is non-empty, and
     * keeps that value for later calls. Without an object type, nothing is queried.
     */
    public final void updateFavorites() {
        try {
            if (objectType == null) {
                String currentObjectType = ContentListFragment.lastFilterValue;
                if (currentObjectType != null && !currentObjectType.isEmpty()) {
                    objectType = ContentListFragment.lastFilterValue;

                }
            }
            if (objectType != null) {
                RealmQuery<Item> query = FrameworkApp.getRealm(getContext()).where(Item.class);
                query.equalTo("tipoObjeto", objectType);
                query.equalTo("userId", FrameworkApp.getCurrentUserId());
                // An empty company id is the same fallback favoriteListener stores, so favorites
                // saved without a company match here.
                String companyId = "";
                try {
                    companyId = NewMenuPrincipalActivity.currentCompany.getId();
                } catch (Exception ex) {
                    // no company available: keep the empty id
                }
                query.equalTo("companyId", companyId);
                favoriteItems = query.findAll();
                BaseListAdapter listAdapter = this.adapter;
                if (listAdapter != null) {
                    Iterator iterator = listAdapter.parentItems.iterator();
                    while (iterator.hasNext()) {
                        // Each parent item is treated as a ChildItem whose child list holds Items.
                        for (Item item : (List<Item>) (List) ((ChildItem) iterator.next()).getChildItemList()) {
                            if (item.getId() != null) {
                                // Every item with an id is reset first and flagged again only on a
                                // match. An item whose stored copy was deleted therefore goes back
                                // to not favorite. For example, ids {1, 2} with favorites {2} end
                                // with only item 2 flagged.
                                item.setIsFavorite(false);
                                for (Item favorite : favoriteItems) {
                                    if (item.getId().equals(favorite.getId())
                                            && FrameworkApp.getCurrentUserId().equals(favorite.getUserId())) {
                                        item.setIsFavorite(true);
                                        // A matched item takes the current user id, so a later
                                        // unfavorite tap deletes the stored copy for this user.
                                        item.setUserId(FrameworkApp.getCurrentUserId());
                                    }
                                }
                            }
                        }
                    }
                    this.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            // Failures are dropped without logging, so favorites can silently stay stale.
            ex.getMessage();
        }
    }

    /**
     * Runs on the UI thread through AndroidAnnotations.
     */
    @UiThread
    public void applyAdapter() {
        recyclerView.setAdapter(adapter);
    }

    public final FavoriteListAdapter buildLayoutDefault(int headerCode) {
        FavoriteListAdapter layoutAdapter = new FavoriteListAdapter(group.getTemplate(), groups, getContext(), headerCode,
                defaultActionListener, itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo,
                pageContent);
        layoutAdapter.setToggleListener(this, group.getStartsCollapsed());
        layoutAdapter.headerCallback = adapterCallback;
        return layoutAdapter;
    }

    /**
     * Menu and carousel builders do not set the header callback; only the two menu-list builders
     * here register the toggle listener.
     */
    public final MenuListAdapter buildMenuA(int headerCode) {
        MenuListAdapter menuAdapter = new MenuListAdapter(group.getTemplate(), groups, getContext(), headerCode,
                defaultActionListener, itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo,
                pageContent);
        menuAdapter.setToggleListener(this, group.getStartsCollapsed());
        return menuAdapter;
    }

    public final CircleMenuAdapter buildMenuB(int headerCode, int columns) {
        return new CircleMenuAdapter(headerCode, columns, getContext(), defaultActionListener, itemClickHandler,
                favoritesEnabled ? favoriteListener : null, companyInfo, pageContent, group.getTemplate(), searchText,
                borderColor, groups, shadow, border);
    }

    public final SquareMenuAdapter buildMenuC(int headerCode) {
        return new SquareMenuAdapter(headerCode, borderSize, getContext(), defaultActionListener, itemClickHandler,
                favoritesEnabled ? favoriteListener : null, companyInfo, pageContent, group.getTemplate(), searchText,
                borderColor, groups, shadow, border);
    }

    public final CarouselBinder buildCarouselA(int headerCode) {
        return new CarouselBinder(headerCode, borderSize, getContext(), defaultActionListener, itemClickHandler,
                favoritesEnabled ? favoriteListener : null, companyInfo, pageContent, group.getTemplate(), searchText,
                borderColor, groups, shadow, border);
    }

    public final CarouselBAdapter buildCarouselB(int headerCode) {
        return new CarouselBAdapter(headerCode, borderSize, getContext(), defaultActionListener, itemClickHandler,
                favoritesEnabled ? favoriteListener : null, companyInfo, pageContent, group.getTemplate(), searchText,
                borderColor, groups, shadow, border);
    }

    public final CarouselCAdapter buildCarouselC(int headerCode) {
        // Only the carousel-c adapter receives the group's scroll time.
        return new CarouselCAdapter(group.getTemplate(), groups, getContext(), headerCode, defaultActionListener,
                itemClickHandler, favoritesEnabled ? favoriteListener : null, searchText, companyInfo, pageContent,
                group.scrollTime, shadow, border, borderColor, borderSize);
    }

    /**
     * Runs on the UI thread so the new height set by updateHeight is laid out there.
     */
    @UiThread
    public void requestContentLayout() {
        contentLayout.requestLayout();
    }

    /**
     * Expanded: content wraps its items. Collapsed: content shrinks to the header's height.
     */
    public final void updateHeight(boolean expanded) {
        // The header row is looked up by id when the header is enabled; otherwise the first child
        // of the list is used.
        View view = headerEnabled.booleanValue() ? recyclerView.findViewById(R.id.header) : recyclerView.getChildAt(0);
        ViewGroup.LayoutParams layoutParams;
        int height;
        // Collapses only when a header row is actually on screen; otherwise the content wraps its
        // items, even if a collapse was requested.
        if (!expanded && recyclerView.findViewById(R.id.header) != null) {
            layoutParams = contentLayout.getLayoutParams();
            height = view.getHeight();
        } else {
            layoutParams = contentLayout.getLayoutParams();
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The params object is changed in place; requestContentLayout then makes the layout pick
        // up the new height.
        layoutParams.height = height;
        requestContentLayout();
    }

    /**
     * Replaces the first group's items, with null meaning an empty array, then rebuilds the
     * adapter and expands the content to wrap the new items.
     */
    public final void setItems(Item[] items) {
        if (items == null) {
            ((Group) groups.get(0)).setItemsList(new Item[0]);
        } else {
            ((Group) groups.get(0)).setItemsList(items);
        }
        refresh(true);
        updateHeight(true);
    }

    /**
     * Appends to the last group rather than the first, using the concatenation helper, then
     * rebuilds and expands like setItems.
     */
    public final void appendItems(Item[] items) {
        int lastIndex = groups.size() - 1;
        Item[] allItems = Utils.concatItemArray(((Group) groups.get(lastIndex)).getItemsList(), items);
        ((Group) groups.get(lastIndex)).setItemsList(allItems);
        refresh(true);
        updateHeight(true);
    }

    /**
     * Takes the app's Realm and subscribes the favorites listener; called from the constructor.
     */
    @UiThread
    public void registerRealmListener() {
        realm = FrameworkApp.getRealm(getContext());
        realm.addChangeListener(realmChangeListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-adds the listener that onDetachedFromWindow removed, but only while the Realm is
        // still open.
        if (realm != null && !realm.isClosed()) {
            realm.addChangeListener(realmChangeListener);
        }
        // Restarts auto-scroll with the same 2-second delay refresh uses, after clearing any tick
        // still queued.
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 2000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the auto-scroll loop and the Realm subscription while detached, so neither runs
        // against a view that is off screen.
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        if (realm != null && !realm.isClosed()) {
            realm.removeChangeListener(realmChangeListener);
        }
        super.onDetachedFromWindow();
    }
}

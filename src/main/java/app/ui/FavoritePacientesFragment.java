/*
 * Shows the current user's favourite items of one object type and company, read live from Realm,
 * and lets each row run its default action or toggle its favourite star. onStart opens the Realm,
 * registers a change listener and queries the favourites, and every later Realm change calls
 * buildList again. The star toggles write to that same Realm, so the list refreshes through the
 * listener without an explicit reload. buildList wraps the results in a single Group and hands it
 * to a TemplateSection adapter, but only once onListagemResponse has stored a page template.
 * onStop removes the listener and closes the Realm opened in onStart.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ActionAdapter;
import app.patientlist.TemplateSection;
import app.util.ResultDispatcher;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pacientes_favoritos)
public class FavoritePacientesFragment extends Fragment
{
    @App
    public FrameworkApp app;
    @Bean
    public Utils_ utils;
    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public TextViewPlus emptyResultText;
    /**
     * Set in onStart and closed in onStop; the star toggle writes through it, so it is only usable
     * between those two calls.
     */
    public Realm realm;
    /**
     * Fires after any commit on this Realm, including the fragment's own favourite writes, and
     * rebuilds the whole list each time.
     */
    public RealmChangeListener realmChangeListener = new RealmChangeListener() {
        @Override
        public void onChange(Object element) {
            buildList();
        }
    };
    @Bean
    public AppPrefsCripto_ appPrefs;
    /**
     * Live query results that Realm updates in place, so buildList re-reading them after a change
     * sees the added or removed favourites.
     */
    public RealmResults<Item> favoriteItems;
    /**
     * Supplies the template for the adapter; stays null until onListagemResponse stores a page,
     * and buildList sets no adapter while it is null.
     */
    public PageContentDTO pageContent;
    public CompanyInfo companyInfo;
    /**
     * Read from the arguments when the views are bound, then replaced in onStart; it is stamped on
     * each item newly marked as favourite, so the onStart query can find that item.
     */
    public String tipoObjeto;
    public GroupListAdapter.ItemActionListener actionClickListener = new GroupListAdapter.ItemActionListener() {

        // Runs the item's default action, where actionDefault is an index into the item's action
        // list. Locked items, items without actions and items without a default do nothing, and an
        // index at or past the end shows a toast. Example: with 2 actions, default 1 runs the
        // second action and default 2 gives the toast.
        @Override
        public void onItemAction(Item item, BaseItemHolder holder) {
            try {
                if (item.getActions() != null && item.getActions().size() > 0 && item.getActionDefault() != null && !item.isLocked()) {
                    if (item.getActions().size() <= (item.getActionDefault() != null ? item.getActionDefault() : 0)) {
                        utils.showToast(getString(R.string.action_default_notfound), true);
                    } else {
                        ActionRealm actionRealm = (item.getActions().get(item.getActionDefault()));
                        ActionDTO actionDTO = actionRealm.getDTO();
                        // The DTO builds a click listener bound to this item, which is invoked
                        // directly with the row view as if that row had been clicked.
                        View.OnClickListener listener = actionDTO.getListener(getContext(), item);
                        listener.onClick(holder.itemView);
                    }
                }
            } catch (Exception e) {
                // Any failure while resolving or running the action is only printed, so the tap
                // has no visible effect.
                e.printStackTrace();
            }
        }
    };
    public ResultDispatcher itemSelectionHandler = new ResultDispatcher(this, 6);
    public GroupListAdapter.ItemActionListener favoriteClickListener = new GroupListAdapter.ItemActionListener() {

        // Toggles the star. Unfavouriting deletes every stored copy matching id, user and company.
        // Favouriting stamps the current user, object type and company on the item and copies it
        // into Realm. The row icon is changed here, while the list itself is rebuilt by
        // realmChangeListener after the commit.
        @Override
        public void onItemAction(Item item, BaseItemHolder holder) {
            try {
                if (item.getIsFavorite()) {
                    holder.leftText.setText(getString(R.string.icon_star_empty));
                    holder.leftText.setTextColor(getResources().getColor(R.color.cinza_inativo));

                    // Items shown here come from favoriteItems and are managed, and Realm allows
                    // changes to managed objects only inside a write transaction, hence the flag
                    // is set after beginTransaction.
                    realm.beginTransaction();
                    item.setIsFavorite(false);
                    RealmQuery<Item> query = realm.where(Item.class);
                    // Matching on all three keys removes only this user's copy for this company;
                    // when nothing matches, deleteAllFromRealm removes nothing.
                    query.equalTo("id", item.getId());
                    query.equalTo("userId", item.getUserId());
                    query.equalTo("companyId", item.getCompanyId());
                    RealmResults<Item> itemRemove = query.findAll();
                    itemRemove.deleteAllFromRealm();

                    realm.commitTransaction();
                } else {
                    holder.leftText.setText(getString(R.string.icon_star_full));
                    holder.leftText.setTextColor(getResources().getColor(R.color.favorite_yellow));

                    // The fields are set before the transaction opens, which Realm accepts only
                    // for an object it does not manage; copyToRealm then stores a copy carrying
                    // these values.
                    item.setIsFavorite(true);
                    item.setUserId(FrameworkApp.getCurrentUserId());
                    item.setTipoObjeto(tipoObjeto);
                    item.setCompanyId(NewMenuPrincipalActivity.currentCompany.getId());
                    realm.beginTransaction();
                    realm.copyToRealm(item);
                    realm.commitTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public final void onStart() {
        super.onStart();

        // Opened on every start so that each start pairs with the close in onStop.
        realm = FrameworkApp.getRealm(getContext());
        realm.addChangeListener(realmChangeListener);

        // The static object type of the last favourite action replaces the tipoObjeto read from the arguments.
        tipoObjeto = ContentListFragment.lastFilterValue;

        try {
            RealmQuery<Item> query = realm.where(Item.class);
            query.equalTo("tipoObjeto", tipoObjeto);
            query.equalTo("isFavorite", true);
            query.equalTo("userId", FrameworkApp.getCurrentUserId());
            // Stays empty when the current company cannot be read, so the query then matches only
            // items stored with an empty company id instead of failing.
            String companyId = "";
            try
            {
                companyId = NewMenuPrincipalActivity.currentCompany.getId();
            } catch (Exception e){ /* não faz nada */ }
            query.equalTo("companyId", companyId);

            favoriteItems = query.findAll();

            buildList();
        } catch(Exception e){
            // Any failure building the query leaves favoriteItems unset and shows a
            // user-identification error instead of a list.
            utils.showToast(getString(R.string.msg_erro_identificar_user), false);
        }
    }

    /**
     * Stores the page template for later buildList calls and does not rebuild the list itself; a
     * null response is ignored. A failure reading the page opens an error message screen and
     * finishes the host activity.
     */
    public final void onListagemResponse(ListagemResponseGenericDTO responseDTO) {
        if (responseDTO != null) {
            try {
                pageContent = responseDTO.getPageContent();
            } catch (Exception e) {
                // The extras configure a one-button error screen with a generic error message,
                // with the left button text left empty.
                Intent intent = new Intent(getActivity(), MensagemActivity_.class);
                intent.putExtra("titulo", getString(R.string.msg_erro));
                intent.putExtra("textoEsquerdo", "");
                intent.putExtra("textoDireito", getString(R.string.bt_ok));
                intent.putExtra("typeMessage", "error");
                intent.putExtra("icon", "e954");
                intent.putExtra("action_direito", 456);
                intent.putExtra("action_esquerdo", 321);
                intent.putExtra("mensagem", getString(R.string.msg_erro_generico));
                startActivity(intent);
                e.getMessage();
                getActivity().finish();
            }
        }
    }

    /**
     *  Monta a lista de itens e de grupos.
     **/
    public final void buildList() {
        // Realm changes can arrive after the fragment is detached, when getString and the
        // adapter's activity are unavailable, so it returns early.
        if (getActivity() == null) {
            return;
        }
        Group group = new Group();
        group.setItemsList(new Item[] {});
        // subList over the whole results gives a plain List view of all favourites, used for the
        // size check and the array copy.
        List<Item> itens = favoriteItems.subList(0, favoriteItems.size());

        if (itens.size() == 0) {
            emptyResultText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyResultText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The empty array only fixes the element type; toArray allocates a new array of the
            // list's size, so 3 favourites give an Item[3].
            group.setItemsList(itens.toArray(group.getItemsList()));

            // All favourites go into one group, so the template renders them as a single section.
            ArrayList<Group> groups = new ArrayList<Group>(Collections.singletonList(group));

            if (pageContent != null) {
                // The three listeners route row taps, selection and star taps back to this
                // fragment; a new adapter is created on every rebuild.
                TemplateSection templateSection = new TemplateSection(
                        pageContent.getTemplate(), groups, this.getActivity(), -1, actionClickListener,
                        itemSelectionHandler, favoriteClickListener, "favorite" , companyInfo, null);

                recyclerView.setAdapter(templateSection);
            }
        }
    }

    /**
     * Static, so the last shown popup stays reachable outside this instance; each showActionsPopup
     * call replaces it.
     */
    public static PopupWindow popupWindow;

    /**
     * Lists all of the item's actions in a drop-down anchored at the row's right text. The list is
     * filled only when actionDefault (0 when null) is a valid index; otherwise a toast is shown
     * and the popup still opens, empty. Example: 3 actions with default 1 list all 3, and 0
     * actions give the toast.
     */
    public final void showActionsPopup(Item itemAtual, BaseItemHolder holder) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupLayout = layoutInflater.inflate(R.layout.popup_layout, null);

        popupWindow = new PopupWindow(popupLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ArrayList<ActionDTO> actions = new ArrayList<>();
        try {
            int size = itemAtual.getActions().size();
            int defaultValue = itemAtual.getActionDefault() != null ? itemAtual.getActionDefault() : 0;

            if (size <= defaultValue) {
                utils.showToast(getString(R.string.action_default_notfound), true);
            } else {
                for (int i = 0; i < itemAtual.getActions().size(); i++) {
                    actions.add(itemAtual.getActions().get(i).getDTO());
                }
            }

        } catch ( Exception e) {
            // A failure here, such as an item without an action list, is printed and also leaves
            // the popup empty.
            e.printStackTrace();
        }

        ActionAdapter actionAdapter = new ActionAdapter(getContext(), actions);
        RecyclerView rvListItem = (RecyclerView) popupLayout.findViewById(R.id.rv_popup_list);

        rvListItem.setHasFixedSize(true);
        rvListItem.setLayoutManager(new LinearLayoutManager(getContext()));
        rvListItem.setAdapter(actionAdapter);

        popupWindow.setAnimationStyle(R.style.AnimationResize);
        // A background drawable is set because PopupWindow relies on one to dismiss on outside
        // touches, which setOutsideTouchable enables.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The popup covers its anchor instead of opening below it.
        popupWindow.setOverlapAnchor(true);

        // Converts 16dp to pixels for the current screen, giving 32px at density 2.0.
        popupWindow.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        popupWindow.showAsDropDown(holder.rightText);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The realm is this thread's shared instance, kept open elsewhere: closing it leaves the
        // listener on it, so the listener added in onStart is removed first.
        realm.removeChangeListener(realmChangeListener);
        realm.close();
    }
}

/*
 * Builds a GroupView and binds its child views in code. The constructor installs a notifier and
 * obtains the Utils_ and AppPrefsCripto_ instances. create then calls onFinishInflate, which
 * inflates fragment_conteudo_group into the view and fires the notifier. onViewChanged finds the
 * children, sets up the RecyclerView, applies the collapsed height and refreshes the content.
 * applyAdapter, requestContentLayout and registerRealmListener hand the parent's work to the UI
 * thread.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.list.GroupListAdapter;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import br.com.bradafen.model.ws.Item;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupView2 extends GroupView implements HasViews, OnViewChangedListener {
  /**
   * Keeps a later onFinishInflate call, from create or from the framework, from inflating the
   * layout a second time.
   */
  public boolean inflated = false;

  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public GroupView2(Context context, Group group, boolean isSection, CompanyInfo companyInfo,
      List groups, boolean canSort, RealmResults<Item> searchRealm, String searchQuery,
      PageContentDTO settings, GroupListAdapter.HeaderCallback callback) {
    super(context, group, isSection, companyInfo, groups, canSort, searchRealm, searchQuery, settings, callback);
    // This is the same swap as in the fragments: listeners registered during construction go to
    // viewNotifier, and then the previous notifier comes back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    FrameworkApp_ app = FrameworkApp_.INSTANCE;
    utils = Utils_.getInstance_(getContext(), null);
    AppPrefsCripto_.getInstance_(getContext(), null);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static GroupView2 create(Context context, Group group, boolean isSection,
      CompanyInfo companyInfo, List groups, boolean canSort, RealmResults<Item> realm,
      String query, PageContentDTO data, GroupListAdapter.HeaderCallback callback) {
    GroupView2 view = new GroupView2(context, group, isSection, companyInfo, groups, canSort, realm, query, data, callback);
    // A view built in code gets no onFinishInflate from an inflater, so create calls it to inflate
    // the content layout and bind the views; a view made with new alone stays empty.
    view.onFinishInflate();
    return view;
  }

  @Override
  public void applyAdapter() {
    // UiThreadExecutor with an empty id and a zero delay runs the parent's applyAdapter on the UI
    // thread, whichever thread calls this.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
      GroupView2.super.applyAdapter();
      }
    }, 0L);
  }

  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      // Inflating with this as root attaches the layout's children to this view before the
      // notifier looks them up.
      View.inflate(getContext(), R.layout.fragment_conteudo_group, this);
      viewNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void requestContentLayout() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
      GroupView2.super.requestContentLayout();
      }
    }, 0L);
  }

  @Override
  public void registerRealmListener() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
      GroupView2.super.registerRealmListener();
      }
    }, 0L);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = hasViews.internalFindViewById(R.id.rv_content);
    headerLayout = hasViews.internalFindViewById(R.id.head);
    titleView = hasViews.internalFindViewById(R.id.title);
    subtitleView = hasViews.internalFindViewById(R.id.subtitle);
    contentLayout = hasViews.internalFindViewById(R.id.rl_conteudo_grupo);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
    // The collapsed dimension replaces the content layout's height only when the group says it
    // starts collapsed; with a null group the layout's own height stays.
    if (group != null && group.getStartsCollapsed()) {
      contentLayout.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen.height_collapsed));
    }
    // a group with its own items is shown as a single-entry list
    boolean singleGroup = true;
    if (group != null && group.getItemsList() != null) {
      // The singleton list is copied into an ArrayList so groups stays mutable, which
      // Collections.singletonList alone is not.
      groups = new ArrayList<>(Collections.singletonList(group));
    } else {
      singleGroup = false;
    }
    List<Section> sectionList = sections;
    // For example, with no sections and a group that has its own items, refresh(true) is called;
    // with at least one section, or with no group items, refresh(false) is called.
    refresh(sectionList == null || sectionList.size() <= 0 ? singleGroup : false);
    updateFavorites();

  }
}

/*
 * Renders a paged listing response into a vertical container as group views, history charts or
 * section views, and asks its host for further pages as the user scrolls. applyResponse renders on
 * the calling thread. It picks the page content, looks up favourites in Realm, marks items that
 * have offline answers, then posts renderGroupsTask, which adds the groups one at a time. loadPage
 * does similar work on a background thread, sending view insertion to the UI thread and merging a
 * continuing group into the last GroupView. setupFragment runs after the views are bound: it finds
 * the source of the first response among the activity's fragments and wires pull-to-refresh.
 * hasMorePages, pageNumber and contentIndex are shared by both render paths and by checkLoadMore,
 * which sends the next-page request.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.ConteudoActivity;
import br.com.bradafen.gui.ContentListActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.ParameterRealm;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import carousel.ActionClickListener;
import app.ui.list.GroupListAdapter;
import app.listeners2.ChipRemovalRunnable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

@EFragment(R.layout.fragment_conteudo)
public class ContentListFragment extends Fragment implements GroupListAdapter.HeaderCallback {
    /**
     * Outer scroll view; onStart attaches the scroll listener that drives the load-more checks to
     * it.
     */
    @ViewById
    public NestedScrollView scrollContainer;
    /**
     * Pull-to-refresh wrapper; its refreshing flag also works as a busy flag, because
     * checkLoadMore does nothing while it is set.
     */
    @ViewById
    public SwipeRefreshLayoutPlus refreshLayout;
    @ViewById
    public RecyclerView recyclerView;
    /**
     * Label shown while groups are being rendered; only setHeaderVisible changes it.
     */
    @ViewById
    public TextViewPlus statusLabel;
    /**
     * Receives every header, group view and chart in insertion order; the header click toggle
     * depends on each header being directly followed by its content view.
     */
    @ViewById
    public LinearLayout groupContainer;
    /**
     * Shows the server's message when a response carries no page content.
     */
    @ViewById
    public TextViewPlus messageView;
    @Bean
    public Utils_ utils;
    public boolean refreshed = false;
    /**
     * Content being rendered: the entry of the response's content list at contentIndex, or the
     * response's page content itself when there is no content list.
     */
    public PageContentDTO pageContent;
    /**
     * In applyResponse this is a copy of the group array; loadPage overwrites it with the groups
     * of the last GroupView to decide whether an incoming group continues it.
     */
    public ArrayList groups;
    /**
     * Sections from the most recent section response; every GroupView2.create call receives it,
     * null or not.
     */
    public ArrayList sections;
    public boolean loaded;
    /**
     * Starts true; cleared when a response has one page or no content, and cleared by
     * checkLoadMore before each request so one scroll cannot send the same page twice.
     */
    public boolean hasMorePages = true;
    /**
     * Starts at 1, is incremented just before each next-page request and is reset to 1 by the
     * refresh listeners.
     */
    public long pageNumber = 1;
    /**
     * Opened only when a favourite action is found, and closed in onStop.
     */
    public Realm realm;
    public CompanyInfo companyInfo;
    public String objectType;
    public boolean favorite;
    /**
     * Favourite Item rows matching objectType, the current user and the current company; handed to
     * each group view.
     */
    public RealmResults<Item> items;
    /**
     * Static, so it is shared by every instance and keeps the object type of the last favourite
     * query made by any of them.
     */
    public static String lastFilterValue;
    /**
     * Cursor for renderGroupsTask; it is reset to 0 before the task is first posted and advanced
     * once per run.
     */
    public int groupIndex = 0;
    /**
     * Index into the response's content list, taken from the "position" argument.
     */
    public int contentIndex;
    public String tabName;
    /**
     * Static snapshot of the fragment manager's list from the last setupFragment call.
     */
    public static List<Fragment> fragmentStack;
    /**
     * Left at the index of the fragment that matched in setupFragment, or at the last index when
     * none matched.
     */
    public static int currentTabIndex;
    public String title;
    /**
     * Registered on realm whenever a favourite query opens it; its onChange does nothing.
     */
    public ContentChangeListener contentChangeListener = new ContentChangeListener();
    public ActionDTO action;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


    /**
     * Bound to the looper of the thread that constructs the fragment; loadPage uses it to run view
     * work there from its background thread.
     */
    public Handler handler = new Handler();
    /**
     * Renders one group per run and re-posts itself 100 ms later while groups remain, spreading
     * view creation over several frames. With three groups it runs at 0, 100 and 200 ms; after the
     * third run groupIndex is 3, which is not below the length, so it stops.
     */
    public Runnable renderGroupsTask = new Runnable() {
        @Override
        public final void run() {
            try{
                // The bounds check lets an empty or exhausted group list fall through to the
                // increment without adding views.
                if(pageContent.getGroupList() != null && pageContent.getGroupList().length > 0 && pageContent.getGroupList().length > groupIndex) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("companyInfo", companyInfo);
                    extras.putInt("position", groupIndex);
                    extras.putBoolean("isHasGroupBy", pageContent.isHasGroupBy());

                    // A group with no template of its own inherits the page template, before both
                    // the carousel check and GroupView2.create read it.
                    if(pageContent.getGroupList()[groupIndex].getTemplate() == null) {
                        pageContent.getGroupList()[groupIndex].setTemplate(pageContent.getTemplate());
                    }

                    // Becomes true when a separate header is added, and then GroupView2 gets false
                    // for its group-by flag instead of the page's flag.
                    boolean hasGroupBy = false;
                    if (pageContent != null && pageContent.isHasGroupBy() && pageContent.getGroupList()[groupIndex].getTemplate() != null) {
                        // Only these five carousel templates get a collapsible header from
                        // createGroupHeader, and only when the page groups by. Other templates are
                        // passed the page's group-by flag.
                        if(pageContent.getGroupList()[groupIndex].getTemplate().equalsIgnoreCase("carousel-a") ||
                                pageContent.getGroupList()[groupIndex].getTemplate().equalsIgnoreCase("carousel-b") ||
                                pageContent.getGroupList()[groupIndex].getTemplate().equalsIgnoreCase("carousel-c") ||
                                pageContent.getGroupList()[groupIndex].getTemplate().equalsIgnoreCase("carousel-d") ||
                                pageContent.getGroupList()[groupIndex].getTemplate().equalsIgnoreCase("carousel-d-full")) {

                            hasGroupBy = true;
                            View header = createGroupHeader(pageContent.getGroupList()[groupIndex]);
                            if (header != null) {
                                groupContainer.addView(header);
                            }
                        }
                    }

                    // A group with no items adds no view but still advances groupIndex.
                    if(pageContent.getGroupList()[groupIndex] != null && pageContent.getGroupList()[groupIndex].getItemsList() != null && pageContent.getGroupList()[groupIndex].getItemsList().length > 0) {
                        GroupView2 groupView = GroupView2.create(getActivity(), pageContent.getGroupList()[groupIndex], hasGroupBy ? false : pageContent.isHasGroupBy(), companyInfo, sections, favorite, items, objectType, pageContent, ContentListFragment.this);
                        groupContainer.addView(groupView);

                        // Any total other than 1, including 0, keeps paging enabled.
                        if (pageContent.getTotalPages() != 1) {
                            hasMorePages = true;
                        } else {
                            hasMorePages = false;
                        }

                        groupContainer.invalidate();
                    }
                }

                // The length check happens after the increment, so the last group is rendered
                // without posting one more run.
                groupIndex++;
                if (pageContent.getGroupList().length > groupIndex) {
                    handler.postDelayed(this, 100);
                }

                // Runs after every group, including the first, so the status label shown by
                // applyResponse is hidden once the first run ends.
                setHeaderVisible(false);
                System.gc();
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Runs on each start, replacing the scroll listener; scrollContainer must already be injected.
     */
    @Override
    public final void onStart() {
        super.onStart();

        scrollContainer.setOnScrollChangeListener(new FragmentScrollListener(this));
    }

    /**
     * Renders a response on the calling thread. It chooses paging state and pageContent, sets up
     * the favourite query and offline marks, sets the background colour, and then takes the first
     * of three render modes that has data: groups, history or sections.
     */
    public final void applyResponse(ListagemResponseGenericDTO response) {
        refreshLayout.setEnabled(true);
        refreshed = true;

        // A single-page response stops paging here; the other cases are decided further down.
        if (response != null && response.getPageContent() != null && response.getPageContent().getTotalPages() == 1) {
            hasMorePages = false;
        }

        // With no page content, the message view shows the server's HTML message if there is one,
        // and the refresh spinner is left unchanged because it is only cleared in the branch
        // below.
        if (response == null || response.getPageContent() == null) {
            hasMorePages = false;
            messageView.setVisibility(View.VISIBLE);
            try {
                if (response != null && response.getPageResult() != null && response.getPageResult().getMessage() != null) {
                    messageView.setText(Html.fromHtml(response.getPageResult().getMessage()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            messageView.setVisibility(View.GONE);
            if (response.getPageSections() != null && response.getPageSections().getActions() != null) {
                // Any action named "favorite" sets favourite mode; nothing in this method sets it
                // back to false.
                for (ActionDTO actionDTO : response.getPageSections().getActions()) {
                    if (actionDTO.getName() != null && actionDTO.getName().equalsIgnoreCase("favorite")) {
                        favorite = true;
                    }
                }
            }

            // When a content list exists, contentIndex must be within its length; an out-of-range
            // index throws out of applyResponse, since this line is not inside a try.
            if (response.getPageContent().getContentList() != null && response.getPageContent().getContentList().length > 0) {
                pageContent = response.getPageContent().getContentList()[contentIndex];
            } else if (response.getPageContent() != null) {
                pageContent = response.getPageContent();
            }

            pageContent.getTotalPages();

            if (pageContent != null && pageContent.getGroupList() != null && pageContent.getGroupList().length > 0) {
                // Copies the group array into a mutable list.
                groups = new ArrayList(Arrays.asList(pageContent.getGroupList()));
            }

            if (response.getPageSections() != null) {
                if (response.getPageSections() != null) {
                    try {
                        if (response.getPageSections().getActions() != null) {
                            // For each favourite action, opens Realm and queries Item rows whose
                            // tipoObjeto equals the action's first parameter value, filtered by
                            // the current user and company. A null action name throws into the
                            // outer catch and ends this loop.
                            for (ActionDTO act : response.getPageSections().getActions()) {
                                if (act.getName().equalsIgnoreCase("favorite")) {
                                    realm = FrameworkApp.getRealm(this.getContext());
                                    realm.addChangeListener(contentChangeListener);

                                    try {
                                        objectType = act.getFirstParameter().getValue();

                                        lastFilterValue = objectType;
                                        if (objectType != null) {
                                            RealmQuery<Item> query = realm.where(Item.class);
                                            query.equalTo("tipoObjeto", objectType);
                                            query.equalTo("userId", FrameworkApp.getCurrentUserId());

                                            String companyId = "";
                                            try {
                                                // If reading the current company throws, the
                                                // exception is ignored and the query still runs with
                                                // the default value set just above.
                                                companyId = NewMenuPrincipalActivity.currentCompany.getId();
                                            } catch (Exception e) {
                                            }

                                            query.equalTo("companyId", companyId);
                                            items = query.findAll();
                                        }
                                    } catch (Exception e) {
                                        utils.showToast(this.getContext().getString(R.string.msg_erro_identificar_user), false);
                                    }
                                }
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            // Uses the page's background colour, or "#CCC" when none is given.
            if (response.getPageContent().getBackground() != null) {
                groupContainer.setBackgroundColor(Utils.parseColor(response.getPageContent().getBackground()));
            } else {
                groupContainer.setBackgroundColor(Utils.parseColor("#CCC"));
            }

            try {
                // When the company allows offline use, items in groups with template "a" are
                // marked as having an offline answer if the MD5 of their "formParameters"
                // parameter value equals any stored answer hash. A null companyInfo throws into
                // the catch and skips the marking.
                if (companyInfo.getEnableOffline()) {
                    if (pageContent != null && pageContent.getGroupList() != null && pageContent.getGroupList().length > 0) {
                        List<String> hashlist = FormDinamicoEmbarcadoAnswersRealm.getListHashFormParameters(FrameworkApp.getRealm(getContext()), FrameworkApp.currentUser.getUserId(), companyInfo.getId());

                        if (hashlist != null && hashlist.size() > 0) {

                            for (int indexGroiup = 0; indexGroiup < pageContent.getGroupList().length; indexGroiup++) {
                                Group group = pageContent.getGroupList()[indexGroiup];
                                //Apenas template A para valicar se temos alguma resposta offline do item em  questÃ£o
                                if (group.getTemplate() != null && group.getTemplate().equalsIgnoreCase("a")) {
                                    if (group.itemsList != null && group.itemsList.length > 0) {
                                        for (Item item : group.itemsList) {
                                            if (item.getActions() != null && item.getActions().size() > 0) {
                                                for (ActionRealm actionRealm : item.getActions()) {
                                                    if (actionRealm != null && actionRealm.getParameters() != null && actionRealm.getParameters().size() > 0) {
                                                        for (ParameterRealm parameterRealm : actionRealm.getParameters()) {
                                                            if (parameterRealm != null && parameterRealm.getTitle() != null && parameterRealm.getTitle().equalsIgnoreCase("formParameters") &&
                                                                    parameterRealm.getValue() != null) {
                                                                for (String hash : hashlist) {
                                                                    if (hash.equals(Utils.generateHashMD5(parameterRealm.getValue()))) {
                                                                        item.setHasOfflineAnswer(true);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The render modes are tried in priority order: groups first, then history, then
            // sections. Only one of them runs.
            if (pageContent != null && pageContent.getGroupList() != null && pageContent.getGroupList().length > 0) {
                setHeaderVisible(true);
                // Posting instead of running inline lets this method finish, and the refresh
                // spinner is cleared, before the first group is built.
                groupIndex = 0;
                handler.post(renderGroupsTask);
            } else if (pageContent != null && pageContent.getHistoryList() != null && pageContent.getHistoryList().length > 0) {
                // Only the first history entry decides paging. It stays on when that entry has
                // results and the total page count is not 1.
                ArrayList histories = new ArrayList(Collections.singletonList(pageContent.getHistoryList()[0]));

                if (histories.size() > 0 && ((HistoryItem) histories.get(0)).getResultList().length > 0 && response.getPageContent().getTotalPages() != 1) {
                    hasMorePages = true;
                } else {
                    hasMorePages = false;
                }

                // title keeps a value set earlier by loadPage; the page title is used only when
                // none was set.
                if (title == null && pageContent.getTitle() != null) {
                    title = pageContent.getTitle();
                }

                String graficType = null;
                // The template is upper-cased, so "linha" and "LINHA" both match; a null template
                // becomes an empty string, which matches no chart type and adds nothing.
                if (pageContent.getTemplate() != null) {
                    graficType = pageContent.getTemplate().toUpperCase();
                } else {
                    graficType = "";
                }

                // "LISTA" and the three chart types build a LabGraphView the same way; any other
                // template adds no view.
                if(graficType.equals("LISTA")){
                    LabGraphView graph = new LabGraphView(getContext());
                    // The graph is created in code and not inflated from XML, so its
                    // finish-inflate setup is called by hand before loadItems.
                    graph.onFinishInflate();
                    graph.loadItems(pageContent.getHistoryList(), graficType, title == null ? "" : title);
                    groupContainer.addView(graph);
                }
                if (graficType.equals("LINHA") || graficType.equals("BARRA") || graficType.equals("PIZZA")) {

                    LabGraphView graph = new LabGraphView(getContext());
                    graph.onFinishInflate();
                    graph.loadItems(pageContent.getHistoryList(), graficType, title == null ? "" : title);
                    groupContainer.addView(graph);
                }

            } else if (pageContent != null && pageContent.getSectionList() != null && pageContent.getSectionList().length > 0) {
                // Sections are rendered as a single GroupView2 with a null group, which holds all
                // of them.
                sections = new ArrayList(Arrays.asList(pageContent.getSectionList()));
                GroupView2 groupView = GroupView2.create(getContext(), null, pageContent.isHasGroupBy(), companyInfo, sections, favorite, items, objectType, pageContent, this);
                groupContainer.addView(groupView);
            }

            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sends the next-page request when not refreshing and paging is still on. The host to call is
     * found by scanning the activity's fragments. Because a failed check clears hasMorePages, and
     * later checks require it, only the first fragment in the list can trigger a request.
     */
    public final void checkLoadMore() {
        if (!refreshLayout.isRefreshing() && hasMorePages) {

            try {
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    // The count is rebuilt for every fragment, but it always comes from this
                    // fragment's pageContent.
                    int count = 0;

                    if(pageContent != null && pageContent.getGroupList() != null) {
                        for(int ind = 0; ind < pageContent.getGroupList().length; ind++) {
                            // Adds up the child items of every group; a group whose child item
                            // list is null throws into the catch below.
                            int groupSize = pageContent.getGroupList()[ind].getChildItemList().size();
                            count += groupSize;
                        }
                    }

                    if(pageContent != null && pageContent.getSectionList() != null) {
                        for(int ind = 0; ind < pageContent.getSectionList().length; ind++) {
                            if(pageContent.getSectionList()[ind].getSections() != null) {
                                // For each section, the count is set to its subsection length and
                                // then doubled. Subsection lengths 3 and then 5 give 6 and then
                                // 10, so the last section with subsections decides the result and
                                // replaces any group count.
                                count = pageContent.getSectionList()[ind].getSections().length;
                            }

                            count += count;
                        }
                    }

                    // The two page-count tests together mean the total must be exactly 0; a
                    // request also needs at least one counted item.
                    if (pageContent != null && pageContent.getTotalPages() > -1 && pageContent.getTotalPages() == 0 && count > 0 && hasMorePages) {
                        refreshLayout.setRefreshing(true);
                        // A ContentFragment2 host loads the next page itself; a
                        // ContentListFragment entry passes the page number to its activity
                        // instead, depending on the activity type.
                        if (fragments.get(i) instanceof ContentFragment2) {
                            pageNumber++;
                            ((ContentFragment2) fragments.get(i)).loadPage(pageNumber);
                            hasMorePages = false;
                            return;
                        } else if (fragments.get(i) instanceof ContentListFragment) {
                            pageNumber++;
                            // contentIndex is taken from the arguments of the matched fragment,
                            // which may be this fragment.
                            contentIndex = fragments.get(i).getArguments().getInt("position");
                            if (getActivity() instanceof ContentListActivity) {
                                ((ContentListActivity) fragments.get(i).getActivity()).reauthenticate(pageNumber);
                            } else if (getActivity() instanceof ConteudoActivity) {
                                ((ConteudoActivity) fragments.get(i).getActivity()).loadNextPage(pageNumber);
                            }
                            hasMorePages = false;
                            return;
                        }
                    } else {
                        hasMorePages = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the fragment to its data source. It reads companyInfo and configures the refresh
     * layout and list, then scans the activity's fragments. The first ContentFragment2, or the
     * first ContentListFragment whose activity is a known host, supplies the initial response and
     * the refresh action. getArguments() must be non-null on the first line, even though it is
     * checked further down.
     */
    public final void setupFragment() {
        companyInfo = (CompanyInfo)getArguments().getSerializable("companyInfo");

        refreshLayout.setEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.verde_04, R.color.verde_02);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        if (getArguments() != null) {
            // A "nomeTab" argument switches the source to a tab filtered by title in
            // ContentListActivity; with the other hosts it renders an empty response.
            tabName = getArguments().getString("nomeTab");
        }

        try {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            fragmentStack = fragments;
            for (int i = 0; i < fragments.size(); i++) {
                currentTabIndex = i;
                if (fragments.get(i) instanceof ContentFragment2) {
                    contentIndex = getArguments().getInt("position");
                    if (tabName != null) {
                        // applyResponse(null) shows the message view without any text and turns
                        // paging off.
                        applyResponse(null);
                    } else {
                        applyResponse(((ContentFragment2) fragments.get(i)).lastResponse);
                    }

                    // applyResponse enabled refresh; it is disabled again here, so the listener
                    // below only fires if something re-enables the layout.
                    refreshLayout.setEnabled(false);
                    // A final copy of the loop index, so the anonymous listener can capture it.
                    final int index = i;
                    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public final void onRefresh() {
                            // Refresh starts again from page 1 with paging on, and then asks the
                            // ContentFragment2 to reload.
                            refreshLayout.setRefreshing(true);
                            pageNumber = 1;
                            hasMorePages = true;

                            ((ContentFragment2) fragments.get(index)).refreshPage();
                        }
                    });
                    return;
                } else if (fragments.get(i) instanceof ContentListFragment) {
                    contentIndex = getArguments().getInt("position");

                    if (getActivity() instanceof ContentListActivity) {
                        // A tab name selects the listing filtered by that title; otherwise the
                        // activity's cached listing is rendered.
                        if (tabName != null)
                            applyResponse(((ContentListActivity) fragments.get(i).getActivity()).filterContentByTitle(tabName));
                        else
                            applyResponse(((ContentListActivity) fragments.get(i).getActivity()).cachedListing);
                        final int index = i;
                        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public final void onRefresh() {
                                refreshLayout.setRefreshing(true);
                                pageNumber = 1;
                                hasMorePages = true;
                                ((ContentListActivity) fragments.get(index).getActivity()).refreshContent();
                            }
                        });
                        // Returning here means only the first matching fragment configures this
                        // one; a ContentListFragment under any other activity lets the loop go on.
                        return;
                    } else if (getActivity() instanceof ConteudoActivity) {
                        contentIndex = getArguments().getInt("position");

                        // When loaded is true the initial listing is not rendered again, but the
                        // refresh listener is still installed.
                        if (!loaded) {

                            if (tabName != null)
                                applyResponse(null);
                            else
                                applyResponse(((ConteudoActivity) fragments.get(i).getActivity()).initialListing);
                        }

                        refreshLayout.setEnabled(true);

                        // Under ConteudoActivity the paging state is reset after the initial
                        // render. This overrides whatever applyResponse decided from the
                        // response's page count.
                        pageNumber = 1;
                        hasMorePages = true;
                        final int index = i;
                        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public final void onRefresh() {
                                // Unlike the other two hosts, this refresh does not reset
                                // pageNumber or hasMorePages itself; the reset happens once above.
                                refreshLayout.setRefreshing(true);
                                ((ConteudoActivity) fragments.get(index).getActivity()).refreshContent();
                            }
                        });
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called during scrolling: if the last view in groupContainer has any part on screen, it runs
     * checkLoadMore.
     */
    public final void checkLastVisible() {
        if (scrollContainer.getChildAt(scrollContainer.getChildCount() - 1) != null) {

            /** CODIGO INUTIL :/ **/
            Rect scrollBounds = new Rect();
            scrollContainer.getChildAt(0).getHitRect(scrollBounds);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            /** CODIGO INUTIL :/ **/

            View lastVisibleChild = groupContainer.getChildAt(groupContainer.getChildCount() - 1);
            Rect scrollViewVisibleRect = new Rect();

            // getLocalVisibleRect below overwrites this rect with the child's own visible area;
            // only the boolean it returns is used.
            scrollContainer.getHitRect(scrollViewVisibleRect);

            boolean isVisible = lastVisibleChild.getLocalVisibleRect(scrollViewVisibleRect);
            if (isVisible) {
                checkLoadMore();
            }
        }
    }

    /**
     * Builds a collapsible header for a group, or returns null when the group or its title is
     * missing. Colours come from the page first and are then overridden by the group's own. The
     * caller must add the view to groupContainer.
     */
    public final View createGroupHeader(final Group group) {

        if(group == null || group.getTitle() == null ) {
            return null;
        }

        // Inflated with groupContainer as parent for layout parameters but not attached, so the
        // caller decides where it goes.
        final View groupHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_padrao, groupContainer, false);

        // The tag is the container's child count now, which is the index the header gets if it is
        // added next. With 4 existing children it is tagged 4 and its group view should be child
        // 5.
        groupHeaderView.setTag(groupContainer.getChildCount());

        final TextViewPlus status = (TextViewPlus) groupHeaderView.findViewById(R.id.tv_arrow);
        // The arrow starts at 0 degrees, which matches the collapsed state used by the click
        // toggle.
        status.setRotation(0);

        final TextView headerTitle = (TextViewPlus) groupHeaderView.findViewById(R.id.field_title);
        final TextViewPlus headerOptions = (TextViewPlus) groupHeaderView.findViewById(R.id.tv_options);

        try {
            // Page-level background and text colour apply first; blank strings are skipped so they
            // are not passed to parseColor.
            if (pageContent != null && pageContent.getBackground() != null && !pageContent.getBackground().isEmpty()) {
                groupHeaderView.setBackgroundColor(Utils.parseColor(pageContent.getBackground()));
            }

            if (pageContent != null && pageContent.getColor() != null && !pageContent.getColor().isEmpty()) {
                String colorStr = pageContent.getColor();

                if(headerOptions != null) {
                    headerOptions.setTextColor(Utils.parseColor(colorStr));
                }

                status.setTextColor(Utils.parseColor(colorStr));

                if(headerTitle != null) {
                    headerTitle.setTextColor(Utils.parseColor(colorStr));
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        headerTitle.setText(group.getTitle());

        // With more than one action the options field shows the vertical-dots icon; with exactly
        // one it shows that action's icon. Clicks go to ActionClickListener along with the group.
        if (headerOptions != null && group.getActions() != null && group.getActions().size() > 0) {
            if(group.getActions() == null) {
                headerOptions.setVisibility(View.GONE);
            }

            for (int ind = 0; ind < group.getActions().size(); ind++) {
                if(group.getActions() != null && group.getActions().size()> 1) {
                    headerOptions.setText(headerOptions.getResources().getString(R.string.icon_dots_v));
                }

                if(group.getActions() != null && group.getActions().size() == 1 ) {
                    headerOptions.setText(((ActionDTO) group.getActions().get(ind)).getIcon(getContext(), false));
                }
            }

            headerOptions.setOnClickListener(new ActionClickListener(2, this, group));
        }

        // Group-level colours come after the page colours, so they take precedence.
        if (group.getBackground() != null && !group.getBackground().isEmpty()) {
            groupHeaderView.setBackgroundColor(Utils.parseColor(group.getBackground()));
        }

        if (group.getColor() != null && !group.getColor().isEmpty()) {
            headerTitle.setTextColor(Utils.parseColor(group.getColor()));
            status.setTextColor(Utils.parseColor(group.getColor()));
            if(headerOptions != null) {
                headerOptions.setTextColor(Utils.parseColor(group.getColor()));
            }
        }

        groupHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Recovers the header's container index from the tag set at creation.
                int index = Integer.valueOf(view.getTag().toString());

                View arrow = view.findViewById(R.id.tv_arrow);

                // The group's content view sits right after its header
                try {
                    // Toggles the view right after the header and sets the arrow to 180 degrees
                    // when expanded or 0 when collapsed; a missing following child throws and is
                    // ignored.
                    if(groupContainer.getChildAt(index + 1).getVisibility() == View.VISIBLE) {
                        groupContainer.getChildAt(index + 1).setVisibility(View.GONE);
                        arrow.setRotation(0);
                    } else {
                        groupContainer.getChildAt(index + 1).setVisibility(View.VISIBLE);
                        arrow.setRotation(180);
                    }
                }catch (Exception e) {
                }

                // Plays a half-turn around the arrow's centre on every click; fillAfter keeps the
                // final frame once the 200 ms animation ends.
                Animation a = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                a.setDuration(200);

                a.setFillAfter(true);

                view.findViewById(R.id.tv_arrow).startAnimation(a);
            }
        });

        return groupHeaderView;
    }

    @UiThread
    public void showLoading() {

    }

    @UiThread
    public void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Lets background code add views: AndroidAnnotations runs the body on the UI thread.
     */
    @UiThread
    public void addGroupView(View view) {
        groupContainer.addView(view);
    }

    /**
     * Removes every header, group view and chart, as the start of an append-mode render.
     */
    @UiThread
    public void clearGroups() {
        groupContainer.removeAllViews();
    }

    /**
     * Runs on a background thread through AndroidAnnotations. It follows the same selection as
     * applyResponse, but views are built here and inserted on the UI thread. When not appending, a
     * group whose title matches the last group of the existing GroupView is merged into it as
     * extra items. appendContent replaces the current content instead of adding to it.
     */
    @Background
    public void loadPage(ListagemResponseGenericDTO response, boolean creatingFragment, String contentType, boolean appendContent, String tabName) {
        try {
            // The content type label is kept in title, and applyResponse later uses it as the
            // chart title.
            this.title = contentType;

            if (appendContent) {
                showLoading();
            }

            hideRefresh();

            // A single-page response stops paging; a response without content also stops it below.
            if (response != null && response.getPageContent() != null && response.getPageContent().getTotalPages() == 1) {
                hasMorePages = false;
            }

            if (response == null || response.getPageContent() == null) {
                hasMorePages = false;
                // While the fragment is still being created, the message view is not made visible,
                // though its text is still set.
                if (!creatingFragment) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (messageView != null)
                                messageView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                try {
                    if (response != null && response.getPageResult() != null) {
                        // The HTML is converted on the background thread, and only setText is
                        // posted to the UI thread.
                        final CharSequence messageText = Html.fromHtml(response.getPageResult().getMessage());
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (messageView != null)
                                    messageView.setText(messageText);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Erro pagina ou mensagem
            } else {
                // The page content is picked just as in applyResponse; contentIndex must fit the
                // content list, and an out-of-range value ends up in the final catch.
                if (response.getPageContent() != null && response.getPageContent().getContentList() != null && response.getPageContent().getContentList().length > 0) {
                    pageContent = response.getPageContent().getContentList()[contentIndex];
                } else if (response.getPageContent() != null) {
                    pageContent = response.getPageContent();
                }

                if (messageView != null) {
                    if (appendContent) {
                        // In append mode an empty group list hands the tab name to
                        // ChipRemovalRunnable on the UI thread.
                        if (response.getPageContent().getGroupList() != null && response.getPageContent().getGroupList().length == 0) {
                            getActivity().runOnUiThread(new ChipRemovalRunnable(1, tabName, this));
                        } else {
                            getActivity().runOnUiThread(new androidx.activity.b_2(this, 8));
                        }
                    } else {
                        getActivity().runOnUiThread(new androidx.activity.h(this, 10));
                    }
                }

                // This branch handles responses that carry a content list; the next branch handles
                // plain page content with groups.
                if (response.getPageContent() != null && response.getPageContent().getContentList() != null && pageContent != null && pageContent.getGroupList() != null) {

                    if (appendContent) {
                        // Append mode clears the container first, so the new groups replace the
                        // old ones.
                        clearGroups();
                    }

                    // hasMorePages is reassigned for each group, so the last group decides. With
                    // groups of 5 and then 0 items and 3 total pages, it becomes true and then
                    // false.
                    for (int ind = 0; ind < pageContent.getGroupList().length; ind++) {
                        ArrayList groups = new ArrayList(Collections.singletonList(pageContent.getGroupList()[ind]));

                        if (groups.size() > 0 && ((Group) groups.get(0)).getItemsList().length > 0 && response.getPageContent().getTotalPages() != 1) {
                            hasMorePages = true;
                        } else {
                            hasMorePages = false;
                        }


                        // When the last child is a GroupView, its groups become the reference for
                        // the continuation check below.
                        if (groupContainer.getChildAt(groupContainer.getChildCount() - 1) != null && groupContainer.getChildAt(groupContainer.getChildCount() - 1) instanceof GroupView) {
                            this.groups = ((GroupView) groupContainer.getChildAt(groupContainer.getChildCount() - 1)).groups;
                        }

                        // Merges a group continuing across pages: if the last existing group has
                        // the same title, ignoring case, its items are appended to that GroupView
                        // instead of creating a new view. This is skipped in append mode.
                        if (this.groups != null && ((Group) this.groups.get(this.groups.size() - 1)).getTitle() != null && ((Group) this.groups.get(this.groups.size() - 1)).getTitle().equalsIgnoreCase(((Group) groups.get(0)).getTitle()) && !appendContent) {
                            Item[] itemss = ((Group) groups.get(0)).getItemsList();

                            ((GroupView) groupContainer.getChildAt(groupContainer.getChildCount() - 1)).appendItems(itemss);
                        } else {
                            if (appendContent) {

                                // The group inherits the page template when it has none, before
                                // GroupView2 reads it.
                                if (pageContent.getGroupList()[ind].getTemplate() == null) {
                                    pageContent.getGroupList()[ind].setTemplate(pageContent.getTemplate());
                                }

                                GroupView2 groupView = GroupView2.create(getContext(), pageContent.getGroupList()[ind], pageContent.isHasGroupBy(), companyInfo, sections, favorite, items, objectType, pageContent, this);
                                addGroupView(groupView);
                            } else {

                                if (pageContent.getGroupList()[ind].getTemplate() == null) {
                                    pageContent.getGroupList()[ind].setTemplate(pageContent.getTemplate());
                                }
                                GroupView2 groupView = GroupView2.create(getContext(), pageContent.getGroupList()[ind], pageContent.isHasGroupBy(), companyInfo, sections, favorite, items, objectType, pageContent, this);

                                addGroupView(groupView);
                            }
                        }
                    }


                    // An empty group list in append mode clears whatever is still shown.
                    if (pageContent.getGroupList().length == 0 && appendContent) {
                        if (groupContainer != null && groupContainer.getChildAt(groupContainer.getChildCount() - 1) != null) {
                            clearGroups();
                        }
                    }
                } else if (pageContent != null && pageContent.getGroupList() != null) {


                    for (int ind = 0; ind < pageContent.getGroupList().length; ind++) {
                        ArrayList groups = new ArrayList(Collections.singletonList(pageContent.getGroupList()[ind]));

                        if (groups.size() > 0 && ((Group) groups.get(0)).getItemsList().length > 0 && response.getPageContent().getTotalPages() != 1) {
                            hasMorePages = true;
                        } else {
                            hasMorePages = false;
                        }

                        // The same continuation check as above, for responses without a content
                        // list.
                        if (groupContainer.getChildAt(groupContainer.getChildCount() - 1) instanceof GroupView) {
                            this.groups = ((GroupView) groupContainer.getChildAt(groupContainer.getChildCount() - 1)).groups;
                        }

                        if (!appendContent && this.groups != null && ((Group) this.groups.get(this.groups.size() - 1)).getTitle() != null && ((Group) this.groups.get(this.groups.size() - 1)).getTitle().equalsIgnoreCase(((Group) groups.get(0)).getTitle())) {
                            Item[] itemss = ((Group) groups.get(0)).getItemsList();

                            ((GroupView) groupContainer.getChildAt(groupContainer.getChildCount() - 1)).appendItems(itemss);
                        } else {
                            // In append mode the last GroupView's items are replaced by this
                            // group's items instead of adding a view; a last child that is not a
                            // GroupView throws into the final catch.
                            if (appendContent && (GroupView) groupContainer.getChildAt(groupContainer.getChildCount() - 1) != null) {

                                Item[] itemss = ((Group) groups.get(0)).getItemsList();
                                ((GroupView) groupContainer.getChildAt(groupContainer.getChildCount() - 1)).setItems(itemss);
                            } else if (pageContent != null) {


                                // The group inherits the template first, so the carousel check
                                // below sees the page template.
                                if (pageContent.getGroupList()[ind].getTemplate() == null) {
                                    pageContent.getGroupList()[ind].setTemplate(pageContent.getTemplate());
                                }

                                if (pageContent != null && pageContent.isHasGroupBy() && pageContent.getGroupList()[ind] != null && pageContent.getGroupList()[ind].getTemplate() != null) {
                                    if(pageContent.getGroupList()[ind].getTemplate().equalsIgnoreCase("carousel-a") ||
                                            pageContent.getGroupList()[ind].getTemplate().equalsIgnoreCase("carousel-b") ||
                                            pageContent.getGroupList()[ind].getTemplate().equalsIgnoreCase("carousel-c") ||
                                            pageContent.getGroupList()[ind].getTemplate().equalsIgnoreCase("carousel-d") ||
                                            pageContent.getGroupList()[ind].getTemplate().equalsIgnoreCase("carousel-d-full") ) {
                                        final Group headerGroup = pageContent.getGroupList()[ind];
                                        // Header inflation is posted to the handler, because
                                        // createGroupHeader reads and tags with groupContainer's
                                        // child count at the moment it runs.
                                        handler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                View header = createGroupHeader(headerGroup);
                                                if (header != null) {
                                                    groupContainer.addView(header);
                                                }
                                            }
                                        });
                                    }
                                }



                                if (pageContent.getGroupList()[ind].getTemplate() == null) {
                                    pageContent.getGroupList()[ind].setTemplate(pageContent.getTemplate());
                                }

                                GroupView2 groupView = GroupView2.create(getContext(), pageContent.getGroupList()[ind], pageContent.isHasGroupBy(), companyInfo, sections, favorite, items, objectType, pageContent, this);
                                addGroupView(groupView);
                            }
                        }

                    }

                    // An empty group list in append mode empties the last GroupView by giving it
                    // null items.
                    if (pageContent.getGroupList().length == 0 && appendContent) {
                        if ((GroupView) groupContainer.getChildAt(groupContainer.getChildCount() - 1) != null) {

                            ((GroupView) groupContainer.getChildAt(groupContainer.getChildCount() - 1)).setItems(null);

                        }

                    }

                }

                // Only the first history entry decides paging, as in applyResponse.
                if (pageContent != null && pageContent.getHistoryList() != null && pageContent.getHistoryList().length > 0) {
                    ArrayList histories = new ArrayList(Collections.singletonList(pageContent.getHistoryList()[0]));

                    if (histories.size() > 0 && ((HistoryItem) histories.get(0)).getResultList().length > 0 && response.getPageContent().getTotalPages() != 1) {
                        hasMorePages = true;
                    } else {
                        hasMorePages = false;
                    }

                    // When no content type was passed, the page title becomes the chart title.
                    if (contentType == null && pageContent.getTitle() != null) {
                        contentType = pageContent.getTitle();
                    }

                    // Unlike applyResponse, the template is upper-cased without a null check; a
                    // null template throws into the final catch and no chart is added.
                    String graficType = pageContent.getTemplate().toUpperCase();

                    if(graficType.equals("LISTA")){
                        LabGraphView graph = new LabGraphView(getContext());

                        graph.onFinishInflate();
                        graph.loadItems(pageContent.getHistoryList(), graficType, contentType == null ? "" : contentType);
                        addGroupView(graph);
                    }

                    // The three chart types are built the same way as "LISTA"; the template string
                    // is passed on to choose the chart.
                    if (graficType.equals("LINHA") || graficType.equals("BARRA") || graficType.equals("PIZZA")) {

                        LabGraphView graph = new LabGraphView(getContext());

                        graph.onFinishInflate();
                        graph.loadItems(pageContent.getHistoryList(), graficType, contentType == null ? "" : contentType);

                        addGroupView(graph);
                    }
                } else if (pageContent != null && pageContent.getSectionList() != null) {
                    // An empty section list adds nothing; otherwise all sections go into one
                    // GroupView2 built with a null group.
                    if (pageContent.getSectionList().length > 0) {
                        sections = new ArrayList(Arrays.asList(pageContent.getSectionList()));
                        GroupView2 groupView = GroupView2.create(getContext(), null, pageContent.isHasGroupBy(), companyInfo, sections, favorite, items, objectType, pageContent, this);
                        addGroupView(groupView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the Realm instance opened for the favourite query; the field keeps the closed
     * instance until applyResponse opens a new one.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (realm != null) {
            realm.close();
        }
    }

    /**
     * When visible, the label uses the company colour only if that colour is light; a dark or
     * missing colour falls back to white.
     */
    public final void setHeaderVisible(boolean visible) {
        if (visible) {
            if (companyInfo != null && companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor())))
                statusLabel.setTextColor(Utils.parseColor(companyInfo.getColor()));
            else
                statusLabel.setTextColor(getResources().getColor(R.color.white));
            statusLabel.setVisibility(View.VISIBLE);
        } else {
            statusLabel.setVisibility(View.GONE);
        }
    }
}

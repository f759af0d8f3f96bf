/*
 * Hosts a page of server-driven content and builds its header, navigation bar, search bar, tabs
 * and footer from the listing response. loadPageContent, loadPage and refreshPage build a request
 * path and call pageService, and loadForm fetches a dynamic form, with this fragment set as the
 * connection handler. onConnectionSuccess branches on the response type and code to render the
 * page, cache a form or resume a pending request after re-authentication, and onConnectionError
 * maps HTTP codes to dialogs, retries or closing the activity. The pendingRequest field holds a
 * code set by each request, read after authentication to decide what to reload.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.adapters.ActivityTabPagerAdapter;
import app.remote.SyncRequestHandler;
import crypto.CryptoUtils;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import app.ui.widgets.PageHeaderViewImpl;
import app.ui.widgets.PageHeaderViewLayout;
import app.ui.widgets.SearchBarView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.PageSearchDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.WarningDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.RealmQuery;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.actv_conteudo)
public class ContentFragment2 extends Fragment implements ConnectionHandler {
	/**
	 * Static, so every instance of this fragment shares one stack; goBack pops its last entry.
	 */
	public static ArrayList<String> navigationStack = new ArrayList<String>();
	public io.realm.u_2 realm;
	@App
	public FrameworkApp app;

	public String pageTitle;
	public String pagePath;
	public String queryString;

	@ViewById
	public AppHeaderView navigationView;

	@ViewById
	public LinearLayout tabsContainer;
	@ViewById
	public LinearLayout favoritesLayout;
	@ViewById
	public LinearLayout headerContainer;

	@ViewById
	public CustomViewPager contentPager;
	@ViewById
	public SwipeRefreshLayoutPlus swipeRefresh;
	@ViewById
	public SearchBarView searchView;
	@ViewById
	public LoadingView loadingView;
	@ViewById
	public LinearLayout loadingLayout;
	@ViewById
	public LinearLayout errorLayout;
	@ViewById
	public ButtonPlus leftButton;
	@ViewById
	public ButtonPlus rightButton;
	@ViewById
	public LinearLayout footerLayout;
	@ViewById
	public FrameLayout floatingContainer;

	@Bean
	public EndPointPrefsCripto_ endPointPrefs;

	@Bean
	public AppPrefsCripto_ appPrefs;
	@Bean
	public SyncRequestHandler pageService;



	/**
	 * Listing DTOs; lastResponse is set from each full (non-search) page load and handed to
	 * navigationView, and onActivityResult checks it for null to tell whether any page was ever
	 * shown.
	 */
	public ListagemResponseGenericDTO listResponse;
	public ActivityTabPagerAdapter pagerAdapter;

	public CompanyInfo companyInfo;
	@ViewById
	public TextViewPlus titleText;
	public ListagemResponseGenericDTO lastResponse;
	public WarningDTO warning;

	public Button tabButton;
	public Button selectedTab;
	/**
	 * Set at the end of both connection callbacks; goBack does nothing until it is true.
	 */
	public boolean loaded;
	/**
	 * Current page number from the last page content, read by refreshPage to pick between the list
	 * call (0) and the paged call.
	 */
	public int currentPage;
	/**
	 * When true, a listing result is routed into the first tab's ContentListFragment instead of
	 * rebuilding the whole page.
	 */
	public boolean isSearch;

	/**
	 * Holds 645 for page loads, 789 for form loads or 3253 after a 401 while logged out; the
	 * authentication and local-login branches of onConnectionSuccess read it to replay the
	 * matching request.
	 */
	public int pendingRequest;
	public ActionDTO pendingAction;
	public String pendingForm;

	/**
	 * Form id taken from the right navigation action, kept so the form can be requested again
	 * after re-authentication.
	 */
	public String initialSearchFormId;
	public String pageKey;
	/**
	 * Page asked for by the last paged request; after re-authentication a value above 1 replays
	 * loadPage, 1 replays loadPageContent.
	 */
	public long requestedPage;

	/**
	 * initialSearchFormId starts as an empty string so the equals("") checks in
	 * onConnectionSuccess cannot throw before any form id is found.
	 */
	public ContentFragment2() {
		loaded = false;
		lastResponse = null;
		isSearch = false;
		pendingRequest = 0;
		initialSearchFormId="";
	}

	/**
	 * Registered in the field initializer because registerForActivityResult must be called before
	 * the fragment reaches the created state.
	 */
	public androidx.activity.result.ActivityResultLauncher<String> formLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), result -> {

	});

	/**
	 * Fills the pager adapter and the tab strip; setupPager must create pagerAdapter first, since
	 * every branch here calls it.
	 */
	public final void buildTabs(ActionDTO[] actions, PageContentDTO pageContent) {
		// A null actions array means the tabs come from the page content list, one per entry.
		if(actions== null){
			// Existing tab buttons, pager views and adapter tabs are cleared only in this branch
			// and only when the strip already has children.
			if(tabsContainer.getChildCount() > 0){
				tabsContainer.removeAllViews();
				pagerAdapter.viewPager.removeAllViews();
				pagerAdapter.tabs.clear();
			}

			Bundle bundle;
			if(pageContent != null && pageContent.getContentList() != null){
				if(pageContent.getContentList().length > 0){
					tabsContainer.setVisibility(View.VISIBLE);
					tabsContainer.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.weight = 1;

					// Each button gets the entry index as its id and as its string tag, and the
					// bundle carries the same index as "position"; for three entries the tags are
					// "0", "1", "2".
					for (int i = 0; i < pageContent.getContentList().length; i++) {
						bundle = new Bundle();
						bundle.putSerializable("companyInfo", companyInfo);
						bundle.putString("TAG", "conteudoFragment");
						bundle.putInt("position", i);
						tabButton = new Button(getActivity());
						tabButton.setId(i);
						String tag = String.valueOf(i);
						tabButton.setTag(tag);
						tabButton.setText(pageContent.getContentList()[i].getTitle());
						tabButton.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));

						tabButton.setTextColor(getResources().getColor(R.color.white));
						tabButton.setOnClickListener(tabClickListener);
						tabButton.setLayoutParams(params);

						// This second setTextColor replaces the white set above, using the company
						// base font color or "#FFF" when none is set.
						tabButton.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null?companyInfo.getColorBaseFont():"#FFF"));
						tabsContainer.addView(tabButton);

						pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment.class);

						// Only the first button is styled as selected when the strip is built.
						if (i == 0) {
							selectTab(tabButton);
						}
					}
				}
				else{
					// Empty content list: a single list tab with no tab buttons, and the favorites
					// bar hidden.
					bundle = new Bundle();
					bundle.putSerializable("companyInfo", companyInfo);
					bundle.putString("TAG", "conteudoFragment");
					favoritesLayout.setVisibility(View.GONE);
					pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment.class);
				}
			}
			else{
				// No content or no content list: the same single list tab as the empty case.
				bundle = new Bundle();
				bundle.putSerializable("companyInfo", companyInfo);
				bundle.putString("TAG", "conteudoFragment");
				favoritesLayout.setVisibility(View.GONE);
				pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment.class);
			}
		}
		else if (actions.length > 1) {

			// More than one action gives a list tab and a favorites tab; both receive this same
			// bundle, including the filter value from ContentListFragment.lastFilterValue. An
			// array of exactly one action adds no tab here.
			Bundle bundle = new Bundle();
			bundle.putSerializable("companyInfo", companyInfo);
			bundle.putString("TAG", "conteudoFragment");
			bundle.putString("tipoObjeto", ContentListFragment.lastFilterValue);

			pagerAdapter.addTab(bundle,
					getString(R.string.lb_lista_caps),
					ContentFragment.class);

			favoritesLayout.setVisibility(View.VISIBLE);

			pagerAdapter.addTab(bundle,
					this.getString(R.string.lb_favoritos_caps),
					FavoritePatientsFragment2.class);
		}
	}
	/**
	 * Shared by every tab button built in buildTabs; restyles the strip and moves the pager to the
	 * clicked tab.
	 */
	public OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
				default
						:
					break;
			}
			selectedTab = (Button)view;
			selectTab(leftButton);
			selectTab(view);
			// The tag holds the tab index as a string, so tag "2" shows pager item 2.
			contentPager.setCurrentItem(Integer.parseInt((String)view.getTag()));
			selectedTab.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont()!=null?companyInfo.getColorBaseFont():"#FFF"));
		}
	};

	/**
	 * Template "A" or "B" (case ignored) picks the header view class; any other template adds
	 * nothing, and a null header hides the container.
	 */
	public final void addHeader(PageHeaderDTO pageHeader) {
		if (pageHeader != null) {
			if (pageHeader.getTemplate() != null) {
				if (pageHeader.getTemplate().equalsIgnoreCase("B")) {

					// onFinishInflate is called by hand because the view is built in code, not
					// inflated, before setPageHeader fills it.
					PageHeaderViewImpl header = new PageHeaderViewImpl(getContext());
					header.onFinishInflate();
					header.setPageHeader(pageHeader);
					headerContainer.addView(header);
				}

				if (pageHeader.getTemplate().equalsIgnoreCase("A")) {

					PageHeaderViewLayout header = new PageHeaderViewLayout(getContext());
					header.onFinishInflate();
					header.setPageHeader(pageHeader);
					headerContainer.addView(header);
				}
			}
		} else {
			headerContainer.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Without navigation data the bar is hidden and the screen is tracked by its resource name;
	 * otherwise the bar gets its company, prefs, response and path before setPageNavigation
	 * renders it.
	 */
	public final void showNavigation(PageNavigationDTO pageNavigation) {
		if (pageNavigation == null) {
			navigationView.setVisibility(View.GONE);
			app.trackScreenRes(R.string.ConteudoActivity);

		} else {

			navigationView.company = companyInfo;
			navigationView.prefs = appPrefs;
			navigationView.pageData = lastResponse;
			navigationView.currentPath = pageTitle;
			navigationView.setPageNavigation(pageNavigation);
			// The tracked name gets "::" plus the navigation title only when the title view exists
			// and its text is not empty.
			app.trackScreen(getString(R.string.ConteudoActivity) + (navigationView.titleView != null && !navigationView.titleView.getText().toString().isEmpty()?("::" + navigationView.titleView.getText().toString()):""));
		}
	}

	/**
	 * All failures are caught and printed, so a missing view or color never stops a request from
	 * going out.
	 */
	public final void setLoading(boolean show) {
		try {
			if (show) {
				loadingLayout.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
				loadingView.setVisibility(View.VISIBLE);
				try {

					// On a light company color the loader uses that color; on a dark one it uses
					// white and the title text turns white.
					if (!Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
						Utils.loadingBackgroundColor(getActivity(),loadingView, companyInfo.getColor());
					} else {
						Utils.loadingBackgroundColor(getActivity(),loadingView, "#FFFFFF");
						titleText.setTextColor(getResources().getColor(R.color.white));
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				loadingLayout.setVisibility(View.VISIBLE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the loader and requests the form; with a null formId only the loader is shown and no
	 * request is made.
	 */
	public final void loadForm(String formId) {

		try {
			setLoading(true);

			if (formId != null) {
				String formVersionHash = null;
				// The cached form's hash, or null when no cached copy exists, is sent with the
				// request.
				RealmQuery<FormDinamicoRealm> query = FrameworkApp.getRealm(getContext()).where(FormDinamicoRealm.class);
				query.equalTo("formId", formId);
				FormDinamicoRealm realmForm = query.findFirst();

				if (realmForm != null) {
					formVersionHash = realmForm.getHash();
				}

				pageService.setHandler(this);
				// Marks the outstanding request as a form load, so 400 and 404 errors skip their
				// dialogs and re-authentication can replay it.
				pendingRequest = 789;
				pageService.getDynamicForm(formId, companyInfo.getId(), formVersionHash, this.pageKey, this.endPointPrefs.getAccess_token());
			}
		} catch (Exception exexption) {
			exexption.printStackTrace();
		}

	}
	/**
	 * Makes the pager visible, builds a new adapter for it and passes the actions or content list
	 * to buildTabs.
	 */
	public final void setupPager(Section section, PageContentDTO pageContent ) {

		contentPager.setVisibility(View.VISIBLE);

		if(section != null){
			// With sections the offscreen limit is one less than the action count, so two actions
			// keep one neighbour page alive.
			contentPager.setOffscreenPageLimit(section.getActions().length - 1);
			try {
				pagerAdapter = new ActivityTabPagerAdapter(getActivity(), this.contentPager);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			buildTabs(section.getActions(), pageContent);
		}
		else {
			// Without sections the limit is the content list length, or 1 when the list is null or
			// empty.
			int count = 1;

			if(pageContent != null && pageContent.getContentList() != null && pageContent.getContentList().length > 0){
				count = pageContent.getContentList().length;
			}

			contentPager.setOffscreenPageLimit(count);

			try {
				pagerAdapter = new ActivityTabPagerAdapter(getActivity(), this.contentPager);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			buildTabs(null, pageContent);
		}
	}

	/**
	 * Every child of tabsContainer is cast to Button, so the strip must hold only buttons; a null
	 * argument just resets all tabs.
	 */
	public final void selectTab(View button){
		//reset all buttons style
		for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
			Button child = (Button)this.tabsContainer.getChildAt(i);
			child.setTextColor(getResources().getColor(R.color.semi_translucid_white));
			child.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
		}

		//set current button style
		if (button != null) {
			button.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
			((Button)button).setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null?companyInfo.getColorBaseFont():"#FFF"));
		}
	}

	/*METODOS DO PROPRIO FRAGMENT*/
	
	public final void loadPage(long pageNumber) {
		// Paged loads count as searches, so the result is passed to the first tab instead of
		// rebuilding the page.
		isSearch = true;

		try {
			requestedPage = pageNumber;
			pendingRequest = 645;
			pageService.fetchPagedIntegration(pagePath, pageNumber, endPointPrefs.getUsuario(),
					endPointPrefs.getSenha(), companyInfo.getId(),endPointPrefs.getAccess_token());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

		/**
		 * Always asks for page 1 and clears the refresh spinner before the call returns; isSearch
		 * is cleared only after the request is issued without an exception.
		 */
		public final void refreshPage() {
			try {
				requestedPage = 1;
				pendingRequest = 645;
				swipeRefresh.setRefreshing(false);

				// A currentPage of 0 means the page was not paged, so the plain list call is used.
				if (currentPage == 0) {
					pageService.fetchIntegrationList(pagePath, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), false, companyInfo.getId(),endPointPrefs.getAccess_token());
				} else {
					pageService.fetchPagedIntegration(pagePath, 1, endPointPrefs.getUsuario(),
							endPointPrefs.getSenha(), companyInfo.getId(),endPointPrefs.getAccess_token());
				}
				isSearch = false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}


		/**
		 * Rebuilds pagePath from title, query string and keywords, then asks for the first page.
		 */
		public final void loadPageContent(String keywords) {
			setLoading(true);
			pageService.setHandler(this);
			pagePath = "";

			if (pageTitle != null) {
				pagePath += pageTitle;
			}

			// A null, empty or URL-bearing query string is appended as is; any other is appended
			// after the "|?|" separator. With title "p", query "a=1" and keywords "k" the path
			// becomes "p|?|a=1k".
			if ((this.queryString == null) || (this.queryString.equals(""))
					|| (this.queryString.contains("http://"))
					|| (this.queryString.contains("https://"))) {
				if (queryString != null)
					pagePath += queryString;
			} else {
				pagePath += "|?|";
				pagePath += queryString;
			}

			// Set before the request so a later re-authentication replays a page load.
			pendingRequest = 645;

			if (keywords != null) {
				pagePath += keywords;
			}

			try {
				requestedPage = 1;

				// An empty path (no title, query or keywords) sends no request, leaving the loader
				// visible.
				if (!pagePath.isEmpty()) {
					pageService.fetchIntegrationList(pagePath, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), false, companyInfo.getId(),endPointPrefs.getAccess_token());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}


	/**
	 * Hides the loader, leaves the page through goBack and then shows the no-connection dialog.
	 */
	@Override
	public final void onNoConnection() {
		setLoading(false);


		
		goBack();

		
		Utils.errorMessage(this.getActivity(), "",
				getString(R.string.msg_erro),
				getString(R.string.msg_aparelho_sem_conexao),
				getString(R.string.bt_ok), "", false);
	}

	/**
	 * Starts the form screen in search mode with request code 465, which onActivityResult checks.
	 */
	public final void openFormActivity(FormDinamicoDTO form){

		FormDinamicoActivity_.intent(this)
				.companyInfo(companyInfo)
				.queryString(queryString)
				.formulario(form)
				.isPesquisa(true)
				.startForResult(465);
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Se o resultado de um formulario foi OK aqui, ou seja, finalizou um preenchimento de formulario
		if (requestCode == 465 && this.getActivity().RESULT_OK == resultCode) {
			navigationView.setVisibility(View.GONE);
			favoritesLayout.setVisibility(View.GONE);
			contentPager.setVisibility(View.GONE);
			isSearch = false;

			// The form returns the new query string, and the page is reloaded from scratch with
			// it.
			queryString = data.getStringExtra("queryString");
			try {
				loadPageContent(null);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			} else if (requestCode == 465 && this.getActivity().RESULT_CANCELED == resultCode && lastResponse == null) {
				// Cancelling the form when no page has ever loaded closes the activity, since
				// nothing would be shown.
				this.getActivity().finish();
			}





		// Result code 6 triggers a refresh whatever the request code.
		if (resultCode == 6) {
			swipeRefresh.setRefreshing(true);
			refreshPage();
		}
	}

	/**
	 * Branches on the response type first and on the response code second; nothing but the final
	 * flag and error-layout updates runs once the fragment is detached.
	 */
	@Override
	public final void onConnectionSuccess(int requestCode, int responseCode,
									Object object) {
		Utils.checkFlagCredenciamentoRecente(isSearch);

		// isAdded guards every view and getActivity access inside, since callbacks can arrive
		// after the fragment is detached.
		if (isAdded()) {
			FormDinamicoNewResponseDTO formulario = null;
			String searchFormId = null;

			if (object instanceof FormDinamicoNewResponseDTO) {

				formulario = (FormDinamicoNewResponseDTO)object;
				FormDinamicoRealm form = new FormDinamicoRealm(formulario.getResult(), formulario.getHash(), companyInfo.getId());

				// The form is stored by copyToRealmOrUpdate inside an explicit transaction, so a
				// stored form with the same key is overwritten.
				realm = FrameworkApp.getRealm(getContext());
				realm.beginTransaction();
				realm.copyToRealmOrUpdate(form);
				realm.commitTransaction();

				// The form screen opens only when pendingForm is set; otherwise the form is just
				// cached.
				if (pendingForm != null) {
					openFormActivity(formulario.getResult());
				}
				setLoading(false);
			}
			else if (object instanceof ListagemResponseGenericDTO && responseCode != 202 && responseCode != 206) {
				// Listing responses with code 202 or 206 are handled by the branches further down,
				// not here.
				ListagemResponseGenericDTO result = (ListagemResponseGenericDTO)object;
				Utils.saveLoginLocal(result, getContext());

				if (isSearch) {
					// Search results go to the first adapter item, which must be a
					// ContentListFragment.
					ContentListFragment fragment = (ContentListFragment)this.pagerAdapter.getItem(0);
					fragment.loadPage(result, true, this.navigationView.titleView.getText().toString(),false, null);
				} else {
					showNavigation(result.getPageNavigation());
					addHeader(result.getPageHeader());
					PageSearchDTO search = result.getPageSearch();

					//carregar barra de pesquisa apenas se for o primeiro carregamento da pagina
					if (search != null) {
						try {
							if (search.getBackground() != null && !search.getBackground().isEmpty()) {
								this.searchView.background.setBackgroundColor(Utils.parseColor(search.getBackground()));
							}

							if (search.getColor() != null && !search.getColor().isEmpty()) {
								this.searchView.firstLabel.setTextColor(Utils.parseColor(search.getColor()));
							}

							// A search type of "auto" gets no click listener on the first label;
							// any other non-null type does.
							if (search.getSearchType() != null && !search.getSearchType().equalsIgnoreCase("auto")) {
								this.searchView.firstLabel.setOnClickListener(new PageSearchClickListener(this, search));
							}

							if (search.getColor() != null && !search.getColor().isEmpty()) {
								this.searchView.secondLabel.setTextColor(Utils.parseColor(search.getColor()));
							}

							// A new TextWatcher is added on every full load; earlier ones are not
							// removed.
							this.searchView.secondLabel.setOnClickListener(new SearchClearListener(this));

							if (search.getHint() != null && !search.getHint().isEmpty()) {
								this.searchView.searchField.setHint(search.getHint());
							}

							this.searchView.searchField.addTextChangedListener(new SearchTextWatcher(this, search));
							searchView.setVisibility(View.VISIBLE);
						}
						catch (Exception exc) {
							exc.printStackTrace();
						}
					}
					else {
						searchView.setVisibility(View.GONE);
					}

					// A reload type of "always" sets FrameworkApp.termsFlag, which makes a later
					// 202 response trigger refreshPage.
					if (result.getPageReload() != null) {
						if (result.getPageReload().getType().equals("always")) {
							swipeRefresh.setRefreshing(false);
							FrameworkApp.termsFlag = true;
						} else {
							FrameworkApp.termsFlag = false;
						}
					}

					if(result.getPageContent() != null){
						result.getPageContent().getTemplate();
					}

					if(result.getPageContent() != null){
						currentPage = (int)result.getPageContent().getCurrentPage();
					}

					// Stored before setupPager so showNavigation on later loads and
					// onActivityResult can see it.
					lastResponse = result;
					setupPager(result.getPageSections(), result.getPageContent());

					PageNavigationDTO pageNav = result.getPageNavigation();

					if(pageNav != null){
						if(pageNav.getRight() != null){
							if(pageNav.getRight().getActions() != null && pageNav.getRight().getActions().length >= 1){
								// Only the first right action is scanned; with several
								// "initialSearchForm" parameters the last one wins, and any
								// "querystring" parameter is overwritten with the current
								// queryString.
								for(ParameterDTO param : pageNav.getRight().getActions()[0].getParameters()){
									if(param.getTitle() != null && param.getTitle().equalsIgnoreCase("initialSearchForm")){
										searchFormId = param.getValue();
									}

									if(param.getTitle() != null && param.getTitle().equalsIgnoreCase("querystring")){
										param.setValue(queryString);
									}
								}

								// A found form id triggers a form request and is kept for replay
								// after re-authentication.
								if(searchFormId != null){
									loadForm(searchFormId);
									initialSearchFormId = searchFormId;
								}
							}
						}
					}
				}




				// The footer is built after both search and full loads whenever it has at least
				// one action.
				if (result.getPageFooter() != null && result.getPageFooter().getActions() != null && result.getPageFooter().getActions().length > 0) {
					try {
						footerLayout.setVisibility(View.VISIBLE);
						ActionDTO.getFloatingButtonGroup(getActivity(), footerLayout, result.getPageFooter().getActions(), floatingContainer, this.companyInfo.getColor(), true, getActivity(),companyInfo.getColorBaseFont());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			else if (object instanceof ListagemResponseGenericDTO && responseCode == 202) {
				// The boolean passed tells whether this page's title equals the path of
				// FrameworkApp.clickAction, and is false when either is null or the title is
				// empty.
				this.app.handleListagemResult(object, this.getActivity(), this.pageTitle != null && !this.pageTitle
						.isEmpty() && FrameworkApp.clickAction != null && FrameworkApp.clickAction.getPath() != null && this.pageTitle.equals(FrameworkApp.clickAction.getPath()));

				// termsFlag is set by a previous page response with reload type "always".
				if (FrameworkApp.termsFlag) {
					swipeRefresh.setRefreshing(true);
					refreshPage();
				}
			}
			else if (object instanceof AutenticacaoResponseGenericDTO) {
				// Saves the new credentials, then replays the request named by pendingRequest.
				AutenticacaoResponseGenericDTO authResponse = (AutenticacaoResponseGenericDTO)object;
				FrameworkApp.saveAuthentication(authResponse);

				try {
					this.appPrefs.setUserId(authResponse.userId);
					this.appPrefs.setToken(authResponse.access_token);

					// A form load is replayed only when an initial search form id was captured.
					if(pendingRequest == 789 && !initialSearchFormId.equals("")){
						loadForm(initialSearchFormId);
					}
					else if (pendingRequest == 645) {
						// For page loads, requestedPage 3 replays loadPage(3), while 1 reloads the
						// content from scratch.
						if (requestedPage > 1l)
							loadPage(requestedPage);
						else {
							errorLayout.setVisibility(View.GONE);
							loadPageContent(null);
						}
					} else if (pendingRequest == 3253) {
						errorLayout.setVisibility(View.GONE);
						loadPageContent(null);
					}

					// Reset after a successful authentication so the 401 handling starts counting
					// again.
					FrameworkApp.authFailCount = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			else if(object instanceof RegistrarLoginLocalResponseDTO){
				// After a local login the retry counter is reset; a page load is replayed only
				// when a query string is present.
				setLoading(false);
				app.saveRegistrationLocal(object);
				FrameworkApp.retryCount = 0;

				if(pendingRequest == 789 && !initialSearchFormId.equals("")){
					loadForm(initialSearchFormId);
				}

				if (pendingRequest == 645){
					if(queryString != null && !queryString.equals(""))
						loadPageContent(null);
				}
			}

			// Code 206 goes to processListagem whatever the object type, after any branch above
			// has run.
			if (responseCode == 206) {
				this.app.processListagem(this.getActivity(), object);
			}
		}

		loaded = true;
		errorLayout.setVisibility(View.GONE);

		// The error layout is hidden on every success and shown again only for an empty zero-code
		// response when no page load is pending.
		if (requestCode == 0 && responseCode == 0 && object == null && pendingRequest != 645) {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Error codes with their own handling mostly return early; 404, 413, a 498 after two retries,
	 * and the detached paths fall through to close the activity at the end.
	 */
	@Override
	public final void onConnectionError(int requestCode, int responseCode, Object object) {
		loaded = true;

		if (isAdded()) {
			switch (responseCode) {
				case 404:
					setLoading(false);
					if(pendingRequest != 789) {
						Utils.errorMessage(this.getActivity(), "",
								getString(R.string.msg_erro),
								object.toString(), getString(R.string.bt_ok),
								"", false);
					}
					break;

				case 413:
					if (object instanceof GenericResponseDTO) {
						GenericResponseDTO result = (GenericResponseDTO)object;
						Utils.errorMessage(this.getActivity(), "",
								getString(R.string.msg_erro),
								result.message,
								getString(R.string.bt_ok), "", false);
					}

					Utils.errorMessage(this.getActivity(), "",
							getString(R.string.msg_erro), "",
							getString(R.string.bt_ok), "", false);
					break;

				case 411:
					// Returns right away, so the activity is not closed here.
					Utils.tratamento411(this.getActivity(), object, pageService, isSearch);
					return;

				// handleAuthRetry returns the updated failure count; two or more failures show the
				// error layout when logged out, or close the activity when logged in.
				case 401:
					FrameworkApp.authFailCount = app.handleAuthRetry(this.getActivity(), this.pageService, FrameworkApp.authFailCount, null);

					try {
						if (FrameworkApp.authFailCount >= 2) {

							if (!this.appPrefs.isLogado()) {
								errorLayout.setVisibility(View.VISIBLE);
							} else {
								this.getActivity().finish();
							}
						} else {
							// Below two failures while logged out, the loader stays up and
							// pendingRequest becomes 3253 so a successful authentication reloads
							// the content.
							if (!this.appPrefs.isLogado()) {
								setLoading(true);
								errorLayout.setVisibility(View.GONE);
								pendingRequest = 3253;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return;

				case 498:
					setLoading(false);

					// Up to two retries re-register the local login: retryCount goes 0 to 1, then
					// 1 to 2, and the third 498 logs out and shows the failure dialog.
					if (FrameworkApp.retryCount < 2) {

						try {
							pageService.setHandler(this);

							// Password companies send the encoded user and password; others send
							// the encoded PIN and an empty second credential.
							if (companyInfo.getAuthType().equals("password")) {
								pageService.registerLocalLogin(CryptoUtils.encode(endPointPrefs.getUsuario()), CryptoUtils.encode(endPointPrefs.getSenha()), companyInfo.getId(), this.pageKey, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token(), true);
							} else {
								pageService.registerLocalLogin(CryptoUtils.encode(endPointPrefs.getPin()), "", companyInfo.getId(), this.pageKey, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token(), true);
							}

							FrameworkApp.retryCount++;
						} catch (Exception exc) {
							exc.printStackTrace();
						}
						return;
					} else {
						this.app.logout();
						Utils.errorMessage(this.getActivity(), "",
								getString(R.string.msg_erro),
								getString(R.string.falha_autenticacao),
								getString(R.string.bt_ok), "", false);
					}
					break;

				case 400:
					setLoading(false);
					if (object instanceof GenericResponseDTO) {
						ResponseDTO response = (GenericResponseDTO)object;

						// Form requests (request code 789) fail without a dialog.
						if(requestCode != 789){
							Utils.errorMessage(this.getActivity(), "",
									getString(R.string.msg_erro),
									response.message,
									getString(R.string.bt_ok),
									"", false, response.actions);
						}
					} else {
						if(requestCode != 789){
							Utils.errorMessage(this.getActivity(), "",
									getString(R.string.msg_erro),
									getString(R.string.msg_erro_generico),
									getString(R.string.bt_ok), "", false);
						}
					}
					return;

				default:
					return;
			}
		} else if (responseCode == 500) {
			// Detached and code 500: only the loader is hidden before the activity is closed
			// below.
			setLoading(false);
		} else if (this.getActivity() != null) {
			// Timeouts and illegal-state errors get the slow-server message; everything else gets
			// the generic one.
			if (object instanceof SocketTimeoutException
					|| object instanceof IllegalStateException) {
				Utils.errorMessage(this.getActivity(), "",
						getString(R.string.msg_erro),
						getString(R.string.msg_demora_servidor),
						getString(R.string.bt_ok), "", false);
			} else {
				Utils.errorMessage(this.getActivity(), "",
						getString(R.string.msg_erro),
						getString(R.string.msg_erro_generico),
						getString(R.string.bt_ok), "", false);
			}
			// Search errors keep the current page; other errors also leave it through goBack.
			if (!isSearch) {
				try {
					goBack();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// Reached only by the paths above that did not return.
		if (this.getActivity() != null) {
			this.getActivity().finish();
		}
	}

	@Override
	public final void onDialogCanceled() {

	}

	@Override
	public final void onResume () {
		super.onResume();

		try{

			SharedPreferences prefs;

			// The preferences file is named by the user id when logged in, or by the device id
			// otherwise, and its "isLoggedIn" flag is copied into FrameworkApp.pendingFlag.
			if (appPrefs.isLogado()) {
				prefs = this.getContext().getSharedPreferences(FrameworkApp.currentUser.getUserId(), 0);
			} else {
				prefs = this.getContext().getSharedPreferences(app.buildDeviceInfo().getDeviceId(), 0);
			}

			FrameworkApp.pendingFlag = prefs.getBoolean("isLoggedIn", false);

		}

		catch (Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Does nothing until a response has arrived; afterwards it pops the shared stack, if not
	 * empty, and performs the activity's back action.
	 */
	public final void goBack() {

		if (loaded) {
			if (this.navigationStack.size() > 0) {

				this.navigationStack.remove(this.navigationStack.size() - 1);

			}

			this.getActivity().onBackPressed();
		}
	}
}

/*
 * Shows an exam's report on three tabs over a CustomViewPager. The nested builder puts the exam,
 * the action and the company info into the intent as extras under "exame", "act" and
 * "companyInfo". injectExtras_ reads those extras back during init_ and again whenever setIntent
 * replaces the intent. After super.onCreate the layout is set, which fires onViewChanged.
 * onViewChanged binds the views, sends each tab click to changeTabs and the back icon to
 * onBackPressed, and adds a page listener that loads content and highlights the tab for the
 * selected page. baseInit and init run last.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.gui.views.CustomViewPager;

import androidx.core.app.ActivityCompat;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.ChartsFragment;
import app.ui.ChartsFragment_;
import app.ui.EvolutionReportFragment;
import app.ui.LaudoEvolutivoFragment;
import app.ui.ExamReportFragment;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * A BeanHolder keeps objects by class, and a HasViews lets onViewChanged find views through
 * internalFindViewById.
 */
public final class LaudoExamesActivity_ extends LaudoExamesActivity implements BeanHolder, HasViews, OnViewChangedListener {

	public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

	/**
	 * Entry point for starting this screen. Chain exame, actionDTO and companyInfo on the builder
	 * before starting it.
	 */
	public static LaudoExamesActivity_.ActivityIntentBuilder_ intent(Context context) {
		return new LaudoExamesActivity_.ActivityIntentBuilder_(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// This activity's notifier is installed while init_ and super.onCreate run, then the
		// previous one is put back, so the listener registered in init_ goes only to this
		// activity.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout triggers onViewChanged, so the view binding happens after the extras
		// and dependencies are in place.
		setContentView(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_laudo_exames);
	}

	/**
	 * Dependencies come first and the extras after them, so exame, action and companyInfo are set
	 * before super.onCreate runs.
	 */
	private void init_(Bundle savedInstanceState) {
		BaseActivity.prefsdeprecated = new UserPrefs_(this);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		app = FrameworkApp_.instance;
		prefs = AppPrefsCripto_.getInstance_(this, null);
		util = Utils_.getInstance_(this, null);
		endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
		examService = SyncRequestHandler_.getInstance_(this, null);
		injectExtras_();
		if (savedInstanceState != null) {
			fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
		}
	}

	@Override
	public final <T> T getBean(Class<T> key) {
		return (T) beans_.get(key);
	}

	/**
	 * A key that is missing leaves its field unchanged, and an intent with no extras changes
	 * nothing. Each value is cast to its type after getSerializable.
	 */
	public final void injectExtras_() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("exame")) {
				exame = (ExameDTO) extras.getSerializable("exame");
			}
			if (extras.containsKey("act")) {
				action = (ActionDTO) extras.getSerializable("act");
			}
			if (extras.containsKey("companyInfo")) {
				companyInfo = (CompanyInfo) extras.getSerializable("companyInfo");
			}
		}
	}

	@Override
	public final <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
	}

	/**
	 * Binds the layout's views to the inherited fields.
	 */
	@Override
	public final void onViewChanged(HasViews hasViews) {
		toolbar = (AppHeaderView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header);
		swipeRefresh = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.srl);
		tabFirst = (ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.btp_laudo);
		tabSecond = (ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.btp_evolutivo);
		tabThird = (ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.btp_graficos);
		viewPager = (CustomViewPager) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.view_pager_laudo);
		headerLayout = (RelativeLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.barra_titulo);
		detailText = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.title_text);
		loadingLayout = (LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_loading_container);
		detailLayout = (LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.headerDetail);
		loadingOverlay = (FrameLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.fl);
		footerContainer = (FrameLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bg_actions);
		ImageView barImage = (ImageView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.iv_barra_pager);
		TextViewPlus noResultText = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_no_result);
		loadingText = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_lable_carregando);
		colorBar = (LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_tab_container);
		footerLayout = (LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_footer);
		resultHeader = (LoadingView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.viewloading);
		View backButton = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header_left_icon);
		// All three tab buttons call changeTabs with the clicked view, so that method must tell
		// the tabs apart.
		View laudoTab = tabFirst;
		if (laudoTab != null) {
			laudoTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View view) {
					LaudoExamesActivity_.this.changeTabs(view);
				}

			});
		}
		View evolutionTab = tabSecond;
		if (evolutionTab != null) {
			evolutionTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View view) {
					LaudoExamesActivity_.this.changeTabs(view);
				}

			});
		}
		View chartsTab = tabThird;
		if (chartsTab != null) {
			chartsTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View view) {
					LaudoExamesActivity_.this.changeTabs(view);
				}

			});
		}
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View view) {
					LaudoExamesActivity_.this.onBackPressed();
				}

			});
		}
		// Fetches the view_pager_laudo view again, this time as a plain ViewPager, to attach the
		// page listener.
		ViewPager pager = (ViewPager) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.view_pager_laudo);
		if (pager != null) {
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public final void onPageSelected(int position) {
					LaudoExamesActivity_ activity = LaudoExamesActivity_.this;
					// Page 0 unlocks swiping, reloads the report of adapter item 0 and falls
					// through to highlight tabFirst. Page 1 locks swiping, loads the charts of
					// item 1, highlights tabThird, swaps in the "GRAPHICS" fragment and returns.
					// Page 2 unlocks swiping, loads item 2's report with the header title,
					// highlights tabSecond, swaps in the "EVOLUTION" fragment and returns. Any
					// other page highlights tabFirst and loads nothing.
					if (position != 0) {
						Fragment fragment;
						FragmentTransaction transaction;
						String tag;
						if (position == 1) {
							// While swiping is locked, the pager is expected to ignore drag
							// gestures on the charts page.
							activity.viewPager.swipeLocked = true;
							((ChartsFragment) activity.pagerAdapter.getItem(1)).loadCharts();
							activity.setSelectedButton(activity.tabThird);
							fragment = new ChartsFragment_();
							FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
							transaction = supportFragmentManager.beginTransaction();
							tag = "GRAPHICS";
							// Any fragment already tagged "GRAPHICS" is removed in the same
							// transaction, so repeated visits to page 1 keep a single one under
							// that tag.
							Fragment previous = supportFragmentManager.findFragmentByTag(tag);
							if (previous != null) transaction.remove(previous);
							transaction.add(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.view_pager_laudo, fragment, tag);
							// commit only schedules the transaction. The return skips the tabFirst
							// highlight below.
							transaction.commit();
							return;
						}
						if (position == 2) {
							// The text of the header title is passed to the evolution report as
							// its argument.
							activity.viewPager.swipeLocked = false;
							((EvolutionReportFragment) activity.pagerAdapter.getItem(2)).loadReport(activity.toolbar.titleView.getText().toString());
							activity.setSelectedButton(activity.tabSecond);
							fragment = new LaudoEvolutivoFragment();
							FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
							transaction = supportFragmentManager.beginTransaction();
							tag = "EVOLUTION";
							Fragment previous = supportFragmentManager.findFragmentByTag(tag);
							if (previous != null) transaction.remove(previous);
							transaction.add(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.view_pager_laudo, fragment, tag);
							transaction.commit();
							return;
						}
					} else {
						// Page 0 unlocks swiping again, so leaving the charts page restores drag
						// navigation.
						activity.viewPager.swipeLocked = false;
						((ExamReportFragment) activity.pagerAdapter.getItem(0)).loadReport();
					}
					activity.setSelectedButton(activity.tabFirst);
				}

				@Override
				public final void onPageScrollStateChanged(int state) {

				}

				@Override
				public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

			});
		}
		baseInit();
		init();
	}

	@Override
	public final <T> void putBean(Class<T> key, T value) {
		beans_.put(key, value);
	}

	@Override
	public final void setContentView(int resId) {
		super.setContentView(resId);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setIntent(Intent intent) {
		// Re-reads the extras so that a replacing intent updates exame, action and companyInfo. A
		// key absent from the new intent keeps the old value.
		super.setIntent(intent);
		injectExtras_();
	}

	/**
	 * Collects the extras fluently. Each setter returns this builder so calls can be chained.
	 */
	public static final class ActivityIntentBuilder_ extends ActivityIntentBuilder<LaudoExamesActivity_.ActivityIntentBuilder_> {

		public ActivityIntentBuilder_(Context context) {
			super(context, LaudoExamesActivity_.class);
		}

		/**
		 * From an Activity context the screen starts for a result with requestCode and the last
		 * options. From any other context it is started plainly, requestCode is not used and no
		 * result comes back.
		 */
		@Override
		public final PostActivityStarter startForResult(int requestCode) {
			Context context = this.context;
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				Intent intent = this.intent;
				Bundle lastOptions = this.lastOptions;
				ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
			} else {
				context.startActivity(this.intent, this.lastOptions);
			}
			return new PostActivityStarter(this.context);
		}

		/**
		 * Stores the exam under "exame", the key injectExtras_ reads back.
		 */
		public final LaudoExamesActivity_.ActivityIntentBuilder_ exame(ExameDTO exame) {
			super.extra("exame", exame);
			return this;
		}

		/**
		 * Stores the action under "act", not under the method's name.
		 */
		public final LaudoExamesActivity_.ActivityIntentBuilder_ actionDTO(ActionDTO act) {
			super.extra("act", act);
			return this;
		}

		/**
		 * Stores the company info under "companyInfo", the key injectExtras_ reads back.
		 */
		public final LaudoExamesActivity_.ActivityIntentBuilder_ companyInfo(CompanyInfo companyInfo) {
			super.extra("companyInfo", companyInfo);
			return this;
		}

	}

}

/*
 * Sets up a PDF viewer on top of BasePdfActivity. onCreate fills the base's app and preference
 * fields, and it copies intent extras such as titlePdf, pdfUrl, pdfUri and screenRotation into
 * fields before the base onCreate runs. Inflating activ_pdf_view triggers onViewChanged, which
 * binds the header, the PDF view and the loading widgets and then calls baseInit and init.
 * runInBackground hands the base implementation to a background executor. IntentBuilder_ writes
 * the same extra keys that injectExtras_ reads, so callers start this screen through
 * intent(context).
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import androidx.core.app.ActivityCompat;

import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PDFActivity_
    extends BasePdfActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during onCreate and later tells them that the content view was
     * set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; a class never put returns null.
     */
    public final HashMap<Class<?> , Object> beans_ = new HashMap();
    public final static int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this notifier as current so the listener registered in init_ attaches to it.
        // The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ also reads the launch extras, so the base onCreate can already use titlePdf,
        // pdfUrl, pdfUri and the other fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies the listener, which calls onViewChanged and so binds the
        // views before baseInit and init.
        setContentView(R.layout.activ_pdf_view);
    }

    private void init_(Bundle savedInstanceState) {
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        Utils_.getInstance_(this, null);
        Utils_.getInstance_(this, null);
        injectExtras_();
        // The bundle is null on a fresh start, leaving fromScreenOrientationChange at its default;
        // after recreation the saved flag is restored.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Re-reads extras whenever the intent is replaced. A key missing from the new intent
        // leaves the value taken from the old one in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that init_ reads back after recreation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field takes whatever the lookup returns, so an id absent from the layout leaves
        // that field null when baseInit and init run.
        header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        pdfView = ((PDFView) hasViews.internalFindViewById(R.id.pdfView));
        TextViewPlus title = ((TextViewPlus) hasViews.internalFindViewById(R.id.lable_header));
        loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        loadingLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        loadingView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        cardView = ((CardView) hasViews.internalFindViewById(R.id.cardView));
        // Runs only after all seven views above are looked up, so the base setup code can rely on
        // the fields having been assigned.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public final void runInBackground() {
        // The task is given an empty id, zero delay and an empty serial, so it is not queued
        // behind other tasks and starts as soon as the executor has a thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The base implementation runs on the executor's thread rather than the main
                    // thread, so it must not touch views directly.
                    PDFActivity_.super.runInBackground();
                } catch (Throwable e) {
                    // Any Throwable is forwarded to the default uncaught-exception handler, so a
                    // failure is reported as it would be on any other thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public final void injectExtras_() {
        // getExtras returns null when the intent carries no extras; that case skips every
        // assignment.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only when present, so a field keeps its current value when the
            // intent lacks that key.
            if (extras_.containsKey("titlePdf")) {
                titlePdf = extras_.getString("titlePdf");
            }
            if (extras_.containsKey("pdfUrl")) {
                pdfUrl = extras_.getString("pdfUrl");
            }
            if (extras_.containsKey("pdfUri")) {
                pdfUri = extras_.getString("pdfUri");
            }
            if (extras_.containsKey("companyInfo")) {
                // The serializable extra is cast back; the sender must have stored a CompanyInfo
                // under this key, or the cast throws ClassCastException.
                companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
            if (extras_.containsKey("pageNavigationDTO")) {
                pageNavigation = ((PageNavigationDTO) extras_.getSerializable("pageNavigationDTO"));
            }
            if (extras_.containsKey("pageHeaderDTO")) {
                PageHeaderDTO pageHeader = ((PageHeaderDTO) extras_.getSerializable("pageHeaderDTO"));
            }
            if (extras_.containsKey("screenRotation")) {
                screenRotation = extras_.getBoolean("screenRotation");
            }
        }
    }

    /**
     * Entry point for starting this screen: returns a builder aimed at this class whose extras are
     * the ones injectExtras_ reads.
     */
    public static PDFActivity_.IntentBuilder_ intent(Context context) {
        return new PDFActivity_.IntentBuilder_(context);
    }

    /**
     * Each setter stores one extra under the exact key injectExtras_ checks, and returns the
     * builder so calls can be chained.
     */
    public static final class IntentBuilder_
        extends ActivityIntentBuilder<PDFActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, PDFActivity_.class);
        }

        public final PDFActivity_.IntentBuilder_ titlePdf(String titlePdf) {
            return super.extra("titlePdf", titlePdf);
        }

        public final PDFActivity_.IntentBuilder_ pdfUrl(String pdfUrl) {
            return super.extra("pdfUrl", pdfUrl);
        }

        public final PDFActivity_.IntentBuilder_ pdfUri(String pdfUri) {
            return super.extra("pdfUri", pdfUri);
        }

        public final PDFActivity_.IntentBuilder_ companyInfo(CompanyInfo companyInfo) {
            return super.extra("companyInfo", companyInfo);
        }

        public final PDFActivity_.IntentBuilder_ pageNavigationDTO(PageNavigationDTO pageNavigationDTO) {
            return super.extra("pageNavigationDTO", pageNavigationDTO);
        }

        public final PDFActivity_.IntentBuilder_ pageHeaderDTO(PageHeaderDTO pageHeaderDTO) {
            return super.extra("pageHeaderDTO", pageHeaderDTO);
        }

        public final PDFActivity_.IntentBuilder_ screenRotation(boolean screenRotation) {
            return super.extra("screenRotation", screenRotation);
        }

        @Override
        public final PostActivityStarter startForResult(int requestCode) {
            // Only an activity can receive a result; other contexts just start it
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // The returned starter is bound to the same context, so a caller can chain
            // withAnimation after starting.
            return new PostActivityStarter(context);
        }

    }

}

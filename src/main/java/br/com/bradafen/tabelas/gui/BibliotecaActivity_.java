/*
 * Extends BibliotecaActivity with the wiring its annotations ask for. onCreate fills the
 * preference, app and utility fields, restores the orientation flag and then sets the layout.
 * Setting any content view notifies this activity, so onViewChanged looks up the view fields,
 * attaches click handlers and runs baseInit and init. Beans live in a per-instance map. The nested
 * builder opens this activity from a Context or from either kind of Fragment, and
 * fromScreenOrientationChange round-trips through the Bundle under a key of the same name.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.tabelas.gui.views.ViewBiblioteca;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui.widgets.AppHeaderView;

public final class BibliotecaActivity_ extends BibliotecaActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate makes it the current one while init_ runs so the
     * listener registration lands here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored per class through putBean; a class looked up before it is put yields null,
     * and putting the same class again replaces the earlier object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public BibliotecaActivity_()
    {
    }

    /**
     * Must run before super.onCreate: it fills the fields the parent reads (the static
     * prefsdeprecated, app, prefs, util) and restores fromScreenOrientationChange, so the parent
     * already sees the saved value during its own onCreate.
     */
    private void init_(Bundle bundle)
    {
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        restoreSavedInstanceState_(bundle);
    }

    /**
     * Each overload returns a new builder bound to its caller, and the kind of caller decides how
     * startForResult launches the activity.
     */
    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    private void restoreSavedInstanceState_(Bundle bundle)
    {
        // A null Bundle means a fresh start, so the field keeps whatever value it already had.
        if(bundle == null)
        {
            return;
        } else
        {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
            return;
        }
    }

    @Override
    public <T> T getBean(Class<T> cls)
    {
        // The cast is unchecked, so an object of another type only fails where the caller uses the
        // result as T.
        return (T)beans_.get(cls);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // The cast is unchecked, so a view of the wrong type shows up as a ClassCastException
        // where the result is assigned, as in onViewChanged.
        return (T)findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // Makes this instance's notifier current for the span of init_ and super.onCreate, then
        // restores the previous one so an outer scope sees its own notifier again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, yet the override below fires onViewChangedNotifier_
        // directly, which calls onViewChanged and so binds the views and runs init.
        setContentView(R.layout.biblioteca_fragment);
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Written after super so the key sits in the same Bundle that restoreSavedInstanceState_
        // reads back when the activity is recreated.
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Each lookup yields null when the layout has no view with that id, and the field is
        // assigned null in that case.
        bibs = (ViewBiblioteca)hasviews.internalFindViewById(R.id.bibs);
        tabs = (RadioGroup)hasviews.internalFindViewById(R.id.tabs);
        tabFavoritos = (RadioButton)hasviews.internalFindViewById(R.id.tab_favoritos);
        tabRecentes = (RadioButton)hasviews.internalFindViewById(R.id.tab_recentes);
        tvPesquisa = (SearchView)hasviews.internalFindViewById(R.id.tv_pesquisa);
        barraPesquisa = (RelativeLayout)hasviews.internalFindViewById(R.id.barra_pesquisa);
        header = (AppHeaderView)hasviews.internalFindViewById(R.id.header);
        View view = hasviews.internalFindViewById(R.id.bib_AMB90);
        View view1 = hasviews.internalFindViewById(R.id.bib_AMB92);
        View view2 = hasviews.internalFindViewById(R.id.bib_AMB96);
        View view3 = hasviews.internalFindViewById(R.id.bib_CID10);
        View view4 = hasviews.internalFindViewById(R.id.bib_CBHPM5);
        View view5 = hasviews.internalFindViewById(R.id.bib_CBHPM2010);
        View view6 = hasviews.internalFindViewById(R.id.bib_CBHPM2012);
        View view7 = hasviews.internalFindViewById(R.id.bib_TUSS);
        View view8 = hasviews.internalFindViewById(R.id.bib_CBHPM2014);
        View view9 = hasviews.internalFindViewById(R.id.bib_CBHPM2015);
        View view10 = hasviews.internalFindViewById(R.id.bib_CBHPM2016);
        View view11 = hasviews.internalFindViewById(R.id.bt_pesquisar);
        View view12 = hasviews.internalFindViewById(R.id.bt_pesquisa_voz);
        // Handlers go only on views that exist. Every bib_ entry passes the clicked View to
        // onMenuClick, so that method tells the entries apart by the view it receives.
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view6 != null)
            view6.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view7 != null)
            view7.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view8 != null)
            view8.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view9 != null)
            view9.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        if(view10 != null)
            view10.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onMenuClick(v);
                }

            });
        // The search and voice-search buttons call pesquisar and pesquisaPorVoz, which take no
        // view argument.
        if(view11 != null)
            view11.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    pesquisar();
                }

            });
        if(view12 != null)
            view12.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    pesquisaPorVoz();
                }

            });
        // Runs last, once every field and handler is in place. Because each setContentView
        // overload triggers this method, setting content again repeats the lookups, attaches fresh
        // handlers and calls baseInit and init again.
        baseInit();
        init();
    }

    @Override
    public <T> void putBean(Class<T> cls, T obj)
    {
        // A second put for the same class overwrites the first, so getBean returns only the latest
        // object.
        beans_.put(cls, obj);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        // The notification comes after super has set the content, so the lookups in onViewChanged
        // can find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    /**
     * Keeps at most one calling fragment; the Context constructor leaves both fragment fields
     * null.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Launch precedence is: the support fragment (without lastOptions), then the platform
            // fragment, then an Activity context through ActivityCompat. Any other Context falls
            // back to startActivity, where the request code i is not used, so no result is
            // delivered.
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, i);
            else
            if(fragment_ != null)
                fragment_.startActivityForResult(intent, i, lastOptions);
            else
            if(context instanceof Activity)
            {
                androidx.core.app.ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
                context.startActivity(intent, lastOptions);
            // Wraps the builder's context, not the fragment, whichever branch did the launch.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(android.app.Fragment fragment)
        {
            // The fragment's host activity serves as the builder's context, and the fragment is
            // kept so the launch goes through it.
            super(fragment.getActivity(), BibliotecaActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context)
        {
            super(context, BibliotecaActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), BibliotecaActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}

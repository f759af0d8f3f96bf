/*
 * Completes DetalhamentoMedicoActivity. onCreate fills the base and app fields, restores the
 * orientation flag from the Bundle, runs the parent onCreate and then sets the detail layout. That
 * layout's notification makes onViewChanged bind the header and detail views and call baseInit and
 * init. A per-instance class-to-object map backs getBean and putBean, and the nested builder opens
 * this activity from a Context or from a Fragment.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.tabelas.gui.views.GenericDetailView;
import br.com.bradafen.tabelas.gui.views.ViewSimpleHeaderPaciente;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetalhamentoMedicoActivity_ extends DetalhamentoMedicoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, made current only while init_ and super.onCreate run, so the
     * registration in init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();



    public DetalhamentoMedicoActivity_()
    {
    }

    /**
     * Runs before super.onCreate, so the parent already has prefs, app, util and the restored flag
     * when its own onCreate executes.
     */
    private void init_(Bundle bundle)
    {
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        restoreSavedInstanceState_(bundle);
    }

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
        if(bundle == null)
        {
            return;
        } else
        {
            // Bundle.getBoolean returns false when the key is absent.
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
            return;
        }
    }

    @Override
    public <T> T getBean(Class<T> cls)
    {
        return (T)beans_.get(cls);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // Makes the notifier current only around init_ and the parent onCreate, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires the notification, which reaches init; init is the step
        // that reads the "Medico" extra.
        setContentView(R.layout.actv_detalhamento_medico);
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Stored after super under the same key restoreSavedInstanceState_ reads.
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Each lookup gives null if the layout lacks that id, and init would then throw on its
        // first use of genericDetailView.
        viewHeaderPaciente = (ViewSimpleHeaderPaciente)hasviews.internalFindViewById(R.id.view_header_paciente);
        genericDetailView = (GenericDetailView)hasviews.internalFindViewById(R.id.generic_detail_view);
        baseInit();
        // init runs after baseInit, and it runs again each time any setContentView overload is
        // called.
        init();
    }

    @Override
    public <T> void putBean(Class<T> cls, T obj)
    {
        // Replaces any object already stored for the same class.
        beans_.put(cls, obj);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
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


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // The support fragment launches without lastOptions, then the platform fragment, then
            // an Activity context; any other Context uses plain startActivity and never uses the
            // request code.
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
            // Built on the builder's context in every branch.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(android.app.Fragment fragment)
        {
            // The fragment's host activity becomes the builder's context, while the fragment
            // itself performs the launch.
            super(fragment.getActivity(), DetalhamentoMedicoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context)
        {
            super(context, DetalhamentoMedicoActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), DetalhamentoMedicoActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}

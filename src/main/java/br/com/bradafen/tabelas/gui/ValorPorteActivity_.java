/*
 * Subclass of ValorPorteActivity that fills in its dependencies, binds its views and tab clicks,
 * keeps one flag across recreation and provides intent builders. In onCreate, init_ runs while
 * this instance's notifier is installed: it sets the shared prefsdeprecated, registers as a
 * listener, assigns app, prefs and util, and restores fromScreenOrientationChange. The parent's
 * onCreate then runs and layout porte is set. Each setContentView fires onViewChanged, which fills
 * the view fields, sends both tab clicks to onCheckedChanged, then calls baseInit and init in that
 * order.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import app.ui.widgets.AppHeaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValorPorteActivity_
    extends ValorPorteActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Installed as the current notifier only during init_ and super.onCreate, so this activity
     * registers on it and receives onViewChanged after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class through putBean and returned by getBean. A class never put gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        // Assigns a static field on BaseActivity, so every creation of this screen replaces the
        // value seen by all users of that field.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app, prefs and util are assigned before the parent's onCreate runs, so code in the base
        // class and later init can already use them.
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // The flag is restored before super.onCreate, so the parent's code sees the value from
        // before recreation.
        restoreSavedInstanceState_(savedInstanceState);
    }

    public static ValorPorteActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ValorPorteActivity_.IntentBuilder_(fragment);
    }

    public static ValorPorteActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ValorPorteActivity_.IntentBuilder_(supportFragment);
    }

    public static ValorPorteActivity_.IntentBuilder_ intent(Context context) {
        return new ValorPorteActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must wrap init_ so registration lands on this instance's notifier. It
        // is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view binding and init run after the parent's onCreate has
        // finished.
        setContentView(R.layout.porte);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The views must exist before onViewChanged looks them up, so the layout is set first.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Fills the parent's view fields; title_text and lista_porte are the explicit ids. Any missing
     * id yields null, so tab listeners attach only behind null checks.
     */
    public void onViewChanged(HasViews hasViews) {
        titulo = ((TextView) hasViews.internalFindViewById(R.id.title_text));
        listaPorte = ((ListView) hasViews.internalFindViewById(R.id.lista_porte));
        header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        tabPorte = ((RadioButton) hasViews.internalFindViewById(R.id.tab_porte));
        tabUnidadeCo = ((RadioButton) hasViews.internalFindViewById(R.id.tab_unidade_co));
        tabs = ((RadioGroup) hasViews.internalFindViewById(R.id.tabs));
        // Both tabs send clicks to onCheckedChanged with the clicked view, which picks the adapter
        // by the view's id.
        if (tabPorte!= null) {
            tabPorte.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ValorPorteActivity_.this.onCheckedChanged(view);
                }

            }
            );
        }
        if (tabUnidadeCo!= null) {
            tabUnidadeCo.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ValorPorteActivity_.this.onCheckedChanged(view);
                }

            }
            );
        }
        // baseInit runs before the parent's init, after all view fields are assigned. Because this
        // follows every setContentView, another call would load and style everything again.
        baseInit();
        init();
    }

    public void putBean(Class beanClass, Object bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Only fromScreenOrientationChange is added on top of what the parent saves.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the field keeps its default.
        if (savedInstanceState == null) {
            return ;
        }
        fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
    }

    /**
     * Holds an intent aimed at this class. A fragment source is kept so that the result goes back
     * to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ValorPorteActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ValorPorteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ValorPorteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ValorPorteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then an Activity via
            // ActivityCompat. Any other context starts the screen without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context, whichever route started the
            // screen.
            return new PostActivityStarter(context);
        }

    }

}

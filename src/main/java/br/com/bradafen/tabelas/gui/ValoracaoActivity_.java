/*
 * Sets up ValoracaoActivity at creation time. onCreate installs a notifier for this instance,
 * assigns prefs and helpers, restores saved state and then sets the layout. Setting the layout
 * fires onViewChanged, which looks up every view by id, attaches click listeners that call the
 * annotated handlers, and then runs baseInit followed by init. The flag
 * fromScreenOrientationChange is kept across recreation through the saved state. IntentBuilder_
 * starts the activity from a Context, a platform Fragment or an androidx Fragment.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.ui.widgets.AppHeaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.tabelas.gui.views.GenericDetailView;
import br.com.bradafen.tabelas.gui.views.ViewOpcoesValoracao;
import br.com.bradafen.tabelas.gui.views.ViewValoracao;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValoracaoActivity_
    extends ValoracaoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The notifier is per instance, and the bean map holds at most one object per class.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active while init_ and super.onCreate run, so listeners
        // registered then attach to it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. The overridden setContentView then notifies,
        // which means init runs at the end of onCreate.
        setContentView(R.layout.actv_valoracao);
    }

    private void init_(Bundle savedInstanceState) {
        // The field written here is static on BaseActivity, so each new instance replaces the
        // value for every activity.
        BaseActivity.prefsdeprecated = new UserPrefs_(ValoracaoActivity_.this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Saved state is read before super.onCreate, so the flag is ready when base setup runs.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is stored under the same key that restoreSavedInstanceState_ reads.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    /**
     * Callers use these to build and start this activity without writing an Intent by hand.
     */
    static public ValoracaoActivity_.IntentBuilder_ intent(Context context) {
        return new ValoracaoActivity_.IntentBuilder_(context);
    }

    static public ValoracaoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ValoracaoActivity_.IntentBuilder_(fragment);
    }

    static public ValoracaoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ValoracaoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Putting a bean for a class that is already present replaces the earlier one.
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked, and the result is null when no bean of that class was put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is missing from the current layout. Only the
        // clickable views are null-checked here, while init dereferences the others directly.
        viewValoracao = ((ViewValoracao) hasViews.internalFindViewById(R.id.view_valoracao));
        viewOpValoracao = ((ViewOpcoesValoracao) hasViews.internalFindViewById(R.id.view_op_valoracao));
        textDetalhamento = ((TextView) hasViews.internalFindViewById(R.id.textDetalhamento));
        genericDetailView = ((GenericDetailView) hasViews.internalFindViewById(R.id.generic_detail_view));
        textPath = ((TextView) hasViews.internalFindViewById(R.id.textPath));
        valorCodigo = ((TextView) hasViews.internalFindViewById(R.id.valorCodigo));
        valorProcedimento = ((TextView) hasViews.internalFindViewById(R.id.valorProcedimento));
        viewSwitcher = ((ViewSwitcher) hasViews.internalFindViewById(R.id.view_switcher));
        header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        btnValorPorte = ((ButtonPlus) hasViews.internalFindViewById(R.id.btn_valor_porte));
        btOpcoes = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_opcoes));
        btConfirmar = ((Button) hasViews.internalFindViewById(R.id.bt_confirmar));
        btCancelar = ((Button) hasViews.internalFindViewById(R.id.bt_cancelar));
        // The back control is looked up only to attach its listener and is not kept in a field.
        View view_bt_back = hasViews.internalFindViewById(R.id.bt_back);
        if (btnValorPorte != null) {
            btnValorPorte.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    valorPorte();
                }

            }
            );
        }
        if (btOpcoes != null) {
            btOpcoes.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    opcoesValoracao();
                }

            }
            );
        }
        if (btConfirmar != null) {
            btConfirmar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    confirmar();
                }

            }
            );
        }
        if (btCancelar != null) {
            btCancelar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cancelar();
                }

            }
            );
        }
        if (view_bt_back!= null) {
            view_bt_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Base setup runs before init, because init relies on the base class and on the views
        // assigned above.
        baseInit();
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies. Calling any of them again re-runs onViewChanged,
        // which rebinds the views and runs init again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Saved state is null on a first launch, so the flag keeps its default value.
        if (savedInstanceState == null) {
            return ;
        }
        fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
    }

    static public class IntentBuilder_
        extends ActivityIntentBuilder<ValoracaoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ValoracaoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its activity is used as the context.
            super(fragment.getActivity(), ValoracaoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ValoracaoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then an Activity
            // context. A context that is not an Activity starts the screen without a result, and
            // requestCode is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is built on the context, even when a fragment launched the
            // activity.
            return new PostActivityStarter(context);
        }

    }

}

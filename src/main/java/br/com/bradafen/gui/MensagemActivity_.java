/*
 * Drives a message screen built on MessageActivity. onCreate installs its notifier, fills the
 * shared user prefs, app instance, crypto prefs and utils, copies the known intent extras into
 * superclass fields, restores the orientation flag and inflates actv_mensagem. Inflation notifies
 * onViewChanged, which binds the icon, title, content, button and HTML views, makes both buttons
 * close the screen, and calls baseInit then init. The nested builder assembles an Intent for this
 * activity with fixed icon, type and left-text values. When its context is an Activity, it starts
 * the screen for a result.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.widgets.HtmlDetailView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.app.ActivityCompat;

public final class MensagemActivity_
    extends MessageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Assigns the static prefsdeprecated field on BaseActivity, so all code reading it sees
        // the UserPrefs_ from the most recently created activity.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app, prefs and util are filled before super.onCreate, so they are already set when the
        // superclass setup runs.
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        Utils_.getInstance_(this, null);
        injectExtras_();
        // The flag is restored only when the activity is re-created from saved state. On a fresh
        // start it keeps its initial value.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_mensagem);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public final void injectExtras_() {
        // Extra keys map onto differently named fields. For example, textoDireito fills
        // primaryText, textoEsquerdo fills secondaryText and isFromNewMenuPrincipal fills
        // closable. An absent key leaves its field unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("titulo")) {
                title = extras_.getString("titulo");
            }
            if (extras_.containsKey("mensagem")) {
                message = extras_.getString("mensagem");
            }
            if (extras_.containsKey("typeMessage")) {
                type = extras_.getString("typeMessage");
            }
            if (extras_.containsKey("textoEsquerdo")) {
                secondaryText = extras_.getString("textoEsquerdo");
            }
            if (extras_.containsKey("textoDireito")) {
                primaryText = extras_.getString("textoDireito");
            }
            if (extras_.containsKey("icon")) {
                iconCode = extras_.getString("icon");
            }
            if (extras_.containsKey("value")) {
                extras_.getString("value");
            }
            if (extras_.containsKey("message_action")) {
                note = extras_.getString("message_action");
            }
            if (extras_.containsKey("isFromNewMenuPrincipal")) {
                closable = extras_.getBoolean("isFromNewMenuPrincipal");
            }
            if (extras_.containsKey("mAction")) {
                action = ((ActionDTO) extras_.getSerializable("mAction"));
            }
            if (extras_.containsKey("action_direito")) {
                // The int extras action_direito, action_esquerdo and close land in priority,
                // duration and style respectively. Bundle.getInt yields 0 when the stored value is
                // not an int.
                priority = extras_.getInt("action_direito");
            }
            if (extras_.containsKey("action_esquerdo")) {
                duration = extras_.getInt("action_esquerdo");
            }
            if (extras_.containsKey("close")) {
                style = extras_.getInt("close");
            }
            if (extras_.containsKey("actions")) {
                actions = ((ActionDTO[]) extras_.getSerializable("actions"));
            }
            if (extras_.containsKey("isFromCadastro")) {
                // Read as a serializable Boolean, matching the builder's withIsFromCadastro, which
                // stores a Boolean object under this key.
                dismissible = ((Boolean) extras_.getSerializable("isFromCadastro"));
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back, so the flag survives re-creation
        // such as a rotation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Lookups return null when the layout lacks an id. The casts assume actv_mensagem holds
        // these widget types.
        iconView = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon));
        titleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.pg_title));
        contentView = ((TextViewPlus) hasViews.internalFindViewById(R.id.pg_conteudo));
        actionsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_botoes));
        primaryButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_direito));
        secondaryButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_esquerdo));
        htmlContainer = ((HtmlDetailView) hasViews.internalFindViewById(R.id.conteudo_html));
        plainText = ((TextView) hasViews.internalFindViewById(R.id.msg_cadastro));
        // Each button gets a listener that finishes the activity. A later setOnClickListener call
        // on the same button replaces it.
        if (primaryButton!= null) {
            primaryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MensagemActivity_.this.finish();
                }

            });
        }
        if (secondaryButton!= null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MensagemActivity_.this.finish();
                }

            });
        }
        // baseInit runs before init, and both run only after every view above has been bound.
        baseInit();
        init();
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes every field fed by extras from the replacement intent. Keys missing from the
        // new intent leave their previous values.
        injectExtras_();
    }

    /**
     * Collects extras into an Intent aimed at MensagemActivity_. Each with-method returns the
     * builder so calls can chain, and every key matches one that injectExtras_ reads.
     */
    public static final class MensagemIntentBuilder_
        extends ActivityIntentBuilder<MensagemActivity_.MensagemIntentBuilder_>
    {

        public MensagemIntentBuilder_(Context context) {
            super(context, MensagemActivity_.class);
        }

        /**
         * Stores a fixed icon code, which injectExtras_ copies into iconCode.
         */
        public final MensagemActivity_.MensagemIntentBuilder_ withIcon() {
            return super.extra("icon", "e042");
        }

        public final MensagemActivity_.MensagemIntentBuilder_ withIsFromCadastro(Boolean isFromCadastro) {
            // The Boolean object overload puts it into the Intent as a serializable value, which
            // is how injectExtras_ reads it back.
            return super.extra("isFromCadastro", isFromCadastro);
        }

        public final MensagemActivity_.MensagemIntentBuilder_ withMensagem(String message) {
            return super.extra("mensagem", message);
        }

        public final MensagemActivity_.MensagemIntentBuilder_ withTextoDireito(String primaryText) {
            return super.extra("textoDireito", primaryText);
        }

        /**
         * Stores a fixed value under textoEsquerdo. Because the key is then present, injectExtras_
         * overwrites secondaryText with that value.
         */
        public final MensagemActivity_.MensagemIntentBuilder_ withTextoEsquerdo() {
            return super.extra("textoEsquerdo", "");
        }

        /**
         * Always sets typeMessage to the same fixed value, which injectExtras_ copies into type.
         */
        public final MensagemActivity_.MensagemIntentBuilder_ withTypeMessage() {
            return super.extra("typeMessage", "sucesso");
        }

        @Override
        public final PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive the result in onActivityResult under
            // requestCode. Any other context falls back to a plain startActivity with the same
            // options, and requestCode is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            };
            return new PostActivityStarter(context);
        }

    }

}

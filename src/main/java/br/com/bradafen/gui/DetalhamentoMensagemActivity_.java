/*
 * Shows one received message and lets the user delete it. onCreate fills in the app instance,
 * encrypted prefs, utilities and the sync request handler. It then copies the MensagemDTO and date
 * text from the intent and restores the orientation-change flag, all before the parent's setup.
 * Setting the layout triggers onViewChanged, which binds the views and wires the trash button to a
 * confirm-then-delete dialog. It then runs baseInit and init and appends a web view that renders
 * the message body inside an HTML page. onSaveInstanceState stores the flag that the next onCreate
 * reads back.
 */
package br.com.bradafen.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.html.HtmlWebView;
import app.listeners2.DeleteDialogListener;
import app.listeners2.NoOpDialogListener;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * As a HasViews it answers view lookups for the binding step, and as an OnViewChangedListener it
 * receives the call once the layout is set.
 */
public final class DetalhamentoMensagemActivity_ extends DetalhamentoMensagemActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // prefsdeprecated is static, so this replaces the instance seen by every BaseActivity.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        messageService = SyncRequestHandler_.getInstance_(this, null);
        // Extras are injected before super.onCreate so message and dateText are set during the
        // parent's setup.
        injectExtras_();
        if (savedInstanceState != null) {
            // Defaults to false when the saved bundle lacks the key.
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange", false);
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_detalhamento_mensagem);
    }

    public final void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("MensagemDTO")) {
                // The serializable extra is cast to MensagemDTO. Any other type stored under this
                // key throws ClassCastException.
                message = ((MensagemDTO) extras_.getSerializable("MensagemDTO"));
            }
            if (extras_.containsKey("dataMensagem")) {
                dateText = extras_.getString("dataMensagem");
            }
        }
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
        // Re-injects the extras so message and dateText follow the new intent. The HTML already
        // rendered is not rebuilt here.
        injectExtras_();
    }

    /**
     * Stores one bean per class key. Putting a bean for a type that already has one replaces it.
     */
    public final HashMap<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    @Override
    public final <T> void putBean(Class<T> type, T bean) {
        beans.put(type, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getBean(Class<T> type) {
        // Returns null for a type with no bean. The cast is unchecked.
        return (T) beans.get(type);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        subjectView = hasViews.internalFindViewById(R.id.tvAssunto);
        senderView = hasViews.internalFindViewById(R.id.tvRemetente);
        contentLayout = hasViews.internalFindViewById(R.id.ll_container);
        dateView = hasViews.internalFindViewById(R.id.tvData);
        trashButton = hasViews.internalFindViewById(R.id.bt_trash);
        actionsLayout = hasViews.internalFindViewById(R.id.rl_actions);
        statusIcon = hasViews.internalFindViewById(R.id.ivStatus);
        toolbar = hasViews.internalFindViewById(R.id.header);
        footerLayout = hasViews.internalFindViewById(R.id.bg_actions);

        if (trashButton != null) {
            trashButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    DetalhamentoMensagemActivity_ activity = DetalhamentoMensagemActivity_.this;
                    // Without a connection only a toast is shown, and no dialog or deletion
                    // happens.
                    if (activity.util.hasInternetConnection()) {
                        // Asks for confirmation before deleting the message
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
                        builder.setTitle("Aten\u00e7\u00e3o");
                        builder.setMessage("Deseja realmente excluir?");
                        builder.setNegativeButton("N\u00e3o", new NoOpDialogListener());
                        // Only the positive button triggers DeleteDialogListener with this
                        // activity. The negative one closes with no action.
                        builder.setPositiveButton("Sim", new DeleteDialogListener(activity));
                        builder.create().show();
                    } else {
                        activity.util.showToast("Aparelho sem conex\u00e3o no momento, tente novamente mais tarde.",
                                true);
                    }
                }

            });
        }
        // baseInit and init run after the fields above are bound, so they can use those views.
        baseInit();
        init();
        HtmlWebView htmlView = new HtmlWebView(this);
        // Relies on message having been set from the extras. Its content goes between the body
        // tags unchanged, after a head built for the current company.
        htmlView.loadHtml(new StringBuilder("<html>").append(Utils.getHtmlHead(this, NewMenuPrincipalActivity.currentCompany, null))
                .append("<body>").append(message.getContent()).append("</body></html>").toString());
        contentLayout.addView(htmlView);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The flag is written after the parent saves its state and is read back at the next
        // onCreate.
        savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

}

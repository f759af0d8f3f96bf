/*
 * Shows one message that arrives as an extra. init fills the subject, sender and date, colours the
 * level icon, builds action buttons from the message's actions and themes the toolbar.
 * messageService is given this activity as its ConnectionHandler, so server answers arrive in
 * onConnectionSuccess. There a read time is recorded from a string answer, or, on a delete answer,
 * the message is removed from Realm and the screen closes. sendChangeLocalBroadcast sets result
 * code 8523 for the caller, and onBackPressed sets 753.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.realmobjects.MensagemRealm;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.bradafen.model.ws.MensagemDeleteResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.listeners2.BackClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;

@EActivity(R.layout.activity_detalhamento_mensagem)
public class DetalhamentoMensagemActivity extends BaseActivity implements ConnectionHandler {

    //region Extras

    @Extra("MensagemDTO")
    public MensagemDTO message;

    /**
     * Date text formatted by the caller and shown as given; a null value is displayed as the text
     * null because of the string concatenation.
     */
    @Extra
    public String dateText;

    //endregion

    //region UI Variables

    @ViewById(R.id.bt_trash)
    public FrameLayout trashButton;

    @ViewById(R.id.tvAssunto)
    public TextView subjectView;

    @ViewById(R.id.tvRemetente)
    public TextView senderView;

    @ViewById(R.id.tvData)
    public TextView dateView;

    @ViewById
    public LinearLayout contentLayout;

    @ViewById
    public LinearLayout actionsLayout;

    @ViewById
    public FrameLayout footerLayout;

    @ViewById(R.id.ivStatus)
    public TextViewPlus statusIcon;

    @ViewById
    public AppHeaderView toolbar;

    //endregion

    //region Services

    @Bean
    public SyncRequestHandler messageService;

    //endregion

    //region Broadcasting

    public final void sendChangeLocalBroadcast(Intent intent) {
        // The result code is set before broadcasting, so the caller receives 8523 even when
        // sendBroadcast throws; that exception is only printed.
        setResult(8523, intent);

        try {
            intent.setAction("change_local");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    public final void setBackButtonLabel(String label) {
        // Sets only the accessibility description of the back control, not its visible text.
        toolbar.leftLabel.setContentDescription(label);
    }

    //region Lifecycle Methods

    @AfterViews
    public final void init() {
        app.trackScreenRes(R.string.Mensagens_Detalhamento);
        messageService.setHandler(this);

        setTitle("Mensagem");
        setBackButtonLabel("Voltar");

        if (null != message) {
            subjectView.setText(message.getSubject());
            senderView.setText(null != message.getAppCompanyId() ? message.getSenderName() : "");
            dateView.setText(dateText + "");
        }

        // Levels 3, 2 and 1 each get their own fixed icon colour; any other level keeps the colour
        // from the layout.
        if (3 == message.getLevelValue()) {
            statusIcon.setTextColor(Utils.parseColor("#c10e0e"));
        }

        if (2 == message.getLevelValue()) {
            statusIcon.setTextColor(Utils.parseColor("#d99215"));
        }

        if (1 == message.getLevelValue()) {
            statusIcon.setTextColor(Utils.parseColor("#46b43b"));
        }

        trashButton.setVisibility(View.VISIBLE);

        if (null != actionsLayout && null != (message.getActions())) {
            // Colour precedence is NewMenuPrincipalActivity.currentCompany, then
            // FrameworkApp.loginSplashColors, then these defaults. parseShortColor runs after the
            // choice, so every source passes through it.
            String colorBase = "#003a5d";
            String colorFont = "#FFFFFF";

            LoginSplashColorsDTO loginSplashColorsDTO = FrameworkApp.loginSplashColors;

            if (null != loginSplashColorsDTO) {
                colorBase = loginSplashColorsDTO.colorBase;
                colorFont = loginSplashColorsDTO.colorBaseText;
            }

            if (null != NewMenuPrincipalActivity.currentCompany) {
                colorBase = NewMenuPrincipalActivity.currentCompany.getColorBase();
            }

            colorBase = Utils.parseShortColor(colorBase);

            if (null != NewMenuPrincipalActivity.currentCompany) {
                colorFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
            }

            colorFont = Utils.parseShortColor(colorFont);

            // Builds the action buttons from the message's actions into actionsLayout, with
            // footerLayout passed as well. This activity is passed once as the context and once
            // more in a later argument.
            ActionDTO.getFloatingButtonGroup(
                    this,
                    actionsLayout,
                    (message.getActions()),
                    footerLayout,
                    colorBase,
                    true,
                    this,
                    colorFont
            );
        }

        toolbar.titleView.setText(getString(R.string.mensagem));

        // Toolbar background: the company base colour, or the default when there is no company;
        // any parse failure is swallowed and leaves the background unchanged.
        try {
            String colorBaseFont = "#003a5d";

            if (null != NewMenuPrincipalActivity.currentCompany) {
                colorBaseFont = NewMenuPrincipalActivity.currentCompany.getColorBase();
            }

            toolbar.setBackgroundColor(Color.parseColor(Utils.parseShortColor(colorBaseFont)));
        } catch (Exception exception) {
        }

        // Separate from the variable in the try block above: this one is the text colour, which
        // defaults to white.
        String colorBaseFont = "#FFF";

        if (null != NewMenuPrincipalActivity.currentCompany && null != NewMenuPrincipalActivity.currentCompany.getColorBaseFont()) {
            colorBaseFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
        }


        toolbar.titleView.setTextColor(Color.parseColor(Utils.parseShortColor(colorBaseFont)));
        toolbar.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
        toolbar.leftLabel.setVisibility(View.VISIBLE);
        toolbar.leftLabel.setTextColor(Color.parseColor(Utils.parseShortColor(colorBaseFont)));
        toolbar.leftLabel.setOnClickListener(new BackClickListener((DetalhamentoMensagemActivity_) this));
    }

    @Override
    public final void onBackPressed() {
        // Result code 753 tells the caller the screen was left with back rather than through the
        // broadcast path.
        setResult(753);

        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void showLoading(boolean loading) {}

    //endregion

    //region Network Handling Methods

    @Override
    public final void onConnectionSuccess(int requestCode, int responseCode, Object response) {
        if (null != response) {
            // A non-empty answer other than deletado becomes the read time; for a non-string
            // object this stores its toString.
            if (!response.equals("") && !response.equals("deletado")) {
                response.toString();

                message.setDtRead("" + response.toString());
            }

            // Any string answer, including an empty one or deletado, is stored again as the read
            // time.
            if (response instanceof String) {
                String actionRead = ((String) response).toString() + "";
                message.setDtRead(actionRead + "");
            }

            // A delete answer is either the string deletado or a MensagemDeleteResponseDTO. The
            // message is removed from Realm by id, the dialog is closed, a toast is shown and the
            // activity finishes. requestCode is not consulted.
            if (response.equals("deletado") || response instanceof MensagemDeleteResponseDTO) {
                MensagemRealm.removeByIdFromRealm(null, message.getId());

                util.removeDialog();
                util.showToast("Mensagem exclu\u00edda", true);

                finish();
            }
        }
    }

    @Override
    public final void onConnectionError(int requestCode, int responseCode, Object response) {}

    @Override
    public final void onNoConnection() {}

    @Override
    public final void onDialogCanceled() {}

    //endregion
}

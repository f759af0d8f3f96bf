/*
 * Shows a header titled from the title extra, with the footer hidden and a left chevron icon; it
 * registers with the request service but only reacts when the connection is missing.
 */
package br.com.bradafen.gui;

import android.view.View;

import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;

@EActivity(R.layout.actv_mais_informacoes)
public class MoreInfoActivity extends BaseActivity implements ConnectionHandler {


    @ViewById
    public AppHeaderView toolbar;

    @ViewById
    public TextViewPlus footerText;

    @Bean
    public SyncRequestHandler service;
    @Extra
    public String title;


    @AfterViews
    public final void init() {
        toolbar.titleView.setText(title);
        footerText.setVisibility(View.GONE);
        toolbar.leftIcon.setImageResource(R.drawable.ic_chevron_left);
        // Setting the handler routes the service's callbacks to this activity.
        service.setHandler(this);
    }


    @Override
    public final void onConnectionError(int pTag, int pErrorCode, Object pMessageObject) {
    }

    @Override
    public final void onConnectionSuccess(int pTag, int pErrorCode, Object pMessageObject) {
    }

    @Override
    public final void onDialogCanceled() {
    }

    @Override
    public final void onNoConnection() {
        // Lost connection is the only callback with an effect: a toast with the no-connection
        // message, then util.removeDialog.
        util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
        util.removeDialog();
    }

    @Override
    public final void showLoading(boolean pShow) {
    }

}

/*
 * Shows the account-activation screen: it records the screen for analytics, titles the header,
 * puts a single icon character in iconView and fills messageView with an HTML resource message
 * carrying the email from the launching intent.
 */
package br.com.bradafen.gui;

import android.os.BaseBundle;
import android.text.Html;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.ui.widgets.AppHeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_ativar_minha_conta)
public class ActivateAccountActivity extends BaseActivity {

    @ViewById
    public AppHeaderView header;

    @ViewById
    public TextViewPlus iconView, messageView;


    @AfterViews
    public final void init()
    {
        // envia analitics
        app.trackScreenRes(R.string.ListaDinamica);

        header.titleView.setText(getString(R.string.ativar_minha_conta));

        BaseBundle extras = getIntent().getExtras();

        iconView.setText(String.valueOf('\ue903'));

        // Requires the launching intent to carry extras; if the "email" key is absent,
        // String.format renders the null as "null".
        String email = extras.getString("email");

        String message = getResources().getString(R.string.txt_ativar_conta);

        // The email fills the resource string's format placeholder, and fromHtml then renders any
        // markup in that resource.
        message = String.format(message, email);

        messageView.setText(Html.fromHtml(message));

    }

    @Override
    public final void showLoading(boolean on) {

    }

}

/*
 * Static confirmation screen for password recovery that only sets the header title and an icon
 * glyph on load.
 */
package br.com.bradafen.gui;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.ui.widgets.AppHeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_esqueci_senha_confirmacao)
public class ForgotPasswordConfirmActivity extends BaseActivity{

    @ViewById
    public AppHeaderView headerLayout;
    @ViewById
    public TextViewPlus iconText;

    @AfterViews
    public final void init(){
        headerLayout.titleView.setText(getString(R.string.EsqueciSenha));
        // The char literal is turned into a one-character string for the icon text view.
        iconText.setText(String.valueOf('\ue903'));
    }

    @Override
    public final void showLoading(boolean show) {

    }
}

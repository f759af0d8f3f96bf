/*
 * Shows a read-only heading in a form. bind keeps the DTO, applies the parent's rules, sets the
 * title text and then calls accessibility.
 */
package br.com.bradafen.forms;

import android.content.Context;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.simple_title_form)
public class TitleFormView extends FormView {

    @ViewById
    public TextViewPlus tvDescricaoForm;

    /**
     * Stored for callers only; bind never reads it.
     */
    public boolean isRevisionScreen;

    public boolean isRevisionScreen() {
        return isRevisionScreen;
    }

    public void setRevisionScreen(boolean revisionScreen) {
        isRevisionScreen = revisionScreen;
    }

    public TitleFormView(Context context) {
        super(context);
    }

    /**
     * Runs as the last step of bind, after the title text is set; its body is empty here.
     */
    public void accessibility() {
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        analizeRules(parent);
        tvDescricaoForm.setText(subForm.getTitle());
        accessibility();
    }
}

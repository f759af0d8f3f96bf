/*
 * List row that shows a ToolsData entry's code and description in the item_bib layout, with a
 * fixed background applied once its views are bound.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import app.exam.BindableRelativeLayout;

@EViewGroup(R.layout.item_bib)
public class ItemViewBiblioteca extends BindableRelativeLayout<ToolsData> {

    @ViewById(R.id.text_codigo)
    public TextView codigo;

    @ViewById(R.id.text_descricao)
    public TextView descricao;


    public ItemViewBiblioteca(Context context) {
        super(context);
    }

    @AfterViews
    public void init() {
        this.setBackgroundResource(R.drawable.bg_item_paciente);
    }

    @Override
    public void bind(ToolsData item) {
        String text = item.getCodigo();
        // A null code hides its TextView and a non-null one shows it again, which matters when a
        // row is reused for another item.
        if (text == null) {
            codigo.setVisibility(View.GONE);
        } else {
            codigo.setVisibility(View.VISIBLE);
        }
        codigo.setText(text);

        descricao.setText(item.getDescricao());
    }

}

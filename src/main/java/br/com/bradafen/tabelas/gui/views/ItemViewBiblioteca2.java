/*
 * List row for ToolsData with a selection checkbox. bind fills the code, description and checked
 * state. The listener given to setSelecionadoListener hears user changes and can read the item
 * from the checkbox tag. A ToolsData passed to setToolsData processes the code before display, and
 * setImagemSelecionado swaps the checkbox image.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import app.exam.BindableRelativeLayout;

@EViewGroup(R.layout.item_bib2)
public class ItemViewBiblioteca2 extends BindableRelativeLayout<ToolsData> {

    @ViewById(R.id.text_codigo)
    public TextView codigo;

    @ViewById(R.id.text_descricao)
    public TextView descricao;

    @ViewById
    public CheckBox icSelecionado;

    private CompoundButton.OnCheckedChangeListener listener;

    private ToolsData helperObj;

    public ItemViewBiblioteca2(Context context) {
        super(context);
    }

    @AfterViews
    public void init() {
        this.setBackgroundResource(R.drawable.bg_item_paciente);
    }

    @Override
    public void bind(ToolsData item) {
        // Without a helper, the code view is left untouched and keeps what it showed before. With
        // one, a missing code falls back to the id and is written into the helper. CBHPM items
        // then show that value directly, while others show what the helper returns for it.
        if (helperObj != null) {
            String codigo = item.getCodigo();
            if (codigo == null) {
                codigo = item.getId();
            }
            helperObj.setCodigo(codigo);

            if (item instanceof CBHPMData) {
                this.codigo.setText(codigo);
            } else {
                this.codigo.setText(helperObj.getCodigo());
            }
        }
        descricao.setText(item.getDescricao());
        // The listener is detached while the stored state is applied, so binding does not report a
        // change the user never made; it is reattached after the tag points to the new item.
        icSelecionado.setOnCheckedChangeListener(null);
        icSelecionado.setChecked(item.isSelecionado());
        icSelecionado.setTag(item);
        icSelecionado.setOnCheckedChangeListener(listener);
    }

    public void setImagemSelecionado(int resouorceId) {
        Drawable d = getResources().getDrawable(resouorceId);
        icSelecionado.setButtonDrawable(d);
    }

    public void setSelecionadoListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setToolsData(ToolsData helper) {
        helperObj = helper;
    }
}

/*
 * Displays one PorteData entry as a row with a code and a description, using the item_valor_porte
 * layout. The text views are injected and a background is set once they are bound. An optional
 * helper object supplied through setToolsData sits between the item's code and the displayed code.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.widget.TextView;

import br.com.bradafen.tabelas.tools.cbhpm.PorteData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import app.exam.BindableRelativeLayout;

@EViewGroup(R.layout.item_valor_porte)
public class ItemViewValorPorte extends BindableRelativeLayout<PorteData>
{
    @ViewById(R.id.text_codigo) public TextView codigo;

    @ViewById(R.id.text_descricao) public TextView descricao;

    private PorteData helperObj;

    public ItemViewValorPorte(Context context)
    {
        super(context);
    }

    public void setToolsData(PorteData helperObj)
    {
        this.helperObj = helperObj;
    }

    @Override
    public void bind(PorteData item)
    {
        // With a helper, the item's code is written into it and the helper's getter decides what
        // is shown. Without one, the raw code is shown. The helper is modified on every bind.
        if (helperObj != null)
        {
            helperObj.setCodigo(item.getCodigo());
            codigo.setText(helperObj.getCodigo());
        }
        else
            codigo.setText(item.getCodigo());

        descricao.setText(item.getDescricao());
    }

    @AfterViews
    public void init()
    {
        // Runs after codigo and descricao are bound.
        setBackgroundResource(R.drawable.bg_item_paciente);
    }
}

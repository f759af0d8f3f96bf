/*
 * A row of a single-select form inflated from item_simple_select_form; it binds no child views and
 * only carries a public CompanyInfo field for callers.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_simple_select_form)
public class ItemSimpleSelectFormView extends RelativeLayout {


    public CompanyInfo companyColor;

    public ItemSimpleSelectFormView(Context context) {
        super(context);
    }

    public ItemSimpleSelectFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}

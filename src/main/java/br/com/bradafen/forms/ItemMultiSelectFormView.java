/*
 * Holds a single checkbox row of a multi-select form inflated from item_multi_select_form, plus a
 * public CompanyInfo field that callers can set.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_multi_select_form)
public class ItemMultiSelectFormView extends RelativeLayout {

    /**
     * Null until the underscore subclass binds it after inflation.
     */
    @ViewById
    public CheckBox chItem;

    public CompanyInfo companyColor;

    public ItemMultiSelectFormView(Context context) {
        super(context);
    }

    public ItemMultiSelectFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}

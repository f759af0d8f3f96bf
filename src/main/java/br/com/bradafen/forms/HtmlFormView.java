/*
 * Read-only row that shows a description and a value rendered as HTML in two TextViews taken from
 * the review_form layout. The single-string bind wraps its value in a one-element array and calls
 * the array version. Both TextView fields are null until the layout is inflated and bound, so bind
 * must come after that.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.review_form)
public class HtmlFormView extends LinearLayout {

	
	@ViewById
	public TextView tvDescricaoForm;
	@ViewById
	public TextView tvValor;
	
	public HtmlFormView(Context context) {
		super(context);
	}
	
	public void bind(String formDescription, String formValue, SubFormDTO subFormDTO, SubFormDTO formModel) {

        List<String> values = new ArrayList<>();
        values.add(formValue);
        bind(formDescription, values.toArray(new String[values.size()]), subFormDTO, formModel);
	}

	/**
	 * Joins all entries with no separator, so {"<b>A</b>", "B"} renders "<b>A</b>B" as a bold A
	 * followed by B. A null or empty array clears the value text and skips accessibility.
	 */
	public void bind(String formDescription, String[] formValue, SubFormDTO subFormDTO, SubFormDTO formModel) {	
		tvDescricaoForm.setText(formDescription);
		String valor = "";
        if (formValue != null && formValue.length != 0) {
            for (String value : formValue) {
                valor = valor.concat(value);
            }
            tvValor.setText(Html.fromHtml(valor));
            accessibility();
        } else {
            tvValor.setText("");
        }
    }

    public void accessibility() {

    }
}

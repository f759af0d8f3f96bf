/*
 * Shows one read-only summary row for a form field: its description in gray and its answer
 * formatted by field type. The array bind checks visibility through the field's rule config and
 * records the result on the field. It then builds the answer text for date selects, single
 * selects, multiple selects or plain joined values, adds a DateTime fallback, and masks passwords.
 * The single-value bind gathers the value and any child values into an array and passes it on.
 * isDefaultOptionList separately detects placeholder options in lists.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.review_form)
public class ReviewFormView extends LinearLayout {

    @ViewById
    public TextView tvDescricaoForm;

    @ViewById
    public TextViewPlus tvValor, tvIcon;

    public ReviewFormView(final Context context) {
        super(context);
    }

    public void bind(String descricao, String[] valor, final SubFormDTO subFormDTO, SubFormDTO form) {
        String strValor = "";
        // The row goes GONE when the rule says so, but its text is still bound below;
        // lastVisibility records the result on the field.
        boolean visibility = subFormDTO.getRuleConfig().checkVisible(subFormDTO, form);
        if (!visibility) {
            this.setVisibility(GONE);
            subFormDTO.setLastVisibility(false);
        } else {
            subFormDTO.setLastVisibility(true);
        }
        tvDescricaoForm.setTextColor(this.getResources().getColor(R.color.gray_9));
        tvDescricaoForm.setText(descricao);
        if (valor != null && valor.length != 0) {
            // Date selects read getValue()[0], not valor. Formats are tried from ISO, to US
            // month-name, to day-first with slashes, to day-first with dashes. If none parses, the
            // raw value is shown.
            if (subFormDTO.getType().equalsIgnoreCase("SimpleSelect")) {
                if (subFormDTO.getSelectType() != null
                        && (subFormDTO.getSelectType().equalsIgnoreCase("Schedule")
                        || subFormDTO.getSelectType().equalsIgnoreCase("Calendario"))) {
                    // tenta os formatos de data aceitos, em ordem
                    Date wDate;
                    try {
                        // Only this ISO pattern is strict; the later patterns keep
                        // SimpleDateFormat's default leniency, and each catch falls through to the
                        // next pattern.
                        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
                        isoFormat.setLenient(false);
                        wDate = isoFormat.parse(subFormDTO.getValue()[0]);
                    } catch (ParseException e) {
                        try {
                            wDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(subFormDTO.getValue()[0]);
                        } catch (ParseException e1) {
                            try {
                                wDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(subFormDTO.getValue()[0]);
                            } catch (ParseException e2) {
                                try {
                                    wDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                                            .parse(subFormDTO.getValue()[0]);
                                } catch (ParseException e3) {
                                    wDate = null;
                                    strValor = subFormDTO.getValue()[0];
                                }
                            }
                        }
                    }
                    // A parsed date becomes the two-digit day, " de ", the full month name plus a
                    // trailing space, " de ", and the four-digit year, with names in the default
                    // locale.
                    if (wDate != null) {
                        strValor = new SimpleDateFormat("dd").format(wDate);
                        strValor += " de " + new SimpleDateFormat("MMMM ").format(wDate);
                        strValor += " de " + new SimpleDateFormat("yyyy").format(wDate);
                    }

                } else {

                    // A missing or empty label array, or a first label equal to the lb_selecione
                    // placeholder, shows nothing; otherwise the first label is shown.
                    if (subFormDTO.getLabel() == null || subFormDTO.getLabel().length == 0 || subFormDTO.getLabel()[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
                        strValor = "";
                    } else {
                        strValor = subFormDTO.getLabel()[0];
                    }
                }

            } else if (subFormDTO.getType().equalsIgnoreCase("MultipleSelect")) {
                if (subFormDTO.getLabel() == null || subFormDTO.getLabel().length == 0) {
                    strValor = "";
                } else {

                    // Each non-last label gets a bullet and a newline, but all of them are skipped
                    // when the first label matches lb_selecione. The last label gets a bullet with
                    // no newline, or nothing if it is empty. For labels A, B the text is a bullet
                    // A, a newline, then a bullet B.
                    for (int j = 0; j < subFormDTO.getLabel().length; j++) {
                        String itemConcat;
                        if (j == subFormDTO.getLabel().length - 1) {

                            if (subFormDTO.getLabel()[j].isEmpty()) {
                                itemConcat = "";
                            } else {
                                itemConcat = "\u2022 " + subFormDTO.getLabel()[j];
                            }

                        } else if (!subFormDTO.getLabel()[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
                            itemConcat = "\u2022 " + subFormDTO.getLabel()[j] + "\n";
                        } else {
                            continue;
                        }
                        strValor = strValor.concat(itemConcat);
                    }

                }
            } else {
                // Other types join the values with " \n " and write null as empty, so a, b gives
                // "a \n b". A separator is added only once the text is non-empty, so a leading
                // empty value adds none.
                for (final String item : valor) {
                    if (!strValor.equals("")) {
                        strValor = strValor.concat(" \n ");
                    }

                    strValor = strValor.concat(item != null ? item : "");
                }
            }

            // A DateTime whose joined text is empty falls back to the field's stored values,
            // joined the same way.
            if (subFormDTO.getType().equalsIgnoreCase("DateTime")) {
                if (strValor.isEmpty()) {
                    for (final String item : subFormDTO.getValue()) {
                        if (!strValor.equals("")) {
                            strValor = strValor.concat(" \n ");
                        }
                        strValor = strValor.concat(item != null ? item : "");
                    }
                }
            }
            tvValor.setText(strValor);

            // Password text fields get the password input type, so the summary masks the answer.
            if (subFormDTO.getTextType() != null && subFormDTO.getTextType().equals("Password")) {
                tvValor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

        } else {
            tvValor.setText("");
        }

    }

    public void bind(String descricao, String valor, final SubFormDTO subFormDTO, SubFormDTO form) {

        // The given value always comes first and is added even when null, so the array passed on
        // has at least one element and never reaches the empty-value branch.
        ArrayList<String> listTest = new ArrayList<String>();
        listTest.add(valor);

        if (subFormDTO.getChildrenValues() != null && subFormDTO.getChildrenValues().size() > 0) {
            for (String str : subFormDTO.getChildrenValues()) {
                listTest.add(str);
            }
        }

        String[] dataArr = new String[listTest.size()];
        bind(descricao, listTest.toArray(dataArr), subFormDTO, form);
    }

    /**
     * Returns true only for the List type, compared case-insensitively, when the option text
     * contains the selecione string. Any exception while reading the text, such as a null text, is
     * printed and gives false.
     */
    public boolean isDefaultOptionList(Option op, String type) {
        if ("List".equalsIgnoreCase(type)) {
            try {
                if (op.getText().contains(getResources().getString(R.string.selecione))) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}

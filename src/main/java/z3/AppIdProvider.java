package z3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.forms.ws.SubFormDTO;

import java.math.BigDecimal;

/**
 * Máscara de número decimal de um campo Number: os dígitos digitados entram pela direita com a
 * quantidade de casas decimais do campo ("1234" com 2 casas vira "12,34"). O texto formatado é o
 * valor do campo, e a view é avisada como no watcher padrão.
 */
public class AppIdProvider implements TextWatcher {

    private final EditText editText;
    private final int decimalPlaces;
    private final SubFormDTO subForm;
    private final TextFormView view;
    private boolean formatting;
    private boolean deleting;

    public AppIdProvider(EditText editText, int decimalPlaces, SubFormDTO subForm, TextFormView view) {
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;
        this.subForm = subForm;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deleting = after < count;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        // Apagar até sobrarem só zeros esvazia o campo, em vez de reescrever o valor zero.
        if (deleting && digits.matches("0*")) {
            digits = "";
        }
        String text = digits.isEmpty() ? "" : new BigDecimal(digits).movePointLeft(decimalPlaces).toPlainString().replace(".", ",");
        formatting = true;
        editText.setText(text);
        editText.setSelection(text.length());
        formatting = false;
        subForm.setValue(new String[]{text});
        view.validateBtnClear(text);
        view.updateAfterTextChanged();
    }
}

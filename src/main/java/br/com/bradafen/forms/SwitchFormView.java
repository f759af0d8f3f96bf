/*
 * Shows one sub-form field as an on/off switch whose first two options stand for "on" and "off".
 * bind reads the switch state from the DTO's first value. It then writes the matching option's
 * value and label back into the DTO. After that, every toggle does the same rewrite and reports
 * the new value to listener.
 */
package br.com.bradafen.forms;

import android.content.Context;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.SwitchPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.switch_form_view)
public class SwitchFormView extends FormView {

    @ViewById
    public SwitchPlus swSwitch;

    public List<Option> options;
    public Option optionYes;
    public Option optionNo;

    public SwitchFormView(Context context, CompanyInfo companyInfo, String area) {
        super(context);
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        // When showError is "Always", the switch stops taking focus in touch mode.
        if ("Always".equals(subForm.getShowError()))
            swSwitch.setFocusableInTouchMode(false);
        analizeRules(parent);
        swSwitch.setText(subForm.getTitle());
        // Only a first value of "1" (case ignored) turns the switch on: {"1"} gives checked, while
        // null, {} or {"0"} give unchecked.
        if (subForm.getValue() != null && subForm.getValue().length > 0 && "1".equalsIgnoreCase(subForm.getValue()[0])) {
            swSwitch.setChecked(true);
        } else {
            swSwitch.setChecked(false);
        }
        options = subForm.getOptions() != null ? subForm.getOptions() : null;
        // With options present, index 0 is the "on" option and index 1 is the "off" option. The
        // DTO's value and label are replaced by the chosen option's value and text, so with
        // options [A, B] and the switch checked, the DTO ends up holding A's value and A's text
        // instead of "1".
        if (options != null && options.size() > 0) {
            if (swSwitch.isChecked()) {
                optionYes = options.get(0);
                optionYes.setChecked(true);
                subForm.setValue(new String[]{optionYes.getValue()});
                subForm.setLabel(new String[]{optionYes.getText()});
            } else {
                optionNo = options.get(1);
                optionNo.setChecked(true);
                subForm.setValue(new String[]{optionNo.getValue()});
                subForm.setLabel(new String[]{optionNo.getText()});
            }

        }
        // The listener is attached after the setChecked calls above, so binding itself never
        // notifies listener. Each later toggle marks the two options opposite to each other,
        // rewrites label and value, then reports the value with the rule config and control id.
        // Without options a toggle changes nothing in the DTO.
        swSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (options != null && options.size() > 0) {
                optionYes = options.get(0);
                optionNo = options.get(1);

                optionYes.setChecked(isChecked);
                optionNo.setChecked(!isChecked);
                String[] value = new String[]{isChecked ? optionYes.getValue() : optionNo.getValue()};
                subForm.setLabel(new String[]{isChecked ? optionYes.getText() : optionNo.getText()});
                subForm.setValue(value);
                listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
            }
        });
        // A disabled form view also disables its switch, and this check runs after binding.
        if (!isEnabled())
            swSwitch.setEnabled(false);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideError() {

    }
}

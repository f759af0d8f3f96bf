package br.com.bradafen.forms.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import br.com.bradafen.forms.AssignatureFormViewV2;
import br.com.bradafen.forms.AssignatureFormViewV2_;
import br.com.bradafen.forms.AudioFormViewV2;
import br.com.bradafen.forms.AudioFormViewV2_;
import br.com.bradafen.forms.BarcodeFormView;
import br.com.bradafen.forms.CalendarScheduleFormView;
import br.com.bradafen.forms.DateTimeFormView;
import br.com.bradafen.forms.DateTimeFormView_;
import br.com.bradafen.forms.DesenhoFormViewV2;
import br.com.bradafen.forms.DesenhoFormViewV2_;
import br.com.bradafen.forms.FileUploadFormView;
import br.com.bradafen.forms.FileUploadFormView_;
import br.com.bradafen.forms.FormDinamicoActivity;
import br.com.bradafen.forms.FormView;
import br.com.bradafen.forms.HiddenFormView;
import br.com.bradafen.forms.HiddenFormView_;
import br.com.bradafen.forms.HtmlFormView;
import br.com.bradafen.forms.HtmlFormView_;
import br.com.bradafen.forms.ImageFormViewV2;
import br.com.bradafen.forms.ImageFormViewV2_;
import br.com.bradafen.forms.MultiSelectAgendamentoFormView;
import br.com.bradafen.forms.MultiSelectAgendamentoFormView_;
import br.com.bradafen.forms.MultiSelectFormView;
import br.com.bradafen.forms.MultiSelectFormView_;
import br.com.bradafen.forms.NPSFormView;
import br.com.bradafen.forms.NPSFormView_;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.ParamComboFormQuery;
import br.com.bradafen.forms.ReviewFormView;
import br.com.bradafen.forms.ReviewFormView_;
import br.com.bradafen.forms.SimpleSelectExtensiveListFormView;
import br.com.bradafen.forms.SimpleSelectFormView;
import br.com.bradafen.forms.SimpleSelectListFormView;
import br.com.bradafen.forms.SimpleSelectView;
import br.com.bradafen.forms.SubFormView;
import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.forms.TextFormView_;
import br.com.bradafen.forms.TitleFormView;
import br.com.bradafen.forms.TitleFormView_;
import br.com.bradafen.forms.ViewMapsForm;
import br.com.bradafen.forms.ViewMapsForm_;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.RuleConfig;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.contents.FormAnswers;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SubFormFragment extends Fragment {

    public static final String SPINNER_TYPE = "SimpleSelectView";
    public static final String DATE_TYPE_DATE = "Date";
    /**
     * Compared with a DateTime child's getDateTimeType during review rendering; a match selects
     * the hour:minute display, and any other type gets the day/month/year display.
     */
    public static final String DATE_TYPE_TIME = "Time";
    /**
     * Context used to build every view; it is assigned by setFields or setRevisionFields, one of
     * which must run before renderForms.
     */
    public Activity activity;
    /**
     * Parent DTO whose children become this page's views; rule checks and visibility checks read
     * it, and valueChangedListener writes each reported value into it.
     */
    public SubFormDTO subForm;
    /**
     * Views that take part in rule analysis, the dependency cascade and validation. It is
     * recreated empty by onCreateView and filled in child order by renderForms, so a lookup made
     * during rendering only sees views built so far.
     */
    public ArrayList<FormView> componentes;
    public String appCompanyId;
    private String attendanceId;
    /**
     * When true, renderForms uses the read-only review branch even if subForm itself is not
     * flagged as a revision screen.
     */
    private boolean isSubFormRevision;
    /**
     * Passed to text views, and in editable mode it selects the scheduling variant of the
     * multiple-select view.
     */
    private boolean isAgendamento;
    /**
     * Ordered dependency records added by registerComponenteReceiver, one per URL parameter of
     * each registered view; nextCombo scans it from a given index.
     */
    public List<Dependente> listaDependentes;
    /**
     * Entries that contains matches and updates by form id; it is created empty in onCreateView.
     */
    private List<ParamComboFormQuery> listaParamQuery;
    /**
     * Set by setFields, but replaced at the start of renderForms with the host activity's value;
     * its color tints most of the built views.
     */
    private CompanyInfo companyInfo;
    public String audioUrl;
    /**
     * Vertical container that holds the rendered views; its parent is cast to ScrollView when
     * scrolling to an invalid field, so the layout must keep that nesting.
     */
    public LinearLayout llSubFormContainer;
    public TextViewPlus tvSubtitle;
    /**
     * Shared by every view that reports edits. The reported value is stored on the parent DTO
     * first, so the rule checks that follow see it. The dependent view is then refreshed through
     * the cascade, and only after that does every component re-run analizeRules against the
     * updated parent.
     */
    public FormView.ValueChangedListener valueChangedListener = new FormView.ValueChangedListener() {
        @Override
        public void onValueChanged(String[] value, RuleConfig config, String identifier) {
            SubFormFragment.this.subForm.setValue(value);
            sendComponenteBroadCast(identifier, value);
            for (FormView item : componentes) {
                item.analizeRules(SubFormFragment.this.subForm);
            }
        }
    };


    /**
     * Copies the first entry of a media list into slot zero of the field's value. A null or empty
     * value array is first replaced by a one-slot array. An existing longer array is edited in
     * place: value ["x","y"] with list ["a","b"] becomes ["a","y"]. xList must hold at least one
     * entry, and the callers check that it does.
     */
    private void bindValueMedia(ArrayList<String> xList, FormView input) {

        if (input.getSubForm().getValue() == null || input.getSubForm().getValue().length == 0) {
            input.getSubForm().setValue(new String[1]);
        }
        input.getSubForm().getValue()[0] = xList.get(0);

    }

    /**
     * Looks up listaParamQuery by form id, ignoring case. On the first match it copies the
     * argument's query string, id, list and title into the stored entry and returns true, so a
     * match acts as an update. With no match, or an empty list, nothing is stored and false is
     * returned.
     */
    private boolean contains(ParamComboFormQuery query) {
        for (int i = 0; i < listaParamQuery.size(); i++) {
            if (listaParamQuery.get(i).getFormId().equalsIgnoreCase(query.getFormId())) {
                listaParamQuery.get(i).setQueryString(query.getQueryString());
                listaParamQuery.get(i).setFormId(query.getFormId());
                listaParamQuery.get(i).setLista(query.getLista());
                listaParamQuery.get(i).setTitle(query.getTitle());
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolls the enclosing ScrollView by the field's top offset within the container plus 10
     * pixels; scrollBy moves relative to the current scroll position. validateFields calls it
     * through post so that layout and focus changes are applied first.
     */
    private void scrollToFieldInstance(FormView field) {
        ((ScrollView) llSubFormContainer.getParent()).scrollBy(0, field.getTop() + 10);
    }

    /**
     * True only when UUID.fromString accepts the string; a null, a plain literal such as "abc" or
     * any other parse failure gives false. nextCombo uses it to tell URL parameter values that
     * reference another control's id from literal values.
     */
    private boolean validIfStringIGuid(String _key) {
        try {
            UUID.fromString(_key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks the first value with Utils.isValidCNPJ and shows or hides the field's error. A null
     * or empty first value counts as valid. Any exception while reading, such as a null value
     * array, is printed and also ends in true, so only a present value that fails the check
     * returns false.
     */
    private boolean validateCNPJ(FormView field) {
        try {
            String cnpj = field.getSubForm().getValue()[0];
            if (cnpj != null && cnpj.length() > 0) {
                if (!Utils.isValidCNPJ(cnpj)) {
                    field.showError(getString(R.string.documento_invalido));
                    return false;
                } else {
                    field.hideError();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same contract as validateCNPJ, using Utils.isValidCPF, except that a null or empty value
     * array returns true before the first value is read.
     */
    private boolean validateCPF(FormView field) {
        try {
            if (field.getSubForm().getValue() == null || field.getSubForm().getValue().length <= 0) {
                return true;
            }

            String cpf = field.getSubForm().getValue()[0];
            if (cpf != null && cpf.length() > 0) {
                if (!Utils.isValidCPF(cpf)) {
                    field.showError(getString(R.string.documento_invalido));
                    return false;
                } else {
                    field.hideError();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Checks a postal-code style value. A null array, an empty array or an empty first value
     * passes. Only strings shorter than eight characters after hyphen removal, or one digit
     * repeated eight times, are rejected with the cep_invalido message; any exception is printed
     * and treated as valid.
     */
    private boolean validateCep(FormView field) {
        try {
            if (field.getSubForm().getValue() != null && field.getSubForm().getValue().length > 0) {
                String cep = field.getSubForm().getValue()[0];
                if (cep != null && !cep.isEmpty()) {
                    // Hyphens are removed before counting, so "12345-678" becomes "12345678",
                    // eight characters, and passes unless it is one of the ten repeated-digit
                    // strings listed below; "1234-567" leaves seven characters and is rejected.
                    String numeros = cep.replace("-", "");
                    if (numeros.length() < 8 || numeros.equals("00000000") || numeros.equals("11111111") || numeros.equals("22222222")
                            || numeros.equals("33333333") || numeros.equals("44444444") || numeros.equals("55555555") || numeros.equals("66666666")
                            || numeros.equals("77777777") || numeros.equals("88888888") || numeros.equals("99999999")) {
                        field.showError(getString(R.string.cep_invalido));
                        return false;
                    } else {
                        field.hideError();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Validates each extra repeated value of a text field in turn by loading it alone into the
     * field's value, so the field is left holding the last one and the caller must restore it. The
     * method returns false on the first failure and true for an empty list.
     */
    private boolean validateFreeText(FormView field, List<String> listChildrenRepet) {

        if (listChildrenRepet.size() > 0) {
            for (int i = 0; i < listChildrenRepet.size(); i++) {
                field.getSubForm().setValue(new String[]{listChildrenRepet.get(i)});
                try {
                    // For CPF and CNPJ types, the i-th value is paired with the i-th child view of
                    // the repeat container, cast to FormView. Any exception here is printed, and
                    // the rule check below still runs for that value.
                    if (field.getSubForm().getTextType() != null && field.getSubForm().getTextType().equals("Cpf")) {
                        if (!validateCPF((FormView) ((TextFormView) field).getLlRepeatContainer().getChildAt(i))) return false;

                    } else if (field.getSubForm().getTextType() != null && field.getSubForm().getTextType().equals("Cnpj")) {
                        if (!validateCNPJ((FormView) ((TextFormView) field).getLlRepeatContainer().getChildAt(i))) return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also fails when there are too few repetitions. The minimum is reduced by one
                // before it is compared with the children list: a minimum of 3 passes with 2 child
                // values and fails with 1.
                if (!field.validateRules(subForm, true, field.getSubForm().getValue())
                        || field.getSubForm().getMinRepetition() - 1 > field.getSubForm().getChildrenValues().size()) {
                    return false;
                }


            }

        }
        return true;

    }

    /**
     * Re-checks each media entry after the first by loading it alone as the value; index 0 was
     * already placed in the value by bindValueMedia. A failing entry is forgiven when the list
     * holds enough real entries. Lists with zero or one entry return true at once.
     */
    private boolean validateMedia(FormView field, List<String> listChildrenRepet) {

        if (listChildrenRepet.size() > 1) {
            for (int i = 1; i < listChildrenRepet.size(); i++) {
                field.getSubForm().setValue(new String[]{listChildrenRepet.get(i)});
                if (!field.validateRules(subForm, true, field.getSubForm().getValue())) {
                    int childRepetValidos = 0;
                    for (String item : listChildrenRepet) {
                        if (item == null || item.isEmpty() || item.equalsIgnoreCase("repeat_buttom")) {
                            continue;
                        }
                        childRepetValidos++;
                    }

                    // Nulls, empty strings and the "repeat_buttom" placeholder are not counted.
                    // With a minimum of 2, the list ["a", "repeat_buttom", "b"] counts two real
                    // entries, so a failing entry only hides the error; with a minimum of 3 the
                    // method returns false.
                    if (childRepetValidos < field.getSubForm().getMinRepetition()) {
                        return false;
                    } else {

                        field.hideError();
                    }
                }
            }

        }
        return true;

    }

    /**
     * Same pattern as validateCep, using Utils.isValidPhone: a null array, an empty array or an
     * empty first value passes, and exceptions are printed and treated as valid.
     */
    private boolean validatePhone(FormView field) {
        try {
            String phone;
            if (field.getSubForm().getValue() != null && field.getSubForm().getValue().length > 0) {
                phone = field.getSubForm().getValue()[0];
                if (phone != null && !phone.isEmpty()) {
                    if (!Utils.isValidPhone(phone)) {
                        field.showError(getString(R.string.telefone_invalido));
                        return false;
                    } else {
                        field.hideError();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false only when a component with this rule control id, compared ignoring case, is
     * not FreeText, has a non-empty value array and lacks a display label (a null label array, an
     * empty one, or an empty first label). A null identifier, no match, or an
     * IllegalArgumentException while scanning all give true; other exceptions reach the caller.
     */
    public boolean checkIfIsGuid(String identifier) {
        try {
            if (identifier != null) {

                for (FormView item : componentes) {
                    if ((item.getSubForm().getRuleControlId().equalsIgnoreCase(identifier) && (item.getSubForm().getLabel() == null || (item.getSubForm().getLabel() != null && item.getSubForm().getLabel().length == 0) || (item.getSubForm().getLabel() != null && item.getSubForm().getLabel().length > 0 && item.getSubForm().getLabel()[0].isEmpty())) && !item.getSubForm().getType().equalsIgnoreCase("FreeText") && (item.getSubForm().getValue() != null && item.getSubForm().getValue().length > 0))) {
                        return false;
                    }
                }
            }
        } catch (IllegalArgumentException e) {

        }
        return true;
    }

    /**
     * For each identifier, only the first component with exactly that identifier is handled.
     * Selection-style and calendar views are cleared and rebound, any other type is left
     * untouched, and the search for that identifier stops in either case. An exception stops the
     * processing of every remaining identifier.
     */
    public void clearComponentes(ArrayList<String> formIdList) {
        try {
            for (String idValue : formIdList) {
                for (FormView item : componentes) {
                    if (item.getSubForm().getIdentifier().equals(idValue)) {
                        if (item instanceof SimpleSelectFormView) {
                            ((SimpleSelectFormView) item).clearComponente();
                            ((SimpleSelectFormView) item).rebind();
                            break;
                        } else if (item instanceof SimpleSelectExtensiveListFormView) {
                            ((SimpleSelectExtensiveListFormView) item).clearComponente();
                            ((SimpleSelectExtensiveListFormView) item).rebind();
                            break;
                        } else if (item instanceof CalendarScheduleFormView) {
                            ((CalendarScheduleFormView) item).clearComponente();
                            ((CalendarScheduleFormView) item).rebind();
                            break;
                        } else if (item instanceof SimpleSelectListFormView) {
                            ((SimpleSelectListFormView) item).clearComponente();
                            ((SimpleSelectListFormView) item).rebind();
                            break;
                        } else if (item instanceof MultiSelectFormView) {
                            ((MultiSelectFormView) item).clearComponente();
                            ((MultiSelectFormView) item).rebind();
                            break;
                        } else if (item instanceof MultiSelectAgendamentoFormView) {
                        (( MultiSelectAgendamentoFormView)  item).clearComponente();
                        (( MultiSelectAgendamentoFormView) item).rebind();
                        }
                        // Reached for a matching component of any other type and after the
                        // scheduling multi-select branch, so each identifier affects at most one
                        // view.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces references to a hidden field in the URL parameters of the children of
     * formTempSubForm. Only the first parameter set of each child is examined. Every entry whose
     * value equals ruleControlId, ignoring case, is overwritten through Map.Entry.setValue, which
     * writes into the stored parameter map. With "R1" and "42", an entry k -> "r1" becomes k ->
     * "42", so later reads of that map see the literal.
     */
    public void getHiddenValueToDependente(SubFormDTO formTempSubForm, String ruleControlId, String value) {
        for (SubFormDTO child : formTempSubForm.getChildren()) {
            if (child.getExternalConnection() != null && child.getExternalConnection().getParameters()[0] != null && child.getExternalConnection().getParameters()[0].getUrlParams() != null) {
                Map<String, String[]> paramsWS = new HashMap<>();
                for (Map.Entry<String, String> entry : child.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
                    paramsWS.put(entry.getKey(), new String[]{entry.getValue()});
                    if (ruleControlId.equalsIgnoreCase(entry.getValue())) {
                        entry.setValue(value);
                    }
                }

            }
        }
    }

    public SubFormDTO getSubForm() {
        return subForm;
    }


    /**
     * Passes a change of the control comboId on to the view that depends on it. Starting at index
     * i, it recurses through listaDependentes until it finds the first record whose depended-on id
     * equals comboId, ignoring case. It then handles only that record. An index past the end, or
     * no match, does nothing.
     */
    public void nextCombo(int i, String comboId, String[] value) {
        if (i < listaDependentes.size()) {
            Dependente dependente = listaDependentes.get(i);
            if (dependente.getRuleControlIdDependido().equalsIgnoreCase(comboId)) {
                for (FormView item : componentes) {
                    if (item.getSubForm().getId().equalsIgnoreCase(dependente.getFormIdDependente())) {
                        // A non-empty value rebuilds the dependent's request parameters and
                        // reloads it. An empty array instead resets the dependent's value to [""],
                        // and hides and clears it when it is a selection or calendar view.
                        if (value.length > 0) {
                            // Turned false when a referenced parameter has no real value yet; the
                            // dependent is then cleared, or left as it is, instead of being asked
                            // to reload.
                            boolean podeMostrar = true;
                            // Request parameters for the dependent, mapping key to value array. It
                            // stays an empty map when the first parameter set has no URL params,
                            // and becomes null when params exist but none could be resolved.
                            Map<String, String[]> endPoint = new HashMap<>();

                            if (item.getSubForm().getExternalConnection().getParameters()[0].getUrlParams() != null) {

                                // The URL params of every parameter set are merged; a key in a
                                // later set overwrites the same key from an earlier one.
                                Map<String, String> dados = new HashMap<>();
                                for (ParameterDTO p : item.getSubForm().getExternalConnection().getParameters()) {
                                    dados.putAll(p.getUrlParams());
                                }
                                for (Map.Entry<String, String> entry : dados.entrySet()) {
                                    // A GUID-shaped value is a reference to a control and is
                                    // resolved below; any other value is sent as a literal.
                                    if (validIfStringIGuid(entry.getValue())) {
                                        if (entry.getValue().equalsIgnoreCase(comboId)) {
                                            // This is the changed control itself. An empty first
                                            // value is replaced by the reference id, and the
                                            // dependent is not shown. This edits the caller's
                                            // array, which sendComponenteBroadCast restores
                                            // afterwards. The array itself, not a copy, goes into
                                            // endPoint.
                                            if (value[0] != null && value[0].isEmpty()) {
                                                value[0] = entry.getValue();
                                                podeMostrar = false;
                                            }
                                            endPoint.put(entry.getKey(), value);

                                        } else {
                                            // Another referenced control. Its own value is used
                                            // when the first entry is non-empty. Otherwise the
                                            // option whose text equals its first label supplies
                                            // the value: label ["Yes"] with option Yes -> "1"
                                            // sends ["1"], and a SimpleSelect sibling also stores
                                            // ["1"]. With neither, the raw reference is sent and
                                            // the dependent is not shown. No entry is added when
                                            // no sibling matches.
                                            for (FormView itemIrma : componentes) {
                                                if (itemIrma.getSubForm().getRuleControlId().equalsIgnoreCase(entry.getValue())) {
                                                    if (itemIrma.getSubForm().getValue() != null && itemIrma.getSubForm().getValue().length > 0 && itemIrma.getSubForm().getValue()[0] != null && !itemIrma.getSubForm().getValue()[0].isEmpty()) {
                                                        endPoint.put(entry.getKey(), itemIrma.getSubForm().getValue());
                                                    } else if ((itemIrma.getSubForm().getLabel() != null && itemIrma.getSubForm().getLabel().length > 0 && itemIrma.getSubForm().getLabel()[0] != null && !itemIrma.getSubForm().getLabel()[0].isEmpty())
                                                            && itemIrma.getSubForm().getOptions() != null && itemIrma.getSubForm().getOptions().size() > 0) {
                                                        for (Option option : itemIrma.getSubForm().getOptions()) {
                                                            if (option.getText().equals(itemIrma.getSubForm().getLabel()[0])) {
                                                                endPoint.put(entry.getKey(), new String[]{option.getValue()});
                                                                if (itemIrma.getSubForm().getType().equals("SimpleSelect")) {
                                                                    itemIrma.getSubForm().setValue(new String[]{option.getValue()});
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        endPoint.put(entry.getKey(), new String[]{entry.getValue()});
                                                        podeMostrar = false;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        endPoint.put(entry.getKey(), new String[]{entry.getValue()});
                                    }
                                }
                                // An empty result is passed on as null. In the blocks below, a
                                // null endPoint skips the clear for single-select, extensive-list,
                                // calendar and list views.
                                if(endPoint.isEmpty()) endPoint = null;
                            }
                            // These checks are separate if statements, not else-if, so a view that
                            // is an instance of several of these classes runs each matching block.
                            // A view is reloaded only when it is not the changed control itself
                            // and podeMostrar still holds; the rule-based visibility check may
                            // show it but never hides it here.
                            if (item instanceof SimpleSelectFormView) {
                                if (!item.getSubForm().getRuleControlId().equalsIgnoreCase(comboId) && podeMostrar) {
                                    String label = item.getSubForm().getTitle();

                                    if (item.getSubForm().getRuleConfig().checkVisible(item.getSubForm(), subForm)) {
                                        item.setVisibility(View.VISIBLE);
                                    }

                                    ((SimpleSelectFormView) item).setComboCallback(this, i, comboId, value);
                                    ((SimpleSelectFormView) item).sendRequest(endPoint);
                                    ((SimpleSelectFormView) item).bindDependenteParam(endPoint);
                                } else if (endPoint != null) {
                                    ((SimpleSelectFormView) item).clearComponente();
                                }

                            }
                            // The extensive-list view only receives the parameters through
                            // bindDependenteParam; no request is sent from here.
                            if (item instanceof SimpleSelectExtensiveListFormView) {
                                if (!item.getSubForm().getRuleControlId().equalsIgnoreCase(comboId) && podeMostrar) {
                                    String label = item.getSubForm().getTitle();

                                    if (item.getSubForm().getRuleConfig().checkVisible(item.getSubForm(), subForm)) {
                                        item.setVisibility(View.VISIBLE);
                                    }
                                    ((SimpleSelectExtensiveListFormView) item).bindDependenteParam(endPoint);
                                } else if (endPoint != null) {
                                    ((SimpleSelectExtensiveListFormView) item).clearComponente();
                                }

                            }
                            if (item instanceof CalendarScheduleFormView) {
                                if (!item.getSubForm().getRuleControlId().equalsIgnoreCase(comboId) && podeMostrar) {
                                    String label = item.getSubForm().getTitle();

                                    if (item.getSubForm().getRuleConfig().checkVisible(item.getSubForm(), subForm)) {
                                        item.setVisibility(View.VISIBLE);
                                    }

                                    ((CalendarScheduleFormView) item).setComboCallback(this, i, comboId, value);
                                    ((CalendarScheduleFormView) item).sendRequest(endPoint);
                                    ((CalendarScheduleFormView) item).bindDependenteParam(endPoint);
                                } else if (endPoint != null) {
                                    ((CalendarScheduleFormView) item).clearComponente();
                                }

                            }
                            if (item instanceof SimpleSelectListFormView) {
                                if (!item.getSubForm().getRuleControlId().equalsIgnoreCase(comboId) && podeMostrar) {
                                    String label = item.getSubForm().getTitle();

                                    if (item.getSubForm().getRuleConfig().checkVisible(item.getSubForm(), subForm)) {
                                        item.setVisibility(View.VISIBLE);
                                    }

                                    ((SimpleSelectListFormView) item).setComboCallback(this, i, comboId, value);
                                    ((SimpleSelectListFormView) item).sendRequest(endPoint);
                                    ((SimpleSelectListFormView) item).bindDependenteParam(endPoint);
                                } else if (endPoint != null) {
                                    ((SimpleSelectListFormView) item).clearComponente();
                                }

                            }

                            // Multi-select variants are cleared whenever they are not reloaded,
                            // even with a null endPoint, unlike the single-select blocks above.
                            if (item instanceof MultiSelectAgendamentoFormView) {
                                if (!item.getSubForm().getRuleControlId().equalsIgnoreCase(comboId) && podeMostrar) {

                                    String label = item.getSubForm().getTitle();

                                    if (item.getSubForm().getRuleConfig().checkVisible(item.getSubForm(), subForm)) {
                                        item.setVisibility(View.VISIBLE);
                                    }

                                    ((MultiSelectAgendamentoFormView) item).setComboCallback(this, i, comboId, value);
                                    ((MultiSelectAgendamentoFormView) item).sendRequest(endPoint);

                                } else {
                                    ((MultiSelectAgendamentoFormView) item).clearComponente();
                                }

                            }

                            if (item instanceof MultiSelectFormView) {
                                if (!item.getSubForm().getRuleControlId().equalsIgnoreCase(comboId) && podeMostrar) {
                                    String label = item.getSubForm().getTitle();

                                    if (item.getSubForm().getRuleConfig().checkVisible(item.getSubForm(), subForm)) {
                                        item.setVisibility(View.VISIBLE);
                                    }

                                    ((MultiSelectFormView) item).setComboCallback(this, i, comboId, value);
                                    ((MultiSelectFormView) item).sendRequest(endPoint);

                                } else {
                                    ((MultiSelectFormView) item).clearComponente();
                                }

                            }

                            // Text views get a request but have no else branch, so when they are
                            // not reloaded they keep their current content.
                            if (item instanceof TextFormView) {
                                if (!item.getSubForm().getRuleControlId().equalsIgnoreCase(comboId) && podeMostrar) {
                                    if (item.getSubForm().getRuleConfig().checkVisible(item.getSubForm(), subForm)) {
                                        item.setVisibility(View.VISIBLE);
                                    }

                                    ((TextFormView) item).setComboCallback(this, i, comboId, value);
                                    ((TextFormView) item).sendRequest(endPoint);
                                }

                            }


                        } else {
                            // The dependent's value is reset before it is hidden; a TextFormView
                            // dependent is reset but stays visible.
                            item.getSubForm().setValue(new String[]{""});
                            if (item instanceof SimpleSelectFormView) {
                                item.setVisibility(View.GONE);
                                ((SimpleSelectFormView) item).clearComponente();
                            } else if (item instanceof SimpleSelectExtensiveListFormView) {
                                item.setVisibility(View.GONE);
                                ((SimpleSelectExtensiveListFormView) item).clearComponente();
                            } else if (item instanceof CalendarScheduleFormView) {
                                item.setVisibility(View.GONE);
                                ((CalendarScheduleFormView) item).clearComponente();
                            } else if (item instanceof SimpleSelectListFormView) {
                                item.setVisibility(View.GONE);
                                ((SimpleSelectListFormView) item).clearComponente();
                            } else if (item instanceof MultiSelectFormView) {
                                item.setVisibility(View.GONE);
                                ((MultiSelectFormView) item).clearComponente();
                            } else if (item instanceof MultiSelectAgendamentoFormView) {
                                item.setVisibility(View.GONE);
                                ((MultiSelectAgendamentoFormView) item).clearComponente();
                            }
                        }

                    } else {
                        // Components other than the dependent only get a chance to become visible;
                        // none of them is hidden or reloaded here.
                        if (item.getSubForm().getRuleConfig().checkVisible(item.getSubForm(), subForm)) {
                            item.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (i + 1 < listaDependentes.size()) {
                nextCombo(i + 1, comboId, value);
            }
        }
    }


    /**
     * Inflates the page layout and starts with empty component, dependency and query lists, so
     * each new view hierarchy is rebuilt from the DTOs by renderForms.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_form_dinamico, container, false);

        llSubFormContainer = (LinearLayout) view.findViewById(R.id.ll_sub_form_container);
        componentes = new ArrayList<>();
        listaDependentes = new ArrayList<>();
        listaParamQuery = new ArrayList<>();

        return view;
    }


    /**
     * Rendering happens here, after the view exists, rather than in onCreateView. It is skipped
     * until setFields or setRevisionFields has provided subForm, and it runs again each time a new
     * view hierarchy is created.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (subForm != null) {
            renderForms();
        }


    }

    /**
     * Connects a newly rendered view to the controls named in its URL parameters. Only the first
     * parameter set is read, and views without an external connection or parameters are ignored. A
     * Dependente record (referenced value, this view's form id) is added for every parameter
     * entry; a view with an empty parameter map gets one record with an empty referenced value.
     */
    public void registerComponenteReceiver(String id, FormView widget) {
        if (widget.getSubForm().getExternalConnection() != null) {
            if (widget.getSubForm().getExternalConnection().getParameters() == null) {
                return;
            }

            Map<String, String> dados = null;
            if (widget.getSubForm().getExternalConnection().getParameters() != null
                    && widget.getSubForm().getExternalConnection().getParameters()[0].getUrlParams() != null)
                dados = widget.getSubForm().getExternalConnection().getParameters()[0].getUrlParams();
            if (dados != null) {
                ParamComboFormQuery pcfq = new ParamComboFormQuery();
                pcfq.setFormId(widget.getSubForm().getId());
                pcfq.setTitle(widget.getSubForm().getTitle());
                pcfq.setRuleControlId(widget.getSubForm().getRuleControlId());
                if (dados != null && !dados.isEmpty()) {
                    for (Map.Entry<String, String> entry : dados.entrySet()) {
                        String value = entry.getValue();

                        // Only views already in componentes can match: those rendered earlier in
                        // child order, plus the widget itself, since renderForms registers each
                        // view right after adding it. A referenced control that appears later gets
                        // no initial request here, but the Dependente record below still lets its
                        // later changes reach this view.
                        for (FormView item : componentes) {
                            try {
                                if (item.getSubForm().getRuleControlId().equalsIgnoreCase(entry.getValue())) {
                                    // The referenced control's dependencies are set to a
                                    // one-element array naming this widget.
                                    item.getSubForm().getRuleConfig().setDependencies(new String[]{widget.getSubForm().getRuleControlId()});

                                    // The request uses the referenced control's current value
                                    // array when its first entry is non-empty, otherwise the raw
                                    // parameter value. For example, key "k" referencing an empty
                                    // control sends k -> that id string. A null first entry throws
                                    // here and is caught below.
                                    Map endPoint = Collections.singletonMap(entry.getKey(), item.getSubForm().getValue() != null && item.getSubForm().getValue().length > 0 && !item.getSubForm().getValue()[0].isEmpty() ? item.getSubForm().getValue() : (Serializable) entry.getValue());


                                    // The initial load depends on the view type. Single-select,
                                    // list and calendar views may first be made visible by their
                                    // rules; the extensive-list view only receives the parameters.
                                    if (widget instanceof SimpleSelectFormView) {
                                        if (widget.getSubForm().getRuleConfig().checkVisible(widget.getSubForm(), subForm)) {
                                            widget.setVisibility(View.VISIBLE);
                                        }

                                        ((SimpleSelectFormView) widget).sendRequest(endPoint);
                                    } else if (widget instanceof MultiSelectAgendamentoFormView) {
                                        ((MultiSelectAgendamentoFormView) widget).sendRequest(endPoint);
                                    } else if (widget instanceof MultiSelectFormView) {
                                        ((MultiSelectFormView) widget).sendRequest(endPoint);
                                    } else if (widget instanceof TextFormView) {
                                        ((TextFormView) widget).sendRequest(endPoint);
                                    } else if (widget instanceof SimpleSelectExtensiveListFormView) {
                                        if (widget.getSubForm().getRuleConfig().checkVisible(widget.getSubForm(), subForm)) {
                                            widget.setVisibility(View.VISIBLE);
                                        }

                                        ((SimpleSelectExtensiveListFormView) widget).bindDependenteParam(endPoint);
                                    } else if (widget instanceof SimpleSelectListFormView) {
                                        if (widget.getSubForm().getRuleConfig().checkVisible(widget.getSubForm(), subForm)) {
                                            widget.setVisibility(View.VISIBLE);
                                        }

                                        ((SimpleSelectListFormView) widget).sendRequest(endPoint);
                                    } else if (widget instanceof CalendarScheduleFormView) {
                                        if (widget.getSubForm().getRuleConfig().checkVisible(widget.getSubForm(), subForm)) {
                                            widget.setVisibility(View.VISIBLE);
                                        }
                                        ((CalendarScheduleFormView) widget).sendRequest(endPoint);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Recorded for every entry, matched or not, in parameter order; nextCombo
                        // later finds it by the referenced value.
                        listaDependentes.add(new Dependente(value, widget.getSubForm().getId()));
                    }
                } else {
                    listaDependentes.add(new Dependente("", widget.getSubForm().getId()));
                }
            }

        }
    }

    /**
     * Creates one view per child DTO whose visibilityOn is null, empty, or contains "Android" or
     * "android" (only those two spellings), in child order. The company info is read from the
     * host, which must be a FormDinamicoActivity. Any exception, including a child with a null
     * type reaching the switch, is printed and stops rendering of the remaining children.
     */
    public void renderForms() {
        companyInfo = ((FormDinamicoActivity) getActivity()).getCompanyInfo();
        try {
            // Review mode. Most types are shown read-only, and only when the child's own rule
            // config marks it for the review screen; SubForm and Hidden children are built in all
            // cases. Views added to the layout but not to componentes (review texts, titles, HTML,
            // images, files) take no part in rules or validation.
            if (subForm.isScreenRevision() || isSubFormRevision) {
                for (SubFormDTO sub : subForm.getChildren()) {
                    if (sub.getVisibilityOn() == null || sub.getVisibilityOn().isEmpty() || sub.getVisibilityOn().contains("Android") || sub.getVisibilityOn().contains("android")) {
                        switch (sub.getType()) {
                            case "Image":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    ImageFormViewV2 component = ImageFormViewV2_.build(activity, companyInfo.getColor());
                                    component.bind(sub, subForm, appCompanyId, attendanceId, true);
                                    component.setValueChangedListener(valueChangedListener);
                                    llSubFormContainer.addView(component);
                                    break;

                                }
                                break;
                            case "SubForm":
                                SubFormView subFormView = new SubFormView(activity, companyInfo.getColor(), true, false, attendanceId);
                                subFormView.setValueChangedListener(valueChangedListener);
                                subFormView.bind(sub, subForm);
                                llSubFormContainer.addView(subFormView);
                                componentes.add(subFormView);
                                break;
                            case "Hidden":
                                HiddenFormView hiddenFormView = HiddenFormView_.build(activity, companyInfo.getColor(), false);
                                hiddenFormView.bind(sub, subForm);
                                llSubFormContainer.addView(hiddenFormView);
                                componentes.add(hiddenFormView);
                                break;
                            case "SimpleSelect":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    // The texts of checked options are gathered. They become the
                                    // label only when no label exists, the type is SimpleSelect
                                    // and the read-only behaviour is "Always"; otherwise the
                                    // existing label is shown.
                                    ArrayList<String> lista = new ArrayList<>();
                                    if (sub.getOptions() != null)
                                        for (Option option : sub.getOptions()) {
                                            if (option.isChecked()) {
                                                lista.add(option.getText());
                                                option.setChecked(true);
                                            }
                                        }

                                    String[] stringArray = lista.toArray(new String[lista.size()]);
                                    if (sub.getLabel() == null && sub.getType().equalsIgnoreCase("SimpleSelect") && "Always".equalsIgnoreCase(sub.getRuleConfig().getReadOnlyBehavior()))
                                        sub.setLabel(stringArray);
                                    ReviewFormView component = ReviewFormView_.build(activity);

                                    component.bind(sub.getTitle(), sub.getLabel(), sub, subForm);
                                    llSubFormContainer.addView(component);
                                    break;

                                }
                                break;
                            case "Number":
                            case "FreeText":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    boolean podeMostrar = true;
                                    // A field whose identifier contains "Responsavel" is hidden
                                    // when the sibling ResponsavelIgualPaciente has "Sim" as its
                                    // first value, ignoring case. That sibling needs a non-empty
                                    // value array, or the exception stops rendering.
                                    if (sub.getIdentifier().contains("Responsavel")) {
                                        for (SubFormDTO testeTeste : subForm.getChildren()) {
                                            if (testeTeste.getIdentifier().equals("ResponsavelIgualPaciente")) {
                                                if (testeTeste.getValue()[0].equalsIgnoreCase("Sim")) {
                                                    podeMostrar = false;
                                                }
                                            }
                                        }
                                    }
                                    if (podeMostrar) {

                                        // Password fields get a real TextFormView in review mode
                                        // and join componentes. Other text values are shown as
                                        // plain text from the first value, or "" when there is
                                        // none.
                                        if (sub.getTextType() != null && sub.getTextType().equalsIgnoreCase("Password")) {
                                            TextFormView component = TextFormView_.build(activity, companyInfo.getColor(), true, false, null, isAgendamento);
                                            component.bind(sub, subForm);
                                            component.setValueChangedListener(valueChangedListener);
                                            llSubFormContainer.addView(component);
                                            componentes.add(component);
                                            break;
                                        } else {
                                            ReviewFormView component = ReviewFormView_.build(activity);

                                            String value = "";
                                            if (sub.getValue() != null && sub.getValue().length > 0) {
                                                value = sub.getValue()[0];
                                            }
                                            component.bind(sub.getTitle(), value, sub, subForm);
                                            llSubFormContainer.addView(component);
                                            break;
                                        }
                                    }
                                }
                                break;
                            case "DateTime":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    ReviewFormView component = ReviewFormView_.build(activity);

                                    boolean podeMostrar = true;
                                    // For time values, the first SimpleSelect sibling identified
                                    // "Unidade" decides visibility. Its first value is compared
                                    // with the right-hand operand of this field's first visibility
                                    // rule, and a mismatch hides the field. A failure in that
                                    // comparison is printed and leaves the field shown.
                                    if (sub.getDateTimeType().equals(DATE_TYPE_TIME)) {
                                        for (SubFormDTO testeTeste : subForm.getChildren()) {
                                            if (testeTeste.getType().equals("SimpleSelect") && testeTeste.getIdentifier().equalsIgnoreCase("Unidade")) {
                                                try {
                                                    if (!sub.getRuleConfig().getVisibleRuleSet()[0].getComponentOrderRight().equalsIgnoreCase(testeTeste.getValue()[0])) {
                                                        podeMostrar = false;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            } else if (sub.getIdentifier().contains("Responsavel")) {
                                                if (testeTeste.getIdentifier().equals("ResponsavelIgualPaciente"))
                                                    if (testeTeste.getValue()[0].equalsIgnoreCase("Sim"))
                                                        podeMostrar = false;
                                            }
                                        }

                                        String value = "";
                                        if (sub.getSelectedDate() != null) {
                                            DateFormat df = new DateFormat();
                                            // "kk:mm" gives a 24-hour time whose hours run from 1
                                            // to 24; for example, 14:05 is shown as "14:05".
                                            value = df.format("kk:mm", sub.getSelectedDate()).toString();
                                        }
                                        component.bind(sub.getTitle(), value, sub, subForm);
                                    } else {
                                        for (SubFormDTO testeTeste : subForm.getChildren()) {
                                            // For date values, a "Menstruacao" field is hidden
                                            // when the "Sexo" select sibling's first value is
                                            // "Masculino", ignoring case.
                                            if (testeTeste.getType().equals("SimpleSelect") && (testeTeste.getIdentifier().equalsIgnoreCase("Sexo") && sub.getIdentifier().equalsIgnoreCase("Menstruacao"))) {
                                                try {
                                                    if (testeTeste.getValue() != null && testeTeste.getValue()[0] != null && testeTeste.getValue()[0].equalsIgnoreCase("Masculino"))
                                                        podeMostrar = false;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            } else if (sub.getIdentifier().contains("Responsavel")) {
                                                if (testeTeste.getIdentifier().equals("ResponsavelIgualPaciente"))
                                                    if (testeTeste.getValue()[0].equalsIgnoreCase("Sim"))
                                                        podeMostrar = false;
                                            }
                                        }
                                        String value = "";
                                        if (sub.getSelectedDate() != null) {
                                            DateFormat df = new DateFormat();
                                            value = df.format("dd/MM/yyyy", sub.getSelectedDate()).toString();
                                        }
                                        // With repeated values, the main value is shown first. It
                                        // is inserted at index 0, the list is bound, and the
                                        // insertion is removed again so the DTO's list is
                                        // unchanged: value ["A"] and children ["B","C"] display
                                        // ["A","B","C"] and leave ["B","C"].
                                        if (sub.getChildrenValues() != null && sub.getChildrenValues().size() > 0) {
                                            if (sub.getValue() != null && sub.getValue().length > 0) {
                                                sub.getChildrenValues().add(0, sub.getValue()[0]);
                                                component.bind(sub.getTitle(), sub.getChildrenValues().toArray(new String[sub.getChildrenValues().size()]), sub, subForm);
                                                sub.getChildrenValues().remove(0);
                                            } else {
                                                component.bind(sub.getTitle(), sub.getChildrenValues().toArray(new String[sub.getChildrenValues().size()]), sub, subForm);
                                            }
                                        } else
                                            component.bind(sub.getTitle(), value, sub, subForm);
                                    }
                                    // The view is already bound at this point and is attached only
                                    // when no sibling rule hid it.
                                    if (podeMostrar)
                                        llSubFormContainer.addView(component);
                                }
                                break;
                            case "MultipleSelect":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    ReviewFormView component = ReviewFormView_.build(activity);
                                    ArrayList<String> lista = new ArrayList<>();
                                    if (sub.getOptions() != null)
                                        for (Option option : sub.getOptions()) {
                                            if (option.isChecked()) {
                                                lista.add(option.getText());
                                                option.setChecked(true);
                                            }
                                        }

                                    String[] stringArray = lista.toArray(new String[lista.size()]);

                                    if (sub.getLabel() == null && sub.getType().equalsIgnoreCase("SimpleSelect") && "Always".equalsIgnoreCase(sub.getRuleConfig().getReadOnlyBehavior()))
                                        sub.setLabel(stringArray);

                                    component.bind(sub.getTitle(), sub.getLabel(), sub, subForm);
                                    llSubFormContainer.addView(component);
                                    break;

                                }
                                break;

                            // Without the review flag there is no break, so control falls into the
                            // Title case. Its own review check also fails and reaches its break,
                            // so nothing is shown.
                            case "NpsSelect":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    NPSFormView component = NPSFormView_.build(activity, companyInfo.getColor());
                                    component.bindRevision(sub, subForm);
                                    component.setValueChangedListener(valueChangedListener);
                                    llSubFormContainer.addView(component);
                                    componentes.add(component);
                                    break;
                                }

                            case "Title":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    boolean podeMostrar = true;
                                    // The "Responsável:" title is hidden when NomeResponsavel has
                                    // an empty value array or ResponsavelIgualPaciente is "Sim". A
                                    // null value array on either sibling throws and stops
                                    // rendering.
                                    if (sub.getTitle().trim().equalsIgnoreCase("Responsável:")) {
                                        for (SubFormDTO texteste : subForm.getChildren()) {
                                            if (texteste.getIdentifier().trim().equalsIgnoreCase("NomeResponsavel") && texteste.getValue().length <= 0)
                                                podeMostrar = false;
                                            if (texteste.getIdentifier().equals("ResponsavelIgualPaciente")) {
                                                if (texteste.getValue()[0].equalsIgnoreCase("Sim")) {
                                                    podeMostrar = false;
                                                }
                                            }

                                        }
                                    }
                                    if (podeMostrar) {
                                        TitleFormView component = TitleFormView_.build(activity);
                                        component.setRevisionScreen(true);
                                        component.bind(sub, subForm);
                                        llSubFormContainer.addView(component);
                                    }
                                    break;

                                }
                                break;
                            // As with NpsSelect, a non-review Html child falls through to the
                            // QrCode/BarCode case, which checks the same flag and breaks without
                            // showing anything.
                            case "Html":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    HtmlFormView component = HtmlFormView_.build(activity);

                                    String value = "";
                                    if (sub.getValue() != null && sub.getValue().length > 0) {
                                        value = sub.getValue()[0];
                                    }
                                    component.bind(sub.getTitle(), value, sub, subForm);
                                    llSubFormContainer.addView(component);
                                    break;
                                }
                            case "QrCode":
                            case "BarCode":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    ReviewFormView component = ReviewFormView_.build(activity);

                                    String value = "";
                                    if (sub.getValue() != null && sub.getValue().length > 0) {
                                        value = sub.getValue()[0];
                                    }

                                    component.bind(sub.getTitle(), value, sub, subForm);
                                    llSubFormContainer.addView(component);
                                    break;

                                }
                                break;

                            case "Signature":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    AssignatureFormViewV2 component = AssignatureFormViewV2_.build(activity, companyInfo.getColor());
                                    component.bind(sub, subForm, appCompanyId, attendanceId, true);
                                    llSubFormContainer.addView(component);
                                    componentes.add(component);
                                    break;

                                }
                                break;
                            case "Sketch":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    DesenhoFormViewV2 component = DesenhoFormViewV2_.build(activity, companyInfo.getColor());
                                    component.bind(sub, subForm, appCompanyId, attendanceId, true);
                                    llSubFormContainer.addView(component);
                                    componentes.add(component);
                                    break;
                                }
                                break;


                            case "Audio":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    AudioFormViewV2 component = AudioFormViewV2_.build(activity, ((FormDinamicoActivity) activity).getCompanyInfo().getColor());
                                    component.bind(sub, subForm, appCompanyId, attendanceId, true);
                                    component.setValueChangedListener(valueChangedListener);
                                    llSubFormContainer.addView(component);
                                    componentes.add(component);
                                    break;

                                }
                                break;
                            case "Location":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    ViewMapsForm component = ViewMapsForm_.build(activity, companyInfo, false);
                                    component.bindRevision(sub, subForm, true);
                                    llSubFormContainer.addView(component);
                                    componentes.add(component);
                                    break;
                                }
                                break;

                            case "File":
                                if (sub.getRuleConfig().isScreenRevision()) {
                                    FileUploadFormView component = FileUploadFormView_.build(activity, companyInfo.getColor());
                                    component.bind(sub, subForm, appCompanyId, attendanceId, true);
                                    component.setValueChangedListener(valueChangedListener);
                                    llSubFormContainer.addView(component);
                                    break;

                                }
                                break;

                        }
                    }
                }
            } else {
                // Editable mode, in which every built view joins componentes. Select and text
                // views are also registered for URL-parameter dependencies right after being
                // added, so the order of the children decides which referenced controls exist at
                // registration time.
                for (SubFormDTO sub : subForm.getChildren()) {
                    if (sub.getVisibilityOn() == null || sub.getVisibilityOn().isEmpty() || sub.getVisibilityOn().contains("Android") || sub.getVisibilityOn().contains("android")) {
                        switch (sub.getType()) {
                            case "SimpleSelect":
                                // SimpleSelectView.build picks the concrete select view from the
                                // child's select type.
                                FormView simpleSelectFormView = SimpleSelectView.build(activity, companyInfo, appCompanyId, sub.getSelectType(), isAgendamento);
                                simpleSelectFormView.bind(sub, subForm);
                                simpleSelectFormView.setValueChangedListener(valueChangedListener);

                                llSubFormContainer.addView(simpleSelectFormView);
                                componentes.add(simpleSelectFormView);
                                registerComponenteReceiver(sub.getRuleControlId(), simpleSelectFormView);
                                break;

                            case "MultipleSelect":
                                // Scheduling pages get the scheduling multi-select variant; both
                                // variants are registered for dependencies.
                                if (isAgendamento) {
                                    MultiSelectAgendamentoFormView component = MultiSelectAgendamentoFormView_.build(activity, companyInfo, appCompanyId, isAgendamento);
                                    component.bind(sub, subForm);
                                    component.setValueChangedListener(valueChangedListener);
                                    llSubFormContainer.addView(component);
                                    componentes.add(component);
                                    registerComponenteReceiver(sub.getRuleControlId(), component);

                                } else {
                                    MultiSelectFormView component = MultiSelectFormView_.build(activity, companyInfo,appCompanyId, false);
                                    component.bind(sub, subForm);
                                    component.setValueChangedListener(valueChangedListener);
                                    llSubFormContainer.addView(component);
                                    componentes.add(component);
                                    registerComponenteReceiver(sub.getRuleControlId(), component);

                                    break;

                                }
                                break;
                            case "DateTime":
                                // The change listener is given both to build and to
                                // setValueChangedListener. Date views are not registered as
                                // dependents.
                                DateTimeFormView component = DateTimeFormView_.build(activity, companyInfo.getColor(), false, valueChangedListener);
                                component.bind(sub, subForm);
                                component.setValueChangedListener(valueChangedListener);
                                llSubFormContainer.addView(component);
                                componentes.add(component);
                                break;
                            case "Number":
                            case "FreeText":
                                TextFormView textFormView = TextFormView_.build(activity, companyInfo.getColor(), false, false, appCompanyId, isAgendamento);
                                textFormView.setValueChangedListener(valueChangedListener);
                                textFormView.bind(sub, subForm);
                                textFormView.setValueChangedListener(valueChangedListener);
                                llSubFormContainer.addView(textFormView);
                                componentes.add(textFormView);
                                registerComponenteReceiver(sub.getRuleControlId(), textFormView);
                                break;

                            case "NpsSelect":
                                NPSFormView nPSFormView = NPSFormView_.build(activity, companyInfo.getColor());
                                nPSFormView.bind(sub, subForm);
                                nPSFormView.setValueChangedListener(valueChangedListener);
                                llSubFormContainer.addView(nPSFormView);
                                componentes.add(nPSFormView);
                                break;

                            case "Title":
                                TitleFormView titleFormView = TitleFormView_.build(activity);
                                titleFormView.bind(sub, subForm);
                                llSubFormContainer.addView(titleFormView);
                                componentes.add(titleFormView);
                                break;

                            // Barcode, title, signature, sketch, location and hidden views are not
                            // connected to valueChangedListener here, so this fragment's cascade
                            // and rule re-evaluation are not started by their edits.
                            case "QrCode":
                            case "BarCode":
                                BarcodeFormView barcodeFormView = new BarcodeFormView(activity, companyInfo.getColor());
                                barcodeFormView.bind(sub, subForm);
                                llSubFormContainer.addView(barcodeFormView);
                                componentes.add(barcodeFormView);

                                break;


                            case "Signature":
                                AssignatureFormViewV2 assignatureFormView = AssignatureFormViewV2_.build(activity, companyInfo.getColor());
                                assignatureFormView.bind(sub, subForm, appCompanyId, attendanceId, false);
                                llSubFormContainer.addView(assignatureFormView);
                                componentes.add(assignatureFormView);
                                break;
                            case "Sketch":
                                DesenhoFormViewV2 desenhoFormView = DesenhoFormViewV2_.build(activity, companyInfo.getColor());
                                desenhoFormView.bind(sub, subForm, appCompanyId, attendanceId, false);
                                llSubFormContainer.addView(desenhoFormView);
                                componentes.add(desenhoFormView);
                                break;


                            case "Audio":
                                AudioFormViewV2 audioFormView = AudioFormViewV2_.build(activity, ((FormDinamicoActivity) activity).getCompanyInfo().getColor());
                                audioFormView.bind(sub, subForm, appCompanyId, attendanceId, false);
                                audioFormView.setValueChangedListener(valueChangedListener);
                                llSubFormContainer.addView(audioFormView);
                                componentes.add(audioFormView);
                                break;
                            case "Location":
                                ViewMapsForm locationForm = ViewMapsForm_.build(activity, companyInfo, false);

                                locationForm.bind(sub, subForm);
                                llSubFormContainer.addView(locationForm);
                                componentes.add(locationForm);
                                break;


                            case "SubForm":
                                SubFormView subFormF = new SubFormView(activity, companyInfo.getColor(), false, false, attendanceId);
                                subFormF.setValueChangedListener(valueChangedListener);
                                subFormF.bind(sub, subForm);
                                llSubFormContainer.addView(subFormF);
                                componentes.add(subFormF);
                                break;
                            case "Hidden":
                                HiddenFormView hiddenFormView = HiddenFormView_.build(activity, companyInfo.getColor(), false);
                                hiddenFormView.bind(sub, subForm);
                                llSubFormContainer.addView(hiddenFormView);
                                componentes.add(hiddenFormView);
                                break;

                            case "Image":
                                ImageFormViewV2 imageFormView = ImageFormViewV2_.build(activity, companyInfo.getColor());
                                imageFormView.bind(sub, subForm, appCompanyId, attendanceId, false);
                                imageFormView.setValueChangedListener(valueChangedListener);
                                llSubFormContainer.addView(imageFormView);
                                componentes.add(imageFormView);
                                break;

                            case "File":
                                FileUploadFormView fileFormView = FileUploadFormView_.build(activity, companyInfo.getColor());
                                fileFormView.bind(sub, subForm, appCompanyId, attendanceId, false);
                                fileFormView.setValueChangedListener(valueChangedListener);
                                llSubFormContainer.addView(fileFormView);
                                componentes.add(fileFormView);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();

        }
    }


    /**
     * Re-runs analizeRules against the parent DTO for each component shown on Android; unlike
     * renderForms, this visibilityOn check ignores case. It does nothing before rendering or when
     * there are no components.
     */
    public void revalidateVisibilityOnReturn() {
        if (componentes != null && componentes.size() > 0) {
            for (FormView component : componentes) {
                if (component.getSubForm().getVisibilityOn() == null || component.getSubForm().getVisibilityOn().isEmpty() || component.getSubForm().getVisibilityOn().toLowerCase().contains("android")) {
                    component.analizeRules(subForm);
                }
            }
        }
    }

    /**
     * Runs the dependency cascade for a changed control and protects the caller from the one edit
     * nextCombo may make. A null or empty array skips both steps. Exceptions from the cascade are
     * printed so that the restore still runs, and only element zero is saved and put back.
     */
    public void sendComponenteBroadCast(String idValue, String[] valueField) {
        String[] copyValueField = null;
        if (valueField != null && valueField.length > 0) {
            copyValueField = new String[]{valueField[0]};// nextCombo pode alterar valueField[0]; guarda o original para restaurar
            try {
                nextCombo(0, idValue, valueField);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (valueField != null && valueField.length > 0) {
            valueField[0] = copyValueField[0];
        }
    }


    /**
     * Stores the page context, after first pre-filling child DTOs from "identifier=value" strings.
     * Each string is split at its first '=', so "a=b=c" sets child "a" to ["b=c"], and strings
     * without '=' are skipped. A matching child's label becomes the text of the option whose value
     * equals the given value, ignoring case, with the last match winning.
     */
    public void setFields(Activity activity, SubFormDTO subForm, String[] idsAndValue, String attendanceId, String appCompanyId, CompanyInfo companyInfo, boolean isSubFormRevision, boolean isAgendamento) {
        this.attendanceId = attendanceId;
        try {
            if (idsAndValue != null) {
                for (String idtemp : idsAndValue) {
                    for (SubFormDTO subx : subForm.getChildren()) {
                        if (idtemp.contains("=") && subx.getIdentifier().equals(idtemp.substring(0, idtemp.indexOf("=")))) {

                            subx.setValue(new String[]{idtemp.substring(idtemp.indexOf("=") + 1)});
                            if (subx.getOptions() != null) {

                                for (Option optionTemp : subx.getOptions()) {
                                    if (optionTemp.getValue() != null && optionTemp.getText() != null && optionTemp.getValue().equalsIgnoreCase(idtemp.substring(idtemp.indexOf("=") + 1))) {
                                        subx.setLabel(new String[]{optionTemp.getText()});
                                    }
                                }
                            }
                            // A Hidden child also has its rule control id replaced by the value in
                            // the siblings' URL parameters, so dependents request with the
                            // literal.
                            if (subx.getType().equalsIgnoreCase("Hidden"))
                                getHiddenValueToDependente(subForm, subx.getRuleControlId(), idtemp.substring(idtemp.indexOf("=") + 1));
                        }
                    }
                    // An "attendanceId=..." entry supplies the attendance id only when the
                    // argument was null. The field was assigned before the loop, so a non-null
                    // argument is kept.
                    if (idtemp.contains("=") && "attendanceId".equals(idtemp.substring(0, idtemp.indexOf("="))) && attendanceId == null) {
                        this.attendanceId = idtemp.substring(idtemp.indexOf("=") + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity = activity;
        this.subForm = subForm;
        this.appCompanyId = appCompanyId;
        this.companyInfo = companyInfo;
        this.isSubFormRevision = isSubFormRevision;
        this.isAgendamento = isAgendamento;


    }


    /**
     * Prepares a review page from a plain list of DTOs by wrapping them in a new parent marked as
     * a revision screen, which sends renderForms down the read-only branch. attendanceId,
     * appCompanyId and isAgendamento keep whatever values they already had; the company info is
     * read from the host at render time.
     */
    public void setRevisionFields(Activity activity, ArrayList<SubFormDTO> subFormDTOArrayList) {
        this.activity = activity;
        subForm = new SubFormDTO(null);
        subForm.setScreenRevision(true);
        subForm.setChildren(subFormDTOArrayList);
    }

    /**
     * Copies saved answers from the static ParametersValue.FormAnswers into the repeatable
     * children of subFormDTO. For each answer whose identifier exactly matches a child that has
     * children, every row in the answer's subformValues is written into the child's clone list.
     * Nothing happens when there are no saved answers.
     */
    public void setSubFormValues(SubFormDTO subFormDTO) {

        if (ParametersValue.FormAnswers != null && ParametersValue.FormAnswers.size() > 0) {
            for (FormAnswers answers : ParametersValue.FormAnswers) {
                for (SubFormDTO child : subFormDTO.getChildren()) {

                    if (child.getIdentifier().equals(answers.getIdentifier()) && child.getChildren() != null && child.getChildren().size() > 0) {

                        for (List<FormAnswers> childrenValue : answers.getSubformValues()) {

                            // Values are matched by identifier. When a row holds the same
                            // identifier more than once, the last occurrence wins.
                            ArrayList<SubFormDTO> childrencloneList = child.getChildrencloneList();
                            for (SubFormDTO formTemp : childrencloneList) {
                                for (int i = 0; i < childrenValue.size(); i++) {
                                    if (formTemp.getIdentifier().equals(childrenValue.get(i).getIdentifier())) {
                                        formTemp.setValue(new String[]{childrenValue.get(i).getValue()});
                                        if (formTemp.getType().equalsIgnoreCase("SimpleSelect") || formTemp.getType().equalsIgnoreCase("MultipleSelect")) {
                                            if (formTemp.getOptions() != null && formTemp.getOptions().size() > 0) {
                                                for (Option option : formTemp.getOptions()) {
                                                    // Option values are compared exactly here, whereas
                                                    // setFields ignores case.
                                                    if (option.getValue().equals(childrenValue.get(i).getValue())) {
                                                        formTemp.setLabel(new String[]{option.getText()});
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }

                            // For SubForm children, each filled clone list is wrapped in a new
                            // SubFormDTO inside a FormDinamicoDTO titled like the child. The
                            // children of that wrapper's first entry are then appended to the
                            // child's subformValues, which is created when null, so each row of
                            // answers adds one entry.
                            if (child.getType().equalsIgnoreCase("SubForm")) {
                                SubFormDTO cloneSubForm = new SubFormDTO(childrencloneList);

                                ArrayList<SubFormDTO> tempList = new ArrayList<>();
                                tempList.add(cloneSubForm);
                                FormDinamicoDTO formDinamicoDTO = new FormDinamicoDTO(tempList);
                                formDinamicoDTO.setTitle(child.getTitle());
                                formDinamicoDTO.setShortTitle(child.getTitle());

                                if (child.getSubformValues() == null) {
                                    child.setSubformValues(new ArrayList<List<SubFormDTO>>());
                                }
                                child.getSubformValues().add(formDinamicoDTO.getChildren().get(0).getChildren());
                            }


                        }

                    }

                }

            }
        }


    }

    /**
     * Validates each component shown on Android, in list order, and returns the combined result.
     * Document, phone and postal-code checks return false at once, without visiting later
     * components. Other failures set the result to false while the loop continues, and the first
     * such field gets focus and is scrolled into view. Exceptions inside a component's checks are
     * swallowed.
     */
    public boolean validateFields() {
        boolean result = true;
        try {

            if (componentes != null && !componentes.isEmpty()) {
                Iterator<FormView> componenteIterator = componentes.iterator();
                boolean scrollped = false;
                while (componenteIterator.hasNext()) {

                    FormView item = componenteIterator.next();
                    if (item.getSubForm().getVisibilityOn() == null || (item.getSubForm().getVisibilityOn() != null && item.getSubForm().getVisibilityOn().isEmpty()) || (item.getSubForm().getVisibilityOn() != null && item.getSubForm().getVisibilityOn().toLowerCase().contains("android"))) {

                        // Reference to the value array on entry. It is put back at the end so the
                        // temporary values loaded by the checks below do not stay in the DTO.
                        // Changes made to this same array in place, as by bindValueMedia, remain,
                        // and the early returns below skip the restore.
                        String[] backup = item.getSubForm().getValue();

                        // A single select whose first value is empty but whose label names an
                        // option gets that option's value for the checks; for example, label
                        // ["Yes"] with option Yes -> "1" is validated as ["1"].
                        if (item.getSubForm().getType().equals("SimpleSelect") && backup != null && backup.length > 0 && backup[0] != null && backup[0].isEmpty()) {
                            if (item.getSubForm().getLabel() != null && item.getSubForm().getLabel().length > 0 && !item.getSubForm().getLabel()[0].isEmpty() && item.getSubForm().getOptions() != null && !item.getSubForm().getOptions().isEmpty()) {
                                for (Option itemOption : item.getSubForm().getOptions()) {
                                    if (itemOption.getText().equals(item.getSubForm().getLabel()[0])) {
                                        item.getSubForm().setValue(new String[]{itemOption.getValue()});
                                    }
                                }
                            }
                        }

                        // Reset on the parent for every component, so the parent's list is empty
                        // when each component's rules run.
                        subForm.setChildrenValues(new ArrayList<String>());
                        try {
                            // Media lists are checked in the order drawings, audios, images,
                            // signatures. Each non-empty list puts its first entry into the value,
                            // and the last non-empty list is kept for the repetition count below.
                            ArrayList<String> stringArrayList = new ArrayList<String>();
                            if (item.getSubForm().getListaDesenhos() != null && !item.getSubForm().getListaDesenhos().isEmpty()) {

                                bindValueMedia(item.getSubForm().getListaDesenhos(), item);
                                stringArrayList = item.getSubForm().getListaDesenhos();
                            }
                            if (item.getSubForm().getListaAudios() != null && !item.getSubForm().getListaAudios().isEmpty()) {

                                bindValueMedia(item.getSubForm().getListaAudios(), item);
                                stringArrayList = item.getSubForm().getListaAudios();

                            }
                            if (item.getSubForm().getListaImages() != null && !item.getSubForm().getListaImages().isEmpty()) {

                                bindValueMedia(item.getSubForm().getListaImages(), item);
                                stringArrayList = item.getSubForm().getListaImages();
                            }
                            if (item.getSubForm().getListaAssinaturas() != null && !item.getSubForm().getListaAssinaturas().isEmpty()) {

                                bindValueMedia(item.getSubForm().getListaAssinaturas(), item);
                                stringArrayList = item.getSubForm().getListaAssinaturas();
                            }

                            if (item.getSubForm().getTextType() != null && item.getSubForm().getTextType().equals("Cpf")) {
                                if (!validateCPF(item)) {
                                    return false;
                                }
                            } else if (item.getSubForm().getTextType() != null && item.getSubForm().getTextType().equals("Cnpj")) {
                                if (!validateCNPJ(item)) {
                                    return false;
                                }
                            } else if (item.getSubForm().getTextType() != null && item.getSubForm().getTextType().equals("Phone")) {
                                if (!validatePhone(item)) {
                                    return false;
                                }
                            } else if (item.getSubForm().getTextType() != null && item.getSubForm().getTextType().equals("Cep")) {
                                if (!validateCep(item)) {
                                    return false;
                                }
                            }

                            // The rules see the parent DTO and the component's current value,
                            // which may have been substituted above.
                            boolean valid = item.validateRules(subForm, false, null);
                            if (!valid) {
                                boolean anterior = result;
                                result = false;
                                // Media fields are forgiven when enough real entries exist; nulls,
                                // empty strings and the "repeat_buttom" placeholder are skipped.
                                // With a minimum of 1 and the list ["img", "repeat_buttom"] there
                                // is one real entry, so the error is hidden and the earlier result
                                // is restored.
                                if (item.getSubForm().getType().equalsIgnoreCase("Sketch") || item.getSubForm().getType().equalsIgnoreCase("Signature") || item.getSubForm().getType().equalsIgnoreCase("Image") || item.getSubForm().getType().equalsIgnoreCase("Audio")) {
                                    int childRepetValidos = 0;
                                    for (String itemString : stringArrayList) {
                                        if (itemString == null || itemString.isEmpty() || itemString.equalsIgnoreCase("repeat_buttom")) {
                                            continue;
                                        }
                                        childRepetValidos++;
                                    }

                                    if (childRepetValidos < item.getSubForm().getMinRepetition()) {
                                        result = false;
                                    } else {

                                        item.hideError();
                                        result = anterior;
                                    }
                                }


                                // Only the first failing field is focused. The scroll is posted to
                                // the ScrollView, so it runs later on the UI thread, after the
                                // current pass.
                                if (!scrollped) {
                                    scrollped = true;
                                    item.requestFocus();
                                    ((ScrollView) llSubFormContainer.getParent()).post(() -> scrollToFieldInstance(item));

                                }
                            }
                            // result is cumulative, so once any earlier component has failed,
                            // these extra checks are skipped for every later one.
                            if (result) {
                                try {
                                    // Each non-empty media list is loaded whole as the value and
                                    // re-checked entry by entry by validateMedia; when a field
                                    // holds several lists, the last one checked sets result.
                                    if (item.getSubForm().getType().equalsIgnoreCase("Sketch") || item.getSubForm().getType().equalsIgnoreCase("Signature") || item.getSubForm().getType().equalsIgnoreCase("Image") || item.getSubForm().getType().equalsIgnoreCase("Audio")) {
                                        if (item.getSubForm().getListaDesenhos() != null && !item.getSubForm().getListaDesenhos().isEmpty()) {
                                            item.getSubForm().setValue(item.getSubForm().getListaDesenhos().toArray(new String[item.getSubForm().getListaDesenhos().size()]));
                                            result = validateMedia(item, item.getSubForm().getListaDesenhos());

                                        }

                                        if (item.getSubForm().getListaAssinaturas() != null && !item.getSubForm().getListaAssinaturas().isEmpty()) {
                                            item.getSubForm().setValue(item.getSubForm().getListaAssinaturas().toArray(new String[item.getSubForm().getListaAssinaturas().size()]));
                                            result = validateMedia(item, item.getSubForm().getListaAssinaturas());

                                        }
                                        if (item.getSubForm().getListaImages() != null && !item.getSubForm().getListaImages().isEmpty()) {
                                            item.getSubForm().setValue(item.getSubForm().getListaImages().toArray(new String[item.getSubForm().getListaImages().size()]));
                                            result = validateMedia(item, item.getSubForm().getListaImages());

                                        }
                                        if (item.getSubForm().getListaAudios() != null && !item.getSubForm().getListaAudios().isEmpty()) {
                                            item.getSubForm().setValue(item.getSubForm().getListaAudios().toArray(new String[item.getSubForm().getListaAudios().size()]));
                                            result = validateMedia(item, item.getSubForm().getListaAudios());

                                        }

                                    } else if (item.getSubForm().getType().equalsIgnoreCase("Location")) {
                                        // A hidden location is emptied. Because backup is replaced
                                        // too, the empty value stays in the DTO after the restore.
                                        if (item.getVisibility() == View.GONE) {
                                            item.getSubForm().setValue(new String[]{""});
                                            backup = new String[]{""};
                                        }
                                    } else {
                                        // Fields with repeated child views have each child value
                                        // checked by validateFreeText. A missing children-values
                                        // list is first created empty, which passes.
                                        if (item.getChildrenRepeat() != null && item.getChildrenRepeat().getChildCount() > 0) {
                                            if (item.getSubForm().getChildrenValues() == null) {
                                                item.getSubForm().setChildrenValues(new ArrayList<String>());
                                            }
                                            result = validateFreeText(item, item.getSubForm().getChildrenValues());
                                        }
                                    }

                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }

                        item.getSubForm().setValue(backup);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }






    /**
     * One dependency record: the value that a view's URL parameter names, which is either a
     * control's rule control id or a literal, and the form id of that view. As a non-static inner
     * class, each instance also holds a reference to the fragment.
     */
    public class Dependente {
        private String ruleControlIdDependido;
        private String formIdDependente;

        public Dependente(String ruleControlIdDependido, String formIdDependente) {
            this.ruleControlIdDependido = ruleControlIdDependido;
            this.formIdDependente = formIdDependente;
        }

        public String getFormIdDependente() {
            return formIdDependente;
        }

        public String getRuleControlIdDependido() {
            return ruleControlIdDependido;
        }

        public void setFormIdDependente(String formIdDependente) {
            this.formIdDependente = formIdDependente;
        }

        public void setRuleControlIdDependido(String ruleControlIdDependido) {
            this.ruleControlIdDependido = ruleControlIdDependido;
        }
    }


}

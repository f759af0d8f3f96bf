/*
 * Displays and edits one text or number answer of a dynamic form, backed by a SubFormDTO that
 * holds its value, labels, repetition limits and rule config. bind(...) must run first: it stores
 * the field and its parent, applies rules, visibility, masks, input types and any profile-based
 * initial answer, and builds repeated copies when repetition is allowed. Text watchers write each
 * edit back into the shared SubFormDTO and notify the form listener one second after the last
 * change. Repeated copies are further TextFormViews bound to the same SubFormDTO, tagged with
 * their position and kept in llRepeatContainer. When the field has an external connection,
 * sendRequest(...) builds a query from form values, task fetches it, and the first option of a
 * successful response fills the field.
 */
package br.com.bradafen.forms;

import common.ErrorReporter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import app.remote.RemoteApiTasks;

import z3.AppIdProvider;

/**
 * AndroidAnnotations generates TextFormView_ from this class; its build(...) inflates
 * simple_text_form, injects the annotated views and runs init(), and that is how every copy in
 * this class is created.
 */
@EViewGroup(R.layout.simple_text_form)
public class TextFormView extends FormView implements ConnectionHandler{

    /**
     * Text types compared with subForm.getTextType() using case-sensitive equals, so the exact
     * spelling of each constant must match what the form definition sends.
     */
    public static final String TEXT_TYPE_FREETEXT = "FreeText";
    public static final String TEXT_TYPE_EMAIL = "Email";
    public static final String TEXT_TYPE_PHONE = "Phone";
    public static final String TEXT_TYPE_CEP = "Cep";
    public static final String TEXT_TYPE_CPF = "Cpf";
    public static final String TEXT_TYPE_CNPJ = "Cnpj";
    /**
     * Unlike the other text types this one is lowercase; a form sending "Rg" would not match it.
     */
    public static final String TEXT_TYPE_RG = "rg";
    public static final String TEXT_TYPE_CAPTALIZE = "Captalize";

    public static final String TEXT_TYPE_PASSWORD = "Password";

    /**
     * Number types, read from getTextType() first and getNumberType() only when the text type is
     * null.
     */
    public static final String NUMBER_TYPE_INTEGER = "Integer";
    public static final String NUMBER_TYPE_DECIMAL = "Decimal";
    /**
     * Views injected by id after inflation; they are still null inside the constructor, so only
     * bind(...) and later code may use them.
     */
    @ViewById
    public TextViewPlus btnRemoveChildren;
    @ViewById
    public LinearLayout llRepeatContainer;
    @ViewById
    public TextViewPlus tvDescricaoForm;
    @ViewById
    public TextViewPlus tvError;
    @ViewById
    public RepeatButtonView btnRepeat;
    @ViewById
    public TextViewPlus tvIcon;
    @ViewById
    public FrameLayout flRepeat;
    @ViewById
    public TextViewPlus tvIconClear;
    @ViewById
    public View viewLinha;
    @ViewById
    public EditText etText;
    @ViewById
    public TextInputLayout tilSenha;

    @ViewById
    public ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Bean used for the external-connection requests; bind(...) registers this view as its handler
     * before any request is made.
     */
    @Bean
    public RemoteApiTasks task;

    /**
     * Static, so one counter is shared by every TextFormView in the process; it goes up for each
     * child added and down for each child removed.
     */
    private static int childrenTotal = 0;

    public String companyColor;
    /**
     * Single-entry array for a child built from stored values, and an empty array for a top-level
     * view that built children; returned by getChildrenValue().
     */
    public String[] childrenValueList;
    /**
     * Parent form of subForm, passed to every rule check (visibility, read-only) and to child
     * binds.
     */
    public SubFormDTO formPai;
    /**
     * The four combo-chain fields are set together by setComboCallback(...) and read only in
     * onConnectionSuccess(...).
     */
    private SubFormFragment comboCallback;
    private int indexCombo;
    /**
     * Rebuilt on every sendRequest(...) call as key/value items, read by checkIfIsGuid(...) and
     * send(), then cleared after send().
     */
    public List<GenericItem> querystringFinal;
    private String appCompanyId;
    private String ruleControlId;
    private String[] comboAcimaValue;
    private boolean isAgendamento = false;

    /**
     * Page number sent with every fetch; nothing in this class changes it, so requests always ask
     * for page 1.
     */
    private int pagina = 1;
    public boolean isRevision, isChildren;


    /**
     * Runs once the layout is inflated, before bind(...), so subForm may still be unset here.
     */
    @AfterViews
    public void init() {
        ErrorReporter.applyFont(etText, getContext().getString(R.string.font_name));
        // This watcher stores edits into subForm; a Decimal number field later detaches it in
        // bind(...).
        etText.addTextChangedListener(textWatcher);

        if(etText.isFocused()){
            subForm.setValue(new String[]{});
        }

        // Validation happens on focus change (entering or leaving the field), not on each
        // keystroke, so invalid CPF, CNPJ or phone text is only flagged once focus moves.
        etText.setOnFocusChangeListener((v, hasFocus) -> {
            String texto = ((AppCompatEditText) v).getText().toString();

            if(texto.length() > 0){
                // A field in revision mode or read-only by rule is locked instead of offering the
                // clear icon.
                if(isRevision || isReadOnly(subForm, formPai)){
                    desableEdition();
                }else {
                    tvIconClear.setVisibility(View.VISIBLE);
                }
                // Each document type is checked by its Utils validator; any other text type simply
                // clears a shown error.
                if (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CPF)) {
                    if(!validateCPF(texto)){
                        showError("Documento inválido");
                    }else{
                        hideError();
                    }
                }else if (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CNPJ)) {
                    if (!validateCNPJ(texto)) {
                        showError("Documento inválido");
                    } else {
                        hideError();
                    }
                }else if (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_PHONE)
                    ) {
                        if (!validatePhone(texto)) {
                            showError("Telefone inválido");
                    } else {
                        hideError();
                    }
                }else{
                    hideError();
                }
            }else{
                if ((subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CPF))
                        || (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CNPJ))
                        || (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_PHONE)) && subForm.getRuleConfig() != null && !subForm.getRuleConfig().getRequiredBehavior().equals("Always")) {
                        hideError();
                }
                // With empty text the clear icon is hidden whatever the text type.
                tvIconClear.setVisibility(View.GONE);
            }

        });
    }

    /**
     * The three validators only delegate to Utils; the focus listener is their single caller.
     */
    private boolean validateCPF(String cpfNumber) {
        return Utils.isValidCPF(cpfNumber);
    }

    private boolean validateCNPJ(String cnpjNumber) {
        return Utils.isValidCNPJ(cnpjNumber);
    }

    private boolean validatePhone(String phoneNumber) {
        return Utils.isValidPhone(phoneNumber);
    }

    public void accessibility() {

    }

    /**
     * Posts to the main looper, so the delayed listener call in runUpdate always runs on the UI
     * thread.
     */
    public Handler handlerUpdate = new Handler(Looper.getMainLooper());

    /**
     * Called through TextFormView_.build(...); children are created with isRevision false and
     * isChildren true.
     */
    public TextFormView(Context context, String companyColor, boolean isRevision, boolean isChildren, String appCompanyId, boolean isAgendamento) {
        super(context);
        this.companyColor = companyColor;
        this.isRevision = isRevision;
        this.isChildren = isChildren;
        this.appCompanyId = appCompanyId;
        this.isAgendamento = isAgendamento;
    }

    private String current = "";

    /**
     * True only when UUID.fromString accepts the text; any exception, including a null argument,
     * yields false. For example "abc" gives false.
     */
    private boolean validIfStringIGuid(String guid){
        try{
            UUID id = UUID.fromString(guid);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Shared by every edit of etText, including programmatic setText calls made during bind(...),
     * clearField() and the network callbacks.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Stores the new text, updates the clear icon, then restarts a one-second countdown before
        // notifying the listener.
        @Override
        public void afterTextChanged(Editable s) {
            if (subForm != null) {
                String[] teste = new String[]{s.toString()};

                // A top-level field replaces its whole value; a child writes only its own slot in
                // the shared childrenValues list.
                if (!isChildren) {
                    subForm.setValue(teste);
                } else {
                    try {
                        // The tag is the child's position in the parent's container; if it is at
                        // or beyond the list size the text is appended. For tag 2 with a two-entry
                        // list the text becomes entry 2. Parse or list failures are caught and
                        // printed.
                        int index = Integer.valueOf("" + getTag());
                        if (index < subForm.getChildrenValues().size()) {
                            subForm.getChildrenValues().set(index, s.toString());
                        } else {
                            subForm.getChildrenValues().add(s.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Any non-empty text clears a shown error here, so a document error set on focus
            // change disappears as soon as the user edits again.
            if (s.length() > 0) {
                if (isRevision || isReadOnly(subForm, formPai)) {
                    desableEdition();
                } else {
                    tvIconClear.setVisibility(View.VISIBLE);
                }
                hideError();
            } else {
                if ((subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CPF))
                        || (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CNPJ)
                        && subForm.getRuleConfig() != null && !subForm.getRuleConfig().getRequiredBehavior().equals("Always"))) {
                    hideError();
                }

                tvIconClear.setVisibility(View.GONE);
            }

            // Debounce: removing the pending runnable before reposting means quick typing of "abc"
            // produces one listener call, about 1000 ms after the last character.
            handlerUpdate.removeCallbacks(runUpdate);
            handlerUpdate.postDelayed(runUpdate, 1000);
        }
    };

    /**
     * Notifies the listener for the given view right away, skipping the one-second delay.
     */
    public static void resetTextColors(TextFormView view) {
        view.updateAfterTextChanged();
    }

    /**
     * One Runnable instance is kept so removeCallbacks(...) can find and cancel the previously
     * posted one.
     */
    public Runnable runUpdate = () -> updateAfterTextChanged();

    /**
     * Reports the current value, rule config and rule control id; a missing listener is ignored.
     */
    @UiThread
    public void updateAfterTextChanged() {
        if (listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    /**
     * Same icon and lock handling as the text watcher, for callers that have text but no edit
     * event.
     */
    public void validateBtnClear(String s) {
        if(s.length() > 0){
            if(isRevision || isReadOnly(subForm, formPai)){
                desableEdition();
            }else {
                tvIconClear.setVisibility(View.VISIBLE);
            }
            hideError();
        }else{
            tvIconClear.setVisibility(View.GONE);
        }
    }

    /**
     * A field with no read-only behavior configured is always editable; otherwise the rule config
     * decides from the field and its parent. getRuleConfig() must not be null.
     */
    public boolean isReadOnly(SubFormDTO subForm, SubFormDTO formPai){
        if(subForm.getRuleConfig().getReadOnlyBehavior() == null){
            return false;
        }else{
            return subForm.getRuleConfig().checkReadOnly(subForm, formPai);
        }
    }

    /**
     * Order matters: subForm and formPai are set first because every later step and every watcher
     * fired by setText reads them.
     */
    @Override
    public void bind(final SubFormDTO subForm, SubFormDTO formPai) {

        this.subForm = subForm;
        this.formPai = formPai;

        // Rules are applied once from the stored state and again after a profile prefill changes
        // the value.
        analizeRules(formPai);

        // Registers this view for the network callbacks before sendRequest(...) may be called at
        // the end of bind.
        task.setHandler(this);

        int maxRep = subForm.getMaxRepetition();
        int minRep = subForm.getMinRepetition();

        // No repetition when both limits are at most 1; children never build their own children,
        // so repetition stays one level deep.
        if (maxRep <= 1 && minRep <= 1) {
            flRepeat.setVisibility(View.GONE);
        }else if (!isChildren) {
            addRepeatOnBind();
        }

        // A color that Utils.parseColor rejects is printed and the underline keeps its layout
        // color.
        if (companyColor != null) {
            try {
                viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hides the whole view when the visibility rule fails, and records the outcome on the
        // field for other code to read.
        if(!subForm.getRuleConfig().checkVisible(subForm, formPai)) {
            setVisibility(View.GONE);
            subForm.setLastVisibility(false);
        } else {
            subForm.setLastVisibility(true);
        }

        // The title is interpreted as HTML, so tags in it are rendered rather than shown as text.
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));

        // A positive max length becomes the only input filter; the mask cases below call
        // setFilters again, which replaces this filter with the mask length.
        if (subForm.getMaxLength() > 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(subForm.getMaxLength());
            etText.setFilters(FilterArray);
        }

        //Buscar value a partir do InitialAnswer Caso possua os parametros de profile
        if(subForm.getPlaceholder() != null){
            etText.setHint(subForm.getPlaceholder());
        }
        // An initial answer is used only when the field has no value yet: a null value, an empty
        // array, or a first entry that is empty.
        if(subForm.getInitialAnswer() != null){
            if(subForm.getValue() == null
                    || (subForm.getValue() != null && subForm.getValue().length == 0)
                    || (subForm.getValue().length > 0 && subForm.getValue()[0].isEmpty())){
                // Profile keys are matched in lowercase against the logged-in user, so
                // "Profile.Name" and "profile.name" behave the same; with no current user nothing
                // is prefilled from the profile.
                if(subForm.getInitialAnswer().toLowerCase().contains("profile.") && FrameworkApp.currentUser != null){
                    switch (subForm.getInitialAnswer().toLowerCase()) {
                        case "profile.name":
                            etText.setText(FrameworkApp.currentUser.getName());
                            etText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS + InputType.TYPE_CLASS_TEXT);
                            break;
                        case "profile.fullname":
                            etText.setText(FrameworkApp.currentUser.getName() + (!FrameworkApp.currentUser.getSurname().isEmpty() ? " " + FrameworkApp.currentUser.getSurname() : ""));
                            etText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS + InputType.TYPE_CLASS_TEXT);
                            break;
                        case "profile.surname":
                            etText.setText(FrameworkApp.currentUser.getSurname());
                            etText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS + InputType.TYPE_CLASS_TEXT);
                            break;
                        case "profile.birthdate":
                            etText.setText(FrameworkApp.currentUser.getBirthDate());
                            etText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS + InputType.TYPE_CLASS_TEXT);
                            break;
                        case "profile.sex":
                            etText.setText(FrameworkApp.currentUser.getSex());
                            break;
                        case "profile.address.zipcode":
                        case "profile.zipcode":
                            etText.setText(FrameworkApp.currentUser.getAddress() != null && FrameworkApp.currentUser.getAddress().getZipCode() != null ? FrameworkApp.currentUser.getAddress().getZipCode() : "");
                            break;
                        case "profile.documenttype":
                            etText.setText(FrameworkApp.currentUser.getDocumentType());
                            break;
                        case "profile.documentnumber":
                            etText.setText(FrameworkApp.currentUser.getDocumentNumber());
                            break;
                        case "profile.address.city":
                        case "profile.city":
                            etText.setText(FrameworkApp.currentUser.getAddress() != null && FrameworkApp.currentUser.getAddress().getCity() != null ? FrameworkApp.currentUser.getAddress().getCity() : "");
                            break;
                        case "profile.address.state":
                            etText.setText(FrameworkApp.currentUser.getAddress() != null && FrameworkApp.currentUser.getAddress().getState() != null ? FrameworkApp.currentUser.getAddress().getState() : "");
                            break;
                        case "profile.number":
                        case "profile.address.number":
                            etText.setText(FrameworkApp.currentUser.getAddress() != null && FrameworkApp.currentUser.getAddress().getNumber() != null ? FrameworkApp.currentUser.getAddress().getNumber() : "");
                            break;
                        case "profile.address.district":
                        case "profile.district":
                            etText.setText(FrameworkApp.currentUser.getAddress() != null && FrameworkApp.currentUser.getAddress().getDistrict() != null ? FrameworkApp.currentUser.getAddress().getDistrict() : "");
                            break;
                        case "profile.address.addressline1":
                            etText.setText(FrameworkApp.currentUser.getAddress() != null && FrameworkApp.currentUser.getAddress().getAddressLine1() != null ? FrameworkApp.currentUser.getAddress().getAddressLine1() : "");
                            break;
                        case "profile.address.addressline2":
                            etText.setText(FrameworkApp.currentUser.getAddress() != null && FrameworkApp.currentUser.getAddress().getAddressLine2() != null ? FrameworkApp.currentUser.getAddress().getAddressLine2() : "");
                            break;
                        case "profile.phone":
                            if (FrameworkApp.currentUser.getPhone() != null) {
                                // Builds "(area)" followed by the number; an 8-digit number is
                                // appended as is and a 9-digit number after a space. For area 11
                                // and 912345678 this gives "(11) 912345678".
                                String phone = "(" + FrameworkApp.currentUser.getPhone().getAreaCode() + ")" + (FrameworkApp.currentUser.getPhone().getPhoneNumber().length() == 8 ? FrameworkApp.currentUser.getPhone().getPhoneNumber().substring(0, 4) + FrameworkApp.currentUser.getPhone().getPhoneNumber().substring(4, 8) :
                                        FrameworkApp.currentUser.getPhone().getPhoneNumber().length() == 9 ? " " + FrameworkApp.currentUser.getPhone().getPhoneNumber().substring(0, 5) + FrameworkApp.currentUser.getPhone().getPhoneNumber().substring(5, 9) : " " + FrameworkApp.currentUser.getPhone().getPhoneNumber());
                                etText.setText(phone.equals("()") ? "" : phone);
                            }
                            break;
                        case "profile.phone.phonenumber":
                            if (FrameworkApp.currentUser.getPhone() != null) {
                                // At most the first nine characters are taken; a shorter number
                                // is kept whole.
                                String fullNumber = FrameworkApp.currentUser.getPhone().getPhoneNumber();
                                String phoneNumber = fullNumber.substring(0, Math.min(9, fullNumber.length()));
                                etText.setText(phoneNumber.isEmpty() ? "" : phoneNumber);
                            }
                            break;
                        case "profile.phone.areacode":
                            if (FrameworkApp.currentUser.getPhone() != null) {
                                String areaCode = FrameworkApp.currentUser.getPhone().getAreaCode();
                                if (areaCode != null) {
                                    etText.setText(areaCode.isEmpty() ? "" : areaCode);
                                }
                            }
                            break;
                        case "profile.email":
                            etText.setText(FrameworkApp.currentUser.getEmail());
                            break;
                        case "profile.companyname":
                            etText.setText(FrameworkApp.currentUser.getrazaoSocial());
                            break;
                        case "profile.cnpj":
                            etText.setText(FrameworkApp.currentUser.getCnpj());
                            break;
                        case "profile.namemother":
                            etText.setText(FrameworkApp.currentUser.getNameMother());
                            break;
                    }
                    // The prefilled text is saved as the value explicitly and the rules re-run, so
                    // fields depending on this answer react to it.
                    this.subForm.setValue(new String[]{etText.getText().toString()});
                    analizeRules(formPai);
                }else{
                    // A non-profile initial answer is put in literally; the text watcher stores it
                    // as the value.
                    etText.setText(subForm.getInitialAnswer());
                }
            }
        }

        // The stored value always wins over the text set above; with no value the field is
        // emptied. For children this value is the one the parent set just before binding them.
        if (subForm.getValue() != null && subForm.getValue().length > 0) {
            etText.setText(subForm.getValue()[0]);
        }else{
            etText.setText("");
        }

        //REVER CONDICIONAIS
        tilSenha.setPasswordVisibilityToggleEnabled(false);
        // Input type, IME action, mask watcher and length filter are set per text type;
        // setInputType replaces the earlier flags, including those set by a profile prefill.
        if (subForm.getType().equals(TEXT_TYPE_FREETEXT)) {

            if(subForm.getTextType() != null) {
                String texto = subForm.getTextType();
                switch (texto) {
                    case TEXT_TYPE_EMAIL:
                        etText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        break;
                    case TEXT_TYPE_PHONE:
                        etText.setInputType(InputType.TYPE_CLASS_PHONE);
                        etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        etText.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.TEL, etText));
                        // The length filter equals the mask length, so the formatted text
                        // including mask characters must fit in it.
                        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Maskfactory.MaskType.TEL.getMask().length())});
                        break;
                    case TEXT_TYPE_CEP:
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etText.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.CEP, etText));
                        etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Maskfactory.MaskType.CEP.getMask().length())});
                        break;
                    case TEXT_TYPE_CPF:
                        etText.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.CPF, etText));
                        etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Maskfactory.MaskType.CPF.getMask().length())});
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case TEXT_TYPE_CNPJ:
                        etText.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.CNPJ, etText));
                        etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Maskfactory.MaskType.CNPJ.getMask().length())});
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case TEXT_TYPE_RG:
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        break;
                    case TEXT_TYPE_CAPTALIZE:
                        etText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                        etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        break;
                    case TEXT_TYPE_FREETEXT:
                        if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
                            etText.setFocusableInTouchMode(false);
                            tvIconClear.setVisibility(View.GONE);
                            etText.setTextColor(Utils.parseColor("#676767"));
                        } else {
                            etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                            etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        }

                        // Multi-line is applied after the read-only branch and overrides its input
                        // type.
                        if (subForm.isAllowMultipleLine()) {
                            etText.setSingleLine(false);
                            etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        }

                        break;

                    // Only this type turns on the visibility toggle that was switched off above.
                    case TEXT_TYPE_PASSWORD:
                        etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        etText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        tilSenha.setPasswordVisibilityToggleEnabled(true);
                        break;
                }
            }

        } else if (subForm.getType().equals("Number") ) {

            String numberType = null;

            // A text type on a Number field takes priority over its number type.
            if (subForm.getTextType() != null) {
                numberType = subForm.getTextType();
            } else {
                numberType = subForm.getNumberType();
            }

            if (numberType != null) {
                if (numberType.equals(NUMBER_TYPE_INTEGER)) {
                    etText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                } else if (numberType.equals(NUMBER_TYPE_DECIMAL)) {
                    try {
                        etText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                        // For decimals the view's own watcher is removed, so value storage and the
                        // delayed listener call no longer come from it; an AppIdProvider built
                        // with the decimal places, the field and this view is attached instead.
                        etText.removeTextChangedListener(this.textWatcher);
                        etText.addTextChangedListener(new AppIdProvider(etText, subForm.getDecimalPlaces(), subForm, this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Revision mode locks the field after all type setup, so nothing above re-enables it.
        if(isRevision){
            tvIconClear.setVisibility(View.GONE);
            etText.setEnabled(false);
            viewLinha.setVisibility(View.GONE);
            tilSenha.setPasswordVisibilityToggleEnabled(false);
        }
        // The tag plus one is the child's 1-based position; only children at or past the minimum
        // repetition get a remove button. With a minimum of 2, tag 0 gives 1 and stays required,
        // tag 1 gives 2 and can be removed.
        if (isChildren) {
            int index = Integer.valueOf("" + getTag()) + 1;

            if (index >= subForm.getMinRepetition()) {
                btnRemoveChildren.setVisibility(View.VISIBLE);
            }
            tvDescricaoForm.setVisibility(View.INVISIBLE);
            btnRepeat.setVisibility(View.GONE);
        }

        // Setting the text to itself fires every watcher attached so far, including any mask
        // watcher added in the switch after the text was first set.
        etText.setText(etText.getText().toString());
        accessibility();
        // Tells the listener the bound value once, without waiting for the debounce.
        if(listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }

        // Fields with an external connection load their value as soon as they are bound.
        if (subForm.getExternalConnection() != null) {
            sendRequest(null);
        }

    }
    public LinearLayout getLlRepeatContainer() {
        return llRepeatContainer;
    }

    /**
     * True when a field found two levels below the activity form with this rule control id has no
     * label: null, an empty array or an empty first entry. A match with a label keeps the search
     * going, and no match gives false.
     */
    private boolean validateComboAnterior(String rulecontrol) {
        // Requires the view's context to be FormDinamicoActivity; any other host makes this cast
        // throw.
        for (SubFormDTO smalerForm : ((FormDinamicoActivity) getContext()).formulario.getChildren()) {
            for (SubFormDTO secondSmalerForm : smalerForm.getChildren()) {
                if (secondSmalerForm.getRuleControlId().equals(rulecontrol)) {
                    if (secondSmalerForm.getLabel() == null
                            || (secondSmalerForm.getLabel() != null && secondSmalerForm.getLabel().length == 0)
                            || (secondSmalerForm.getLabel() != null && secondSmalerForm.getLabel().length > 0 && secondSmalerForm.getLabel()[0].isEmpty())){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Uses querystringFinal as filled by sendRequest(...), so it must be called before that list
     * is cleared.
     */
    private void send() {
        ActionDTO externalConnection = subForm.getExternalConnection();

        String endPoint = "";

        if(externalConnection != null) {
            endPoint = externalConnection.getPath();
        }else{
            return;
        }

        // A request is built only when the first parameter block has non-empty URL parameters.
        if(externalConnection != null && (externalConnection.getParameters() != null && externalConnection.getParameters()[0] != null
                && externalConnection.getParameters()[0].getUrlParams() != null
                && !externalConnection.getParameters()[0].getUrlParams().isEmpty())){

            // Joins items as key=value with "&". For items a=1 and b=2 the loop gives "a=1" after
            // the first pass and "a=1&b=2" after the second.
            String query = "";
            if (querystringFinal.size() > 0) {
                for (int j = 0; j < querystringFinal.size(); j++) {
                    String name = null;

                    // An item whose value is the R.string.selecione text contributes an empty
                    // value, giving "key=".
                    if(querystringFinal.get(j).V.equalsIgnoreCase(getResources().getString(R.string.selecione))){
                        name = "";
                    }else{
                        name = querystringFinal.get(j).V;
                    }
                    StringBuilder sb = new StringBuilder();

                    if (j > 0) {
                        sb.append(query);
                        query = "&";
                    }

                    query = sb.append(query).append(querystringFinal.get(j).K).append("=").append(name).toString();
                }
            }

            // isComboLoading is a static flag on the activity. It is cleared again in
            // onConnectionSuccess and in onConnectionError.
            if (querystringFinal.size() > 0) {
                FormDinamicoActivity.isComboLoading = true;
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmer();
                // The company token comes from shared preferences with "" as fallback, and the
                // page number is passed as text.
                task.fetchIntegrationPage(endPoint, appCompanyId, query, isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), this.pagina +"");
            }
        }
    }

    /**
     * With a null map the query comes from the field's own URL parameters; with a map it comes
     * from the given values. querystringFinal starts empty on each call.
     */
    public void sendRequest(Map<String, String[]> map) {
        querystringFinal = new ArrayList<>() ;
        if (map == null) {

            // No URL parameters means a plain page fetch with an empty parameter map, skipped when
            // the connection path is null or empty.
            if (subForm.getExternalConnection() != null && (subForm.getExternalConnection().getParameters() == null || subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty())) {

                ActionDTO externalConnection = subForm.getExternalConnection();

                String endPoint = externalConnection.getPath();

                if (endPoint == null || endPoint.isEmpty()) {
                    return;
                }

                HashMap<String, String> urlParams = new HashMap<>();

                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmer();

                task.fetchExternalPage(externalConnection.getPath(), appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), this.pagina + "", urlParams);
            } else {
                try {
                    HashMap<String, String[]> urlParams = new HashMap<>();

                    // Each configured URL parameter becomes one key/value item.
                    if(subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters() != null && subForm.getExternalConnection().getParameters().length > 0) {

                        for (Map.Entry<String, String> entry : subForm.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
                            urlParams.put(entry.getKey(), new String[]{entry.getValue()});
                        }

                        for (Map.Entry<String, String[]> entry : urlParams.entrySet()) {
                            String key = entry.getKey();
                            for (String value : entry.getValue()) {
                                GenericItem genericItem = new GenericItem(key, value);
                                querystringFinal.add(genericItem);
                            }
                        }
                    }

                    // When an item points at a field with no label yet, it is resolved from the
                    // activity's fields by rule control id. Resolution stops with no request if
                    // that field's value is null, empty or a GUID; otherwise the item takes the
                    // field's first value.
                    if(checkIfIsGuid(querystringFinal)) {
                        for (GenericItem saveForm : querystringFinal) {
                            for(SubFormDTO allForms : ((FormDinamicoActivity)getContext()).allFields){
                                if(saveForm.V.equalsIgnoreCase(allForms.getRuleControlId())){
                                    if(allForms.getValue() == null){
                                        return;
                                    }
                                    String value = allForms.getValue()[0];
                                    if(!validIfStringIGuid(value) && (value != null && !value.isEmpty())){
                                        saveForm.V = allForms.getValue()[0];
                                        break;
                                    }else{
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // send() reads the list synchronously to build its query, so clearing it right
                    // after does not affect the request.
                    send();
                    querystringFinal.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Every value of every entry becomes its own item, so a key with two values appears
            // twice in the query.
            for (Map.Entry<String, String[]> entry : map.entrySet()) {
                String key = entry.getKey();

                // A null entry value is not a String[], so it is sent as the text "null".
                if (!(entry.getValue() instanceof String[])) {
                    String nome = String.valueOf(entry.getValue());

                    GenericItem genericItem = new GenericItem(key, nome);
                    querystringFinal.add(genericItem);
                } else {
                    for (String value : entry.getValue()) {
                        GenericItem genericItem = new GenericItem(key, value);
                        querystringFinal.add(genericItem);
                    }
                }
            }
            // Here an item naming an unlabeled field cancels the request outright instead of being
            // resolved.
            if(checkIfIsGuid(querystringFinal)) {
                return;
            }
            send();
            querystringFinal.clear();
        }
    }

    /**
     * Takes a returned option as this field's answer, storing both its value and its display text.
     */
    public void bindValue(Option comboItem) {
        String[] values = new String[1];
        String[] labels = new String[1];

        values[0] = comboItem.getValue();
        labels[0] = comboItem.getText();

        if (values[0] == null && values[0].isEmpty()) {
        } else if (values[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)) || labels[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
            // The placeholder option in either value or text resets value and label to a single
            // empty entry.
            subForm.setValue(new String[]{""});
            subForm.setLabel(new String[]{""});
        } else {
            subForm.setValue(values);
            subForm.setLabel(labels);
            hideError();
        }

        // The listener is notified in every case, without the one-second delay.
        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
    }

    /**
     * The result is true when any non-empty item names a field that has no label yet.
     */
    public boolean checkIfIsGuid(List<GenericItem> listaGuid){

        boolean hasErro = false;
        guid :
        for (GenericItem saveForm : listaGuid) {
            try {
                // Empty items are skipped; the result becomes true as soon as any item names an
                // unlabeled field.
                if(!saveForm.V.isEmpty()) {
                    hasErro = validateComboAnterior(saveForm.V) || hasErro;
                }
            }catch (IllegalArgumentException e){
                // If validateComboAnterior throws IllegalArgumentException for a non-empty item,
                // the flag is reset to false, dropping any earlier true.
                if(!saveForm.V.isEmpty()){
                    hasErro = false;
                    continue guid;
                }
            }
        }

        return hasErro;
    }

    /**
     * Builds the children for a top-level repeatable field, either from stored values or as empty
     * copies up to the minimum repetition.
     */
    public void addRepeatOnBind() {
        try {
            //REVER
            if(subForm.getValue() != null &&
                    subForm.getValue().length > 0 && subForm.getValue().length < 2 &&
                subForm.getValue()[0].contains("|")) {
                try {
                    // A single value joined with "|" is split: the first part stays the value and
                    // the rest become childrenValues. "a|b|c" gives value ["a"] and childrenValues
                    // ["b", "c"].
                    String[] values = subForm.getValue()[0].split("\\|");
                    if (values != null && values.length > 0) {
                        String firstValue = values[0];

                        values[0] = null;

                        ArrayList<String> listaValues = new ArrayList<>();

                        for (String list : values) {
                            if (list != null) {
                                listaValues.add(list);
                            }
                        }

                        subForm.setChildrenValues(listaValues);

                        subForm.setValue(new String[]{firstValue});

                        etText.setText(firstValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stored child values take priority; the container is emptied first so a repeated bind
            // does not duplicate children.
            if(subForm.getChildrenValues() != null && subForm.getChildrenValues().size() > 0) {

                List<String> tempList = subForm.getChildrenValues();

                llRepeatContainer.removeAllViews();

                childrenValueList = new String[]{};

                String[] atualValue = subForm.getValue();
                List<String> novaLista = new ArrayList<>();

                novaLista = subForm.getChildrenValues();

                // While children are bound, childrenValues is a fresh list, so the writes their
                // text watchers make land there; the original list is put back after the loop.
                subForm.setChildrenValues(new ArrayList<>());

                for (int i = 0; i < tempList.size(); i++) {

                    // Children are built with revision off and isChildren on, so they never build
                    // children of their own.
                    TextFormView view = TextFormView_.build(getContext(), companyColor, false, true, appCompanyId, isAgendamento);
                    view.btnRepeat.setAsRemoveView();

                    view.childrenValueList = new String[]{tempList.get(i)};

                    // The shared field's value is set to each child's entry before binding,
                    // because bind(...) copies subForm.getValue()[0] into the child's text.
                    subForm.setValue(new String[]{tempList.get(i)});

                    view.setTag(i);

                    // The tag is set before bind(...) so the child's watcher and remove button use
                    // the right position.
                    view.bind(subForm, formPai);

                    view.btnRemoveChildren.setOnClickListener(removeRepeatedView);

                    llRepeatContainer.addView(view, llRepeatContainer.getChildCount());

                    childrenTotal++;
                }

                // Restores the parent's own value and the original child list after the temporary
                // swaps.
                subForm.setValue(atualValue);
                subForm.setChildrenValues(novaLista);

                // This local name shadows the static counter and holds the number of children in
                // the container.
                int childrenTotal = llRepeatContainer.getChildCount();
                int maxValue = subForm.getMaxRepetition();
                int minValue = subForm.getMinRepetition();

                // The top-level field counts as one entry, so with a maximum of 3 and two children
                // the repeat button is hidden. A maximum of 0 or less never hides it here.
                if (maxValue > 0 && (childrenTotal + 1) >= maxValue) {
                    flRepeat.setVisibility(View.GONE);
                }
            } else {
                try {
                    childrenValueList = new String[]{};
                    String[] array = subForm.getValue();
                    List<String> lista = new ArrayList<>();

                    // Creates minimum minus one empty children, since the top-level field is the
                    // first required entry; a minimum of 3 gives two children.
                    for (int i = 0; i < subForm.getMinRepetition() - 1; i++) {
                        TextFormView view = TextFormView_.build(getContext(), companyColor, false, true, appCompanyId, isAgendamento);

                        view.setTag(i);
                        view.btnRepeat.setAsRemoveView();

                        view.childrenValueList = new String[]{};

                        subForm.setValue(new String[]{});
                        // One null slot per child keeps childrenValues the same length as the
                        // container, so child tags index it directly.
                        lista.add(null);

                        view.bind(subForm, formPai);

                        view.btnRemoveChildren.setOnClickListener(removeRepeatedView);

                        llRepeatContainer.addView(view, llRepeatContainer.getChildCount());

                        childrenTotal++;

                        // Hides the repeat button once the children plus the top-level field reach
                        // the maximum.
                        if (llRepeatContainer.getChildCount() + 1 >= subForm.getMaxRepetition()) {
                            flRepeat.setVisibility(View.GONE);
                        }
                    }
                    subForm.setValue(array);

                    subForm.setChildrenValues(lista);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached by the parent to each child's remove button, so llRepeatContainer and subForm here
     * are the parent's.
     */
    public View.OnClickListener removeRepeatedView = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Climbs five parents from the button to the child's TextFormView; this depends on
                // the nesting of simple_text_form, and a layout change would break the cast.
                TextFormView vwParentRow = (TextFormView) v.getParent().getParent().getParent().getParent().getParent();

                int index = llRepeatContainer.indexOfChild(vwParentRow);
                llRepeatContainer.removeViewAt(index);

                // Remaining children are retagged by position so their tags match childrenValues.
                for (int i = 0; i < llRepeatContainer.getChildCount(); i++) {
                    llRepeatContainer.getChildAt(i).setTag(i);
                }

                // Climbs three parents from the container to reach the owning TextFormView.
                TextFormView pai = (TextFormView) llRepeatContainer.getParent().getParent().getParent();

                // The child's slot is removed only if it exists, keeping the list aligned with the
                // retagged children.
                if (pai.getSubForm().getChildrenValues() != null && pai.getSubForm().getChildrenValues().size() > 0) {
                    if (index < pai.getSubForm().getChildrenValues().size()) {
                        pai.getSubForm().getChildrenValues().remove(index);
                    }
                }
                childrenTotal--;

                // The repeat button comes back once children plus the top-level field are below
                // the maximum. With a maximum of 3 and one child left, 3 > 2 shows it.
                if (subForm.getMaxRepetition() > llRepeatContainer.getChildCount() + 1) {
                    pai.flRepeat.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets the combo chain read by onConnectionSuccess(...): the next combo is triggered with
     * indexCombo plus one.
     */
    public void setComboCallback(SubFormFragment subFormFragment, int indexCombo, String ruleControlId, String[] comboValues){
        this.comboCallback = subFormFragment;
        this.indexCombo = indexCombo;
        this.ruleControlId = ruleControlId;
        this.comboAcimaValue = comboValues;
    }

    @Override
    public LinearLayout getChildrenRepeat() {
        return llRepeatContainer;
    }

    @Override
    public String[] getChildrenValue() {
        return childrenValueList;
    }

    /**
     * Runs on every visibility change of this view or an ancestor, so bind(...) must have set
     * subForm before the view is shown or hidden.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.GONE){
            hideError();
            // A hidden field is cleared only when its rule still says hidden and it has no initial
            // answer, so prefilled answers survive being hidden.
            if(!subForm.getRuleConfig().checkVisible(subForm, formPai) && (subForm.getInitialAnswer() == null || (subForm.getInitialAnswer() != null && subForm.getInitialAnswer().isEmpty()))) {
                clearField();
            }
            subForm.setLastVisibility(false);
        } else {
            subForm.setLastVisibility(true);
        }
    }

    /**
     * Also called when an external request fails with 400 and when a hidden field is reset.
     */
    @Click(R.id.tvIconClear)
    public void clearField() {
        // Emptying the text fires the watcher first; for a top-level field the value is then
        // replaced by an empty array.
        etText.setText("");
        if (!isChildren) {
            // A child only blanks its own slot, and only if that slot already exists.
            subForm.setValue(new String[]{});
        } else {
            try {
                int index = Integer.valueOf("" + getTag());

                if (index < subForm.getChildrenValues().size()) {
                    subForm.getChildrenValues().set(index, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locks the field against touch focus, hides the clear icon and applies the fixed text color
     * #676767; the field stays enabled.
     */
    public void desableEdition() {
        etText.setFocusableInTouchMode(false);
        tvIconClear.setVisibility(View.GONE);
        etText.setTextColor(Color.parseColor("#676767"));
    }

    /**
     * Clears both the EditText's own error and the separate error label.
     */
    @Override
    public void hideError() {
        etText.setError(null);
        tvError.setVisibility(View.GONE);
    }

    /**
     * Uses the separate error label, not EditText.setError, so the text shows under the field.
     */
    @Override
    public void showError(String message) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(message);
    }

    @Override
    public void onDialogCanceled() {

    }

    @Override
    public void onConnectionError(int identificador, int responseCode, Object responseObj) {
        // Only a 400 shows an error and clears the field. Any code ends the loading state set in
        // send().
        if (responseCode == 400) {
            if (responseObj instanceof GenericResponseDTO) {
                GenericResponseDTO response = (GenericResponseDTO) responseObj;

                // The server message is shown when present, otherwise a fixed no-information text;
                // a non-GenericResponseDTO body shows no message but the field is still cleared.
                String gen = response != null && response.message != null
                        ? response.message
                        : getContext().getString(R.string.msg_nenhuma_informacao_retornada);

                showError(gen);
            }

            clearField();
        }
        FormDinamicoActivity.isComboLoading = false;
        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerViewContainer.stopShimmer();
    }

    /**
     * Called through the ConnectionHandler interface this view registers on task in bind(...).
     */
    @Override
    public void onConnectionSuccess(int identificador, int responseCode, Object responseObj) {
        if (responseObj != null) {
            // The next combo in the chain is triggered for any non-null response, before this
            // field's own value is filled.
            if (comboCallback != null) {
                comboCallback.nextCombo(indexCombo + 1, ruleControlId, comboAcimaValue);
            }

            if (responseObj instanceof ListagemResponseGenericDTO) {
                try {
                    ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) responseObj;

                    if (response.getPageContent() != null) {
                        // Only the first option of the simple list is used; an empty list throws
                        // and is caught and printed.
                        Option combo = response.getPageContent().getSimpleList()[0];

                        // Setting the text stores the value through the watcher first;
                        // bindValue(...) then overwrites value and label from the option.
                        etText.setText(combo.getValue());
                        bindValue(combo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmer();
            }
        }

        // The shared loading flag is cleared for every success callback, while the shimmer is
        // stopped only for a list response.
        FormDinamicoActivity.isComboLoading = false;
    }

    @Override
    public void onNoConnection() {

    }

    /**
     * Adds one empty child; the field's current value is set aside while the child binds, so the
     * child starts blank.
     */
    @Click(R.id.btnRepeat)
    public void addRepeatView(){

        int totalChild = llRepeatContainer.getChildCount();
        int max = subForm.getMaxRepetition();

        // Tagged with the current child count, so the new child's slot is the next index in
        // childrenValues.
        TextFormView v = TextFormView_.build(getContext(), companyColor, false, true, appCompanyId, isAgendamento);
        v.btnRepeat.setAsRemoveView();

        v.setTag(llRepeatContainer.getChildCount());

        String[] temp = subForm.getValue();

        subForm.setValue(new String[]{});

        v.bind(subForm, formPai);
        v.btnRemoveChildren.setOnClickListener(removeRepeatedView);

        llRepeatContainer.addView(v, llRepeatContainer.getChildCount());

        childrenTotal++;

        subForm.setValue(temp);

        // The count from before the add is compared with the maximum minus one; with a maximum of
        // 3 and one existing child, 2 >= 2 hides the button after the second child is added.
        if (totalChild + 1 >= max - 1) {
            flRepeat.setVisibility(View.GONE);
        }
    }
}

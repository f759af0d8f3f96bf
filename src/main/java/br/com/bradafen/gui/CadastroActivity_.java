/*
 * Sets up a profile form screen on top of CadastroActivity: it supplies the activity's
 * collaborators, binds layout views to fields and attaches click and selection handlers. onCreate
 * makes this activity's OnViewChangedNotifier current, fills app, prefs, util, endPointPrefs and
 * presenter, restores the orientation flag, runs the superclass onCreate and then loads the
 * layout; every setContentView overload notifies the listeners, and that notification drives
 * onViewChanged, which ends by calling baseInit and init. The save button covers three cases: a
 * new registration sent through presenter.registerUser, switching a read-only profile into edit
 * mode, and submitting edits through presenter.editUser while copying the edited values into
 * FrameworkApp.currentUser. The requestBusy flag is shared by the terms handler and the
 * registration handler.
 */
package br.com.bradafen.gui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.CadastroClickListener;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EditarRequestDTO.Photos;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CadastroActivity_ extends CadastroActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered while it is the current notifier (this activity registers
     * itself during onCreate). Each setContentView overload below notifies them, which is what
     * runs onViewChanged.
     */
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class, filled through putBean. A class that was never put simply yields
     * null from getBean.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier current and returns the one it displaced.
        // The registration on the next lines therefore lands on viewChangedNotifier_, and the
        // previous notifier is put back once super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // A static field on BaseActivity, so each new instance of this activity overwrites the
        // value set by the last one.
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The collaborators are assigned before super.onCreate, so the superclass's onCreate and
        // the later init steps already find them set.
        app = FrameworkApp_.getInstance();
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        presenter = SyncRequestHandler_.getInstance_(this, null);
        // On a first launch the bundle is null and the field keeps its default. After a recreation
        // it gets back the value written in onSaveInstanceState.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier has been restored, but the overridden setContentView
        // notifies viewChangedNotifier_ directly. So onViewChanged, and with it baseInit and init,
        // runs here, at the very end of onCreate.
        setContentView(R.layout.actv_cadastro);
    }

    @Override
    public final <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever putBean stored for the class. It returns null when nothing
        // was stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout. That is why onViewChanged
        // null-checks each view before attaching a listener.
        return findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back, so the flag survives recreation of
        // the activity.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Runs on every notification. Each setContentView call therefore rebinds all fields,
        // attaches the listeners again and repeats baseInit and init.
        headerView = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        sectionE = hasViews.internalFindViewById(R.id.view_nome);
        sectionF = hasViews.internalFindViewById(R.id.view_sobrenome);
        sectionG = hasViews.internalFindViewById(R.id.view_sexo);
        sectionH = hasViews.internalFindViewById(R.id.view_data_nascimento);
        sectionI = hasViews.internalFindViewById(R.id.view_email);
        sectionJ = hasViews.internalFindViewById(R.id.view_celular);
        sectionK = hasViews.internalFindViewById(R.id.view_numero_documento);
        sectionL = hasViews.internalFindViewById(R.id.view_senha);
        sectionM = hasViews.internalFindViewById(R.id.view_repetir_senha);
        sectionN = hasViews.internalFindViewById(R.id.view_especialidade);
        sectionO = hasViews.internalFindViewById(R.id.view_matricula_pf);
        sectionP = hasViews.internalFindViewById(R.id.view_crm);
        sectionQ = hasViews.internalFindViewById(R.id.view_tipo_documento);
        sectionR = hasViews.internalFindViewById(R.id.view_cep);
        sectionS = hasViews.internalFindViewById(R.id.view_endereco);
        sectionT = hasViews.internalFindViewById(R.id.view_numero_endereco);
        sectionU = hasViews.internalFindViewById(R.id.view_complemento);
        sectionV = hasViews.internalFindViewById(R.id.view_bairro);
        sectionW = hasViews.internalFindViewById(R.id.view_cidade);
        sectionX = hasViews.internalFindViewById(R.id.view_estado);
        sectionY = hasViews.internalFindViewById(R.id.view_cnpj);
        sectionZ = hasViews.internalFindViewById(R.id.view_razao_social);
        sectionPersonal = hasViews.internalFindViewById(R.id.view_matricula);
        sectionPhoto = hasViews.internalFindViewById(R.id.view_tipo_pessoa);
        zipCodeField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_cep));
        addressLineOneField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_endereco));
        numberField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_numero_endereco));
        addressLineTwoField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_complemento));
        districtField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_bairro));
        cityField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_cidade));
        ScrollView scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrlView));
        termsCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.chkTermo));
        logoImage = ((ImageView) hasViews.internalFindViewById(R.id.header_left_icon));
        ImageView backgroundImage = ((ImageView) hasViews.internalFindViewById(R.id.img_bg_perfil));
        photoView = ((CircleImageView) hasViews.internalFindViewById(R.id.ivPerfil));
        TextViewPlus tv_titulo = ((TextViewPlus) hasViews.internalFindViewById(R.id.header_right_label));
        termsLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.bt_adicionar_foto));
        hintLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.header_subtitle));
        termsText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_termos));
        documentLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_conta));
        TextViewPlus dadosLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_dados));
        profileLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_numero_documento));
        editHintLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_endereco));
        loadingLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        titleLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.lb_info));
        subtitleLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_info_icon));
        phoneField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_celular));
        numericField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_crm));
        birthDateField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_data_nascimento));
        documentField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_numero_documento));
        nameField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_nome));
        emailField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_email));
        surnameField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_sobrenome));
        cnpjField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_cnpj));
        companyNameField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_razao_social));
        registerNumberField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_matricula));
        streetField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_matricula_pf));
        saveButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.circle_bt_cadastrar));
        sexSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_sexo));
        documentTypeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_tipo_documento));
        personTypeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_tipo_pessoa));
        unusedSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_especialidade));
        stateSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_estado));
        LinearLayout termsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.llTermos));
        companyFieldsBox = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_info));
        phoneBox = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_endereco));
        profileExtrasBox = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_cidade_estado));
        formPanelBox = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tipo_pessoa));
        cnpjBox = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_dados_juridicos));
        documentBox = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_dados_pessoais));
        LinearLayout photoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_foto_perfil));
        RelativeLayout passwordLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_senha));
        RelativeLayout confirmPasswordBox = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_senha2));
        emailBox = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_email));
        RelativeLayout specialityBox = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_especialidade));
        RelativeLayout registrationBox = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_matricula_pf));
        containerPhone = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_crm));
        // Both fields point at the same rl_data container, so a change made through either one
        // affects the same view.
        birthDateBox = containerBirthDate = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_data));
        containerProfile = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_cep));
        containerNumber = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_numero));
        containerComplement = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_complemento));
        containerDistrict = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bairro));
        RelativeLayout registrationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_matricula));
        RelativeLayout surnameLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sobrenome));
        containerSex = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sexo));
        containerPhoneNumber = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_celular));
        RelativeLayout cityBox = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_cidade));
        RelativeLayout stateBox = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_estado));
        containerAddressLine = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_endereco));
        passwordField = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_senha));
        confirmPasswordField = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_senha2));
        loadingFrame = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
        loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        loadingDialog = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        cardNumberLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_password));
        confirmPasswordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_password2));
        LinearLayout containerPasswordValidation = ((LinearLayout) hasViews.internalFindViewById(R.id.container_pwd_validation));
        LinearLayout containerPasswordLabel = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pwd_valid));
        RecyclerView recyclerPwd = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_pwd));
        LinearLayout infoPasswordLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_info_senha));
        View view_bt_cancelar = hasViews.internalFindViewById(R.id.bt_cancelar);
        if (termsCheckBox != null) {
            termsCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Checking the box enables saving. Unchecking it does not reach this branch,
                    // so saveButton keeps whatever state it already had.
                    if (termsCheckBox.isChecked()) {
                        saveButton.setEnabled(true);
                    }
                }
            });
        }
        if (termsText != null) {
            termsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Without a connection no request is attempted, and checkConnection handles
                    // the case instead.
                    if (util.hasInternetConnection()) {
                        // Either branch below leaves requestBusy false. The guard only skips a
                        // request while some other code holds it true.
                        if (!requestBusy) {
                            // falls back to the web service when no default terms endpoint is available
                            if (!(requestBusy = Utils.getTermsOfUseEndpointDefault(CadastroActivity_.this))) {
                                presenter.setHandler(CadastroActivity_.this);
                                presenter.getAppInfo();
                            } else {
                                requestBusy = false;
                            }
                        }
                    } else {
                        checkConnection();
                    }
                }
            });
        }
        if (photoView != null) {
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The profile photo and termsLabel, which is bound to bt_adicionar_foto, both
                    // start the same photo picker.
                    pickPhoto();
                }
            });
        }
        if (termsLabel != null) {
            termsLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    pickPhoto();
                }
            });
        }
        if (logoImage != null) {
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The header's left icon closes the screen by default. When the screen
                    // switches to edit mode, this listener is replaced with a
                    // CadastroClickListener.
                    finish();
                }
            });
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The "editMode" extra selects the flow. "N" means a new registration, and any
                    // other value uses the view/edit profile flow below.
                    if (intentExtras.getString("editMode").equals("N")) {
                        // requestBusy is checked first, so validateForm is not even run while a
                        // registration is already in flight.
                        if (!requestBusy && validateForm()) {
                            try {
                                // Marked busy before any work, so repeated taps are ignored.
                                // Within this handler the flag is cleared again only when one of
                                // these steps throws.
                                requestBusy = true;
                                showLoading(true);
                                loadingFrame.setBackgroundColor(getResources()
                                        .getColor(R.color.loading_background_color));
                                // fillFinalRequest builds finalRequest, so it must run before
                                // presenter.registerUser sends it.
                                fillFinalRequest();
                                // The presenter's request code and pendingAction are both set
                                // before registerUser is called, so they are in place when the
                                // registration request goes out.
                                presenter.setRequestCode(101);
                                phoneField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                                pendingAction = 32165;
                                presenter.registerUser(finalRequest);
                            } catch (Exception e) {
                                e.getMessage();
                                // Clearing the flag after a failure lets the user tap save again
                                // instead of being blocked for good.
                                requestBusy = false;
                            }
                        }
                    } else {
                        // profileMode true means the form is showing read-only data. The first tap
                        // turns on editing, and the next tap validates and submits.
                        boolean isViewMode = profileMode;
                        String emptyColor = "";
                        if (isViewMode) {
                            // switch the screen from read-only to edit mode
                            app.trackScreenRes(R.string.EditarPerfil);
                            profileMode = false;
                            // Later edit requests use prefs.getUserId() both as the request id and
                            // as the editUser argument. An id that is null or empty is therefore
                            // filled from the current user first.
                            if (prefs.getUserId() == null || prefs.getUserId().equals("")) {
                                prefs.setUserId(FrameworkApp.currentUser.getUserId());
                            }
                            setupHeader(R.string.editarPerfil);
                            logoImage.setOnClickListener(new CadastroClickListener(CadastroActivity_.this));
                            // Builds a default gradient only when none exists. For example, a
                            // companyColor of "#123456" gives {"#123456", "#123456", "top"},
                            // meaning a single solid color.
                            if (FrameworkApp.gradientColors == null) {
                                String[] screen = new String[3];
                                screen[1] = screen[0] = companyColor;
                                screen[2] = "top";
                                FrameworkApp.gradientColors = screen;
                            }
                            // Lets the phone field's keyboard move on to the next field while
                            // editing. The registration path sets IME_ACTION_NONE on the same
                            // field instead.
                            phoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            termsLabel.setText(getString(R.string.lb_alterar));
                            termsLabel.setVisibility(View.VISIBLE);
                            // The email row is hidden while editing, but emailField's current text
                            // is still sent with the edit request below.
                            emailBox.setVisibility(View.GONE);
                            sectionE.setVisibility(View.VISIBLE);
                            sectionP.setVisibility(View.VISIBLE);
                            documentField.setEnabled(true);
                            documentField.setFocusable(true);
                            documentTypeSpinner.setEnabled(true);
                            documentTypeSpinner.setFocusable(true);
                            documentTypeSpinner.setClickable(true);
                            profileLabel.setClickable(true);
                            sectionK.setVisibility(View.VISIBLE);
                            sectionJ.setVisibility(View.VISIBLE);
                            sectionF.setVisibility(View.VISIBLE);
                            sectionH.setVisibility(View.VISIBLE);
                            sectionG.setVisibility(View.VISIBLE);
                            photoView.setEnabled(true);
                            sectionI.setVisibility(View.VISIBLE);
                            sectionR.setVisibility(View.VISIBLE);
                            sectionS.setVisibility(View.VISIBLE);
                            sectionT.setVisibility(View.VISIBLE);
                            sectionU.setVisibility(View.VISIBLE);
                            sectionV.setVisibility(View.VISIBLE);
                            sectionW.setVisibility(View.VISIBLE);
                            sectionX.setVisibility(View.VISIBLE);
                            saveButton.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_save_white_24dp));
                            CompanyInfo companyInfo = NewMenuPrincipalActivity.currentCompany;
                            // Uses the company's base font color when it has one, otherwise
                            // companyTextColor. With no company info at all, emptyColor is used.
                            String fontColor = companyInfo != null
                                    ? companyInfo.getColorBaseFont() != null ? NewMenuPrincipalActivity.currentCompany.getColorBaseFont() : companyTextColor : emptyColor;
                            saveButton.setImageTintList(ColorStateList.valueOf(Utils.parseColor(fontColor)));
                            // Saving is disabled here; enableFields() below turns it on again together
                            // with the fields.
                            saveButton.setEnabled(false);
                            sectionPhoto.setVisibility(View.VISIBLE);
                            sectionY.setVisibility(View.VISIBLE);
                            sectionZ.setVisibility(View.VISIBLE);
                            sectionPersonal.setVisibility(View.VISIBLE);
                            enableFields();
                        } else if (validateForm()) {
                            showLoading(true);
                            loadingFrame.setBackgroundColor(getResources()
                                    .getColor(R.color.loading_background_color));
                            // A fresh request is built on each submit. Every edited value is also
                            // mirrored into FrameworkApp.currentUser before the request is sent.
                            editRequest = new EditarRequestDTO();
                            editRequest.setId(prefs.getUserId());
                            if (emailField.getText().toString() != null) {
                                editRequest.setEmail(emailField.getText().toString());
                                FrameworkApp.currentUser.setEmail(emailField.getText().toString());
                            }
                            editRequest.setBirthDate(birthDateField.getText().toString());
                            editRequest.setName(nameField.getText().toString());
                            FrameworkApp.currentUser.setName(nameField.getText().toString());
                            editRequest.setSurname(surnameField.getText().toString());
                            FrameworkApp.currentUser.setSurname(surnameField.getText().toString());
                            // The mother's name and the document type are carried over unchanged
                            // from the loaded profile. The document type is replaced by the
                            // spinner value below when the document section is visible.
                            editRequest.setNameMother(userProfile.getNameMother());
                            editRequest.setDocumentType(userProfile.getDocumentType());
                            editRequest.setDocumentNumber(documentField.getText().toString());
                            // Falls back to an empty string when the sex spinner has no selection.
                            // The same expression is used again for currentUser further down.
                            editRequest.setSex(sexSpinner.getSelectedItem() != null
                                    ? sexSpinner.getSelectedItem().toString() : "");
                            editRequest.getAddress().setCity(cityField.getText().toString());
                            editRequest.getAddress().setState(stateSpinner.getSelectedItem().toString());
                            editRequest.getAddress().setZipCode(zipCodeField.getText().toString());
                            editRequest.getAddress().setNumber(numberField.getText().toString());
                            editRequest.getAddress().setAddressLine1(addressLineOneField.getText().toString());
                            editRequest.getAddress().setAddressLine2(addressLineTwoField.getText().toString());
                            editRequest.getAddress().setDistrict(districtField.getText().toString());
                            if (documentBox.getVisibility() == View.VISIBLE) {
                                editRequest.setDocumentType(documentTypeSpinner.getSelectedItem().toString());
                            }
                            FrameworkApp.currentUser.setSex(sexSpinner.getSelectedItem() != null
                                    ? sexSpinner.getSelectedItem().toString() : "");
                            // The content key and profile id come from the loaded profile and are
                            // never taken from the form.
                            editRequest.setContentKey(userProfile.getContentKey());
                            editRequest.setProfileId(userProfile.getProfileId());
                            // Keeps digits only. For example, "(71) 98765-4321" becomes
                            // "71987654321", giving area code "71" and number "987654321", with
                            // the country code fixed at "55".
                            String phoneDigits = phoneField.getText().toString().replaceAll("[\\D]", "");
                            // The request's phone is filled only when the request already carries
                            // a phone object. currentUser's phone is updated whenever any digits
                            // were typed. With an empty field, both are left untouched.
                            if (!phoneDigits.isEmpty() && editRequest.getPhone() != null) {
                                editRequest.getPhone().setCountryCode("55");
                                editRequest.getPhone().setAreaCode(phoneDigits.substring(0, 2));
                                editRequest.getPhone().setPhoneNumber(phoneDigits.substring(2));
                            }
                            if (!phoneDigits.isEmpty()) {
                                FrameworkApp.currentUser.getPhone().setCountryCode("55");
                                FrameworkApp.currentUser.getPhone().setAreaCode(phoneDigits.substring(0, 2));
                                FrameworkApp.currentUser.getPhone().setPhoneNumber(phoneDigits.substring(2));
                            }
                            FrameworkApp.currentUser.getAddress().setZipCode(zipCodeField.getText().toString());
                            FrameworkApp.currentUser.getAddress().setAddressLine1(addressLineOneField.getText().toString());
                            FrameworkApp.currentUser.getAddress().setAddressLine2(addressLineTwoField.getText().toString());
                            FrameworkApp.currentUser.getAddress().setDistrict(districtField.getText().toString());
                            FrameworkApp.currentUser.getAddress().setNumber(numberField.getText().toString());
                            FrameworkApp.currentUser.getAddress().setCity(cityField.getText().toString());
                            // The existing photo link is always copied, so a submit made without
                            // picking a new photo keeps the current picture.
                            editRequest.getPhotos()[0].setLink(userProfile.getPhotos()[0].getLink());
                            if (photoBitmap != null) {
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Compresses the picked bitmap as JPEG at quality 20 and
                                // Base64-encodes it. The result is sent as a data URI named after
                                // the first-name field, so "Ana" gives "Ana.jpg".
                                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                                photoBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                                editRequest.getPhotos()[0]
                                        .setBase64("data:image/jpeg;base64," + photoBase64);
                                editRequest.getPhotos()[0].setName(nameField.getText().toString() + ".jpg");
                                // userData is the same object as FrameworkApp.currentUser. Its
                                // photos become a one-element array holding copies of the request
                                // photo's base64, name and link.
                                DadosUsuarioResponseDTO userData = FrameworkApp.currentUser;
                                Photos photos = new Photos();
                                photos.setBase64(editRequest.getPhotos()[0].getBase64());
                                photos.setName(editRequest.getPhotos()[0].getName());
                                photos.setLink(editRequest.getPhotos()[0].getLink());
                                userData.setPhotos(new Photos[]{photos});
                                FrameworkApp.currentUser.setPhotos(userData.getPhotos());
                            }
                            // Sends the person-type spinner's position rather than its text, for
                            // example 0 for the first entry. With no selection this is
                            // AdapterView.INVALID_POSITION (-1).
                            editRequest.setType(personTypeSpinner.getSelectedItemPosition());
                            editRequest.setCnpj(cnpjField.getText().toString());
                            editRequest.setRazaoSocial(companyNameField.getText().toString());
                            editRequest.setRegisterNumber(registerNumberField.getText().toString());
                            // The edit path stores 3579 in pendingAction, while the registration
                            // path stores 32165, and it is set before editUser is called.
                            pendingAction = 3579;
                            presenter.editUser(prefs.getUserId(), editRequest);
                        }
                    }
                }
            });
        }
        if (profileLabel != null) {
            profileLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Shows a title, a message and an OK button. A null listener on the button
                    // just dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CadastroActivity_.this);
                    builder.setTitle(getString(R.string.lb_info_cpf));
                    builder.setMessage(getString(R.string.msg_info_cpf))
                            .setPositiveButton(getString(R.string.bt_ok), null).show();
                }
            });
        }
        if (view_bt_cancelar != null) {
            view_bt_cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    cancel();
                }
            });
        }
        if (companyFieldsBox != null) {
            companyFieldsBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Tapping the ll_info container shows an informational message with a single
                    // continue button and empty strings for the other text arguments.
                    String message = getString(R.string.lb_mensagem_info);
                    Utils.infoMessage(CadastroActivity_.this, "",
                            getString(R.string.lb_titulo_info),
                            message,
                            getString(R.string.bt_continuar),
                            "", false, false);
                }
            });
        }
        if (documentTypeSpinner != null) {
            documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> adapterView,
                                    android.view.View view, int i, long l) {
                    // Forwards the selected position to onDocumentTypeSelected, which receives the
                    // same int path for a real selection and for the cleared case.
                    onDocumentTypeSelected(i);
                }

                @Override
                public final void onNothingSelected(AdapterView<?> adapterView) {
                    // -1 tells onDocumentTypeSelected that the spinner has no selection at all.
                    onDocumentTypeSelected(-1);
                }
            });
        }
        if (personTypeSpinner != null) {
            personTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> adapterView,
                                    android.view.View view, int i, long l) {
                    // Forwards the selected position to onPersonTypeSelected, which receives the
                    // same int path for a real selection and for the cleared case.
                    onPersonTypeSelected(i);
                }

                @Override
                public final void onNothingSelected(AdapterView<?> adapterView) {
                    // -1 tells onPersonTypeSelected that the spinner has no selection at all.
                    onPersonTypeSelected(-1);
                }
            });
        }
        // Runs after every view is bound and every listener is attached, with baseInit always
        // before init.
        baseInit();
        init();
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        // A later put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Every setContentView overload notifies after the layout is set, so onViewChanged finds
        // the new views no matter which overload was used.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Same as the overload above: notifies after the view is set, so onViewChanged can find
        // the new views.
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same as the overload above: notifies after the view and its layout params are set, so
        // onViewChanged can find the new views.
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }
}

/*
 * Drives one screen that both registers a new customer and shows the signed-in user's profile,
 * picked by the "editMode" intent extra ("S" for profile, "N" for registration). init colors the
 * views, attaches input masks and spinner adapters, then either enters profile mode or builds the
 * registration header. validateForm checks the form, and the fill methods copy field values into
 * request DTOs held in fields; the injected SyncRequestHandler sends them and reports back through
 * onConnectionSuccess and onConnectionError. A pendingAction code stored before a request lets a
 * later authentication reply replay that same call, while showLoading shows an overlay and
 * disables or re-enables the inputs.
 */
package br.com.bradafen.gui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.DocumentTypeAdapter;
import app.listeners2.CadastroTextWatcher;
import app.listeners2.NoOpFocusListener;
import app.listeners.RouterClickListener;
import app.remote.SyncRequestHandler;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.Maskfactory;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.InfoDevice;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.MaskedWatcher;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.AddressDTO;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.DeviceDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EditarResponseDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.ViewById;

/**
 * Activity de cadastro de novo cliente
 * e exibicao do perfil do mesmo
 **/

@EActivity(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_cadastro)
public class CadastroActivity extends BaseActivity implements ConnectionHandler, DatePickerDialog.OnDateSetListener {

    /**
     * Receives the access token carried by a RegistrarLoginLocalResponseDTO in
     * onConnectionSuccess.
     */
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    /**
     * Issues every remote call on this screen. init registers this activity as its handler, so
     * replies arrive in onConnectionSuccess, onConnectionError and onNoConnection.
     */
    @Bean
    public SyncRequestHandler presenter;

    /**
     * Labels bound by id. titleLabel and subtitleLabel take the base color in init. termsLabel's
     * visibility and text are read by cancel and showLoading to tell which mode the screen is in.
     */
    @ViewById
    public TextViewPlus documentLabel, subtitleLabel , profileLabel , termsLabel , titleLabel, editHintLabel, hintLabel, loadingLabel;

    @ViewById
    public LoadingView loadingDialog;

    @ViewById
    public AppHeaderView headerView;

    /**
     * Text inputs for the form. fillFinalRequest, fillConfirmRequest, fillVerifyRequest and the
     * edit-success branch read their text. disableFields and enableFields toggle them together.
     */
    @ViewById
    public EditTextPlus
            nameField,
            surnameField,
            birthDateField,
            documentField,
            phoneField,
            cnpjField,
            emailField,
            companyNameField,
            registerNumberField,
            numericField,
            streetField,
            zipCodeField,
            numberField,
            addressLineOneField,
            addressLineTwoField,
            districtField,
            cityField;

    /**
     * cardNumberLayout shows the password-length error and confirmPasswordLayout shows the
     * empty-confirmation error in validateForm. The mismatch error is set on the confirmation
     * field itself instead.
     */
    @ViewById
    public TextInputLayout cardNumberLayout,confirmPasswordLayout;

    @ViewById
    public TextInputEditText passwordField,confirmPasswordField;

    /**
     * validateForm checks the visibility of containerSex, containerBirthDate and
     * containerPhoneNumber. Each check runs only while its container is VISIBLE, so hiding a
     * container also turns off its validation.
     */
    @ViewById
    public RelativeLayout emailBox,birthDateBox,containerDistrict,containerComplement,
            containerAddressLine,containerProfile,containerNumber,containerSex,containerPhone,containerPhoneNumber,containerBirthDate;

    /**
     * documentBox visibility decides whether the document type is copied into the requests and
     * whether the document number is required and validated. cnpjBox is toggled by
     * onPersonTypeSelected.
     */
    @ViewById
    public LinearLayout phoneBox,
            cnpjBox,
            profileExtrasBox,
            formPanelBox,
            documentBox;

    @ViewById
    public LinearLayout loadingContainer;

    /**
     * Registration mode requires this box to be checked. validateForm otherwise shows an alert and
     * returns false. Profile mode hides and disables it.
     */
    @ViewById
    public CheckBox termsCheckBox;

    @ViewById
    public TextViewPlus termsText;

    /**
     * Selection positions drive logic elsewhere. Position 0 of personTypeSpinner and sexSpinner is
     * a blank entry that validation rejects. Company fields are read only when personTypeSpinner
     * is at position 2.
     */
    @ViewById
    public Spinner sexSpinner,
            documentTypeSpinner,
            personTypeSpinner,
            unusedSpinner,
            stateSpinner;

    @ViewById
    public LinearLayout companyFieldsBox;

    /**
     * The save button. showLoading disables it while busy, and onConnectionError and the
     * edit-success branch turn it back on. init and setupHeader tint it with the base color.
     */
    @ViewById
    public FloatingActionButton saveButton;

    @ViewById
    public ImageView logoImage;

    /**
     * Decorative section views. init paints them with the base color, setupHeader may repaint some
     * from the splash colors, and showProfileMode hides most of them.
     */
    @ViewById
    public View sectionPhoto,sectionE, sectionF ,sectionG,sectionH,sectionI,sectionJ,sectionK,sectionL,sectionM,sectionN,sectionO,sectionP,sectionQ,sectionR,sectionS,sectionT,sectionU,sectionV,sectionW,sectionX,sectionY,sectionZ;

    @ViewById
    public CircleImageView photoView;

    @ViewById
    public FrameLayout loadingFrame;

    @ViewById
    public View sectionPersonal;

    /**
     * Set by onActivityResult when the user picks an image. fillFinalRequest compresses it into
     * the registration payload only when it is non-null.
     */
    public Bitmap photoBitmap= null;

    public boolean initialized;

    /**
     * The extras must carry an "editMode" key. init, cancel, setupHeader, validateForm and
     * showLoading call equals on its value directly.
     */
    public Bundle intentExtras;

    /**
     * companyColor and companyTextColor come from the splash colors, or from fixed fallback
     * strings when none are loaded. photoBase64 keeps the last encoded photo built by
     * fillFinalRequest.
     */
    public String companyColor,companyTextColor,photoBase64="";

    /**
     * Reset to false at the end of both onConnectionSuccess and onConnectionError.
     */
    public boolean requestBusy = false;

    /**
     * Position 0 holds an empty string, followed by the two options split from a fixed string.
     * Profile loading uses indexOf on this list, so a stored value must match one entry exactly to
     * be selected.
     */
    public ArrayList sexOptions;

    /**
     * Counts retries for this screen. It is reset by init and by an authentication reply, passed
     * to handleAuthRetry on 401, and raised on each 498 until it reaches 2, when the user is
     * logged out.
     */
    public int retryCount = 0;
    /**
     * A code naming the call to replay after an authentication reply: 4646 runs getUserData, 32165
     * verifyAccount, 3579 editUser and 98743 registerUser. It must be set before the request goes
     * out.
     */
    public int pendingAction = 0;

    /**
     * Created once in init so onDocumentTypeSelected and onPersonTypeSelected can detach the very
     * same instance later. removeTextChangedListener only removes an instance that was attached.
     */
    public MaskedWatcher documentMaskWatcher,cnpjMaskWatcher,birthDateMaskWatcher;

    public TextWatcher rneWatcher;

    /**
     * Request payloads built by the fill methods and kept in fields, so an authentication reply
     * can resend the same object through the pendingAction replay.
     */
    public CadastroConfirmRequestDTO confirmRequest;

    public CadastroVerifyRequestDTO verifyRequest;

    public CadastroFinalResponseDTO finalRequest;

    public EditarRequestDTO editRequest;

    /**
     * Feeds documentTypeSpinner. onDocumentTypeSelected reads its items list by position to choose
     * the document mask.
     */
    public DocumentTypeAdapter mDocumentTypeAdapter;

    ///////////Variaveis para consulta de perfil

    public boolean profileMode = false;

    /**
     * The profile shown on screen. showProfileMode points it at FrameworkApp.currentUser, and a
     * DadosUsuarioResponseDTO reply replaces it with the server copy.
     */
    public DadosUsuarioResponseDTO userProfile;

    /**
     * A static flag. When it is set, onResume rebuilds profile mode once and clears it again.
     */
    public static boolean needsRefresh = false;

    /**
     * Set in init and used as the dialog context for the cancel confirmations.
     */
    public static CadastroActivity activeInstance;


    ///////////////////////////////////////////////

    public CadastroActivity() {
        new LinearLayoutManager(this);
        initialized = false;
    }

    /**
     * Metodo para tratar a selacao de uma foto
     */
    @Click({br.com.mtmtecnologia.hospitalportugues.clientes.R.id.photoView, br.com.mtmtecnologia.hospitalportugues.clientes.R.id.editPhotoIcon})
    public final void pickPhoto() {
        // Prefers the current company color and falls back to the splash color; the result
        // returns to onActivityResult with request code 0.
        Intent intent = new Intent(CadastroActivity.this, AdicionarImagemActivity_.class);
        intent.putExtra("ReturnUri", true);
        intent.putExtra("companyColor", (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColor() != null) ? NewMenuPrincipalActivity.currentCompany.getColor() : companyColor);
        startActivityForResult(intent, 0);
    }

    /**
     * Metodo para setar as cores do background e tratar o modo de acesso (cadastro ou perfil)
     */
    @AfterViews
    public final void init() {

        LoginSplashColorsDTO splashColors = FrameworkApp.loginSplashColors;

        if(splashColors != null) {

            companyColor = splashColors.colorBase;
            companyTextColor = splashColors.colorBaseText;

        }

        else{

            companyColor = "#003a5d";
            companyTextColor = "#FFFFFF";
        }

        retryCount=0;

        // Registered before any request is made, so replies reach this activity instead of a
        // previous handler.
        presenter.setHandler(this);

        // A color string that fails to parse lands in the catch. The views keep their layout
        // colors, but the rest of init still runs.
        try {

            int colorBase = Utils.parseColor(companyColor);

            sectionE.setBackgroundColor(colorBase);
            sectionF.setBackgroundColor(colorBase);
            sectionP.setBackgroundColor(colorBase);
            sectionN.setBackgroundColor(colorBase);
            sectionI.setBackgroundColor(colorBase);
            sectionL.setBackgroundColor(colorBase);
            sectionM.setBackgroundColor(colorBase);
            sectionQ.setBackgroundColor(colorBase);
            sectionPhoto.setBackgroundColor(colorBase);
            sectionK.setBackgroundColor(colorBase);
            sectionL.setBackgroundColor(colorBase);
            sectionG.setBackgroundColor(colorBase);
            sectionH.setBackgroundColor(colorBase);
            sectionJ.setBackgroundColor(colorBase);
            sectionR.setBackgroundColor(colorBase);
            sectionS.setBackgroundColor(colorBase);
            sectionT.setBackgroundColor(colorBase);
            sectionU.setBackgroundColor(colorBase);
            sectionV.setBackgroundColor(colorBase);
            sectionW.setBackgroundColor(colorBase);
            sectionX.setBackgroundColor(colorBase);
            subtitleLabel.setTextColor(colorBase);
            titleLabel.setTextColor(colorBase);
            sectionY.setBackgroundColor(colorBase);
            sectionZ.setBackgroundColor(colorBase);
            sectionO.setBackgroundColor(colorBase);
            saveButton.setBackgroundTintList(ColorStateList.valueOf(colorBase));
            // The icon tint uses the text color while the button background uses the base color,
            // which keeps the icon readable on the tinted button.
            saveButton.setImageTintList(ColorStateList.valueOf(Utils.parseColor(companyTextColor)));

        } catch (Exception e) {

            e.printStackTrace();
        }


        // Read here because the mode check further down and later handlers all depend on these
        // extras.
        intentExtras = getIntent().getExtras();

        activeInstance = CadastroActivity.this;

        Utils.encodeBase64(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.app_name));

        /////Tipos de inputs para cada campo/////

        phoneField.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        numericField.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        containerPhone.setVisibility(View.GONE);

        ///////////////////////////////

        //Mascaras//

        documentMaskWatcher = MaskedWatcher.getNewInstance("###.###.###-##");
        cnpjMaskWatcher = MaskedWatcher.getNewInstance("##.###.###/####-##");
        birthDateMaskWatcher = MaskedWatcher.getNewInstance("##/##/####");
        // The RNE watcher is built by util for documentField and kept so it can be swapped against
        // the CPF mask.
        rneWatcher = util.getMaskRne(documentField);

        phoneField.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.TEL, phoneField));

        birthDateField.addTextChangedListener(birthDateMaskWatcher);

        // The limit of 9 equals the length of the "#####-###" mask attached next, so the masked
        // zip code cannot grow past it.
        zipCodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        zipCodeField.addTextChangedListener(MaskedWatcher.getNewInstance("#####-###"));

        ///////////

        //Mudar foco//

        passwordField.setOnFocusChangeListener(new NoOpFocusListener());
        // This cast works only when the running instance is the CadastroActivity_ subclass
        // generated for @EActivity. The same reference is handed to the document-type adapter
        // below.
        CadastroActivity_ generatedActivity = (CadastroActivity_) this;
        passwordField.addTextChangedListener(new CadastroTextWatcher(generatedActivity));

        /////////////

        presenter.setHandler(this);



        hintLabel.setVisibility(View.GONE);


        // The empty first entry lets validateForm treat sexSpinner position 0 as "nothing chosen".
        // The split on an escaped pipe adds the remaining options in order.
        sexOptions = new ArrayList();

        sexOptions.add("");

        String aux = "Masculino|Feminino";

        for(String opt : aux.split("\\|")){

            sexOptions.add(opt);
        }

        // The document types are listed without a blank entry, so index 0 maps to the first type.
        // onDocumentTypeSelected matches on these exact strings.
        ArrayList<String> documents = new ArrayList();

        documents.add("CPF");
        documents.add("RNE");
        documents.add("RG");

        // Only two entries are added here: a blank at position 0 and the physical-person label at
        // position 1. validateForm rejects position 0.
        ArrayList<String> persons = new ArrayList();

        persons.add("");
        persons.add(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.opcao_fisica));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter(CadastroActivity.this, android.R.layout.simple_spinner_item, sexOptions);
        mDocumentTypeAdapter = new DocumentTypeAdapter(generatedActivity, documents);
        ArrayAdapter<String> dataAdapterPerson = new ArrayAdapter(CadastroActivity.this, android.R.layout.simple_spinner_item, persons);

        // All three spinners share the platform's simple dropdown row layout. validateForm casts
        // the selected view to TextView to set an error on it, which relies on this kind of row.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDocumentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapterPerson.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sexSpinner.setAdapter(dataAdapter);
        personTypeSpinner.setAdapter(dataAdapterPerson);
        documentTypeSpinner.setAdapter(mDocumentTypeAdapter);

        formPanelBox.setVisibility(View.VISIBLE);

        /////Verifica se esta acessando a tela para realizar o cadastro ou para exibir o perfil//////

        if(intentExtras.getString("editMode").equals("S")) {

            app.trackScreenRes(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.Perfil);

            // When no user id is stored, logout is requested, but init still goes on into
            // showProfileMode below.
            if(prefs.getUserId()==null || prefs.getUserId().equals("")){

                app.logout();

            }

            showProfileMode();

        }

        else {

            app.trackScreenRes(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.Cadastro);


            setupHeader(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.Cadastro);
        }

        // This runs after both branches. In profile mode it hides the address, phone and extras
        // containers again, even though showProfileMode had just made them visible.
        hideExtraSections();

        ////////////////////////////////////////////////////////////////
    }

    /**
     * Metodo para cancelar a operacao de cadastro e fechar a tela
     */
    @Click(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.leftIcon)
    public final void cancel() {
        // Errors on every field are cleared first so they do not linger if the screen stays open.
        // Any exception from a view is swallowed so the exit logic below still runs.
        try {

            phoneField.setError(null);
            zipCodeField.setError(null);
            addressLineOneField.setError(null);
            numberField.setError(null);
            addressLineTwoField.setError(null);
            districtField.setError(null);
            cityField.setError(null);
            numericField.setError(null);
            streetField.setError(null);
            birthDateField.setError(null);
            documentField.setError(null);
            nameField.setError(null);
            emailField.setError(null);
            passwordField.setError(null);
            confirmPasswordField.setError(null);
            surnameField.setError(null);
            cnpjField.setError(null);
            companyNameField.setError(null);
            registerNumberField.setError(null);

        } catch (Exception e) {

        }


        // Three outcomes. In profile mode with termsLabel hidden (showProfileMode hides it), the
        // screen closes at once. In registration mode with termsLabel visible, a confirmation with
        // a final true flag is shown. Every other combination gets the same confirmation with
        // false.
        if(intentExtras.getString("editMode").equals("S") && termsLabel.getVisibility() == View.GONE){

            finish();
        }

        else if(intentExtras.getString("editMode").equals("N") && termsLabel.getVisibility() == View.VISIBLE) {

            Utils.infoMessage(activeInstance, "cancelar", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.lb_aviso), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_tem_certeza_cancelar), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_sim), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_nao), false, true);
        }

        else {

            Utils.infoMessage(activeInstance, "cancelar", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.lb_aviso), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_tem_certeza_cancelar), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_sim), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_nao),false,false);
        }
    }

    /**
     * Metodo para preencher o POST de cadastro de cliente
     */
    public final void fillFinalRequest() {

        // Builds a fresh registration payload from the current form each time, so earlier values
        // never leak into a retry.
        finalRequest = new CadastroFinalResponseDTO();
        finalRequest.setEmail(emailField.getText().toString());

        finalRequest.setusername("");
        finalRequest.setBirthDate(birthDateField.getText().toString());
        finalRequest.setDocumentNumber(documentField.getText().toString());
        // The document type is sent only while documentBox is visible. When the box is hidden, the
        // payload keeps whatever default the DTO has.
        if (documentBox.getVisibility() == View.VISIBLE)
            finalRequest.setDocumentType(documentTypeSpinner.getSelectedItem().toString());
        String value = (sexSpinner.getSelectedItem() != null) ? sexSpinner.getSelectedItem().toString() : "";
        finalRequest.setSex(value);
        finalRequest.setName(nameField.getText().toString());
        finalRequest.setSurname(surnameField.getText().toString());
        // The phone is reduced to digits, then split into a two-digit area code and the rest. For
        // example "(11) 98765-4321" becomes "11987654321", giving area "11" and number
        // "987654321". substring(0, 2) needs at least two digits, which the phone check in
        // validateForm guarantees while its container is visible.
        String numericPhone = phoneField.getText().toString().replaceAll("[\\D]", "");
        finalRequest.getPhone().setCountryCode("55");
        if (!numericPhone.isEmpty()) {
            String areaCode = numericPhone.substring(0, 2);
            String phone = numericPhone.substring(2);
            finalRequest.getPhone().setAreaCode(areaCode);
            finalRequest.getPhone().setPhoneNumber(phone);
        }
        finalRequest.setPassword(passwordField.getText().toString());
        finalRequest.setConfirmPassword(confirmPasswordField.getText().toString());
        finalRequest.setDeviceInformation(buildDeviceInfo());

        finalRequest.setAddress(new AddressDTO());
        finalRequest.getAddress().setCity(cityField.getText().toString());
        // getSelectedItem must be non-null here, so stateSpinner needs an adapter with a selected
        // entry before this runs.
        finalRequest.getAddress().setState(stateSpinner.getSelectedItem().toString());
        finalRequest.getAddress().setZipCode(zipCodeField.getText().toString());
        finalRequest.getAddress().setNumber(numberField.getText().toString());
        finalRequest.getAddress().setAddressLine1(addressLineOneField.getText().toString());
        finalRequest.getAddress().setAddressLine2(addressLineTwoField.getText().toString());
        finalRequest.getAddress().setDistrict(districtField.getText().toString());

        // The photo is JPEG-compressed at quality 20 and Base64-encoded with the DEFAULT flag,
        // which wraps lines. It is then sent as a data URI in the first photo slot, named after
        // the first name, for example "Maria.jpg".
        if (photoBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
            photoBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            finalRequest.getPhotos()[0].setBase64("data:image/jpeg;base64," + photoBase64);
            finalRequest.getPhotos()[0].setName(nameField.getText().toString() + ".jpg");

        }

        // The person type is sent as the raw spinner position. The company-only fields are added
        // only at position 2.
        finalRequest.setType(personTypeSpinner.getSelectedItemPosition());
        if (personTypeSpinner.getSelectedItemPosition() == 2) {
            finalRequest.setCnpj(cnpjField.getText().toString());
            finalRequest.setRazaoSocial(companyNameField.getText().toString());
            finalRequest.setRegisterNumber(registerNumberField.getText().toString());
        }
    }

    /**
     * Metodo para tratar as respostas dos POST's e dos GET's
     */
    @Override
    public final void onConnectionSuccess(int method, int resultCode, Object obj) {

        // The dialog is removed before any branching, so every reply type clears it even when no
        // branch below matches.
        Utils.checkFlagCredenciamentoRecente(false);

        util.removeDialog();

        // Profile replies are unwrapped to their inner result first, so the instanceof chain below
        // checks the inner object's type.
        if(obj instanceof ProfileUsuarioResponseDTO){

            ProfileUsuarioResponseDTO temp = (ProfileUsuarioResponseDTO) obj;
            obj = temp.getResult();
        }


        ///////VALIDACOES PARA SABER QUAL O TIPO DE RETORNO/////////////////////

        if (obj instanceof CadastroFinalResponseDTO) {

            // Only status 200 is handled. Other codes reaching this branch leave the screen as it
            // is.
            if (resultCode == 200) {

                try {

                    showLoading(false);

                    String email = emailField.getText().toString();

                    // The message puts the typed email between two localized fragments, joined by
                    // single spaces.
                    String message = getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.txt_inicio_ativar_conta) + " " + email + " " + getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.txt_final_ativar_conta);

                    new MensagemActivity_.MensagemIntentBuilder_(CadastroActivity.this)
                            .withTypeMessage()
                            .withTextoDireito(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok))
                            .extra("titulo", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_cadastro_sucesso))
                            .withMensagem(message)
                            .withTextoEsquerdo()
                            .withIcon()
                            .withIsFromCadastro(true)
                            .start();

                    // The intent only carries result data. setResult does not start
                    // LoginActivity_, so the caller receives code 1 with "cadastro" set to true,
                    // and then this screen finishes.
                    Intent i = new Intent(CadastroActivity.this, LoginActivity_.class);
                    i.putExtra("cadastro", true);
                    CadastroActivity.this.setResult(1, i);
                    CadastroActivity.this.finish();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        } else if (obj instanceof DadosUsuarioResponseDTO) {

            if (resultCode==200) {

                try {

                    userProfile = (DadosUsuarioResponseDTO) obj;

                    // A nested result replaces the wrapper, so the rest of this branch reads the
                    // inner DTO.
                    if(userProfile.getResult()!=null) userProfile =  userProfile.getResult();

                    // Any exception in this block ends the filling silently, so fields after the
                    // failing step keep their previous text.
                    birthDateField.setText(userProfile.getBirthDate());

                    documentField.setText(userProfile.getDocumentNumber());

                    nameField.setText(userProfile.getName());

                    // Area code and number are concatenated with no separator, for example "11" +
                    // "987654321" gives "11987654321". This reverses the split done when sending.
                    phoneField.setText(userProfile.getPhone().getAreaCode() + userProfile.getPhone().getPhoneNumber());

                    emailField.setText(userProfile.getEmail());

                    zipCodeField.setText(userProfile.getAddress().getZipCode());

                    districtField.setText(userProfile.getAddress().getDistrict());

                    addressLineTwoField.setText(userProfile.getAddress().getAddressLine2());

                    addressLineOneField.setText(userProfile.getAddress().getAddressLine1());

                    numberField.setText(userProfile.getAddress().getNumber());

                    String[] states = getResources().getStringArray(br.com.mtmtecnologia.hospitalportugues.clientes.R.array.uf);

                    // The stored state is found by exact match in the uf array resource. Its index
                    // becomes the spinner position.
                    int selected = Arrays.asList(states).indexOf(userProfile.getAddress().getState());

                    stateSpinner.setSelection(selected);

                    cityField.setText(userProfile.getAddress().getCity());

                    String aux = userProfile.getSex();

                    selected = sexOptions.indexOf(aux);

                    sexSpinner.setSelection(selected);

                    aux = userProfile.getDocumentType();

                    try {

                        // falha quando o tipo de documento nao veio, pulando a selecao
                        aux.equals("CPF");

                        // The comparison ignores case, and when several entries match, the last
                        // match is the one left selected.
                        for (int i = 0; i < documentTypeSpinner.getAdapter().getCount(); i++) {

                            if (aux.equalsIgnoreCase(documentTypeSpinner.getAdapter().getItem(i).toString())) {

                                documentTypeSpinner.setSelection(i);
                            }
                        }
                    } catch (Exception e) {

                    }

                    if (userProfile.getPhotos() != null && userProfile.getPhotos().length != 0 && userProfile.getPhotos()[0] != null && userProfile.getPhotos()[0].getLink() != null) {

                        String link = userProfile.getPhotos()[0].getLink();

                        DrawableTypeRequest<String> request = Glide.with(this).load(link);

                        // Disk caching is turned off so a new photo published under the same link
                        // is fetched again. The placeholder shows while the download runs.
                        request.diskCacheStrategy(DiskCacheStrategy.NONE);
                        request.dontAnimate();

                        request.placeholder(br.com.mtmtecnologia.hospitalportugues.clientes.R.drawable.add_foto);

                        request.into(photoView);
                    }

                    // The numeric type maps directly to a personTypeSpinner position. Company
                    // fields are filled only for type 2.
                    personTypeSpinner.setSelection(userProfile.getType());

                    if (userProfile.getType() == 2) {

                        cnpjField.setText(userProfile.getCnpj());

                        companyNameField.setText(userProfile.getrazaoSocial());

                        registerNumberField.setText(userProfile.getRegisterNumber());
                    }

                } catch (Exception e) {

                }
            }
        }

        else if (obj instanceof EditarResponseDTO) {

            // After a successful edit, the form values are copied into the static
            // FrameworkApp.currentUser. showProfileMode reads that object, so the refreshed view
            // shows the new data before the server copy arrives.
            if (resultCode==200) {

                Utils.successMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_sucesso), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_editar_perfil_sucesso), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false,null);


                FrameworkApp.currentUser.setName(nameField.getText().toString());
                FrameworkApp.currentUser.setSurname(surnameField.getText().toString());
                FrameworkApp.currentUser.setDocumentNumber(documentField.getText().toString());
                FrameworkApp.currentUser.setBirthDate(birthDateField.getText().toString());

                String sex = (sexSpinner.getSelectedItem() != null) ? sexSpinner.getSelectedItem().toString() : "";
                FrameworkApp.currentUser.setSex(sex);
                FrameworkApp.currentUser.getAddress().setState(stateSpinner.getSelectedItem().toString());
                FrameworkApp.currentUser.setDocumentType(documentTypeSpinner.getSelectedItem().toString());

                String numericPhone = phoneField.getText().toString().replaceAll("[\\D]", "");

                // An empty phone clears all three parts. A non-empty one is split into area code
                // and number as in fillFinalRequest, with country code "55".
                if (!numericPhone.isEmpty()) {
                    FrameworkApp.currentUser.getPhone().setCountryCode("55");
                    String areaCode = numericPhone.substring(0, 2);
                    String phone = numericPhone.substring(2);
                    FrameworkApp.currentUser.getPhone().setAreaCode(areaCode);
                    FrameworkApp.currentUser.getPhone().setPhoneNumber(phone);

                } else {
                    FrameworkApp.currentUser.getPhone().setCountryCode( "");
                    FrameworkApp.currentUser.getPhone().setAreaCode(  "");
                    FrameworkApp.currentUser.getPhone().setPhoneNumber(  "");
                }

                FrameworkApp.currentUser.setType(personTypeSpinner.getSelectedItemPosition());
                FrameworkApp.currentUser.setCnpj(cnpjField.getText().toString());
                FrameworkApp.currentUser.setrazaoSocial(companyNameField.getText().toString());
                FrameworkApp.currentUser.setRegisterNumber(registerNumberField.getText().toString());

                saveButton.setEnabled(true);
                showLoading(false);
                // The profile hash is blanked before showProfileMode, so the getUserData call it
                // makes goes out with an empty hash.
                prefs.setHashProfile("");

                try{

                    // The broadcast action "com.update.profile" is sent so other registered
                    // receivers can refresh. A failure is only logged and does not stop the return
                    // to profile mode.
                    Intent intent = new Intent();
                    intent.setAction("com.update.profile");
                    sendBroadcast(intent);

                }
                catch (Exception e){

                    e.printStackTrace();
                }

                showProfileMode();
            }
        }else if (method == 101) {

            // This branch reuses finalRequest, so fillFinalRequest must already have run. The
            // phone split is recomputed from the current field before registerUser is called with
            // code 98743 stored for a replay.
            String numericPhone = phoneField.getText().toString().replaceAll("[\\D]", "");

            if (!numericPhone.isEmpty()) {
                finalRequest.getPhone().setCountryCode("55");
                String areaCode = numericPhone.substring(0, 2);
                String phone = numericPhone.substring(2);
                finalRequest.getPhone().setAreaCode(areaCode);
                finalRequest.getPhone().setPhoneNumber(phone);
            }

            pendingAction = 98743;
            presenter.registerUser(finalRequest);
        } else if (obj instanceof AutenticacaoResponseGenericDTO) {

            try {
                // The authentication reply is saved first, then the call named by pendingAction is
                // sent again. pendingAction is left unchanged, so a later authentication reply
                // would replay the same call.
                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) obj);

                if (pendingAction == 4646)
                    presenter.getUserData(prefs.getUserId(), prefs.getHashProfile());

                if (pendingAction == 32165)
                    presenter.verifyAccount(verifyRequest);
                if (pendingAction == 3579)
                    presenter.editUser(prefs.getUserId(), editRequest);
                if (pendingAction == 98743)
                    presenter.registerUser(finalRequest);

                // Runs only if saving and replaying did not throw, because an exception jumps to
                // the catch before this reset.
                retryCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This check sits outside the earlier chain, so it also runs after any earlier branch has
        // matched. The token is stored on endPointPrefs and the pending call is replayed the same
        // way.
        if (obj instanceof RegistrarLoginLocalResponseDTO) {

            RegistrarLoginLocalResponseDTO response = (RegistrarLoginLocalResponseDTO) obj;
            if (response != null) {
                try {
                    endPointPrefs.setAccess_token(response.getAccess_token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (pendingAction == 4646)
                presenter.getUserData(prefs.getUserId(), prefs.getHashProfile());

            if (pendingAction == 32165)
                presenter.verifyAccount(verifyRequest);
            if (pendingAction == 3579)
                presenter.editUser(prefs.getUserId(), editRequest);
            if (pendingAction == 98743)
                presenter.registerUser(finalRequest);



            // This resets the retry counter kept on FrameworkApp, not this activity's own
            // retryCount.
            FrameworkApp.retryCount = 0;
        }

        if (obj instanceof AppInfoDTO) {
            AppInfoDTO appInfoDTO = ((AppInfoDTO) obj);

            // The reply is copied field by field into a Realm object and written with
            // insertOrUpdate, so a record with the same id is replaced rather than added twice.
            AppInfoRealm appInfo = new AppInfoRealm();
            appInfo.realmSet$id(appInfoDTO.getId());
            appInfo.realmSet$name(appInfoDTO.getName());
            appInfo.realmSet$type(appInfoDTO.getType());
            appInfo.realmSet$labelAddApp(appInfoDTO.getLabelAddApp());
            appInfo.realmSet$labelChooseApps(appInfoDTO.getLabelChooseApps());
            appInfo.realmSet$deleteAccountEnabled(appInfoDTO.getDeleteAccountEnabled());
            appInfo.realmSet$enable(appInfoDTO.isEnable());
            appInfo.realmSet$enableShare(appInfoDTO.isEnableShare());
            appInfo.realmSet$hasUsername(appInfoDTO.isHasUsername());
            appInfo.realmSet$urlUseTerm(appInfoDTO.getUrlUseTerm());
            appInfo.realmSet$webSocketUrl(appInfoDTO.getWebSocketUrl());
            appInfo.insertOrUpdate(FrameworkApp.getRealm(this));

            // When the terms-of-use endpoint check fails, an error dialog is shown after the app
            // info is saved.
            if( ! Utils.getTermsOfUseEndpointDefault(this))
                showTermsError();
        }
        requestBusy = false;
    }

    /**
     * Metodo para tratar o CPF e o RNE
     */
    @ItemSelect(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.document_type_spinner)
    public final void onDocumentTypeSelected(int position) {
        // A position past the end of the items list falls back to "", which takes the default
        // case. Each case detaches the watcher that does not belong to the chosen type before
        // util.setEditTextFormat applies the limit and mask: RG 0, CPF 14, RNE 8, default 0.
        String item = (mDocumentTypeAdapter.items.size() > position) ? mDocumentTypeAdapter.items.get(position) : "";
        switch (item) {
            case "RG":
                documentField.removeTextChangedListener(rneWatcher);
                documentField.removeTextChangedListener(documentMaskWatcher);
                util.setEditTextFormat(documentField, 0, "RG", null);
                break;
            case "CPF":
                documentField.removeTextChangedListener(rneWatcher);
                util.setEditTextFormat(documentField, 14, "CPF", documentMaskWatcher);
                break;
            case "RNE":
                documentField.removeTextChangedListener(documentMaskWatcher);
                util.setEditTextFormat(documentField, 8, "RNE", rneWatcher);
                break;
            default:
                documentField.removeTextChangedListener(documentMaskWatcher);
                documentField.removeTextChangedListener(rneWatcher);
                util.setEditTextFormat(documentField, 0, "default", null);
                break;
        }
    }

    /**
     * Metodo para tratar o CNPJ
     */
    @ItemSelect(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.person_type_spinner)
    public final void onPersonTypeSelected(int position) {
        // Position 1 clears and hides the CNPJ input and removes its mask, then shows the document
        // and company boxes. Position 2 applies the 18-character CNPJ format and shows its box.
        // Position 0 changes nothing.
        if (position == 1) {
            cnpjField.removeTextChangedListener(cnpjMaskWatcher);
            cnpjField.setText("");
            cnpjBox.setVisibility(View.GONE);
            documentBox.setVisibility(View.VISIBLE);
            documentLabel.setVisibility(View.VISIBLE);
            companyFieldsBox.setVisibility(View.VISIBLE);

        }

        if (position == 2) {
            util.setEditTextFormat(cnpjField, 18, "CNPJ", cnpjMaskWatcher);
            cnpjBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Metodo para alterar o titulo do header de acordo com o tipo de operacao (cadastro ou altera dados)
     */
    public final void setupHeader(int id_title) {

        // Sets the title from the given string id. The left icon and footer are hidden and the QR
        // button is shown. Both init and showProfileMode call this.
        headerView.titleView.setText(getString(id_title));
        headerView.leftIcon.setVisibility(View.GONE);
        headerView.footerView.setVisibility(View.GONE);
        headerView.qrButton.setVisibility(View.VISIBLE);

        // Only registration shows the terms text. companyColor is placed inline in the markup, and
        // Html.fromHtml turns it into a styled span so the closing words take the base color.
        if(intentExtras.getString("editMode").equals("N")) {

            String html = "<html><head>" +
                    "<meta http-equiv='Content-Type' content='text/html;charset=utf-8'>" +
                    "</head><body style='color:#000000; font-family: 'openSans', sans-serif;'><center>" +
                    "<div style='color:#999999;line-height:5px;'>" +
                    "<font color='" + "#999999" + "'>" + getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_termos_cadastro) + " </font> " +
                    "<font color='" + companyColor + "'><strong>" + "Termo de uso" + ".</strong></font></div></center></body></html>";

            termsText.setText(Html.fromHtml(html));

            String html2 = "<html><head>" +
                    "<meta http-equiv='Content-Type' content='text/html;charset=utf-8'>" +
                    "</head><body style='color:#000000;'><center>" +
                    "<div style='color:#999999;line-height:5px;'>" +
                    "<font color='" + companyColor + "'>" + getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.adicionar) + "</div></center></body></html>";

            termsLabel.setText(Html.fromHtml(html2));
        }

        // The back chevron is a glyph string shown in leftLabel. leftIcon was hidden above, so
        // only this label remains clickable.
        headerView.leftLabel.setText(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.icon_chevron_thin_left));
        headerView.leftLabel.setVisibility(View.VISIBLE);
        // With splash colors loaded, the header, sections, terms text and save button are
        // recolored from them. Without them, only the header takes companyColor and
        // companyTextColor. A parse failure here is only logged.
        if(FrameworkApp.loginSplashColors!=null) {

            try {

                headerView.findViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_back).setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                headerView.titleView.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                headerView.footerView.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                headerView.qrButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));
                headerView.leftLabel.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBaseText));

                sectionE.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionF.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionG.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionH.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionI.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionJ.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionK.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionL.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionM.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionN.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionO.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionP.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                sectionQ.setBackgroundColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                termsText.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));

                subtitleLabel.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));
                saveButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase)));
                titleLabel.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.colorBase));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            headerView.setBackgroundColor(companyColor);
            headerView.titleView.setTextColor(Utils.parseColor(companyTextColor));
            headerView.footerView.setTextColor(Utils.parseColor(companyTextColor));
            headerView.qrButton.setTextColor(Utils.parseColor(companyTextColor));
            headerView.leftLabel.setTextColor(Utils.parseColor(companyTextColor));
        }

        headerView.leftLabel.setOnClickListener(new RouterClickListener(CadastroActivity.this, 9));
    }

    /**
     * Metodo para validar todos os campos necessarios
     */
    public final boolean validateForm() {

        View focusView = null;

        boolean ok = true;

        // Checks run in the order name, surname, email, password; the first failure sets its error
        // and skips the rest. Name and surname need at least 2 characters drawn only from A–Z,
        // a–z, ç, ô, ã, é, á, í, ú, ê and space: "João" and "José" both pass.
        if (!TextUtils.isEmpty(nameField.getText().toString())) {

            if(nameField.getText().toString().length() >= 2 && ! Pattern.compile("[^A-Za-zçôãéáíúê ]").matcher(nameField.getText().toString()).find()){

                if (!TextUtils.isEmpty(surnameField.getText().toString())) {

                    if (surnameField.getText().toString().length() >= 2 && !Pattern.compile("[^A-Za-zçôãéáíúê ]").matcher(surnameField.getText().toString()).find()) {

                        if (!TextUtils.isEmpty(emailField.getText().toString())) {

                            if (Utils.isValidEmail(emailField.getText().toString())) {

                                // Profile mode skips all password checks, so reaching this point
                                // there counts as passing the first stage.
                                if (intentExtras.getString("editMode").equals("S")) {

                                    ok = true;

                                } else {

                                    // A password shorter than 6 characters fails, for example
                                    // "abc12" with 5. The error goes on cardNumberLayout and focus
                                    // moves to the password field.
                                    if (TextUtils.isEmpty(passwordField.getText().toString()) || (passwordField.getText().toString().length() < 6)) {

                                        cardNumberLayout.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_senha_qtd__caracateres));
                                        focusView = passwordField;
                                        ok = false;
                                    } else if (TextUtils.isEmpty(confirmPasswordField.getText().toString())) {

                                        confirmPasswordLayout.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.lb_confirmar_senha));
                                        focusView = confirmPasswordField;
                                        ok = false;
                                    } else if (passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {

                                        ok = true;
                                    } else {

                                        confirmPasswordField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_senhas_diferente));
                                        focusView = confirmPasswordField;
                                        ok = false;
                                    }
                                }
                            } else {
                                emailField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_email_invalido));
                                focusView = emailField;
                                ok = false;
                            }
                        } else {
                            emailField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_campo_email_vazio));
                            focusView = emailField;
                            ok = false;
                        }
                    } else {
                        // This branch and the invalid-name one request focus directly and leave
                        // focusView null, so the check below does not move focus again.
                        surnameField.requestFocus();
                        surnameField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_invalid_last_cadastro));
                        ok = false;
                    }
                } else {
                    surnameField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_campo_sobrenome_vazio));
                    focusView = surnameField;
                    ok = false;
                }

            }else{

                nameField.requestFocus();
                nameField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_invalid_name_cadastro));
                ok = false;
            }
        } else {
            nameField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_campo_nome_vazio));
            focusView = nameField;
            ok = false;
        }

        // Stops before the spinner checks, so only one error is reported at a time.
        if (!ok) {
            if (focusView != null) focusView.requestFocus();
            return false;
        }

        // Position 0 is the blank entry added in init. The toast and the empty error on the
        // selected row tell the user that a person type is required.
        int personSelected = personTypeSpinner.getSelectedItemPosition();
        if (personSelected == 0) {
            util.showToast(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_campo_tipo_pessoa_vazio), false);
            ((TextView) personTypeSpinner.getSelectedView()).setError("");
            personTypeSpinner.requestFocus();
            return false;
        }

        // The selected document type must be non-null, because toString is called before the blank
        // check on the next lines.
        String document = documentTypeSpinner.getSelectedItem().toString();

        int tabPosition = sexSpinner.getSelectedItemPosition();

        if (document == null || "".equals(document)) {
            ok = false;
            util.showToast(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_campo_tipo_documento_vazio), false);
            focusView = documentTypeSpinner;
            ((TextView) documentTypeSpinner.getSelectedView()).setError("");
        } else if (documentBox.getVisibility() == View.VISIBLE && TextUtils.isEmpty(documentField.getText().toString())) {
            documentField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_cpf_vazio));
            focusView = documentField;
            ok = false;
        } else {
            // Only the digits are checked for a visible CPF, for example "123.456.789-09" becomes
            // "12345678909" before Utils.isValidCPF. Any other type clears the error here.
            if (documentBox.getVisibility() == View.VISIBLE && "CPF".equals(document) && !documentField.getText().toString().isEmpty()) {
                String cpfNumber = documentField.getText().toString().replaceAll("[\\D]", "");
                if (!Utils.isValidCPF(cpfNumber)) {
                    ok = false;
                    focusView = documentField;
                    documentField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_cpf_incorreto));
                }
            } else {
                documentField.setError(null);
            }

            if (ok) {

                // Runs only if the CPF step passed. An RNE is validated with its mask characters
                // kept, unlike the CPF.
                if (documentBox.getVisibility() == View.VISIBLE && "RNE".equals(document) && !documentField.getText().toString().isEmpty()) {

                    boolean validRne;
                    validRne = Utils.isValidRNE(documentField.getText().toString());
                    if (!validRne) {
                        ok = false;
                        focusView = documentField;
                        documentField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_rne_incorreto));
                    }
                } else {
                    documentField.setError(null);
                }
            }

            if (ok) {

                // Sex is required only while containerSex is visible. Position 0 is the empty
                // entry from sexOptions.
                if (containerSex.getVisibility() == View.VISIBLE && tabPosition == 0) {
                    ok = false;
                    util.showToast(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_campo_sexo_vazio), false);
                    focusView = sexSpinner;
                    ((TextView) sexSpinner.getSelectedView()).setError("");
                } else if (containerBirthDate.getVisibility() == View.VISIBLE && TextUtils.isEmpty(birthDateField.getText().toString())) {

                    birthDateField.setFocusableInTouchMode(true);
                    birthDateField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_campo_data_nascimento_vazio));
                    focusView = birthDateField;
                    ok = false;
                } else {

                    if (containerBirthDate.getVisibility() == View.VISIBLE) {
                        // Strict parsing rejects impossible dates such as 31/02/2000. c becomes
                        // today's midnight but keeps the current milliseconds, because set does
                        // not clear them. Today's date therefore fails before() and is caught by
                        // the second-precision toString comparison instead. Future dates and dates
                        // more than 140 years before now are also rejected.
                        SimpleDateFormat mdy = new SimpleDateFormat("dd/MM/yyyy");
                        mdy.setLenient(false);
                        try {

                            Date date = mdy.parse(birthDateField.getText().toString());
                            Calendar c = (Calendar) Calendar.getInstance().clone();
                            Calendar c2 = (Calendar) Calendar.getInstance().clone();

                            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                            Date current = c.getTime();
                            c2.add(Calendar.YEAR, -140);
                            Date before = c2.getTime();
                            if (current.before(date) || current.toString().equalsIgnoreCase(date.toString()) || before.after(date)) {
                                birthDateField.setFocusableInTouchMode(true);
                                birthDateField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_data_nascimento_invalida));
                                focusView = birthDateField;
                                ok = false;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            ok = false;
                            birthDateField.setFocusableInTouchMode(true);
                            birthDateField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_data_nascimento_invalida));
                            focusView = birthDateField;
                        }
                    }

                    // With its container visible, the phone must have 10 or 11 digits after
                    // stripping non-digits. For example "(11) 9876-5432" has 10 and passes, while
                    // 9 or 12 digits fail.
                    if (ok && containerPhoneNumber.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(phoneField.getText().toString())) {
                            phoneField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_celular_vazio));
                            focusView = phoneField;
                            ok = false;
                        } else if (phoneField.getText().toString().replaceAll("[\\D]", "").length() < 10) {

                            phoneField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_celular_invalido));
                            focusView = phoneField;
                            ok = false;
                        } else if (phoneField.getText().toString().replaceAll("[\\D]", "").length() > 11) {
                            phoneField.setError(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_celular_invalido));
                            focusView = phoneField;
                            ok = false;
                        }
                    }

                    if (ok) {
                        phoneBox.getVisibility();
                    }
                }
            }
        }

        // Reports the first failure of the document, sex, birth-date and phone stage and moves
        // focus to it when a field was recorded.
        if (!ok) {
            if (focusView != null) focusView.requestFocus();
            return false;
        }

        if (personSelected == 2) {
            companyNameField.getVisibility();
            cnpjField.getVisibility();
        }

        // Registration also needs the terms box checked. The alert's OK button has no listener, so
        // it only closes the dialog.
        if (intentExtras.getString("editMode").equals("N") && !termsCheckBox.isChecked()) {

            AlertDialog.Builder dlg = new AlertDialog.Builder(CadastroActivity.this);
            dlg.setTitle(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.app_name));
            dlg.setMessage(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_aceitar_termos))
                    .setPositiveButton(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), null);
            dlg.show();
            ok = false;
        }
        return ok;
    }

    /**
     * Metodo para exibir a mensagem de erro ao carregar os termos de uso
     */
    public final void showTermsError(){

        // Passes an empty ActionDTO array, so the error dialog is built with no extra actions.
        Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_no_connection_termos), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false,new ActionDTO[0]);
    }

    /**
     * Metodo para exibir o modo perfil
     */
    public final void showProfileMode() {

        // Switches the screen to a read-only profile. It hides the registration-only pieces,
        // disables every field and fills them from FrameworkApp.currentUser. It then asks the
        // server for fresh data, whose reply refills the fields in onConnectionSuccess.
        setupHeader(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.lb_perfil);

        profileMode = true;

        containerProfile.setVisibility(View.VISIBLE);

        // When no state is chosen yet, position 5 is preselected before the profile values are
        // applied.
        if(stateSpinner.getSelectedItemPosition()==0) stateSpinner.setSelection(5);

        termsLabel.setVisibility(View.GONE);

        emailBox.setVisibility(View.GONE);

        birthDateBox.setVisibility(View.GONE);

        termsCheckBox.setVisibility(View.GONE);

        termsText.setVisibility(View.GONE);

        phoneBox.setVisibility(View.VISIBLE);

        profileExtrasBox.setVisibility(View.VISIBLE);

        containerAddressLine.setVisibility(View.VISIBLE);

        containerNumber.setVisibility(View.VISIBLE);

        containerDistrict.setVisibility(View.VISIBLE);

        companyFieldsBox.setVisibility(View.GONE);

        containerComplement.setVisibility(View.VISIBLE);

        editHintLabel.setVisibility(View.VISIBLE);

        photoView.setEnabled(false);

        disableFields();

        sectionE.setVisibility(View.GONE);
        sectionQ.setVisibility(View.GONE);
        sectionF.setVisibility(View.GONE);
        sectionP.setVisibility(View.GONE);
        sectionI.setVisibility(View.GONE);
        emailField.setTextColor(getResources().getColor(br.com.mtmtecnologia.hospitalportugues.clientes.R.color.chart_gray));
        sectionG.setVisibility(View.GONE);
        sectionH.setVisibility(View.GONE);
        sectionK.setVisibility(View.GONE);
        profileLabel.setClickable(false);
        sectionJ.setVisibility(View.GONE);
        sectionR.setVisibility(View.GONE);
        sectionS.setVisibility(View.GONE);
        sectionU.setVisibility(View.GONE);
        sectionV.setVisibility(View.GONE);
        sectionT.setVisibility(View.GONE);
        sectionW.setVisibility(View.GONE);
        sectionX.setVisibility(View.GONE);

        // userProfile now refers to the same object as FrameworkApp.currentUser until a server
        // reply replaces it.
        userProfile = FrameworkApp.currentUser;

        sectionPhoto.setVisibility(View.GONE);
        sectionY.setVisibility(View.GONE);
        sectionZ.setVisibility(View.GONE);
        sectionPersonal.setVisibility(View.GONE);

        ////////////////////////////////////

        if (userProfile != null) {

            nameField.setText(userProfile.getName());

            if(! userProfile.getSurname().equals("")) {
                userProfile.getSurname().equals("{{SURNAME}}");
            }

            surnameField.setText(userProfile.getSurname());

            emailField.setText(userProfile.getEmail());

            if (userProfile.getAddress() != null) {

                String[] states = getResources().getStringArray(br.com.mtmtecnologia.hospitalportugues.clientes.R.array.uf);

                // Each optional part is checked for null before use, unlike the server-reply
                // branch, so a partial cached user still fills what it has.
                if(userProfile.getAddress().getState() != null) {

                    int selected = Arrays.asList(states).indexOf(userProfile.getAddress().getState());

                    stateSpinner.setSelection(selected);
                }

                zipCodeField.setText(userProfile.getAddress().getZipCode());

                districtField.setText(userProfile.getAddress().getDistrict());

                addressLineTwoField.setText(userProfile.getAddress().getAddressLine2());

                addressLineOneField.setText(userProfile.getAddress().getAddressLine1());

                numberField.setText(userProfile.getAddress().getNumber());

                cityField.setText(userProfile.getAddress().getCity());
            }

            if(userProfile.getSex() != null) {

              String aux = userProfile.getSex();

                int selected = sexOptions.indexOf(aux);
                sexSpinner.setSelection(selected);
            }

            if(userProfile.getDocumentType() != null) {

               String aux = userProfile.getDocumentType();

                // A failure while matching the document type is swallowed, so the remaining fields
                // are still filled.
                try {

                    for (int i = 0; i < documentTypeSpinner.getAdapter().getCount(); i++) {

                        if (aux.equalsIgnoreCase(documentTypeSpinner.getAdapter().getItem(i).toString())) {

                            documentTypeSpinner.setSelection(i);
                        }
                    }
                } catch (Exception e) {

                }
            }

            if(userProfile.getDocumentNumber() != null) {

                documentField.setText(userProfile.getDocumentNumber());
            }

            if(userProfile.getBirthDate() != null) {

                birthDateField.setText(userProfile.getBirthDate());
            }

            if(userProfile.getPhone() != null) {

                phoneField.setText(userProfile.getPhone().getAreaCode() + userProfile.getPhone().getPhoneNumber());
            }

            try {
                if (userProfile.getPhotos() != null && userProfile.getPhotos().length != 0 && userProfile.getPhotos()[0] != null && userProfile.getPhotos()[0].getLink() != null) {

                    String link = userProfile.getPhotos()[0].getLink();

                    DrawableTypeRequest<String> request = Glide.with(this).load(link);

                    request.diskCacheStrategy(DiskCacheStrategy.NONE);

                    request.dontAnimate();

                    request.placeholder(br.com.mtmtecnologia.hospitalportugues.clientes.R.drawable.add_foto);

                    request.into(photoView);
                }
            } catch (Exception e) {

            }

            // Only types 1 and 2 change the spinner. Type 2 also reveals and fills the company
            // fields.
            int selected = userProfile.getType();

            if(selected == 1) personTypeSpinner.setSelection(1);

            if(selected == 2) {

                personTypeSpinner.setSelection(2);

                cnpjBox.setVisibility(View.VISIBLE);

                cnpjField.setText(userProfile.getCnpj());

                companyNameField.setText(userProfile.getrazaoSocial());

                registerNumberField.setText(userProfile.getRegisterNumber());
            }
        }

        saveButton.setImageResource(br.com.mtmtecnologia.hospitalportugues.clientes.R.drawable.ic_create_white_24dp);

        // The icon color is the current company's font color when present, otherwise
        // companyTextColor. It is an empty string when there is no current company.
        String colorFont = (NewMenuPrincipalActivity.currentCompany != null) ? (NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) ? NewMenuPrincipalActivity.currentCompany.getColorBaseFont() : companyTextColor : "";

        saveButton.setImageTintList(ColorStateList.valueOf(Utils.parseColor(colorFont)));

        // The code is stored before the request so that an authentication reply during it replays
        // getUserData.
        pendingAction = 4646;

        presenter.getUserData(prefs.getUserId(),prefs.getHashProfile());



        // This runs last and hides the extra containers again, even though they were made visible
        // a few lines above.
        hideExtraSections();



    }

    /**
     * Metodo para desabilitar a edicao de todos os campos
     */
    public final void disableFields() {

        // unusedSpinner is disabled here but not re-enabled by enableFields. The save button is
        // not disabled here, and showLoading disables it separately.
        nameField.setEnabled(false);
        surnameField.setEnabled(false);
        emailField.setEnabled(false);
        documentField.setEnabled(false);
        passwordField.setEnabled(false);
        confirmPasswordField.setEnabled(false);
        sexSpinner.setEnabled(false);
        termsCheckBox.setEnabled(false);
        birthDateField.setEnabled(false);
        phoneField.setEnabled(false);
        numericField.setEnabled(false);
        zipCodeField.setEnabled(false);
        numberField.setEnabled(false);
        addressLineOneField.setEnabled(false);
        addressLineTwoField.setEnabled(false);
        districtField.setEnabled(false);
        cityField.setEnabled(false);
        stateSpinner.setEnabled(false);
        unusedSpinner.setEnabled(false);
        documentTypeSpinner.setEnabled(false);
        personTypeSpinner.setEnabled(false);
        cnpjField.setEnabled(false);
        companyNameField.setEnabled(false);
        registerNumberField.setEnabled(false);

    }

    /**
     * Metodo para habilitar a edicao de todos os campos
     */
    public final void enableFields() {

        // The save button is re-enabled here along with the fields. disableFields does not touch
        // it.
        nameField.setEnabled(true);
        surnameField.setEnabled(true);
        emailField.setEnabled(true);
        documentField.setEnabled(true);
        passwordField.setEnabled(true);
        confirmPasswordField.setEnabled(true);
        sexSpinner.setEnabled(true);
        birthDateField.setEnabled(true);
        phoneField.setEnabled(true);
        numericField.setEnabled(true);
        zipCodeField.setEnabled(true);
        numberField.setEnabled(true);
        addressLineOneField.setEnabled(true);
        addressLineTwoField.setEnabled(true);
        districtField.setEnabled(true);
        cityField.setEnabled(true);
        termsCheckBox.setEnabled(true);
        stateSpinner.setEnabled(true);
        documentTypeSpinner.setEnabled(true);
        saveButton.setEnabled(true);
        personTypeSpinner.setEnabled(true);
        cnpjField.setEnabled(true);
        companyNameField.setEnabled(true);
        registerNumberField.setEnabled(true);

    }

    /**
     * Metodo para montar as informacoes do device
     */
    public final DeviceDTO buildDeviceInfo() {

        // Copies each field from the app's device description into the DTO, and always sends an
        // empty push token.
        InfoDevice aux = app.buildDeviceInfo();

        DeviceDTO temp = new DeviceDTO();

        temp.setAppVersion(aux.getAppVersion());
        temp.setBrand(aux.getBrand());
        temp.setModel(aux.getModel());
        temp.setOs(aux.getOs());
        temp.setOsVersion(aux.getOsVersion());
        temp.setId(aux.getDeviceId());
        temp.setIp(aux.getIpAddress());
        temp.setToken("");

        return temp;
    }

    /**
     * Metodo para verificar se existe uma conexao com a Internet
     */
    public final boolean checkConnection() {

        boolean ret;

        // Shows the no-connection dialog itself, so callers only need the returned flag.
        if (util.hasInternetConnection()) {

            ret = true;
        } else {

            Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_aparelho_sem_conexao), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);
            ret = false;
        }
        return ret;
    }

    /**
     * Metodo para gerar o confirm request de um novo cadastro
     */
    public final void fillConfirmRequest() {

        // A lighter payload with name, document, phone and device data. Like the others, the
        // document type is included only while documentBox is visible.
        confirmRequest = new CadastroConfirmRequestDTO();
        confirmRequest.setName(nameField.getText().toString());
        confirmRequest.setSurname(surnameField.getText().toString());
        confirmRequest.setDocument(documentField.getText().toString());
        if (documentBox.getVisibility() == View.VISIBLE)
            confirmRequest.setDocumentType(documentTypeSpinner.getSelectedItem().toString());
        confirmRequest.setPhone(phoneField.getText().toString());
        confirmRequest.setDeviceInformation(buildDeviceInfo());
    }

    /**
     * Metodo para gerar o verify request de um novo cadastro
     */
    public final void fillVerifyRequest() {

        verifyRequest = new CadastroVerifyRequestDTO();
        // Sets a fixed integration user name and marks the request as a registration. The username
        // is the email trimmed and lower-cased, so surrounding spaces and capital letters are
        // dropped.
        verifyRequest.setIntegrationusername("integration.user");
        verifyRequest.setName(nameField.getText().toString());
        verifyRequest.setSurname(surnameField.getText().toString());
        verifyRequest.setBirthDate(birthDateField.getText().toString());
        verifyRequest.setDocument(documentField.getText().toString());
        if (documentBox.getVisibility() == View.VISIBLE)
            verifyRequest.setDocumentType(documentTypeSpinner.getSelectedItem().toString());
        verifyRequest.setPhone(phoneField.getText().toString());
        verifyRequest.setRegister(true);
        verifyRequest.setusername(emailField.getText().toString().trim().toLowerCase());
        verifyRequest.setDeviceInformation(buildDeviceInfo());
        // A new AddressDTO is created before the address fields are set, so a reused verifyRequest
        // never keeps a previous address.
        verifyRequest.setAddress(new AddressDTO());
        verifyRequest.getAddress().setCity(cityField.getText().toString());
        verifyRequest.getAddress().setState(stateSpinner.getSelectedItem().toString());
        verifyRequest.getAddress().setZipCode(zipCodeField.getText().toString());
        verifyRequest.getAddress().setNumber(numberField.getText().toString());
        verifyRequest.getAddress().setAddressLine1(addressLineOneField.getText().toString());
        verifyRequest.getAddress().setAddressLine2(addressLineTwoField.getText().toString());
        verifyRequest.getAddress().setDistrict(districtField.getText().toString());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the one used in pickPhoto. Two reply shapes are accepted: a Uri
        // under the "BitmapImage" parcelable extra, or a "BitmapImage" string extra with the image
        // Uri in data.getData().
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {

                Uri selectedImage = null;
                try {
                    if (data.getParcelableExtra("BitmapImage") != null) {
                        selectedImage = data.getParcelableExtra("BitmapImage");
                        photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        // Any Glide load still running into photoView is cleared so it cannot
                        // overwrite the freshly picked bitmap. Any failure leaves the previous
                        // photo and photoBitmap as they were.
                        Glide.clear(photoView);
                        photoView.setImageBitmap(photoBitmap);
                    } else if (data.getExtras().getString("BitmapImage") != null) {
                        selectedImage = data.getData();
                        photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        Glide.clear(photoView);
                        photoView.setImageBitmap(photoBitmap);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Metodo para tratar o botao voltar
     */
    @Override
    public final void onBackPressed() {
        // Back goes through cancel, so it follows the same confirm-or-close rules instead of
        // closing right away.
        cancel();
    }

    /**
     * Metodo para tratar os erros das requisicoes
     */
    @Override
    public final void onConnectionError(int method, int resultCode, Object obj) {

        // The dialog is removed and the save button re-enabled first, so the user can retry
        // whatever the status. A server body is used only when it is a GenericResponseDTO.
        util.removeDialog();
        saveButton.setEnabled(true);

        ResponseDTO dto = null;

        if (obj instanceof GenericResponseDTO) {

            dto = (GenericResponseDTO) obj;
        }

        // Status codes are checked before the exception types, so the timeout and
        // IllegalStateException branches run only when resultCode matches none of them. On 400,
        // two or more recorded auth failures trigger logout before the message is shown.
        if (resultCode == 400) {

            showLoading(false);

            if (FrameworkApp.authFailCount >= 2) app.logout();

            if (dto != null && dto.message != null && !dto.message.isEmpty()) {

                // The server message and its actions are shown when present. Otherwise a generic
                // localized error is shown.
                Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), dto.message, getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false, dto.actions);

            } else
                Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_generico), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);

        } else if (resultCode == 401) {

            // On 401, the retry is handed to the app, and its returned count replaces retryCount.
            retryCount = app.handleAuthRetry(CadastroActivity.this,presenter,retryCount,null);

            showLoading(false);

        } else if (resultCode == 411) {
            Utils.tratamento411(CadastroActivity.this, obj, presenter, false);
        } else if (resultCode == 409) {

            // On 409, the server's message is preferred, falling back to the duplicate-account
            // text.
            if (dto != null && dto.message != null && !dto.message.equals("")) {

                Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), dto.message, getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);
            } else
                Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_conta_duplicada), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);

            showLoading(false);

        } else if (resultCode == 413) {

            if (dto != null && dto.message != null && !dto.message.equals("")) {

                Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), dto.message, getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);
            } else
                Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_generico), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);

            showLoading(false);

        } else if (resultCode == 498) {
            // On 498, the first two occurrences only raise retryCount, from 0 to 1 and then from 1
            // to 2. The third occurrence, with the count at 2, logs out and shows the server or
            // generic message.
            if (retryCount >= 2) {
                app.logout();
                Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), (dto != null && dto.message != null) ? dto.message : getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_generico), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);
            } else {
                try {
                    retryCount = retryCount + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            showLoading(false);

        } else if (obj instanceof SocketTimeoutException) {

            // A timeout and an IllegalStateException show the same slow-server message.
            Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_demora_servidor), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);

            showLoading(false);

        } else if (obj instanceof IllegalStateException) {

            Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_demora_servidor), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);

            showLoading(false);

        } else {

            Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro_generico), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);

            showLoading(false);

        }

        // Reset on every error path, mirroring the end of onConnectionSuccess.
        requestBusy = false;
    }

    @Override
    public final void onDialogCanceled() {

    }

    /**
     * Shows the no-connection message and removes the progress dialog, but leaves the loading
     * overlay and save button as they are.
     */
    @Override
    public final void onNoConnection() {
        Utils.errorMessage(CadastroActivity.this, "", getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_aparelho_sem_conexao), getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok), "", false);
        util.removeDialog();
    }
    @Override
    public final void onResume() {
        super.onResume();

        // The flag is cleared after the rebuild, so returning to the screen refreshes the profile
        // only once per request.
        if (needsRefresh) {
            showProfileMode();
            needsRefresh = false;
        }
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        throw new NullPointerException();
    }


    /////////////////////////////////////////////////////////////////////////
    /**
     * Metodo para esconder as sessoes extras
     */
    public final void hideExtraSections() {

        // Hides the address, phone and extras containers. It runs at the end of both init and
        // showProfileMode, so these stay hidden in either mode unless something shows them later.
        editHintLabel.setVisibility(View.GONE);
        addressLineOneField.setVisibility(View.GONE);
        containerNumber.setVisibility(View.GONE);
        containerAddressLine.setVisibility(View.GONE);
        containerDistrict.setVisibility(View.GONE);
        phoneBox.setVisibility(View.GONE);
        containerComplement.setVisibility(View.GONE);
        profileExtrasBox.setVisibility(View.GONE);

        if(documentBox.getVisibility() == View.GONE) documentBox.setVisibility(View.GONE);
    }

    /**
     * Metodo para exibir ou esconder o loading
     */
    @Override
    public final void showLoading(boolean show) {
        // Showing covers the form with the overlay and disables the fields and save button. The
        // loading background depends on whether the verde_04 color resource is dark, and a dark
        // color also turns the label white.
        if (show) {

            loadingContainer.setVisibility(View.VISIBLE);
            loadingFrame.setVisibility(View.VISIBLE);

            if (!Utils.isColorDark(getResources().getColor(br.com.mtmtecnologia.hospitalportugues.clientes.R.color.verde_04))) {

                Utils.loadingBackgroundColor(CadastroActivity.this, loadingDialog, "");
            } else {

                Utils.loadingBackgroundColor(CadastroActivity.this, loadingDialog, "#FFFFFF");
                loadingLabel.setTextColor(getResources().getColor(br.com.mtmtecnologia.hospitalportugues.clientes.R.color.white));

            }

            disableFields();
            saveButton.setEnabled(false);

        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.GONE);

            // When hiding, profile mode re-enables the fields only if termsLabel reads the
            // lb_alterar string. Registration mode always re-enables them.
            if (intentExtras.getString("editMode").equals("S")) {

                if (termsLabel.getText().equals(getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.lb_alterar))) enableFields();
            }

            if (intentExtras.getString("editMode").equals("N")) {

                enableFields();
            }

        }
    }
    //////////////////////////////////////////////////////////////////////////////////
}

/*
 * Lets the user add a gallery image or, in edit mode, load and show an existing one, sending
 * requests through the SyncRequestHandler bean. init styles the screen with the current company's
 * base color and wires the name watcher and delete listener. In edit mode it also starts a fetch
 * of mediaId under request code 9517. Picked images arrive in onActivityResult and are stored on
 * photoRequest, which buildPhotoRequest completes with the name and description. Replies come back
 * through onConnectionSuccess and onConnectionError, which show results, re-authenticate and
 * replay the pending call by request code, and both end by re-enabling the inputs.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ItemImgFormView;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.model.ws.GalleryUpdateResponseDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.listeners2.AdicionarMediaFinishClickListener;
import app.listeners2.MediaTextWatcher;
import app.remote.SyncRequestHandler;
import crypto.CryptoUtils;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("unused")
@EActivity(R.layout.actv_add_media)
public class AdicionarMediaActivity extends BaseActivity implements ConnectionHandler {

    @Extra public CompanyInfo companyInfo;
    @ViewById public View statusBarView;
    @ViewById public View toolbarBackgroundView;
    @ViewById public AppHeaderView toolbar;
    @ViewById public LoadingView loadingIndicator;
    @ViewById public TextViewPlus statusText;
    @ViewById public LinearLayout loadingContainer;
    @ViewById public EditTextPlus nameEdit;
    @ViewById public EditTextPlus descriptionEdit;
    @ViewById public ImageView thumbnail;
    @ViewById public ButtonPlus submitButton;
    @ViewById public ItemImgFormView imageItemView;
    /**
     * Holds the picked image's link and Base64 data; created in init, updated by onActivityResult
     * and DeleteClickListener, and completed by buildPhotoRequest.
     */
    public PhotoRequestDTO photoRequest;
    @Bean public SyncRequestHandler mediaService;
    /**
     * When true, init shows the edit title and save label, locks the inputs and fetches mediaId.
     */
    @Extra public boolean editMode;
    @Extra public String mediaId;
    /**
     * Base64 of the app name, set in init and sent with local re-login requests.
     */
    public String encodedAppName;
    /**
     * Counts re-authentication attempts; reset to 0 in init and compared against 2 before giving
     * up on error 498.
     */
    public int retryCount;
    /**
     * Optional image shown at once in edit mode; ignored when null or empty.
     */
    @Extra public String imageUri;
    /**
     * Body passed to updateGalleryFile when a 9518 call is replayed; init sets it to a fresh
     * instance.
     */
    public GalleryResponseDTO gallery;

    @AfterViews public final void init() {

        app.trackScreenRes(R.string.Menu_TrocarSenha);
        gallery = new GalleryResponseDTO();

        // Header styling sits in one try, so any exception here is printed and init still goes on
        // to set up the inputs below.
        try {
            String colorBase = NewMenuPrincipalActivity.currentCompany.getColorBase();
            toolbar.titleView.setText(getResources().getString(R.string.nova_imagem));
            toolbar.leftIcon.setImageResource(R.drawable.ic_chevron_left);
            toolbar.leftIcon.setVisibility(View.GONE);
            toolbar.footerView.setVisibility(View.GONE);
            toolbar.qrButton.setVisibility(View.VISIBLE);
            toolbar.leftLabel.setVisibility(View.VISIBLE);
            toolbar.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
            toolbar.setBackgroundColor(colorBase);
            String traitColor;
            // Text color comes from the login splash colors when they exist, otherwise from the
            // fixed fallback color.
            if (FrameworkApp.loginSplashColors != null) {
                traitColor = FrameworkApp.loginSplashColors.colorBase;
            } else traitColor = "#003a5d";
            toolbar.titleView.setTextColor(Utils.parseColor(traitColor));
            toolbar.footerView.setTextColor(Utils.parseColor(traitColor));
            toolbar.qrButton.setTextColor(Utils.parseColor(traitColor));
            toolbar.leftLabel.setTextColor(Utils.parseColor(traitColor));
            toolbar.leftLabel.setTextColor(Utils.parseColor(traitColor));
            toolbar.leftLabel.setOnClickListener(new AdicionarMediaFinishClickListener((AdicionarMediaActivity_) this));
            util.putGradientBackGround(submitButton, 300);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        retryCount = 0;
        // Submit starts disabled and greyed; it is re-enabled at the end of onConnectionSuccess
        // and onConnectionError.
        submitButton.setEnabled(false);
        photoRequest = new PhotoRequestDTO();
        submitButton.setBackground(getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
        submitButton.setTextColor(getResources().getColor(R.color.gray_9));
        nameEdit.getBackground().clearColorFilter();
        nameEdit.addTextChangedListener(new MediaTextWatcher((AdicionarMediaActivity_) this));
        encodedAppName = Utils.encodeBase64(getString(R.string.app_name));
        statusBarView.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
        toolbarBackgroundView.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));

        // The image item hides its repeat control and gets a labelled header in the company color;
        // its delete icon clears photoRequest through DeleteClickListener.
        imageItemView.flRepeat.setVisibility(View.GONE);
        imageItemView.flItemImgDesc.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
        ((TextView) imageItemView.flItemImgDesc.findViewById(R.id.tv_item_img_desc)).setText(getString(R.string.foto));
        imageItemView.setDeleteListener(new DeleteClickListener((AdicionarMediaActivity_) this));
        // In edit mode the inputs stay locked and the loading overlay shows until the fetch for
        // mediaId returns; request code 9517 lets an auth retry replay the same fetch.
        if (editMode) {
            toolbar.titleView.setText(getResources().getString(R.string.editar_arquivo));
            submitButton.setText(getString(R.string.bt_salvar));
            nameEdit.setEnabled(false);
            descriptionEdit.setEnabled(false);
            submitButton.setEnabled(false);
            showLoading(true);
            mediaService.setHandler(this);
            mediaService.setRequestCode(9517);
            mediaService.editGalleryFile(mediaId);
            imageItemView.ivDelete.setVisibility(View.GONE);
            imageItemView.setEnabled(false);

            // A passed imageUri is shown before the fetch returns; its link is replaced by the
            // fetched link once the GalleryResponseDTO arrives.
            if (imageUri != null && !imageUri.isEmpty()) {
                imageItemView.setImgUri(imageUri, NewMenuPrincipalActivity.currentCompany.getColorBase());
                photoRequest.setLink(imageUri);
            }
        }
    }

    @Override
    public final void onConnectionSuccess(int requestCode, int statusCode, Object response) {

        showLoading(false);

        //dispara mensagem de sucesso e finaliza a activity
        try {
            // Any other reply type with status 200 is taken as a finished upload: a success dialog
            // is shown, receivers of the refreshListReceiver action are told to reload, and the
            // screen closes.
            if ((!(response instanceof AutenticacaoResponseGenericDTO) && !(response instanceof RegistrarLoginLocalResponseDTO) && !(response instanceof GalleryResponseDTO) && !(response instanceof GalleryUpdateResponseDTO)) && statusCode == 200) {
                Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_imagem_enviada), getString(R.string.bt_ok), "", false, null);

                Intent refreshListIntent = new Intent("refreshListReceiver");
                LocalBroadcastManager.getInstance(this).sendBroadcast(refreshListIntent);
                finish();
            }

            // An update reply with status 200 does the same, with the updated-image message.
            if (response instanceof GalleryUpdateResponseDTO && statusCode == 200) {
                Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_imagem_atualizada), getString(R.string.bt_ok), "", false, null);

                Intent refreshListIntent = new Intent("refreshListReceiver");
                LocalBroadcastManager.getInstance(this).sendBroadcast(refreshListIntent);
                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A fetched item fills name, description and image, and keeps the delete icon hidden.
        if (response instanceof GalleryResponseDTO) {
            GalleryResponseDTO novoGallery = (GalleryResponseDTO) response;
            if (novoGallery != null) {
                try {
                    descriptionEdit.setText(novoGallery.getDescription());
                    nameEdit.setText(novoGallery.getName());
                    imageItemView.setImgUri(novoGallery.getLink(), NewMenuPrincipalActivity.currentCompany.getColorBase());
                    imageItemView.ivDelete.setVisibility(View.GONE);
                    photoRequest.setLink(novoGallery.getLink());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // After a fresh authentication the new user id and token are stored in prefs, then the
        // call matching requestCode is sent again; any other code replays nothing.
        if (response instanceof AutenticacaoResponseGenericDTO) {

            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);

            try {
                prefs.setUserId(((AutenticacaoResponseGenericDTO) response).userId);
                prefs.setToken(((AutenticacaoResponseGenericDTO) response).access_token);

                if (requestCode == 9514) {
                    mediaService.addGalleryImage(prefs.getUserId(), buildPhotoRequest(), "");
                } else if (requestCode == 9517) {
                    mediaService.editGalleryFile(mediaId);
                } else if (requestCode == 9518) {
                    mediaService.updateGalleryFile(mediaId, gallery);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A local login registration reply is saved first, then the pending call is replayed by
        // request code the same way.
        if (response instanceof RegistrarLoginLocalResponseDTO) {
            RegistrarLoginLocalResponseDTO local = (RegistrarLoginLocalResponseDTO) response;
            if (local != null) {
                try {
                    // The new site token and refresh token are kept before the replay.
                    app.saveRegistrationLocal(local);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (requestCode == 9514) {
                mediaService.addGalleryImage(prefs.getUserId(), buildPhotoRequest(), "");
            } else if (requestCode == 9517) {
                mediaService.editGalleryFile(mediaId);
            } else if (requestCode == 9518) {
                mediaService.updateGalleryFile(mediaId, gallery);
            }

        }

        // Inputs are re-enabled on every reply, even in edit mode where init locked them.
        nameEdit.setEnabled(true);
        descriptionEdit.setEnabled(true);
        submitButton.setEnabled(true);

    }

    /**
     * Copies the current name and description into the shared photoRequest and returns that same
     * instance, so the link and Base64 set elsewhere are kept.
     */
    public final PhotoRequestDTO buildPhotoRequest() {
        photoRequest.setDescription(descriptionEdit.getText().toString());
        photoRequest.setName(nameEdit.getText().toString());

        return photoRequest;

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any result with extras is handled, whatever its resultCode.
        if (data != null && data.getExtras() != null) {

            String bitMapImage = "";
            String outPutUri = "";
            // BitmapImage takes precedence: if both extras are set, the BitmapImage string becomes
            // the shown image and the link.
            if (data.getExtras().get("BitmapImage") != null) {
                bitMapImage = data.getExtras().get("BitmapImage").toString();
            }
            if (data.getExtras().get("outputFileUri") != null) {
                outPutUri = data.getExtras().get("outputFileUri").toString();
            }
            if (bitMapImage != null && !bitMapImage.isEmpty()) {
                imageItemView.setImgUri(bitMapImage,NewMenuPrincipalActivity.currentCompany.getColorBase());
                photoRequest.setLink(bitMapImage);
            } else if (outPutUri != null && !outPutUri.isEmpty()) {
                imageItemView.setImgUri(outPutUri,NewMenuPrincipalActivity.currentCompany.getColorBase());
                photoRequest.setLink(outPutUri);
            }

            // Encoding runs even when neither extra was set, in which case photoRequest keeps its
            // previous link.
            photoRequest.encodeImageToBase64(this);

        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onConnectionError(int requestCode, int errorCode, Object response) {

        showLoading(false);

        // A 401 goes to the app's retry helper, which returns the updated count.
        if (errorCode == 401) {
            retryCount = app.handleAuthRetry(this, mediaService, retryCount, null);
        } else if (errorCode == 498) {
            // A 498 re-logs in with stored credentials: with retryCount 0 or 1 a new login is sent
            // and the count rises, and at 2 the user is logged out and told authentication failed.
            if (retryCount >= 2) {
                //ao tentar se logar duas vezes e nao conseguir, apresenta a mensagem para o usuario
                app.logout();
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao), getString(R.string.bt_ok), "", false);
            } else {
                //obtendo dados salvos
                SharedPreferences settings = getSharedPreferences((FrameworkApp.currentUser.getUserId() + NewMenuPrincipalActivity.currentCompany.getId()), 0);
                try {
                    mediaService.setHandler(this);
                    // Password companies send the stored user and password; others send the stored
                    // pin with an empty password, and both pass the refresh token.
                    if (NewMenuPrincipalActivity.currentCompany.getAuthType().equals("password")) {
                        //efetua novo login com dados do aplicativo
                        mediaService.registerLocalLogin(CryptoUtils.decrypt(settings.getString("usuario", "")), CryptoUtils.decrypt(settings.getString("senha", "")), NewMenuPrincipalActivity.currentCompany.getId(), encodedAppName, "", settings.getString("refresh_token", ""), true);
                    } else {
                        //efetua novo login com dados do aplicativo
                        mediaService.registerLocalLogin(CryptoUtils.decrypt(settings.getString("pin", "")), "", NewMenuPrincipalActivity.currentCompany.getId(), encodedAppName, "", settings.getString("refresh_token", ""), true);
                    }
                    // The counter only rises when the login request was started without an
                    // exception.
                    retryCount++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (errorCode == 400) {

            // A 400 body is shown along with its actions; a null body shows nothing.
            GenericResponseDTO responseDTO = (GenericResponseDTO) response;
            if (responseDTO != null) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, responseDTO.actions);
            }

        }

        // Inputs are re-enabled after every error so the user can try again.
        nameEdit.setEnabled(true);
        descriptionEdit.setEnabled(true);
        submitButton.setEnabled(true);

    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {
        // Closes any open dialog and the overlay before showing the no-connection error.
        util.removeDialog();
        showLoading(false);
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
    }

    @Override
    public final void showLoading(boolean show) {
        String colorBase = NewMenuPrincipalActivity.currentCompany.getColorBase();
        if (show) {
            loadingContainer.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
        }
        // The indicator and status text are recolored with the company color whether the overlay
        // is shown or hidden.
        Utils.loadingBackgroundColor(this, loadingIndicator, colorBase);
        statusText.setTextColor(Utils.parseColor(colorBase));
    }
}

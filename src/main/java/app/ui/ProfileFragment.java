/*
 * This fragment shows the user's profile (photo, name, email), a list of settings rows and a
 * push-notification switch, and it takes the responses of the shared request handler through the
 * ConnectionHandler callbacks. onCreateView inflates the layout and checks it, builds the binding,
 * gets the singletons, sets itself as the handler, registers a broadcast receiver and attaches the
 * click listeners. Requests sent from listeners, onActivityResult or uploadPhoto come back to
 * onConnectionSuccess or onConnectionError, which branch on the response type and HTTP-style code.
 * setLoading switches the overlay and row clickability between requests. The binding is cleared in
 * onDestroyView and the receiver is unregistered in onDestroy.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.views.ViewLoading_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.RegisterUserPushResponseDTO;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EditarResponseDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO.Photos;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.BuildConfig;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import databinding.ProfileBinding;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.util.DispatchListener;
import views.ViewFinder;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.util.Locale;

/**
 * The four ConnectionHandler callbacks are the only place where request results reach this screen,
 * so each one clears the loading state on its own.
 */
public class ProfileFragment extends Fragment implements ConnectionHandler {

    // Generic Variables
    public static final int ZERO = 0;
    /**
     * Set only when the user is logged in during onCreateView. onConnectionError and
     * onNoConnection treat null here as "show no dialog".
     */
    public FragmentActivity activity;
    public FrameworkApp app;
    public Utils_ utils;
    public SyncRequestHandler userService;
    public Locale locale;
    public boolean loading = false;
    public AppPrefsCripto_ prefs;
    /**
     * In the shown code this is assigned only in uploadPhoto, from FrameworkApp.currentUser. It
     * stays null until then, and while it is null the 963 branch of onActivityResult does nothing.
     */
    public DadosUsuarioResponseDTO userData;
    /**
     * Starts as "#003a5d" and is replaced by the splash colour when one exists. onCreateView and
     * onResume use it to tint the switch.
     */
    public String baseColor;
    /**
     * Listens for the "com.update.profile" action. It is unregistered before a new one is made and
     * again in onDestroy.
     */
    public RefreshReceiver profileReceiver;
    public String appNameBase64;
    /**
     * The last bitmap passed to uploadPhoto. It is shown directly once the edit request returns
     * 200, so the new picture appears without being downloaded again.
     */
    public Bitmap photo;

    // View Layout Binding
    public ProfileBinding binding;


    /**
     * Agenda uma tarefa atrasada quando há um usuário.
     */
    public final void scheduleRefresh() {

        // The refresh is posted only for a known user id. The Handler is bound to the calling
        // thread's Looper, and the task runs after 1000 ms; an exception while posting is printed
        // and does not stop view creation.
        if (prefs.getUserId() != null) {
            try {
                new Handler().postDelayed(new androidx.activity.h(this, 12), 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code ZERO with RESULT_OK reloads the user data only when the extra
        // "isPerfilAlterado" is exactly "S". The answer arrives later in onConnectionSuccess, not
        // here.
        if (requestCode == ZERO && resultCode == Activity.RESULT_OK) {

            if (data.hasExtra("isPerfilAlterado")) {
                if (data.getStringExtra("isPerfilAlterado").equals("S")) {

                    userService.getUserData(prefs.getUserId(), prefs.getHashProfile());

                }
            }


        }

        // Request code 963 redraws the header from the cached userData without any network call,
        // whatever the result code.
        if (requestCode == 963) {

            if (userData == null) {
            } else {
                // Only the first photo is used. A null or empty array, a null first element or a
                // null link leaves the current image as it is.
                if (userData.getPhotos() != null && userData.getPhotos().length != 0) {

                    if (userData.getPhotos()[0] != null) {
                        if (userData.getPhotos()[0].getLink() != null) {
                            String imagemPerfil = userData.getPhotos()[0].getLink();

                            // Disk caching is turned off so that a new picture stored under the
                            // same link is fetched again. dontAnimate avoids a fade on the
                            // circular view, and add_foto is shown while the load runs.
                            DrawableTypeRequest<String> request = Glide
                                    .with(getContext())
                                    .load(imagemPerfil);
                            request.diskCacheStrategy(DiskCacheStrategy.NONE);
                            request.dontAnimate();
                            request.placeholder(R.drawable.add_foto);
                            request.into(binding.imageConta);

                        }

                    }
                }

                // Name and surname are joined with one space, for example "X" and "Y" become "X
                // Y". If either is null the old text stays.
                if (userData != null && userData.getName() != null && userData.getSurname() != null) {
                    String nomeUser = userData.getName();
                    String sobrenomeUser = userData.getSurname();

                    binding.tvpNome.setText(nomeUser + " " + sobrenomeUser);
                }

                if (userData != null && userData.getEmail() != null) {
                    binding.tvpEmail.setText(userData.getEmail());
                }
            }
        }
    }

    @Override
    public final void onConnectionSuccess(int requestId, int resultCode, Object resultObj) {

        // This runs on every success before the isAdded check, so the flag is reset even when the
        // fragment is detached.
        Utils.checkFlagCredenciamentoRecente(false);

        // All view and preference work is limited to an attached fragment. The delayed push
        // message at the end is scheduled either way.
        if (isAdded()){

            // A single request object serves both the registration branch and the null-result
            // branch below.
            RegisterUserRequestDTO registerUserRequest = new RegisterUserRequestDTO();

            // Only 200 and 201 go into this type dispatch. The authentication and local-login
            // checks further down run for any success code.
            if (resultCode == 201 || resultCode == 200) {

                if (resultObj != null) {
                    if (resultObj instanceof RegisterUserPushResponseDTO) {

                        // The registration id saved here is later read by onResume, which needs it
                        // to be non-empty before the switch can show as checked.
                        prefs.setRegistrationId(((RegisterUserPushResponseDTO) resultObj).getRegistrationId());

                        registerUserRequest.setPlatformId(4);
                        // currentCompany is dereferenced without a null check, so it must be set
                        // before a registration response arrives.
                        registerUserRequest.setAppCompanyId(NewMenuPrincipalActivity.currentCompany.getId());

                        registerUserRequest.setEnablePushNotification(true);

                        this.userService.updatePushRegistration(registerUserRequest);

                        // togglePushNotifications flips whatever state the switch shows right now,
                        // so it does not force the switch on.
                        this.togglePushNotifications();

                    } else if (resultObj instanceof AppInfoDTO){
                        // The response is copied field by field into a Realm object and upserted.
                        // This is the same record that onCreateView later reads to decide whether
                        // to show the delete-account row.
                        AppInfoDTO appInfoDTO = (AppInfoDTO) resultObj;

                        AppInfoRealm appInfoRealm = new AppInfoRealm();

                        appInfoRealm.realmSet$id(appInfoDTO.getId());
                        appInfoRealm.realmSet$name(appInfoDTO.getName());
                        appInfoRealm.realmSet$type(appInfoDTO.getType());
                        appInfoRealm.realmSet$labelAddApp(appInfoDTO.getLabelAddApp());
                        appInfoRealm.realmSet$labelChooseApps(appInfoDTO.getLabelChooseApps());
                        appInfoRealm.realmSet$deleteAccountEnabled(appInfoDTO.getDeleteAccountEnabled());
                        appInfoRealm.realmSet$enable(appInfoDTO.isEnable());
                        appInfoRealm.realmSet$enableShare(appInfoDTO.isEnableShare());
                        appInfoRealm.realmSet$hasUsername(appInfoDTO.isHasUsername());
                        appInfoRealm.realmSet$urlUseTerm(appInfoDTO.getUrlUseTerm());
                        appInfoRealm.realmSet$webSocketUrl(appInfoDTO.getWebSocketUrl());

                        appInfoRealm.insertOrUpdate(FrameworkApp.getRealm(getContext()));

                        // When Utils.getTermsOfUseEndpointAtual returns false, an error about the
                        // terms of use is shown to the user.
                        if (!Utils.getTermsOfUseEndpointAtual(getActivity(), null)){

                            Utils.showErrorTermosNotFound(getActivity());

                        }


                    } else if (resultObj instanceof EditarResponseDTO && resultCode == 200){

                        // The overlay is cleared before the image swap, so the screen is usable
                        // even if the steps below fail.
                        setLoading(false);

                        // Cancels any pending Glide request on imageConta first, so a late
                        // load of the old link cannot overwrite the new bitmap.
                        Glide.clear(binding.imageConta);

                        // If uploadPhoto was called with a null bitmap, photo keeps its earlier
                        // value, and that value is what is shown.
                        binding.imageConta.setImageBitmap(photo);


                        Toast.makeText(getContext(), getString(R.string.msg_foto_perfil_Add), Toast.LENGTH_SHORT).show();


                    }

                } else {
                    // A 200 or 201 with no body is handled as the disable path: it sends
                    // enable=false with the same platform and company and then flips the switch.
                    registerUserRequest.setPlatformId(4);
                    registerUserRequest.setAppCompanyId(NewMenuPrincipalActivity.currentCompany.getId());

                    registerUserRequest.setEnablePushNotification(false);

                    this.userService.updatePushRegistration(registerUserRequest);

                    this.togglePushNotifications();
                }

                // After any 200 or 201 the blocking frame is removed completely (GONE), unlike
                // setLoading, which only makes it INVISIBLE.
                binding.fl.setVisibility(View.GONE);
            }

            // Authentication can succeed with any code. The new id and token are stored before
            // getUserData reads them back from prefs.
            if (resultObj instanceof AutenticacaoResponseGenericDTO) {
                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) resultObj);

                try {

                    prefs.setUserId(((AutenticacaoResponseGenericDTO) resultObj).userId);
                    prefs.setToken(((AutenticacaoResponseGenericDTO) resultObj).access_token);
                    userService.getUserData(prefs.getUserId(), prefs.getHashProfile());

                    // Resetting the counter ends the retry cycle that the 401 branch of
                    // onConnectionError increments and that the 400 branch checks against 2 before
                    // logging out.
                    FrameworkApp.authFailCount = ZERO;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The local-login token is stored per user and company. The preferences file name is
            // built from the current user id followed by the current company id.
            if (resultObj instanceof RegistrarLoginLocalResponseDTO) {
                // Save company token
                RegistrarLoginLocalResponseDTO registrarLoginLocalResponseDTO = (RegistrarLoginLocalResponseDTO) resultObj;

                if (registrarLoginLocalResponseDTO != null) {
                    try {
                        SharedPreferences userSharedPreferences = getContext()
                                .getSharedPreferences(FrameworkApp.currentUser.getUserId() + NewMenuPrincipalActivity.currentCompany.getId(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor userEditor = userSharedPreferences.edit();

                        userEditor.putString("CompanyToken", registrarLoginLocalResponseDTO.getAccess_token());
                        // commit writes to disk synchronously, so the token is saved before
                        // getUserData is sent.
                        userEditor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                userService.getUserData(prefs.getUserId(), prefs.getHashProfile());

                // The retry counter is reset only after a local login succeeds.
                FrameworkApp.retryCount = 0;

            }

            // This runs for every attached success, covering branches that do not clear loading
            // themselves.
            setLoading(false);
        }

        // A method reference keeps the fragment reachable until the 2000 ms delay has passed.
        // showPushMessage guards against a missing prefs instance.
        new Handler().postDelayed(this::showPushMessage, 2000L);

    }

    /**
     * Exibe um Toast de alerta sobre o status da obtenção de notificações.
     */
    private void showPushMessage() {

        String mensagemPushInfo = "";
        String mensagemPush = "";

        // prefs is null until onCreateView has run, for example when a callback arrives before the
        // view exists.
        if (prefs == null) return;

        // The two flags each pick their own line independently, which gives four possible
        // combinations of the appended text.
        boolean pushEnviada = prefs.getPushEnviadaCredenciamentoRecente();
        boolean pushEnviadaInfo = prefs.getPushInfoEnviadaCredenciamentoRecente();

        if (!pushEnviada) {

            mensagemPush = "\n🔴Push não aparecerá na UI";

        } else {

            mensagemPush = "\n✅Push APARECE na UI";

        }

        if (!pushEnviadaInfo) {

            mensagemPushInfo = "\n🔴Push INFO - retorno diferente de 404";


        } else {

            mensagemPushInfo = "\n✅Push INFO - retorno 404";
        }

        // Both lines are always built, but the toast appears only in debug builds.
        if (BuildConfig.DEBUG) {

            Toast.makeText(getContext(), getString(R.string.msg_retorno_sucesso) + mensagemPush + mensagemPushInfo, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public final void onConnectionError(int requestId, int resultCode, Object resultObj) {
        // Loading is cleared first so that the overlay goes away even if building the dialog
        // throws. The same call repeats at the end.
        utils.removeDialog();
        setLoading(false);

        // With no activity (the user was logged out at view creation) or a detached fragment, only
        // a 400 produces feedback, and all other codes are ignored.
        if (activity == null || isAdded() == false) {
            if (resultCode == 400) {
                showError(resultObj);
            }
        } else {
            try {

                binding.fl.setVisibility(View.GONE);

                // The switch is re-enabled so that a failed registration leaves it usable again.
                binding.switchPush.setEnabled(true);

                // The dialog intent is always prepared, but only the final branch (codes other
                // than 401, 411 and 400) actually starts it.
                Intent intentDialog = new Intent(getContext(), MensagemActivity_.class);

                intentDialog.putExtra("titulo", getString(R.string.msg_erro));
                intentDialog.putExtra("textoEsquerdo", "");
                intentDialog.putExtra("textoDireito", getString(R.string.bt_ok));
                intentDialog.putExtra("typeMessage", "error");
                intentDialog.putExtra("icon", "e954");
                intentDialog.putExtra("action_direito", 456);
                intentDialog.putExtra("action_esquerdo", 321);

                if (resultCode == 401) {
                    // handleAuthRetry gets the current count and returns the new one, which is
                    // stored back into the shared counter.
                    FrameworkApp.authFailCount = app.handleAuthRetry(getActivity(), userService, FrameworkApp.authFailCount, "Falha na autentica\u00e7\u00e3o" + resultCode);
                } else if (resultCode == 411) {
                    Utils.tratamento411(getActivity(), resultObj, userService, false);
                } else if (resultCode == 400) {

                    // A 400 that follows two or more authentication failures logs the user out
                    // before the error is shown.
                    if (FrameworkApp.authFailCount >= 2) {
                        app.logout();
                    }

                    showError(resultObj);
                } else {

                    // A notifications response uses its own message when that message is non-empty
                    // and otherwise the generic one. The return skips the general message below.
                    if (resultObj instanceof NotificacoesResponseDTO) {
                        NotificacoesResponseDTO responseDTO = (NotificacoesResponseDTO) resultObj;
                        intentDialog.putExtra(
                                "mensagem",
                                responseDTO != null && responseDTO.getMessage() != null && !responseDTO.getMessage().equals("")
                                        ? responseDTO.getMessage() : getString(R.string.msg_erro_generico));
                        startActivity(intentDialog);
                        return;
                    }

                    // The message is chosen in this order: the server's ResponseDTO text, then the
                    // fixed timeout text for SocketTimeoutException or IllegalStateException, then
                    // the generic error.
                    intentDialog.putExtra("mensagem",
                            ResponseDTO.hasMessageText(resultObj) ? ((ResponseDTO) resultObj).Retorno.getValor()
                                    : (resultObj instanceof SocketTimeoutException || resultObj instanceof IllegalStateException)
                                    ? "O servidor demorou muito para responder! Por favor, tente novamente!" : getString(R.string.msg_erro_generico));

                    startActivity(intentDialog);

                }

            } catch (Exception exception) {
                // Any exception while filling or starting the dialog is swallowed, so execution
                // still reaches the final setLoading.
                exception.getMessage();
            }

        }

        setLoading(false);
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {
        // Loading is always cleared, but the no-connection dialog needs both a stored activity and
        // an attached fragment.
        setLoading(false);

        if (activity != null && isAdded()) {
            Utils.errorMessage(getContext(), "", getString(R.string.msg_erro),
                    getString(R.string.msg_aparelho_sem_conexao),
                    getString(R.string.bt_ok), "", false);
        }
    }

    /**
     * Define o dialog de acordo com a resposta.
     *
     * @param resultObj Data.
     */
    public final void showError(Object resultObj) {

        // A GenericResponseDTO supplies its own message and action buttons. Any other object,
        // including null, gets the generic message and an empty action array.
        if (resultObj instanceof GenericResponseDTO) {
            GenericResponseDTO response = (GenericResponseDTO) resultObj;

            Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), response.message, getString(R.string.bt_ok), "", false, response.actions);
        } else {
            Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, new ActionDTO[0]);
        }

    }

    /**
     * Define o estado de carregamento da tela.
     *
     * @param isLoading Boolean.
     */
    public final void setLoading(boolean isLoading) {
        // The binding is null after onDestroyView, so late callbacks that reach here are ignored.
        if (binding == null) return;
        // Loading shows the progress container and the blocking frame and disables five rows. When
        // loading ends, these are reversed, but the frame becomes INVISIBLE and keeps its space in
        // the layout.
        if (isLoading) {
            binding.llLoadingContainer.setVisibility(View.VISIBLE);

            binding.clCredencial.setClickable(false);
            binding.clLocais.setClickable(false);
            binding.clSenha.setClickable(false);
            binding.clDesconectar.setClickable(false);
            binding.clLogin.setClickable(false);

            binding.fl.setVisibility(View.VISIBLE);
        } else {
            binding.llLoadingContainer.setVisibility(View.GONE);

            binding.clCredencial.setClickable(true);
            binding.clLocais.setClickable(true);
            binding.clSenha.setClickable(true);
            binding.clDesconectar.setClickable(true);
            binding.clLogin.setClickable(true);

            binding.fl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Define o estado das notificações.
     */
    public final void togglePushNotifications() {

        // The switch state comes from the widget, not from prefs. Each call inverts it, stores the
        // new value and shows a matching toast.
        if (binding.switchPush.isChecked()) {

            binding.switchPush.setChecked(false);

            // Salva o valor Booleano de acordo com o checket.
            prefs.setAceitouReceberNotificacoes(false);

            utils.showToast(getString(R.string.msg_notificoes_desabilitadas), true);

        } else {

            prefs.setAceitouReceberNotificacoes(true);

            binding.switchPush.setChecked(true);

            utils.showToast(getString(R.string.msg_notificoes_habilitadas), true);
        }

        // The switch is enabled again in both cases, so it can be touched after a registration
        // round trip.
        binding.switchPush.setEnabled(true);


    }

    // Foto de usuário
    public ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * registerForActivityResult must be called before the fragment is created, and the constructor
     * satisfies that. Results go to DispatchListener with index 0.
     */
    public ProfileFragment() {
        new Handler();
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new DispatchListener(this, 0)
        );
    }

    /**
     * Inicia o upload da imagem para enviar ao serviço.
     *
     * @param capturedPhoto Bitmap da foto.
     */
    public final void uploadPhoto(Bitmap capturedPhoto) {

        try {

            // The overlay stays visible until onConnectionSuccess or onConnectionError clears it.
            setLoading(true);

            // The photo is attached to the object held in FrameworkApp.currentUser, so the new
            // photos array is set on that same object.
            userData = FrameworkApp.currentUser;

            if (capturedPhoto != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 20 of 100 keeps the Base64 payload small. The uncompressed
                // bitmap is kept in photo for display.
                capturedPhoto.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                photo = capturedPhoto;
                byte[] imageBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks. The text is then prefixed to
                // form a data URI.
                String imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                Photos photos = new Photos();
                photos.setBase64("data:image/jpeg;base64," + imageBase64);
                // The file name is the user's first name followed by ".jpg", so a null name gives
                // "null.jpg".
                photos.setName(userData.getName() + ".jpg");
                userData.setPhotos(new Photos[]{photos});
            }

            // A round trip through Gson converts the user data into an EditarRequestDTO by
            // matching JSON field names. Fields with no match in the request type are dropped.
            Gson gson = new Gson();
            String json = gson.toJson(userData);
            EditarRequestDTO userDataDTO = gson.fromJson(json, EditarRequestDTO.class);
            // The id is set explicitly from userId, since that value is not carried over by the
            // JSON copy.
            userDataDTO.setId(userData.getUserId());
            userService.editUser(prefs.getUserId(), userDataDTO);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cria a exceção para uma view obrigatória ausente no layout.
     */
    private static NullPointerException missingView(View rootView, int id) {
        // getResourceName gives the "package:type/entry" form, so the message names the missing
        // view by its layout id.
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inicializa o componente View.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The view is not attached to the container here. The layout root is later cast to
        // ScrollView.
        View view = inflater.inflate(R.layout.content_fragment_perfil, container, false);

        // Localiza as views obrigatórias do layout, na ordem do layout
        ConstraintLayout cl = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl, view);
        // Every required view is checked in turn, and the first missing one throws at once with
        // its resource name.
        if (cl == null) throw missingView(view, R.id.cl);
        ConstraintLayout clAjuda = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_ajuda, view);
        if (clAjuda == null) throw missingView(view, R.id.cl_ajuda);
        ConstraintLayout clCarteirinha = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_carteirinha, view);
        if (clCarteirinha == null) throw missingView(view, R.id.cl_carteirinha);
        ConstraintLayout clCredencial = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_credencial, view);
        if (clCredencial == null) throw missingView(view, R.id.cl_credencial);
        ConstraintLayout clDesconectar = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_desconectar, view);
        if (clDesconectar == null) throw missingView(view, R.id.cl_desconectar);
        ConstraintLayout clLocais = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_locais, view);
        if (clLocais == null) throw missingView(view, R.id.cl_locais);
        ConstraintLayout clLogin = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_login, view);
        if (clLogin == null) throw missingView(view, R.id.cl_login);
        ConstraintLayout clMinhaGaleria = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_minha_galeria, view);
        if (clMinhaGaleria == null) throw missingView(view, R.id.cl_minha_galeria);
        LinearLayout clNotificacoes = (LinearLayout) ViewFinder.findChildViewById(R.id.cl_notificacoes, view);
        if (clNotificacoes == null) throw missingView(view, R.id.cl_notificacoes);
        ConstraintLayout clPerfil = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_perfil, view);
        if (clPerfil == null) throw missingView(view, R.id.cl_perfil);
        ConstraintLayout clSenha = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_senha, view);
        if (clSenha == null) throw missingView(view, R.id.cl_senha);
        FrameLayout fl = (FrameLayout) ViewFinder.findChildViewById(R.id.fl, view);
        if (fl == null) throw missingView(view, R.id.fl);
        // Some ids are checked only for presence and are not kept in the binding.
        if ((LinearLayout) ViewFinder.findChildViewById(R.id.frag_content, view) == null) throw missingView(view, R.id.frag_content);
        CircleImageView imageConta = (CircleImageView) ViewFinder.findChildViewById(R.id.image_conta, view);
        if (imageConta == null) throw missingView(view, R.id.image_conta);
        if ((ImageView) ViewFinder.findChildViewById(R.id.img_bg_perfil, view) == null) throw missingView(view, R.id.img_bg_perfil);
        TextViewPlus lableConfiguracoes = (TextViewPlus) ViewFinder.findChildViewById(R.id.lable_configuracoes, view);
        if (lableConfiguracoes == null) throw missingView(view, R.id.lable_configuracoes);
        if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_ajuda, view) == null) throw missingView(view, R.id.ll_ajuda);
        ConstraintLayout llLoadingContainer = (ConstraintLayout) ViewFinder.findChildViewById(R.id.ll_loading_container, view);
        if (llLoadingContainer == null) throw missingView(view, R.id.ll_loading_container);
        // The root is cast without a check, so a layout whose root is not a ScrollView fails here
        // with ClassCastException.
        ScrollView root = (ScrollView) view;
        Switch switchPush = (Switch) ViewFinder.findChildViewById(R.id.switch_push, view);
        if (switchPush == null) throw missingView(view, R.id.switch_push);
        if ((TextViewPlus) ViewFinder.findChildViewById(R.id.textViewPlus2, view) == null) throw missingView(view, R.id.textViewPlus2);
        if ((TextViewPlus) ViewFinder.findChildViewById(R.id.textViewPlus3, view) == null) throw missingView(view, R.id.textViewPlus3);
        if ((TextViewPlus) ViewFinder.findChildViewById(R.id.textViewPlus6, view) == null) throw missingView(view, R.id.textViewPlus6);
        if ((TextViewPlus) ViewFinder.findChildViewById(R.id.title_sobre, view) == null) throw missingView(view, R.id.title_sobre);
        TextViewPlus tvpApagarConta = (TextViewPlus) ViewFinder.findChildViewById(R.id.tvp_apagar_conta, view);
        if (tvpApagarConta == null) throw missingView(view, R.id.tvp_apagar_conta);
        TextViewPlus tvpEmail = (TextViewPlus) ViewFinder.findChildViewById(R.id.tvp_email, view);
        if (tvpEmail == null) throw missingView(view, R.id.tvp_email);
        TextViewPlus tvpLableCarregando = (TextViewPlus) ViewFinder.findChildViewById(R.id.tvp_lable_carregando, view);
        if (tvpLableCarregando == null) throw missingView(view, R.id.tvp_lable_carregando);
        TextViewPlus tvpNome = (TextViewPlus) ViewFinder.findChildViewById(R.id.tvp_nome, view);
        if (tvpNome == null) throw missingView(view, R.id.tvp_nome);
        TextViewPlus tvpTermos = (TextViewPlus) ViewFinder.findChildViewById(R.id.tvp_termos, view);
        if (tvpTermos == null) throw missingView(view, R.id.tvp_termos);
        TextViewPlus tvpVersao = (TextViewPlus) ViewFinder.findChildViewById(R.id.tvp_versao, view);
        if (tvpVersao == null) throw missingView(view, R.id.tvp_versao);
        if (ViewFinder.findChildViewById(R.id.view, view) == null) throw missingView(view, R.id.view);
        if (ViewFinder.findChildViewById(R.id.view13, view) == null) throw missingView(view, R.id.view13);
        if (ViewFinder.findChildViewById(R.id.view15, view) == null) throw missingView(view, R.id.view15);
        if ((ViewPager) ViewFinder.findChildViewById(R.id.viewPager, view) == null) throw missingView(view, R.id.viewPager);
        if ((ViewLoading_) ViewFinder.findChildViewById(R.id.viewloading, view) == null) throw missingView(view, R.id.viewloading);

        // The arguments are positional and must match the order of the ProfileBinding constructor.
        binding = new ProfileBinding(root, cl, clAjuda, clCarteirinha,
                clCredencial, clDesconectar, clLocais, clLogin,
                clMinhaGaleria, clNotificacoes, clPerfil, clSenha,
                fl, imageConta, lableConfiguracoes, llLoadingContainer, switchPush,
                tvpApagarConta, tvpEmail, tvpLableCarregando, tvpNome, tvpTermos,
                tvpVersao);

        // Generic Reference
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(getContext());
        utils = Utils_.getInstance_(getContext());

        userService = SyncRequestHandler_.getInstance_(getContext());
        // From here on, responses from the shared request handler are delivered to this fragment.
        userService.setHandler(this);

        String phoneAppVersion = getString(R.string.lb_versao) + " 5.0.8.17";

        locale = getResources().getConfiguration().locale;

        binding.tvpVersao.setText(phoneAppVersion);

        try {

            // A missing company or a colour that cannot be parsed is caught, so the rest of the
            // setup still runs with the layout's default colours.
            binding.cl.setBackgroundColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.currentCompany.getColorBase())));

            binding.tvpNome.setTextColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont())));

            binding.tvpEmail.setTextColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.currentCompany.getColorBaseFont())));

        } catch (Exception e) {
            e.getMessage();
        }

        // Init Variables

        appNameBase64 = Utils.encodeBase64(getString(R.string.app_name));

        // The logged-out state shows only the login row and hides every account row. The switch
        // listeners and activity are set only in the logged-in branch.
        if (prefs.isLogado() == false) {

            binding.clLogin.setVisibility(View.VISIBLE);
            binding.llLoadingContainer.setVisibility(View.GONE);
            binding.clCredencial.setVisibility(View.GONE);
            binding.clLocais.setVisibility(View.GONE);
            binding.clSenha.setVisibility(View.GONE);
            binding.clDesconectar.setVisibility(View.GONE);
            binding.clCarteirinha.setVisibility(View.GONE);
            binding.clPerfil.setVisibility(View.GONE);
            binding.cl.setVisibility(View.GONE);
            binding.tvpApagarConta.setVisibility(View.GONE);

        } else {
            scheduleRefresh();

            binding.switchPush.setOnCheckedChangeListener(new InternetCheckListener(this));
            binding.switchPush.setOnTouchListener(new PushRegisterTouchListener(this));
            binding.fl.setVisibility(View.INVISIBLE);

            activity = getActivity();

        }

        // The gallery row is always hidden, whatever the login state.
        binding.clMinhaGaleria.setVisibility(View.GONE);

        // Companies whose authType is "none" (compared case-insensitively) have no credential row.
        // onResume applies the same rule again.
        if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getAuthType() != null && NewMenuPrincipalActivity.currentCompany.getAuthType().equalsIgnoreCase("none")) {

            binding.clCredencial.setVisibility(View.GONE);

        }


        // The notifications block and settings label follow FrameworkApp.appPrefs, not the prefs
        // field.
        if (!FrameworkApp.appPrefs.isLogado()) {

            binding.clNotificacoes.setVisibility(View.GONE);
            binding.lableConfiguracoes.setVisibility(View.GONE);

        } else {

            binding.clNotificacoes.setVisibility(View.VISIBLE);
            binding.lableConfiguracoes.setVisibility(View.VISIBLE);

        }

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.update.profile");
        // If a receiver from an earlier view still exists, it is removed first so that a recreated
        // view does not leave two registered. A failure to unregister is only printed.
        if (profileReceiver != null) {
            try {
                getActivity().unregisterReceiver(profileReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        profileReceiver = new RefreshReceiver(this);

        // The flags overload exists from API 26. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(profileReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(profileReceiver, filter);
        }

        // ** INICIO ** - Configuração de Layout
        // Recupera as informações do app no realm
        final AppInfoRealm appInfoRealm = new AppInfoRealm();
        // A null result (no stored record) leaves the delete-account row in its earlier state,
        // which is hidden for logged-out users.
        final AppInfoDTO appInfoDTO = appInfoRealm.getAppInfoById(FrameworkApp.getRealm(getContext()), "YOUR_APP_ID");

        // Exibe Apagar Conta
        if (appInfoDTO != null && appInfoDTO.getDeleteAccountEnabled()) {
            // The row is only ever made visible here, never hidden, so it is shown only when the
            // stored record allows deletion.
            binding.tvpApagarConta.setVisibility(View.VISIBLE);
        }

        // Exibe Título do "Termos de uso" de acordo com a lingua
        if (locale.getLanguage().equalsIgnoreCase(new Locale("es").getLanguage())) {
            // Spanish locales get the privacy-policy label, and every other language gets the
            // fixed Portuguese text.
            binding.tvpTermos.setText(getString(R.string.label_privacy_policy));
        } else {
            binding.tvpTermos.setText("Visualizar termos de uso");
        }
        // ** FIM ** - Configuração de Layout

        binding.clSenha.setOnClickListener(new SettingsClickListener(this, ZERO));
        // Each listener class uses its own index numbering. Index 1, for example, means imageConta
        // for SettingsClickListener, clPerfil for MenuClickListener and clDesconectar for
        // ProfileClickListener.
        binding.clPerfil.setOnClickListener(new MenuClickListener(this, ZERO + 1));
        binding.clDesconectar.setOnClickListener(new ProfileClickListener(this, ZERO + 1));
        binding.clLogin.setOnClickListener(new SettingsClickListener(this, ZERO + 2));
        binding.clMinhaGaleria.setOnClickListener(new MenuClickListener(this, ZERO + 2));
        binding.clCarteirinha.setOnClickListener(new ProfileClickListener(this, ZERO + 2));
        binding.clCredencial.setOnClickListener(new SettingsClickListener(this, ZERO + 3));
        binding.clLocais.setOnClickListener(new MenuClickListener(this, ZERO + 3));
        binding.tvpApagarConta.setOnClickListener(new ProfileClickListener(this, ZERO + 3));
        binding.tvpTermos.setOnClickListener(new SettingsClickListener(this, ZERO + 4));
        // Index ZERO is the remaining slot for MenuClickListener (clAjuda) and
        // ProfileClickListener (tvpVersao).
        binding.clAjuda.setOnClickListener(new MenuClickListener(this, ZERO));
        binding.tvpVersao.setOnClickListener(new ProfileClickListener(this, ZERO));
        binding.imageConta.setOnClickListener(new SettingsClickListener(this, ZERO + 1));

        LoginSplashColorsDTO loginSplashColorsDTO = FrameworkApp.loginSplashColors;

        // The default colour is used when no splash colours have been loaded.
        baseColor = "#003a5d";

        if (loginSplashColorsDTO != null) {
            baseColor = loginSplashColorsDTO.colorBase;
        }

        // MULTIPLY tints the thumb and track drawables with the base colour.
        binding.switchPush.getThumbDrawable().setColorFilter(Utils.parseColor(baseColor), PorterDuff.Mode.MULTIPLY);
        binding.switchPush.getTrackDrawable().setColorFilter(Utils.parseColor(baseColor), PorterDuff.Mode.MULTIPLY);

        return root;
    }

    /**
     * Atualiza o estado do switch de notificações ao retomar a tela.
     */
    @Override
    public final void onResume() {
        // onResume runs after onCreateView, so the binding is non-null here.
        super.onResume();

        if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getAuthType() != null && NewMenuPrincipalActivity.currentCompany.getAuthType().equalsIgnoreCase("none")) {

            binding.clCredencial.setVisibility(View.GONE);

        }

        if (binding.switchPush != null) {
            // The switch shows as checked only if notifications were accepted and a non-empty
            // registration id is stored. getRegistrationId must not return null.
            binding.switchPush.setChecked(prefs.isAceitouReceberNotificacoes() && !prefs.getRegistrationId().isEmpty());

            // Verifica o estado do Switch
            if (binding.switchPush.isChecked()) {
                // The tint is reapplied only in the checked state.
                binding.switchPush.getThumbDrawable().setColorFilter(Utils.parseColor(baseColor), PorterDuff.Mode.MULTIPLY);
                binding.switchPush.getTrackDrawable().setColorFilter(Utils.parseColor(baseColor), PorterDuff.Mode.MULTIPLY);
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            // A receiver that was never registered, or a null activity, throws here. The exception
            // is caught and printed so destruction can finish.
            getActivity().unregisterReceiver(profileReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets setLoading ignore callbacks that arrive late.
        // togglePushNotifications and onResume do not check for null.
        binding = null;
    }
}

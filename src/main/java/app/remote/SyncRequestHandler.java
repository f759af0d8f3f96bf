/*
 * Runs the app's remote requests on background threads and hands their outcome back on the UI
 * thread. Each request method follows one sequence. With no network it sets a no-connection signal
 * and stops. Otherwise it fills in a missing online token from the stored endpoint preferences
 * where the method allows that, calls resetEndpoint, and executes the Retrofit call synchronously.
 * It then records the HTTP status and stores the body, an error body converted to a DTO, or the
 * caught exception as the result. Many overrides only add the @Background annotation so the
 * inherited request logic runs off the calling thread.
 */
package app.remote;

import android.content.Context;
import android.os.Build;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.TermsOfUseRequestDTO;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroConfirmResponseDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;
import br.com.bradafen.model.ws.EsqueciSenhaResponseDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.model.ws.MarkAsReadResponseDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Default scope makes AndroidAnnotations build a new instance for each injection or getInstance_
 * call instead of sharing a singleton. The generated SyncRequestHandler_ subclass is what moves
 * the annotated methods onto background or UI threads.
 */
@EBean(scope = EBean.Scope.Default)
public class SyncRequestHandler extends RemoteApiTasks {

    @Background
    @Override
    public void login(String email, String password, String appId, String deviceId, String platform) {
        super.login(email, password, appId, deviceId, platform);
    }

    /**
     * Same pattern as login: the inherited delete runs with unchanged arguments, only off the
     * calling thread.
     */
    @Background
    @Override
    public void deleteForm(String id, String schoolId, String userId, String type, boolean online) {
        super.deleteForm(id, schoolId, userId, type, online);
    }

    @Background
    public void syncScreen(String id, String onlineToken) {
        // Without a network the method still calls deliverResult before returning. The listener
        // gets its single callback with the no-connection flag set and no request sent.
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            // A null or empty token falls back to the access token saved in
            // FrameworkApp.endPointPrefs. A non-empty token from the caller is used as given.
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            // Every request method in this class calls resetEndpoint before it touches endPoint,
            // and keeps that order.
            resetEndpoint();

            // execute() blocks until the server answers. That is acceptable only because
            // @Background has already moved this method off the UI thread. The authorization
            // header is the stored token prefixed with Bearer and a space.
            Response<?> resp = endPoint.syncOfflineScreen(
                    "Bearer " + prefs.getToken(),
                    id,
                    prefs.getAppId(),
                    onlineToken
            ).execute();

            // The status is recorded before the result, on success and on failure, so a listener
            // can branch on it.
            setStatusCode(resp.code());

            // Any code of 300 or above counts as an error. For example, 200 or 204 take the body
            // branch, while 302 or 404 have their error body converted into a GenericResponseDTO
            // by Retrofit's registered converter.
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            // Network errors, conversion failures and runtime exceptions all end here, and the
            // exception object itself becomes the result. setStatusCode is not called on this
            // path, so the status keeps whatever it held before.
            setResult(e);
        }

        // Reached after both the success and the exception path, so the listener is notified once
        // per completed call.
        deliverResult();
    }

    /**
     * Unlike syncScreen, the token argument is passed through as given, with no fallback to the
     * stored access token.
     */
    @Background
    public void syncForms(String id, Map<String, String> params, String token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            resetEndpoint();

            // A null params map is replaced by an empty one, so the endpoint always receives a
            // map.
            if(params == null){
                params = new HashMap<>();
            }

            Response<?> resp = endPoint.syncOfflineForms(
                    "Bearer " + prefs.getToken(),
                    id,
                    prefs.getAppId(),
                    token,
                    params
            ).execute();

            setStatusCode(resp.code());

            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }
    /**
     * Same flow as syncForms against the combo sync endpoint. A null params map is again replaced
     * with an empty one, and token is not defaulted.
     */
    @Background
    public void syncCombo(String id, Map<String, String> params, String token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            resetEndpoint();

            if(params == null){
                params = new HashMap<>();
            }

            Response<?> resp = endPoint.syncOfflineCombo(
                    "Bearer " + prefs.getToken(),
                    id,
                    prefs.getAppId(),
                    token,
                    params
            ).execute();

            setStatusCode(resp.code());

            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    @Override
    public void getDynamicForm(String id, String schoolId, String userId, String type, String onlineToken) {
        super.getDynamicForm(id, schoolId, userId, type, onlineToken);
    }

    /**
     * The body object is forwarded untouched; only the thread it runs on changes.
     */
    @Background
    @Override
    public void sendIntegrationForm(String id, Object body, String schoolId, String userId, String type, String onlineToken) {
        super.sendIntegrationForm(id, body, schoolId, userId, type, onlineToken);
    }

    @Background
    @Override
    public void updatePushRegistration(RegisterUserRequestDTO dto) {
        super.updatePushRegistration(dto);
    }

    /**
     * delay = 1500 makes AndroidAnnotations wait 1500 milliseconds before running the inherited
     * registration on a background thread. The call is therefore deferred as well as moved off the
     * caller's thread.
     */
    @Background(delay = 1500)
    @Override
    public void registerPushUser(RegisterUserRequestDTO dto, String onlineToken) {
        super.registerPushUser(dto, onlineToken);
    }

    @Background
    @Override
    public void registerLocalLogin(String email, String password, String schoolId, String userId, String type, String onlineToken, boolean online) {
        super.registerLocalLogin(email, password, schoolId, userId, type, onlineToken, online);
    }

    @UiThread
    @Override
    public void deliverResult() {
        super.deliverResult();
    }

    @Background
    @Override
    public void registerUser(CadastroFinalResponseDTO dto) {
        super.registerUser(dto);
    }

    @Background
    @Override
    public void authenticateApi() {
        super.authenticateApi();
    }

    @Background
    @Override
    public void editUser(String id, EditarRequestDTO dto) {
        super.editUser(id, dto);
    }

    @Background
    @Override
    public void getUserData(String id, String onlineToken) {
        super.getUserData(id, onlineToken);
    }

    @Background
    @Override
    public void fetchList(String id, String userId, String type, String onlineToken, String schoolId) {
        super.fetchList(id, userId, type, onlineToken, schoolId);
    }

    @Background
    @Override
    public void fetchIntegrationList(String id, String userId, String type, boolean online, String onlineToken, String schoolId) {
        super.fetchIntegrationList(id, userId, type, online, onlineToken, schoolId);
    }

    /**
     * The endPoint parameter shadows the inherited field of the same name inside this method; here
     * it is only forwarded.
     */
    @Background
    @Override
    public void fetchPagedIntegration(String endPoint, long codUser, String email, String appId, String siteUrl, String schoolId) {
        super.fetchPagedIntegration(endPoint, codUser, email, appId, siteUrl, schoolId);
    }

    @Background
    @Override
    public void fetchIntegrationPage(String id, String userId, String type, boolean online, String onlineToken, String schoolId) {
        super.fetchIntegrationPage(id, userId, type, online, onlineToken, schoolId);
    }

    @Background
    @Override
    public void fetchExternalPage(String id, String userId, String type, String schoolId, Map<String, String> params) {
        super.fetchExternalPage(id, userId, type, schoolId, params);
    }

    @Background
    @Override
    public void fetchPagedList(String id, String userId, String type, String onlineToken) {
        super.fetchPagedList(id, userId, type, onlineToken);
    }

    @Background
    @Override
    public void verifyAccount(CadastroVerifyRequestDTO dto) {
        super.verifyAccount(dto);
    }

    @Background
    @Override
    public void addGalleryImage(String id, PhotoRequestDTO dto, String onlineToken) {
        // Always sent with an empty online token
        super.addGalleryImage(id, dto, "");
    }

    @Background
    @Override
    public void updateGalleryFile(String id, GalleryResponseDTO dto) {
        super.updateGalleryFile(id, dto);
    }

    @Background
    @Override
    public void editGalleryFile(String id) {
        super.editGalleryFile(id);
    }

    @Override
    @Background
    public void changePassword(String id, TrocarSenhaRequestDTO requestDTO, String onlineToken) {
        // Always sent with an empty online token
        super.changePassword(id, requestDTO, "");
    }

    @Background
    @Override
    public void getLocalsToAdd(String id, String schoolId, String siteUrl, String email, String onlineToken) {
        // Always sent with an empty online token
        super.getLocalsToAdd(id, schoolId, siteUrl, email, "");
    }

    /**
     * onlineToken is forwarded unchanged here, unlike addGalleryImage, changePassword and
     * getLocalsToAdd, which replace it with an empty string.
     */
    @Background
    @Override
    public void getUserLocales(Context context, Map<String, String> options, String onlineToken) {
        super.getUserLocales(context, options, onlineToken);
    }

    @Background
    @Override
    public void getAppInfo() {
        super.getAppInfo();
    }


    /**
     * Builds a bean through the AndroidAnnotations-generated SyncRequestHandler_ factory, using
     * the given context and no root fragment.
     */
    public static void newInstance(Context context) {
        SyncRequestHandler_.getInstance_(context, null);
    }

    /**
     * Requisição será assincrona.
     */
    @Background
    public void uploadForm(String fileName, String id, String userId, String form, String onlineToken, boolean novaRotaNeo) {
        // Same no-network handling as the sync methods: set the flag, deliver, return without
        // sending.
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();

            File file = null;

            // Below Android 11 (API 30, VERSION_CODES.R), fileName is used directly as a path.
            // From Android 11 on, it is resolved through Utils.getAbsoluteFile against the
            // application instance.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                file = new File(fileName);
            } else {
                file = Utils.getAbsoluteFile(fileName, FrameworkApp.instance);
            }
            RequestBody requestFile = RequestBody.create(MediaType.parse(""), file);
            // The file goes out as a single multipart part named picture that carries the file's
            // own name. For example, a path ending in photo.jpg is sent with the filename
            // photo.jpg.
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);

            Call<?> call = null;

            // A null form becomes an empty string, so the case-insensitive comparisons below
            // cannot throw. An empty form takes the default route.
            if(form == null){
                form = "";
            }

            // Nps and FormGeral match case-insensitively, so nps or FORMGERAL also select the
            // second-route endpoint, which does not receive novaRotaNeo. Every other form name
            // goes to the endpoint that does receive it.
            if(form.equalsIgnoreCase("Nps") || form.equalsIgnoreCase("FormGeral")){
                call = endPoint.enviarFormMultRotaDoisPart(
                        body,
                        "Bearer " + prefs.getToken(),
                        prefs.getAppId(),
                        id,
                        null,
                        userId,
                        onlineToken
                );
            } else {
                call = endPoint.enviarFormMultPart(
                        body,
                        "Bearer " + prefs.getToken(),
                        prefs.getAppId(),
                        id,
                        null,
                        userId,
                        onlineToken,
                        novaRotaNeo);
            }

            // Exactly one of the two branches above assigns call, so it is never null at this
            // point.
            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            // Upload failures print their stack trace as well as storing the exception, which the
            // sync methods above do not do.
            setResult(e);
            e.printStackTrace();
        }

        deliverResult();
    }
    /**
     * Same file lookup, picture part and Nps/FormGeral routing as uploadForm. Both update
     * endpoints additionally receive recordID, placed after userId.
     */
    @Background
    public void uploadFormUpdate(String fileName, String id, String userId, String recordID, String form, String onlineToken, boolean novaRotaNeo) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();

            File file = null;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                file = new File(fileName);
            } else {
                file = Utils.getAbsoluteFile(fileName, FrameworkApp.instance);
            }
            RequestBody requestFile = RequestBody.create(MediaType.parse(""), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);

            Call<?> call = null;

            // Null form handling matches uploadForm: an empty string selects the non-Nps update
            // endpoint.
            if(form == null){
                form = "";
            }

            if(form.equalsIgnoreCase("Nps") || form.equalsIgnoreCase("FormGeral")){
                call = endPoint.enviarFormMultPartRotaDoisUpdate(
                        body,
                        "Bearer " + prefs.getToken(),
                        prefs.getAppId(),
                        id,
                        null,
                        userId,
                        recordID,
                        onlineToken
                );
            } else {
                call = endPoint.enviarFormMultPartUpdate(
                        body,
                        "Bearer " + prefs.getToken(),
                        prefs.getAppId(),
                        id,
                        null,
                        userId,
                        recordID,
                        onlineToken,
                        novaRotaNeo);
            }

            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
            e.printStackTrace();
        }

        deliverResult();
    }

    /**
     * Besides the caller's userId, this also sends FrameworkApp.currentUser's id. currentUser must
     * therefore be set, or the call ends in the exception branch.
     */
    @Background
    public void loadMessages(String id, String read, String siteUrl, String query, String userId, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();

            // A literal application/json value is passed as the second argument, right after the
            // bearer header.
            Call<?> call = endPoint.getListaMensagens(
                    "Bearer " + prefs.getToken(),
                    "application/json",
                    FrameworkApp.currentUser.getUserId(),
                    id,
                    read,
                    siteUrl,
                    query,
                    userId,
                    prefs.getAppId(),
                    onlineToken);

            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
            e.printStackTrace();
        }

        deliverResult();
    }

    /**
     * Identical to loadMessages apart from the endpoint method: the same arguments in the same
     * order go to the unread variant.
     */
    @Background
    public void loadUnreadMessages(String id, String read, String siteUrl, String query, String userId, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();

            Call<?> call = endPoint.getListaMensagensUnRead(
                    "Bearer " + prefs.getToken(),
                    "application/json",
                    FrameworkApp.currentUser.getUserId(),
                    id,
                    read,
                    siteUrl,
                    query,
                    userId,
                    prefs.getAppId(),
                    onlineToken);

            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
            e.printStackTrace();
        }

        deliverResult();
    }

    @Background
    public void authenticateSaml(String id) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            resetEndpoint();

            // No bearer header is sent here. The call carries only id, the literal provider name
            // azure_ad and the app id.
            Response<AutenticacaoResponseGenericDTO> call = endPoint.samlAuth(
                    id,
                    "azure_ad",
                    prefs.getAppId()
            ).execute();

            setStatusCode(call.code());
            // The body is stored first. For a code of 300 or more, Retrofit's body is null, so the
            // next block replaces it with the error body converted to
            // AutenticacaoResponseGenericDTO rather than GenericResponseDTO.
            setResult(call.body());

            if (call.code() >= 300) {
                AutenticacaoResponseGenericDTO dto = (AutenticacaoResponseGenericDTO) retrofit.responseBodyConverter(AutenticacaoResponseGenericDTO.class, new Annotation[0]).convert(call.errorBody());
                setResult(dto);
            }
        } catch (Exception e) {
            setResult(e);
            e.printStackTrace();
        }

        deliverResult();
    }

    @Background
    public void sendAttendanceHistory(JsonObject body, String id) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            // The online token always comes from stored preferences, because this method takes no
            // token argument.
            String onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            resetEndpoint();

            // NewMenuPrincipalActivity.currentCompany must already be set. The company name is
            // Base64-encoded before it is sent, while the id is sent as is.
            Call<?> call = endPoint.sendMessageAttendanceHisotry(
                    id,
                    "Bearer " + prefs.getToken(),
                    NewMenuPrincipalActivity.currentCompany.getId(),
                    Utils.encodeBase64(NewMenuPrincipalActivity.currentCompany.getName()),
                    prefs.getAppId(),
                    onlineToken,
                    body);

            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void acceptTerms(TermsOfUseRequestDTO body) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            resetEndpoint();

            // The company id comes from NewMenuPrincipalActivity.currentCompany, so a null
            // currentCompany ends in the exception branch. The app id argument is the fixed
            // literal shown, not prefs.getAppId().
            Call<?> call = endPoint.acceptTermsOfUse(
                    "Bearer " + prefs.getToken(),
                    body,
                    "YOUR_APP_ID",
                    NewMenuPrincipalActivity.currentCompany.getId());

            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void deleteAccount(String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }
        try {
            resetEndpoint();
            // onlineToken is sent exactly as given, with no fallback. The app id is the same fixed
            // literal that acceptTerms uses.
            Response<?> call = endPoint.deleteAccount(
                    "Bearer " + prefs.getToken(),
                    "YOUR_APP_ID",
                    onlineToken
            ).execute();

            setStatusCode(call.code());

            if (call.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(call.errorBody());
                setResult(dto);
            } else {
                setResult(call.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void confirmRead(String id, int position, String onlineToken) {
        // Unlike most methods here, a missing network only triggers onNoConnection and returns. It
        // calls neither setNoConnection nor deliverResult.
        if (!utils.hasInternetConnection()) {
            onNoConnection();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();

            Call<?> call = endPoint.confirmarLeitura(
                    "Bearer " + prefs.getToken(),
                    "application/json",
                    id,
                    prefs.getAppId(),
                    onlineToken
            );

            Response<?> resp = call.execute();

            setStatusCode(resp.code());

            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                // On success the body must be a String, which is paired with position in a
                // MarkAsReadResponseDTO so the caller's position travels with the reply. A
                // non-String body throws ClassCastException, and the catch stores that exception
                // as the result.
                setResult(new MarkAsReadResponseDTO((String) resp.body(), position));
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void confirmReceipt(ArrayList<String> ids, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            // A missing network calls onNoConnection and utils.removeDialog, then returns without
            // deliverResult.
            onNoConnection();
            utils.removeDialog();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();
            ids.toString();
            // The whole ids list is passed to the endpoint in a single request.
            Call<?> call = endPoint.confirmarRecebimento(
                    "Bearer " + prefs.getToken(),
                    "application/json",
                    ids,
                    prefs.getAppId(),
                    onlineToken
            );

            Response<?> resp = call.execute();

            setStatusCode(resp.code());

            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void recoverPassword(EsqueciSenhaRequestDTO dto, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();

            // No bearer header is sent: only the app id, the request DTO and the token.
            Response<Void> call = endPoint.esqueciSenha(
                    prefs.getAppId(),
                    dto,
                    onlineToken
            ).execute();

            setStatusCode(call.code());
            if (call.code() >= 300) {
                // Errors are converted to EsqueciSenhaResponseDTO rather than the generic DTO.
                EsqueciSenhaResponseDTO error = (EsqueciSenhaResponseDTO) retrofit.responseBodyConverter(EsqueciSenhaResponseDTO.class, new Annotation[0]).convert(call.errorBody());
                setResult(error);
            } else {
                // On success the whole Response object is stored rather than its body, since the
                // declared body type is Void.
                setResult(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void updateLocalPushRegistration(RegisterUserRequestDTO dto, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();

            Response<Boolean> call = endPoint.updateRegisterUserForLocalPushNotification(
                    "Bearer " + prefs.getToken(),
                    "application/json",
                    dto,
                    prefs.getAppId(),
                    onlineToken
            ).execute();
            Objects.toString(call);

            // There is no error-body branch. For a code of 300 or more, the stored result is
            // Retrofit's null body, and only the status code shows the failure.
            setStatusCode(call.code());
            setResult(call.body());
        } catch (Exception e) {
            e.printStackTrace();
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void registerSampleImage(PhotoRequestDTO dto, String sampleId, String schoolId, String id, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint();

            Response<Void> call = endPoint.registrarAmostraEnvImagem(
                    dto,
                    sampleId,
                    "Bearer " + prefs.getToken(),
                    prefs.getAppId(),
                    "application/json",
                    schoolId,
                    id,
                    onlineToken
            ).execute();

            // As in recoverPassword's success path, the Response itself is the result, here for
            // every status code, since the body type is Void. Success and failure differ only by
            // the status code.
            setStatusCode(call.code());
            setResult(call);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void confirmAccount(CadastroConfirmRequestDTO cadastroConfirmRequestDTO) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }
        try {
            resetEndpoint();

            Response<?> response = endPoint.confirmAccount(
                    cadastroConfirmRequestDTO,
                    prefs.getAppId()
            ).execute();

            setStatusCode(response.code());
            // A null body, which Retrofit returns for every non-2xx response, is replaced by an
            // empty CadastroConfirmResponseDTO. A completed call therefore never yields a null
            // result, and failure has to be read from the status code.
            setResult(response.body() == null ? new CadastroConfirmResponseDTO() : response.body());
        } catch (Exception e) {
            e.printStackTrace();
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void deleteGallery(String id) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            resetEndpoint();

            // A literal application/x-www-form-urlencoded value is passed as an argument along
            // with the gallery id.
            Response<?> request = endPoint.deleteGallery(
                    "Bearer " + prefs.getToken(),
                    prefs.getAppId(),
                    "application/x-www-form-urlencoded",
                    id
            ).execute();

            setStatusCode(request.code());
            setResult(request.body());

            if (request.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(request.errorBody());
                setResult(dto);
            }
        } catch (Exception e) {
            // Every failure is reported as a timeout
            setStatusCode(-150);
            // The result here is the plain string SocketTimeoutException, not an exception object,
            // so a consumer checking for an Exception instance will not match it.
            setResult("SocketTimeoutException");
            e.printStackTrace();
        }

        deliverResult();
    }

    /**
     * Same request shape and failure handling as deleteGallery, without an id. Any exception gives
     * status -150 and the string result, and the error body replaces the null body for codes of
     * 300 or more.
     */
    @Background
    public void loadGalleryUsers() {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            resetEndpoint();

            Response<?> request = endPoint.getGalleryUserToSelect(
                    "Bearer " + prefs.getToken(),
                    prefs.getAppId(),
                    "application/x-www-form-urlencoded"
            ).execute();

            setStatusCode(request.code());
            setResult(request.body());

            if (request.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(request.errorBody());
                setResult(dto);
            }
        } catch (Exception e) {
            // Every failure is reported as a timeout
            setStatusCode(-150);
            setResult("SocketTimeoutException");
            e.printStackTrace();
        }

        deliverResult();
    }

    @Background
    public void loadChangeSituation(String requestCode, String id, String schoolId, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            // This method and the next two pass 380000 to resetEndpoint, where the rest of the
            // class uses the no-argument form.
            resetEndpoint(380000);

            // requestCode is forwarded to the endpoint as its first argument; setRequestCode is
            // not called in this method.
            Call<?> call = endPoint.getChangeSituation(
                    requestCode,
                    "Bearer " + prefs.getToken(),
                    id,
                    schoolId,
                    prefs.getAppId(),
                    onlineToken
            );

            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void changeAttendanceSituation(String body, String id, String schoolId, FormChangeSituationRequestDTO obj, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint(380000);

            // Both the DTO obj and the raw string body are sent with the request.
            Call<?> call = endPoint.changeSituationAttendance(
                    obj,
                    body,
                    "Bearer " + prefs.getToken(),
                    id,
                    schoolId,
                    prefs.getAppId(),
                    onlineToken
            );


            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                // Only the error path sets request code 4657. Success and exceptions leave the
                // request code as it was.
                setRequestCode(4657);
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void loadDynamicForm(String neo, String id, String schoolId, String type, String onlineToken, String siteUrl) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }

            resetEndpoint(380000);

            // The full URL is built here rather than by the endpoint: base URL, then neo/form/,
            // then neo. For base B/ and neo 15 this gives B/neo/form/15, and a null neo becomes
            // the text null through string concatenation.
            String end = prefs.getBaseUrl() + "neo/form/" + neo + "";

            // A non-empty siteUrl is appended as is, with no separator added. With siteUrl ?s=x,
            // the example above becomes B/neo/form/15?s=x.
            if (siteUrl != null && !siteUrl.isEmpty()) {
                end += siteUrl;
            }

            Response<?> call = endPoint.getFormDinamicoNeo(end,
                    "Bearer " + prefs.getToken(),
                    id,
                    prefs.getAppId(),
                    type,
                    onlineToken).execute();

            // Request code 789 is set for every response that arrives, success or error, but not
            // when execute() throws.
            setRequestCode(789);
            setStatusCode(call.code());
            if (call.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(call.errorBody());
                setResult(dto);
            } else {
                setResult(call.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    /**
     * Uploads with the same SDK-dependent file lookup and picture part as uploadForm. It always
     * uses the NEO multipart endpoint, with no routing by form name.
     */
    @Background
    public void uploadPictureNeo(String fileName, String neo, String id, String schoolId, String onlineToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (onlineToken == null || onlineToken.isEmpty()) {
                onlineToken = FrameworkApp.endPointPrefs.getAccess_token();
            }
            resetEndpoint();

            File file = null;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                file = new File(fileName);
            } else {
                file = Utils.getAbsoluteFile(fileName, FrameworkApp.instance);
            }
            RequestBody requestFile = RequestBody.create(MediaType.parse(""), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);

            // neo takes the position where uploadForm sends id, and id takes the position of
            // userId, with null again fifth.
            Call<?> call = endPoint.enviarFormMultPartNEO(
                    body,
                    "Bearer " + prefs.getToken(),
                    prefs.getAppId(),
                    neo,
                    null,
                    id,
                    onlineToken);

            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
            e.printStackTrace();
        }

        deliverResult();
    }

    @Background
    public void loadAttachments(String token, String onlineToken, String id) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {

            resetEndpoint();

            // token and onlineToken are both forwarded unchanged; neither falls back to stored
            // preferences.
            Call<?> call = endPoint.getAttachments(
                    id,
                    "Bearer " + prefs.getToken(),
                    token,
                    prefs.getAppId(),
                    onlineToken
            );

            Response<?> resp = call.execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                GenericResponseDTO dto = (GenericResponseDTO) retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]).convert(resp.errorBody());
                setResult(dto);
            } else {
                setResult(resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    @Background
    public void authenticateGovBr(String code) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            resetEndpoint();

            // As in authenticateSaml, no bearer header is sent. The provider literal is govbr, and
            // the last two arguments are empty strings.
            Response<AutenticacaoResponseGenericDTO> call = endPoint.govbrAuth(
                    code,
                    "govbr",
                    prefs.getAppId(),
                    "",
                    ""
            ).execute();

            setStatusCode(call.code());
            setResult(call.body());

            // Error bodies are converted to AutenticacaoResponseGenericDTO and replace the null
            // body stored just above.
            if (call.code() >= 300) {
                AutenticacaoResponseGenericDTO dto = (AutenticacaoResponseGenericDTO) retrofit.responseBodyConverter(AutenticacaoResponseGenericDTO.class, new Annotation[0]).convert(call.errorBody());
                setResult(dto);
            }
        } catch (Exception e) {
            setResult(e);
            e.printStackTrace();
        }

        deliverResult();
    }

}

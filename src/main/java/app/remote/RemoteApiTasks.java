package app.remote;

import android.content.Context;
import android.util.Log;

import app.retrofit.converters.PrimitiveConverterFactory;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.conn.Connector;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.LogDTO;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.RealmString;
import br.com.bradafen.model.realmobjects.RealmStringListTypeAdapter;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.CadastroVerifyResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EditarResponseDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.model.ws.RegisterLocalRequestDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.task.EndpointInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.brimeza.AuthInterceptor;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's backend calls. Each method runs one request synchronously and reports it through
 * deliverResult: the status code and the body, or for a status of 300 and up the error body
 * (GenericResponseDTO unless the call names another type), or the exception that stopped it.
 * SyncRequestHandler_ runs them on a background thread and delivers on the main thread.
 * The fields are filled by SyncRequestHandler_ as AndroidAnnotations injects beans.
 */
public class RemoteApiTasks extends Connector {

    public Context context;
    public Utils_ utils;
    public AppPrefsCripto_ prefs;
    public AuthInterceptor authInterceptor;
    public Retrofit retrofit;
    /**
     * Shared by every client this object builds, so a screen can cancel the calls in flight.
     */
    public Dispatcher dispatcher = new Dispatcher();
    public EndpointInterface endPoint;

    /**
     * Builds a call once the endpoint is ready; it may throw, and the exception is delivered.
     */
    public interface CallBuilder {
        Call<?> build() throws Exception;
    }

    public void resetEndpoint() {
        resetEndpoint(FrameworkApp.timeoutMillis);
    }

    /**
     * Rebuilds Retrofit on the current BaseUrl setting, so a changed server is used by the next
     * request. Plain-text bodies (String, Boolean and the other scalars) are read before Gson.
     */
    public void resetEndpoint(int timeoutMillis) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .dispatcher(dispatcher)
                .addInterceptor(authInterceptor)
                .addInterceptor(new RequestLogInterceptor())
                .build();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<RealmList<RealmString>>() {}.getType(), RealmStringListTypeAdapter.INSTANCE)
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(prefs.getBaseUrl())
                .client(client)
                .addConverterFactory(new PrimitiveConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        endPoint = retrofit.create(EndpointInterface.class);
    }

    public void send(CallBuilder builder) {
        send(GenericResponseDTO.class, builder, 0);
    }

    /**
     * Runs the call and delivers its outcome. With no connection only the no-connection callback
     * fires. A timeout other than 0 replaces FrameworkApp.timeoutMillis for this call.
     */
    public void send(Class<?> errorType, CallBuilder builder, int timeoutMillis) {
        send(errorType, builder, timeoutMillis, null);
    }

    /**
     * As above; a success without a body delivers emptyBody instead of null.
     */
    public void send(Class<?> errorType, CallBuilder builder, int timeoutMillis, Object emptyBody) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
            deliverResult();
            return;
        }

        try {
            if (timeoutMillis > 0) {
                resetEndpoint(timeoutMillis);
            } else {
                resetEndpoint();
            }

            Response<?> resp = builder.build().execute();

            setStatusCode(resp.code());
            if (resp.code() >= 300) {
                setResult(retrofit.responseBodyConverter(errorType, new Annotation[0]).convert(resp.errorBody()));
            } else {
                setResult(resp.body() == null ? emptyBody : resp.body());
            }
        } catch (Exception e) {
            setResult(e);
        }

        deliverResult();
    }

    public String bearer() {
        return "Bearer " + prefs.getToken();
    }

    /**
     * The company token given, or the stored one when none is given.
     */
    public String companyToken(String token) {
        return (token == null || token.isEmpty()) ? FrameworkApp.endPointPrefs.getAccess_token() : token;
    }

    /**
     * Content screens pass "path|?|query", "integration/path?query" or a full address; the
     * "|?|" separator becomes "?" and a bare path is taken under "integration/".
     */
    public static String integrationUrl(String url) {
        url = url.replace("|?|", "?");
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("integration/")) {
            url = "integration/" + url;
        }
        return url;
    }

    /**
     * Stops the delivery of the request running now: its outcome is dropped.
     */
    public void cancelRequest() {
        isCanceled = true;
    }

    /**
     * Notes in the log which request could not reach the server; the screen shows the message.
     */
    public void showErrorConnectionMessage(int requestCode) {
        Log.w("RemoteApiTasks", "connection error, request " + requestCode);
    }

    /**
     * Sends again the logged integration form POSTs that got no answer (status 0), each as the
     * integration form it was, and drops them from FrameworkApp.pendingRequests.
     */
    public void sendPendingRequests() {
        for (Object entry : new ArrayList(FrameworkApp.pendingRequests)) {
            LogDTO log = (LogDTO) entry;
            if (log.getStatusCode() == 0 && "POST".equals(log.getMethod()) && log.getUrl().contains("/integration/") && log.request.getRequestBody() != null) {
                FrameworkApp.pendingRequests.remove(log);
                // The site it was sent to, from its logged AppCompanyId header.
                String companyId = null;
                for (String header : log.request.getRequestHeaders()) {
                    if (header.startsWith("AppCompanyId: ")) {
                        companyId = header.substring("AppCompanyId: ".length());
                    }
                }
                sendIntegrationForm(log.getUrl(), JsonParser.parseString(log.request.getRequestBody()), null, null, companyId, null);
            }
        }
    }

    /**
     * While the device log is on (FrameworkApp.deviceLogEnabled), keeps each request and its
     * answer in FrameworkApp.pendingRequests, where the request log screen lists them.
     */
    public static final class RequestLogInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            if (!FrameworkApp.deviceLogEnabled) {
                return chain.proceed(chain.request());
            }
            Request request = chain.request();
            LogDTO.Request logRequest = new LogDTO.Request();
            logRequest.setTime(System.currentTimeMillis());
            logRequest.setRequestHeaders(request.headers().toString().split("\n"));
            if (request.body() != null && !(request.body() instanceof MultipartBody)) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                logRequest.setRequestBody(buffer.readUtf8());
            }
            LogDTO log = new LogDTO(logRequest, new LogDTO.Response());
            log.setMethod(request.method());
            log.setUrl(request.url().toString());
            FrameworkApp.pendingRequests.add(log);

            okhttp3.Response response = chain.proceed(request);
            log.setStatusCode(response.code());
            log.response.setTime(System.currentTimeMillis());
            log.response.setResponseHeaders(response.headers().toString().split("\n"));
            log.response.setResponseBody(response.peekBody(1024 * 1024).string());
            return response;
        }
    }

    /* Platform account */

    public void login(String username, String password, String grantType, String appCompanyAlias, String refreshToken) {
        send(AutenticacaoResponseGenericDTO.class, () -> endPoint.doLogin(username, password, appCompanyAlias, grantType, refreshToken, prefs.getAppId(), null), 0);
    }

    /**
     * Signs the app itself in when no user is signed in.
     */
    public void authenticateApi() {
        send(AutenticacaoResponseGenericDTO.class, () -> endPoint.apiAuth("client_credentials", prefs.getAppId(), prefs.getAppId(), null), 0);
    }

    public void getAppInfo() {
        send(() -> endPoint.getAppInfo(prefs.getAppId(), prefs.getAppId()));
    }

    public void getUserData(String userId, String hash) {
        send(() -> endPoint.getDadosUsuario(userId, bearer(), prefs.getAppId(), hash));
    }

    public void registerUser(CadastroFinalResponseDTO dto) {
        send(() -> endPoint.cadastrarUsuario(prefs.getAppId(), dto));
    }

    public void verifyAccount(CadastroVerifyRequestDTO dto) {
        // No body either; the code screen takes a CadastroVerifyResponseDTO for a code sent again.
        send(GenericResponseDTO.class, () -> endPoint.verifyAccount(dto, prefs.getAppId()), 0, new CadastroVerifyResponseDTO());
    }

    public void editUser(String userId, EditarRequestDTO dto) {
        // The answer has no body; the screens take an EditarResponseDTO for a saved edit.
        send(GenericResponseDTO.class, () -> endPoint.editarUsuario(userId, dto, bearer(), prefs.getAppId()), 0, new EditarResponseDTO());
    }

    public void changePassword(String userId, TrocarSenhaRequestDTO dto, String token) {
        send(TrocarSenhaResponseDTO.class, () -> endPoint.trocarSenha(userId, dto, bearer(), prefs.getAppId(), companyToken(token)), 0);
    }

    public void registerPushUser(RegisterUserRequestDTO dto, String appCompanyName) {
        send(() -> endPoint.registerUserForPushNotification("application/json", bearer(), dto, prefs.getAppId(), appCompanyName));
    }

    public void updatePushRegistration(RegisterUserRequestDTO dto) {
        send(() -> endPoint.updateRegisterUserForPushNotification(bearer(), "application/json", dto, prefs.getAppId()));
    }

    public void unregisterPush(String registrationId, String appCompanyName) {
        send(() -> endPoint.unRegisterUserForPushNotification(registrationId, bearer(), "application/json", prefs.getAppId(), appCompanyName, companyToken(null)));
    }

    public void deleteMessages(ArrayList<String> ids) {
        send(() -> endPoint.deleteMemsagem(bearer(), "application/json", ids, prefs.getAppId(), companyToken(null)));
    }

    /* Companies (sites) */

    public void getUserLocales(Context context, Map<String, String> hashes, String token) {
        send(() -> endPoint.getUserLocales(bearer(), prefs.getAppId(), hashes == null ? new HashMap<>() : hashes, token));
    }

    public void getLocalsToAdd(String name, String city, String state, String country, String token) {
        send(() -> endPoint.getListaLocalToAdd(bearer(), prefs.getAppId(), name, city, state, country, false, true, token));
    }

    public void addLocaleToUser(String companyId, Context context) {
        RegisterLocalRequestDTO body = new RegisterLocalRequestDTO();
        body.setAppCompanyId(companyId);
        send(() -> endPoint.registrarLocalToUser(bearer(), "application/json", body, prefs.getAppId(), companyToken(null)));
    }

    public void removeLocale(String companyId) {
        send(() -> endPoint.removeLocalToUser(bearer(), "application/json", companyId, prefs.getAppId(), companyToken(null)));
    }

    /**
     * Company (integration) sign-in, with the company's own user and password or its refresh
     * token.
     */
    public void registerLocalLogin(String user, String password, String companyId, String companyName, String token, String refreshToken, boolean background) {
        send(() -> endPoint.registrarLoginLocal(bearer(), prefs.getAppId(), "application/json", user, password, companyId, background, null, companyName, token, refreshToken));
    }

    /* Company content */

    public void fetchList(String url, String user, String password, String companyId, String token) {
        send(() -> endPoint.getExternalConnection(integrationUrl(url), bearer(), prefs.getAppId(), companyId, companyToken(token)));
    }

    public void fetchIntegrationList(String url, String user, String password, boolean forceRefresh, String companyId, String token) {
        send(() -> endPoint.getExternalConnection(integrationUrl(url), bearer(), prefs.getAppId(), companyId, companyToken(token)));
    }

    public void fetchPagedIntegration(String url, long page, String user, String password, String companyId, String token) {
        Map<String, String> query = new HashMap<>();
        query.put("pageNumber", String.valueOf(page));
        send(() -> endPoint.getExternalConnection(integrationUrl(url), bearer(), prefs.getAppId(), companyId, query, companyToken(token)));
    }

    /**
     * Options of a form field's external connection, searched with query ("a=1&b=2"). Scheduling
     * forms take them from the "neo/" service.
     */
    public void fetchIntegrationPage(String path, String companyId, String query, boolean isAgendamento, String token, String page) {
        String url = (isAgendamento ? "neo/" + path : integrationUrl(path)) + (path.contains("?") ? "&" : "?") + query;
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", page);
        send(() -> endPoint.getExternalConnection(url, bearer(), prefs.getAppId(), companyId, params, companyToken(token)));
    }

    public void fetchExternalPage(String path, String companyId, String token, String page, Map<String, String> params) {
        Map<String, String> query = new HashMap<>(params == null ? new HashMap<>() : params);
        query.put("pageNumber", page);
        send(() -> endPoint.getExternalConnection(integrationUrl(path), bearer(), prefs.getAppId(), companyId, query, companyToken(token)));
    }

    public void fetchPagedList(String url, String companyId, String companyName, String token) {
        send(() -> endPoint.getList(integrationUrl(url), bearer(), prefs.getAppId(), companyId, companyName, companyToken(token)));
    }

    public void sendIntegrationForm(String url, Object body, String user, String password, String companyId, String token) {
        send(() -> endPoint.sendIntegrationForm(integrationUrl(url), body, bearer(), prefs.getAppId(), companyId, null, companyToken(token)));
    }

    /* Forms */

    public void getDynamicForm(String formId, String companyId, String hash, String companyName, String token) {
        send(() -> endPoint.getFormDinamico(formId, hash, bearer(), companyId, prefs.getAppId(), companyName, companyToken(token)));
    }

    public void deleteForm(String id, String companyId, String companyName, String token, boolean isFormsAndNps) {
        send(() -> isFormsAndNps
                ? endPoint.deletarForms(bearer(), prefs.getAppId(), "application/json", companyId, id, companyName, companyToken(token))
                : endPoint.deletarFormulario(bearer(), prefs.getAppId(), "application/json", companyId, id, companyName, companyToken(token)));
    }

    public void archiveForm(String id, String companyId, String companyName, FormDinamicoArquivarRequestDTO dto, boolean isFormsAndNps, String token) {
        send(() -> isFormsAndNps
                ? endPoint.arquivarForms(dto, id, bearer(), companyId, companyName, prefs.getAppId(), companyToken(token))
                : endPoint.arquivarFormDinamico(dto, id, bearer(), companyId, companyName, prefs.getAppId(), companyToken(token)));
    }

    /* Gallery */

    public void addGalleryImage(String userId, PhotoRequestDTO dto, String token) {
        send(() -> endPoint.addGalleryImage(userId, dto, bearer(), prefs.getAppId(), token));
    }

    public void editGalleryFile(String fileId) {
        send(() -> endPoint.edtGalleryFile(bearer(), prefs.getAppId(), "application/json", fileId));
    }

    public void updateGalleryFile(String fileId, GalleryResponseDTO dto) {
        send(() -> endPoint.updateGalleryFile(bearer(), prefs.getAppId(), "application/json", fileId, dto));
    }
}

/*
 * Adds headers to each outgoing OkHttp request and holds back requests while a session is being
 * renewed. applyRequestParams turns the static pendingParams string into headers once, then sets
 * device-info and language headers. In intercept, any request whose last path segment is not
 * "auth" waits while authenticated is false. A 401 on such a request clears the flag for 20
 * seconds, and a 200 from "auth" sets it again. A 400 from "auth" is returned as a built 401
 * response. A timeout becomes a built response with code -150.
 */
package net.brimeza;

import android.os.Handler;
import android.os.Looper;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@EBean
public class AuthInterceptor implements Interceptor {
    /**
     * Static, so it is shared by every instance. The next request with headers consumes it
     * and it is cleared.
     */
    public static String pendingParams = null;
    @App
    public FrameworkApp app;
    /**
     * Shared gate for all requests through this instance: while false, every request except "auth"
     * waits in intercept.
     */
    public boolean authenticated = true;

    static {
        Charset.forName("UTF-8");
    }

    public AuthInterceptor() {
        new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss:SSS");
    }

    public final Request applyRequestParams(Request origRequest) throws Exception {

        // Requests that are null or have no headers are returned unchanged.
        if ((origRequest != null) && (origRequest.headers() != null)) {

            if (Utils.usuario == null)
                Utils.usuario = "";

            //Refazendo Builder pra permitir alteração dos headers
            Request.Builder b = origRequest.newBuilder();

            try {
                // Each pair is split at its first '=', so "a=1&b=x=y" adds a: 1 and b: x=y. A pair
                // with no '=' makes substring throw; the exception is caught below, headers added
                // before it stay, and pendingParams is kept.
                if ((pendingParams != null) && (!pendingParams.isEmpty())) {
                    String[] params = pendingParams.split("&");
                    for (int i = 0; i < params.length; i++) {
                        String pname = params[i].substring(0, params[i].indexOf("="));
                        String pval = params[i].substring(params[i].indexOf("=", 0) + 1);
                        b.addHeader(pname, pval);
                    }
                    // Cleared only after every pair has parsed, so each value set is sent as
                    // headers once.
                    pendingParams = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String logInfo = FrameworkApp.buildDeviceInfo().toString();
            // header() replaces any existing value of that name, while the pending params above
            // use addHeader, which appends.
            b.header("logInfo", logInfo);

            // A locale printed as pt_BR is sent as pt-BR.
            String language = Utils.getCurrentLocale(FrameworkApp.instance.getBaseContext()).toString().replace("_", "-");
            b.header("language", language);

            b.method(origRequest.method(), origRequest.body());
            origRequest = b.build();
        }
        return origRequest;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Response response = null;
        //Solicitar
        try {
            Request originalRequest = chain.request();
            Request newRequest = applyRequestParams(originalRequest);


            // The auth call itself is exempt, so it can renew the session while other requests
            // wait here.
            if (!originalRequest.url().pathSegments().get(originalRequest.url().pathSegments().size() - 1).equals("auth"))
                while (!authenticated) {
                    // Polls every 500 ms and blocks the calling thread; an interrupt ends in the
                    // generic catch and is rethrown wrapped in IOException.
                    Thread.sleep(500L);
                }

            response = chain.proceed(newRequest);


            if (response.code() == 401 && !originalRequest.url().pathSegments().get(originalRequest.url().pathSegments().size() - 1).equals("auth")) {
                authenticated = false;
                Handler handler2 = new Handler(Looper.getMainLooper());
                // The flag is restored after 20 s on the main looper even if no auth call
                // succeeds; a 200 from "auth" can restore it sooner.
                handler2.postDelayed(() -> authenticated = true, 20_000L);
            } else if (response.code() == 200 && originalRequest.url().pathSegments().get(originalRequest.url().pathSegments().size() - 1).equals("auth")) {
                authenticated = true;
            } else if (!(response.code() != 400 || !originalRequest.url().pathSegments().get(originalRequest.url().pathSegments().size() - 1).equals("auth"))) {
                // The caller gets a 401 whose body is an empty DTO serialized as JSON, instead of
                // the 400.
                AutenticacaoResponseGenericDTO autenticacaoResponseGenericDTO = new AutenticacaoResponseGenericDTO();

                Response.Builder builder = new Response.Builder();
                builder.protocol(Protocol.H2_PRIOR_KNOWLEDGE);
                builder.code(401); // Código de erro HTTP desejado
                builder.message("Sessão expirada!");
                builder.request(originalRequest);
                builder.body(ResponseBody.create(MediaType.parse(""), new Gson().toJson(autenticacaoResponseGenericDTO)));
                response = builder.build();
            }

        } catch (SocketTimeoutException toe) {
            toe.printStackTrace();

            Response.Builder builder = new Response.Builder();
            builder.code(-150);
            builder.message("SocketTimeoutException so");
            builder.body(ResponseBody.create(MediaType.parse(""), "SocketTimeoutException"));
            response = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            // IOExceptions pass through unchanged; any other exception is wrapped so the
            // Interceptor contract holds.
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e);
        }

        return response;

    }
}

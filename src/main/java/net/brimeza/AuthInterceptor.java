package net.brimeza;

import aa.f_2;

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

import w9.a0_2;
import w9.r_2;
import w9.s_2;
import w9.v_2;
import w9.x_2;
import w9.z_2;

/**
 * Adds queued params and device/language headers to each request, holds non-auth calls while
 * authentication is pending, and swaps some responses for substitutes.
 */
@EBean
public class AuthInterceptor implements r_2 {
    /**
     * Static, so it is shared by every instance. The next request with a non-null c consumes it
     * and it is cleared.
     */
    public static String pendingParams = null;
    @App
    public FrameworkApp app;
    public boolean authenticated = true;

    static {
        Charset.forName("UTF-8");
    }

    public AuthInterceptor() {
        new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss:SSS");
    }

    public final x_2 applyRequestParams(x_2 origRequest) throws Exception {

        // Requests that are null or have a null c are returned unchanged.
        if ((origRequest != null) && (origRequest.c != null)) {

            if (Utils.usuario == null)
                Utils.usuario = "";

            //Refazendo Builder pra permitir alteração dos headers
            x_2.a_2 b = new x_2.a_2(origRequest);

            try {
                if ((pendingParams != null) && (!pendingParams.isEmpty())) {
                    // The format is "a=1&b=2". Each pair splits at its first '=', so "k=x=y" gives
                    // the value "x=y". A pair with no '=' throws, which skips the remaining pairs
                    // and leaves pendingParams set for the next request.
                    String[] params = pendingParams.split("&");
                    for (int i = 0; i < params.length; i++) {
                        String pname = params[i].substring(0, params[i].indexOf("="));
                        String pval = params[i].substring(params[i].indexOf("=", 0) + 1);
                        b.c.a(pname, pval);
                    }
                    pendingParams = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String logInfo = FrameworkApp.buildDeviceInfo().toString();
            b.c.d("logInfo", logInfo);

            // Turns a locale such as en_US into en-US.
            String language = Utils.getCurrentLocale(FrameworkApp.instance.getBaseContext()).toString().replace("_", "-");
            b.c.d("language", language);

            b.b(origRequest.b, origRequest.d_3);
            origRequest = b.a();
        }
        return origRequest;
    }

    @Override
    public final z_2 a(f_2 chain) throws IOException {
        z_2 response = null;
        //Solicitar
        try {
            x_2 originalRequest = chain.e;
            x_2 newRequest = applyRequestParams(originalRequest);


            // A request whose last path segment is "auth" is never held. All other requests wait
            // for it.
            if (!originalRequest.a.g().get(originalRequest.a.g().size() - 1).equals("auth"))
                while (!authenticated) {
                    // Polls every 500 ms with no limit, blocking the calling thread until
                    // authenticated is true again.
                    Thread.sleep(500L);
                }

            response = chain.a(newRequest);


            // A 401 on a non-auth call holds later non-auth calls and schedules a task on the main
            // thread 20 seconds later.
            if (response.c == 401 && !originalRequest.a.g().get(originalRequest.a.g().size() - 1).equals("auth")) {
                authenticated = false;
                Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.postDelayed(new androidx.activity.i_2(this, 6), 20_000L);
            } else if (response.c == 200 && originalRequest.a.g().get(originalRequest.a.g().size() - 1).equals("auth")) {
                authenticated = true;
            } else if (!(response.c != 400 || !originalRequest.a.g().get(originalRequest.a.g().size() - 1).equals("auth"))) {
                AutenticacaoResponseGenericDTO autenticacaoResponseGenericDTO = new AutenticacaoResponseGenericDTO();

                z_2.a_2 builder = new z_2.a_2();
                builder.b = v_2.H2_PRIOR_KNOWLEDGE;
                builder.c = 401; // Código de erro HTTP desejado
                builder.d = "Sessão expirada!";
                builder.a = originalRequest;
                builder.g = a0_2.create(s_2.c(""), new Gson().toJson(autenticacaoResponseGenericDTO));
                response = builder.a();
            }

        } catch (SocketTimeoutException toe) {
            toe.printStackTrace();

            z_2.a_2 builder = new z_2.a_2();
            // -150 is outside the HTTP status range, so callers can tell a timeout apart from a
            // real response.
            builder.c = -150;
            builder.d = "SocketTimeoutException so";
            builder.g = a0_2.create(s_2.c(""), "SocketTimeoutException");
            response = builder.a();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;

    }
}

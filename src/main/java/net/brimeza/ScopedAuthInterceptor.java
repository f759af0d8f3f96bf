/*
 * Auth interceptor built by hand that stores a key, sets app itself, and initialises the
 * AppPrefsCripto_ singleton with the given context and key.
 */
package net.brimeza;

import android.content.Context;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;

public final class ScopedAuthInterceptor extends AuthInterceptor {
    public Object key;

    public ScopedAuthInterceptor(Context context, Object key){

        this.key = key;
        this.app = FrameworkApp_.INSTANCE;

        // inicializa a variável singleton
        AppPrefsCripto_.getInstance_(context, key);
    }
}

/*
 * Deprecated screen bound to the actv_codigo_invalido layout; its showLoading has an empty body,
 * so loading requests change nothing.
 */
package app.listeners2;

import br.com.bradafen.gui.BaseActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EActivity;

@Deprecated
@EActivity(R.layout.actv_codigo_invalido)
public class InvalidCodeActivity extends BaseActivity {

    @Override
    public final void showLoading(boolean show) {
    }
}

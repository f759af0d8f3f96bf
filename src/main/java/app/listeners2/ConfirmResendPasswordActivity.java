/*
 * Deprecated screen bound to the actv_confirmar_reenvio_senha layout through the EActivity
 * annotation. Its connection-handler callbacks and showLoading all have empty bodies, so loading,
 * cancel and connection results are ignored.
 */
package app.listeners2;

import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.gui.BaseActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EActivity;

@Deprecated
@EActivity(R.layout.actv_confirmar_reenvio_senha)
public class ConfirmResendPasswordActivity extends BaseActivity implements ConnectionHandler {

    /**
     * Because the field is static, one value is shared by every instance.
     */
    public static String aceitoReenvio;

    @Override
    public final void showLoading(boolean show) {
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {

    }

    @Override
    public final void onConnectionSuccess(int respCode, int reqCode, Object data) {

    }

    @Override
    public final void onConnectionError(int errorCode, int reqCode, Object data) {

    }
}

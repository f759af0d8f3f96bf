/*
 * Recommend-the-app screen built from actv_recomendar. Its two buttons bind to bt_esquerdo and
 * bt_direito by id, and showLoading does nothing.
 */
package app.listeners2;

import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Activity que permite ao usuário recomendar o app.
 */
@EActivity(R.layout.actv_recomendar)
public class RecommendActivity extends BaseActivity {
    @ViewById(R.id.bt_esquerdo)
    public ButtonPlus leftButton;

    @ViewById(R.id.bt_direito)
    public ButtonPlus rightButton;

    @Override
    public void showLoading(boolean b) {

    }
}

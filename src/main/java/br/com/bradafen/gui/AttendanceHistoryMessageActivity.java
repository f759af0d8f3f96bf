package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.JsonArray;

import app.listeners.RouterClickListener;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.util.ResultDispatcher;
import br.com.bradafen.forms.ClickListenerAdapter;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import databinding.ActivityBinding;

/**
 * Sends a message, with attached files, to an attendance's history (server action
 * "open-att-send-message", extra "attendanceId"). Send goes through RouterClickListener case 8,
 * attach through ClickListenerAdapter case 8 and the picked file through ResultDispatcher case 4.
 */
public class AttendanceHistoryMessageActivity extends BaseActivity implements ConnectionHandler {

    public ActivityBinding bindings;
    public String attendaceId;
    public JsonArray messageAttachments = new JsonArray();
    public SyncRequestHandler task;
    public ActivityResultLauncher<String> filePickerLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actv_attendance_history_message);
        bindings = new ActivityBinding(findViewById(R.id.attachButton), findViewById(R.id.sendButton),
                (EditText) findViewById(R.id.messageInput), (LinearLayout) findViewById(R.id.anexoContainer),
                findViewById(R.id.loadingView));
        attendaceId = getIntent().getStringExtra("attendanceId");
        task = SyncRequestHandler_.getInstance_(this);
        task.setHandler(this);
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ResultDispatcher(this, 4));
        bindings.sendButton.setOnClickListener(new RouterClickListener(this, 8));
        bindings.attachButton.setOnClickListener(new ClickListenerAdapter(this, 8));
    }

    public void enableInputs() {
        bindings.attachButton.setEnabled(true);
        bindings.sendButton.setEnabled(true);
        bindings.messageInput.setEnabled(true);
    }

    @Override
    public void showLoading(boolean show) {
        bindings.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConnectionSuccess(int requestCode, int statusCode, Object result) {
        showLoading(false);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onConnectionError(int requestCode, int statusCode, Object result) {
        showLoading(false);
        enableInputs();
        Utils.errorMessage(this, null, getString(R.string.app_name), getString(R.string.msg_erro_envio_mensagem), "OK", null, false);
    }

    @Override
    public void onNoConnection() {
        onConnectionError(0, 0, null);
    }

    @Override
    public void onDialogCanceled() {
    }
}

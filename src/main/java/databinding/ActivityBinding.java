package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Views of R.layout.actv_attendance_history_message that the attendance chat uses.
 */
public final class ActivityBinding {

    public final View attachButton;
    public final View sendButton;
    public final EditText messageInput;
    public final LinearLayout anexoContainer;
    public final View loadingView;

    public ActivityBinding(View attachButton, View sendButton, EditText messageInput, LinearLayout anexoContainer, View loadingView) {
        this.attachButton = attachButton;
        this.sendButton = sendButton;
        this.messageInput = messageInput;
        this.anexoContainer = anexoContainer;
        this.loadingView = loadingView;
    }
}

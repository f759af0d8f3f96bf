package app.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import br.com.bradafen.gui.AttendanceHistoryMessageActivity;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * One picked file in the attendance chat: its name and a remove button. Its tag is its index in
 * the activity's attachments and in anexoContainer.
 */
public final class AttachmentView extends LinearLayout {

    public final AttendanceHistoryMessageActivity activity;
    public final Binding binding;

    public AttachmentView(Context context, AttendanceHistoryMessageActivity activity) {
        super(context);
        this.activity = activity;
        LayoutInflater.from(context).inflate(R.layout.view_attachment_row, this, true);
        binding = new Binding(findViewById(R.id.nameText), findViewById(R.id.removeButton));
    }

    public static final class Binding {
        public final TextViewPlus nameText;
        public final TextViewPlus removeButton;

        Binding(TextViewPlus nameText, TextViewPlus removeButton) {
            this.nameText = nameText;
            this.removeButton = removeButton;
        }
    }
}

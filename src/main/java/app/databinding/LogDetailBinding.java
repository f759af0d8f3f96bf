package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * Views of R.layout.log_detail_layout that LogDetailFragment fills.
 */
public final class LogDetailBinding {

    public final View root;
    public final TextView dateTime;
    public final TextView url;
    public final TextView queryLabel;
    public final LinearLayout queryContainer;
    public final LinearLayout headersContainer;
    public final TextView methodStatus;
    public final TextView bodyLabel;
    public final TextView requestBody;

    private LogDetailBinding(View root) {
        this.root = root;
        this.dateTime = root.findViewById(R.id.date_time);
        this.url = root.findViewById(R.id.url);
        this.queryLabel = root.findViewById(R.id.query_label);
        this.queryContainer = root.findViewById(R.id.query_container);
        this.headersContainer = root.findViewById(R.id.headers_container);
        this.methodStatus = root.findViewById(R.id.method_status);
        this.bodyLabel = root.findViewById(R.id.body_label);
        this.requestBody = root.findViewById(R.id.request_body);
    }

    public static LogDetailBinding inflate(LayoutInflater inflater) {
        return new LogDetailBinding(inflater.inflate(R.layout.log_detail_layout, null, false));
    }
}

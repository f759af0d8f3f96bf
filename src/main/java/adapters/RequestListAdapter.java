package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.DetailBottomSheet;
import br.com.bradafen.model.LogDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * Lists logged requests (method, status and URL). A tap opens DetailBottomSheet on that row's
 * index, which LogDetailFragment reads from FrameworkApp.requestQueue, the list shown here.
 */
public final class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.RequestViewHolder> {

    public final ArrayList requests;
    public final FragmentActivity activity;

    public RequestListAdapter(ArrayList requests, FragmentActivity activity) {
        this.requests = requests;
        this.activity = activity;
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.request_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        LogDTO log = (LogDTO) requests.get(position);
        holder.methodStatus.setText(log.getMethod() + " " + log.getStatusCode());
        holder.url.setText(log.getUrl());
        holder.itemView.setOnClickListener(v -> new DetailBottomSheet(holder.getAdapterPosition())
                .show(activity.getSupportFragmentManager(), "detail"));
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    public static final class RequestViewHolder extends RecyclerView.ViewHolder {
        public final TextView methodStatus;
        public final TextView url;

        public RequestViewHolder(View itemView) {
            super(itemView);
            methodStatus = itemView.findViewById(R.id.method_status);
            url = itemView.findViewById(R.id.url);
        }
    }
}

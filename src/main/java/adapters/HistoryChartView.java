package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

/**
 * Linhas já preenchidas de um campo SubForm: o texto de cada linha abre o detalhe e o ícone a
 * exclui. As duas ações recebem a posição da linha na tag da view; na revisão não há exclusão.
 */
public class HistoryChartView extends RecyclerView.Adapter<HistoryChartView.RowHolder> {

    private final Context context;
    private final ArrayList<String[]> rows;
    private final View.OnClickListener detailListener;
    private final View.OnClickListener deleteListener;
    private final boolean isRevision;

    public HistoryChartView(Context context, ArrayList<String[]> rows, View.OnClickListener detailListener,
                            View.OnClickListener deleteListener, boolean isRevision) {
        this.context = context;
        this.rows = rows;
        this.detailListener = detailListener;
        this.deleteListener = deleteListener;
        this.isRevision = isRevision;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_form_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.text.setText(String.join(" ", rows.get(position)));
        holder.text.setTag(position);
        holder.text.setOnClickListener(detailListener);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(deleteListener);
        holder.delete.setVisibility(isRevision ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextViewPlus text;
        final TextViewPlus delete;

        RowHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tvp_sub_form_row);
            delete = view.findViewById(R.id.tvp_sub_form_row_delete);
        }
    }
}

/*
 * Binds a list of history results to list rows, each showing an exam date and a value. The value
 * is shown with its '*' and '-' characters removed. When the remainder parses as a float, it is
 * shown with two decimals; otherwise the stripped text is shown as is.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.bradafen.model.ws.contents.HistoryResult;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends BaseAdapter {
    public Context context;
    public List<HistoryResult> items;

    public HistoryAdapter(Context context, List<HistoryResult> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        // Reads the list directly, so a null list throws here. getItem instead returns null for
        // any position that fails.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        try{
            return items.get(position);
        }catch (Exception e){

        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String data = items.get(position).getDtExam();

        // check for reused view
        if (convertView == null) {
            // Inflating with a null parent means the row root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evolutivo, null);
        }

        TextView tvData = (TextView) convertView.findViewById(R.id.tv_data);
        TextView tvValue = (TextView) convertView.findViewById(R.id.tv_valor);

        tvData.setText(data);

        // Example: '*7.456' becomes '7.456', parses, and shows as 7.46 using the default locale's
        // decimal separator. '-3' loses its minus sign and shows as 3.00.
        try {
            // Strip '*' and '-' and show the value with two decimals
            tvValue.setText(String.format("%.2f", Float.parseFloat(String.format("%s", items.get(position).getValue().replaceAll("[*-]", "")))));
            tvValue.getText().toString();
            tvData.getText().toString();
        } catch (Exception e) {
            // Here a stripped value that still is not a float, such as '12,5', is shown
            // unformatted. A null value throws again at this point.
            tvValue.setText(String.format("%s", items.get(position).getValue().replaceAll("[*-]", "")));
            tvValue.getText().toString();
            tvData.getText().toString();
        }

        List<String> optionValues = new ArrayList<>();

        return convertView;

    }

}

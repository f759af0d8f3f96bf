/*
 * Adapts a list of form options to a spinner, using the same row view for the closed state and the
 * drop-down. In plain mode each row shows the option text. In schedule mode a different layout is
 * inflated and the text is split on '|' into up to three fields. Row views are reused through a
 * holder stored as the view's tag.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.bradafen.forms.Option;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

public final class OptionAdapter extends ArrayAdapter<Option> {

    public LayoutInflater inflater;
    public ArrayList<Option> options;
    public boolean scheduleMode = false;

    public OptionAdapter(Activity context, ArrayList<Option> names) {
        super(context, R.id.text1, names);
        this.options = names;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down reuses getView, so both states share the same layout choice and holder
        // logic.
        return getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return this.options.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            OptionViewHolder holder;
            if (convertView == null){
                // scheduleMode is read only when a new view is inflated, so switching it after
                // rows exist leaves reused rows with the old layout.
                int resourceId = scheduleMode == false ? R.layout.simpleselect_item : R.layout.schedule_simpleselect_item ;
                View newView = inflater.inflate(resourceId, parent, false);
                holder = new OptionViewHolder(newView);
                newView.setTag(holder);
                convertView = newView;
            }else{
                holder = (OptionViewHolder) convertView.getTag();
            }

            if(scheduleMode){

                // Schedule entries are "first|second|third"
                String[] splitSchedule = this.options.get(position).getText().split("\\|");
                holder.text.setText(splitSchedule[0]);

                // Example: 'Mon|10.30|Room 2' shows 'Mon', '1030' and 'Room 2', because every dot
                // in the second part is removed. Text without a '|' fills only the first field.
                if(splitSchedule.length > 1){
                    holder.text2.setText(splitSchedule[1].replace(".", ""));
                    holder.text3.setText(splitSchedule[2]);
                }
            }else {
                holder.text.setText(this.options.get(position).getText());
            }

            return convertView;
        }
        catch(Exception ex){

            ex.printStackTrace();
            return null;

        }
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public final class OptionViewHolder {
        public final TextViewPlus text;
        public final TextViewPlus text2;
        public final TextViewPlus text3;

        public OptionViewHolder(View view) {
            this.text = view.findViewById(R.id.text1);
            TextViewPlus icon = view.findViewById(R.id.icon);
            this.text2 = view.findViewById(R.id.text2);
            this.text3 = view.findViewById(R.id.text3);
        }
    }
}

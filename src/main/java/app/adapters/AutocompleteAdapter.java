/*
 * An auto-complete adapter that suggests Option texts containing the typed characters. The base
 * ArrayAdapter gets an empty list, so getCount and getItem are served from shownValues instead.
 * OptionFilter fills shownValues off the UI thread in performFiltering, swaps it in
 * publishResults, and then notifies the view.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import br.com.bradafen.forms.Option;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.List;

public final class AutocompleteAdapter extends ArrayAdapter {

    public List<Option> options;
    public ArrayList<String> shownValues;
    public OptionFilter optionFilter;

    public AutocompleteAdapter(Context context, List options) {
        // The empty list given to super is never filled; the row layout and its tv_nome_exame text
        // view still come from the base adapter's getView.
        super(context, R.layout.item_autocomplete, R.id.tv_nome_exame, new ArrayList());
        this.options = options;
        shownValues = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        return shownValues.size();
    }

    @Override
    public final Filter getFilter() {
        // The filter is created lazily and reused for all later calls.
        if (optionFilter == null)
            optionFilter = new OptionFilter();

        return optionFilter;
    }

    @Override
    public final Object getItem(int index) {
        return shownValues.get(index);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        return super.getView(i, view, viewgroup);
    }

    public final class OptionFilter extends Filter {

        @Override
        public final FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // Matching is a case-insensitive substring test, so typing "abc" keeps an option whose
            // text is "XAbCy". Options with null text are skipped.
            if (constraint != null && constraint.length() != 0) {
                ArrayList<String> filterValueList = new ArrayList(options.size());
                for (Option optionString : options) {
                    if ((optionString.getText()) != null &&
                            optionString.getText().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterValueList.add(optionString.getText());
                    }
                }
                filterResults.count = filterValueList.size();
                filterResults.values = filterValueList;
            } else {
                // An empty or null constraint returns a copy of the current shownValues, not the
                // full option list.
                ArrayList<String> allList = new ArrayList<>(shownValues);
                filterResults.count = allList.size();
                filterResults.values = allList;
            }
            return filterResults;
        }

        @Override
        public final void publishResults(CharSequence constraint, FilterResults results) {

            // Null values become an empty list, so getCount never sees null.
            if (results.values != null)
                shownValues = (ArrayList) results.values;
            else
                shownValues = new ArrayList<>();

            // With no results the adapter reports itself invalidated rather than just changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }
}

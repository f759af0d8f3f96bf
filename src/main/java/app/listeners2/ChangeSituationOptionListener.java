/*
 * Stores the id of the chosen reason option in the activity's extraText, which the situation
 * listener resets whenever a new situation is picked. Choosing the leading prompt entry stores its
 * empty id.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import br.com.bradafen.forms.Option;
import br.com.bradafen.gui.ChangeSituationActivity;
import br.com.bradafen.gui.ChangeSituationctivity_;

public final class ChangeSituationOptionListener implements AdapterView.OnItemSelectedListener {
    public final ChangeSituationActivity activity;

	public ChangeSituationOptionListener(
			ChangeSituationctivity_ changeSituationctivity_) {
		this.activity = changeSituationctivity_;
	}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position,
                           long id) {
	Option selectedOption = (Option) (parent.getItemAtPosition(position));
	
	activity.extraText = "";
	activity.extraText = selectedOption.getId();
	
}

@Override
public void onNothingSelected(AdapterView<?> parent) {
	
}
}

/*
 * Reacts to a choice in the situation spinner by storing the chosen option's id on the activity
 * and rebuilding the reason spinner from that situation's reasons. The spinner position indexes
 * straight into situationResult.getResult(), so the spinner's options must keep the same order and
 * count as that list. extraText is reset on every choice, so a reason picked for an earlier
 * situation does not carry over.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import app.adapters.OptionAdapter;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.ws.ReasonDTO;
import br.com.bradafen.gui.ChangeSituationActivity;
import br.com.bradafen.gui.ChangeSituationctivity_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

public final class ChangeSituationFormSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ChangeSituationActivity activity;

	public ChangeSituationFormSelectionListener(ChangeSituationctivity_ changeSituationctivity_) {
		this.activity = changeSituationctivity_;
	}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position,
                           long id) {
	Option selectedOption = (Option) (parent.getItemAtPosition(position));
	activity.selectedSituation = selectedOption.getId();
	activity.extraText = "";

	// An option with an empty id hides the container. The reasons check below may hide it again.
	if(selectedOption.getId().isEmpty()){
		// escondemos o container
		activity.containerLayout.setVisibility(View.GONE);
	}else{
		activity.containerLayout.setVisibility(View.VISIBLE);
	}

	if(activity.situationResult.getResult().get(position).getReasons() != null && activity.situationResult.getResult().get(position).getReasons().size()>0){
		activity.rootLayout.setVisibility(View.VISIBLE);
		// mostramos o texto da situacao
		activity.situationText.setVisibility(View.VISIBLE);

	}else{
		// With no reasons, all three panels are hidden, overriding the container visibility set
		// above.
		activity.rootLayout.setVisibility(View.GONE);
		// escondemos o texto da situacao
		activity.situationText.setVisibility(View.GONE);
		
		// escondemos o container
		activity.containerLayout.setVisibility(View.GONE);
	}
	
	// populamos o combo de motivos, se houver
	try {
		// The rebuilt list always begins with a prompt option whose id is empty, so choosing it
		// stores an empty extraText. For example, two reasons give a three-item spinner.
		ArrayList<Option> reasons = new ArrayList<Option>();
		Option op = new Option();
		op.setValue("reason");
		op.setText(activity.getString(R.string.lb_selecione));
		op.setId("");
		reasons.add(op);
		
		if(activity.situationResult.getResult().get(position).getReasons() != null &&
		   activity.situationResult.getResult().get(position).getReasons().size() > 0){
			
			for(ReasonDTO sit : activity.situationResult.getResult().get(position).getReasons()){
				op = new Option();
				op.setValue("reason");
				op.setText(sit.getDescription());
				op.setId(sit.getId());
				reasons.add(op);
			}
			// The adapter is only replaced when reasons exist. Otherwise the spinner keeps its
			// previous adapter while its panel is hidden.
			OptionAdapter adapter = new OptionAdapter(activity, reasons);
			activity.optionSpinner.setAdapter(adapter);
			activity.optionSpinner.setSelection(0);
		}
		// The loading indicator is turned off only after the spinner is built. An exception skips
		// this call and is only printed.
		activity.showLoading(false);
	} catch (Exception ex) {
		ex.printStackTrace();
	}	
	
}

@Override
public void onNothingSelected(AdapterView<?> parent) {
	
}
}

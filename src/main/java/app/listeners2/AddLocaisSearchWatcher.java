/*
 * Copies each keystroke of a street search field into the activity's street field and starts a
 * location lookup once the text reaches three characters. Shorter text hides the loading overlay
 * and empties the result list instead. Location updates are stopped on every change, and the label
 * shows only while the field holds text.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.bradafen.gui.AddLocaisActivity_;
import br.com.bradafen.gui.AddLocaisActivity;

public final class AddLocaisSearchWatcher implements TextWatcher  
{
	public final AddLocaisActivity activity;

	public AddLocaisSearchWatcher(AddLocaisActivity_ addLocaisActivity_) {
		this.activity = addLocaisActivity_;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		activity.street = s.toString();
		
		activity.stopLocationUpdates();
		
		
		// For example, "Ru" clears any listed results, while "Rua" calls registerLocation.
		if (s.length() >= 3) 
		{
			activity.registerLocation();
		} else {
			activity.loadingOverlay.setVisibility(View.GONE);
			
			if (activity.items != null && activity.items.size() > 0) {
				activity.items.clear();
				activity.adapter.notifyDataSetChanged();
			}
		}
		
		if(s.length() > 0){
			activity.labelText.setVisibility(View.VISIBLE);
		}else{
			activity.labelText.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}

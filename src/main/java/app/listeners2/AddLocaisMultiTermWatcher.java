/*
 * Parses a comma-separated "city, state, country" text on each keystroke into the activity's
 * shared city, state and country fields, then decides whether to start a location lookup. The
 * three fields are reset to empty first, so a term deleted from the text does not linger from an
 * earlier keystroke. registerLocation runs once any one part has at least three characters.
 * Otherwise the activity's item list is cleared and its adapter refreshed. Location updates are
 * stopped on every change before any lookup starts.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AddLocaisActivity_;
import br.com.bradafen.gui.AddLocaisActivity;

public final  class AddLocaisMultiTermWatcher implements TextWatcher {
    public final AddLocaisActivity activity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public AddLocaisMultiTermWatcher(AddLocaisActivity_ addLocaisActivity_) {
        this.activity = addLocaisActivity_;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        activity.city = "";
        activity.state = "";
        activity.country = "";

        activity.busyImage.setVisibility(View.GONE);
        activity.gpsMessage.setVisibility(View.VISIBLE);

        if (s.length() == 0) {
            activity.loadingOverlay.setVisibility(View.GONE);
        }

        // Each comma-separated part is trimmed below, and parts after the third are ignored. An
        // empty text splits into a single empty element.
        String args[] = s.toString().split(",");
        activity.locationLabel.setTextColor(Utils.parseColor("#999999"));
        activity.stopLocationUpdates();

        if (args != null) {

            // A blank part leaves its field empty. A part made only of spaces passes this check
            // and trims to an empty string.
            if (!args[0].equals("")) {
                activity.city = args[0].trim();
            }

            if (args.length > 1 && !args[1].equals("")) {
                activity.state = args[1].trim();
            }

            if (args.length > 2 && !args[2].equals("")) {
                activity.country = args[2].trim();
            }

            // && binds tighter than ||, so the test is true when any single part has three or more
            // characters. For example, "Rio, S" starts a lookup through the city alone.
            if (!activity.city.equals("") && activity.city.length() >= 3
                    || !activity.state.equals("")
                    && activity.state.length() >= 3
                    || !activity.country.equals("")
                    && activity.country.length() >= 3) {
                activity.registerLocation();
            } else {
                if (activity.items != null && activity.items.size() > 0) {
                    activity.items.clear();

                    activity.items.remove("Example Health");

                    activity.adapter.notifyDataSetChanged();
                }
            }
        }

        // The subtitle is visible only while the field holds any text, including text too short
        // for a lookup.
        if (s.length() > 0) {
            activity.subtitleText.setVisibility(View.VISIBLE);
        } else {
            activity.subtitleText.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}

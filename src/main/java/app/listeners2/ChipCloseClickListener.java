/*
 * Handles clicks in the searchable combo popup in one of two modes, set by the kind code. In
 * removal mode the clicked chip's text is the key. Matching chips leave the chip group and
 * matching filtered options are unchecked. The selected entry is dropped in a later main-thread
 * pass, and the group is hidden once it is empty.
 */
package app.listeners2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import br.com.bradafen.forms.Option;
import br.com.bradafen.gui.PopupComboPesquisaActivity;

import com.google.android.material.chip.Chip;

public final class ChipCloseClickListener
        implements View.OnClickListener {
    public final int kind;
    public final PopupComboPesquisaActivity activity;

    @Override
    public final void onClick(View view) {
        // Kind 0 removes the clicked chip; any other kind closes the screen
        switch (this.kind) {
            case 0:
                PopupComboPesquisaActivity owner = this.activity;
                final String chipTitle = ((Chip) view).getText().toString();

                for (int i = 0; i < owner.chipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) owner.chipGroup.getChildAt(i);
                    if (chip.getText().equals(chipTitle)) {
                        owner.chipGroup.removeView(view);
                    }
                }

                // Each filtered option whose text matches is unchecked and its adapter row
                // refreshed, so options that share a title are all cleared.
                for (int i = 0; i < owner.filteredOptions.size(); i++) {
                    if (((Option) owner.filteredOptions.get(i)).getText().equals(chipTitle)) {
                        ((Option) owner.filteredOptions.get(i)).setChecked(false);
                        owner.adapter.notifyItemChanged(i);
                    }
                }

                String chipText = ((Chip) view).getText().toString();
                (new Handler(Looper.getMainLooper())).post(new ChipRemovalRunnable(0, chipText, owner));
                if (owner.chipGroup.getChildCount() == 0) {
                    owner.chipGroup.setVisibility(View.GONE);
                }

                owner.setOptionChecked(chipTitle, false);
                break;
            default:
                this.activity.finish();
        }

    }

    public ChipCloseClickListener(PopupComboPesquisaActivity parentActivity, int code) {
        this.kind = code;
        this.activity = parentActivity;
    }
}

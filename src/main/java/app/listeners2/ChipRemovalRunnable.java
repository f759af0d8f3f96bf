/*
 * Runs deferred UI work in one of two modes, chosen by kind. Kind 0 treats the target as the combo
 * popup activity and removes the first selected option whose text equals the stored text. Any
 * other kind treats the target as a content list fragment and shows its message view, setting that
 * view's text first when the stored text is not null.
 */
package app.listeners2;

import android.view.View;

import app.ui.ContentListFragment;

import br.com.bradafen.gui.PopupComboPesquisaActivity;

public final class ChipRemovalRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final String text;

    public ChipRemovalRunnable(int kind, String text, Object target) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        Object target = this.target;
        String message = this.text;

        switch (this.kind) {
            case 0: {
                PopupComboPesquisaActivity activity = (PopupComboPesquisaActivity) target;
                String name = message;
                // The loop stops at the first match, so duplicate titles lose only one entry.
                for (int i = 0; i < activity.selectedOptions.size(); i++) {
                    if (activity.selectedOptions.get(i).getText().equals(name)) {
                        activity.selectedOptions.remove(i);
                        return;
                    }
                }
                return;
            }
            default: {
                ContentListFragment activity = (ContentListFragment) target;
                if (message != null) {
                    activity.messageView.setText(message);
                }
                activity.messageView.setVisibility(View.VISIBLE);
            }
        }
    }
}

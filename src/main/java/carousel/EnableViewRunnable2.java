/*
 * Posted by the click handlers to turn a disabled view back on when their delay ends. Every branch
 * of run calls view.setEnabled(true), so the outcome is the same for any kind.
 */
package carousel;

import android.view.View;

import app.menu.SquareMenuAdapter;
import app.ui.ContentListFragment;
import app.ui.list.GroupHeaderHolder;

// Re-enables a view that was disabled after a click.
public final class EnableViewRunnable2 implements Runnable {
    /**
     * Held by this runnable until run executes, which is 2000 ms after the click handlers post it.
     */
    public final View view;
    /**
     * Only picks the switch branch; 0 to 12 and any other number all end in the same
     * setEnabled(true) call.
     */
    public final int kind;

    public EnableViewRunnable2(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                int defaultIndex = SquareMenuAdapter.SquareMenuHolder.DEFAULT_INDEX;
                view.setEnabled(true);
                break;
            case 11:
                view.setEnabled(true);
                break;
            case 10:
                view.setEnabled(true);
                break;
            case 9:
                view.setEnabled(true);
                break;
            case 8:
                view.setEnabled(true);
                break;
            case 7:
                view.setEnabled(true);
                break;
            case 6:
                view.setEnabled(true);
                break;
            case 5:
                view.setEnabled(true);
                break;
            case 4:
                final int viewType = GroupHeaderHolder.HEADER_TYPE;
                view.setEnabled(true);
                break;
            case 3:
                view.setEnabled(true);
                break;
            case 2:
                view.setEnabled(true);
                break;
            case 1:
                view.setEnabled(true);
                break;
            case 0:
                view.setEnabled(true);
                break;
            default:
                final String lastFilterValue = ContentListFragment.lastFilterValue;
                view.setEnabled(true);
                break;
        }
    }
}

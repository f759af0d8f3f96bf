/*
 * Re-enables a stored view when run. DefaultActionClickListener posts it with type 0 two seconds
 * after it disables the clicked carousel page. All thirteen numbered cases and the default call
 * setEnabled(true), so the type does not change the outcome. Only the default branch also reads a
 * static field of ListMenuAdapter.ListMenuHolder into a local.
 */
package carousel;

import android.view.View;

import app.menu.ListMenuAdapter;

/**
 * Must run on the view's UI thread, which View.postDelayed provides when it is posted that way.
 */
public final class EnableViewRunnableB implements Runnable {
    public final View view;
    public final int type;

    public EnableViewRunnableB(int type, View view) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        // Any type outside 0 to 12, a negative one for example, reaches the default branch.
        switch(this.type) {
            case 0: {
                this.view.setEnabled(true);
                break;
            }
            case 1: {
                this.view.setEnabled(true);
                break;
            }
            case 2: {
                this.view.setEnabled(true);
                break;
            }
            case 3: {
                this.view.setEnabled(true);
                break;
            }
            case 4: {
                this.view.setEnabled(true);
                break;
            }
            case 5: {
                this.view.setEnabled(true);
                break;
            }
            case 6: {
                this.view.setEnabled(true);
                break;
            }
            case 7: {
                this.view.setEnabled(true);
                break;
            }
            case 8: {
                this.view.setEnabled(true);
                break;
            }
            case 9: {
                this.view.setEnabled(true);
                break;
            }
            case 10: {
                this.view.setEnabled(true);
                break;
            }
            case 11: {
                this.view.setEnabled(true);
                break;
            }
            case 12: {
                this.view.setEnabled(true);
                break;
            }
            default: {
                int n = ListMenuAdapter.ListMenuHolder.defaultValue;
                this.view.setEnabled(true);
            }
        }
    }
}

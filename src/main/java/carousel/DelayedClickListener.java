/*
 * Forwards a tap on an item to an ItemActionListener. For most action codes it also disables the
 * tapped view and posts a runnable two seconds later. The action code, fixed at construction,
 * picks which runnable class and integer are posted. Code 9 never disables the view, and any code
 * outside 0 to 10 takes the default branch. The holder and item are fixed at construction and
 * passed unchanged to the callback.
 */
package carousel;

import android.view.View;

import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import br.com.bradafen.model.ws.Item;

import java.util.concurrent.TimeUnit;

public final class DelayedClickListener implements View.OnClickListener {
    /**
     * Action code selecting the switch branch in onClick; negative codes and codes above 10 land
     * in default.
     */
    public final int action;
    public final BaseItemHolder holder;
    public final GroupListAdapter.ItemActionListener callback;
    public final Item item;

    public DelayedClickListener(int action, BaseItemHolder holder, GroupListAdapter.ItemActionListener callback, Item item) {
        this.action = action;
        this.holder = holder;
        this.callback = callback;
        this.item = item;
    }

    // Except for action 9, the view is disabled for two seconds to prevent repeated taps
    @Override
    public final void onClick(View view) {
        // The view is disabled and the runnable queued before the callback runs, so the delayed
        // runnable is already scheduled even if onItemAction throws.
        switch (action) {
            case 0:
                view.setEnabled(false);
                // TimeUnit turns 2 seconds into 2000 ms for postDelayed.
                view.postDelayed(new EnableViewRunnable2(1, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 1:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable(2, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 2:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable(3, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 3:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable2(5, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 4:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable2(6, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 5:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnableB(7, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 6:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable(7, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 7:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnableB(9, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 8:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable(9, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            case 9:
                // Without the disable step, repeated taps each reach the callback at once.
                callback.onItemAction(item, holder);
                return;
            case 10:
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable(11, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
            default:
                // Any unlisted code disables the view for two seconds like the numbered cases,
                // posting EnableViewRunnable2 with 12.
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnable2(12, view), TimeUnit.SECONDS.toMillis(2L));
                callback.onItemAction(item, holder);
                return;
        }
    }
}

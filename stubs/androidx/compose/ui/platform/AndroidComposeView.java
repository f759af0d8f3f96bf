// Stand-in for Jetpack Compose's AndroidComposeView: the hover-exit replay state that androidx.activity.b_2 reads.
package androidx.compose.ui.platform;

import android.view.MotionEvent;

public class AndroidComposeView {
    public boolean s;
    public MotionEvent r;

    public void C(MotionEvent event) {
        r = null;
    }
}

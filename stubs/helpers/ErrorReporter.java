// Stand-in for the seek bar library's size helper inlined as helpers.ErrorReporter: dp to pixels.
package helpers;

import android.content.Context;

public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

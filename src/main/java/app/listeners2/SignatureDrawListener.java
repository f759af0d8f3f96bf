/*
 * Stores each bitmap the draw view creates in the signature activity's bitmap field, which
 * onSaveInstanceState saves; errors keep the previous bitmap.
 */
package app.listeners2;

import android.graphics.Bitmap;

import br.com.bradafen.framework.view.drawview.FreeDrawView;

public final class SignatureDrawListener implements FreeDrawView.DrawCreatorListener {
    public final SignatureActivity activity;

    public SignatureDrawListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawCreated(Bitmap draw) {
        activity.bitmap = draw;
    }

    @Override
    public void onDrawCreationError() {

    }
}

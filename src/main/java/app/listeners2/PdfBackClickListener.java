/*
 * Finishes the PDF screen it was built with on any click; it accepts only PDFActivity_ but stores
 * it as BasePdfActivity.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.BasePdfActivity;
import br.com.bradafen.gui.PDFActivity_;

public final class PdfBackClickListener implements View.OnClickListener {
    public final BasePdfActivity activity;

    public PdfBackClickListener(PDFActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

/*
 * On any click, calls finish on the PDF screen it holds; it is built from PDFActivity_ and kept as
 * BasePdfActivity.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.BasePdfActivity;
import br.com.bradafen.gui.PDFActivity_;

public final class PdfCloseClickListener implements View.OnClickListener {
    public final BasePdfActivity activity;

    public PdfCloseClickListener(PDFActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

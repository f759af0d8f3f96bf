/*
 * Background task that renders one bitmap as a single-page PDF into the print system's file
 * descriptor and reports the outcome to the write callback. doInBackground runs printPage off the
 * main thread and returns any Throwable instead of throwing it. onPostExecute, on the main thread,
 * turns that result into cancelled, finished or failed. printPage scales and centres the bitmap in
 * the content area, greys it when monochrome is requested, and closes the descriptor on every path
 * that enters its try block.
 */
package app.print;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PdfPageTask extends AsyncTask<Void,Void,Throwable> {
    public final PrintSupport printSupport;
    public final CancellationSignal cancellationSignal;
    public final PrintAttributes attributes;
    public final Bitmap bitmap;
    public final PrintAttributes layoutAttributes;
    /**
     * Passed from PdfAdapter.fitMode: 2 scales the bitmap to cover the content area, and any other
     * value fits it inside.
     */
    public final int scaleMode;
    public final ParcelFileDescriptor descriptor;
    public final PrintDocumentAdapter.WriteResultCallback callback;

    @Override
    public final Throwable doInBackground(Void... params) {
        try {
            if (cancellationSignal.isCanceled()) {
                return null;
            }
            return printPage();
        } catch (Throwable t) {
            return t;
        }
    }

    @Override
    public final void onPostExecute(Throwable throwable) {
        // Cancellation takes priority over the result, so a printPage that stopped early by
        // returning null is still reported as cancelled.
        if (cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
        } else if (throwable == null) {
            callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
        } else {
            // The failure is reported without an error message, and the throwable is dropped.
            callback.onWriteFailed(null);
        }
    }

    private Throwable printPage() {
        final PrintedPdfDocument document = new PrintedPdfDocument(printSupport.context, attributes);
        final Bitmap grayscaled = PrintSupport.toGrayscale(bitmap, attributes.getColorMode());
        if (cancellationSignal.isCanceled()) {
            return null;
        }

        try {
            final PdfDocument.Page page = document.startPage(1);
            final RectF contentRect;
            // With the original attributes, the page itself gives the content area. Otherwise the
            // page has zero margins, and the real margins are measured from layoutAttributes.
            if (PrintSupport.keepOriginalAttributes) {
                contentRect = new RectF(page.getInfo().getContentRect());
            } else {
                // Measure the content rectangle with the layout attributes on a throwaway document.
                final PrintedPdfDocument virtualDoc = new PrintedPdfDocument(printSupport.context, layoutAttributes);
                final PdfDocument.Page virtualPage = virtualDoc.startPage(1);
                contentRect = new RectF(virtualPage.getInfo().getContentRect());
                virtualDoc.finishPage(virtualPage);
                virtualDoc.close();
            }

            final int width = grayscaled.getWidth();
            final int height = grayscaled.getHeight();
            final Matrix matrix = new Matrix();
            final float scaleX = contentRect.width() / width;
            final float scaleY = contentRect.height() / height;
            // Example: a 500 by 700 content area and a 1000 by 1000 bitmap give scaleX 0.5 and
            // scaleY 0.7. Fitting uses 0.5 and leaves a gap of 100 above and below. scaleMode 2
            // uses 0.7 and shifts the image 100 to the left, so its sides are cut.
            final float scale = scaleMode == 2 ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            matrix.postScale(scale, scale);
            matrix.postTranslate((contentRect.width() - (scale * width)) / 2, (contentRect.height() - (scale * height)) / 2);
            if (!PrintSupport.keepOriginalAttributes) {
                // On the zero-margin page, the centred image is moved into the content area and
                // clipped to it, so it stays inside the original margins.
                matrix.postTranslate(contentRect.left, contentRect.top);
                page.getCanvas().clipRect(contentRect);
            }
            page.getCanvas().drawBitmap(grayscaled, matrix, null);
            document.finishPage(page);
            if (cancellationSignal.isCanceled()) {
                return null;
            }

            document.writeTo(new FileOutputStream(descriptor.getFileDescriptor()));
        } catch (Throwable t) {
            return t;
        } finally {
            document.close();
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {}
            }
            // Only a grey copy made here is recycled; the caller's bitmap is left intact.
            if (grayscaled != bitmap) {
                grayscaled.recycle();
            }
        }

        return null;
    }

    public PdfPageTask(final PrintSupport printSupport, final CancellationSignal signal, final PrintAttributes attributes, final Bitmap bitmap, final PrintAttributes layoutAttributes, final int scaleMode, final ParcelFileDescriptor descriptor, final PrintDocumentAdapter.WriteResultCallback callback) {
        this.printSupport = printSupport;
        this.cancellationSignal = signal;
        this.attributes = attributes;
        this.bitmap = bitmap;
        this.layoutAttributes = layoutAttributes;
        this.scaleMode = scaleMode;
        this.descriptor = descriptor;
        this.callback = callback;
    }
}

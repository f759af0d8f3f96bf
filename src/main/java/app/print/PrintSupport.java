/*
 * Printing helper that sends a single bitmap to the Android print framework as a one-page photo
 * document. PdfAdapter records the attributes chosen in onLayout. In onWrite it hands them to a
 * PdfPageTask with the bitmap, fit mode and destination. On API level 23 it first builds a
 * zero-margin copy, so the task draws on the full page and clips to the original margins itself.
 * toGrayscale is the shared step that makes a grey copy for monochrome output.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

public final class PrintSupport {
    public int colorMode = PrintAttributes.COLOR_MODE_COLOR;
    public final Context context;
    /* Whether the layout attributes are used as they are; false on API level 23. */
    public static final boolean keepOriginalAttributes = Build.VERSION.SDK_INT != Build.VERSION_CODES.M;

    /**
     * Returns a gray scale copy of the specified bitmap if the color mode is monochrome, otherwise the original bitmap.
     * @param bitmap The original bitmap.
     * @param colorMode The {@link PrintAttributes#getColorMode() color mode}.
     * @return The grey scale bitmap, or the original one.
     */
    public static Bitmap toGrayscale(final Bitmap bitmap, final int colorMode) {
        if (colorMode != PrintAttributes.COLOR_MODE_MONOCHROME) {
            return bitmap;
        }

        // The copy keeps the source size and always uses ARGB_8888. The caller owns it and must
        // recycle it, as PdfPageTask does.
        final Bitmap grayscale = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(grayscale);
        final Paint paint = new Paint();
        final ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes each pixel's red, green and blue equal to its grey value.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // Detaching the bitmap means the canvas no longer draws into the returned copy.
        canvas.setBitmap(null);
        return grayscale;
    }

    public interface FinishListener {
        void onFinish();
    }

    public PrintSupport(final Context context) {
        this.context = context;
    }

    public final class PdfAdapter extends PrintDocumentAdapter {
        public final String title;
        public final int fitMode;
        public final Bitmap bitmap;
        public PrintAttributes attributes;

        public PdfAdapter(final String title, final int fitMode, final Bitmap bitmap) {
            this.title = title;
            this.fitMode = fitMode;
            this.bitmap = bitmap;
        }

        @Override
        public final void onLayout(final PrintAttributes old, final PrintAttributes attrs, final CancellationSignal signal, final LayoutResultCallback callback, final Bundle metadata) {
            // Stored for onWrite, which therefore requires onLayout to have run first.
            attributes = attrs;
            final PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(title).setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1);
            // Layout is reported as changed whenever the attributes differ from the previous ones,
            // including the first layout, where the previous ones are null.
            callback.onLayoutFinished(builder.build(), !attributes.equals(old));
        }

        /**
         * The requested page ranges are ignored, and the single page is always written.
         */
        @Override
        public final void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination, final CancellationSignal signal, final WriteResultCallback callback) {
            final PrintAttributes originalAttributes = attributes;
            final PrintAttributes finalAttributes;
            if (keepOriginalAttributes) {
                finalAttributes = attributes;
            } else {
                PrintAttributes.Builder attrsBuilder = new PrintAttributes.Builder()
                        .setMediaSize(originalAttributes.getMediaSize())
                        .setResolution(originalAttributes.getResolution())
                        .setMinMargins(originalAttributes.getMinMargins());
                // Colour and duplex modes are copied only when nonzero; otherwise the built
                // attributes leave them unset.
                if (originalAttributes.getColorMode() != 0) {
                    attrsBuilder.setColorMode(originalAttributes.getColorMode());
                }
                if (originalAttributes.getDuplexMode() != 0) {
                    attrsBuilder.setDuplexMode(originalAttributes.getDuplexMode());
                }
                // This replaces the margins set above, so only the page size, resolution and modes
                // carry over. The original margins still reach the task as layoutAttributes.
                attrsBuilder.setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0));
                finalAttributes = attrsBuilder.build();
            }
            new PdfPageTask(PrintSupport.this, signal, finalAttributes, bitmap, originalAttributes, fitMode, destination, callback).execute();
        }

        @Override
        public final void onFinish() {
        }
    }
}

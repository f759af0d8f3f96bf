/*
 * Sends an existing file to the Android print framework unchanged. onLayout reports a single
 * document with the given name, or a cancellation. onWrite copies the file's bytes into the
 * descriptor the print system supplies and then reports all pages written. Any failure is reported
 * through onWriteFailed with the exception's message.
 */
package app.adapters;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class FilePrintAdapter extends PrintDocumentAdapter {
    public String documentName;
    public File file;

    public FilePrintAdapter(File file, String documentName) {
        this.documentName = documentName;
        this.file = file;
    }

    @Override
    public final void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();
        } else {
            // No page count is set, so the print system gets only the name and the document
            // content type.
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(documentName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
            // Passing true tells the framework the layout changed, so it always asks for a fresh
            // write.
            layoutResultCallback.onLayoutFinished(info, true);
        }
    }

    @Override
    public final void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(file);
            output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            // The file is copied in 1024-byte chunks; read returns -1 at end of file, which ends
            // the loop.
            final byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            // The result is ALL_PAGES whatever pageRanges asked for, since the whole file is
            // always copied.
            writeResultCallback.onWriteFinished(new PageRange[]{
                    PageRange.ALL_PAGES});
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            writeResultCallback.onWriteFailed(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            writeResultCallback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed in finally on success and on failure; an error while closing
            // is only printed, and it skips closing output if input.close throws.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

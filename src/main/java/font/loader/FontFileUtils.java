package font.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Utilities for managing font files.
 */
public final class FontFileUtils {
    private static final String FONT_PREFIX = ".font";
    private static final int TEMP_FILE_MAX_ATTEMPTS = 100;

    /**
     * Get a temporary file for storing fonts.
     *
     * Attempts to create a file with a name unique within the process and thread.
     * Returns null if Context.getCacheDir() is null or no file could be created.
     */
    public static File createTempFontFile(Context context) {
        // Returns null when there is no cache directory; the caller owns and must delete the
        // returned file.
        final File directory = context.getCacheDir();
        if (directory == null) {
            return null;
        }

        // Example: pid 1234 and tid 5678 give names ".font1234-5678-0" up to ".font1234-5678-99".
        final String prefix = FONT_PREFIX + android.os.Process.myPid() + "-" +
                android.os.Process.myTid() + "-";
        for (int i = 0; i < TEMP_FILE_MAX_ATTEMPTS; ++i) {
            final File file = new File(directory, prefix + i);
            try {
                // createNewFile returns false when the name already exists, so the next suffix is
                // tried.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // failed, try next
            }
        }
        return null;
    }

    /**
     * Copies the given raw resource file to the given destination.
     *
     * @return true on success, false on failure.
     */
    public static boolean writeRawResourceToFile(File destinationFile, Resources resources,
                                           int rawResourceId) {
        // The resource stream is always closed here, even when the copy fails.
        InputStream in = null;
        try {
            in = resources.openRawResource(rawResourceId);
            return copyToFile(in, destinationFile);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Closes the given closeable, ignoring any exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore exception thrown from close.
            }
        }
    }

    /**
     * Copies the given stream to the given file.
     *
     * @return true on success, false on failure.
     */
    public static boolean copyToFile(InputStream is, File file) {
        // Disk writes are allowed on the current thread for the copy and the old policy is
        // restored in finally.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream os = null;
        try {
            // append is false, so an existing file is overwritten. The input stream is read to its
            // end but not closed.
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0 /* offset */, len);
            }
            return true;
        } catch (IOException ignore) {
            // A partial file may remain after a failed read or write; the caller decides whether
            // to delete it.
            return false;
        } finally {
            closeQuietly(os);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Returns null when the URI cannot be opened, including FileNotFoundException, or on any read
     * error.
     */
    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        final ContentResolver resolver = context.getContentResolver();

        try (ParcelFileDescriptor fd = ResolverHelper.openFileDescriptor(resolver, uri, "r", null)) {
            if (fd == null) {
                return null;
            }

            try (FileInputStream file = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel channel = file.getChannel();
                long size = channel.size();
                // Maps the whole file read-only; the mapping stays valid after the channel and
                // descriptor are closed.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException ignore) {
        }

        return null;
    }

    public static final class ResolverHelper {
        public static ParcelFileDescriptor openFileDescriptor(ContentResolver resolver, Uri uri, String mode,
                                                              CancellationSignal signal) throws FileNotFoundException {
            return resolver.openFileDescriptor(uri, mode, signal);
        }
    }
}

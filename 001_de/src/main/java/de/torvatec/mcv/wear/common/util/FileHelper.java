/*
 * Static helpers for device files: guessing a MIME type from a path, copying one file onto another
 * through NIO channels, formatting a byte count for display, and creating or touching a file. The
 * methods keep no state. copyFile reports failures by throwing IOException, while touch only logs
 * them.
 */
package de.torvatec.mcv.wear.common.util;

import android.webkit.MimeTypeMap;

import de.torvatec.android.common.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class FileHelper {

    /**
     * Returns null when no extension is found. Otherwise the platform extension table is tried
     * first, and the JDK name-based guess is used only when that table has no entry.
     */
    public static String getMimeTypeForPath(String path) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type == null) {
                type = URLConnection.guessContentTypeFromName(path);
            }
        }
        return type;
    }

    public static void copyFile(File src, File dst) throws IOException {
        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileInputStream fis = new FileInputStream(src);
        FileChannel inChannel = fis.getChannel();
        FileOutputStream fos = new FileOutputStream(dst);
        FileChannel outChannel = fos.getChannel();
        // Copies the whole source from position 0 for its current size. Opening the output stream
        // has already truncated any existing destination.
        outChannel.transferFrom(inChannel, 0, inChannel.size());

        fis.close();
        fos.close();

        if (inChannel != null) {
            inChannel.close();
        }
        if (outChannel != null) {
            outChannel.close();
        }
    }

    public static String getFileSize(final long bytes) {

        // Both thresholds test the kilobyte value. 1536 gives 1.50 kB. 2,048,000 is 2000 kB, above
        // 1000, so it gives 1.95 MB. Exactly 1024 is not above 1, so it prints as 1024.00 B.
        double bytesIn = bytes / 1024d;
        DecimalFormat df = new DecimalFormat("0.00");

        if (bytesIn > 1000d) {
            return df.format((bytesIn / 1024d)).concat(" MB");
        } else if (bytesIn > 1d) {
            return df.format(bytesIn).concat(" kB");
        } else {
            return df.format(bytes).concat(" B");
        }
    }

    public static void touch(File file) {
        if (!file.exists()) {
            final File parent = file.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    if (!parent.mkdirs()) {
                        L.e("Cannot create parent directories for file: " + file);
                    }
                }
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                L.e(e.getMessage() + " " + file.getAbsolutePath() + " " + file.exists());
            }
        }

        // Runs for new and existing files alike, and failures here and above are only logged.
        if (!file.setLastModified(System.currentTimeMillis())) {
            L.e("Unable to set the last modification time for " + file);
        }
    }
}

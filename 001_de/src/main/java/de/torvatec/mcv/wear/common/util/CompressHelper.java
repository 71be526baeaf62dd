/*
 * Packs files into a zip: zip opens one ZipOutputStream over the target file, adds an entry for
 * each path in list order, and copies that file's bytes into it in chunks of up to 8192 bytes.
 */
package de.torvatec.mcv.wear.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip archive.
 */
class CompressHelper {

    private CompressHelper() {
    }

    /**
     * Writes the files (absolute paths) into the zip file, each under its own name.
     */
    static void zip(List<String> files, String zipFileName) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName))) {
            for (String name : files) {
                File file = new File(name);
                // Only the bare file name is kept, so two paths ending in the same name make
                // ZipOutputStream throw a ZipException for the duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }
}

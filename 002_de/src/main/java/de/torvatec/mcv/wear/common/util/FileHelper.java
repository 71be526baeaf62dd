/*
 * Small file utilities: MIME type lookup from a path's extension, channel-based file copying,
 * human-readable size text, and a touch that creates a file with its parent directories and stamps
 * it with the current time.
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
	 * Tries Android's extension table first and falls back to the JDK's guess from the name;
	 * returns null when neither knows the type.
	 */
	public static String getMimeTypeForPath(final String imagePath) {
		String type = null;
		final String extension = MimeTypeMap.getFileExtensionFromUrl(imagePath);
		if (extension != null) {
			final MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
			if (type == null) {
				type = URLConnection.guessContentTypeFromName(imagePath);
			}
		}
		return type;
	}

	/**
	 * Creates the destination if it is missing, then transfers the whole source from position 0.
	 * Opening the output stream replaces the destination's earlier content.
	 */
	public static void copyFile(final File sourceFile, final File destFile)
	            throws IOException {
		if (!destFile.exists()) {
			destFile.createNewFile();
		}

		final FileInputStream sourceIS = new FileInputStream(sourceFile);
		final FileChannel source = sourceIS.getChannel();
		final FileOutputStream destIS = new FileOutputStream(destFile);
		final FileChannel destination = destIS.getChannel();
		destination.transferFrom(source, 0, source.size());
		sourceIS.close();
		destIS.close();

		if (source != null) {
			source.close();
		}
		if (destination != null) {
			destination.close();
		}
	}

	/**
	 * Below 1000 KiB the size is shown in kB and above it in MB, both divided by 1024. For
	 * example, 1,500,000 gives 1464.84 KiB and so "1.43 MB", and 2048 gives "2.00 kB", while 1024
	 * gives exactly 1.0, which is not above 1, and so "1024.00 B".
	 */
	public static String getFileSize(long l) {

		double m = l / 1024.0;
		final DecimalFormat dec = new DecimalFormat("0.00");
		String hrSize;
		if (m > 1000) {
			hrSize = dec.format(m / 1024).concat(" MB");
		}
		else if (m > 1) {
			hrSize = dec.format(m).concat(" kB");
		}
		else {
			hrSize = dec.format(l).concat(" B");
		}

		return hrSize;
	}

	/**
	 * Failures to create the directories, create the file or set the timestamp are logged rather
	 * than thrown.
	 */
	public static void touch(final File file) {
		if (!file.exists()) {
			final File parentDir = file.getParentFile();
			if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
				L.e("Cannot create parent directories for file: " + file);
			}

			try {
				file.createNewFile();
			} catch (IOException e) {
				L.e(e.getMessage() + " " + file.getAbsolutePath() + " " + file.exists());
			}
		}
		final boolean success = file.setLastModified(System.currentTimeMillis());

		if (!success) {
			L.e("Unable to set the last modification time for " + file);
		}
	}
}

/*
 * Gathers the app's private data into a timestamped folder on external storage, zips it, and wraps
 * files in ACTION_SEND intents so they can be shared by mail. copyPrivateDbToPublicAccessibleFile
 * copies the database, a shortened log, selected files-dir entries, the wear info folder and the
 * shared preferences, then zips them. createShareIntent turns the returned path into an intent,
 * and sendIntent fills that intent with address, subject and text before opening a chooser.
 * cleanOldShareDir removes leftover share folders by their name prefix. The remaining helpers
 * Base64-encode files and delete the wear info folder.
 */
package de.torvatec.mcv.wear.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import de.torvatec.android.common.util.L;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

/**
 * <b>Helper class for the data backup</b>
 */
public class BackupCommonHelper {

    /**
     * Name prefix of the temporary share folders; cleanOldShareDir finds those folders again by
     * this prefix, so both places must keep using this constant.
     */
    private static final String SHARE_FILE_PREFIX = "shareCommon";

    /**
     * Upper bound on the lines cutLogFile copies; empty lines are skipped and do not count toward
     * it.
     */
    private static final int LINES_TO_WRITE = 800;

    /**
     * Returns null when sendFile is null, so callers must check before passing the result on; the
     * MIME type is always application/zip, whatever the file holds.
     */
    public static Intent createShareIntentFromFile(File sendFile) {
        Intent share = null;
        if (sendFile != null) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("application/zip");
            Uri uri = Uri.fromFile(sendFile);
            share.putExtra(Intent.EXTRA_STREAM, uri);
        }
        return share;

    }

    /**
     * Adds recipient, subject and body text to an existing intent and starts a chooser titled with
     * the caption. A null intent does nothing, and when no activity can handle the intent the
     * exception is logged rather than thrown.
     */
    public static void sendIntent(Context context, Intent intentMail, String caption, String mailAddress, String subject) {
        try {
            if (intentMail != null) {
                // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
                // one-element array.
                intentMail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                        mailAddress
                });

                intentMail.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                intentMail.putExtra(android.content.Intent.EXTRA_TEXT, caption);
                L.i("start Intent " + intentMail.toString());
                context.startActivity(Intent.createChooser(intentMail, "send " + caption + " ..."));
            }
        } catch (ActivityNotFoundException ex) {
            L.e("doStartExport", ex.getMessage());
        }
    }

    /**
     * Builds the zip first, then points an ACTION_SEND intent at it; the intent is null only when
     * the returned path is null.
     */
    public static Intent createShareIntent(final Context context, final String dbName, final int dbVersion) {
        Intent share = null;
        String sendFilePath = copyPrivateDbToPublicAccessibleFile(context, dbName, dbVersion);
        if (sendFilePath != null) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("application/zip");
            File sendFile = new File(sendFilePath);
            Uri uri = Uri.fromFile(sendFile);
            share.putExtra(Intent.EXTRA_STREAM, uri);
        }
        return share;
    }

    /**
     * Returns the zip path, which is computed before any copying starts, so the path comes back
     * even when an IOException stopped the work part way; that exception is only logged.
     */
    public static String copyPrivateDbToPublicAccessibleFile(final Context context, final String dbName, final int dbVersion) {
        L.d("start ZIP creation");
        long milliseconds = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd_HHmmss", Locale.getDefault());
        //create share files in the external storage directory
        final String shareTempDir = Environment.getExternalStorageDirectory() + File.separator + SHARE_FILE_PREFIX + df.format(System.currentTimeMillis()) + File.separator;
        // With a stamp in yyyy.MM.dd_HHmmss form, the folder is <external>/shareCommon<stamp>/
        // with shared_prefs and files subfolders; the extra separator produces a doubled slash in
        // these paths.
        final String shareTempPrefsDir = shareTempDir + File.separator + "shared_prefs" + File.separator;
        final String shareTempFilesDir = shareTempDir + File.separator + "files" + File.separator;

        // Both subfolders must exist before copying, because the copies below write straight into
        // them.
        new File(shareTempFilesDir).mkdirs();
        new File(shareTempPrefsDir).mkdirs();

        // The ./../ step climbs out of the share folder, so the zip lands directly in external
        // storage beside it as Wear<stamp>.zip; since that name lacks the share prefix,
        // cleanOldShareDir leaves the zip in place.
        final String zipFileName = shareTempDir + "./../Wear" + df.format(System.currentTimeMillis()) + ".zip";
        try {
            final List<String> allFiles2Send = new ArrayList<String>();
            if (dbName != null) {
                final File fromDB = context.getDatabasePath(dbName);
                // The copy's name gets the version and stamp inserted before .db, for example
                // app.db with version 3 becomes appv3.<stamp>.db.
                final File toDB = new File(shareTempDir + dbName.replace(".db", "v" + dbVersion + "." + df.format(System.currentTimeMillis()) + ".db"));
                FileHelper.copyFile(fromDB, toDB);
                allFiles2Send.add(toDB.getAbsolutePath());
            }

            File logFile = L.getLogFile();
            if (logFile != null) {
                File toLogFileTmp = new File(shareTempDir + "temp." + logFile.getName());
                File toLogFile = new File(shareTempDir + logFile.getName());

                // The log is not copied whole: cutLogFile writes at most LINES_TO_WRITE non-empty
                // lines into the copy in the share folder.
                cutLogFile(logFile, toLogFile);
                toLogFileTmp.delete();
                allFiles2Send.add(toLogFile.getAbsolutePath());
            }

            File[] filesIn = context.getFilesDir().listFiles();
            for (File fileJson : filesIn) {
                if (!fileJson.getName().startsWith("DATA_")) {
                    // Only plain names pass: no underscore, no dot, not a directory and not ending
                    // in history. For example settings is copied as files/settings.json, while
                    // DATA_x, cache.tmp and userhistory are skipped.
                    if (!fileJson.getName().contains("_") && !fileJson.isDirectory() && !fileJson.getName().endsWith("history") && !fileJson.getName().contains(".")) {
                        File jsonTo = new File(shareTempFilesDir + fileJson.getName() + ".json");
                        FileHelper.copyFile(fileJson, jsonTo);
                        allFiles2Send.add(jsonTo.getAbsolutePath());
                    }
                }
            }

            // Wear info files are copied flat into the share folder root, not into a subfolder;
            // the existence check avoids listing a missing folder.
            File filesWear = new File(getWearInfoDir(context));
            if (filesWear.exists()) {
                File[] filesWearIn = filesWear.listFiles();
                for (File fileZip : filesWearIn) {
                    File xmlTo = new File(shareTempDir + fileZip.getName());
                    FileHelper.copyFile(fileZip, xmlTo);
                    allFiles2Send.add(xmlTo.getAbsolutePath());
                }
            }

            // shared_prefs sits beside the files directory in the app data folder, so it is
            // reached through the parent; listFiles gives null when the folder is absent, and the
            // check below handles that.
            File[] filesPrefsIn = new File(context.getFilesDir(), "../shared_prefs").listFiles();
            if (filesPrefsIn != null) {
                for (File fileXML : filesPrefsIn) {
                    File xmlTo = new File(shareTempPrefsDir + fileXML.getName());
                    FileHelper.copyFile(fileXML, xmlTo);
                    allFiles2Send.add(xmlTo.getAbsolutePath());
                }
            }
            // All copied files go into one zip, and the collected absolute paths are the only
            // input CompressHelper receives.
            CompressHelper.zip(allFiles2Send, zipFileName);

            L.d(String.format("created %s in %.2f s", zipFileName, (System.currentTimeMillis() - milliseconds) / 1000.0));
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
        }
        return zipFileName;
    }

    /**
     * Reads the source through ReverseLineReader as UTF-8 and opens destFile in append mode, so
     * any existing content in the destination is kept. It stops after LINES_TO_WRITE non-empty
     * lines or at the reader's end, and any exception is logged while the method returns quietly.
     */
    public static void cutLogFile(File sourceFile, File destFile) {
        try {
            final ReverseLineReader br = new ReverseLineReader(sourceFile, "UTF-8");
            String sLineRev;
            FileWriter sGpxWriterRev = new FileWriter(destFile, true);
            BufferedWriter sOutRev = new BufferedWriter(sGpxWriterRev);
            int written = 0;
            while ((sLineRev = br.readLine()) != null && written < LINES_TO_WRITE) {
                if (!sLineRev.equals("") && sOutRev != null && sLineRev != null) {
                    written = written + 1;
                    sOutRev.write(sLineRev + "\n");
                }
            }
            sOutRev.flush();
            sOutRev.close();
            sGpxWriterRev.close();
        } catch (Exception ex) {
            L.e(ex.getMessage());
        }

    }

    /**
     * Deletes depth first: children go before their parent, because File.delete fails on a
     * non-empty directory. Each deletion is logged, unlike in deleteRecursive.
     */
    private static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);
        L.d("delete " + (fileOrDirectory.isDirectory() ? "dir" : "file") + ":" + fileOrDirectory.getAbsoluteFile());
        fileOrDirectory.delete();

    }

    /**
     * Scans only the top level of external storage for entries starting with SHARE_FILE_PREFIX and
     * deletes each one recursively; if listFiles returns null, nothing is deleted.
     */
    public static void cleanOldShareDir() {
        FilenameFilter fileNameFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(SHARE_FILE_PREFIX);
            }
        };
        File[] oldShareDirs = Environment.getExternalStorageDirectory().listFiles(fileNameFilter);
        if (oldShareDirs != null) {
            for (File file : oldShareDirs) {
                DeleteRecursive(file);
            }
        }

    }

    /**
     * Makes a single read call into a buffer sized to the file length, then logs and returns the
     * Base64 text. On a missing file or a read error it returns null, unlike the String overload,
     * which returns an empty string.
     */
    public static String encodeFileToBase64Binary(File file) {
        String encodedfile = null;
        try {
            FileInputStream fileInputStreamReader = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            fileInputStreamReader.read(bytes);
            encodedfile = new String(Base64.encodeBase64(bytes));
            L.d(encodedfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedfile;
    }

    /**
     * Goes through loadFile, which insists on reading every byte; any IOException leaves the
     * result as an empty string.
     */
    public static String encodeFileToBase64Binary(String fileName) {

        String encodedString = "";
        File file = new File(fileName);
        try {
            byte[] encoded = Base64.encodeBase64(loadFile(file));
            encodedString = new String(encoded);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedString;
    }

    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();

        byte[] bytes;

        bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than requested, so the loop keeps filling from offset until
        // the buffer is full or read returns -1 at end of stream.
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Stopping short means the stream ended before the buffer was filled; this is reported as
        // an IOException rather than returning a partly filled array.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        is.close();
        return bytes;
    }

    /**
     * The path always ends with a slash, as in <filesDir>/wear/, so callers can append file names
     * directly.
     */
    public static String getWearInfoDir(Context context) {
        File storage = context.getFilesDir();
        return storage.getAbsolutePath() + "/wear/";
    }

    /**
     * Public counterpart of DeleteRecursive without the logging; it deletes in the same
     * children-first order.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Removes the wear info folder itself along with its contents, so the folder named by
     * getWearInfoDir no longer exists afterwards.
     */
    public static void deleteOldWearInfo(Context context) {
        BackupCommonHelper.deleteRecursive(new File(BackupCommonHelper.getWearInfoDir(context)));
    }
}

/*
 * Collects diagnostic files into a zip on external storage and builds ACTION_SEND intents to share
 * them. copyPrivateDbToPublicAccessibleFile copies the database (when named), a trimmed log,
 * selected data files, the wear info directory and the shared preferences into a timestamped
 * "shareCommon" staging folder, then zips the copies into an archive beside that folder.
 * createShareIntent wraps that archive, and sendIntent adds mail fields and opens a chooser.
 * cleanOldShareDir removes the staging folders, and deleteOldWearInfo clears the wear info
 * directory. Two overloads Base64-encode a file's bytes.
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

public class BackupCommonHelper
{
    /**
     * Returns null for a null file; otherwise returns a zip-typed ACTION_SEND intent whose stream
     * extra is a file URI of the given file.
     */
    public static Intent createShareIntentFromFile(File file)
    {
        Intent result = null;

        if(file != null)
        {
            result = new Intent(android.content.Intent.ACTION_SEND);
            result.setType("application/zip");
            result.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        }
        return result;
    }

    /**
     * Prefix of each staging folder at the external storage root. cleanOldShareDir deletes entries
     * by this prefix, so the zip archive, whose name starts with "Wear", is not matched.
     */
    private static final String SHARE_FILE_PREFIX = "shareCommon";
    /**
     * Upper bound on the number of non-empty log lines that cutLogFile copies.
     */
    private static final int LINES_TO_WRITE = 800;

    /**
     * Does nothing for a null intent. The address is wrapped in a one-element array because
     * EXTRA_EMAIL takes a String array. An ActivityNotFoundException is logged, not rethrown.
     */
    public static void sendIntent(Context context, Intent emailIntent, String operationComment, String emailAddress, String title)
    {
        if (emailIntent != null)
        {
            try
            {
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                emailIntent.putExtra(Intent.EXTRA_TEXT, operationComment);
                L.c("start Intent " + emailIntent.toString());
                context.startActivity(Intent.createChooser(emailIntent, "send " + operationComment + " ..."));
            }
            catch (ActivityNotFoundException ex)
            {
                L.e("doStartExport", ex.getMessage());
            }
        }
    }


    /**
     * Always runs the full zip creation first, then builds the intent with the same type and
     * stream extra as createShareIntentFromFile, but only when a path comes back.
     */
    public static Intent createShareIntent(Context context, String dbname, int newVersion)
    {
        Intent result = null;
        String uri = copyPrivateDbToPublicAccessibleFile(context, dbname, newVersion);

        if(uri != null)
        {
            result = new Intent(android.content.Intent.ACTION_SEND);
            result.setType("application/zip");
            result.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(uri)));
        }
        return result;
    }


    /**
     * creates a zip file from the DB, the log, the data files, the wear info and the settings files
     */
    public static String copyPrivateDbToPublicAccessibleFile(Context context, String dbname, int newVersion)
    {
        L.b("start ZIP creation");
        long startTime = System.currentTimeMillis();
        // copy db. store timestamp and version to name
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd_HHmmss", Locale.getDefault());

        // With timestamp <ts>, the folder is "<external>/shareCommon<ts>/". The settings and files
        // subfolders are created beneath it up front so that later copies have a destination.
        String folder = Environment.getExternalStorageDirectory() + File.separator + SHARE_FILE_PREFIX + formatter.format(System.currentTimeMillis()) + File.separator;
        String settingsFolder = folder + File.separator + "shared_prefs" + File.separator;
        String filesFolder = folder + File.separator + "files" + File.separator;

        new File(filesFolder).mkdirs(); // ensure there is a place where to place things
        new File(settingsFolder).mkdirs(); // ensure there is a place where to place things

        // folder already ends with a separator, so "./../" climbs back out of it: the archive
        // resolves to "<external>/Wear<ts>.zip", beside the staging folder rather than inside it.
        String archivFileName = folder + "./../Wear" + formatter.format(System.currentTimeMillis()) + ".zip";

        try
        {
            List<String> filesToZip = new ArrayList<>();

            // share db
            if (dbname != null)
            {
                // The copy name inserts the version and timestamp before the extension: "app.db"
                // with version 3 becomes "appv3.<ts>.db". replace acts on every ".db" occurrence
                // in the name.
                File dbSrc = context.getDatabasePath(dbname);
                File dbDest = new File(folder + dbname.replace(".db", "v" + newVersion + "." + formatter.format(System.currentTimeMillis()) + ".db"));

                FileHelper.copyFile(dbSrc, dbDest);
                filesToZip.add(dbDest.getAbsolutePath());
            }

            // share logs
            File logFile = L.b();
            // The log is not copied whole; cutLogFile writes only part of it, under the log's own
            // file name in the staging root.
            if (logFile != null)
            {
                File logFileTemp = new File(folder + "temp." + logFile.getName());
                File logFileTarget = new File(folder + logFile.getName());
                cutLogFile(logFile, logFileTarget);
                logFileTemp.delete();

                filesToZip.add(logFileTarget.getAbsolutePath());
            }

            // share files
            for (File f : context.getFilesDir().listFiles())
            {
                // A top-level entry is shared only if it is a plain file whose name has no
                // underscore or dot and does not end in "history"; it is then stored as
                // files/<name>.json. For example, "vehicles" becomes "vehicles.json", while
                // "DATA_1", "notes.txt" and "triphistory" are skipped.
                if (f.getName().startsWith("DATA_") || f.getName().contains("_")
                        || f.isDirectory() || f.getName().endsWith("history")
                        || f.getName().contains("."))
                {
                    // filter differnt files
                }
                else
                {
                    // share as json files
                    File destFile = new File(filesFolder + f.getName() + ".json");
                    FileHelper.copyFile(f, destFile);
                    filesToZip.add(destFile.getAbsolutePath());
                }
            }

            // share Wear Info
            File wearDir = new File(getWearInfoDir(context));
            // The whole step is skipped when the wear directory does not exist; otherwise its
            // direct children are copied flat into the staging root.
            if(wearDir.exists()){
                for(File f : wearDir.listFiles()){
                    File destFile = new File(folder + f.getName());
                    FileHelper.copyFile(f, destFile);
                    filesToZip.add(destFile.getAbsolutePath());
                }
            }

            // share settings files
            File settings = new File(context.getFilesDir(), "../shared_prefs");

            // The preferences directory is reached as a sibling of the files directory. listFiles
            // returns null when it cannot be listed, and the check then skips the step.
            File[] setFile = settings.listFiles();
            if(setFile != null){
                for(File f : setFile){
                    File destFile = new File(settingsFolder + f.getName());
                    FileHelper.copyFile(f, destFile);
                    filesToZip.add(destFile.getAbsolutePath());
                }
            }

            // packaging all files to zip
            CompressHelper.zip(filesToZip, archivFileName);
            // Timing covers the whole method from its start, logged in seconds with two decimals;
            // for example, 1534 ms logs as "1.53 s".
            long endTime = System.currentTimeMillis();
            L.b(String.format("created %s in %.2f s", archivFileName, (endTime - startTime) / 1000.));
        }
        catch (IOException e)
        {
            // An IOException from any copy or from the zip step stops the remaining steps but is
            // only logged, and the archive path is still returned.
            Log.e("IOException", e.getMessage());
        }
        return archivFileName;
    }

    /**
     * Opens destFile for appending rather than truncating, so any existing content is kept. Blank
     * lines are skipped and do not count toward LINES_TO_WRITE. Lines are written in the order the
     * ReverseLineReader returns them, each followed by "\n". Any exception, including a failure to
     * open either file, is logged and swallowed.
     */
    public static void cutLogFile(File souceFile, File destFile)
    {

        // write at most LINES_TO_WRITE non-empty lines, read from the end of the source
        int lineCounter = 0;
        try
        {
            ReverseLineReader reader = new ReverseLineReader(souceFile, "UTF-8");
            FileWriter fileWriterFile = new FileWriter(destFile, true);
            BufferedWriter bufferedWriterFile = new BufferedWriter(fileWriterFile);
            String line;
            while ((line = reader.readLine()) != null && lineCounter < LINES_TO_WRITE)
            {
                if (!line.equals("") && bufferedWriterFile != null && line != null)
                {
                    lineCounter++;
                    bufferedWriterFile.write(line + "\n");
                }
            }
            bufferedWriterFile.flush();
            bufferedWriterFile.close();
            fileWriterFile.close();
        }
        catch (Exception e)
        {
            L.e(e.getMessage());
        }
    }

    /**
     * removes a file or a directory with all its content, logging each deletion
     */
    private static void DeleteRecursive(File file)
    {
        // Children are removed before the directory itself, because File.delete fails on a
        // non-empty directory.
        if (file.isDirectory())
        {
            for (File child : file.listFiles())
            {
                DeleteRecursive(child);
            }
        }
        // The log line is written before the delete is attempted, so it does not show whether the
        // deletion succeeded.
        L.b("delete " + (file.isDirectory() ? "dir" : "file") + ":" + file.getAbsoluteFile());
        file.delete();
    }

    /**
     * Deletes every entry at the external storage root whose name starts with SHARE_FILE_PREFIX,
     * which covers the staging folders from earlier runs; the generated "Wear" zip archives stay
     * in place.
     */
    public static void cleanOldShareDir()
    {
        File rootDir = Environment.getExternalStorageDirectory();
        FilenameFilter filter = new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String filename)
            {
                return filename.startsWith(SHARE_FILE_PREFIX);
            }
        };
        // listFiles returns null when the root cannot be read, hence the null check.
        File[] oldShareDirs = rootDir.listFiles(filter);
        if(oldShareDirs != null)
        {
            for(File file : oldShareDirs)
            {
                DeleteRecursive(file);
            }
        }
    }
    /**
     * Reads the file with a single read call into a buffer sized from file.length(),
     * Base64-encodes it and also writes the encoded text to the log. Returns null if the file
     * cannot be opened or read.
     */
    public static String encodeFileToBase64Binary(File file)
    {
        String encodedfile = null;
        try
        {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fileInputStream.read(buffer);

            encodedfile = new String(Base64.encodeBase64(buffer));
            L.b(encodedfile);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return encodedfile;
    }

    /**
     * Unlike the File overload, this returns an empty string rather than null on IOException, and
     * it reads through loadFile, which keeps reading until the buffer is full.
     */
    public static String encodeFileToBase64Binary(String fileName)
    {
        File inputFile = new File(fileName);
        String result = "";
        try
        {
            result = new String(Base64.encodeBase64(loadFile(inputFile)));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sizes the array from file.length() cast to int and reads until the array is full or the
     * stream ends; if the stream ends early, it throws an IOException naming the file.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        byte[] bytes = new byte[(int)length];

        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }

        is.close();
        return bytes;
    }

    /**
     * Path of the "wear" folder inside the app's files directory, with a trailing slash. The zip
     * step and deleteOldWearInfo both use it.
     */
    public static String getWearInfoDir(Context context){
        return context.getFilesDir().getAbsolutePath() + "/wear/";
    }

    /**
     * Same depth-first deletion as DeleteRecursive, children before parent, but without logging.
     */
    public static void deleteRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Removes the wear info directory itself along with everything in it.
     */
    public static void deleteOldWearInfo(Context context){
        File oldLogs = new File(getWearInfoDir(context));
        deleteRecursive(oldLogs);
    }
}

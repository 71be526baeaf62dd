/*
 * Persists objects as JSON files in the app's private internal storage, one file per class, named
 * after the class's simple name plus ".json". storeData serializes an object with a Gson instance
 * created on first use and writes the text to that file. getData reads the file for the requested
 * class back and deserializes it, returning null when there is nothing to read. A single
 * process-wide instance holds the Context used to open the files.
 */
package de.torvatec.android.mcv.wear.storage;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ObjectDatabase {

    /**
     * Set by the first getInstance call. The Context passed then is used for all later file
     * access, and contexts passed to later calls are ignored.
     */
    private static ObjectDatabase sInstance;
    private final Context mContext;
    private Gson gson;

    /**
     * Gets the instance.
     */
    public static ObjectDatabase getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new ObjectDatabase(context);
        }
        return sInstance;
    }

    private ObjectDatabase(Context context) {
        mContext = context;
    }

    /**
     * obj must not be null, because its class is read first. The file name uses only the simple
     * class name, so two classes named Settings in different packages write to the same
     * Settings.json.
     */
    public void storeData(Object obj) {
        if (gson == null) {
            gson = new Gson();
        }

        long time = System.currentTimeMillis();
        String dataType = obj.getClass().getSimpleName() + ".json";
        String strData = gson.toJson(obj);
        L.d("parse " + (System.currentTimeMillis() - time) + "ms " + dataType + " S-hash:" + strData.hashCode() + " O-Hash:" + obj.hashCode());

        time = System.currentTimeMillis();
        if (writeFileToInternalStorage(obj.getClass().getSimpleName() + ".json", strData)) {
            L.d("save " + (System.currentTimeMillis() - time ) + "ms");
        } else {
            L.e("save " + (System.currentTimeMillis() - time ) + "ms");
        }
    }

    /**
     * Returns the parsed object, or null when the file is missing, unreadable or empty. The caller
     * casts the result to cl.
     */
    public Object getData(Class cl) {
        if (gson == null) {
            gson = new Gson();
        }
        long time = System.currentTimeMillis();
        String strData = readFileFromInternalStorage(cl.getSimpleName() + ".json");
        L.d("read " + (System.currentTimeMillis() - time) + " ms");

        time = System.currentTimeMillis();
        Object obj = null;
        // An empty result means there was no content: readFileFromInternalStorage returns an empty
        // buffer when opening or reading fails.
        if (!strData.equals("")) {
            obj = gson.fromJson(strData, cl);
            L.d("parse " + (System.currentTimeMillis() - time ) + "ms S-hash:" + strData.hashCode() + " O-Hash:" + obj.hashCode());
        }

        return obj;
    }

    /**
     * Writes data to file.
     *
     * @param filename name of file to write to
     * @param data string of data to write to file
     *
     * @return true on success, false otherwise
     */
    private boolean writeFileToInternalStorage(String filename, String data) {
        boolean isWritten = true;
        BufferedWriter writer = null;

        try {
            // MODE_PRIVATE replaces any existing file of that name instead of appending to it, so
            // each store overwrites the previous one.
            final OutputStreamWriter outputStreamWriter =
                    new OutputStreamWriter(
                            mContext.openFileOutput(filename,
                                    Context.MODE_PRIVATE));
            writer = new BufferedWriter(outputStreamWriter);
            writer.write(data);
        } catch (final Exception e) {
            isWritten = false;
            L.e(e);
        } finally {
            // Closing the BufferedWriter flushes its buffer into the file. A failure during close
            // is only logged and does not change the returned result.
            if (writer != null) {
                try {
                    writer.close();
                } catch (final IOException e) {
                    L.e(e);
                }
            }
        }

        return isWritten;
    }

    /**
     * Reads data from file.
     *
     * @param filename name of file to read from
     *
     * @return file content as string
     */
    private String readFileFromInternalStorage(String filename) {
        final StringBuilder buffer = new StringBuilder();
        BufferedReader reader = null;

        try {
            final InputStream inputStream = mContext.openFileInput(filename);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // Lines are appended without their line breaks. Gson's default output is a single
            // line, so JSON written by storeData reads back unchanged.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (final IOException ioe) {
            // A missing file surfaces here as an IOException and is logged only as a warning,
            // leaving the buffer empty.
            L.w(ioe.getMessage() + " " + filename);
        } catch (final Exception e) {
            L.e(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    L.e(e);
                }
            }
        }

        return buffer.toString();
    }
}

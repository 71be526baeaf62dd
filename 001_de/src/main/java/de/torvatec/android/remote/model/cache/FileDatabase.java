/*
 * Stores app data as private files in internal storage, one file per key, plus PNG vehicle images
 * under a prefixed name. createOrUpdateData writes text as the data, a tab and the write time in
 * milliseconds, and getData returns only the part before the first tab. Notifications are stored
 * one per line instead. Every write replaces the whole file, and failures are logged rather than
 * thrown, so a missing file reads as empty.
 */
package de.torvatec.android.remote.model.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

class FileDatabase {
  @SuppressLint("ParserError")
  private static final String mFileSeperator = "\t";
  private static final String mLineSeperator = System.getProperty("line.separator");

  private static final String IMG_PREPOSITION = "img";

  private static final String DATATYPE_NOTIFICATION = "notification";

  private final Context mContext;

  public FileDatabase(final Context context) {
    this.mContext = context;
  }

  /**
   * A null id is dropped because the id becomes the file name; the appended time is discarded by
   * getData.
   */
  void createOrUpdateData(String id, String jsonData) {
    if(id == null) {
      return;
    }
    String insertString = jsonData + mFileSeperator + System.currentTimeMillis();
    writeFileToInternalStorage(id, insertString);
  }

  /**
   * Splits the file on tabs and returns the first piece, so stored text must not contain a tab.
   * Example: "{...}\t123\n" yields "{...}". An entry written with empty data still holds the tab
   * and time, so it yields "" rather than null; null comes only for a missing or empty file.
   */
  String getData(String datatype) {
    String data = readFileFromInternalStorage(datatype);

    if((data == null) || data.equals("")) {
      return null;
    } else {
      String[] arrays = data.split(mFileSeperator);
      try {
        @SuppressWarnings("unused")
        int dateSended = arrays.length;
      } catch (NumberFormatException nfe) {
        throw new RuntimeException("Error parsing number from the file system");
      }
      return arrays[0];
    }
  }

  /**
   * Each item is followed by a line separator and the file write adds one more, so items must not
   * contain line breaks.
   */
  void insertOrUpdateNotifications(List<String> jsonpois) {

    StringBuilder jsonString = new StringBuilder();

    for(String j : jsonpois) {
      jsonString.append(j);
      jsonString.append(mLineSeperator);
    }

    writeFileToInternalStorage(DATATYPE_NOTIFICATION, jsonString.toString());
  }

  /**
   * A missing file reads as "" and gives an empty list. Example: "a\nb\n\n" splits into ["a", "b"]
   * because split drops trailing empty strings.
   */
  List<String> getNotifications() {

    String notifications = readFileFromInternalStorage(DATATYPE_NOTIFICATION);
    L.i("DB " + notifications);
    String[] arrays = notifications.equals("") ? new String[0] : notifications.split(mLineSeperator);
    List<String> jsonPois = new ArrayList<String>();

    for(int i = 0; i < arrays.length; i++) {
      jsonPois.add(arrays[i]);
    }
    return jsonPois;
  }

  /**
   * MODE_PRIVATE replaces any existing file of that name; a line separator is always appended to
   * the data.
   */
  private void writeFileToInternalStorage(String datatype, String data) {
    String s = data + mLineSeperator;
    BufferedWriter fos = null;
    try {
      fos =
          new BufferedWriter(new OutputStreamWriter(mContext.openFileOutput(datatype,
              Context.MODE_PRIVATE)));
      fos.write(s);
    } catch (Exception e) {
      L.e(e);
    } finally {
      if(fos != null)
        try {
          fos.close();
        } catch (IOException e) {
          L.e(e);
        }
    }

  }

  /**
   * Adds a line separator after every line read, including the last. A missing file throws an
   * IOException that is logged at info level, and whatever was read so far is returned, "" for a
   * missing file.
   */
  private String readFileFromInternalStorage(String datatype) {
    StringBuffer input = new StringBuffer();
    BufferedReader reader = null;
    try {
      String line = null;
      reader = new BufferedReader(new InputStreamReader(mContext.openFileInput(datatype)));

      while((line = reader.readLine()) != null) {
        input.append(line + mLineSeperator);
      }
    } catch (IOException e1) {
      L.i(e1.getMessage() + " " + datatype);
    } catch (Exception e) {
      L.e(e);
    } finally {
      if(reader != null)
        try {
          reader.close();
        } catch (IOException e) {
          L.e(e);
        }
    }
    return input.toString();
  }

  void createOrUpdateBitmap(Bitmap saveImg, String vin) {
    try {
      FileOutputStream fos = mContext.openFileOutput(getBitmapFileName(vin), Context.MODE_PRIVATE);

      // PNG is lossless, so the quality value 100 does not change the output.
      saveImg.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      fos.close();
    } catch (Exception e) {
      L.e(e);
    }
  }

  /**
   * Uses the same file name as createOrUpdateBitmap; decodeFile returns null when the file is
   * missing or cannot be decoded.
   */
  Bitmap getBitmap(String vin) {
    String fullFileName = new File(mContext.getFilesDir(), getBitmapFileName(vin)).getAbsolutePath();
    Bitmap bitmap = BitmapFactory.decodeFile(fullFileName);
    return bitmap;
  }

  private String getBitmapFileName(String vin) {
    // Example: VIN "W1" maps to the file "imgW1".
    return IMG_PREPOSITION + vin;
  }

  void write(String id, String jsonData) {
    createOrUpdateData(id, jsonData);
  }

  String read(String datatype) {
    return getData(datatype);
  }

  void writeBitmap(Bitmap saveImg, String vin) {
    createOrUpdateBitmap(saveImg, vin);
  }

  Bitmap readBitmap(String vin) {
    return getBitmap(vin);
  }

  void deleteVehicleImages(VehicleList list) {
    if(list != null && list.getVehicleList() != null) {
      for(Vehicle v : list.getVehicleList()) {
        mContext.deleteFile(getBitmapFileName(v.getVin()));
      }
    }
  }

  void resetStatisticData() {
  }

  /**
   * Known keys are overwritten with empty data rather than deleted, so getData then returns "" and
   * DataManager treats them as absent. Each listed vehicle's history entry is emptied and its
   * image deleted.
   */
  void resetFileDataBase(VehicleList list) {
    createOrUpdateData(DataManager.POI, "");
    writeFileToInternalStorage(DATATYPE_NOTIFICATION, "");
    createOrUpdateData(DataManager.CHARGING_PROFILE, "");
    createOrUpdateData(DataManager.EFFICIENCY_DATA, "");
    createOrUpdateData(DataManager.RANGESPIDER, "");
    createOrUpdateData(DataManager.USER_PROFILE, "");
    createOrUpdateData(DataManager.VEHICLE, "");
    createOrUpdateData(DataManager.VEHICLE_STATUS, "");
    createOrUpdateData(DataManager.AVAILABLE_SERVICES, "");
    createOrUpdateData(DataManager.VEHICLE_LIST, "");
    if(list != null) {
      for(Vehicle v : list.getVehicleList()) {
        String vin = v.getVin();
        createOrUpdateData(DataManager.getHistoryFileName(vin), "");
        boolean success = mContext.deleteFile(getBitmapFileName(vin));
        L.d("reset file database", "Deleting file " + getBitmapFileName(vin) + " success:" + success);
      }
    }
  }

}

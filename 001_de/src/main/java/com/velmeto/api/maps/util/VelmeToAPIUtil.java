/*
 * Static helpers that select and adapt to the map backend. They read which map API the app
 * manifest declares, resolve class names through VelmeToAPIManager, read a stream into a string,
 * and shift zoom levels when the active backend type is 1.
 */
package com.velmeto.api.maps.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class VelmeToAPIUtil {

    public static int getVelmeToAPIType(Context context) {
        // Returns 100 when no name from Constants.MAP_APIS is a metadata key or when the package
        // lookup fails. Otherwise the index of the first matching name wins; for example, if
        // MAP_APIS has three names and only the second is present, the result is 1.
        int apiType = 100;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            for (int i = 0; i < Constants.MAP_APIS.length; i++) {
                String apiName = Constants.MAP_APIS[i];
                if (appInfo.metaData != null && appInfo.metaData.containsKey(apiName)) {
                    apiType = i;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apiType;
    }

    public static Class<?> getClassByName(String name) {
        Class<?> cls = null;
        try {
            // Returns null when the mapped full name cannot be loaded, so callers must check the
            // result for null.
            cls = Class.forName(VelmeToAPIManager.INSTANCE.getFullNameByClassName(name));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    public static String readString(InputStream stream) {
        String response = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // With no charset given, the reader decodes the stream in the platform default
            // charset.
            reader = new BufferedReader(new InputStreamReader(stream));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                // readLine strips line terminators and nothing is put back between lines, so
                // "a\nb" comes back as "ab".
                builder.append(tempString);
            }
            response = builder.toString();
        } catch (IOException ex) {
            // A read failure yields null.
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the stream the caller passed in.
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return response;
    }

    public static float getNormalizedZoom(float zoomLevel) {
        boolean isAutoNavi = VelmeToAPIManager.INSTANCE
                .getVelmeToAPIType() == 1;
        // When type 1 is active, zoom is shifted down by one, so 15 becomes 14.
        // getDeNormalizedZoom adds the one back, so applying both in turn gives back the original
        // value.
        return isAutoNavi ? zoomLevel - 1 : zoomLevel;
    }

    public static float getDeNormalizedZoom(float zoomLevel) {
        boolean isAutoNavi = VelmeToAPIManager.INSTANCE
                .getVelmeToAPIType() == 1;
        return isAutoNavi ? zoomLevel + 1 : zoomLevel;
    }
}

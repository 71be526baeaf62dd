/*
 * Sends log lines to Android's log and, when file logging is on, appends them with a timestamp and
 * a priority letter to a file in the app's files folder. Every logging overload ends in write,
 * directly or through another overload. That method applies the debug gate, builds the text and
 * then writes to both outputs. The settings are static fields shared by all callers. init, or
 * setLogToFileEnabled with a non-null context, has to run first for any line to reach the file,
 * because the folder is only known once it was taken from a context.
 */
package de.torvatec.android.common.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The apps' log helper: writes to Android's log under one tag and, when enabled, appends each line to a log
 * file in the app's files folder. Callers use the long names (debug, info, ...), the Log-style letters
 * (d, i, w, e, v) and, in the wear app, the one-letter names the product's build left (a = v, b = d, c = debug).
 */
public final class L {

    /**
     * Base tag of every Android log line; write appends the package name after a space once
     * setPackageName has given one.
     */
    public static final String TAG = "MCV";

    /**
     * When false, write drops verbose and debug lines; info, warn and error pass either way.
     */
    private static boolean debug;
    private static boolean logToFile;
    /**
     * Stays null until a non-null context is passed, and while it is null no file is written.
     */
    private static File logDir;
    private static String logFileName = "iRemote.log";
    private static String packageName;

    private L() {
    }

    /**
     * One flag drives both the debug gate and file logging: init(true, context) turns on verbose
     * and debug output and the file together, and init(false, context) turns both off but still
     * records the files folder.
     */
    public static void init(boolean debugEnabled, Context context) {
        debug = debugEnabled;
        setLogToFileEnabled(debugEnabled, context);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    /**
     * A null context leaves the folder from an earlier call in place, so file logging can be
     * toggled without one.
     */
    public static void setLogToFileEnabled(boolean enabled, Context context) {
        logToFile = enabled;
        if (context != null) {
            logDir = context.getFilesDir();
        }
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    /**
     * Takes effect on the next line written, because the file is resolved again for each line.
     */
    public static void changeLogFileName(String name) {
        logFileName = name;
    }

    public static File getLogFile() {
        return logDir == null ? null : new File(logDir, logFileName);
    }

    public static File b() {
        return getLogFile();
    }

    // verbose
    public static void v(String msg) { write(Log.VERBOSE, null, msg, null); }
    public static void v(String tag, String msg) { write(Log.VERBOSE, tag, msg, null); }
    public static void verbose(String msg) { v(msg); }
    public static void a(String msg) { v(msg); }
    public static void a(String tag, String msg) { v(tag, msg); }
    public static void a(Throwable t) { write(Log.VERBOSE, null, null, t); }

    // debug
    public static void d(String msg) { write(Log.DEBUG, null, msg, null); }
    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void d(Throwable t) { write(Log.DEBUG, null, null, t); }
    public static void debug(String msg) { d(msg); }
    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void debug(Throwable t) { d(t); }
    public static void log(String msg) { d(msg); }
    public static void log(String tag, String msg) { d(tag, msg); }
    public static void log(Throwable t) { d(t); }
    public static void logMessage(String msg) { d(msg); }
    public static void logWithTag(String tag, String msg) { d(tag, msg); }
    public static void b(String msg) { d(msg); }
    public static void b(String tag, String msg) { d(tag, msg); }
    public static void b(Throwable t) { d(t); }
    public static void c(String msg) { d(msg); }
    public static void c(String tag, String msg) { d(tag, msg); }

    // info
    public static void i(String msg) { write(Log.INFO, null, msg, null); }
    public static void i(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void info(String msg) { i(msg); }
    public static void info(String tag, String msg) { i(tag, msg); }

    // warn
    public static void w(String msg) { write(Log.WARN, null, msg, null); }
    public static void w(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void w(Throwable t) { write(Log.WARN, null, null, t); }
    public static void warn(String msg) { w(msg); }
    public static void warn(String tag, String msg) { w(tag, msg); }

    // error
    public static void e(String msg) { write(Log.ERROR, null, msg, null); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void e(Throwable t) { write(Log.ERROR, null, null, t); }
    public static void e(String msg, Throwable t) { write(Log.ERROR, null, msg, t); }
    public static void error(String msg) { e(msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void error(Throwable t) { e(t); }
    public static void logException(Throwable t) { e(t); }

    private static void write(int priority, String tag, String msg, Throwable t) {
        // Android's priorities are ordered VERBOSE < DEBUG < INFO, so only the verbose and debug
        // levels are gated here.
        if (priority < Log.INFO && !debug) {
            return;
        }
        // String.valueOf turns a null message into the text null instead of failing.
        String text = tag == null ? String.valueOf(msg) : tag + ": " + msg;
        if (t != null) {
            // With a throwable the text is rebuilt from the message and the stack trace, so any
            // tag is dropped: e("load", t) logs load, a line break and the trace, and e(t) logs
            // the trace alone.
            text = (msg == null ? "" : msg + "\n") + Log.getStackTraceString(t);
        }
        // With packageName set to x, the tag becomes MCV x.
        Log.println(priority, packageName == null ? TAG : TAG + " " + packageName, text);
        File file = logToFile ? getLogFile() : null;
        if (file != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // Opening in append mode for each line keeps the earlier lines, and try-with-resources
            // closes the file right after, so nothing stays open between calls.
            try (FileWriter out = new FileWriter(file, true)) {
                out.write(time + " " + "VDIWE".charAt(Math.max(0, priority - Log.VERBOSE)) + " " + text + "\n");
            } catch (IOException ignored) {
                // the file log is a debugging aid: Android's log above has the line
            }
        }
    }
}

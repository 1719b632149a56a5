/*
 * Logging for the whole app: every public method feeds write with a priority and a tag, and many
 * of the names are aliases for the same priority. init records whether the build is debuggable and
 * remembers the files folder. enableLogFile needs that folder, so it does nothing unless init ran
 * first. Logcat always receives warnings and errors. Lower levels reach logcat only in debug mode,
 * while an enabled log file gets every level with a timestamp. Throwable overloads log the full
 * stack trace at ERROR.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log facade over android.util.Log. Debug output is on in debuggable builds or after
 * enableDebug(); enableLogFile() also appends every line to files/log.txt.
 */
public final class Logger {

    private static final String TAG = "commodity_barcode";
    /**
     * Set by init from FLAG_DEBUGGABLE and forced on by enableDebug; nothing in this class turns
     * it off again.
     */
    private static boolean debug;
    private static File logDir;
    /**
     * Null until enableLogFile; write copies it into a local so one call works with a single
     * value.
     */
    private static File logFile;

    private Logger() {
    }

    public static void init(Context context) {
        // Keeps only the debuggable bit of the application flags; a non-zero result means a
        // debuggable build.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logDir = context.getFilesDir();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        // True when messages below WARN can be recorded somewhere, in logcat through debug mode or
        // in the file.
        return debug || logFile != null;
    }

    public static void enableDebug() {
        debug = true;
    }

    public static void enableLogFile() {
        // Without a prior init, logDir is null and the file stays off.
        if (logDir != null) {
            logFile = new File(logDir, "log.txt");
        }
    }

    private static void write(int priority, String tag, String msg) {
        if (msg == null) {
            // Log.println rejects a null message, so "null" is substituted for both logcat and the
            // file.
            msg = "null";
        }
        // Priorities rise from VERBOSE through DEBUG, INFO and WARN to ERROR, so outside debug
        // mode only warn and error calls reach logcat; info("x") is then left out of logcat but
        // still written to an enabled file.
        if (debug || priority >= Log.WARN) {
            Log.println(priority, tag, msg);
        }
        File file = logFile;
        if (file != null) {
            // A new SimpleDateFormat is made on each call because that class is not thread-safe
            // and these static methods can be called from any thread.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            try {
                // The file is opened in append mode for each line, which keeps earlier lines; a
                // write failure is reported to logcat instead of being thrown.
                FileWriter writer = new FileWriter(file, true);
                writer.write(time + " " + tag + ": " + msg + "\n");
                writer.close();
            } catch (Exception e) {
                Log.w(TAG, "log file: " + e);
            }
        }
    }

    private static String trace(Throwable t) {
        StringWriter out = new StringWriter();
        // printStackTrace includes the cause chain, so the logged text shows every nested
        // exception.
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /**
     * These wrappers only choose a priority and a tag. Forms with a tag argument use that tag and
     * the rest use TAG. d, debug, log and their tagged variants are DEBUG; trace, verbose and
     * logDetail are VERBOSE; info, i and logInfo are INFO; warn and logWarning are WARN; and every
     * error, e, exception and Throwable form is ERROR.
     */
    public static void debug(String msg) { write(Log.DEBUG, TAG, msg); }
    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void log(String msg) { write(Log.DEBUG, TAG, msg); }
    public static void log(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void log(Throwable t) { write(Log.ERROR, TAG, trace(t)); }
    public static void logDebug(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void logTagged(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void printTagged(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void debugWithTag(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void debugTag(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void debugTagged(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void traceWithTag(String tag, String msg) { write(Log.VERBOSE, tag, msg); }
    public static void trace(String msg) { write(Log.VERBOSE, TAG, msg); }
    public static void verbose(String tag, String msg) { write(Log.VERBOSE, tag, msg); }
    public static void logDetail(String msg) { write(Log.VERBOSE, TAG, msg); }
    public static void info(String msg) { write(Log.INFO, TAG, msg); }
    public static void info(String tag, String msg) { write(Log.INFO, tag, msg); }
    public static void i(String msg) { write(Log.INFO, TAG, msg); }
    public static void i(String tag, String msg) { write(Log.INFO, tag, msg); }
    public static void logInfo(String msg) { write(Log.INFO, TAG, msg); }
    public static void warn(String msg) { write(Log.WARN, TAG, msg); }
    public static void warn(String tag, String msg) { write(Log.WARN, tag, msg); }
    public static void logWarning(String msg) { write(Log.WARN, TAG, msg); }
    public static void error(String msg) { write(Log.ERROR, TAG, msg); }
    public static void error(String tag, String msg) { write(Log.ERROR, tag, msg); }
    public static void error(Throwable t) { write(Log.ERROR, TAG, trace(t)); }
    public static void e(String msg) { write(Log.ERROR, TAG, msg); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, msg); }
    public static void e(Throwable t) { write(Log.ERROR, TAG, trace(t)); }
    /**
     * The message and the trace are joined by a newline into one log entry.
     */
    public static void e(String msg, Throwable t) { write(Log.ERROR, TAG, msg + "\n" + trace(t)); }
    public static void logError(String msg) { write(Log.ERROR, TAG, msg); }
    public static void logError(String msg, Throwable t) { write(Log.ERROR, TAG, msg + "\n" + trace(t)); }
    public static void logException(Throwable t) { write(Log.ERROR, TAG, trace(t)); }
    public static void printException(Throwable t) { write(Log.ERROR, TAG, trace(t)); }
    public static void exception(Throwable t) { write(Log.ERROR, TAG, trace(t)); }
}

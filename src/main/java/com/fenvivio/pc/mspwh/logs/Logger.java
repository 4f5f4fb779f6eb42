/*
 * Writes debug lines to Android logcat and to Utils.fileReadWrite, each prefixed with
 * Utils.getDate(). The exception overload turns a stack trace into text and sends it down the same
 * string path.
 */
package com.fenvivio.pc.mspwh.logs;

import android.util.Log;

import com.fenvivio.pc.mspwh.utils.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    public static String TAG = "Proc WareHouse";

    public static void log(final String msg) {
        String message = Utils.getDate() + " " + msg;
        // A failure in either write is caught and printed rather than thrown to the caller.
        try {
            Log.d(TAG, message);
            Utils.fileReadWrite(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void log(final Exception exception) {
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exception.printStackTrace(printWriter);
            String stackTrace = stringWriter.toString();
            Logger.log(stackTrace);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

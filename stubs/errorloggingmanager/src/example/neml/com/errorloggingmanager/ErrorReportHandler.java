// A small stand-in for the maker's error-logging library, which cannot be had here. It has only
// the members the app calls, and it keeps what it is given so it can be read back.
package example.neml.com.errorloggingmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import example.neml.com.errorloggingmanager.models.AppInfo;
import example.neml.com.errorloggingmanager.models.ModelReportIssue;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Saves error reports as lines of the file "error_reports.txt" in the app's files directory, one
 * line per report: time, then the fields of appInfo as it is at save time, then the report's
 * fields, all as tab-separated key=value pairs. saveError has no Context, so the file is the one
 * of the context last given to startService; reports saved before any startService wait in
 * memory and are written at the next startService or getSavedReports.
 * Nothing is uploaded anywhere.
 */
public class ErrorReportHandler {

    private static final String TAG = "ErrorReportHandler";
    private static final String REPORT_FILE = "error_reports.txt";

    /** The app details written with every report; the app updates it in place. */
    public static AppInfo appInfo;

    private static ErrorReportHandler instance;
    private static Context appContext;
    private static final List<String> pendingReports = new ArrayList<String>();

    private ErrorReportHandler() {
    }

    /** Makes info the shared appInfo. The database is not used: reports go to a file. */
    public static synchronized ErrorReportHandler getInstance(SQLiteDatabase database, AppInfo info) {
        if (info != null)
            appInfo = info;
        if (instance == null)
            instance = new ErrorReportHandler();
        return instance;
    }

    /** Remembers where reports are stored and writes any that were waiting. */
    public static synchronized void startService(Context context) {
        if (context == null)
            return;
        Context applicationContext = context.getApplicationContext();
        appContext = applicationContext != null ? applicationContext : context;
        writePending(appContext);
    }

    public static synchronized void saveError(ModelReportIssue report) {
        if (report == null)
            return;
        AppInfo info = appInfo != null ? appInfo : new AppInfo();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        pendingReports.add("time=" + time + "\t" + info + "\t" + report);
        if (appContext != null)
            writePending(appContext);
    }

    /**
     * Every saved report line of context's files directory, oldest first (for tests and
     * inspection). Reports still waiting in memory are written there first.
     */
    public static synchronized List<String> getSavedReports(Context context) {
        List<String> reports = new ArrayList<String>();
        if (context == null)
            return reports;
        writePending(context);
        if (!new File(context.getFilesDir(), REPORT_FILE).exists())
            return reports;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(REPORT_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0)
                    reports.add(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not read " + REPORT_FILE, e);
        } finally {
            close(reader);
        }
        return reports;
    }

    private static void writePending(Context context) {
        if (pendingReports.isEmpty())
            return;
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(context.openFileOutput(REPORT_FILE, Context.MODE_APPEND), "UTF-8");
            for (String line : pendingReports) {
                writer.write(line);
                writer.write('\n');
            }
            writer.flush();
            pendingReports.clear();
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + REPORT_FILE, e);
        } finally {
            close(writer);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e(TAG, "Could not close " + REPORT_FILE, e);
        }
    }
}

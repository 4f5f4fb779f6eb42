/*
 * Static helpers for an Android warehouse app, sharing no state except a lazily filled error-code
 * list and settings read through AppPreferences. They convert timestamps between the display form
 * and the SQLite form, append log lines to per-day files on external storage, and swap packet
 * separators before sending. Other helpers map commodity parameter types to an input widget and
 * rule, classify server error codes, build arrival IDs and image file names, and shrink photos and
 * write GPS EXIF tags into them. Call addLocationProperties after scaleBitmap: scaleBitmap
 * rewrites the file from a decoded bitmap, which carries no EXIF data, so earlier tags would be
 * lost.
 */
package com.fenvivio.pc.mspwh.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseOpenHelper;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelCommodityParamRule;

import example.neml.com.errorloggingmanager.ErrorReportHandler;
import example.neml.com.errorloggingmanager.models.AppInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The lint suppression covers the SimpleDateFormat instances built here without a Locale, so every
 * format and parse uses the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class Utils {

    /**
     * Pattern used for timestamps shown to the user and exchanged as display strings; getDate
     * produces it and getSQLiteDate and getSyncDate convert to and from it.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
    /**
     * Pattern for timestamps stored in SQLite. Its year-first, zero-padded order makes string
     * comparison match time order.
     */
    private static final String SQLITE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Filled on the first isErrorTC call and never cleared afterwards, so every later call only
     * does a lookup.
     */
    private static ArrayList<Integer> commonErrorTypeList = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as in airplane mode, counts as unavailable, as does a network
        // that exists but is not yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getDate() {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        return sdf.format(calendar.getTime());
    }

    /**
     * Parses with DATE_FORMAT and reformats with SQLITE_DATE_FORMAT, so day-month-year becomes
     * year-month-day with the time unchanged. Input not matching the display pattern throws
     * ParseException to the caller.
     */
    public static String getSQLiteDate(String newDate) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date date = sdf.parse(newDate);
        sdf = new SimpleDateFormat(SQLITE_DATE_FORMAT);

        return sdf.format(date);
    }

    public static String getAppVersion(Context context) {

        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The package being queried is this app's own.
        return info.versionName;
    }

    public static void enableAutoTime(Context c) {
        // The value is read and written through Settings.System using the Settings.Global
        // AUTO_TIME key name. It is changed to "1" only when it currently reads exactly "0".
        String flag = android.provider.Settings.System.getString(c.getContentResolver(), android.provider.Settings.Global.AUTO_TIME);
        if (flag.contentEquals("0")) {
            android.provider.Settings.System.putString(c.getContentResolver(), android.provider.Settings.Global.AUTO_TIME, "1");
        }
    }

    /**
     * The reverse of getSQLiteDate: parses the SQLite pattern and reformats as DATE_FORMAT,
     * throwing ParseException on input that does not match.
     */
    public static String getSyncDate(String newDate) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat(SQLITE_DATE_FORMAT);
        Date date = sdf.parse(newDate);
        sdf = new SimpleDateFormat(DATE_FORMAT);

        return sdf.format(date);
    }

    public static void fileReadWrite(String info) {

        // A newline is appended so each call becomes its own line in the log file.
        info += "\n";
        AppPreferences appPreferences = new AppPreferences(PCWarehouseApp.getContext());
        try {
            Date date = new Date();
            // The day string serves both as the folder name and as part of the file name, so one
            // log file exists per calendar day.
            String dateString = new SimpleDateFormat("dd-MM-yyyy").format(date);

            // When external storage is not mounted, the line is silently dropped and nothing is
            // written.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dayDir;
                File appDir = new File(Environment.getExternalStorageDirectory() +
                        File.separator + Constants.LabelValues.APP_NAME);
                if (!appDir.exists()) {
                    // mkdir creates only one level, so the app, logs and day folders must be
                    // created in this order, each parent before its child.
                    appDir.mkdir();
                }
                File logsDir = new File(appDir.getAbsolutePath() + File.separator + Constants.LabelValues.APP_LOGS);
                //assigning Logs folder to AppPreference variable
                appPreferences.setErrorLogFilePath(logsDir.toString());
                if (!logsDir.exists()) {
                    logsDir.mkdir();
                }
                dayDir = new File(logsDir.getAbsolutePath() + File.separator + dateString);
                if (!dayDir.exists()) {
                    dayDir.mkdir();
                }
                // The stream is opened in append mode and closed by try-with-resources, so lines
                // accumulate across calls within the same day.
                try (FileOutputStream fOut = new FileOutputStream(dayDir + "/MH MSP-WarehouseApp_" + dateString + "_logs.txt", true)) {
                    fOut.write(info.getBytes());
                    fOut.flush();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            // All failures, including running out of memory, are printed and swallowed, so logging
            // never throws to its caller.
            e.printStackTrace();
        }
    }

    public static String encodePackets(String packet) {
        // Each replaceAll treats its first argument as a regular expression and its second as a
        // replacement string, and runs on the output of the step before. Reordering these steps
        // could change the result whenever a replacement text contains a separator handled later.
        String newPacket = packet;
        newPacket = newPacket.replaceAll(Constants.TcpHandler.MAIN_PACKET_SEPARATOR, Constants.TcpHandler.MAIN_PACKET_SEPARATOR_OLD);
        newPacket = newPacket.replaceAll(Constants.TcpHandler.MAIN_VALUE_SEPARATOR, Constants.TcpHandler.MAIN_VALUE_SEPARATOR_OLD);
        // The internal packet-details separator is replaced with a literal backtick rather than an
        // OLD constant.
        newPacket = newPacket.replaceAll(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR, "`");
        newPacket = newPacket.replaceAll(Constants.TcpHandler.MAIN_PACKET_END, Constants.TcpHandler.MAIN_PACKET_END_OLD);
        newPacket = newPacket.replaceAll(Constants.TcpHandler.MAIN_PACKET_END_END, Constants.TcpHandler.MAIN_PACKET_END_END_OLD);
        newPacket = newPacket.replaceAll(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR, Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR_OLD);
        newPacket = newPacket.replaceAll(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS, Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS_OLD);
        return newPacket;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            // Any failure, not only a missing package, is reported as not installed.
            return false;
        }
        return true;
    }

    public static Drawable getPackageIcon(Context context, String pkg) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
            return packageInfo.applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            // Returns null on any failure, so callers must handle a missing icon.
            return null;
        }
    }

    /**
     * Generate the Feature message.
     */
    public static String generateFeatureMessage() {
        // Fixed text describing this version's features; no input affects it.
        StringBuilder featureBuilder = new StringBuilder();

        featureBuilder.append("Features implemented in this version:").append('\n');
        featureBuilder.append("1. Added Warehouse Report Screen. ");

        return featureBuilder.toString();
    }

    /**
     * Call this static method to get UI type and rule type for the provided ParamType for commodity
     *
     * @param commodityParamType
     */
    public static ModelCommodityParamRule getCommodityUIType(String commodityParamType) {
        // UI type and rule type codes
        int uiTypeMode = Constants.COMMODITY_PARAM_UI_TYPES.EDIT_TEXT;
        // These defaults are returned for a null, empty or unrecognised parameter type, the same
        // pair as an explicit DISCRETE.
        int ruleType = Constants.COMMODITY_PARAM_UI_TYPE_RULES.DISCRETE;

        if (!TextUtils.isEmpty(commodityParamType)) {
            // Matching ignores case. For example, "capdate" selects the date picker with the DATE
            // rule, and "RankedList" selects the spinner with the DROPDOWN rule.
            if (commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.DISCRETE)) {
                uiTypeMode = Constants.COMMODITY_PARAM_UI_TYPES.EDIT_TEXT;
                ruleType = Constants.COMMODITY_PARAM_UI_TYPE_RULES.DISCRETE;
            } else if (commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.CAP) ||
                    commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.FLOOR)) {
                uiTypeMode = Constants.COMMODITY_PARAM_UI_TYPES.EDIT_TEXT;
                ruleType = Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR;
            } else if (commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.CAPDATE) ||
                    commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.FLOORDATE)) {
                uiTypeMode = Constants.COMMODITY_PARAM_UI_TYPES.DATE_PICKER;
                ruleType = Constants.COMMODITY_PARAM_UI_TYPE_RULES.DATE;
            } else if (commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.SIMPLELIST) ||
                    commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.RANKEDLIST) ||
                    commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.LOCATIONBASEDLIST) ||
                    commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.MODEBASEDLIST) ||
                    commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.LOCATIONRANKEDLIST) ||
                    commodityParamType.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.MODERANKEDLIST)) {
                uiTypeMode = Constants.COMMODITY_PARAM_UI_TYPES.SPINNER;
                ruleType = Constants.COMMODITY_PARAM_UI_TYPE_RULES.DROPDOWN;
            }
        }

        // Each call builds a new rule object from the two codes.
        return new ModelCommodityParamRule(uiTypeMode, ruleType);
    }

    /**
     * check type of TC
     *
     * @param tcErrorType
     * @return True if tc is appError False otherwise
     */
    public static boolean isErrorTC(int tcErrorType) {

        // The list is filled only while empty. Because it is static, the codes are added once per
        // process and shared by all callers.
        if (commonErrorTypeList.isEmpty()) {
            // transaction codes treated as common errors
            commonErrorTypeList.add(Constants.ErrorCode.USER_NOT_LOGGED_IN);
            commonErrorTypeList.add(Constants.ErrorCode.INVALID_VERSION);
            commonErrorTypeList.add(Constants.ErrorCode.ERR_PACKET_MALFORMED);
            commonErrorTypeList.add(Constants.ErrorCode.ERR_APPCODE_NOT_FOUND);
            commonErrorTypeList.add(Constants.ErrorCode.ERR_INVALID_MAP_ID);
            commonErrorTypeList.add(Constants.ErrorCode.ERR_INVALID_OWNER_STATE);
            // These four numeric codes are added as literals next to the named constants and are
            // matched the same way.
            commonErrorTypeList.add(892);
            commonErrorTypeList.add(891);
            commonErrorTypeList.add(888);
            commonErrorTypeList.add(890);
        }

        // This is always true after the fill above, so the result is simply whether the code is in
        // the list.
        if (!commonErrorTypeList.isEmpty()) {
            return commonErrorTypeList.contains(tcErrorType);
        }

        return false;
    }

    public static boolean isDeviceIsTablet(Context activity) {

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float yInches = (float) metrics.heightPixels / metrics.ydpi;
        float xInches = (float) metrics.widthPixels / metrics.xdpi;
        // The diagonal comes from physical inches per axis. For example, 1080x1920 pixels at 420
        // dpi gives about 2.57 by 4.57 inches, a 5.24 inch diagonal, so not a tablet; 1200x1920 at
        // 240 dpi gives 5 by 8 inches, about 9.43, so a tablet.
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);

        return diagonalInches >= 6.5;
    }

    public static String generateArrivalId(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        // The ID is "AR", then the stored instance ID, then the current epoch milliseconds.
        // Instance "7" at time 1234 yields "AR71234".
        return "AR" + appPreferences.getInstanceID() + System.currentTimeMillis();
    }

    public static String generateAssayingId(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        // Same layout as generateArrivalId but with the "AS" prefix.
        return "AS" + appPreferences.getInstanceID() + System.currentTimeMillis();
    }

    public static String getAWSBucketDetails(Context context, String type, boolean isAutoArrival, String branchCode) {
        AppPreferences appPreferences = new AppPreferences(context);
        String bucketDetails;
        if (type.equalsIgnoreCase(Constants.ImageTypePrefix.ARRIVALS)) {
            // The stored bucket value is a format pattern, and the saved state fills its
            // placeholder.
            bucketDetails = String.format(appPreferences.getArrivalBucket(), appPreferences.getState());
        } else if (type.equalsIgnoreCase(Constants.ImageTypePrefix.ARRIVAL_REJECTION)) {
            bucketDetails = String.format(appPreferences.getArrivalRejectionBucket(), appPreferences.getState());
        } else {
            // Any type other than the rejection type, including ARRIVALS itself, uses the arrival
            // bucket.
            bucketDetails = String.format(appPreferences.getArrivalBucket(), appPreferences.getState());
        }

        return bucketDetails;
    }

    public static String generateArrivalFileName(String id, int num) {
        StringBuilder imageFileName = new StringBuilder();
        // An empty or null id yields an empty string rather than a partial name.
        if (!TextUtils.isEmpty(id)) {
            imageFileName.append(Constants.ImageTypePrefix.ARRIVALS);
            imageFileName.append(Constants.ImageTypePrefix.SEPERATOR);
            imageFileName.append(id);
            imageFileName.append(Constants.ImageTypePrefix.SEPERATOR);
            imageFileName.append(num);
            imageFileName.append(Constants.ImageTypePrefix.EXTENTION);
        }

        // The name is the prefix, separator, id, separator, number and extension, in that order.
        return imageFileName.toString();
    }

    /**
     * Same layout as generateArrivalFileName, but with the arrival-assaying prefix.
     */
    public static String generateArrivalAssayingFileName(String id, int num) {
        StringBuilder imageFileName = new StringBuilder();
        if (!TextUtils.isEmpty(id)) {
            imageFileName.append(Constants.ImageTypePrefix.ARRIVAL_ASSAYING);
            imageFileName.append(Constants.ImageTypePrefix.SEPERATOR);
            imageFileName.append(id);
            imageFileName.append(Constants.ImageTypePrefix.SEPERATOR);
            imageFileName.append(num);
            imageFileName.append(Constants.ImageTypePrefix.EXTENTION);
        }

        return imageFileName.toString();
    }

    public static int getNextFileNumber(String fileName) {
        // The name must have at least three "_"-separated parts, with the third holding the number
        // before a dot. Otherwise indexing or substring throws.
        String[] fileNames = fileName.split("_");
        String number = fileNames[2].substring(0, fileNames[2].indexOf('.'));
        int nextNumber = Integer.parseInt(number);
        // A zero or negative number counts as 0, so the result is at least 1. For example,
        // "A_12_4.jpg" gives 5, and "A_12_-3.jpg" gives 1.
        return (nextNumber > 0 ? nextNumber : 0) + 1;
    }

    public static boolean convStringToBoolean(String value) {
        boolean booleanValue = false;
        if (!TextUtils.isEmpty(value)) {
            // Matching ignores case, so "yes", "t" and "1" are true. Every other value, including
            // null and empty, gives false.
            if (BOOLEAN_FLAGS.FLAG_T.equalsIgnoreCase(value) ||
                    BOOLEAN_FLAGS.FLAG_TRUE.equalsIgnoreCase(value) ||
                    BOOLEAN_FLAGS.FLAG_Y.equalsIgnoreCase(value) ||
                    BOOLEAN_FLAGS.FLAG_YES.equalsIgnoreCase(value) ||
                    BOOLEAN_FLAGS.FLAG_1.equalsIgnoreCase(value)) {
                booleanValue = true;
            }
        }

        return booleanValue;
    }

    public static void scaleBitmap(File file) {

        // The buffer is sized to the whole file, so the entire image is held in memory before
        // decoding.
        byte[] bytes = new byte[(int) file.length()];
        try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
            buf.read(bytes, 0, bytes.length);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        // The arguments are height 1024 and width 728: the longer side is pinned to those bounds
        // and the other side scales by the same ratio.
        Bitmap result = getResizedBitmap(bitmap, 1024, 728);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG loss minimal. The original file is then overwritten with the
        // resized image.
        result.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(out.toByteArray());
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter order is height before width, which matches the call in scaleBitmap.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Logger.log("Width and height are " + width + "--" + height);

        // Only the longer side is pinned, and the other side is scaled by the same ratio. A
        // 4000x3000 image with newHeight 1024 and newWidth 728 becomes 728x546; a 3000x4000 image
        // becomes 768x1024; a square one, 728x728.
        if (width >= height) {
            //width greater than or equal to height
            // based on width need to change height
            newHeight = (int) ((float) height / ((float) width / newWidth));
        } else if (height > width) {
            // heigth is greater than width
            // based on height need to change width
            newWidth = (int) ((float) width / ((float) height / newHeight));
        }

        Logger.log("after scaling Width and height are " + newWidth + "--" + newHeight);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        // The input bitmap is recycled here, so callers must not use it after this returns.
        bm.recycle();
        return resizedBitmap;
    }


    public static void addLocationProperties(File file, Location location) {

        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());

            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Location.convert with FORMAT_SECONDS gives "degrees:minutes:seconds.fraction". The
            // absolute value is used because the hemisphere goes into the separate REF tag.
            String latString = Location.convert(Math.abs(lat), Location.FORMAT_SECONDS);
            String[] latArr = latString.split(":");
            String[] seconds = latArr[2].split("\\.");
            // Falls back to the whole seconds field when splitting on the dot yields no parts.
            // Otherwise only the whole seconds are kept and the fraction is dropped.
            seconds = seconds.length == 0 ? new String[]{latArr[2], latArr[2]} : seconds;


            StringBuilder latitude = new StringBuilder();
            latitude.append(latArr[0]);
            latitude.append("/1,");
            latitude.append(latArr[1]);
            latitude.append("/1,");
            latitude.append(seconds[0]);
            // EXIF stores each part as a rational "n/1". For example, latitude 19.076 becomes
            // "19:4:33.6" and then "19/1,4/1,33/1".
            latitude.append("/1");


            String lonString = Location.convert(Math.abs(lon), Location.FORMAT_SECONDS);
            String[] lonArr = lonString.split(":");
            String[] lonSeconds = lonArr[2].split("\\.");
            lonSeconds = lonSeconds.length == 0 ? new String[]{lonArr[2], lonArr[2]} : lonSeconds;


            StringBuilder longitude = new StringBuilder();
            longitude.append(lonArr[0]);
            longitude.append("/1,");
            longitude.append(lonArr[1]);
            longitude.append("/1,");
            longitude.append(lonSeconds[0]);
            longitude.append("/1");

            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude.toString());
            // A positive latitude is marked N, and anything else S.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, (lat > 0) ? "N" : "S");

            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude.toString());
            // A positive longitude is marked E, and anything else W.
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, (lon > 0) ? "E" : "W");

            // The tags are written to the file only here. Any failure is logged and the file is
            // left as it was.
            exif.saveAttributes();
        } catch (Exception e) {
            Logger.log(e);
        }
    }


    /**
     * Get index value of string in given list(ArrayList)
     *
     * @param value    The object is to be searched in list
     * @param listData The list data to be searched.
     */
    public static int getIndex(final String value, final ArrayList<String> listData) {
        // A value that is empty or not found returns 0, the same as a match at index 0, so callers
        // cannot tell these cases apart.
        int itemSelectedIndex = 0;
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < listData.size(); i++) {
                // The first match wins, compared ignoring case.
                if (listData.get(i).equalsIgnoreCase(value)) {
                    itemSelectedIndex = i;
                    break;
                }
            }
        }

        return itemSelectedIndex;
    }

    /**
     * method to getAppInformation for errorLoggingManager
     *
     * @param context
     */
    public static void getAppInformationForErrorLoggingManager(Context context) {
        try {
            AppPreferences appPreferences = new AppPreferences(context);
            // An existing shared AppInfo is updated in place. Otherwise a new one is built and
            // registered together with the app's database helper.
            if (ErrorReportHandler.appInfo != null) {
                ErrorReportHandler.appInfo.setAppCode(Constants.API.APP);
                ErrorReportHandler.appInfo.setAppVersion(getAppVersion(context));
                ErrorReportHandler.appInfo.setSITConnected(appPreferences.getIsSITConnected());
                ErrorReportHandler.appInfo.setUATConnected(appPreferences.getIsUATConnected());
                // The stored mobile number is used both as the user ID and as the mobile number.
                ErrorReportHandler.appInfo.setUserId(appPreferences.getMobile());
                ErrorReportHandler.appInfo.setInstanceId(appPreferences.getInstanceID());
                ErrorReportHandler.appInfo.setMobileNumber(appPreferences.getMobile());
                ErrorReportHandler.startService(context);
            } else {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppCode(Constants.API.APP);
                appInfo.setAppVersion(getAppVersion(context));
                appInfo.setSITConnected(appPreferences.getIsSITConnected());
                appInfo.setUATConnected(appPreferences.getIsUATConnected());
                appInfo.setUserId(appPreferences.getMobile());
                appInfo.setInstanceId(appPreferences.getInstanceID());
                appInfo.setMobileNumber(appPreferences.getMobile());
                ErrorReportHandler.getInstance(DatabaseOpenHelper.getInstance(context), appInfo);
                // The error-report service is started in both branches, after the app info has
                // been set.
                ErrorReportHandler.startService(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to check given text is valid or not
     *
     * @param value
     */
    public static String isValueValid(final String value) {

        // Null or empty input returns a single space instead, so the result is never empty.
        String text = " ";

        if (value != null && !TextUtils.isEmpty(value)) {
            text = value;
        }

        return text;
    }

    /**
     * method to convert int to boolean
     * @param value
     */
    public static boolean convIntToBool(int value) {
        // Only exactly 1 maps to true; 0, 2 and negative values all give false.
        return value == 1;
    }

    /**
     * Flag strings compared case-insensitively by convStringToBoolean; only the true-side
     * constants are read there.
     */
    private interface BOOLEAN_FLAGS {
        String FLAG_T = "T";
        String FLAG_TRUE = "TRUE";
        String FLAG_Y = "Y";
        String FLAG_YES = "YES";
        String FLAG_1 = "1";

        String FLAG_F = "F";
        String FLAG_FALSE = "FALSE";
        String FLAG_N = "N";
        String FLAG_NO = "NO";
        String FLAG_0 = "0";
    }


}

/*
 * Stores the app's configuration, sync dates, server addresses, flags and login details as
 * key-value pairs in a private SharedPreferences file. Each getter reads through prefs(), and each
 * setter writes through putString, putInt or putBoolean, which commit with apply: memory is
 * updated at once and the disk write happens in the background, so a value is readable straight
 * after it is set. Several keys are one-way here: ARSC is read only as a number through
 * getArrivalImageCount, IsConfigDone, NewDeviceID and Owner have setters but no getters, and
 * UserId has a getter but no setter.
 */
package com.fenvivio.pc.mspwh.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. Nothing is cached here: every getter reads
 * the stored value and every setter stores it at once, so a new instance always sees the latest
 * values. A null String removes the value. Unset values read as null Strings, false, 0, with
 * these exceptions: language -1 (undefined), the two master sync dates "" (they are sent as is),
 * and the arrival image count Integer.MAX_VALUE (no limit while the master's ARSC is unset).
 */
public class AppPreferences {

    /**
     * Changing the file name or any key string below leaves values already stored under the old
     * names unread, so they fall back to their defaults.
     */
    private static final String PREF_NAME = "MSPWarehousePreferences";

    /**
     * ARC and ARSC are kept as strings; ARSC is turned into a number only when it is read.
     */
    private static final String KEY_ARC = "ARC";
    private static final String KEY_ARSC = "ARSC";
    private static final String KEY_ARRIVAL_ASSAYING_SYNC_DATE = "ArrivalAssayingSyncDate";
    private static final String KEY_ARRIVAL_BUCKET = "ArrivalBucket";
    private static final String KEY_ARRIVAL_REJECTION_BUCKET = "ArrivalRejectionBucket";
    private static final String KEY_ARRIVAL_SYNC_DATE = "ArrivalSyncDate";
    private static final String KEY_BUSINESS_SERVER_IP = "BusinessServerIP";
    private static final String KEY_BUSINESS_SERVER_PORT = "BusinessServerPort";
    private static final String KEY_CDA_DATE = "CDADate";
    private static final String KEY_CENTER_SYNC_DATE = "CenterSyncDate";
    private static final String KEY_ERROR_LOG_FILE_PATH = "ErrorLogFilePath";
    private static final String KEY_IMAGE_UPLOAD_BUCKET_NAME = "ImageUploadBucketName";
    private static final String KEY_INSTANCE_ID = "InstanceID";
    private static final String KEY_IS_ARRIVAL_SAMPLE_REQUIRED = "IsArrivalSampleRequired";
    private static final String KEY_IS_CONFIG_DONE = "IsConfigDone";
    private static final String KEY_IS_MASTER_KEY_DONE = "IsMasterKeyDone";
    private static final String KEY_IS_REGISTRATION_DONE = "IsRegistrationDone";
    private static final String KEY_IS_SIT_CONNECTED = "IsSITConnected";
    private static final String KEY_IS_SMS_REQUIRED = "IsSMSRequired";
    private static final String KEY_IS_UAT_CONNECTED = "IsUATConnected";
    private static final String KEY_LANGUAGE = "Language";
    private static final String KEY_LAST_MILL_RECEIPT_LIST_SYNC_DATE = "LastMillReceiptListSyncDate";
    private static final String KEY_LAST_RECEIPT_LIST_SYNC_DATE = "LastReceiptListSyncDate";
    private static final String KEY_LAST_REJECTION_DATE = "LastRejectionDate";
    private static final String KEY_MANUAL_UAT_PRIMARY_SERVER_IP = "ManualUatPrimaryServerIP";
    private static final String KEY_MANUAL_UAT_PRIMARY_SERVER_PORT = "ManualUatPrimaryServerPort";
    private static final String KEY_MANUAL_UAT_SECONDARY_SERVER_IP = "ManualUatSecondaryServerIP";
    private static final String KEY_MANUAL_UAT_SECONDARY_SERVER_PORT = "ManualUatSecondaryServerPort";
    private static final String KEY_MDA_DATE = "MDADate";
    private static final String KEY_MILL_SYNC_DATE = "MillSyncDate";
    private static final String KEY_MOBILE = "Mobile";
    private static final String KEY_NEW_DEVICE_ID = "NewDeviceID";
    private static final String KEY_OWNER = "Owner";
    private static final String KEY_SOURCE_MKT = "SourceMKT";
    private static final String KEY_SOURCE_ML = "SourceML";
    private static final String KEY_STATE = "State";
    private static final String KEY_USER_ID = "UserId";
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_USER_ROLE = "UserRole";
    private static final String KEY_WAREHOUSE_ID = "WarehouseID";

    /**
     * -1 lets a caller tell "no language chosen" apart from a language stored as 0.
     */
    private static final int DEFAULT_LANGUAGE = -1;
    private static final int DEFAULT_ARRIVAL_IMAGE_COUNT = Integer.MAX_VALUE;

    /**
     * Held for the object's whole life; if an Activity is passed, it stays reachable as long as
     * this object does.
     */
    private final Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Fetched on every call rather than kept in a field; Android returns the same instance per
     * file name within a process, so every AppPreferences object shares one in-memory copy.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Removing on null sends the getter back to its default: null for most keys, "" for the center
     * and mill sync dates.
     */
    private void putString(String key, String value) {
        if (value == null)
            prefs().edit().remove(key).apply();
        else
            prefs().edit().putString(key, value).apply();
    }

    /**
     * Ints and booleans have no remove path, so once one is written it never reads as its default
     * again through this class.
     */
    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getARC() {
        return getString(KEY_ARC, null);
    }

    public void setARC(String arc) {
        putString(KEY_ARC, arc);
    }

    /**
     * The only writer of ARSC; there is no getARSC, and the value comes back only as an int
     * through getArrivalImageCount.
     */
    public void setARSC(String arsc) {
        putString(KEY_ARSC, arsc);
    }

    public String getArrivalAssayingSyncDate() {
        return getString(KEY_ARRIVAL_ASSAYING_SYNC_DATE, null);
    }

    public void setArrivalAssayingSyncDate(String date) {
        putString(KEY_ARRIVAL_ASSAYING_SYNC_DATE, date);
    }

    public String getArrivalBucket() {
        return getString(KEY_ARRIVAL_BUCKET, null);
    }

    public void setArrivalBucket(String bucket) {
        putString(KEY_ARRIVAL_BUCKET, bucket);
    }

    /** The image limit of an arrival is the master configuration's ARSC (no limit while unset). */
    public int getArrivalImageCount() {
        try {
            // Worked cases: a stored " 5 " trims and parses to 5; an unset key gives null, and
            // null.trim() throws a NullPointerException; "abc" throws NumberFormatException; both
            // exceptions are caught and yield MAX_VALUE. A stored "0" or "-3" parses and is
            // returned as it is.
            return Integer.parseInt(getString(KEY_ARSC, null).trim());
        } catch (Exception e) {
            return DEFAULT_ARRIVAL_IMAGE_COUNT;
        }
    }

    public String getArrivalRejectionBucket() {
        return getString(KEY_ARRIVAL_REJECTION_BUCKET, null);
    }

    public void setArrivalRejectionBucket(String bucket) {
        putString(KEY_ARRIVAL_REJECTION_BUCKET, bucket);
    }

    public String getArrivalSyncDate() {
        return getString(KEY_ARRIVAL_SYNC_DATE, null);
    }

    public void setArrivalSyncDate(String date) {
        putString(KEY_ARRIVAL_SYNC_DATE, date);
    }

    public String getBusinessServerIP() {
        return getString(KEY_BUSINESS_SERVER_IP, null);
    }

    /**
     * Passing null removes the IP, so getBusinessServerIP returns null again.
     */
    public void setBusinessServerIP(String ip) {
        putString(KEY_BUSINESS_SERVER_IP, ip);
    }

    /**
     * 0 is the unset value; a caller gets 0, not an error, when no port was saved.
     */
    public int getBusinessServerPort() {
        return prefs().getInt(KEY_BUSINESS_SERVER_PORT, 0);
    }

    public void setBusinessServerPort(int port) {
        putInt(KEY_BUSINESS_SERVER_PORT, port);
    }

    public String getCDADate() {
        return getString(KEY_CDA_DATE, null);
    }

    public void setCDADate(String date) {
        putString(KEY_CDA_DATE, date);
    }

    /**
     * Unlike the other date getters, which return null when unset, this one and getMillSyncDate
     * return "", so string concatenation with them never yields the text "null".
     */
    public String getCenterSyncDate() {
        return getString(KEY_CENTER_SYNC_DATE, "");
    }

    public void setCenterSyncDate(String date) {
        putString(KEY_CENTER_SYNC_DATE, date);
    }

    public String getErrorLogFilePath() {
        return getString(KEY_ERROR_LOG_FILE_PATH, null);
    }

    public void setErrorLogFilePath(String path) {
        putString(KEY_ERROR_LOG_FILE_PATH, path);
    }

    public String getImageUploadBucketName() {
        return getString(KEY_IMAGE_UPLOAD_BUCKET_NAME, null);
    }

    public void setImageUploadBucketName(String bucketName) {
        putString(KEY_IMAGE_UPLOAD_BUCKET_NAME, bucketName);
    }

    public String getInstanceID() {
        return getString(KEY_INSTANCE_ID, null);
    }

    public void setInstanceID(String instanceID) {
        putString(KEY_INSTANCE_ID, instanceID);
    }

    /**
     * Every boolean here defaults to false, so on a fresh install each flag reads as not required,
     * not done or not connected.
     */
    public boolean getIsArrivalSampleRequired() {
        return prefs().getBoolean(KEY_IS_ARRIVAL_SAMPLE_REQUIRED, false);
    }

    public void setIsArrivalSampleRequired(boolean isRequired) {
        putBoolean(KEY_IS_ARRIVAL_SAMPLE_REQUIRED, isRequired);
    }

    /**
     * Write-only in this class: no getter reads IsConfigDone back.
     */
    public void setIsConfigDone(boolean isDone) {
        putBoolean(KEY_IS_CONFIG_DONE, isDone);
    }

    public boolean getIsMasterKeyDone() {
        return prefs().getBoolean(KEY_IS_MASTER_KEY_DONE, false);
    }

    public void setIsMasterKeyDone(boolean isDone) {
        putBoolean(KEY_IS_MASTER_KEY_DONE, isDone);
    }

    public boolean getIsRegistrationDone() {
        return prefs().getBoolean(KEY_IS_REGISTRATION_DONE, false);
    }

    public void setIsRegistrationDone(boolean isDone) {
        putBoolean(KEY_IS_REGISTRATION_DONE, isDone);
    }

    /**
     * The SIT and UAT flags are stored separately, and nothing here prevents both from being true
     * at once.
     */
    public boolean getIsSITConnected() {
        return prefs().getBoolean(KEY_IS_SIT_CONNECTED, false);
    }

    public void setIsSITConnected(boolean isConnected) {
        putBoolean(KEY_IS_SIT_CONNECTED, isConnected);
    }

    public boolean getIsSMSRequired() {
        return prefs().getBoolean(KEY_IS_SMS_REQUIRED, false);
    }

    public void setIsSMSRequired(boolean isRequired) {
        putBoolean(KEY_IS_SMS_REQUIRED, isRequired);
    }

    public boolean getIsUATConnected() {
        return prefs().getBoolean(KEY_IS_UAT_CONNECTED, false);
    }

    public void setIsUATConnected(boolean isConnected) {
        putBoolean(KEY_IS_UAT_CONNECTED, isConnected);
    }

    public int getLanguage() {
        return prefs().getInt(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * Any int is stored, including -1, which then reads the same as an unset language.
     */
    public void setLanguage(int language) {
        putInt(KEY_LANGUAGE, language);
    }

    public String getLastMillReceiptListSyncDate() {
        return getString(KEY_LAST_MILL_RECEIPT_LIST_SYNC_DATE, null);
    }

    public void setLastMillReceiptListSyncDate(String date) {
        putString(KEY_LAST_MILL_RECEIPT_LIST_SYNC_DATE, date);
    }

    public String getLastReceiptListSyncDate() {
        return getString(KEY_LAST_RECEIPT_LIST_SYNC_DATE, null);
    }

    public void setLastReceiptListSyncDate(String date) {
        putString(KEY_LAST_RECEIPT_LIST_SYNC_DATE, date);
    }

    public String getLastRejectionDate() {
        return getString(KEY_LAST_REJECTION_DATE, null);
    }

    public void setLastRejectionDate(String date) {
        putString(KEY_LAST_REJECTION_DATE, date);
    }

    public String getManualUatPrimaryServerIP() {
        return getString(KEY_MANUAL_UAT_PRIMARY_SERVER_IP, null);
    }

    public void setManualUatPrimaryServerIP(String address) {
        putString(KEY_MANUAL_UAT_PRIMARY_SERVER_IP, address);
    }

    /**
     * Returns 0 while no manual UAT primary port has been saved; the secondary port below works
     * the same way.
     */
    public int getManualUatPrimaryServerPort() {
        return prefs().getInt(KEY_MANUAL_UAT_PRIMARY_SERVER_PORT, 0);
    }

    public void setManualUatPrimaryServerPort(int port) {
        putInt(KEY_MANUAL_UAT_PRIMARY_SERVER_PORT, port);
    }

    public String getManualUatSecondaryServerIP() {
        return getString(KEY_MANUAL_UAT_SECONDARY_SERVER_IP, null);
    }

    public void setManualUatSecondaryServerIP(String address) {
        putString(KEY_MANUAL_UAT_SECONDARY_SERVER_IP, address);
    }

    public int getManualUatSecondaryServerPort() {
        return prefs().getInt(KEY_MANUAL_UAT_SECONDARY_SERVER_PORT, 0);
    }

    public void setManualUatSecondaryServerPort(int port) {
        putInt(KEY_MANUAL_UAT_SECONDARY_SERVER_PORT, port);
    }

    public String getMDADate() {
        return getString(KEY_MDA_DATE, null);
    }

    public void setMDADate(String date) {
        putString(KEY_MDA_DATE, date);
    }

    /**
     * Same "" default as getCenterSyncDate; passing null to setMillSyncDate removes the key and
     * brings "" back.
     */
    public String getMillSyncDate() {
        return getString(KEY_MILL_SYNC_DATE, "");
    }

    public void setMillSyncDate(String date) {
        putString(KEY_MILL_SYNC_DATE, date);
    }

    public String getMobile() {
        return getString(KEY_MOBILE, null);
    }

    public void setMobile(String mobile) {
        putString(KEY_MOBILE, mobile);
    }

    /**
     * Write-only in this class: nothing here reads NewDeviceID back.
     */
    public void setNewDeviceID(String newDeviceID) {
        putString(KEY_NEW_DEVICE_ID, newDeviceID);
    }

    /**
     * Write-only in this class: nothing here reads Owner back.
     */
    public void setOwner(String owner) {
        putString(KEY_OWNER, owner);
    }

    public String getSourceMKT() {
        return getString(KEY_SOURCE_MKT, null);
    }

    public void setSourceMKT(String sourceMKT) {
        putString(KEY_SOURCE_MKT, sourceMKT);
    }

    public String getSourceML() {
        return getString(KEY_SOURCE_ML, null);
    }

    public void setSourceML(String sourceML) {
        putString(KEY_SOURCE_ML, sourceML);
    }

    public String getState() {
        return getString(KEY_STATE, null);
    }

    public void setState(String state) {
        putString(KEY_STATE, state);
    }

    // Nothing in the app writes the user id yet.
    public String getUserId() {
        return getString(KEY_USER_ID, null);
    }

    public String getUserName() {
        return getString(KEY_USER_NAME, null);
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public String getUserRole() {
        return getString(KEY_USER_ROLE, null);
    }

    public void setUserRole(String userRole) {
        putString(KEY_USER_ROLE, userRole);
    }

    public String getWarehouseID() {
        return getString(KEY_WAREHOUSE_ID, null);
    }

    public void setWarehouseID(String warehouseID) {
        putString(KEY_WAREHOUSE_ID, warehouseID);
    }
}

/*
 * Application subclass that keeps process-wide static state: the application context captured in
 * onCreate, the current UserModel, an SMS listener and cached device identifiers. getContext
 * returns null until onCreate has run, and ACRA crash reporting is set up there with this
 * application. getIMEI and getAndroidId read their identifier once and then hand back the cached
 * value.
 */
package com.fenvivio.pc.mspwh;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.UserModel;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mailTo = "crash-reports@mail.example", mode = ReportingInteractionMode.TOAST, resToastText = R.string.app_crash_toast_text)
public class PCWarehouseApp extends Application {

	
	// Get global application context.
	private static Context sContext;
	public static UserModel user;
	private static String _imei;
	private static String _androidId;

	//Broadcast receiver listener
	private static OnSMSReceiveListener onSMSReceiveListener;


	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
		ACRA.init(this);
	}

	public static Context getContext() {
        return sContext;
    }

	public static void setOnSMSReceiveListener(OnSMSReceiveListener listener) {
		onSMSReceiveListener = listener;
	}

	public static void setUser(UserModel user) {
		PCWarehouseApp.user = user;
	}
	
	@SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
		// From API 29 (Q) on, _imei is overwritten with a single space on every call and
		// TelephonyManager is never asked; the space is not empty, so callers get " " rather than
		// null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			_imei = " ";
			Logger.log("************ CURRENT VERSION IS "+Build.VERSION.SDK_INT);
		} else if (TextUtils.isEmpty(_imei)) {
			// Below Q the device ID is read only while the cache is null or empty; if getDeviceId
			// throws, the trace is printed and the cache keeps its old value, so the next call
			// tries again.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				_imei = telephonyManager.getDeviceId();
			}catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("************ CURRENT VERSION IS "+Build.VERSION.SDK_INT);
		}
		return _imei;
    }

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getAndroidId(Context context) {
		// Cached after the first non-empty read; a null or empty result is read again on the next
		// call.
		if (TextUtils.isEmpty(_androidId)) {
			_androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		return _androidId;
	}
}

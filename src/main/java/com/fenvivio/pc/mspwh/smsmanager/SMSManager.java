/*
 * Sends one text SMS and passes its outcome to an OnSmsStateListener. sendSMS and
 * sendSMSToBackupNumber only choose the recipient. send registers two receivers on the application
 * context, one for the sent broadcast and one for the delivered broadcast, and then gives
 * SmsManager PendingIntents that fire those broadcasts. Each receiver removes itself on its first
 * broadcast. When sending throws, both receivers are removed and onError is posted to the main
 * thread instead.
 */
package com.fenvivio.pc.mspwh.smsmanager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import com.fenvivio.pc.mspwh.listeners.sms.OnSmsStateListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.util.ArrayList;

/**
 * Sends a text SMS through the phone's SmsManager. The outcome comes back later through the sent
 * and delivered broadcasts (Constants.IntentAction), which receivers registered for this one send
 * turn into onSent / onError and onDelivered / onDeliveryFailed.
 */
public class SMSManager {

    /**
     * Sends to the host number of the current environment (NetworkUtils.getHostMobileNumber).
     */
    public void sendSMS(Context context, String message, OnSmsStateListener listener) {
        send(context, NetworkUtils.getHostMobileNumber(context), message, listener);
    }

    /**
     * The recipient is the fixed Constants.SMSConfig.BACKUP_RECIPEINT_MOB_NO, not the host number
     * of the current environment.
     */
    public void sendSMSToBackupNumber(Context context, String message, OnSmsStateListener listener) {
        send(context, Constants.SMSConfig.BACKUP_RECIPEINT_MOB_NO, message, listener);
    }

    private void send(Context context, String number, String message, final OnSmsStateListener listener) {
        // The application context is used to register, to unregister and to build the
        // PendingIntents, so unregister always works on the same context the receiver was
        // registered on.
        final Context appContext = context.getApplicationContext();

        // Each receiver reports the first result of its kind, then removes itself.
        BroadcastReceiver sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering first means later broadcasts of the same action, such as one per
                // part of a multipart message, no longer reach this receiver, so the listener gets
                // at most one sent result from it.
                unregister(appContext, this);
                int resultCode = getResultCode();
                Logger.log("SMS sent result " + resultCode);
                if (resultCode == Activity.RESULT_OK)
                    listener.onSent();
                else
                    listener.onError(describe(resultCode));
            }
        };
        BroadcastReceiver deliveredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                unregister(appContext, this);
                int resultCode = getResultCode();
                Logger.log("SMS delivery result " + resultCode);
                if (resultCode == Activity.RESULT_OK)
                    listener.onDelivered();
                else
                    listener.onDeliveryFailed("SMS not delivered.");
            }
        };
        // Both receivers are registered before the message goes to SmsManager, so no result
        // broadcast can arrive before something is listening.
        register(appContext, sentReceiver, Constants.IntentAction.ACTION_SENT);
        register(appContext, deliveredReceiver, Constants.IntentAction.ACTION_DELIVERED);

        // FLAG_IMMUTABLE exists from API 23 (M); below that no flag is passed.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Both PendingIntents use request code 0 but have different actions, so they stay two
        // separate intents; setPackage limits the broadcast to this app.
        PendingIntent sentIntent = PendingIntent.getBroadcast(appContext, 0,
                new Intent(Constants.IntentAction.ACTION_SENT).setPackage(appContext.getPackageName()), flags);
        PendingIntent deliveredIntent = PendingIntent.getBroadcast(appContext, 0,
                new Intent(Constants.IntentAction.ACTION_DELIVERED).setPackage(appContext.getPackageName()), flags);

        try {
            SmsManager smsManager = SmsManager.getDefault();
            Logger.log("Sending SMS to " + number + ": " + message);
            // A text longer than one SMS (160 characters) goes as a multipart message.
            if (message != null && message.length() > 160) {
                ArrayList<String> parts = smsManager.divideMessage(message);
                ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                ArrayList<PendingIntent> deliveredIntents = new ArrayList<>();
                // sendMultipartTextMessage takes one sent intent and one delivered intent per
                // part, so the same two intents are repeated parts.size() times. A text divided
                // into three parts gets three of each, and only the first of each kind reaches a
                // receiver.
                for (int i = 0; i < parts.size(); i++) {
                    sentIntents.add(sentIntent);
                    deliveredIntents.add(deliveredIntent);
                }
                smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, deliveredIntents);
            } else {
                smsManager.sendTextMessage(number, null, message, sentIntent, deliveredIntent);
            }
        } catch (final Exception e) {
            // No broadcast will come: the failure is reported the same way, on the main thread.
            Logger.log(e);
            unregister(appContext, sentReceiver);
            unregister(appContext, deliveredReceiver);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError("SMS not sent: " + e.getMessage());
                }
            });
        }
    }

    /**
     * Turns a failed sent result into the text given to onError. Codes not listed here, such as
     * the generic failure, get the plain "SMS not sent."
     */
    private static String describe(int resultCode) {
        switch (resultCode) {
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                return "SMS not sent: radio off.";
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                return "SMS not sent: no service.";
            case SmsManager.RESULT_ERROR_NULL_PDU:
                return "SMS not sent: no PDU.";
            default:
                return "SMS not sent.";
        }
    }

    /**
     * The receivers are registered without a Handler, so their onReceive runs on the main thread.
     */
    private static void register(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // From Android 13 a runtime receiver must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That makes a second call harmless, for example from the catch in send after a receiver has
     * already removed itself.
     */
    private static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Already removed.
        }
    }
}

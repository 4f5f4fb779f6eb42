/*
 * AsyncTask that saves a UserModel to the local database and sends it as an encoded registration
 * SMS, keeping a non-cancelable progress dialog up from construction until onPostExecute. The
 * background thread starts the send through SMSManager and then waits on the task's own monitor
 * until one of the four OnSmsStateListener callbacks sets reported. Sent and failure callbacks go
 * on to the caller's OnSMSTaskListener, while a delivery report only releases the wait.
 */
package com.fenvivio.pc.mspwh.SMS.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSTaskListener;
import com.fenvivio.pc.mspwh.listeners.sms.OnSmsStateListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.UserModel;
import com.fenvivio.pc.mspwh.parser.SMS.encoder.RegistrationSMSEncoder;
import com.fenvivio.pc.mspwh.smsmanager.SMSManager;

public class RegistrationSMSTask extends AsyncTask<UserModel, Void, Void>{

    private Context mContext;
    private OnSMSTaskListener smsTaskListener;
    private ProgressDialog progressDialog;
    /** Set under this task's monitor by the first SMS callback, before it notifies. */
    private boolean reported;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public RegistrationSMSTask(Context context, OnSMSTaskListener listener) {
        this.mContext = context;
        this.smsTaskListener = listener;
        // Rejected here because onSent, onError and onDeliveryFailed call the listener without a
        // null check.
        if (smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }

        // Shown from the constructor and dismissed only in onPostExecute, so it stays up for the
        // whole wait in doInBackground.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending data...");
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(UserModel... params) {

        // Only the first argument is read; this line is outside any try, so executing with no
        // argument throws ArrayIndexOutOfBoundsException.
        final UserModel model = params[0];
        try {
            // A database failure is printed and ignored; the SMS is still encoded and sent.
            DatabaseUtils.insertOrUpdateUser(mContext, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String msg = RegistrationSMSEncoder.encode(mContext, model);
        SMSManager manager = new SMSManager();
        try {
            manager.sendSMS(mContext, msg, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    smsTaskListener.onSent();
                    synchronized (RegistrationSMSTask.this) {
                        reported = true;
                        RegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    smsTaskListener.onFailed(errorMsg);
                    synchronized (RegistrationSMSTask.this) {
                        reported = true;
                        RegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String errorMsg) {
                    smsTaskListener.onFailed(errorMsg);
                    synchronized (RegistrationSMSTask.this) {
                        reported = true;
                        RegistrationSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    // Delivery success ends the wait without telling the caller's listener.
                    synchronized (RegistrationSMSTask.this) {
                        reported = true;
                        RegistrationSMSTask.this.notify();
                    }
                }
            });

            // Block until one of the SMS callbacks notifies this task.
            synchronized (this) {
                try {
                    // The first callback to notify ends this wait, even one that came before it.
                    // Later callbacks notify with nothing waiting.
                    while (!reported)
                        this.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; it is logged and onPostExecute still
                    // dismisses the dialog.
                    Logger.log(e);
                }
            }

        } catch (Exception e) {
            // If sendSMS throws, the wait is skipped because it sits in the same try, and the task
            // ends at once.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onPostExecute(aVoid);
    }
}

/*
 * AsyncTask that encodes a ModelReportIssue together with the stored instance ID and mobile
 * number, then sends that one text twice through a single SMSManager, first to the main number and
 * then to the backup number. After each send the background thread waits on the task's monitor
 * until a callback of that send sets its own flag, so the backup send begins only once the main
 * send has reported, its wait was interrupted or its send threw. The caller's OnSMSTaskListener is
 * set to null after its first call, so it hears one outcome across both sends. Results reach the
 * caller only through that listener.
 */
package com.fenvivio.pc.mspwh.SMS.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSTaskListener;
import com.fenvivio.pc.mspwh.listeners.sms.OnSmsStateListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;
import com.fenvivio.pc.mspwh.parser.SMS.encoder.ReportIssueSMSEncoder;
import com.fenvivio.pc.mspwh.smsmanager.SMSManager;

public class SendIssueSMSTask extends AsyncTask<ModelReportIssue, Void, ModelReportIssue> {

    private Context mContext;
    private OnSMSTaskListener smsTaskListener;
    /** Set under this task's monitor by the first callback of the main and of the backup send. */
    private boolean mainReported, backupReported;

    public SendIssueSMSTask(Context context, OnSMSTaskListener listener) {
        this.mContext = context;
        this.smsTaskListener = listener;
        // Checked here because the field is cleared after the first report, and the callbacks read
        // null as already reported.
        if (smsTaskListener == null) {
            throw new NullPointerException("OnSMSTaskListener should not null.");
        }
    }

    @Override
    protected ModelReportIssue doInBackground(ModelReportIssue... params) {
        // Read on the background thread to supply the instance ID and mobile number for the
        // message.
        AppPreferences preferences = new AppPreferences(mContext);
        // Read outside any try, so executing with no argument throws
        // ArrayIndexOutOfBoundsException.
        ModelReportIssue issue = params[0];

        final String msg = ReportIssueSMSEncoder.encode(mContext, issue,preferences.getInstanceID(),preferences.getMobile());
        SMSManager manager = new SMSManager();
        try {
            manager.sendSMS(mContext, msg, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    // The first sent or failed callback of either send wins: for example, the main
                    // onSent calls onSent and clears the listener, so a later backup onError only
                    // sets backupReported.
                    if (smsTaskListener != null) {
                        smsTaskListener.onSent();
                        smsTaskListener = null;
                    }
                    synchronized (SendIssueSMSTask.this) {
                        mainReported = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(errorMsg);
                        smsTaskListener = null;
                    }
                    synchronized (SendIssueSMSTask.this) {
                        mainReported = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String errorMsg) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(errorMsg);
                        smsTaskListener = null;
                    }
                    synchronized (SendIssueSMSTask.this) {
                        mainReported = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    // A delivery report only ends the wait; it never reaches the caller's
                    // listener.
                    synchronized (SendIssueSMSTask.this) {
                        mainReported = true;
                        SendIssueSMSTask.this.notify();
                    }
                }
            });

            // Block until one of the SMS callbacks notifies this task.
            synchronized (this) {
                try {
                    // The first callback of the main send ends this wait, even one that came
                    // before it.
                    while (!mainReported)
                        this.wait();
                } catch (InterruptedException e) {
                    // An interrupt only ends the main wait; it is logged and the backup send below
                    // still runs.
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            // A throw from the main sendSMS skips its wait, and because the backup send has its
            // own try, that send is still made.
            Logger.log(e);
        }


        try {
            manager.sendSMSToBackupNumber(mContext, msg, new OnSmsStateListener() {
                @Override
                public void onSent() {
                    if (smsTaskListener != null) {
                        smsTaskListener.onSent();
                        smsTaskListener = null;
                    }
                    synchronized (SendIssueSMSTask.this) {
                        backupReported = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(errorMsg);
                        smsTaskListener = null;
                    }
                    synchronized (SendIssueSMSTask.this) {
                        backupReported = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                @Override
                public void onDeliveryFailed(String errorMsg) {
                    if (smsTaskListener != null) {
                        smsTaskListener.onFailed(errorMsg);
                        smsTaskListener = null;
                    }
                    synchronized (SendIssueSMSTask.this) {
                        backupReported = true;
                        SendIssueSMSTask.this.notify();
                    }
                }

                @Override
                public void onDelivered() {
                    synchronized (SendIssueSMSTask.this) {
                        backupReported = true;
                        SendIssueSMSTask.this.notify();
                    }
                }
            });

            // Only a callback of the backup send ends this wait, not a late one of the main send.
            synchronized (this) {
                try {
                    while (!backupReported)
                        this.wait();
                } catch (InterruptedException e) {
                    // An interrupt here is logged and the task returns at once.
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        // Always null, so onPostExecute receives null.
        return null;
    }

    @Override
    protected void onPostExecute(ModelReportIssue modelReportIssue) {
        super.onPostExecute(modelReportIssue);
    }
}

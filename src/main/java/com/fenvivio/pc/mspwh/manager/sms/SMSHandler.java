/*
 * Reports an issue in two ways: it records the issue through the ErrorReportHandler library and
 * sends it as an SMS on a background thread. The app's ModelReportIssue is copied into the
 * library's model of the same simple name, which is why the fully qualified type is used. The SMS
 * task runs on AsyncTask.THREAD_POOL_EXECUTOR, so it does not queue behind tasks on the serial
 * executor, and its outcome is only logged.
 */
package com.fenvivio.pc.mspwh.manager.sms;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.pc.mspwh.SMS.tasks.SendIssueSMSTask;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSTaskListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelReportIssue;

import example.neml.com.errorloggingmanager.ErrorReportHandler;

public class SMSHandler {

    /**
     * Copies the four report fields into the error-logging library's model, then hands it to that
     * library to store, and sends the report as the issue SMS.
     */
    public static void reportError(Context context, ModelReportIssue modelReportIssue) {

        example.neml.com.errorloggingmanager.models.ModelReportIssue model =
                new example.neml.com.errorloggingmanager.models.ModelReportIssue();
        model.setErrorCode(modelReportIssue.getErrorCode());
        model.setRequestTransCode(modelReportIssue.getRequestTransCode());
        model.setErrorMessage(modelReportIssue.getErrorMessage());
        model.setRequestParams(modelReportIssue.getRequestParams());

        ErrorReportHandler.saveError(model);

        // The task receives the app's own model, not the library copy made above.
        new SendIssueSMSTask(context, new OnSMSTaskListener() {
            // onComplete is left empty; only the sent and failed outcomes are logged.
            @Override
            public void onComplete() {
            }

            @Override
            public void onSent() {
                Logger.log("Issue SMS sent.");
            }

            @Override
            public void onFailed(String errorMsg) {
                Logger.log("Issue SMS failed: " + errorMsg);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelReportIssue);
    }
}

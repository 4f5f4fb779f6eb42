/*
 * Checks error reporting during login registration. A failed request leaves a tab-separated
 * report, read back through ErrorReportHandler.getSavedReports. A registration the server refuses
 * also sends an SMS, first to the main number. Once that send is reported as done, the same text
 * goes to the backup number. Each test starts its own server and points the app at it.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.press;
import static com.fenvivio.pc.mspwh.AppTestSupport.register;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.telephony.SmsManager;

import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

import example.neml.com.errorloggingmanager.ErrorReportHandler;

/** A failed request's report in the error log, and the report SMS to the main and the backup number. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @Test
    public void aFailedOtpFetchShowsConnectionErrorAndLeavesItsReport() throws Exception {
        AppTestSupport app = AppTestSupport.startServer();
        app.pointAppAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // register returns the continue dialog. The server is stopped before that dialog is
        // confirmed, so the request sent on confirm cannot connect.
        AlertDialog askContinue = register(login, "9123456789");
        app.server.stop();

        Dialog before = ShadowDialog.getLatestDialog();
        press(askContinue, DialogInterface.BUTTON_POSITIVE);
        // waitForDialog(before) waits for a dialog newer than the one recorded just before the
        // press.
        assertEquals("Connection Error.", message(waitForDialog(before)));
        List<String> reports = ErrorReportHandler.getSavedReports(context());
        // The newest report is the last in the list.
        String last = reports.get(reports.size() - 1);
        // The failed connection is logged with errorCode 0 and the trans code of the request that
        // failed, 10014.
        assertTrue(last, last.contains("errorCode=0\trequestTransCode=10014\terrorMessage=Connection Error."));
    }

    @Test
    public void anUnknownMobileLeavesItsReportAndTheIssueSmsGoesToTheMainAndTheBackupNumber() throws Exception {
        AppTestSupport app = AppTestSupport.startServer();
        app.pointAppAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowSmsManager phone = shadowOf(SmsManager.getDefault());
        // Clears the last recorded SMS so an earlier send cannot be taken for this one.
        phone.clearLastSentTextMessageParams();

        // For an unknown number, register returns the server's error dialog directly.
        assertEquals("Mobile number 9000011111 is not registered.", message(register(login, "9000011111")));
        List<String> reports = ErrorReportHandler.getSavedReports(context());
        String last = reports.get(reports.size() - 1);
        assertTrue(last, last.contains("errorCode=923\trequestTransCode=10001\terrorMessage=Mobile number 9000011111 is not registered."));

        // The SMS goes out asynchronously after the error, so the test polls for it.
        waitFor(() -> phone.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams main = phone.getLastSentTextMessageParams();
        // The expected text ends with the app version, read from the same Utils call the app can
        // use.
        String expected = "ERROR_TC' 'MW'10001;ROUTING'923;Mobile number 9000011111 is not registered.'" + Utils.getAppVersion(context());
        assertEquals("9000000001", main.getDestinationAddress());
        assertEquals(expected, main.getText());
        // the phone reports the main send, then the same text goes to the backup number
        main.getSentIntent().send(context(), Activity.RESULT_OK, null);
        // Compared by identity: a new params object means a second send has happened.
        waitFor(() -> phone.getLastSentTextMessageParams() != main);
        ShadowSmsManager.TextSmsParams backup = phone.getLastSentTextMessageParams();
        assertEquals(Constants.SMSConfig.BACKUP_RECIPEINT_MOB_NO, backup.getDestinationAddress());
        assertEquals(expected, backup.getText());
        // The backup send is also reported as done before the server is stopped.
        backup.getSentIntent().send(context(), Activity.RESULT_OK, null);
        app.server.stop();
    }
}

/*
 * Checks, under Robolectric, how the login screen registers a mobile number when no network is
 * active. With the SMS-required setting on, the app hands one text to the SmsManager, and the
 * result sent back through that text's sent-intent decides which dialog follows. With the setting
 * off, a no-network message appears and no text is sent. Each test starts its own AppTestSupport
 * server and stops it afterwards. offlineLogin saves the setting and clears connectivity before it
 * builds the login screen, so the screen starts in that state.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.MOBILE;
import static com.fenvivio.pc.mspwh.AppTestSupport.click;
import static com.fenvivio.pc.mspwh.AppTestSupport.clickForDialog;
import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.openMenuEntry;
import static com.fenvivio.pc.mspwh.AppTestSupport.type;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.widget.CheckBox;

import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Registration by SMS from the login screen when there is no network. */
@RunWith(RobolectricTestRunner.class)
public class SmsRegistrationTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
        // Clears the shadow's record of the last text, so an SMS left by an earlier test cannot
        // satisfy the wait in registerOffline or the null check in the no-setting test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so each test begins with a fresh one.
        app.server.stop();
    }

    @Test
    public void offlineTheRegistrationGoesBySmsToTheHostNumber() throws Exception {
        ShadowSmsManager.TextSmsParams sms = registerOffline();
        // the UAT environment's host number (NetworkUtils.getHostMobileNumber)
        assertEquals("9000000001", sms.getDestinationAddress());
        // Passing the text as the failure message makes a failed check print the whole SMS. Only
        // the prefix is checked: 10001 followed by the mobile number in single quotes.
        assertTrue(sms.getText(), sms.getText().startsWith("10001'" + MOBILE + "'"));

        // Remembers the newest dialog before the result is delivered, so waitForDialog waits for a
        // different one.
        Dialog before = ShadowDialog.getLatestDialog();
        // Sends the PendingIntent the app attached to the text with RESULT_OK, as the radio would
        // to report a completed send.
        sms.getSentIntent().send(context(), Activity.RESULT_OK, null);
        assertEquals("Data Sent Successfully", message(waitForDialog(before)));
    }

    @Test
    public void aFailedSendShowsItsMessage() throws Exception {
        ShadowSmsManager.TextSmsParams sms = registerOffline();
        Dialog before = ShadowDialog.getLatestDialog();
        // RESULT_ERROR_NO_SERVICE must be turned into the app's own no-service text.
        sms.getSentIntent().send(context(), SmsManager.RESULT_ERROR_NO_SERVICE, null);
        assertEquals("SMS not sent: no service.", message(waitForDialog(before)));
    }

    @Test
    public void withoutTheSmsSettingOfflineRegistrationSaysNoNetwork() throws Exception {
        LoginActivity login = offlineLogin(false);
        assertEquals("No network available", message(clickForDialog(login, R.id.layout_register_btn_register)));
        // A null here shows no SMS was requested. The check holds only because setUp cleared the
        // earlier record.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    /** Registers, sets SMS-required in Settings from the Menu, then opens the login screen offline. */
    private LoginActivity offlineLogin(boolean smsRequired) {
        MenuActivity menu = app.registeredMenu();
        openMenuEntry(menu, "Settings");
        // Builds Settings from the intent the Menu started rather than a fresh one, so it opens
        // with what the Menu passed.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ((CheckBox) settings.findViewById(R.id.settings_chk_sms_required)).setChecked(smsRequired);
        click(settings, R.id.settings_btn_save);
        // Setting the active network info to null makes ConnectivityManager report no network.
        // This comes after saving settings and before the login screen is built.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.layout_register_edt_mobile_number, MOBILE);
        return login;
    }

    /** Taps Register offline and returns the SMS the phone was asked to send. */
    private ShadowSmsManager.TextSmsParams registerOffline() {
        LoginActivity login = offlineLogin(true);
        click(login, R.id.layout_register_btn_register);
        ShadowSmsManager phone = shadowOf(SmsManager.getDefault());
        // The send may be requested off the main thread, so this polls until the shadow has
        // recorded a text.
        waitFor(() -> phone.getLastSentTextMessageParams() != null);
        return phone.getLastSentTextMessageParams();
    }
}

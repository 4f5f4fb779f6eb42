/*
 * Tests online registration from LoginActivity against a server started for each test, and the
 * SettingsActivity that follows it. setUp starts the server, points the app at it and builds the
 * login screen. register, from AppTestSupport, enters a mobile and returns the resulting dialog.
 * Each test then checks that dialog's text or buttons, the values stored in AppPreferences, what
 * the server recorded and which activity is started next.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.MOBILE;
import static com.fenvivio.pc.mspwh.AppTestSupport.click;
import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.press;
import static com.fenvivio.pc.mspwh.AppTestSupport.register;
import static com.fenvivio.pc.mspwh.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.SettingsActivity;
import com.fenvivio.pc.mspwh.database.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Online registration and settings, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private AppTestSupport app;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
        app.pointAppAtServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void knownMobileRegistersAndGoesThroughSettingsToMenu() {
        // MOBILE is a number the server knows; the values stored below come from its answer.
        AlertDialog done = register(login, MOBILE);
        assertEquals("Registration Completed.", message(done));
        AppPreferences preferences = new AppPreferences(context());
        assertEquals("1001", preferences.getInstanceID());
        assertEquals("WH01", preferences.getWarehouseID());
        assertEquals("127.0.0.1", preferences.getBusinessServerIP());
        // The stored business server port is the test server's own port.
        assertEquals(app.port, preferences.getBusinessServerPort());
        assertEquals(AppTestSupport.DEVICE_ID, app.server.boundDevice(MOBILE));

        // Confirming opens Settings with the splash origin and finishes the login.
        press(done, DialogInterface.BUTTON_POSITIVE);
        Intent toSettings = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), toSettings.getComponent().getClassName());
        assertEquals("_orgSplash", toSettings.getStringExtra("_settingOrigin"));
        assertTrue(login.isFinishing());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        ((android.widget.Spinner) settings.findViewById(R.id.settings_spn_language)).setSelection(2);
        ((android.widget.CheckBox) settings.findViewById(R.id.settings_chk_sms_required)).setChecked(true);
        click(settings, R.id.settings_btn_save);
        // Spinner position 2, selected above, is stored as language 3.
        assertEquals(3, preferences.getLanguage());
        assertTrue(preferences.getIsSMSRequired());
        // Saving from the splash origin goes on to the Menu.
        assertEquals(MenuActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownMobileShowsTheServersMessage() {
        // The server's refusal text is shown as sent, and registration is not stored as done.
        assertEquals("Mobile number 9000011111 is not registered.", message(register(login, "9000011111")));
        assertFalse(new AppPreferences(context()).getIsRegistrationDone());
    }

    @Test
    public void noServerListeningOffersRetry() {
        // With the server stopped before registering, the connection fails and the dialog's
        // positive button reads Retry.
        app.server.stop();
        AlertDialog dialog = register(login, MOBILE);
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void deviceBoundElsewhereAsksToContinue() {
        // The mobile OtpTest uses as bound elsewhere: the message ends in a question, with
        // Continue and Exit as its buttons.
        AlertDialog dialog = register(login, "9123456789");
        assertTrue(message(dialog).endsWith("DO YOU WANT TO CONTINUE ??"));
        assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void settingsRefuseAWrongMasterKey() {
        AppPreferences preferences = new AppPreferences(context());
        // Starts with the master key marked not done; after a wrong key it must still be not done
        // and Settings must stay open.
        preferences.setIsMasterKeyDone(false);
        // The "_orgConfig" origin, rather than the "_orgSplash" used after registration.
        Intent intent = new Intent(context(), SettingsActivity.class).putExtra("_settingOrigin", "_orgConfig");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        type(settings, R.id.settings_edt_master_key, "WRONG");
        click(settings, R.id.settings_btn_save);
        assertFalse(settings.isFinishing());
        assertFalse(preferences.getIsMasterKeyDone());
    }

    @Test
    public void theAddressEnteredInSettingsIsWhereTheNextRequestGoes() throws Exception {
        // A second server on its own port; the finally block stops it even if an assertion fails.
        AppTestSupport other = AppTestSupport.startServer();
        try {
            new AppPreferences(context()).setIsMasterKeyDone(false);
            // From here the registration must reach only the second server: its output contains
            // the mobile and the first server's output does not.
            other.pointAppAtServer();
            assertEquals("Registration Completed.", message(register(login, MOBILE)));
            assertTrue(other.serverOutput().contains(MOBILE));
            assertFalse(app.serverOutput().contains(MOBILE));
        } finally {
            other.server.stop();
        }
    }
}

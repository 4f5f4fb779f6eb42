/*
 * Exercises the OTP path taken when a mobile already bound to another device is registered. The
 * login is answered with Continue, OTPActivity opens, and the OTP the test server wrote to its
 * output is typed back. Each test starts a server, points the app at it and builds a
 * LoginActivity. continueToOtpScreen drives the login to the OTP screen, and sentOtps reads the
 * OTPs from the server output in order. Time is advanced with the main looper's idleFor, which
 * covers the three-minute expiry, Resend and the countdown across recreation. Outcomes are checked
 * through dialog messages and the device the server binds the mobile to.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.DEVICE_ID;
import static com.fenvivio.pc.mspwh.AppTestSupport.clickForDialog;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.press;
import static com.fenvivio.pc.mspwh.AppTestSupport.register;
import static com.fenvivio.pc.mspwh.AppTestSupport.type;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.activities.OTPActivity;
import com.fenvivio.pc.mspwh.database.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Re-binding a mobile bound to another device by the OTP the server sends, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {
    /**
     * A mobile the server holds as bound to another device; registering it leads to the Continue
     * question.
     */
    private static final String BOUND_ELSEWHERE = "9123456789";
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
    public void theOtpTheServerSentRebindsTheMobileToThisDevice() throws Exception {
        OTPActivity screen = continueToOtpScreen();
        // The first OTP in the server output is the one currently valid.
        type(screen, R.id.edt_otp, sentOtps().get(0));
        AlertDialog verified = clickForDialog(screen, R.id.button_send_otp);
        // The mobile is rebound as soon as the OTP is verified, before the dialog is answered.
        assertEquals(DEVICE_ID, app.server.boundDevice(BOUND_ELSEWHERE));

        // Confirming returns to Login, where the same mobile now completes registration without
        // the Continue question.
        press(verified, DialogInterface.BUTTON_POSITIVE);
        Intent toLogin = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("Registration Completed.", message(register(again, BOUND_ELSEWHERE)));
    }

    @Test
    public void anEmptyOrWrongOtpIsRefused() throws Exception {
        OTPActivity screen = continueToOtpScreen();
        // With nothing typed, the empty-OTP message appears.
        assertEquals("Empty OTP..!!", message(clickForDialog(screen, R.id.button_send_otp)));

        // Types a code that differs from the sent one: if the server sent 000000 the test types
        // 111111, and otherwise 000000.
        type(screen, R.id.edt_otp, sentOtps().get(0).equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP.", message(clickForDialog(screen, R.id.button_send_otp)));
        // A refused OTP leaves the mobile bound to the other device.
        assertNotEquals(DEVICE_ID, app.server.boundDevice(BOUND_ELSEWHERE));
    }

    @Test
    public void afterThreeMinutesTheOtpHasExpiredAndResendFetchesANewOne() throws Exception {
        OTPActivity screen = continueToOtpScreen();
        View resend = screen.findViewById(R.id.btnResned);
        TextView time = (TextView) screen.findViewById(R.id.time_txt);
        // Resend stays hidden while the countdown runs.
        assertEquals(View.GONE, resend.getVisibility());

        // Advancing the main looper by three minutes runs the countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(View.VISIBLE, resend.getVisibility());
        type(screen, R.id.edt_otp, sentOtps().get(0));
        // After expiry the OTP that was valid is refused as expired.
        assertEquals("OTP Expired..", message(clickForDialog(screen, R.id.button_send_otp)));

        resend.performClick();
        // The timer leaves 00:00 once the resend answer restarts the countdown, which marks that
        // the second OTP has been sent.
        waitFor(() -> !"00:00".equals(time.getText().toString()));
        List<String> sent = sentOtps();
        // Two OTPs in the output: the first one and the resent one.
        assertEquals(2, sent.size());
        // Only the newest OTP is typed, and it rebinds the mobile.
        type(screen, R.id.edt_otp, sent.get(1));
        clickForDialog(screen, R.id.button_send_otp);
        assertEquals(DEVICE_ID, app.server.boundDevice(BOUND_ELSEWHERE));
    }

    @Test
    public void anUnreadableOtpAnswerIsShownInsteadOfAskedForWithoutEnd() throws Exception {
        // The Continue question is first obtained from the real server.
        AlertDialog askContinue = register(login, BOUND_ELSEWHERE);
        try (ServerSocket garbage = MasterDownloadTest.garbageServer()) {
            AppPreferences preferences = new AppPreferences(AppTestSupport.context());
            // Both UAT ports are pointed at the socket from garbageServer only after the question
            // is shown, so only the OTP request goes there.
            preferences.setManualUatPrimaryServerPort(garbage.getLocalPort());
            preferences.setManualUatSecondaryServerPort(garbage.getLocalPort());
            press(askContinue, DialogInterface.BUTTON_POSITIVE);
            // One dialog with the incorrect-response text is expected after Continue;
            // try-with-resources closes the socket afterwards.
            assertEquals("Incorrect response. Please try again later.", message(waitForDialog(askContinue)));
        }
    }

    @Test
    public void theCountdownGoesOnWhenTheScreenIsRecreated() {
        // A separate controller is built from the OTP screen's intent so it can be recreated; the
        // screen returned by continueToOtpScreen is not used after this.
        ActivityController<OTPActivity> controller = Robolectric.buildActivity(OTPActivity.class,
                continueToOtpScreen().getIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Recreation after one minute.
        controller.recreate();
        OTPActivity screen = controller.get();
        assertEquals(View.GONE, screen.findViewById(R.id.btnResned).getVisibility());

        // Two more minutes make three in all, so Resend shows and the timer reads 00:00; a
        // countdown that restarted on recreation would still have a minute left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnResned).getVisibility());
        assertEquals("00:00", ((TextView) screen.findViewById(R.id.time_txt)).getText().toString());
    }

    @Test
    public void aFailedResendLeavesResendToTapAgain() {
        OTPActivity screen = continueToOtpScreen();
        View resend = screen.findViewById(R.id.btnResned);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // The server is stopped after expiry, so Resend cannot connect.
        app.server.stop();

        // The dialog showing before the tap is the reference for waitForDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        resend.performClick();
        assertEquals("Connection Error.", message(waitForDialog(before)));
        // Resend stays visible so it can be tapped again.
        assertEquals(View.VISIBLE, resend.getVisibility());
    }

    /** Registers the mobile bound elsewhere, answers Continue and opens the OTP screen the login starts. */
    private OTPActivity continueToOtpScreen() {
        // Registering the bound mobile asks Continue; the positive answer makes the login send its
        // request and then start OTPActivity.
        press(register(login, BOUND_ELSEWHERE), DialogInterface.BUTTON_POSITIVE);
        // peek leaves the intent in place for the getNextStartedActivity that follows.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toOtp = shadowOf(login).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), toOtp.getComponent().getClassName());
        OTPActivity screen = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        // Pending work is run so the screen's start-up has finished before the test uses it.
        AppTestSupport.idle();
        return screen;
    }

    /** The OTPs the server stand-in "sent" to the mobile, oldest first. */
    private List<String> sentOtps() throws Exception {
        // Scans the whole server output for "OTP <mobile> <digits>" and collects the digits in the
        // order they appear, so index 0 is the first OTP sent.
        Matcher m = Pattern.compile("OTP " + BOUND_ELSEWHERE + " (\\d+)").matcher(app.serverOutput());
        List<String> otps = new ArrayList<>();
        while (m.find()) {
            otps.add(m.group(1));
        }
        return otps;
    }
}

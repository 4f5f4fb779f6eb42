package com.fenvivio.pc.mspwh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.SettingsActivity;
import com.fenvivio.pc.mspwh.database.DatabaseOpenHelper;
import com.fenvivio.pc.mspwh.models.ModelMenu;
import com.fenvivio.pc.mspwh.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Drives the app the way its user does, against the backend server stand-in started in this JVM.
 */
public final class AppTestSupport {
    public static final String MOBILE = "9876543210";
    public static final String DEVICE_ID = "a1b2c3d4e5f60718";

    public final BackendServer server;
    public final int port;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private AppTestSupport() throws Exception {
        freshDatabase();
        server = new BackendServer(Paths.get("stubs/server/seed.txt"), new PrintStream(output, true, "UTF-8"));
        port = server.start("127.0.0.1", 0);
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /**
     * DatabaseOpenHelper keeps its database in a static field, which outlives a test in this JVM:
     * closed and cleared, each test's app opens its own in its own app folder.
     */
    private static void freshDatabase() throws Exception {
        Field field = DatabaseOpenHelper.class.getDeclaredField("_database");
        field.setAccessible(true);
        SQLiteDatabase database = (SQLiteDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
    }

    /** A fresh server stand-in on a free port, and a fresh app database; stop the server after the test. */
    public static AppTestSupport startServer() throws Exception {
        return new AppTestSupport();
    }

    public String serverOutput() throws Exception {
        return output.toString("UTF-8");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Settings opened from the login screen's options menu: the UAT key with this server's address. */
    public void pointAppAtServer() {
        Intent intent = new Intent(context(), SettingsActivity.class).putExtra("_settingOrigin", "_orgConfig");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        type(settings, R.id.settings_edt_master_key, Constants.AppConfig.MASTER_HOT_KEY_UAT);
        type(settings, R.id.settings_edt_primary_ip, "127.0.0.1");
        type(settings, R.id.settings_edt_primary_port, String.valueOf(port));
        type(settings, R.id.settings_edt_secondary_ip, "127.0.0.1");
        type(settings, R.id.settings_edt_secondary_port, String.valueOf(port));
        click(settings, R.id.settings_btn_save);
        assertTrue(settings.isFinishing());
    }

    /** Registers the mobile from the login screen and returns the dialog it ends with. */
    public static AlertDialog register(LoginActivity login, String mobile) {
        type(login, R.id.layout_register_edt_mobile_number, mobile);
        return clickForDialog(login, R.id.layout_register_btn_register);
    }

    /** The Menu for MOBILE, as registeredMenu(mobile). */
    public MenuActivity registeredMenu() {
        return registeredMenu(MOBILE);
    }

    /** Points the app at the server, registers the mobile and goes through Settings to the Menu. */
    public MenuActivity registeredMenu(String mobile) {
        pointAppAtServer();
        return menuOf(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile);
    }

    /** Registers the mobile from this login screen and goes through Settings to the Menu. */
    public static MenuActivity menuOf(LoginActivity login, String mobile) {
        press(register(login, mobile), DialogInterface.BUTTON_POSITIVE);
        Intent toSettings = shadowOf(login).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        click(settings, R.id.settings_btn_save);
        Intent toMenu = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(MenuActivity.class, toMenu).setup().get();
    }

    /** Taps the Menu's grid entry with this title (as a user would) and runs what it starts. */
    public static void openMenuEntry(MenuActivity menu, String title) {
        GridView grid = (GridView) menu.findViewById(R.id.layout_menu_grid_list_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((ModelMenu) grid.getAdapter().getItem(i)).getLabel())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Download Master from the Menu; returns the dialog it ends with. */
    public static AlertDialog downloadMasters(MenuActivity menu) {
        Dialog before = ShadowDialog.getLatestDialog();
        openMenuEntry(menu, "Download Master");
        return waitForDialog(before);
    }

    /** Download Transactions from the Menu; returns the dialog it ends with. */
    public static AlertDialog downloadTransactions(MenuActivity menu) {
        Dialog before = ShadowDialog.getLatestDialog();
        // the entry ignores taps within a second of the last one (the emulated clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        openMenuEntry(menu, "Download Transactions");
        return waitForDialog(before);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the arrival screen for an arrival from a centre into WH01: PADDY of KMS2024 in JUTE bags,
     * all of the bags and quantity accepted, a vehicle, a reference and the date picked.
     */
    public static void fillCentreArrival(Activity screen, String centre, String qty, String bags) {
        select(screen, R.id.layout_create_arrival_agains_dispatch_spn_warehouse, "WH01");
        select(screen, R.id.spnSourceType, "Center");
        pickCentre(screen, centre);
        select(screen, R.id.spnCommodity, "PADDY");
        select(screen, R.id.spinSeasonId, "KMS2024");
        select(screen, R.id.spnBagType, "JUTE");
        type(screen, R.id.edtNoOfBags, bags);
        type(screen, R.id.edtQty, qty);
        type(screen, R.id.edtAccptedNoOfBags, bags);
        type(screen, R.id.edtAcceptedQty, qty);
        type(screen, R.id.edtVehiclaNo, "mh12xy9999");
        type(screen, R.id.edtRefNo, "ref-7");
        pickDate(screen, 2024, 2, 5);
        // Save and Submit ignore taps within a second of the last one (the emulated clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Types the centre's code and takes its suggestion ("CODE-Name"), as a user taps it. */
    public static void pickCentre(Activity activity, String code) {
        AutoCompleteTextView centre = (AutoCompleteTextView) activity.findViewById(R.id.layout_create_arrival_against_dispach_edt_center);
        centre.requestFocus();
        centre.setText(code);
        waitFor(() -> centre.getAdapter() != null && centre.getAdapter().getCount() > 0);
        // a window without focus shows no list by itself: it is shown, and its row tapped, as a user would
        centre.showDropDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < centre.getAdapter().getCount(); i++) {
            if (String.valueOf(centre.getAdapter().getItem(i)).startsWith(code + "-")) {
                ReflectionHelpers.<ListPopupWindow>getField(centre, "mPopup").performItemClick(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no suggestion for " + code);
    }

    /** Picks the arrival date in the screen's date picker (month from 0). */
    public static void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.edtArrivalDate).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Chooses the spinner entry shown as {@code text}. */
    public static void select(Activity activity, int id, String text) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + activity.getResources().getResourceEntryName(id));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks and waits for the next dialog the app shows (the work may run on a background thread). */
    public static AlertDialog clickForDialog(Activity activity, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        return waitForDialog(before);
    }

    /** Waits until an alert dialog (not a progress dialog) other than {@code before} shows, running the main looper meanwhile. */
    public static AlertDialog waitForDialog(Dialog before) {
        waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest != before && latest.isShowing() && !(latest instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static void press(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        button.performClick();
        idle();
    }
}

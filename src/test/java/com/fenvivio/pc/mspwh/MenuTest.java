/*
 * Drives the Menu of a registered app under Robolectric against a test server started for each
 * test. It checks the grid's entries and Exit, then the toolbar options Logout, Send logs and
 * Purging. setUp marks external storage as mounted, starts the server and builds the registered
 * Menu; tearDown stops the server. Options go through chooseOption, which taps a toolbar item and
 * returns the dialog that follows; chooseOptionAndConfirm answers that dialog positively and
 * returns the next one. Results are read back through AppPreferences, the static sockets in
 * NetworkUtils, started intents and files under the app's directory.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.idle;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.openMenuEntry;
import static com.fenvivio.pc.mspwh.AppTestSupport.press;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.GridView;

import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.file.FileManager;
import com.fenvivio.pc.mspwh.models.ModelMenu;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The Menu after registration, its Exit entry and its options menu (Logout, Purging, Send logs). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Server handle for the current test; tearDown stops its server.
     */
    private AppTestSupport app;
    /**
     * Menu built by registeredMenu; every test and both option helpers act on it.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        // Mounted storage is the default for every test; only sendLogsWithoutStorageSaysSo changes
        // it, and only after the Menu exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = AppTestSupport.startServer();
        menu = app.registeredMenu();
    }

    @After
    public void tearDown() {
        // An @After method runs even after a failed assertion, so a failing test does not leave
        // its server listening.
        app.server.stop();
    }

    @Test
    public void menuShowsItsNineEntriesOnOnePageAndExitFinishesIt() {
        // One pager page: all nine entries fit on a single grid page.
        assertEquals(1, ((android.support.v4.view.ViewPager) menu.findViewById(R.id.layout_menu_grid_pager)).getAdapter().getCount());
        GridView grid = (GridView) menu.findViewById(R.id.layout_menu_grid_list_grid_view);
        // Labels are read from the adapter's items, so the order checked is the adapter's order,
        // not the screen layout.
        String[] labels = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((ModelMenu) grid.getAdapter().getItem(i)).getLabel();
        }
        assertArrayEquals(new String[]{"View Dispatches", "Create Arrivals", "View Arrivals", "Download Master",
                "Download Transactions", "Settings", "Support", "Warehouse Report", "Exit"}, labels);

        // Exit, the last label, finishes the Menu itself.
        openMenuEntry(menu, "Exit");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheRegistrationAndOpensLogin() {
        // The registration flag and the open primary socket both come from registeredMenu; they
        // are checked first so the later false and null values show that logout cleared them.
        AppPreferences preferences = new AppPreferences(context());
        assertTrue(preferences.getIsRegistrationDone());
        assertNotNull(NetworkUtils.mPrimarySocket);

        AlertDialog ask = chooseOption(R.id.menu_logOut);
        assertEquals("Do you want to Log out from the app?", message(ask));
        // A negative answer changes nothing: registration stays and the Menu stays open.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(preferences.getIsRegistrationDone());
        assertFalse(menu.isFinishing());

        // A second Logout, answered positively, clears the stored registration, nulls all three
        // static sockets, starts LoginActivity and finishes the Menu.
        press(chooseOption(R.id.menu_logOut), DialogInterface.BUTTON_POSITIVE);
        assertFalse(preferences.getIsRegistrationDone());
        assertNull(preferences.getInstanceID());
        assertNull(preferences.getMobile());
        assertNull(preferences.getWarehouseID());
        assertNull(preferences.getBusinessServerIP());
        // The port is an int, so a cleared port reads as 0 rather than null.
        assertEquals(0, preferences.getBusinessServerPort());
        assertNull(NetworkUtils.mPrimarySocket);
        assertNull(NetworkUtils.mSecondarySocket);
        assertNull(NetworkUtils.m_Socket);
        Intent toLogin = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        // The Login built from the started intent shows an empty mobile field, matching the
        // cleared mobile.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("", ((EditText) login.findViewById(R.id.layout_register_edt_mobile_number)).getText().toString());
    }

    @Test
    public void sendLogsHandsTodaysLogFileToAnEmailApp() throws Exception {
        // Logging a line first means today's log file exists and has a size to compare.
        Logger.log("line written by MenuTest");
        // Send logs asks first; the positive answer starts the share.
        press(chooseOption(R.id.menu_send_logs), DialogInterface.BUTTON_POSITIVE);

        // The share is wrapped in a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI under the package name plus ".provider", not as a
        // file path.
        assertEquals("content", uri.getScheme());
        assertEquals(context().getPackageName() + ".provider", uri.getAuthority());
        // Today's date in dd-MM-yyyy names both the day folder under Logs and the file inside it,
        // so the expected path changes every day.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        File logFile = new File(new FileManager(context()).getAppParentDirectoryPath(),
                "Logs/" + today + "/MH MSP-WarehouseApp_" + today + "_logs.txt");
        // Querying the URI through the app's resolver shows that it resolves to that file: the
        // display name and size must match the file on disk.
        try (Cursor file = context().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(logFile.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(logFile.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void purgingDeletesTheLogFilesAndKeepsTheImages() throws Exception {
        Logger.log("line written by MenuTest");
        // An older day folder holding a log file is added, so purging has to remove more than
        // today's folder.
        File logs = new File(new FileManager(context()).getAppParentDirectoryPath(), "Logs");
        File oldDay = new File(logs, "01-01-2020");
        assertTrue(oldDay.mkdirs());
        assertTrue(new File(oldDay, "MH MSP-WarehouseApp_01-01-2020_logs.txt").createNewFile());
        // An arrival image is created so the test can show that purging leaves that directory
        // alone.
        File image = new File(new FileManager(context()).getArrivalImageDirectoryPath(), "AR_TEST.jpg");
        assertTrue(image.createNewFile());
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // Today's folder already exists because of the logged line.
        assertTrue(new File(logs, today).exists());

        // Purging asks first; the dialog after the positive answer reports the result.
        AlertDialog done = chooseOptionAndConfirm(R.id.menu_purging);
        assertEquals("Log files deleted.", message(done));
        // The Logs folder itself remains but is empty, so both day folders are gone.
        assertEquals(0, logs.listFiles().length);
        assertTrue(image.exists());
    }

    @Test
    public void sendLogsWithoutStorageSaysSo() {
        // Storage is unmounted after the Menu is built; choosing Send logs then shows the message
        // directly and starts no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("Storage not available.", message(chooseOption(R.id.menu_send_logs)));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Picks an item of the Menu's options menu (on its toolbar) and returns the dialog it asks with. */
    private AlertDialog chooseOption(int id) {
        // Pending main-looper work runs first, so the dialog taken as the reference is the latest
        // one already shown.
        idle();
        // The dialog showing before the tap is handed to waitForDialog as its reference point.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Toolbar toolbar = (Toolbar) menu.findViewById(R.id.toolbar_menu);
        // performIdentifierAction runs the item with this id as a tap would, without opening the
        // overflow menu.
        toolbar.getMenu().performIdentifierAction(id, 0);
        return waitForDialog(before);
    }

    /**
     * For options that ask and then report: answers the question positively and returns the report
     * dialog.
     */
    private AlertDialog chooseOptionAndConfirm(int id) {
        AlertDialog ask = chooseOption(id);
        // The reference is taken after the question is shown, so the question itself is not the
        // dialog returned.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        press(ask, DialogInterface.BUTTON_POSITIVE);
        return waitForDialog(before);
    }
}

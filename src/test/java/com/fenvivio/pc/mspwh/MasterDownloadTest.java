/*
 * Runs the master download from the Menu against a freshly started BackendServer. It checks the
 * filled tables, the stored user role, the route used after a dead port, and the messages for a
 * missing role, a stopped server and an unreadable answer. Its static helpers are shared with
 * other tests; CreateArrivalTest reads tables through column.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.downloadMasters;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.openMenuEntry;
import static com.fenvivio.pc.mspwh.AppTestSupport.press;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;

import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.RecieptListActivity;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseOpenHelper;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Master download from the Menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MasterDownloadTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void downloadMasterFillsTheDatabaseAndStoresTheRole() {
        MenuActivity menu = app.registeredMenu();
        assertEquals("Masters are Downloaded Succesfully!!", message(downloadMasters(menu)));

        // column returns List.toString, so the values compare as "[a, b]"; DISTINCT folds repeated
        // warehouse and commodity rows.
        assertEquals("[WH01, WH02]", column("SELECT DISTINCT WarehouseCode FROM MappedWarehouse ORDER BY 1"));
        assertEquals("[PADDY, RICE, WHEAT]", column("SELECT DISTINCT commodity FROM MasterDownload ORDER BY 1"));
        assertEquals("[PC01, PC02, PC03]", column("SELECT CODE FROM PC_CENTER_MASTER ORDER BY 1"));
        assertEquals("[ML01, ML02]", column("SELECT CODE FROM PC_MILL_MASTER ORDER BY 1"));
        // The downloaded role is kept in AppPreferences.
        assertEquals("WO", new AppPreferences(context()).getUserRole());

        openMenuEntry(menu, "View Dispatches");
        // With role WO, the View Dispatches entry opens RecieptListActivity.
        assertEquals(RecieptListActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void millAssayingIsRequiredByTheCommodityAndSeasonAsked() {
        assertEquals("Masters are Downloaded Succesfully!!", message(downloadMasters(app.registeredMenu())));
        // RICE in season KMS2024 needs mill assaying; the check is keyed on both commodity and
        // season.
        assertTrue(DatabaseUtils.getAssayingRequiredFlagFromMillCommmodity(context(), "RICE", "KMS2024"));
        // WHEAT is not assayed (and no mill makes it)
        assertFalse(DatabaseUtils.getAssayingRequiredFlagFromMillCommmodity(context(), "WHEAT", "RMS2024"));
    }

    @Test
    public void businessServerGoneRoutesAgainAndDownloads() throws Exception {
        MenuActivity menu = app.registeredMenu();
        // The stored business port now refuses connections. The download still succeeds, and the
        // stored port ends up as the server's, so the app looked the port up again.
        new AppPreferences(context()).setBusinessServerPort(closedPort());

        assertEquals("Masters are Downloaded Succesfully!!", message(downloadMasters(menu)));
        assertEquals(app.port, new AppPreferences(context()).getBusinessServerPort());
        assertEquals("WO", new AppPreferences(context()).getUserRole());
    }

    @Test
    public void userWithoutRoleIsToldAndTheMenuCloses() {
        // 9876500000 registers but has no role on the server.
        MenuActivity menu = registeredMenu(app, "9876500000");
        AlertDialog dialog = downloadMasters(menu);
        assertEquals("User role not found.", message(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming the message finishes the Menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void userWithoutRoleAfterALogoutDoesNotGetTheLastUsersRole() {
        MenuActivity first = app.registeredMenu();
        AlertDialog downloaded = downloadMasters(first);
        assertEquals("Masters are Downloaded Succesfully!!", message(downloaded));
        ((Toolbar) first.findViewById(R.id.toolbar_menu)).getMenu().performIdentifierAction(R.id.menu_logOut, 0);
        press(waitForDialog(downloaded), DialogInterface.BUTTON_POSITIVE);

        // The second user has no role, so the WO left by the first user must not be reused.
        assertEquals("User role not found.", message(downloadMasters(registeredMenu(app, "9876500000"))));
    }

    @Test
    public void serverDownIsToldAfterTheRouteLookup() {
        MenuActivity menu = app.registeredMenu();
        // Stopped after registration, so only the download's own connection fails.
        app.server.stop();
        assertEquals("Unable to connect to the server. Please try again.", message(downloadMasters(menu)));
    }

    @Test
    public void malformedAnswerOffersRetry() throws Exception {
        MenuActivity menu = app.registeredMenu();
        // Closing the garbage server in the try block also ends its accept loop.
        try (ServerSocket garbage = garbageServer()) {
            new AppPreferences(context()).setBusinessServerPort(garbage.getLocalPort());
            AlertDialog retry = downloadMasters(menu);
            assertEquals("Incorrect response. Please try again later.", message(retry));

            // The good port is restored before Retry, so the retried download succeeds.
            new AppPreferences(context()).setBusinessServerPort(app.port);
            press(retry, DialogInterface.BUTTON_POSITIVE);
            assertEquals("Masters are Downloaded Succesfully!!", message(waitForDialog(retry)));
        }
    }

    /** Registers the mobile from the login screen and opens the Menu. */
    static MenuActivity registeredMenu(AppTestSupport app, String mobile) {
        app.pointAppAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Confirming the registration dialog must finish registering before the Menu is built.
        press(AppTestSupport.register(login, mobile), DialogInterface.BUTTON_POSITIVE);
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** A port nothing listens on. */
    static int closedPort() throws IOException {
        // Binds an ephemeral loopback port and closes it at once. Nothing listens on it
        // afterwards, unless another process takes it in the meantime.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    /** A server that answers every request with a message no decoder can read. */
    static ServerSocket garbageServer() throws IOException {
        // Ephemeral loopback port with a backlog of 5; the caller owns the socket and closes it.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                    int previous = 0;
                    for (int b = in.read(); b >= 0; previous = b, b = in.read()) {
                        if (previous == 0xC2 && b == 0xB0) {
                            client.getOutputStream().write("no packet here\u00B0".getBytes(StandardCharsets.UTF_8));
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // A daemon thread, so an open accept loop does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** The first column of the query's rows. */
    static String column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        // The args bind the query's ? placeholders in order. getString(0) reads the first column,
        // and an SQL NULL is printed as "null".
        try (Cursor c = DatabaseOpenHelper.getInstance(context()).rawQuery(sql, args)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        // No rows gives "[]".
        return values.toString();
    }
}

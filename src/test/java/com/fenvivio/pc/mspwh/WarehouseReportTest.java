/*
 * Checks the warehouse report screen against a server started for each test. The first test makes
 * a pending arrival as the assayer on its own phone and a completed one as the operator. It then
 * reads the state totals and, after a click on the state, the district totals. The other tests
 * cover refused missing choices, an empty result that also saves an error report, and a routing
 * server that names an unreachable business port. onPhone changes the phone id the app sees, so
 * tearDown sets it back.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.idle;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.WarehouseReportActivity;
import com.fenvivio.pc.mspwh.database.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import example.neml.com.errorloggingmanager.ErrorReportHandler;

/** Warehouse report: state rows with the server's sums, then a state's district rows. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseReportTest {
    /** The seed's assayer (role AS: its arrivals stay pending) and the phone it is bound to. */
    private static final String ASSAYER = "9123456789";
    private static final String ASSAYER_DEVICE = "f00dfeed00000001";

    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        app.server.stop();
        // onPhone changes a global setting and the app's cached copy of it, so the default phone
        // id is put back for the next test whenever a test switched phones.
        onPhone(AppTestSupport.DEVICE_ID);
    }

    @Test
    public void reportShowsStateSumsOfCompletedAndPendingArrivalsThenTheStatesDistricts() throws Exception {
        // the assayer, on its own phone, takes 30 in 60 bags from the Satara centre: pending
        onPhone(ASSAYER_DEVICE);
        // onPhone comes first so that this registration is made from the assayer's bound phone.
        MenuActivity menu = app.registeredMenu(ASSAYER);
        AppTestSupport.downloadMasters(menu);
        ViewArrivalsTest.createArrival(menu, "PC02", "30", "60", true);
        // then the operator logs in on that phone and takes 50 in 100 bags from the Pune centre
        menu = AppTestSupport.menuOf(logOut(menu), AppTestSupport.MOBILE);
        AppTestSupport.downloadMasters(menu);
        ViewArrivalsTest.createArrival(menu, "PC01", "50", "100", true);

        WarehouseReportActivity report = openReport(menu);
        choose(report, R.id.spnmill, "WH01-Central Godown");
        choose(report, R.id.spnCommodity, "PADDY");
        choose(report, R.id.spnSeasonId, "KMS2024");
        // The search is made with warehouse, commodity and season all chosen. settle lets the
        // request and its reply finish before the list is read.
        report.findViewById(R.id.layout_summary_btn_search).performClick();
        ViewArrivalsTest.settle();
        ListView states = (ListView) report.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, report.findViewById(R.id.layout_create_table_layout1).getVisibility());
        // Cells read: state code and name, then completed quantity, count and bags, then pending
        // quantity, count and bags. The operator's 50 in 100 bags fills the completed three, and
        // the assayer's 30 in 60 fills the pending three, one arrival each.
        assertEquals(List.of("AG01-State Agency One 50.0 1 100 30.0 1 60"),
                rows(states, R.id.layout_create_table1_state_code));

        View agency = states.getAdapter().getView(0, null, states);
        // A click on the state code cell of a freshly built row goes to that cell's click
        // listener. Afterwards the state table is hidden and the district table shown.
        agency.findViewById(R.id.layout_create_table1_state_code).performClick();
        idle();
        assertEquals(View.GONE, report.findViewById(R.id.layout_create_table_layout1).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.layout_create_table_layout2).getVisibility());
        // Each district shows zeros where it has no arrivals: Pune has only the completed 50 in
        // 100 bags, and Satara only the pending 30 in 60. The district rows are read with the same
        // sum cell ids as the state rows; only the code cell differs.
        assertEquals(List.of("D01-Pune 50.0 1 100 0.0 0 0", "D02-Satara 0.0 0 0 30.0 1 60"),
                rows((ListView) report.findViewById(R.id.list_view2), R.id.layout_create_table3_district_code));
    }

    @Test
    public void missingChoiceIsRefusedAndNoArrivalsSayNoDataFoundAndLeaveAnErrorReport() {
        MenuActivity menu = app.registeredMenu();
        AppTestSupport.downloadMasters(menu);
        WarehouseReportActivity report = openReport(menu);
        // With nothing chosen the warehouse is refused first, and once it is chosen the commodity
        // is refused next.
        assertEquals(report.getString(R.string.err_msg_wh), message(search(report)));
        choose(report, R.id.spnmill, "WH01-Central Godown");
        assertEquals(report.getString(R.string.err_msg_commodity), message(search(report)));

        choose(report, R.id.spnCommodity, "PADDY");
        choose(report, R.id.spnSeasonId, "KMS2024");
        // Reports are counted before the search, so the check holds however many were saved
        // earlier.
        int reportsBefore = ErrorReportHandler.getSavedReports(context()).size();
        // This operator has made no arrivals, so the search finds nothing. The message is trimmed
        // before it is compared.
        assertEquals("No Data Found", message(search(report)).trim());
        List<String> reports = ErrorReportHandler.getSavedReports(context());
        assertEquals(reportsBefore + 1, reports.size());
        // The newest report is the last line because reports are appended to the file. The whole
        // line is the assertion message, so a failure shows it.
        String saved = reports.get(reports.size() - 1);
        assertTrue(saved, saved.contains("9066") && saved.contains("910"));
    }

    @Test
    public void aBusinessServerStillGoneAfterTheRouteLookupEndsTheSearch() throws Exception {
        MenuActivity menu = app.registeredMenu();
        AppTestSupport.downloadMasters(menu);
        WarehouseReportActivity report = openReport(menu);
        choose(report, R.id.spnmill, "WH01-Central Godown");
        choose(report, R.id.spnCommodity, "PADDY");
        choose(report, R.id.spnSeasonId, "KMS2024");
        // gone is the business port that the routed answers will name, and the search has to end
        // when it cannot connect there.
        int gone = MasterDownloadTest.closedPort();
        // Closing the router at the end of the block also ends its relay thread's accept loop.
        try (ServerSocket router = routerNaming(gone)) {
            AppPreferences preferences = new AppPreferences(context());
            // Both UAT route servers point at the router, so whichever one the app asks goes
            // through it.
            preferences.setManualUatPrimaryServerPort(router.getLocalPort());
            preferences.setManualUatSecondaryServerPort(router.getLocalPort());
            preferences.setBusinessServerPort(gone);
            // Splitting the server output on the route lookup's marker gives one more piece for
            // each occurrence, so the difference below counts new lookups.
            int routedBefore = app.serverOutput().split("<- TC=10001").length;

            assertEquals("Unable to connect to the server. Please try again.", AppTestSupport.message(search(report)));
            // Exactly one route lookup reached the server: the failed business connection ends the
            // search without asking for the route again.
            assertEquals(routedBefore + 1, app.serverOutput().split("<- TC=10001").length);
            // The stored business port is still the unreachable one afterwards.
            assertEquals(gone, preferences.getBusinessServerPort());
        }
    }

    /**
     * A routing server that hands each request to the stand-in and passes its answers back, naming
     * businessPort as the business server's port.
     */
    private ServerSocket routerNaming(int businessPort) throws IOException {
        // Port 0 picks a free port. The socket listens on the loopback address only, with a
        // backlog of five.
        ServerSocket router = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!router.isClosed()) {
                // Each accepted client gets its own connection to the test server on app.port, and
                // both sockets are closed when the client stops sending.
                try (Socket client = router.accept(); Socket server = new Socket("127.0.0.1", app.port)) {
                    // Requests are relayed one whole message at a time, and each is followed by
                    // reading exactly one answer.
                    for (String request = readMessage(client.getInputStream()); request != null; request = readMessage(client.getInputStream())) {
                        server.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
                        String answer = readMessage(server.getInputStream());
                        // The port field that names app.port is rewritten to name businessPort;
                        // answers without it pass through unchanged.
                        client.getOutputStream().write(answer.replace("PORT\u00B5" + app.port + "\u00DF",
                                "PORT\u00B5" + businessPort + "\u00DF").getBytes(StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // As a daemon, the thread does not keep the test JVM running if the router is left open.
        thread.setDaemon(true);
        thread.start();
        return router;
    }

    /** One message, up to its end mark (bytes C2 B0); null once the peer has closed. */
    private static String readMessage(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // previous holds the byte read before b, so the two-byte end mark is seen across
        // consecutive reads. The returned text includes the mark.
        for (int previous = 0, b = in.read(); b >= 0; previous = b, b = in.read()) {
            bytes.write(b);
            if (previous == 0xC2 && b == 0xB0) {
                return bytes.toString("UTF-8");
            }
        }
        // The bytes of a message cut off by the end of the stream are dropped.
        return null;
    }

    /** The phone's ANDROID_ID; the app reads it once per process, so its copy is dropped too. */
    private static void onPhone(String androidId) throws Exception {
        // Robolectric's secure settings hold the id that the app reads.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // The app's static _androidId cache is cleared by reflection so that the next read picks
        // up the new id.
        Field cached = PCWarehouseApp.class.getDeclaredField("_androidId");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** The Menu's options menu, Logout, Yes: the login screen it opens. */
    private static LoginActivity logOut(MenuActivity menu) {
        // The latest dialog is noted before the click so the logout confirmation can be told from
        // it.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(menu).clickMenuItem(R.id.menu_logOut);
        AlertDialog confirm = AppTestSupport.waitForDialog(before);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The login screen is built from the intent the Menu started once the logout was
        // confirmed.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static WarehouseReportActivity openReport(MenuActivity menu) {
        AppTestSupport.openMenuEntry(menu, "Warehouse Report");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The report screen is built from the intent the Menu started and run through setup before
        // it is returned.
        return Robolectric.buildActivity(WarehouseReportActivity.class, intent).setup().get();
    }

    private static AlertDialog search(WarehouseReportActivity report) {
        return AppTestSupport.clickForDialog(report, R.id.layout_summary_btn_search);
    }

    private static void choose(WarehouseReportActivity report, int id, String item) {
        Spinner spinner = (Spinner) report.findViewById(id);
        // Items are matched by their toString text.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                // idle runs the work the selection posted, such as its listener, before the next
                // choice is made.
                idle();
                return;
            }
        }
        // Asking for an item that is not on the spinner fails the test here.
        throw new AssertionError("no " + item + " to choose");
    }

    /** Each row's texts, from the code cell on, joined by spaces. */
    private static List<String> rows(ListView list, int codeId) {
        // The cells in display order: code, then completed quantity, count and bags, then the
        // three pending ones.
        int[] cells = {codeId, R.id.layout_create_table1_toatal_arrival_quantity, R.id.layout_create_table1_toatal_arrival_count,
                R.id.layout_create_table1_toatal_arrival_no_of_bags, R.id.layout_create_table1_toatal_arrival_pen,
                R.id.layout_create_table1_toatal_arrival_count_pen, R.id.layout_create_table1_toatal_arrival_no_of_bags_pen};
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int cell : cells) {
                text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(cell)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }
}

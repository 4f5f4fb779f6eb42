/*
 * Checks the Menu's transaction download against the server AppTestSupport starts. It looks at
 * what lands in the Dispatches, DispatchAssaying, ArrivalDetails and RejectionDetails tables, and
 * at how a repeat download finds nothing new. It also covers a stored business-server port that
 * refuses connections being routed again, and a malformed answer offering a retry. Each test first
 * registers and downloads masters. send and sendRequest push records to the server over a raw
 * socket as another device of the user would, so the next download has newer data to fetch.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.downloadMasters;
import static com.fenvivio.pc.mspwh.AppTestSupport.downloadTransactions;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.press;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static com.fenvivio.pc.mspwh.MasterDownloadTest.closedPort;
import static com.fenvivio.pc.mspwh.MasterDownloadTest.column;
import static com.fenvivio.pc.mspwh.MasterDownloadTest.garbageServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelDispatchAssaying;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;
import com.fenvivio.pc.mspwh.parser.encoder.EncoderArrivalRejection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/** Transaction download from the Menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransactionDownloadTest {
    /**
     * The twelve dispatch ids the server holds at start, in the sorted order column returns them.
     */
    private static final String ALL_DISPATCHES = "[DSP0001, DSP0002, DSP0003, DSP0004, DSP0005, DSP0006, "
            + "DSP0007, DSP0008, DSP0009, DSP0010, DSP0011, DSP0012]";
    /**
     * The five of those dispatches that already carry assaying rows at start.
     */
    private static final String DISPATCH_ASSAYS = "[DSP0001, DSP0003, DSP0006, DSP0009, DSP0011]";
    private AppTestSupport app;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
        menu = app.registeredMenu();
        // Asserting the masters message here makes a failed master download show as a setup
        // failure before any transaction check runs.
        assertEquals("Masters are Downloaded Succesfully!!", message(downloadMasters(menu)));
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void downloadTransactionsStoresTheSeedDispatchesOnce() {
        assertEquals("Transactions are Downloaded Succesfully!!", message(downloadTransactions(menu)));
        assertEquals(ALL_DISPATCHES, column("SELECT DID FROM Dispatches ORDER BY DID"));
        assertEquals(DISPATCH_ASSAYS, column("SELECT DispatchID FROM DispatchAssaying ORDER BY DispatchID"));

        // the request carries the stored sync dates: nothing is newer
        assertEquals("No new record.", message(downloadTransactions(menu)));
        assertEquals(ALL_DISPATCHES, column("SELECT DID FROM Dispatches ORDER BY DID"));
        assertEquals(DISPATCH_ASSAYS, column("SELECT DispatchID FROM DispatchAssaying ORDER BY DispatchID"));
    }

    @Test
    public void arrivalsComeDownWithTheirLotsAndAssaying() throws Exception {
        // AR1001A on DSP0001 gets assaying now. AR1001B on DSP0003 gets none until later, which
        // lets the second download be traced.
        send(arrival("AR1001A", "DSP0001", "PC01"));
        send(assaying("AR1001A", "DSP0001"));
        send(arrival("AR1001B", "DSP0003", "PC02"));
        // the lot as the app sends it: its own packet, built by the app's encoder
        sendRequest(app, EncoderArrivalRejection.encode(context(), new ArrayList<>(Collections.singletonList(
                new ModelRejectionDetails("AR1001B", "LOT1", 2.0, "4", "Moisture", "Wet bags")))));
        assertEquals("Transactions are Downloaded Succesfully!!", message(downloadTransactions(menu)));
        assertEquals("[AR1001A, AR1001B]", column("SELECT ArrivalID FROM ArrivalDetails ORDER BY 1"));
        // the arrival's assaying and its dispatch's, sent together, are both kept
        assertEquals("[15\u00B11]", column("SELECT AssayingValues FROM DispatchAssaying WHERE ArrivalID=?", "AR1001A"));
        assertEquals("[14\u00B11\u00B1COMMON\u00B115-02-2024]",
                column("SELECT AssayingValues FROM DispatchAssaying WHERE DispatchID=? AND ArrivalID IS NULL", "DSP0001"));
        assertEquals("[LOT1]", column("SELECT LotID FROM RejectionDetails WHERE DispatchID=?", "AR1001B"));

        // assaying changes the arrival: it comes again, and its lot with it
        send(assaying("AR1001B", "DSP0003"));
        assertEquals("Transactions are Downloaded Succesfully!!", message(downloadTransactions(menu)));
        assertEquals("[LOT1]", column("SELECT LotID FROM RejectionDetails WHERE DispatchID=?", "AR1001B"));
        assertEquals("[15\u00B11]", column("SELECT AssayingValues FROM DispatchAssaying WHERE ArrivalID=?", "AR1001B"));
        assertEquals(ALL_DISPATCHES, column("SELECT DID FROM Dispatches ORDER BY DID"));
        assertEquals("[RECEIVED]", column("SELECT STTS FROM Dispatches WHERE DID=?", "DSP0003"));
    }

    @Test
    public void assayingWithOnlyADispatchIdStoredAgainIsKeptOnce() {
        // Two inserts for the same DispatchID and no ArrivalID. The second value, 14, must replace
        // 13 rather than add a row, so the column holds just [14].
        for (String moisture : new String[]{"13", "14"}) {
            ModelDispatchAssaying assaying = new ModelDispatchAssaying();
            assaying.setDispatchID("DSP0002");
            assaying.setAssayKeys("MOIST");
            assaying.setAssayValues(moisture);
            DatabaseUtils.insertOrUpdateArrivalAssayingDetails(context(), new ArrayList<>(Collections.singletonList(assaying)));
        }
        assertEquals("[14]", column("SELECT AssayingValues FROM DispatchAssaying WHERE DispatchID=?", "DSP0002"));
    }

    @Test
    public void businessServerGoneRoutesAgainAndDownloads() throws Exception {
        // Stores a port nothing listens on, so the first connection fails. The download must then
        // find the server again and store its real port.
        new AppPreferences(context()).setBusinessServerPort(closedPort());
        assertEquals("Transactions are Downloaded Succesfully!!", message(downloadTransactions(menu)));
        assertEquals(app.port, new AppPreferences(context()).getBusinessServerPort());
        assertEquals(ALL_DISPATCHES, column("SELECT DID FROM Dispatches ORDER BY DID"));
    }

    @Test
    public void malformedAnswerOffersRetry() throws Exception {
        // The garbage server answers with text the app cannot parse. try-with-resources closes its
        // socket when the test ends.
        try (ServerSocket garbage = garbageServer()) {
            new AppPreferences(context()).setBusinessServerPort(garbage.getLocalPort());
            AlertDialog retry = downloadTransactions(menu);
            assertEquals("Incorrect response. Please try again later.", message(retry));

            // Points the stored port back at the working server before Retry is pressed, so the
            // retried download succeeds.
            new AppPreferences(context()).setBusinessServerPort(app.port);
            press(retry, DialogInterface.BUTTON_POSITIVE);
            assertEquals("Transactions are Downloaded Succesfully!!", message(waitForDialog(retry)));
        }
    }

    /** 9063 as the app sends it for an arrival of PADDY at WH01 against the dispatch. */
    static String arrival(String arrivalId, String dispatchId, String centre) {
        return "TC=9063;INID=1001;SNID=KMS2024;RID=" + arrivalId + ";WHID=WH01;MKT=" + centre + ";QTY=25;NOB=50;"
                + "AAQTY=23;AANOB=46;ARQTY=2.0;ARNOB=4;VNO=MH11CD2001;COM=PADDY;PT=JUTE;REFNO=CH79;"
                + "ARDATE=5-3-2024 00:00:00;CDATE=05-03-2024 12:00:00;DID=" + dispatchId + ";STYPE=MKT";
    }

    /**
     * Builds a 9065 request whose RID is AS followed by the arrival id. APM and APMV each hold two
     * entries joined by ±, and the assertions read the APMV value 15±1 back.
     */
    private static String assaying(String arrivalId, String dispatchId) {
        return "TC=9065;INID=1001;ARID=" + arrivalId + ";RID=AS" + arrivalId + ";DID=" + dispatchId
                + ";COM=PADDY;SNID=KMS2024;APM=MOIST\u00B1FM;APMV=15\u00B11";
    }

    private void send(String fields) throws Exception {
        send(app, fields);
    }

    /** Sends "KEY=value;KEY=value" to the server as one request, as another device of the user would. */
    static void send(AppTestSupport app, String fields) throws Exception {
        StringBuilder request = new StringBuilder();
        for (String field : fields.split(";")) {
            // Each field becomes key µ value followed by ß. For example, "TC=9063;INID=1001"
            // becomes TCµ9063ßINIDµ1001ß. replaceFirst changes only the first '=', so a value
            // containing '=' keeps it.
            request.append(field.replaceFirst("=", "\u00B5")).append('\u00DF');
        }
        // ÷° closes the request.
        request.append("\u00F7\u00B0");
        sendRequest(app, request.toString());
    }

    /** Sends a whole request and checks that the server completed it. */
    private static void sendRequest(AppTestSupport app, String request) throws Exception {
        // Connects to the server's port on the loopback address. Closing the socket ends the
        // exchange after the answer is read.
        try (Socket socket = new Socket("127.0.0.1", app.port)) {
            socket.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // The body reads one byte and the update appends it, so each check sees the bytes
            // stored so far. Reading stops at end of stream or once the UTF-8 text ends with °.
            // Because ° takes two bytes in UTF-8, it matches only after both have arrived.
            for (int b = 0; b >= 0 && !answer.toString("UTF-8").endsWith("\u00B0"); answer.write(b)) {
                b = in.read();
            }
            // The answer must carry STTS with the value COMPLETED in the same µ-joined form. The
            // full answer is printed if it does not.
            assertTrue(answer.toString("UTF-8"), answer.toString("UTF-8").contains("STTS\u00B5COMPLETED"));
        }
    }
}

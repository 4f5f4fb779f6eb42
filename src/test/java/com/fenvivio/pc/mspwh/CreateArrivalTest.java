/*
 * Drives the create-arrival screen end to end against a BackendServer that each test starts fresh.
 * setUp registers a user, then confirms the master and transaction downloads from the Menu. Tests
 * then open CreateArrivalsAgainstDispatch from the Menu, from a receipt, or from an edit intent.
 * Taps go through tapForMessage, which waits for a dialog shown after that tap whose message
 * matches exactly, so each assertion checks one outcome. Results are read back from the database
 * through DatabaseUtils and from the requests the server recorded. The last two tests call
 * DatabaseUtils directly to check how rejected lots get their sequence numbers.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.fillCentreArrival;
import static com.fenvivio.pc.mspwh.AppTestSupport.pickDate;
import static com.fenvivio.pc.mspwh.AppTestSupport.press;
import static com.fenvivio.pc.mspwh.AppTestSupport.select;
import static com.fenvivio.pc.mspwh.AppTestSupport.type;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static com.fenvivio.pc.mspwh.MasterDownloadTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Spinner;

import com.fenvivio.pc.mspwh.activities.CreateArrivalsAgainstDispatch;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.ReceiptDetails;
import com.fenvivio.pc.mspwh.database.DatabaseOpenHelper;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** Create arrival (from the Menu and from a dispatch), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreateArrivalTest {
    /**
     * Holds the server and its port for one test; tearDown stops that server.
     */
    private AppTestSupport app;
    /**
     * Menu reached after registration; the downloads in setUp and openFromMenu both act on this
     * instance.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
        // automatic network time on, else the screen asks for it and closes
        Settings.Global.putInt(context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        menu = app.registeredMenu();
        // Both confirm dialogs are pressed so the database already holds the rows the tests pick
        // from (for example receipt DSP0001) before any screen opens.
        press(AppTestSupport.downloadMasters(menu), DialogInterface.BUTTON_POSITIVE);
        press(AppTestSupport.downloadTransactions(menu), DialogInterface.BUTTON_POSITIVE);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp. The server-down test also starts a second server of
        // its own and stops that one itself.
        app.server.stop();
    }

    @Test
    public void centreArrivalFromMenuIsSavedThenSubmitted() {
        CreateArrivalsAgainstDispatch screen = openFromMenu();
        fillCentreArrival(screen, "PC01", "50", "100");

        // Save alone must leave the server's arrival list empty, as checked a few lines below.
        assertNotNull(tapForMessage(screen, R.id.create_arrival_btn_save, "Arrival record saved successfully."));
        String aid = arrivalId();
        ModelArrival saved = DatabaseUtils.getArrivalsList(context(), aid).get(0);
        assertEquals("SAVED", saved.getStatus());
        assertFalse(saved.isSynced());
        assertEquals("PC01", saved.getCenterCode());
        assertEquals("PADDY", saved.getCommodity());
        assertEquals("MH12XY9999", saved.getVehicleNo());
        // The stored date has no leading zeros in day or month and a midnight time part.
        assertEquals("5-3-2024 00:00:00", saved.getArrivalDate());
        assertTrue(app.server.arrivals().isEmpty());

        assertNotNull(tapForMessage(screen, R.id.create_arrival_btn_submit, "Arrival submitted successfully."));
        Map<String, String> held = app.server.arrivals().get(0);
        assertEquals(aid, held.get("RID"));
        // The fields are joined into one string so a failure shows every value at once. Quantities
        // come back with a decimal (50.0), while bag counts stay whole (100).
        assertEquals("WH01|PC01|PADDY|KMS2024|JUTE|100|50.0|100|50.0|MH12XY9999|REF-7|5-3-2024 00:00:00|MKT|COMPLETED",
                String.join("|", held.get("WHID"), held.get("MKT"), held.get("COM"), held.get("SNID"), held.get("PT"),
                        held.get("NOB"), held.get("QTY"), held.get("AANOB"), held.get("AAQTY"), held.get("VNO"),
                        held.get("REFNO"), held.get("ARDATE"), held.get("STYPE"), held.get("STTS")));
        ModelArrival synced = DatabaseUtils.getArrivalsList(context(), aid).get(0);
        assertTrue(synced.isSynced());
        assertEquals("COMPLETED", synced.getStatus());
        // A submitted arrival hides its submit button with INVISIBLE, so it cannot be sent twice
        // from this screen.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.create_arrival_btn_submit).getVisibility());
    }

    @Test
    public void arrivalAgainstDispatchWithRejectedLotSendsBoth() {
        Intent toReceipt = new Intent(context(), ReceiptDetails.class)
                .putExtra("_orderDetails", DatabaseUtils.getReceiptList(context(), "DSP0001").get(0));
        ReceiptDetails receipt = Robolectric.buildActivity(ReceiptDetails.class, toReceipt).setup().get();
        AppTestSupport.click(receipt, R.id.layout_receipt_details_btn_create_arrival);
        // The receipt's button only starts an intent; the intent is taken from the shadow and
        // opened here so the screen receives the receipt's extras.
        CreateArrivalsAgainstDispatch screen = open(shadowOf(receipt).getNextStartedActivity());
        EditText centre = screen.findViewById(R.id.layout_create_arrival_against_dispach_edt_center);
        assertEquals("PC01-PUNE CENTRE", centre.getText().toString());
        // When the screen is opened against a dispatch, the centre is filled from the receipt and
        // locked.
        assertFalse(centre.isEnabled());

        type(screen, R.id.edtAccptedNoOfBags, "97");
        type(screen, R.id.edtAcceptedQty, "48.5");
        pickDate(screen, 2024, 2, 5);
        addRejectedLot(screen, "Moisture", "LOT-1", "4", "2", "Wet bags");
        // Adding the lot fills the rejected-quantity field from the lot's quantity, "2" here.
        assertEquals("2", ((EditText) screen.findViewById(R.id.edtRejectedQty)).getText().toString());

        assertNotNull(tapForMessage(screen, R.id.create_arrival_btn_submit, "Arrival submitted successfully."));
        String aid = arrivalId();
        Map<String, String> held = app.server.arrivals().get(0);
        assertEquals(aid, held.get("RID"));
        // CH77 comes from the receipt rather than from typing. The lot's 2 and 4 travel as "2.0"
        // and "4".
        assertEquals("DSP0001|CH77|2.0|4", String.join("|", held.get("DID"), held.get("REFNO"), held.get("ARQTY"), held.get("ARNOB")));
        // The rejection goes out on a separate request after the arrival's answer, so it is polled
        // for rather than read at once.
        waitFor(() -> !app.server.rejections(aid).isEmpty());
        assertEquals(List.of(Map.of("TYPE", "Moisture", "QTY", "2.0", "NOB", "4", "RMK", "Wet bags", "LOTID", "LOT-1")),
                app.server.rejections(aid));
        // The local rejection row turns COMPLETED only after the server accepts it, which can be
        // later than the arrival's success dialog.
        waitFor(() -> "COMPLETED".equals(DatabaseUtils.getRejectList(context(), aid).get(0).getStatus()));
    }

    @Test
    public void missingOrMismatchedFieldsShowTheScreensMessageAndSendNothing() {
        CreateArrivalsAgainstDispatch screen = openFromMenu();
        fillCentreArrival(screen, "PC01", "50", "100");
        type(screen, R.id.edtVehiclaNo, "");
        assertNotNull(tapForMessage(screen, R.id.create_arrival_btn_submit, "Please enter the vehicle number."));

        type(screen, R.id.edtVehiclaNo, "MH12XY9999");
        // 49 accepted with nothing rejected no longer adds up to the arrival quantity of 50, so
        // submit is refused with the mismatch message.
        type(screen, R.id.edtAcceptedQty, "49");
        assertNotNull(tapForMessage(screen, R.id.create_arrival_btn_submit,
                "Arrival Quantity does not match with sum of Accepted and rejected quantity"));

        assertTrue(app.server.arrivals().isEmpty());
        // With null as the id, every stored arrival is listed, so an empty result shows that
        // neither attempt saved a row.
        assertTrue(DatabaseUtils.getArrivalsList(context(), null).isEmpty());
    }

    @Test
    public void saveTheDatabaseDoesNotWriteShowsTheProblemNotSuccess() {
        CreateArrivalsAgainstDispatch screen = openFromMenu();
        fillCentreArrival(screen, "PC01", "50", "100");
        // the database refuses the arrival row, as when the device's storage is full
        DatabaseOpenHelper.getInstance(context()).execSQL(
                "CREATE TRIGGER refuse_arrival BEFORE INSERT ON ArrivalDetails BEGIN SELECT RAISE(FAIL, 'disk full'); END");
        // Only dialogs shown after this count are searched, so earlier success dialogs cannot
        // satisfy the check.
        int before = ShadowDialog.getShownDialogs().size();

        assertNotNull(tapForMessage(screen, R.id.create_arrival_btn_save, "Problem while saving arrival."));
        // The error must be the only outcome: no success dialog may appear after the failed save.
        assertNull(shown(before, "Arrival record saved successfully."));
        assertTrue(DatabaseUtils.getArrivalsList(context(), null).isEmpty());
    }

    @Test
    public void resubmittedArrivalGetsTheDuplicateAnswerAndTheLocalCopyGoes() {
        CreateArrivalsAgainstDispatch first = openFromMenu();
        fillCentreArrival(first, "PC01", "50", "100");
        tapForMessage(first, R.id.create_arrival_btn_save, "Arrival record saved successfully.");
        String aid = arrivalId();
        // the saved arrival opened again from View Arrivals, as that list does for an unsynced one
        Intent fromList = new Intent(context(), CreateArrivalsAgainstDispatch.class).putExtra("mode", "mode_edit")
                .putExtra("obj", DatabaseUtils.getArrivalsList(context(), aid).get(0));
        CreateArrivalsAgainstDispatch second = open(fromList);
        assertNotNull(tapForMessage(second, R.id.create_arrival_btn_submit, "Arrival submitted successfully."));

        // The first screen still holds the arrival as unsent; its submit is answered with the
        // duplicate message naming the id.
        AlertDialog duplicate = tapForMessage(first, R.id.create_arrival_btn_submit, "Arrival " + aid + " already exists.");
        press(duplicate, DialogInterface.BUTTON_POSITIVE);
        // Only the edit screen's submit is stored on the server.
        assertEquals(1, app.server.arrivals().size());
        assertTrue(DatabaseUtils.getArrivalsList(context(), aid).isEmpty());
        assertEquals(MenuActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitWhileTheServerIsDownIsRoutedAndSentAgain() throws Exception {
        CreateArrivalsAgainstDispatch screen = openFromMenu();
        fillCentreArrival(screen, "PC01", "50", "100");
        // Two seconds of main-looper time pass so the later tap is not ignored as too quick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.server.stop();
        // The failed send runs on AsyncTask's pool. A rise in its completed-task count marks the
        // end of that attempt, while the main looper is left alone so the answer stays queued.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = tasks.getCompletedTaskCount();
        int before = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.create_arrival_btn_submit).performClick();
        // the send fails (-9999); its answer waits for the main looper, not run until the server is back
        long end = System.currentTimeMillis() + 20000;
        // Polls the real clock with a 20-second limit, since the pool runs on real threads.
        while (tasks.getCompletedTaskCount() == done) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The new server reads the same seed file and logs to a buffer, so the order of the
        // requests it receives can be checked.
        BackendServer again = new BackendServer(Paths.get("stubs/server/seed.txt"), new PrintStream(log, true, "UTF-8"));
        again.start("127.0.0.1", app.port);
        try {
            // The success dialog can only appear after the queued answer runs with the new server
            // up.
            waitFor(() -> shown(before, "Arrival submitted successfully.") != null);
            String aid = arrivalId();
            assertEquals(aid, again.arrivals().get(0).get("RID"));
            String received = log.toString("UTF-8");
            // The log must show a TC=10001 request before the TC=9063 one; indexOf gives -1 when a
            // code is missing, which fails the check for TC=10001 only if it is absent and TC=9063
            // is present.
            assertTrue(received.indexOf("<- TC=10001") < received.indexOf("<- TC=9063"));
            assertTrue(DatabaseUtils.getArrivalsList(context(), aid).get(0).isSynced());
        } finally {
            again.stop();
        }
    }

    @Test
    public void centreSuggestionsChangeOnlyWhenTheNewMatchesAreShown() {
        CreateArrivalsAgainstDispatch screen = openFromMenu();
        select(screen, R.id.layout_create_arrival_agains_dispatch_spn_warehouse, "WH01");
        select(screen, R.id.spnSourceType, "Center");
        AutoCompleteTextView centre = screen.findViewById(R.id.layout_create_arrival_against_dispach_edt_center);
        centre.requestFocus();
        // With WH01 and Center chosen, typing "PC" into the focused field gives two matching rows.
        centre.setText("PC");
        waitFor(() -> centre.getAdapter() != null && centre.getAdapter().getCount() == 2);
        Object firstRow = centre.getAdapter().getItem(0);

        // Android runs performFiltering on its filter thread while the list is shown (the test host
        // runs the whole filter at once): the rows stay as shown until publishResults.
        Filter filter = ((Filterable) centre.getAdapter()).getFilter();
        // performFiltering is called on its own, as the filter thread would call it. The rows
        // shown must not change from this call.
        Object results = ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "PC02"));
        assertEquals(2, centre.getAdapter().getCount());
        assertEquals(firstRow, centre.getAdapter().getItem(0));
        // publishResults, which Android runs on the main thread, is the step that swaps in the
        // single PC02 row.
        ReflectionHelpers.callInstanceMethod(filter, "publishResults", ClassParameter.from(CharSequence.class, "PC02"),
                ClassParameter.from(results.getClass(), results));
        assertEquals(1, centre.getAdapter().getCount());
        assertTrue(String.valueOf(centre.getAdapter().getItem(0)).startsWith("PC02-"));
    }

    @Test
    public void lotsSavedWithoutSequenceNumbersAreNumberedFromZeroAndSavedAgainInPlace() throws Exception {
        for (int save = 0; save < 2; save++) {
            DatabaseUtils.insertOrUpdateRejectionDetails(context(), new ArrayList<>(List.of(
                    new ModelRejectionDetails("AR9", "LOT1", 2.0, "4", "Moisture", "Wet bags"),
                    new ModelRejectionDetails("AR9", "LOT2", 1.0, "2", "Moisture", "Torn bags"))));
        }
        // Exactly two rows, numbered 0 and 1. Four rows or higher numbers would mean the second
        // save appended instead of updating.
        assertEquals("[0, 1]", column("SELECT SequenceNo FROM RejectionDetails WHERE DispatchID=? ORDER BY 1", "AR9"));
    }

    @Test
    public void completingANumberedLotKeepsTheLotsSequenceNumbers() throws Exception {
        DatabaseUtils.insertOrUpdateRejectionDetails(context(), new ArrayList<>(List.of(
                new ModelRejectionDetails("AR9", "LOT1", 2.0, "4", "Moisture", "Wet bags").setSequenceNo("0"),
                new ModelRejectionDetails("AR9", "LOT2", 1.0, "2", "Moisture", "Torn bags").setSequenceNo("1"))));
        // Marks lot 1 of AR9 as completed with rejection id 77; only the row with that sequence
        // number may change.
        DatabaseUtils.UpdateDispatchRejectionStatus(context(),
                new ModelRejectionDetails().setDispatchID("AR9").setSequenceNo("1").setRejId("77"));
        // Each row's number and status are joined with a space, so "[0 SAVED, 1 COMPLETED]" shows
        // that lot 0 kept its status and both numbers survived.
        assertEquals("[0 SAVED, 1 COMPLETED]",
                column("SELECT SequenceNo || ' ' || Status FROM RejectionDetails WHERE DispatchID=? ORDER BY 1", "AR9"));
    }

    // ---- driving the screen ----

    private CreateArrivalsAgainstDispatch openFromMenu() {
        // Lets two seconds of main-looper time pass before tapping the menu entry, as
        // tapForMessage does before its taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.openMenuEntry(menu, "Create Arrivals");
        // The menu entry only starts an intent; it is taken from the menu's shadow and opened.
        return open(shadowOf(menu).getNextStartedActivity());
    }

    private static CreateArrivalsAgainstDispatch open(Intent intent) {
        // windowFocusChanged(true) is needed so any code the screen runs when its window gains
        // focus also runs here.
        CreateArrivalsAgainstDispatch screen = Robolectric.buildActivity(CreateArrivalsAgainstDispatch.class, intent)
                .setup().windowFocusChanged(true).get();
        // 100 ms of main-looper time let work posted during start-up run before the test uses the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /** The add-row button, then the rejected-lot dialog filled and confirmed. */
    private static void addRejectedLot(Activity screen, String type, String lot, String bags, String qty, String remark) {
        AppTestSupport.click(screen, R.id.addRejectRow);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner types = dialog.findViewById(R.id.dialog_reject_spn_type);
        // Picks the spinner item equal to the type. If no item matches, the spinner keeps its
        // default selection.
        for (int i = 0; i < types.getCount(); i++) {
            if (type.equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
        ((EditText) dialog.findViewById(R.id.dialog_reject_edt_lot)).setText(lot);
        ((EditText) dialog.findViewById(R.id.dialog_reject_edt_bags)).setText(bags);
        ((EditText) dialog.findViewById(R.id.dialog_reject_edt_qty)).setText(qty);
        ((EditText) dialog.findViewById(R.id.dialog_reject_edt_remark)).setText(remark);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming must close the dialog; the assertion fails if the screen keeps it open, for
        // example when the lot is refused.
        assertFalse(dialog.isShowing());
    }

    /**
     * Taps a button (a second after the last tap: Save and Submit ignore quicker ones) and waits
     * until a message dialog with this text shows; later progress dialogs may cover it.
     */
    private static AlertDialog tapForMessage(Activity activity, int id, String text) {
        // Two seconds of looper time pass first, so this tap is not ignored as too quick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int before = ShadowDialog.getShownDialogs().size();
        activity.findViewById(id).performClick();
        // Polls until a matching dialog shows. Matching re-runs on each poll because progress
        // dialogs may come and go.
        waitFor(() -> shown(before, text) != null);
        return shown(before, text);
    }

    private static AlertDialog shown(int from, String text) {
        // Takes a snapshot of the shown dialogs, so the loop does not iterate over a list that may
        // change while it runs.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; dismissed dialogs and
        // ones without a message are skipped.
        for (Dialog d : dialogs.subList(from, dialogs.size())) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                CharSequence message = shadowOf((AlertDialog) d).getMessage();
                if (message != null && text.equals(message.toString())) {
                    return (AlertDialog) d;
                }
            }
        }
        // null means no match yet, which keeps waitFor polling and makes the no-success check
        // pass.
        return null;
    }

    /** The one arrival in the database. */
    private static String arrivalId() {
        List<ModelArrival> arrivals = DatabaseUtils.getArrivalsList(context(), null);
        // Fails unless exactly one arrival is stored, so a duplicate row cannot slip through.
        assertEquals(1, arrivals.size());
        return arrivals.get(0).getAID();
    }
}

/*
 * Covers sample QR scanning and arrival assaying, starting from a new arrival screen opened
 * through ArrivalPhotosTest with native graphics rendering. scanSample drives ScannerActivity as
 * an activity started for a result and hands its result back to the arrival. submit clicks Submit
 * and waits for the success message. openAssaying starts the assaying screen, whose parameter rows
 * labels and enter read and fill by position. Outcomes are checked on the arrival's subtitle, on
 * what the server holds for arrivals and assaying, and on the Status column of the local
 * DispatchAssaying row.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.clickForDialog;
import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static com.fenvivio.pc.mspwh.ArrivalPhotosTest.aid;
import static com.fenvivio.pc.mspwh.AppTestSupport.fillCentreArrival;
import static com.fenvivio.pc.mspwh.ArrivalPhotosTest.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.activities.ArrivalsAssayingActivity;
import com.fenvivio.pc.mspwh.activities.CreateArrivalsAgainstDispatch;
import com.fenvivio.pc.mspwh.activities.ScannerActivity;
import com.fenvivio.pc.mspwh.database.DatabaseOpenHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs3.S3Server;

/** Sample QR scan and arrival assaying, from the arrival screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAndAssayingTest {
    private AppTestSupport app;
    /**
     * Null unless a test starts it, which is why tearDown checks it before stopping.
     */
    private S3Server s3;
    private CreateArrivalsAgainstDispatch arrival;

    @Before
    public void setUp() throws Exception {
        // Device storage is prepared before the server and the arrival screen exist.
        ArrivalPhotosTest.useDeviceStorage();
        app = AppTestSupport.startServer();
        arrival = ArrivalPhotosTest.openNewArrival(app);
    }

    @After
    public void tearDown() {
        app.server.stop();
        if (s3 != null) {
            s3.stop();
        }
    }

    @Test
    public void scannedSampleCodeIsSentWithTheArrivalAndACancelledScanKeepsIt() {
        scanSample("SMP-0001");
        // A decoded code is shown as the action bar subtitle.
        assertEquals("Sample code: SMP-0001", arrival.getSupportActionBar().getSubtitle());

        // A second scan is cancelled with Back.
        shadowOf(arrival).clickMenuItem(R.id.menu_create_arrival_entry_capture_sample);
        Intent scan = startedForResult(arrival, intent -> intent.getComponent() != null);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
        // receiveResult passes whatever code and intent the finished scanner set, so the arrival
        // handles a real cancel and keeps the earlier code.
        shadowOf(arrival).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("Sample code: SMP-0001", arrival.getSupportActionBar().getSubtitle());

        fillCentreArrival(arrival, "PC01", "50", "100");
        submit();
        // The server's first arrival carries the scanned code in its QRCODE field.
        assertEquals("SMP-0001", app.server.arrivals().get(0).get("QRCODE"));
    }

    @Test
    public void assayingOfASubmittedArrivalIsHeldByTheServer() throws Exception {
        // a submitted arrival passes the checks of the view mode: a sample code and ARC 1 photo
        scanSample("SMP-0002");
        arrival.onLocationChanged(ArrivalPhotosTest.location());
        ArrivalPhotosTest.takePhoto(arrival);
        // S3 starts after the photo and before submit, and is kept in the field so tearDown stops
        // it.
        s3 = ArrivalPhotosTest.startS3();
        fillCentreArrival(arrival, "PC01", "50", "100");
        submit();
        // Submit uploads the photo too
        waitFor(() -> showing(arrival.getString(R.string.str_image_uploaded_success)));

        // Assaying opens only after the upload message, once the arrival is fully submitted.
        ArrivalsAssayingActivity assaying = openAssaying();
        // the seed's PADDY parameters, in their order
        assertEquals(Arrays.asList("MOIST", "FM", "VARIETY", "HARVEST"), labels(assaying));
        // Values are given in the same order as the labels.
        enter(assaying, "14.5", "1", "COMMON", "15-02-2025");
        // Send reports the sent message and hands the values to the server.
        assertEquals(assaying.getString(R.string.str_assaying_msg_sent), message(clickForDialog(assaying, R.id.arrivals_assaying_btn_send)));

        // Map equality ignores order, so the server's map matches whatever its iteration order.
        Map<String, String> held = new LinkedHashMap<>();
        held.put("MOIST", "14.5");
        held.put("FM", "1");
        held.put("VARIETY", "COMMON");
        held.put("HARVEST", "15-02-2025");
        assertEquals(held, app.server.assaying(aid(arrival)));
        // Status 1 marks the local row as sent.
        assertEquals(1, assayingStatus(aid(arrival)));
    }

    @Test
    public void assayingValuesOutsideTheirRulesAreRefused() {
        // No scan, photo or submit here; each refusal below comes from Save.
        fillCentreArrival(arrival, "PC01", "50", "100");
        ArrivalsAssayingActivity assaying = openAssaying();
        // 17.5 is above the MOIST limit of 17 stated in the message.
        enter(assaying, "17.5", "1", "COMMON", "15-02-2025");
        assertEquals("MOIST must not be more than 17.", message(clickForDialog(assaying, R.id.arrivals_assaying_btn_save)));
        // The "-Select-" item counts as no value for VARIETY.
        enter(assaying, "14", "1", "-Select-", "15-02-2025");
        assertEquals("Please enter a value for VARIETY.", message(clickForDialog(assaying, R.id.arrivals_assaying_btn_save)));
        // A harvest date after the stated limit is refused.
        enter(assaying, "14", "1", "COMMON", "01-04-2025");
        assertEquals("HARVEST must not be after 31-03-2025.", message(clickForDialog(assaying, R.id.arrivals_assaying_btn_save)));
        // -1 means no DispatchAssaying row exists, so none of the refused saves stored anything.
        assertEquals(-1, assayingStatus(aid(arrival)));
    }

    // ---- helpers ----

    /** Scan sample from the options menu; the camera decodes the code (handed to the scanner as the library does). */
    private void scanSample(String code) {
        shadowOf(arrival).clickMenuItem(R.id.menu_create_arrival_entry_capture_sample);
        // The predicate picks an intent that names a component, i.e. an explicit one.
        Intent scan = startedForResult(arrival, intent -> intent.getComponent() != null);
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // barcodeResult is called directly; the Result carries only the text and the QR format,
        // and its raw bytes, points and source image are null.
        scanner.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Hands the scanner's result back under the intent the arrival started, as the framework
        // would.
        shadowOf(arrival).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    }

    /** Submit; the arrival is accepted (the rejection step's progress dialog shows after the message). */
    private void submit() {
        arrival.findViewById(R.id.create_arrival_btn_submit).performClick();
        // waitFor keeps checking until a showing dialog carries the success text.
        waitFor(() -> showing(arrival.getString(R.string.str_create_arrival_success)));
    }

    /**
     * Looks through every dialog shown so far for a showing AlertDialog whose message equals text;
     * ProgressDialog is excluded by name because it is itself an AlertDialog subclass.
     */
    private static boolean showing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                    && text.equals(message((AlertDialog) dialog))) {
                return true;
            }
        }
        return false;
    }

    /** The Assaying button; the screen it starts. */
    private ArrivalsAssayingActivity openAssaying() {
        arrival.findViewById(R.id.create_arrival_btn_assaying).performClick();
        Intent intent = shadowOf(arrival).getNextStartedActivity();
        // The started intent must name ArrivalsAssayingActivity; a new instance is built from it.
        assertEquals(ArrivalsAssayingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ArrivalsAssayingActivity.class, intent).setup().get();
    }

    private static List<String> labels(Activity assaying) {
        LinearLayout params = (LinearLayout) assaying.findViewById(R.id.arrivals_assaying_layout_params);
        List<String> labels = new ArrayList<>();
        // Children alternate label, input, so labels sit at even indexes; for example, four
        // parameters give eight children, with labels at 0, 2, 4 and 6.
        for (int i = 0; i < params.getChildCount(); i += 2) {
            labels.add(((TextView) params.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /** One value per parameter: typed, or picked from a drop-down. */
    private static void enter(Activity assaying, String... values) {
        LinearLayout params = (LinearLayout) assaying.findViewById(R.id.arrivals_assaying_layout_params);
        for (int i = 0; i < values.length; i++) {
            // The input for parameter i sits at 2*i+1, right after its label.
            android.view.View input = params.getChildAt(2 * i + 1);
            if (input instanceof Spinner) {
                Spinner spinner = (Spinner) input;
                // Every item is compared and a matching one is selected; with no match the
                // selection is left as it was.
                for (int item = 0; item < spinner.getCount(); item++) {
                    if (values[i].equals(spinner.getItemAtPosition(item))) {
                        spinner.setSelection(item);
                    }
                }
            } else {
                ((TextView) input).setText(values[i]);
            }
        }
        // Queued main-looper work, such as spinner selection callbacks, runs before the caller
        // clicks a button.
        AppTestSupport.idle();
    }

    /** The local assaying row's sync status (1 sent, 0 not), -1 when there is no row. */
    private static int assayingStatus(String aid) {
        // Reads Status for this ArrivalID through the app's shared database helper; only the first
        // row is read.
        try (Cursor cursor = DatabaseOpenHelper.getInstance(context())
                .rawQuery("SELECT Status FROM DispatchAssaying WHERE ArrivalID=?", new String[]{aid})) {
            // -1 when the cursor has no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }
}

/*
 * Tests the arrival screen's photo features under Robolectric against the app's backend server and
 * an S3Server. Each test's setUp resets storage, starts the backend, and then registers, downloads
 * masters and transactions and opens a new arrival. Tests feed a location fix straight to the
 * screen and answer the camera intent by writing a JPEG to the URI it names. They then check the
 * photo's EXIF location, its listing in ViewImages and its upload through UploadImagesTask. The
 * static helpers at the end are shared with another test class, so their order and side effects
 * matter to both.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.fillCentreArrival;
import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;

import com.fenvivio.pc.mspwh.activities.CreateArrivalsAgainstDispatch;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.ViewImages;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelImageItem;
import com.fenvivio.pc.mspwh.tasks.UploadImagesTask;
import com.fenvivio.pc.mspwh.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import stubs3.S3Server;

/** Arrival photos: capture, view and upload to the S3 stand-in, from the arrival screen's options menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrivalPhotosTest {
    /**
     * Created anew in each setUp, and owns the backend server that tearDown stops.
     */
    private AppTestSupport app;
    /**
     * Only the upload tests start it, so it stays null elsewhere and tearDown checks for that.
     */
    private S3Server s3;
    private CreateArrivalsAgainstDispatch arrival;

    @Before
    public void setUp() throws Exception {
        // This must run before the app starts, so the photo paths and FileProvider roots it builds
        // use the fresh temporary storage.
        useDeviceStorage();
        app = AppTestSupport.startServer();
        arrival = openNewArrival(app);
    }

    @After
    public void tearDown() {
        app.server.stop();
        if (s3 != null) {
            s3.stop();
        }
    }

    @Test
    public void photoIsTakenViewedAndUploadedToS3() throws Exception {
        fillCentreArrival(arrival, "PC01", "50", "100");
        // Remembering the current dialog lets waitForDialog skip dialogs shown earlier, such as
        // the download results.
        Dialog before = ShadowDialog.getLatestDialog();
        arrival.findViewById(R.id.create_arrival_btn_save).performClick();
        assertEquals("Arrival record saved successfully.", message(waitForDialog(before)));
        // The fix is handed straight to the screen's location listener. Without it the camera is
        // refused, as the next test shows.
        arrival.onLocationChanged(location());
        assertEquals("Image saved successfully.", message(takePhoto(arrival)));

        // AR is the type that this screen's own photos are stored under. One row is expected
        // because the seed allows one image per arrival.
        ArrayList<ModelImageItem> images = DatabaseUtils.getArrivalImagesByType(context(), aid(arrival), "AR");
        assertEquals(1, images.size());
        File photo = new File(images.get(0).getLocalPath());
        float[] latLong = new float[2];
        // getLatLong returns false when the GPS tags are missing. The 0.01 tolerance allows for
        // precision lost when the fix 18.5204, 73.8567 is stored in EXIF.
        assertTrue(new ExifInterface(photo.getAbsolutePath()).getLatLong(latLong));
        assertEquals(18.52, latLong[0], 0.01);
        assertEquals(73.85, latLong[1], 0.01);

        shadowOf(arrival).clickMenuItem(R.id.menu_create_arrival_entry_capture_img_view);
        // ViewImages is built from the intent that the menu click started, so it lists the same
        // database rows.
        ViewImages view = Robolectric.buildActivity(ViewImages.class, shadowOf(arrival).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) view.findViewById(R.id.layout_arrival_images_grid_view_gv);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(photo.getAbsolutePath(), ((ModelImageItem) grid.getAdapter().getItem(0)).getLocalPath());

        s3 = startS3();
        before = ShadowDialog.getLatestDialog();
        shadowOf(arrival).clickMenuItem(R.id.menu_create_arrival_entry_capture_img_upload);
        assertEquals(arrival.getString(R.string.str_image_uploaded_success), message(waitForDialog(before)));
        // the bucket and path of the master download's BKT record (seed: msp-upload#arrival/%s/, state MH)
        String key = "arrival/MH/" + photo.getName();
        // Exactly one key in the bucket means the upload wrote nothing else. The byte comparison
        // shows the stored object is the file as written.
        assertEquals(Collections.singletonList(key), s3.keys("msp-upload"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), s3.object("msp-upload", key));
        // Synced is read back from the database, not from the earlier list, so this checks that
        // the upload updated the row.
        assertTrue(DatabaseUtils.getArrivalImagesByType(context(), aid(arrival), "AR").get(0).isSynced());
    }

    @Test
    public void newPhotoNeedsALocationFixAndStopsAtTheImageLimit() throws Exception {
        AlertDialog chooser = newPhoto(arrival);
        // Item 0 is Open Camera. With no fix yet the GPS message appears, and no capture intent is
        // started.
        shadowOf(chooser).clickOnItem(0);
        assertEquals("Location not found. Please turn ON your GPS.", message(waitForDialog(chooser)));
        assertNull(startedForResult(arrival, intent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())));

        arrival.onLocationChanged(location());
        // With a fix, the single allowed photo is taken, so the next New photo shows the limit
        // dialog instead of the chooser.
        takePhoto(arrival);
        // the seed's master configuration allows one image per arrival (ARSC 1)
        assertEquals("Maximum Image Limit reached.", message(newPhoto(arrival)));
    }

    @Test
    public void resumeWithLocationPermissionKeepsTheFixForANewPhoto() throws Exception {
        // The permission is granted before building a second screen from the same intent, so the
        // resume below runs with location permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<CreateArrivalsAgainstDispatch> screen =
                Robolectric.buildActivity(CreateArrivalsAgainstDispatch.class, arrival.getIntent()).setup();
        screen.get().onLocationChanged(location());
        // the user leaves the screen and comes back; Play services is not connected again yet
        screen.pause().stop().restart().resume();

        // The fix received before the pause must survive the restart, because item 0 still starts
        // the capture intent.
        shadowOf(newPhoto(screen.get())).clickOnItem(0);
        assertNotNull(startedForResult(screen.get(), intent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())));
    }

    @Test
    public void photoWithoutGpsDataIsNotUploaded() throws Exception {
        arrival.onLocationChanged(location());
        takePhoto(arrival);
        // Only unsynced images are fetched, so the list holds just the photo taken above.
        ArrayList<ModelImageItem> images = DatabaseUtils.getArrivalUnsyncedImagesByType(arrival, aid(arrival), "AR");
        // as when writing the GPS data failed (the capture only logs that)
        ExifInterface exif = new ExifInterface(images.get(0).getLocalPath());
        // Setting these tags to null removes them from the file when saveAttributes writes it
        // back.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, null);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, null);
        exif.saveAttributes();

        upload(arrival, images);
        // The task records the reason in the item's errorMessage field, and the database row stays
        // unsynced.
        assertEquals("Meta Data not found", ReflectionHelpers.getField(images.get(0), "errorMessage"));
        assertFalse(DatabaseUtils.getArrivalImagesByType(context(), aid(arrival), "AR").get(0).isSynced());
    }

    @Test
    public void anEmptyImageIsUploadedThoughItsProgressIsZeroOfZeroBytes() throws Exception {
        fillCentreArrival(arrival, "PC01", "50", "100");
        Dialog before = ShadowDialog.getLatestDialog();
        arrival.findViewById(R.id.create_arrival_btn_save).performClick();
        waitForDialog(before);
        // createNewFile makes a zero-length file. Its item type AJ, not AR, puts the key under
        // rejection/ instead of arrival/, as asserted below.
        File empty = new File(arrival.getExternalCacheDir(), "AJ-empty.jpg");
        assertTrue(empty.createNewFile());
        ArrayList<ModelImageItem> images = new ArrayList<>(Collections.singletonList(
                new ModelImageItem(aid(arrival), "AJ", empty.getAbsolutePath(), "2024-03-05 10:00:00", false)));

        s3 = startS3();
        upload(arrival, images);
        assertEquals(Collections.singletonList("rejection/MH/AJ-empty.jpg"), s3.keys("msp-upload"));
        // The item in memory is marked synced, although the upload had no bytes to report progress
        // for.
        assertTrue(images.get(0).isSynced());
    }

    @Test
    public void aSquarePhotoIsScaledToASquare() throws Exception {
        File photo = new File(arrival.getExternalCacheDir(), "square.jpg");
        // The input is 1200 by 1200. scaleBitmap rewrites the file in place, and decoding only the
        // bounds checks that the result stays square at 728 by 728.
        Bitmap picture = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Utils.scaleBitmap(photo);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), size);
        assertEquals(728, size.outWidth);
        assertEquals(728, size.outHeight);
    }

    /** Runs UploadImagesTask on the images and waits for what it hands its callback. */
    private static Object upload(Activity activity, ArrayList<ModelImageItem> images) {
        // The callbacks run off the test thread while waitFor polls from it, so an atomic
        // reference carries the value across. Success stores the uploaded object and failure
        // stores the message.
        AtomicReference<Object> result = new AtomicReference<>();
        new UploadImagesTask(activity, new RequestCallback() {
            public void onStart() {
            }

            public void onProgress(int progress, int max) {
            }

            public void onComplete(Object uploaded) {
                result.set(uploaded);
            }

            public void onError(int code, String message) {
                result.set(message);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images);
        // If the task completes with a null result, this wait fails after its 20-second limit.
        waitFor(() -> result.get() != null);
        return result.get();
    }

    // ---- helpers (ScanAndAssayingTest uses them too) ----

    /**
     * External storage as on a device: a path without '_' (image file names are numbered by splitting
     * the whole path on '_'), and FileProvider's roots read afresh (it caches them in a static field,
     * which lives on from one test's app to the next in this JVM).
     */
    static void useDeviceStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
        // An empty map makes FileProvider read its path roots again, now under the new storage
        // folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Registers, downloads masters and transactions, and opens Create Arrivals from the Menu. */
    static CreateArrivalsAgainstDispatch openNewArrival(AppTestSupport app) {
        MenuActivity menu = app.registeredMenu();
        // Masters bring the configuration that the photo tests depend on, such as the one-image
        // limit and the upload bucket.
        AppTestSupport.downloadMasters(menu);
        AppTestSupport.downloadTransactions(menu);
        AppTestSupport.openMenuEntry(menu, "Create Arrivals");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(CreateArrivalsAgainstDispatch.class, intent).setup().get();
    }

    /** The S3 stand-in at the address the app's setting (resource app_aws_s3_endpoint) names. */
    static S3Server startS3() throws Exception {
        // The host and port come from the app's own resource, so S3Server binds exactly where the
        // app's client connects. A URI without an explicit port gives -1 here.
        URI endpoint = URI.create(context().getString(R.string.app_aws_s3_endpoint));
        S3Server s3 = new S3Server(System.out);
        s3.start(endpoint.getHost(), endpoint.getPort());
        return s3;
    }

    static String aid(CreateArrivalsAgainstDispatch arrival) {
        // Reads the screen's private arrival model, whose AID keys the image rows.
        return ReflectionHelpers.<ModelArrival>getField(arrival, "modelArrival").getAID();
    }

    /** A fix as Play services delivers it. */
    static Location location() {
        Location location = new Location("fused");
        location.setLatitude(18.5204);
        location.setLongitude(73.8567);
        return location;
    }

    /** The next activity the screen started for a result that matches, or null. */
    static Intent startedForResult(Activity activity, Predicate<Intent> wanted) {
        ShadowActivity.IntentForResult started;
        // Each call removes intents from the queue, including the ones that do not match, so a
        // later call cannot see intents an earlier call skipped.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (wanted.test(started.intent)) {
                return started.intent;
            }
        }
        return null;
    }

    /** New photo from the options menu: the dialog it shows. */
    static AlertDialog newPhoto(CreateArrivalsAgainstDispatch arrival) {
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(arrival).clickMenuItem(R.id.menu_create_arrival_entry_capture_img_new);
        return waitForDialog(before);
    }

    /** New photo, Open Camera; the camera writes a JPEG where the intent says and returns RESULT_OK. */
    static AlertDialog takePhoto(CreateArrivalsAgainstDispatch arrival) throws Exception {
        shadowOf(newPhoto(arrival)).clickOnItem(0);
        Intent camera = startedForResult(arrival, intent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));
        // EXTRA_OUTPUT carries the content URI where the screen wants the photo. The authority
        // check ties it to the app's FileProvider.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.fenvivio.pc.mspwh.provider", output.getAuthority());
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff336699);
        // Writing through the content resolver reaches the file behind the FileProvider URI, which
        // the screen reads when the result arrives.
        try (OutputStream out = arrival.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        // RESULT_OK with null data matches a camera that wrote only to EXTRA_OUTPUT. The screen
        // then stores the image and shows its result dialog.
        shadowOf(arrival).receiveResult(camera, Activity.RESULT_OK, null);
        return waitForDialog(before);
    }

}

/*
 * Hosts a single-shot barcode view and hands the first non-empty decoded text back to the caller.
 * onCreate sets a cancelled result as the default and arms one decode. onResume starts the camera
 * when permission is held, otherwise it asks once, and onPause stops the camera. barcodeResult
 * either re-arms the decode on empty text or sets the result and finishes; intermediate result
 * points are ignored.
 */
package com.fenvivio.pc.mspwh.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Scans the sample's QR code with the camera (started for result 34347 by the arrival screen).
 * The first decoded text goes back as RESULT_OK with extra "_qrSampleCode"; back or a refused
 * camera permission gives RESULT_CANCELED. The view calls barcodeResult on the main thread.
 */
public class ScannerActivity extends AppCompatActivity implements BarcodeCallback {

    /**
     * Matched in onRequestPermissionsResult to tell this request's answer apart.
     */
    private static final int REQ_CODE_CAMERA_PERMISSION = 3434;

    private DecoratedBarcodeView barcodeView;
    /**
     * Keeps onResume, which runs again after the permission dialog, from asking again; after a
     * refusal it stays true, and the refusal dialog closes the screen.
     */
    private boolean isPermissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        // Set first, so any exit before a scan (back key, refused permission) reports a cancelled
        // result.
        setResult(Activity.RESULT_CANCELED);
        barcodeView = findViewById(R.id.scanner_barcode_view);
        // decodeSingle delivers one callback and then stops decoding, which is why barcodeResult
        // re-arms it on empty text.
        barcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // The camera starts only while permission is granted.
            barcodeView.resume();
        } else if (!isPermissionRequested) {
            // Asked once; onResume runs again after the permission dialog.
            isPermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CODE_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera whenever the screen leaves the foreground; onResume starts it again.
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as from an interrupted request, is treated as a refusal;
        // confirming the dialog finishes with the cancelled result already set.
        if (requestCode == REQ_CODE_CAMERA_PERMISSION
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            DialogUtils.getSimpleDialog(this, "Camera permission is required to scan the sample code.",
                    new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isOkClick) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String sampleCode = result != null ? result.getText() : null;
        if (TextUtils.isEmpty(sampleCode)) {
            // Nothing readable: keep scanning.
            barcodeView.decodeSingle(this);
            return;
        }
        Logger.log("Sample QR code scanned: " + sampleCode);
        Intent data = new Intent();
        data.putExtra(Constants.IntentKeys.KEY_QR_SAMPLE_CODE, sampleCode);
        // Replaces the default cancelled result set in onCreate.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the barcode view first; the activity's default handling runs only when
        // the view does not consume them.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}

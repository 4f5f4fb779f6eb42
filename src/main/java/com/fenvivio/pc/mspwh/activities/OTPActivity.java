/*
 * Runs the OTP step for a mobile number taken from the launching intent: the user types the code
 * and submits it before a countdown ends, or asks for a new code with Resend. A single ModelOtp
 * carries the number, and later the typed code, into both FetchOtpTask and SendOtpTask; each task
 * reports back through a RequestCallback (onStart, then onComplete or onError) that owns its own
 * blocking progress dialog. The countdown drives the rest of the screen: each tick prints mm:ss
 * into textTime, and the finish shows Resend and prints 00:00. isValid reads that same text to
 * decide whether the code has expired. A confirmed successful submit cancels the timer and opens
 * LoginActivity.
 */
package com.fenvivio.pc.mspwh.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelOtp;
import com.fenvivio.pc.mspwh.tasks.FetchOtpTask;
import com.fenvivio.pc.mspwh.tasks.SendOtpTask;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.fenvivio.pc.mspwh.utils.Utils;

public class OTPActivity extends AppCompatActivity {
    EditText edtOtp;
    Button btnOtp;
    TextView textTime;
    ImageButton btnResend;
    /**
     * Stays empty when the intent has no extras; handleIntent is its only writer.
     */
    String mobileNumber = "";
    /**
     * The one request model both tasks receive, so a submit after a resend still carries the same
     * mobile number.
     */
    ModelOtp modelOtp = new ModelOtp();
    /**
     * Only the most recently started timer is held here.
     */
    CountDownTimer countDownTimer;
    // When the running countdown ends (SystemClock.elapsedRealtime()); kept across a recreate.
    long countDownEnd;
    /**
     * Read only by initActionBar to pick the toolbar title.
     */
    AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p);
        Logger.log("******************* inOnCreate Of OTPActivity");
        // Order matters: preferences must exist before initActionBar reads them, and initUI must
        // find textTime and btnResend before the first timer ticks into them.
        preferences = new AppPreferences(this);
        handleIntent();
        initUI();
        initActionBar();
        // A fresh start begins the countdown. When the screen is rebuilt from saved state, the
        // countdown goes on to the end it had (one already past ends at once).
        if(savedInstanceState == null)
            startCountDowntimer(180000);
        else
            startCountDowntimer(savedInstanceState.getLong("countDownEnd") - SystemClock.elapsedRealtime());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The end is stored rather than the time left, so time spent while the screen is rebuilt
        // still counts: an end of 250000 restored at 190000 leaves 60000 ms, about 01:00.
        outState.putLong("countDownEnd", countDownEnd);
    }

    private void performFetchOTP(){
        // Hidden for the whole request. It comes back when a restarted countdown finishes, or at
        // once when the request fails.
        btnResend.setVisibility(View.GONE);
        new FetchOtpTask(OTPActivity.this, new RequestCallback() {
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                // The dialog cannot be cancelled, so the screen stays blocked until onComplete or
                // onError dismisses it.
                progressDialog = new ProgressDialog(OTPActivity.this);
                progressDialog.setMessage("Fetching OTP..!! Please do not refresh or don't go back to previous page!!");
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            public void onProgress(int pos, int total) {

            }

            @Override
            public void onComplete(Object data) {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ModelOtp _otp = (ModelOtp) data;
                // Only a reply with the fetch transaction code shows its message and restarts the
                // 180-second countdown, whose finish brings Resend back.
                if(_otp.getTc() == Constants.TransCodes.TC_FETCH_OTP){
                    Toast.makeText(OTPActivity.this, _otp.getErrorMessage(), Toast.LENGTH_LONG).show();
                    startCountDowntimer(180000);
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                btnResend.setVisibility(View.VISIBLE);
                // Every code, -45632 too (no readable reply though the task asked twice), shows its
                // message, and an empty message shows nothing; Resend asks again.
                if(!TextUtils.isEmpty(errorMessage)){
                    DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, errorMessage).show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelOtp);
    }

    /**
     * Replaces countDownTimer with a new timer of the given milliseconds (180 seconds for a new
     * OTP) ticking every second. onDestroy cancels only the latest one.
     */
    private void startCountDowntimer(long millis){
        // elapsedRealtime keeps counting through deep sleep, so the end stays correct when the
        // device sleeps.
        countDownEnd = SystemClock.elapsedRealtime() + millis;
        countDownTimer = new CountDownTimer(millis, 1000) {

            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // Worked example: 125400 ms left gives 125 s, so hours 0, minutes 2 and remSeconds
                // 5, printed as 02:05. Hours are worked out but not printed; 180000 ms never
                // reaches an hour. The last tick under one second also prints 00:00, so isValid
                // already treats that second as expired.
                int _seconds  =(int) (millisUntilFinished / 1000);
                int hours = _seconds / 3600;
                int minutes = (_seconds-(hours*60*60)) / 60;
                int _hSeconds = _seconds-(hours*60*60);
                int remSeconds = _hSeconds-(minutes*60);
                textTime.setText(String.format("%02d", minutes)
                        + ":" + String.format("%02d", remSeconds));
            }

            public void onFinish() {
                // This "00:00" is the text isValid checks to refuse an expired code.
                btnResend.setVisibility(View.VISIBLE);
                textTime.setText("00:00");
            }
        };

        countDownTimer.start();
    }

    private void initUI() {
        edtOtp = findViewById(R.id.edt_otp);
        btnOtp = findViewById(R.id.button_send_otp);
        textTime = findViewById(R.id.time_txt);
        btnResend = findViewById(R.id.btnResned);

        // Submit validates and sends the typed code; Resend asks for a new one.
        btnOtp.setOnClickListener(onSendClickListener);
        btnResend.setOnClickListener(onFetchOtpClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest timer so its ticks do not write into a destroyed screen's views.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The empty check comes first, so a blank field reports as empty even after expiry; expiry is
     * read from the displayed time, not from countDownEnd.
     */
    private boolean isValid(){
        boolean valid = false;
        if(TextUtils.isEmpty(edtOtp.getText().toString())){
            DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, "Empty OTP..!!").show();
        }else if(textTime.getText().toString().equalsIgnoreCase("00:00")){
            DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, "OTP Expired..").show();
        }else{
            valid = true;
        }

        return valid;
    }

    View.OnClickListener onFetchOtpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network no task starts and Resend stays visible for another try.
            if(Utils.isNetworkAvailable(OTPActivity.this)) {
                performFetchOTP();
            }else{
                DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, "Internet not availble").show();
            }
        }
    };

    View.OnClickListener onSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(Utils.isNetworkAvailable(OTPActivity.this)) {
                if (isValid()) {
                    // The code is copied into the shared model only after validation passes, just
                    // before sending.
                    modelOtp.setOtp(edtOtp.getText().toString());
                    performSubmitOTP();
                }
            }else{
                DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, "Internet not availble").show();
            }
        }
    };



    private void performSubmitOTP(){
        new SendOtpTask(OTPActivity.this, new RequestCallback() {
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(OTPActivity.this);
                progressDialog.setMessage("Submit OTP..!!");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int pos, int total) {

            }

            @Override
            public void onComplete(Object data) {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                ModelOtp _otpData = (ModelOtp) data;
                // The field is cleared on every completed reply, whatever its transaction code.
                edtOtp.setText("");
                // Only the submit transaction code shows the reply message, and only confirming
                // that dialog leaves for the login screen.
                if(_otpData.getTc() == Constants.TransCodes.TC_SUBMIT_OTP) {
                    DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name,
                            _otpData.getErrorMessage(), new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    if(confirmed) {
                                        // The countdown is stopped before leaving, so it does not
                                        // finish while the login screen is open.
                                        if(countDownTimer != null)
                                            countDownTimer.cancel();
                                        Intent i = new Intent(OTPActivity.this, LoginActivity.class);
                                        startActivity(i);
                                    }
                                }
                            } ).show();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Same rule as the fetch: -45632 shows its message too; Submit sends again.
                if(!TextUtils.isEmpty(errorMessage)){
                    DialogUtils.getSimpleDialog(OTPActivity.this, R.string.app_name, errorMessage).show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelOtp);
    }

    private void handleIntent(){
        Bundle _bundle = getIntent().getExtras();
        if(_bundle != null){
            // A missing "mobile" extra gives null; an extra of another type makes this cast throw
            // ClassCastException.
            mobileNumber = (String) _bundle.get("mobile");
            modelOtp.setMobileNumber(mobileNumber);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button acts; every item returns true, so each one counts as handled.
        if(id == android.R.id.home)
            finish();
        return true;
    }

    private void initActionBar(){
        Toolbar toolbar = findViewById(R.id.toolbar_otp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Every branch sets the same title, so the stored language does not change what is shown.
        if(preferences.getLanguage()!= -1){
            if(preferences.getLanguage() == Constants.BundleValues.LANGUAGE_ENGISH){
                toolbar.setTitle("OTP Screen");
            }else{
                toolbar.setTitle("OTP Screen");
            }
        }else{
            toolbar.setTitle("OTP Screen");
        }
    }
}

/*
 * Login screen that takes a 10-character mobile number, builds a UserModel with the device
 * identifiers from PCWarehouseApp, saves it locally and registers it. With a network connection
 * the model goes to RouteTask; a TC_REGISTRATION reply fills AppPreferences and opens
 * SettingsActivity, while ERR_DEVICE_ID_NOT_MATCHED offers to fetch an OTP through FetchOtpTask
 * and then opens OTPActivity. Without a network it falls back to RegistrationSMSTask when the
 * stored preference asks for SMS, and otherwise shows an error. preferences is created in init, so
 * setValues and the options menu handler rely on onCreate having run init first.
 */
package com.fenvivio.pc.mspwh.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.SMS.tasks.RegistrationSMSTask;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSTaskListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelOtp;
import com.fenvivio.pc.mspwh.models.UserModel;
import com.fenvivio.pc.mspwh.tasks.FetchOtpTask;
import com.fenvivio.pc.mspwh.tasks.RouteTask;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.fenvivio.pc.mspwh.utils.Utils;

public class LoginActivity extends AppCompatActivity implements OnSMSReceiveListener{

    private ProgressDialog dialog;
    EditText edtMobile;
    Button btnRegister,btnCancel;
    private String mOrigin;
    AppPreferences preferences;

    View.OnClickListener onRegisterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Login starts only after validation; an invalid entry just shows a dialog and stays
            // on the screen.
            if (isInputValid()) {
                performLoginProcess();
            }
        }
    };

    View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // App information for error logging is gathered only when a network is available;
        // otherwise the skip is just logged.
        if (Utils.isNetworkAvailable(this)) {
            Utils.getAppInformationForErrorLoggingManager(this);
        } else {
            Logger.log("Internet not available for Error Logging Manager on Login Activity");
        }
        // handleIntent runs before init and touches no views or preferences.
        handleIntent(getIntent());
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_config_settings,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_config_settings){
            // Configuration settings open only while the master key is not yet done, with request
            // code 3471; afterwards a dialog says it was already entered.
            if (!preferences.getIsMasterKeyDone()) {
                Intent intent = new Intent(LoginActivity.this, SettingsActivity.class);
                intent.putExtra("_settingOrigin", "_orgConfig");
                startActivityForResult(intent, 3471);
            } else {
                DialogUtils.getSimpleDialog(LoginActivity.this,"Master key already entered.").show();
            }
        }


        return super.onOptionsItemSelected(item);
    }

    private void initActionBar(){
        // The toolbar is installed as the support action bar before getSupportActionBar configures
        // it.
        setSupportActionBar(findViewById(R.id.toolbar_login));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void init(){
        // Created before setValues, which reads the registration flag and stored mobile number
        // from it.
        preferences = new AppPreferences(LoginActivity.this);
        initActionBar();
        edtMobile = findViewById(R.id.layout_register_edt_mobile_number);
        btnRegister = findViewById(R.id.layout_register_btn_register);
        btnCancel = findViewById(R.id.layout_register_btn_cancel);
        btnRegister.setOnClickListener(onRegisterClick);
        btnCancel.setOnClickListener(onCancelClick);
        setValues();
    }

    private boolean isInputValid() {
        boolean isValid = false;

        // Checks run on the raw, untrimmed text and count characters, not digits: "98765" fails
        // with the 10-digit message, while any ten characters pass; the not-empty test in the
        // second branch always holds, since empty input was caught first.
        if (TextUtils.isEmpty(edtMobile.getText().toString())) {
            DialogUtils.getSimpleDialog(this, R.string.str_register_en_msg_select_mobile_no).show();
        } else if(!TextUtils.isEmpty(edtMobile.getText().toString()) && edtMobile.getText().toString().length() != 10) {
            DialogUtils.getSimpleDialog(this,"Please Enter 10 digit mobile number.").show();
        } else {
            isValid = true;
        }
        return isValid;
    }
    public void setValues(){
        // The field is prefilled with the saved number only after a completed registration.
        if (preferences.getIsRegistrationDone()){
            edtMobile.setText(preferences.getMobile());
        }
    }

    private void handleIntent(Intent intent) {
        try {
            // getExtras returns null when the intent carries no extras; the resulting exception is
            // caught and printed, leaving mOrigin null.
            mOrigin = intent.getExtras().getString("_registerOrigin", null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void performLoginProcess() {
        // The global user and the local userModel are built from the same trimmed number and
        // identifiers, but setMobile below stores the untrimmed text.
        PCWarehouseApp.setUser(new UserModel(edtMobile.getText().toString().trim(), PCWarehouseApp.getIMEI(LoginActivity.this), PCWarehouseApp.getAndroidId(LoginActivity.this)));
        final UserModel userModel = new UserModel();
        userModel.setMobile(edtMobile.getText().toString().trim());
        preferences.setMobile(edtMobile.getText().toString());
        // On Android 10 and later getIMEI yields a single space, so that is what is stored and
        // sent.
        userModel.setIMEI(PCWarehouseApp.getIMEI(LoginActivity.this));
        userModel.setAndroidId(PCWarehouseApp.getAndroidId(LoginActivity.this));
        try {
            // A database failure is printed and registration goes on.
            DatabaseUtils.insertOrUpdateUser(LoginActivity.this, userModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Network takes priority; the SMS path is used only when offline and the SMS preference is
        // set.
        if (Utils.isNetworkAvailable(LoginActivity.this)) {
            executeLoginRouteProcess(userModel);
        } else if(preferences.getIsSMSRequired()){
            excuteRegistrationSMSProcess(userModel);
        } else {
            DialogUtils.getSimpleDialog(LoginActivity.this,"No network available").show();
        }
    }

    protected void executeLoginRouteProcess(final UserModel userModel) {
        RouteTask routeTask = new RouteTask(LoginActivity.this, userModel, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object result) {
                // A null result is ignored with no message to the user.
                if (result != null){
                    final UserModel responseUserModel = (UserModel)result;
                    // A registration reply stores the instance ID, the market as warehouse ID, the
                    // state and the business server address and port, and marks registration and
                    // configuration done.
                    if (responseUserModel.getTransCode() == Constants.TransCodes.TC_REGISTRATION) {
                        preferences.setInstanceID(responseUserModel.getInstanceID());
                        preferences.setWarehouseID(responseUserModel.getMarket());
                        preferences.setIsRegistrationDone(true);
                        preferences.setIsConfigDone(true);
                        preferences.setState(responseUserModel.getState());

                        // Both branches mark the master key done; the UAT flag is cleared only
                        // when the key was not done before.
                        if (!preferences.getIsMasterKeyDone()) {
                            preferences.setIsMasterKeyDone(true);
                            preferences.setIsUATConnected(false);
                        } else {
                            preferences.setIsMasterKeyDone(true);
                        }

                        preferences.setBusinessServerIP(responseUserModel.getIPAddress());
                        preferences.setBusinessServerPort(responseUserModel.getPort());

                        // Confirming the dialog opens SettingsActivity with origin _orgSplash and
                        // finishes this activity, so back does not return here.
                        DialogUtils.getSimpleDialog(LoginActivity.this, R.string.str_config_en_title, "Registration Completed.", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isPositiveButtonClicked) {
                                Intent intent = new Intent(LoginActivity.this, SettingsActivity.class);
                                intent.putExtra("_settingOrigin", "_orgSplash");
                                startActivity(intent);
                                LoginActivity.this.finish();
                            }
                        }).show();
                    } else if (responseUserModel.getTransCode() == Constants.ErrorCode.ERR_DEVICE_ID_NOT_MATCHED){
                        // ERR_DEVICE_ID_NOT_MATCHED may come as the reply's trans code or, in
                        // onError, as the error code; both ask to continue, where Continue fetches
                        // an OTP and Exit finishes the activity.
                        DialogUtils.getConfirmationDialog(LoginActivity.this, responseUserModel.getErrorMsg()+"\n DO YOU WANT TO CONTINUE ??", "Continue", "Exit", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isPositiveButtonClicked) {
                                if (isPositiveButtonClicked){
                                    performFetchOTP();
                                } else {
                                    LoginActivity.this.finish();
                                }
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(responseUserModel.getErrorMsg())){
                        // Any other reply shows its error message, or nothing when the message is
                        // empty.
                        DialogUtils.getSimpleDialog(LoginActivity.this, responseUserModel.getErrorMsg()).show();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    // An empty message shows nothing; otherwise the dialog's listener does
                    // nothing, so the user stays on this screen.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        DialogUtils.getSimpleDialog(LoginActivity.this, errorMessage, new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isPositiveButtonClicked) {
                            }
                        }).show();
                    }
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // Retry starts a new RouteTask with the same userModel if a network is
                    // available, else shows a no-network dialog.
                    DialogUtils.getSimpleDialog(LoginActivity.this, errorMessage, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isPositiveButtonClicked) {
                            if (isPositiveButtonClicked) {
                                if (Utils.isNetworkAvailable(LoginActivity.this)) {
                                    executeLoginRouteProcess(userModel);
                                } else {
                                    DialogUtils.getSimpleDialog(LoginActivity.this, "No network available").show();
                                }
                            }
                        }
                    }).show();
                } else if (errorCode == Constants.ErrorCode.ERR_DEVICE_ID_NOT_MATCHED){
                    DialogUtils.getConfirmationDialog(LoginActivity.this,errorMessage+"\n DO YOU WANT TO CONTINUE ??", "Continue", "Exit", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isPositiveButtonClicked) {
                            if (isPositiveButtonClicked){
                                performFetchOTP();
                            } else {
                                LoginActivity.this.finish();
                            }
                        }
                    }).show();
                }
                else if (TextUtils.isEmpty(errorMessage)) {
                    // Remaining errors show their message, or "Connection Error" when it is empty.
                    DialogUtils.getSimpleDialog(LoginActivity.this, "Connection Error").show();
                } else {
                    DialogUtils.getSimpleDialog(LoginActivity.this, errorMessage).show();
                }
            }

            @Override
            public void onProgress(int id, int progress) {

            }
        }, null, null);
        // Run on the thread pool executor so it does not queue behind other AsyncTasks on the
        // default serial executor.
        routeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void excuteRegistrationSMSProcess(UserModel userModel) {
        // The task shows its own progress dialog as soon as it is built; sent and failed outcomes
        // each show a dialog, and onComplete does nothing.
        RegistrationSMSTask smsTask = new RegistrationSMSTask(LoginActivity.this, new OnSMSTaskListener() {
            @Override
            public void onSent() {
                DialogUtils.getSimpleDialog(LoginActivity.this,"Data Sent Successfully").show();
            }

            @Override
            public void onFailed(String errorMsg) {
                DialogUtils.getSimpleDialog(LoginActivity.this,errorMsg).show();
            }

            @Override
            public void onComplete() {

            }
        });
        // The model is passed as the only argument, which the task reads as params[0].
        smsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userModel);
    }

    private void performFetchOTP() {
        ModelOtp otp = new ModelOtp();
        // The OTP request uses the untrimmed field text, unlike the trimmed number sent at login.
        otp.setMobileNumber(edtMobile.getText().toString());
        FetchOtpTask otpTask = new FetchOtpTask(this, new RequestCallback() {
            // Held in the callback so the dialog made in onStart can be dismissed in onComplete or
            // onError.
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setMessage("Fetching OTP..!! Please do not refresh or don't go back to previous page!!");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onComplete(Object result) {
                if (progressDialog!= null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Expects a non-null ModelOtp; any trans code other than TC_FETCH_OTP closes the
                // dialog and does nothing more.
                ModelOtp mOtp = (ModelOtp)result;
                // On TC_FETCH_OTP the server message is toasted and OTPActivity opens with the
                // number under "mobile", while this activity stays in the back stack.
                if (mOtp.getTc() == Constants.TransCodes.TC_FETCH_OTP) {
                    Logger.log("******************* inOnComplete Of LoginActivity");
                    //Continue to OTP Activity
                    Toast.makeText(LoginActivity.this, mOtp.getErrorMessage(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
                    intent.putExtra("mobile",edtMobile.getText().toString());
                    startActivity(intent);
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (progressDialog!= null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Every error, -45632 too (no readable reply though the task asked twice), shows its
                // message if there is one; Register asks again.
                if (!TextUtils.isEmpty(errorMessage)) {
                    DialogUtils.getSimpleDialog(LoginActivity.this, R.string.app_name, errorMessage).show();
                }

            }

            @Override
            public void onProgress(int id, int progress) {

            }
        });
        // The request model is passed as the task's single argument.
        otpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, otp);
    }

    /**
     * Ignores every message ID it is given.
     */
    @Override
    public void onMessageReceive(int messageID) {

    }
}

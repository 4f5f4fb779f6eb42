/*
 * Shows the app's main menu as a paged grid and runs the two network downloads it offers:
 * transactions and master data. onCreate builds the preferences first, then initUI, because the
 * action bar title and the localized dialog strings are both read from those preferences. Each
 * download checks connectivity, then starts a background task whose callback shows a
 * non-cancelable progress dialog and routes errors by code. On a not-logged-in or server-down
 * error it resets the business socket and gives a RouteTask a newly built download task. The
 * options menu handles logout, which clears stored configuration and all sockets, and the purging
 * and send-logs dialogs.
 */
package com.fenvivio.pc.mspwh.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.MenuPagerAdapter;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelMenu;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;
import com.fenvivio.pc.mspwh.tasks.DownloadSyncDataTask;
import com.fenvivio.pc.mspwh.tasks.MasterDownloadTask;
import com.fenvivio.pc.mspwh.tasks.RouteTask;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.util.ArrayList;

/**
 * Implements OnSMSReceiveListener, but its single callback, onMessageReceive, is empty, so this
 * screen takes no action on an SMS event.
 */
public class MenuActivity extends AppCompatActivity implements OnSMSReceiveListener {

    /**
     * Assigned in initUI during onCreate; onResume reads its adapter, so initUI must have run
     * first.
     */
    private ViewPager pager;

    /**
     * Created in onCreate before initUI, because initActionBar and setupDataLanguageSpecific both
     * read from it.
     */
    AppPreferences preferences;
    /**
     * Both strings stay null until setupDataLanguageSpecific runs at the end of initUI; they are
     * read later, when network-error and progress dialogs are built.
     */
    String str_err_network_not_avaialbe;
    String str_please_wait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu);
        // Must come before initUI, which reads the user name and language from it.
        preferences = new AppPreferences(MenuActivity.this);

        //Takeing the Application Details for Error Logging Manager
        if (Utils.isNetworkAvailable(MenuActivity.this)) {
            // Runs only when a network is available; otherwise the event is just logged and the
            // menu is built anyway.
            Utils.getAppInformationForErrorLoggingManager(MenuActivity.this);
        } else {
            Logger.log("Internet not available for Error Logging Manager on Menu Activity");
        }
        initUI();
    }

    @Override
    protected void onResume() {
        // Asks the adapter to refresh its pages each time the screen returns to the foreground.
        // pager is non-null here because onCreate always runs before onResume.
        pager.getAdapter().notifyDataSetChanged();
        super.onResume();
    }

    private void initActionBar() {

        // setSupportActionBar must come first; before it, getSupportActionBar has no bar to
        // return.
        setSupportActionBar(findViewById(R.id.toolbar_menu));
        getSupportActionBar().setCustomView(R.layout.layout_menu_titel_bar);
        // setDisplayOptions with a single flag replaces every other display option, so only the
        // custom view stays on. That is why setDisplayShowHomeEnabled(true) is turned back on
        // below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        TextView actionBarTextView;
        // The title view is looked up inside the custom view, so this lookup must follow
        // setCustomView.
        actionBarTextView = getSupportActionBar().getCustomView().findViewById(R.id.layout_menu_title_bar_txt_title);

        // TextUtils.isEmpty is true for null as well as "", so a missing user name falls back to
        // the home string resource.
        if (TextUtils.isEmpty(preferences.getUserName())) {

            actionBarTextView.setText(R.string.str_home_en);
        } else {

            actionBarTextView.setText(preferences.getUserName());
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * InitUI to set controls and crate Menu list
     */
    public void initUI() {

        // Order matters: the action bar needs preferences, and the pager must exist before
        // setAdapter uses it.
        initActionBar();
        pager = findViewById(R.id.layout_menu_grid_pager);
        setAdapter(getMenuItemList());
        setupDataLanguageSpecific(preferences.getLanguage());
    }

    private ArrayList<ModelMenu> getMenuItemList() {

        // The labels are fixed English strings no matter which language is chosen. Each entry's
        // second argument is null, and its third is a serial constant from
        // Constants.MENU_ITEM_SERIAL_NUMBER. Nine entries are added, ending with Exit.
        ArrayList<ModelMenu> menu_item_list = new ArrayList<>();

        menu_item_list.add(new ModelMenu("View Dispatches", null, Constants.MENU_ITEM_SERIAL_NUMBER.VIEW_RECEIPT));
        menu_item_list.add(new ModelMenu("Create Arrivals", null, Constants.MENU_ITEM_SERIAL_NUMBER.CREATE_ARRIVALS));
        menu_item_list.add(new ModelMenu("View Arrivals", null, Constants.MENU_ITEM_SERIAL_NUMBER.VIEW_ARRIVALS));
        menu_item_list.add(new ModelMenu("Download Master", null, Constants.MENU_ITEM_SERIAL_NUMBER.DOWNLOAD_MASTER));
        menu_item_list.add(new ModelMenu("Download Transactions", null, Constants.MENU_ITEM_SERIAL_NUMBER.DOWNLOAD_TXN));
        menu_item_list.add(new ModelMenu("Settings", null, Constants.MENU_ITEM_SERIAL_NUMBER.SETTINGS));
        menu_item_list.add(new ModelMenu("Support", null, Constants.MENU_ITEM_SERIAL_NUMBER.SUPPORT));
        menu_item_list.add(new ModelMenu("Warehouse Report", null, Constants.MENU_ITEM_SERIAL_NUMBER.WAREHOUSE_REPORT));
        menu_item_list.add(new ModelMenu("Exit", null, Constants.MENU_ITEM_SERIAL_NUMBER.EXIT));

        return menu_item_list;
    }

    /**
     * Creates Screen Adapter
     *
     * @param menu_item_list {@link ModelMenu} List.
     */

    private void setAdapter(ArrayList<ModelMenu> menu_item_list) {

        // Gets the activity, its fragment manager and the full menu list. It replaces any earlier
        // adapter when initUI runs again.
        MenuPagerAdapter adapter = new MenuPagerAdapter(MenuActivity.this,
                getSupportFragmentManager(),
                menu_item_list);

        pager.setAdapter(adapter);
        // Always opens on the first page of the grid.
        pager.setCurrentItem(0);
    }


    /**
     * Public entry point for the transaction download. Its only check is connectivity: no network
     * means a dialog, and no task is created.
     */
    public void executeDownloadTrans() {
        /* Check that network has Internet Connectivity */
        if (Utils.isNetworkAvailable(this)) {

            /**
             * Calling Data Download Process
             */
            executeSyncProcess();
        }
        /* Network is Not available. Error Message display Custom Error dialog */
        else {
            // Shows str_err_network_not_avaialbe, which setupDataLanguageSpecific() fills in Hindi
            // for language code 3 and in English otherwise.
            DialogUtils.getSimpleDialog(MenuActivity.this, str_err_network_not_avaialbe).show();
        }

    }

    /**
     * Executes the Asynchronous task to Download sync Details
     */
    private void executeSyncProcess() {
        /**
         * Task Handler to perform download operation
         */
       DownloadSyncDataTask downloadSyncTask = new DownloadSyncDataTask(MenuActivity.this, new RequestCallback() {

            /* Progress dialog  */
            private ProgressDialog progressDialog;

            // A new dialog is created for each run of the task and made non-cancelable, so the
            // user cannot dismiss it while the download is in progress.
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(MenuActivity.this);
                progressDialog.setMessage(str_please_wait);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            // The null check covers an error reported before onStart has created the dialog. The
            // isShowing check avoids dismissing a dialog that is already closed.
            @Override
            public void onError(int errorCode, String errorMessage) {
                /**
                 * If Progress Dialog Show then dismiss it
                 */
                if ((null != progressDialog) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                // With these two codes, the business socket is reset and a route lookup is started
                // instead of an error dialog. The data passed is a zero-length Void array.
                if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) || (errorCode == Constants.ErrorCode.TC_ERROR_SERVER_DOWN)) {
                    NetworkUtils.resetBusinessSocket();

                    /* Secondary Server address should be downloaded when:
                     * - Secondary Server address is not yet received or
                     * - Primary Server is not responding
                     */
                    excuteRouteProcess(new Void[0]);

                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    // INCORRECT_RESPONSE brings up a Retry dialog. On confirmation, connectivity
                    // is checked again and executeSyncProcess builds a fresh task and callback, so
                    // the steps above can repeat, including routing.
                    DialogUtils.getSimpleDialog(MenuActivity.this,
                            errorMessage,
                            "Retry",
                            new AlertDialogListener() {
                                //Alert dialog listener for Retry Downloading.
                                @Override
                                public void onConfirmed(boolean isRetry) {
                                    if (isRetry) {
                                        /* Check that network has Internet Connectivity */
                                        if (Utils.isNetworkAvailable(MenuActivity.this)) {
                                            executeSyncProcess();
                                        }
                                        /* Network is Not available. Error Message display Custom Error dialog */
                                        else {
                                            // Uses the English resource directly, not the
                                            // language-specific field.
                                            DialogUtils.getSimpleDialog(MenuActivity.this,
                                                    R.string.str_err_network_issue_en).show();
                                        }
                                    }
                                }
                            }).show();

                }
                /* Display Error Message based on Error Code */
                else {
                    // For any other code with an empty or null message, nothing is shown and the
                    // failure ends silently.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        DialogUtils.getSimpleDialog(MenuActivity.this, errorMessage).show();
                    }
                }
            }

            @Override
            public void onComplete(Object resultObj) {
                /**
                 * If Progress Dialog Show then dismiss it
                 */
                if ((null != progressDialog) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                // An exception thrown while building or showing the success dialog is printed and
                // swallowed, so it does not reach the task's completion path.
                try {
                    DialogUtils.getSimpleDialog(MenuActivity.this, "Transactions are " +
                            "Downloaded Succesfully!!").show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Progress updates are ignored; only the indeterminate dialog tells the user the task
            // is running.
            @Override
            public void onProgress(int progress, int totalProgressLength) {

            }

        });


        /**
         * Executing the Download Task
         */

            downloadSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Fetches Secondary Socket IPPort information from Server
     */
    private void excuteRouteProcess(Object data) {

        // Builds a second transaction task for the route path. Its callback has no socket-reset
        // branch, so a repeated not-logged-in or server-down code falls into the generic message
        // branch and does not start routing again.
        DownloadSyncDataTask downloadSyncTask = new DownloadSyncDataTask(MenuActivity.this,
                new RequestCallback() {
                    private ProgressDialog progressDialog;

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(MenuActivity.this);
                        progressDialog.setMessage(str_please_wait);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        /**
                         * If Progress Dialog Show then dismiss it
                         */
                        if ((null != progressDialog) && (progressDialog.isShowing()))
                            progressDialog.dismiss();

                        // Retry here calls executeSyncProcess, the normal first-attempt path, and
                        // not this method, so a retried attempt can route again if it fails the
                        // same way.
                        if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                            DialogUtils.getSimpleDialog(MenuActivity.this,
                                    errorMessage,
                                    "Retry",
                                    new AlertDialogListener() {
                                        //Alert dialog listener for Retry Downloading Transactions.
                                        @Override
                                        public void onConfirmed(boolean isRetry) {
                                            if (isRetry) {
                                                /* Check that network has Internet Connectivity */
                                                if (Utils.isNetworkAvailable(MenuActivity.this)) {
                                                    executeSyncProcess();
                                                }
                                                /* Network is Not available. Error Message display Custom Error dialog */
                                                else {
                                                    DialogUtils.getSimpleDialog(MenuActivity.this,
                                                            R.string.str_err_network_issue_en).show();
                                                }
                                            }
                                        }
                                    }).show();

                        }
                        /* Display Error Message based on Error Code */
                        else {
                            // Same generic handling as the first attempt: a message is shown only
                            // when it is non-empty.
                            if (!TextUtils.isEmpty(errorMessage)) {
                                DialogUtils.getSimpleDialog(MenuActivity.this, errorMessage).show();
                            }
                        }
                    }

                    @Override
                    public void onProgress(int progress, int totalProgressLength) {
                    }

                    @Override
                    public void onComplete(Object resultObj) {
                        /**
                         * If Progress Dialog Show then dismiss it
                         */
                        if ((null != progressDialog) && (progressDialog.isShowing()))
                            progressDialog.dismiss();

                        try {
                            DialogUtils.getSimpleDialog(MenuActivity.this,
                                    "Transactions are Downloaded Succesfully!!").show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        /**
         * Instantiating Task class for getting the Information of Seondary Server from Primary
         * Server
         */
        RouteTask routeTask = new RouteTask(MenuActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // The route callback has no progress dialog, so on error it only shows the
                // message, when there is one.
                if (!TextUtils.isEmpty(errorMessage)) {
                    DialogUtils.getSimpleDialog(MenuActivity.this, errorMessage).show();
                }
            }

            @Override
            public void onProgress(int progress, int totalProgressLength) {

            }

            // Nothing happens here on success. The prepared downloadSyncTask and data were passed
            // to the RouteTask constructor, and this method never executes that task itself.
            @Override
            public void onComplete(Object resultObj) {


            }
        }, downloadSyncTask, data);

        // Unlike the download tasks, which use THREAD_POOL_EXECUTOR, the route task runs on
        // SERIAL_EXECUTOR, so it waits behind any other AsyncTask already queued there.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


    }


    /**
     * Public entry point for the master download, mirroring executeDownloadTrans: connectivity
     * check, then either the task or an error dialog.
     */
    public void performMasterDownload() {
        /* Check that network has Internet Connectivity */
        if (Utils.isNetworkAvailable(this)) {

            /* Download the Master Details */
            executeMasterDetailsDownload();
        }
        /* Network is Not available. Error Message display Custom Error dialog */
        else {
            // The message language follows the code passed to setupDataLanguageSpecific.
            DialogUtils.getSimpleDialog(MenuActivity.this, str_err_network_not_avaialbe).show();
        }
    }

    /**
     * Executes the Asynchronous task to Download Master Details
     */
    private void executeMasterDetailsDownload() {
        /**
         * Task Handler to perform download operation
         */
        MasterDownloadTask masterDownload = new MasterDownloadTask(MenuActivity.this, new RequestCallback() {

            /* Progress dialog  */
            private ProgressDialog progressDialog;
            /* Flag to maintain Connection Error while downloading Master Details */
            private boolean m_ConnectionErr = false;

            // Same non-cancelable progress dialog as the transaction flow, built again for each
            // run.
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(MenuActivity.this);
                progressDialog.setMessage(str_please_wait);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                /**
                 * If Progress Dialog Show then dismiss it
                 */
                if ((null != progressDialog) && (progressDialog.isShowing()))
                    progressDialog.dismiss();

                // Same recovery as the transaction flow, except that the route lookup here is
                // given a master-download task.
                if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) || (errorCode == Constants.ErrorCode.TC_ERROR_SERVER_DOWN)) {
                    NetworkUtils.resetBusinessSocket();

                    /* Secondary Server address should be downloaded when:
                     * - Secondary Server address is not yet received or
                     * - Primary Server is not responding
                     */
                    excuteRouteProcessForMasterDownload(new Void[0]);

                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {

                    // Retry re-runs executeMasterDetailsDownload after a fresh connectivity check.
                    DialogUtils.getSimpleDialog(MenuActivity.this,
                            errorMessage,
                            "Retry",
                            new AlertDialogListener() {
                                //Alert dialog listener for Retry Downloading Masters.
                                @Override
                                public void onConfirmed(boolean isRetry) {
                                    if (isRetry) {
                                        /* Check that network has Internet Connectivity */
                                        if (Utils.isNetworkAvailable(MenuActivity.this)) {
                                            executeMasterDetailsDownload();
                                        }
                                        /* Network is Not available. Error Message display Custom Error dialog */
                                        else {
                                            DialogUtils.getSimpleDialog(MenuActivity.this,
                                                    R.string.str_err_network_issue_en).show();
                                        }
                                    }
                                }
                            }).show();

                }
                /* Display Error Message with dismiss button. On dismiss button click close this screen. */
                else if (errorCode == Constants.ErrorCode.TC_ERROR_USER_ROLE_NOT_FOUND) {
                    // When the user role is not found, confirming the dialog finishes this
                    // activity whatever value is passed to onConfirmed.
                    DialogUtils.getSimpleDialog(MenuActivity.this, errorMessage,
                            new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirm) {
                                    MenuActivity.this.finish();
                                }
                            }).show();
                }
                /* Display Error Message based on Error Code */
                else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        DialogUtils.getSimpleDialog(MenuActivity.this, errorMessage).show();
                    }
                }
            }

            @Override
            public void onProgress(int progress, int totalProgressLength) {
            }

            @Override
            public void onComplete(Object resultObj) {
                /**
                 * If Progress Dialog Show then dismiss it
                 */
                if (null != progressDialog) {
                    // Unlike the transaction callback, the success message is shown only when
                    // progressDialog is non-null, so a completion that arrives before onStart
                    // shows nothing.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    try {
                        DialogUtils.getSimpleDialog(MenuActivity.this,
                                "Masters are Downloaded Succesfully!!").show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        /**
         * Executing the Download Task
         */

        masterDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches Secondary Socket IPPort information from Server
     */
    private void excuteRouteProcessForMasterDownload(Object data) {

        // Master-download counterpart of excuteRouteProcess: a separate task and callback are
        // handed to RouteTask. The callback has no socket-reset branch, so a repeated server-down
        // code only shows its message.
        MasterDownloadTask masterDownload = new MasterDownloadTask(MenuActivity.this,
                new RequestCallback() {
                    private ProgressDialog progressDialog;
                    /* Flag to maintain Connection Error while downloading Master Details */
                    private boolean m_ConnectionErr = false;

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(MenuActivity.this);
                        progressDialog.setMessage(str_please_wait);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        /**
                         * If Progress Dialog Show then dismiss it
                         */
                        if ((null != progressDialog) && (progressDialog.isShowing()))
                            progressDialog.dismiss();


                        // Retry here also goes back to executeMasterDetailsDownload, the
                        // first-attempt path.
                        if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils.getSimpleDialog(MenuActivity.this,
                                    errorMessage,
                                    "Retry",
                                    new AlertDialogListener() {
                                        //Alert dialog listener for Retry Downloading Masters.
                                        @Override
                                        public void onConfirmed(boolean isRetry) {
                                            if (isRetry) {
                                                /* Check that network has Internet Connectivity */
                                                if (Utils.isNetworkAvailable(MenuActivity.this)) {
                                                    executeMasterDetailsDownload();
                                                }
                                                /* Network is Not available. Error Message display Custom Error dialog */
                                                else {
                                                    DialogUtils.getSimpleDialog(MenuActivity.this,
                                                            R.string.str_err_network_issue_en).show();
                                                }
                                            }
                                        }
                                    }).show();

                        }
                        /* Display Error Message with dismiss button. On dismiss button click close this screen. */
                        else if (errorCode == Constants.ErrorCode.TC_ERROR_USER_ROLE_NOT_FOUND) {
                            // Same closing behaviour as the first attempt: the activity finishes
                            // once the dialog is confirmed.
                            DialogUtils.getSimpleDialog(MenuActivity.this, errorMessage,
                                    new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isConfirm) {
                                            MenuActivity.this.finish();
                                        }
                                    }).show();
                        }
                        /* Display Error Message based on Error Code */
                        else {
                            if (!TextUtils.isEmpty(errorMessage)) {
                                DialogUtils.getSimpleDialog(MenuActivity.this, errorMessage).show();
                            }
                        }

                    }

                    @Override
                    public void onProgress(int progress, int totalProgressLength) {

                    }

                    @Override
                    public void onComplete(Object resultObj) {
                        /**
                         * If Progress Dialog Show then dismiss it
                         */
                        if (null != progressDialog) {
                            // Dismissal and the success message are both inside the null check, as
                            // in the first-attempt callback.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            try {
                                DialogUtils.getSimpleDialog(MenuActivity.this,
                                        "Masters are Downloaded Succesfully!!").show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        /**
         * Instantiating Task class for getting the Information of Seondary Server from Primary
         * Server
         */
        RouteTask routeTask = new RouteTask(MenuActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    DialogUtils.getSimpleDialog(MenuActivity.this, errorMessage).show();
                }
            }

            @Override
            public void onProgress(int progress, int totalProgressLength) {

            }

            @Override
            public void onComplete(Object resultObj) {


            }
        }, masterDownload, data);

        // Queued on the serial executor, like the transaction route task.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


    }

    /**
     * Method to setup the Data Language based on User Choice.
     */
    private void setupDataLanguageSpecific(int code) {

        // -1: language not defined, 1: English, 3: Hindi; any code but Hindi gets English
        if (code != Constants.BundleValues.LANGUAGE_HINDI) {
            // Every code other than Hindi, including an undefined language, gets the English
            // strings.
            str_err_network_not_avaialbe = getResources().getString(R.string.str_err_network_issue_en);
            str_please_wait = getResources().getString(R.string.str_err_please_wait_en);
        } else {
            // Only an exact match with LANGUAGE_HINDI selects these strings.
            str_err_network_not_avaialbe = getResources().getString(R.string.str_err_network_issue_hin);
            str_please_wait = getResources().getString(R.string.str_err_please_wait_hin);
        }
    }

    /**
     * The business-unit id is ignored; this callback does nothing on this screen.
     */
    @Override
    public void onMessageReceive(int buId) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_purging, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public void onBackPressed()
    {

        // Lets the default back handling run, then calls finish on this activity.
        super.onBackPressed();
        finish();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles three item ids; any other id falls through to default and then to the super call
        // at the end.
        switch (item.getItemId()) {

            case R.id.menu_logOut:

                // Only a "Yes" answer (isLogOut true) clears anything; "No" leaves the session as
                // it is.
                DialogUtils.getConfirmationDialog(MenuActivity.this, getResources().getString(R.string.str_home_logout_en), "Do you want to Log out from the app?", "Yes", "No", new AlertDialogListener() {

                    @Override
                    public void onConfirmed(boolean isLogOut) {

                        if (isLogOut) {

                            //Clear the stored session and configuration
                            preferences.setInstanceID(null);
                            // Stored values are cleared by setting them to null, false or 0 (for
                            // the port), so configuration and registration are both marked as not
                            // done.
                            preferences.setIsConfigDone(false);
                            preferences.setNewDeviceID(null);
                            preferences.setMobile(null);
                            preferences.setState(null);
                            preferences.setOwner(null);
                            preferences.setWarehouseID(null);
                            preferences.setBusinessServerIP(null);
                            preferences.setBusinessServerPort(0);
                            preferences.setIsRegistrationDone(false);

                            /**
                             * clearing the Sockets initialised Data
                             */

                            NetworkUtils.resetPrimarySocket();
                            // All three sockets are reset, not just the business one the download
                            // errors reset, so no connection state is carried into the next login.
                            NetworkUtils.resetSecondarySocket();
                            NetworkUtils.resetBusinessSocket();

                            // Starts the login screen, then finishes this one, so this menu is
                            // closed and not left under the login screen.
                            Intent globalIntent = new Intent(
                                    MenuActivity.this, LoginActivity.class);
                            startActivity(globalIntent);
                            MenuActivity.this.finish();

                        }
                    }
                }).show();

                break;
            // The purging dialog opens only when external storage is in the MEDIA_MOUNTED state.
            // Any other state, such as removed or shared, shows the storage message.
            case R.id.menu_purging:
                // Check that external storage is mounted
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    /* Purging Dialog */
                    DialogUtils.purgingDialog(this).show();
                }
                /* Storage is Not available. Error Message display Custom Error dialog */
                else {
                    DialogUtils.getSimpleDialog(MenuActivity.this,
                            "Storage not available.").show();
                }
                break;

            // Sending logs has the same storage check as purging before its email dialog opens.
            case R.id.menu_send_logs:
                // Check that external storage is mounted
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    /* Send Email Dialog */
                    DialogUtils.sendEmailDialog(this).show();
                }
                /* Storage is Not available. Error Message display Custom Error dialog */
                else {
                    DialogUtils.getSimpleDialog(MenuActivity.this,
                            "Storage not available.").show();
                }
                break;

            default:
                break;
        }
        // Every case, handled or not, still returns the result of the superclass call.
        return super.onOptionsItemSelected(item);
    }
}

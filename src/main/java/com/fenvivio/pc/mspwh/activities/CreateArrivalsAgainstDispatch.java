package com.fenvivio.pc.mspwh.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.SQLException;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.CenterAutoCompleteAdapter;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.listeners.RejectReceiptDialogListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.file.FileManager;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelCommodity;
import com.fenvivio.pc.mspwh.models.ModelCommodityConversionMap;
import com.fenvivio.pc.mspwh.models.ModelImageItem;
import com.fenvivio.pc.mspwh.models.ModelMillMaster;
import com.fenvivio.pc.mspwh.models.ModelPCMaster;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;
import com.fenvivio.pc.mspwh.models.ModelRejectionType;
import com.fenvivio.pc.mspwh.models.ModelWHCommodityMap;
import com.fenvivio.pc.mspwh.models.ModelWarehose;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;
import com.fenvivio.pc.mspwh.tasks.ArrivalRejectionTask;
import com.fenvivio.pc.mspwh.tasks.CreateArrivalTask;
import com.fenvivio.pc.mspwh.tasks.RouteTask;
import com.fenvivio.pc.mspwh.tasks.UploadImagesTask;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DecimalFilter;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

/**
 * The activity is its own Play services connection, connection-failure, settings-result and
 * location listener, so buildGoogleApiClient registers this instance and the fused provider
 * delivers fixes straight to onLocationChanged.
 */
public class CreateArrivalsAgainstDispatch extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1350;
    // Location update intervals in milliseconds
    private static int UPDATE_INTERVAL = 1;

    private static int FATEST_INTERVAL = 1;

    /**
     * With UPDATE_INTERVAL and FATEST_INTERVAL at 1 ms and DISPLACEMENT at 0 metres,
     * createLocationRequest asks the fused provider for high-accuracy fixes as often as it will
     * deliver them, however little the device moves. These fields are static but not final, so a
     * change to them affects every instance of this screen.
     */
    private static int DISPLACEMENT = 0;

    /**
     * Request code passed to both requestPermissions calls in checkLocationPermission.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 9954;

    /**
     * Request code handed to startResolutionForResult when onResult reports that the location
     * settings need the user to change them.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1651;

    private ScrollView layoutScrollView;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Newest known fix, taken from getLastLocation when updates start and replaced on each
     * onLocationChanged. takeArrivalPhoto refuses to open the camera while it is null, and the
     * capture result writes it into the image file.
     */
    private Location mLastLocation;

    private LocationRequest mLocationRequest;

    /**
     * Request codes matched in onActivityResult: PICK_IMAGE for an image chosen from content,
     * REQUEST_CAPTURE_IMAGE for a camera shot written into tempImage.
     */
    private final int PICK_IMAGE = 1564;

    private final int REQUEST_CAPTURE_IMAGE = 5364;
    /**
     * Master-list lookup reused by setUpData and the source type listener. Only the first entry's
     * name and agency code are read, so the first match decides what the center and agency fields
     * show.
     */
    ArrayList<ModelPCMaster> tempModelPCMasterList;
    /**
     * Filled by isValid from the master list for the typed code and the current source; an empty
     * result makes isValid reject the center.
     */
    ArrayList<ModelPCMaster> matchingCenters;
    ArrayList<ModelArrival> list;
    public EditText edtNoOfBags, edtAcceptedQty, edtQty, edtVehicleNo, edtRefNo, edtDID, edtAgencyId, edtAccptedNoOfBags, edtRejectedNoOfBags, edtRejectedQty, edtArrivalDate;
    public TextView txtCommodity;
    public Button cancel, save, btnAssaying, submit;
    public FloatingActionButton addRejectedRow;
    public ArrayList<String> bagTypeList, seasonIDList;
    public Spinner spnCommodity, spnSourceCommodity, spinSeasonId, spnBagType, spnSourceType, spnWarehouse, spnMillCenterCode, spnDestinationCommodity;
    ArrayList<String> commList, sourceList;
    ArrayAdapter<String> adapterCommodity, adapterSourceType, adapterDestinationCommodity;
    public AutoCompleteTextView edtCenter;
    TableRow tableRow;
    public TableRow tblDestiantionCommodity, layout_did;
    private TableRow table_row_agency_id;
    private TableRow tr_center_code;
    private TableRow tr_source_commodity;
    /**
     * Turns true once a rejection row has been confirmed or edited through the dialog and is not
     * reset afterwards. addRejectRowMethod then makes the text fields of each newly drawn row
     * non-focusable, so later changes go through the dialog that a tap opens.
     */
    public boolean isReject = false;
    /**
     * Placeholder put at index 0 of the spinner lists. Several checks in isValid treat position 0
     * as nothing chosen, but the season check and the commodity listener compare the literal text
     * "-Select-", so this value and that literal must stay equal.
     */
    public String select = "-Select-";
    public double qty = 0, grossqty = 0;
    /**
     * The add-row handler keeps its last dialog here and opens a new one only when none exists or
     * the previous one has closed, so a quick double tap on the add button does not stack two
     * dialogs.
     */
    AlertDialog rejectionDialog = null;
    /**
     * In-memory rejection rows. Entry i is drawn as child i+1 of rejectedTable because child 0 is
     * the header, and the remove and edit handlers subtract one to map a table index back to the
     * list. quantityBagsCalculations(list) replaces this list with rows loaded from the database,
     * and performSave renumbers and writes it.
     */
    ArrayList<ModelRejectionDetails> rejectList = new ArrayList<>();
    ArrayList<ModelArrival> modelDispatchArrivalArrayList = new ArrayList<>();
    /**
     * Set by dispatchView to the last dispatch-linked record found for the arrival's AID, or to an
     * empty record when none exists. Its synced flag forces the rejection dialog into mode_view
     * and locks the rejection rows, and addRejectRowMethod reads it without a null check.
     */
    ModelArrival dispatchArrival;
    TableLayout rejectedTable, acceptRejectFields;
    /**
     * Lets addRejectionHeader add the header just once. Nothing sets it back to true, so after the
     * first header refreshTableView and the add-row handler insert the header themselves each time
     * they clear the table.
     */
    boolean isFirstRow = true;
    /**
     * The menu fields stay null until onCreateOptionsMenu finds them; handleMenus dereferences all
     * five, so it may run only after that lookup.
     */
    MenuItem menuItemImgages = null;
    MenuItem menuItemNew = null;
    MenuItem menuItemView = null;
    MenuItem menuItemUpload = null;
    MenuItem menuItemScan = null;
    ArrayList<ModelPCMaster> centerList = new ArrayList<>();
    public ArrayList<ModelPCMaster> mCenterList1;
    private FileManager fileManager;
    ArrayList<ModelWarehose> mappedWarehouseList = new ArrayList<>();
    /**
     * Rebuilt whenever the source type or warehouse changes, because its suggestions are filtered
     * by both the source and the selected warehouse text.
     */
    CenterAutoCompleteAdapter centerAdapter;
    ArrayList<ModelMillMaster> mappedCenterMillList = new ArrayList<>();
    ArrayList<ModelCommodity> commodityList = new ArrayList<>();
    private AppPreferences preferences;
    /**
     * File the camera writes into, or that a picked image is copied to; onActivityResult reads it
     * back. Only the latest request's file is held, so starting a second capture before the first
     * returns replaces the path.
     */
    private File tempImage;
    /**
     * The record the form edits. handleIntent sets it from the intent, and mode_new replaces it
     * with a fresh record carrying a new AID. Many methods here dereference it without a null
     * check, so it has to be set before initUI runs.
     */
    ModelArrival modelArrival;
    /**
     * "MKT" when the source type spinner shows Center and "ML" when it shows Mill, as set by the
     * listeners registered in onResume. It chooses which master list the center autocomplete, the
     * center listeners and isValid query, and stays null until a source type is picked.
     */
    private String source;

    View.OnClickListener onArrivalDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker opens on today's date; the date already shown in edtArrivalDate is not
            // used as its starting point.
            Calendar mcurrentDate = Calendar.getInstance();
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker = new DatePickerDialog(CreateArrivalsAgainstDispatch.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                    // The month from the picker counts from 0, hence the +1. Day and month are not
                    // zero-padded: day 5 with selectedMonth 2 gives "5-3-" followed by the year.
                    // performSave appends " 00:00:00" to this text and setUpData strips it again
                    // when the record is shown.
                    edtArrivalDate.setText(new StringBuilder().append(selectedDay)
                            .append("-").append(selectedMonth + 1).append("-").append(selectedYear));

                }
            }, mYear, mMonth, mDay);
            mDatePicker.setTitle("Arrival Date");
            // Capping the picker at the current time keeps future arrival dates from being chosen.
            mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            mDatePicker.show();
        }
    };

    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the screen without saving; anything typed since the last save is lost.
            finish();
        }
    };

    /**
     * Selecting a commodity rebuilds the season and bag type lists. In mode_new and mode_edit,
     * source commodities are loaded only when a center is entered and a real commodity is chosen,
     * because that list is keyed on the first four characters of the center text.
     */
    AdapterView.OnItemSelectedListener onCommodityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Season and bag type lists depend only on the commodity, so they are rebuilt on every
            // selection, including the placeholder, whose lookup then uses the text "-Select-".
            setSeasonTypeAdapter();
            setBagTypeAdapter();
            // In mode_dispatch the source commodities come from setSourceCommodity, keyed on the
            // arrival's stored center and warehouse codes rather than on the typed center text.
            if (mMode.equalsIgnoreCase("mode_dispatch")) {
                setSourceCommodity();
            } else if (mMode.equalsIgnoreCase("mode_new") || mMode.equalsIgnoreCase("mode_edit")) {
                if (edtCenter.getText() != null && !TextUtils.isEmpty(edtCenter.getText()) && !spnCommodity.getSelectedItem().toString().equals("-Select-")) {
                    setSourceCommodityList();
                }
            }        else if (mMode.equalsIgnoreCase("mode_view")) {
                        // View mode loads the list without the center and placeholder checks
                        // above, so getSourceCommodityList cuts the first four characters of
                        // whatever the center field holds.
                        setSourceCommodityList();

                }
        }

            @Override
            public void onNothingSelected (AdapterView < ? > parent){

            }
        };

        AdapterView.OnItemSelectedListener onSourceCommodityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            // No action is taken here; performSave reads the source commodity straight from the
            // spinner when saving.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        };
        /**
         * Set when a create-arrival success dialog has been shown, so
         * excecuteRejectionArrivalProcess does not show the same message a second time after the
         * rejection rows are sent.
         */
        private boolean isDisplyed = false;
        /**
         * Shared by the save and submit buttons, so a tap on one within a second of an accepted
         * tap on the other is ignored as well.
         */
        private long mLastClickTime = 0;
        /**
         * Drives field enabling, which buttons act and how rejection rows behave. The values used
         * are mode_new, mode_edit, mode_view and mode_dispatch: handleIntent sets it from the
         * intent, dispatchView can switch it to mode_dispatch or mode_view, performSave moves it
         * to mode_edit, and a successful submit moves it to mode_view.
         */
        private String mMode = "mode_new";

        View.OnClickListener onSaveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Preventing multiple clicks, using threshold of 1 second
                 */

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The success dialog follows only a save that performSave reports as written; a
                // failed save shows its own error instead.
                if (isValid() && performSave()) {
                    DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, "New Arrival", "Arrival record saved successfully.").show();
                }
            }
        };

        /**
         * Outside view mode, the arrival is saved first so the assaying screen receives the stored
         * record; a failed save opens nothing.
         */
        View.OnClickListener onAssyingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View mode opens assaying after validation alone; in this mode isValid checks the
                // sample code and the image count instead of the totals.
                if (mMode.equalsIgnoreCase("mode_view")) {
                    if (isValid()) {
                        Intent intent = new Intent(CreateArrivalsAgainstDispatch.this, ArrivalsAssayingActivity.class);
                        // The record goes under the "obj" key, the same key handleIntent reads, as
                        // a Serializable extra.
                        intent.putExtra("obj", modelArrival);
                        startActivity(intent);
                    }
                } else {
                    if (isValid() && performSave()) {
                        Intent intent = new Intent(CreateArrivalsAgainstDispatch.this, ArrivalsAssayingActivity.class);
                        intent.putExtra("obj", modelArrival);
                        startActivity(intent);
                    }
                }
            }
        };

        @Override
        protected void onStop() {
            // Updates are removed while the client is still connected, since stopLocationUpdates
            // acts only on a connected client; the disconnect follows, and onResume connects the
            // same client again.
            super.onStop();
            stopLocationUpdates();
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }

        }

        /**
         * Holds the date/time prompt built by getConfirmationDialog so onResume can dismiss it
         * before checking the setting again.
         */
        private AlertDialog alertDialog = null;
        View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Preventing multiple clicks, using threshold of 1 second
                 */
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Rejection rows are reloaded from the database by the arrival's AID (the key
                // performSave stores them under) before anything else, even when validation then
                // refuses the submit.
                ArrayList<ModelRejectionDetails> listRejectionDetails = DatabaseUtils.getRejectList(CreateArrivalsAgainstDispatch.this, modelArrival.getAID());
                modelArrival.setRejectionLotDetails(listRejectionDetails);
                mLastClickTime = SystemClock.elapsedRealtime();

                // Submit works only in new, edit and dispatch modes. The local save runs before
                // the network call, so the record exists locally whatever the server answers; a
                // failed save sends nothing.
                if (mMode.equalsIgnoreCase("mode_new") || mMode.equalsIgnoreCase("mode_edit") || mMode.equalsIgnoreCase("mode_dispatch")) {

                    if (isValid() && performSave()) {
                        // Starts the network submission with the record just saved; its callbacks
                        // mark the arrival synced and then send the rejection rows.
                        excecuteCreateArrivalProcess();
                    }
                }
            }
        };

        /**
         * Opens the rejection dialog for a new, empty row and, on confirm, appends it to
         * rejectList and redraws the whole table from that list.
         */
        View.OnClickListener onAddRejectionRowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String mode = mMode;
                    // A synced dispatch-linked arrival opens the dialog in mode_view whatever the
                    // current mode is, so its rows cannot be added to.
                    if (dispatchArrival != null && dispatchArrival.isSynced()) {
                        mode = "mode_view";
                    }
                    ModelRejectionDetails details = new ModelRejectionDetails();
                    if (rejectionDialog == null || (rejectionDialog != null && !rejectionDialog.isShowing())) {
                        rejectionDialog = DialogUtils.rejectReceipt(details, CreateArrivalsAgainstDispatch.this, mode, new RejectReceiptDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed, ModelRejectionDetails details) {
                                if (confirmed) {
                                    try {
                                        // The row's dispatch ID field is given the arrival's AID,
                                        // the key performSave writes rows under and getRejectList
                                        // reads them back by.
                                        details.setDispatchID(modelArrival.getAID());
                                        // The sequence number is the list size before the add, so
                                        // rows are numbered from 0; performSave renumbers them
                                        // before writing anyway.
                                        details.setSequenceNo(String.valueOf(rejectList.size()));
                                        rejectList.add(details);
                                        isReject = true;
                                        if (rejectList != null && rejectList.size() > 0) {
                                            // Only the side effects matter here: it refreshes the
                                            // rejected totals fields through
                                            // quantityBagsCalculations and may show mismatch
                                            // dialogs while rows are still being entered.
                                            doTotalsMatch();

                                            generateUI();
                                            // rebuild the rejection table from the current list
                                            rejectedTable.removeAllViews();
                                            TableLayout childTable = (TableLayout) LayoutInflater.from(CreateArrivalsAgainstDispatch.this).inflate(R.layout.rejected_qty_header, null);
                                            rejectedTable.addView(childTable);
                                            // Each row is drawn from a fresh copy carrying the
                                            // list entry's values, with the sequence number reset
                                            // to its index and the current row count stored in
                                            // Nop.
                                            for (int i = 0; i < rejectList.size(); i++) {
                                                ModelRejectionDetails rowDetails = new ModelRejectionDetails();
                                                rowDetails.setSequenceNo(i + "");
                                                rowDetails.setDispatchID(rejectList.get(i).getDispatchID());
                                                rowDetails.setNop(rejectList.size());
                                                rowDetails.setLotID(rejectList.get(i).getLotID());
                                                rowDetails.setNoOfBags(rejectList.get(i).getNoOfBags());
                                                rowDetails.setQuantity(rejectList.get(i).getQuantity());
                                                rowDetails.setRejectionType(rejectList.get(i).getRejectionType());
                                                rowDetails.setRemark(rejectList.get(i).getRemark());
                                                addRejectRowMethod(rowDetails);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.log(e);
                                    }
                                }
                            }
                        });
                        rejectionDialog.show();
                    }
                } catch (ParseException e) {
                    Logger.log(e);
                }
            }
        };

        private void setDestinationCommodityAdapter (String centerCode){
            // The list for a center is logged entry by entry, sorted and given the placeholder at
            // 0. With one real entry the list has size 2 and that entry is selected; with none or
            // several the placeholder is.
            ArrayList<String> destinationCommodityList = DatabaseUtils.getDestinationCommodity(CreateArrivalsAgainstDispatch.this, centerCode);
            for (int i = 0; i < destinationCommodityList.size(); i++) {
                Logger.log(destinationCommodityList.get(i));
            }
            Collections.sort(destinationCommodityList);
            destinationCommodityList.add(0, select);
            spnDestinationCommodity.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, destinationCommodityList));
            if (destinationCommodityList.size() == 2) {
                spnDestinationCommodity.setSelection(1);
            } else {
                spnDestinationCommodity.setSelection(0);
            }
        }

        private void setSourceCommodityAdapter (String centerCode){
            // The spinner shows the conversion map entries themselves, while the string list built
            // below, with the placeholder at 0, is used only to pick the selection.
            ArrayList<ModelCommodityConversionMap> commodityConversionMapList = DatabaseUtils.getCommodityConversionMap(CreateArrivalsAgainstDispatch.this, centerCode);
            ArrayList<String> sourceCommodityList = new ArrayList<>();
            spnSourceCommodity.setAdapter(new ArrayAdapter<ModelCommodityConversionMap>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, commodityConversionMapList));
            for (ModelCommodityConversionMap conversionMap : commodityConversionMapList) {
                sourceCommodityList.add(conversionMap.getSourceCommodity());
            }
            sourceCommodityList.add(0, select);
            if (modelArrival != null) {
                int position = Utils.getIndex(modelArrival.getSourceCommodity(), sourceCommodityList);
                spnSourceCommodity.setSelection(position);
            } else {
                spnSourceCommodity.setSelection(0);
            }
            // The final size check sets the selection: a single source commodity (list size 2)
            // gives position 1 and any other count gives 0, replacing the position looked up from
            // modelArrival just before.
            if (sourceCommodityList.size() == 2) {
                spnSourceCommodity.setSelection(1);
            } else {
                spnSourceCommodity.setSelection(0);
            }
        }

        @Override
        protected void onCreate (@Nullable Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.create_arrivala_against_dispatch);
            fileManager = new FileManager(this);
            preferences = new AppPreferences(this);
            // handleIntent must run first because initUI fills the warehouse and source type
            // spinners from modelArrival; dispatchView runs before setUpData so the mode is
            // settled when handleViews enables the fields.
            handleIntent(this.getIntent());
            initUI();
            initActionBar();
            dispatchView();
            setUpData(this.modelArrival);
        }

        /**
         * The GoogleApiClient is built on the first resume and connected on every resume, matching
         * the disconnect in onStop.
         * Location updates actually begin in onConnected; the call here triggers the permission
         * request when needed. The time-setting check also runs on every resume.
         */
        @Override
        protected void onResume () {
            super.onResume();
            // The AWS mobile client is initialized again on every resume.
            AWSMobileClient.getInstance().initialize(this).execute();
            this.buildGoogleApiClient();
            this.startLocationUpdates();
            // A date/time prompt left from an earlier resume is dismissed before
            // checkAutoTimeSetting decides whether a new one is needed.
            if (this.alertDialog != null)
                this.alertDialog.dismiss();
            checkAutoTimeSetting(this);

            // Fires when a suggestion is tapped. The suggestion text is split on '-' and its first
            // part used as the code, so "1234-NAME" looks up "1234". The agency code comes from
            // the first master record returned, so the lookup is expected to find at least one.
            this.edtCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Center sources load the commodities for the warehouse; Mill sources load
                    // commodities, source commodities and, when the center field holds text, the
                    // mill code list.
                    if (source != null && source.equalsIgnoreCase("MKT")) {
                        edtAgencyId.setText(DatabaseUtils.getAllCenterMillList(CreateArrivalsAgainstDispatch.this, parent.getItemAtPosition(position).toString().split("-")[0], spnWarehouse.getSelectedItem().toString(), source).get(0).getAgencyCode());
                        String centerCode = getCenterCode();
                        if (centerCode != null) {
                            setCommodityAdapter(centerCode);
                        }
                    } else if (source != null && source.equalsIgnoreCase("ML")) {

                        setCommodityAdapter();
                        setSourceCommodity();
                        if (!TextUtils.isEmpty(edtCenter.getText().toString())) {
                            setCenterMillCodeAdapter(getCenterCode());
                        }
                    }
                }
            });

            // Handles a suggestion chosen by selection rather than a tap. Unlike the click
            // listener, it derives source from the source type spinner before using it.
            this.edtCenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (spnSourceType.getSelectedItem().equals("Center")) {
                        source = "MKT";
                        edtAgencyId.setText(DatabaseUtils.getAllCenterMillList(CreateArrivalsAgainstDispatch.this, parent.getItemAtPosition(position).toString().split("-")[0], spnWarehouse.getSelectedItem().toString(), source).get(0).getAgencyCode());
                        String centercode = getCenterCode();
                        if (centercode != null) {
                            setCommodityAdapter(centercode);
                        }
                    } else if (spnSourceType.getSelectedItem().equals("Mill")) {
                        source = "ML";
                        if (!TextUtils.isEmpty(edtCenter.getText().toString())) {
                            setCenterMillCodeAdapter(getCenterCode());
                        }
                        setCommodityAdapter();
                        setSourceCommodity();

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            this.spnSourceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Changing the source type resets commodity and bag type to the placeholder
                    // before anything is reloaded, so a choice made for the other source does not
                    // carry over.
                    if (spnSourceType.getSelectedItem().equals("Center")) {
                        {
                            txtCommodity.setText("Commodity");
                            source = "MKT";
                            spnBagType.setSelection(0);
                            spnCommodity.setSelection(0);
                            // INVISIBLE hides the source commodity row but keeps its space, unlike
                            // the GONE used for the agency and mill code rows.
                            tr_source_commodity.setVisibility(View.INVISIBLE);
                            // When the stored arrival already has a center of this source type,
                            // the center field and lists are refilled from it; otherwise the
                            // center is cleared and the autocomplete is rebuilt for the new source
                            // and the selected warehouse.
                            if (!TextUtils.isEmpty(modelArrival.getCenterCode()) && modelArrival.getStype() != null && modelArrival.getStype().equalsIgnoreCase("MKT")) {
                                tempModelPCMasterList = new ArrayList<>();
                                tempModelPCMasterList = DatabaseUtils.getAllCenterMillList(CreateArrivalsAgainstDispatch.this, modelArrival.getCenterCode(), spnWarehouse.getSelectedItem().toString(), source);
                                if (tempModelPCMasterList != null && tempModelPCMasterList.size() > 0) {
                                    edtCenter.setText(new StringBuilder(modelArrival.getCenterCode() + "-" + tempModelPCMasterList.get(0).getNAME()));
                                    edtAgencyId.setText(tempModelPCMasterList.get(0).getAgencyCode());
                                } else {
                                    edtCenter.setText(new StringBuilder(modelArrival.getCenterCode()));
                                }
                                setCommodityAdapter(modelArrival.getCenterCode());
                            } else {
                                edtCenter.setText("");
                                // For Center the agency row is shown and the mill code row hidden;
                                // the Mill branch below does the reverse and also clears the
                                // agency code.
                                table_row_agency_id.setVisibility(View.VISIBLE);
                                tr_center_code.setVisibility(View.GONE);
                                centerAdapter = new CenterAutoCompleteAdapter(CreateArrivalsAgainstDispatch.this, null, source, spnWarehouse.getSelectedItem().toString());
                                centerAdapter.notifyDataSetChanged();
                                edtCenter.setAdapter(centerAdapter);
                                // A threshold of 1 starts suggestions after the first typed
                                // character.
                                edtCenter.setThreshold(1);
                                edtCenter.setEnabled(true);
                            }
                        }
                    } else if (spnSourceType.getSelectedItem().equals("Mill")) {
                        txtCommodity.setText("Commodity");
                        tr_source_commodity.setVisibility(View.VISIBLE);
                        source = "ML";
                        spnBagType.setSelection(0);
                        spnCommodity.setSelection(0);
                        if (!TextUtils.isEmpty(modelArrival.getCenterCode()) && modelArrival.getStype() != null && modelArrival.getStype().equalsIgnoreCase("ML")) {
                            tempModelPCMasterList = new ArrayList<>();
                            tempModelPCMasterList = DatabaseUtils.getAllCenterMillList(CreateArrivalsAgainstDispatch.this, modelArrival.getCenterCode(), spnWarehouse.getSelectedItem().toString(), source);
                            if (tempModelPCMasterList != null && tempModelPCMasterList.size() > 0) {
                                edtCenter.setText(new StringBuilder(modelArrival.getCenterCode() + "-" + tempModelPCMasterList.get(0).getNAME()));
                            } else {
                                edtCenter.setText(new StringBuilder(modelArrival.getCenterCode()));
                            }
                            // For Mill, commodities come from the warehouse, then the mill code
                            // list for the stored center is built so setCenterMillCodeAdapter can
                            // select the stored mill code, and finally the source commodities are
                            // loaded.
                            setCommodityAdapter();
                            setCenterMillCodeAdapter(modelArrival.getCenterCode());
                            setSourceCommodity();
                        } else {
                            edtCenter.setText("");
                            table_row_agency_id.setVisibility(View.GONE);
                            tr_center_code.setVisibility(View.VISIBLE);
                            edtAgencyId.setText("");
                            centerAdapter = new CenterAutoCompleteAdapter(CreateArrivalsAgainstDispatch.this, null, source, spnWarehouse.getSelectedItem().toString());
                            edtCenter.setAdapter(centerAdapter);
                            centerAdapter.notifyDataSetChanged();
                            edtCenter.setThreshold(1);
                            edtCenter.setEnabled(true);

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            this.spnWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The autocomplete is rebuilt only when a source type is known and a real
                    // warehouse (position above 0) is chosen. The center text itself is left
                    // unchanged, so a center picked under another warehouse stays until isValid
                    // checks it against the new one.
                    if (!TextUtils.isEmpty(source) && spnWarehouse.getSelectedItemPosition() > 0) {
                        {
                            centerAdapter = new CenterAutoCompleteAdapter(CreateArrivalsAgainstDispatch.this, null, source, spnWarehouse.getSelectedItem().toString());
                            edtCenter.setAdapter(centerAdapter);
                            centerAdapter.notifyDataSetChanged();
                            edtCenter.setThreshold(1);
                            edtCenter.setEnabled(true);
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        @Override
        public boolean onCreateOptionsMenu (Menu menu){
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_create_arrival_entry, menu);
            // The items are looked up before handleMenus runs, since it dereferences each of them.
            this.menuItemImgages = menu.findItem(R.id.menu_create_arrival_entry_capture_image);
            this.menuItemNew = menu.findItem(R.id.menu_create_arrival_entry_capture_img_new);
            this.menuItemView = menu.findItem(R.id.menu_create_arrival_entry_capture_img_view);
            this.menuItemUpload = menu.findItem(R.id.menu_create_arrival_entry_capture_img_upload);
            this.menuItemScan = menu.findItem(R.id.menu_create_arrival_entry_capture_sample);
            handleMenus();
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            int id = item.getItemId();

            switch (id) {
                // Both branches call takeNewPhoto, so the mode does not matter here;
                // takeArrivalPhoto itself refuses records that are already synced.
                case R.id.menu_create_arrival_entry_capture_img_new:
                    if (mMode.equalsIgnoreCase("mode_view")) {
                        takeNewPhoto();
                        break;
                    } else {
                        takeNewPhoto();
                        break;
                    }
                // Uploads the arrival's unsynced "AR" images; the same upload also starts after a
                // submission completes.
                case R.id.menu_create_arrival_entry_capture_img_upload:
                    executeUploadImageTask();
                    break;
                case R.id.menu_create_arrival_entry_capture_img_view:
                    Intent intent = new Intent(this, ViewImages.class);
                    // The image viewer receives the arrival's AID and the image type "AR".
                    intent.putExtra("_aid", this.modelArrival.getAID());
                    intent.putExtra("_imageType", "AR");
                    startActivity(intent);
                    break;
                case R.id.menu_create_arrival_entry_capture_sample:

                    // Scanning starts only in new, edit and dispatch modes; view mode ignores the
                    // item.
                    if (mMode.equalsIgnoreCase("mode_view")) {
                        break;
                    } else if (mMode.equalsIgnoreCase("mode_new") || mMode.equalsIgnoreCase("mode_edit") || mMode.equalsIgnoreCase("mode_dispatch")) {
                        startScanningProcess();
                        break;
                    }

            }

            // Handled items still reach the superclass, whose result is returned.
            return super.onOptionsItemSelected(item);
        }

        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);

            // Only RESULT_OK results are handled; a cancelled capture or pick records nothing in
            // the database.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Constants.IntentKeys.REQ_CODE_SCANNER_ACTIVITY) {
                    // The scanner returns the code under "_qrSampleCode". It is kept only in
                    // memory until the next save writes modelArrival, and the subtitle shows it at
                    // once.
                    String sampleCode = data.getExtras().getString("_qrSampleCode");
                    if (sampleCode != null && !TextUtils.isEmpty(sampleCode)) {
                        this.modelArrival.setSampleCode(sampleCode);
                        String title = String.format(this.getResources().getString(R.string.str_create_arrival_sub_title_sample_code), sampleCode);
                        this.getSupportActionBar().setSubtitle(title);
                    }
                } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
                    try {
                        // Scaling and location tagging run on the file the camera wrote. The fix
                        // used is the latest one, which may be newer than the one known when the
                        // camera opened.
                        Utils.scaleBitmap(this.tempImage);
                        Utils.addLocationProperties(this.tempImage, this.mLastLocation);
                        // The image row is keyed by the arrival's AID with type "AR", stamped with
                        // the current date and marked unsynced, which makes it a candidate for the
                        // next upload.
                        ModelImageItem imageItem = new ModelImageItem(this.modelArrival.getAID(), "AR", this.tempImage.getAbsolutePath(), Utils.getSQLiteDate(Utils.getDate()), false);
                        DatabaseUtils.insertOrUpdateArrivalImageItem(this, imageItem);
                        DialogUtils.getSimpleDialog(this, "New Image", "Image saved successfully.").show();
                    } catch (Exception error) {
                        Logger.log(error);
                    }
                } else if (requestCode == PICK_IMAGE) {
                    try {
                        // The picked content is read through memory in 4096-byte chunks and copied
                        // into the arrival's own image file, so later code works with a file path
                        // just as for a camera shot.
                        Uri imageuri = data.getData();
                        InputStream inputStream = getContentResolver().openInputStream(imageuri);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int bytesRead = -1;
                        try {
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                baos.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            inputStream.close();
                        }
                        String fPath = this.fileManager.getArrivalsImageFilePath(this.modelArrival.getAID());
                        tempImage = new File(fPath);
                        FileOutputStream out = new FileOutputStream(tempImage.getAbsolutePath());
                        try {
                            out.write(baos.toByteArray());
                            out.flush();
                        } finally {
                            out.close();
                        }
                        // A scaling failure is only logged; the image is still recorded at its
                        // original size.
                        try {
                            Utils.scaleBitmap(tempImage);
                        } catch (Exception error) {
                            Logger.log(error);
                        }
                        ModelImageItem imageItem = new ModelImageItem(this.modelArrival.getAID(), "AR", this.tempImage.getAbsolutePath(), Utils.getSQLiteDate(Utils.getDate()), false);
                        DatabaseUtils.insertOrUpdateArrivalImageItem(this, imageItem);
                        DialogUtils.getSimpleDialog(this, "New Image", "Image saved successfully.").show();
                    } catch (Exception error) {
                        Logger.log(error);
                        DialogUtils.getSimpleDialog(this, "New Image", "Image selection failed.").show();
                    }
                }
            }
        }

        private void handleMenus () {
            // A synced arrival differs only in hiding the item for taking a new image; the scan
            // item follows the sample-required preference in both cases.
            if (modelArrival != null && modelArrival.isSynced()) {
                this.menuItemImgages.setVisible(true);
                this.menuItemNew.setVisible(false);
                this.menuItemView.setVisible(true);
                this.menuItemUpload.setVisible(true);


            } else {
                this.menuItemImgages.setVisible(true);
                this.menuItemNew.setVisible(true);
                this.menuItemView.setVisible(true);
                this.menuItemUpload.setVisible(true);


            }
            if (preferences.getIsArrivalSampleRequired()) {
                this.menuItemScan.setVisible(true);
            } else {
                this.menuItemScan.setVisible(false);
            }

        }

        public void handleIntent (Intent intent){
            // Reads the record under "obj" and the mode under "mode"; a missing mode leaves mMode
            // null.
            Bundle bundle = intent.getExtras();
            this.modelArrival = (ModelArrival) bundle.getSerializable("obj");
            this.mMode = bundle.getString("mode", null);
            // In mode_new any passed record is discarded for a fresh one with a newly generated
            // AID, so images and rejection rows made before the first save are already keyed to
            // it.
            if (this.mMode != null && this.mMode.equalsIgnoreCase("mode_new")) {
                this.modelArrival = new ModelArrival();
                this.modelArrival.setAID(Utils.generateArrivalId(CreateArrivalsAgainstDispatch.this));
            }
        }

        public void initUI () {
            this.layoutScrollView = findViewById(R.id.layout_create_arrivals_against_dispatch_scroll_view);
            this.edtNoOfBags = findViewById(R.id.edtNoOfBags);
            this.edtQty = findViewById(R.id.edtQty);
            this.edtAgencyId = findViewById(R.id.edt_agency_id);
            this.edtVehicleNo = findViewById(R.id.edtVehiclaNo);
            this.txtCommodity = findViewById(R.id.txtCommodity);
            this.edtRefNo = findViewById(R.id.edtRefNo);
            this.edtAcceptedQty = findViewById(R.id.edtAcceptedQty);
            this.edtRejectedQty = findViewById(R.id.edtRejectedQty);
            this.edtArrivalDate = findViewById(R.id.edtArrivalDate);
            this.edtDID = findViewById(R.id.edtDID);

            this.edtAccptedNoOfBags = findViewById(R.id.edtAccptedNoOfBags);
            this.edtRejectedNoOfBags = findViewById(R.id.edtRejectedNoOfBags);
            this.table_row_agency_id = findViewById(R.id.table_row_agency_id);
            this.tr_center_code = findViewById(R.id.tr_center_code);
            this.tr_source_commodity = findViewById(R.id.tr_source_commodity);

            this.spnWarehouse = findViewById(R.id.layout_create_arrival_agains_dispatch_spn_warehouse);
            this.edtCenter = findViewById(R.id.layout_create_arrival_against_dispach_edt_center);
            this.spinSeasonId = findViewById(R.id.spinSeasonId);
            this.spnBagType = findViewById(R.id.spnBagType);
            this.spnCommodity = findViewById(R.id.spnCommodity);
            this.spnSourceCommodity = findViewById(R.id.spnSourceCommodity);
            this.spnSourceType = findViewById(R.id.spnSourceType);
            this.spnMillCenterCode = findViewById(R.id.spnCenterCode);
            this.layout_did = findViewById(R.id.layout_did);
            // The dispatch ID row stays hidden until setUpData finds a usable dispatch ID on the
            // record.
            this.layout_did.setVisibility(View.GONE);
            this.cancel = findViewById(R.id.create_arrival_btn_cancel);
            this.save = findViewById(R.id.create_arrival_btn_save);
            this.submit = findViewById(R.id.create_arrival_btn_submit);
            this.btnAssaying = findViewById(R.id.create_arrival_btn_assaying);
            this.addRejectedRow = findViewById(R.id.addRejectRow);
            rejectedTable = findViewById(R.id.rejectedQtyTable);
            acceptRejectFields = findViewById(R.id.acceptRejectFields);
            this.cancel.setOnClickListener(this.onCancelClickListener);
            this.save.setOnClickListener(this.onSaveClickListener);
            this.submit.setOnClickListener(this.onSubmitClickListener);
            this.btnAssaying.setOnClickListener(this.onAssyingClickListener);

            this.addRejectedRow.setOnClickListener(this.onAddRejectionRowClickListener);
            this.edtArrivalDate.setOnClickListener(onArrivalDateClickListener);
            this.spnCommodity.setOnItemSelectedListener(onCommodityItemSelectedListener);
                this.spnSourceCommodity.setOnItemSelectedListener(onSourceCommodityItemSelectedListener);
            bagTypeList = new ArrayList<String>();
            bagTypeList.add(select);
            seasonIDList = new ArrayList<String>();
            mCenterList1 = new ArrayList<ModelPCMaster>();
            seasonIDList.add(select);
            // One DecimalFilter instance, with its digits set to 3, is shared by the three
            // quantity fields.
            DecimalFilter qFilter = new DecimalFilter();
            qFilter.setDigits(3);
            this.edtQty.setFilters(new InputFilter[]{qFilter});
            this.edtAcceptedQty.setFilters(new InputFilter[]{qFilter});
            this.edtRejectedQty.setFilters(new InputFilter[]{qFilter});
            // setFilters replaces any earlier filters, so the center, reference and vehicle fields
            // only upper-case their input.
            this.edtCenter.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtRefNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtVehicleNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            // Both adapters read modelArrival to restore the stored warehouse and source type,
            // which is why handleIntent runs before initUI.
            setWarehouseAdapter();
            this.setSourceTypeAdapter();


            // The commodity spinner starts with just the placeholder; the real list is loaded once
            // a center, a dispatch or a stored record supplies it.
            commList = new ArrayList<>();
            commList.add(0, select);
            adapterCommodity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, commList);
            spnCommodity.setAdapter(adapterCommodity);

            // The mill code spinner likewise starts with only the placeholder until
            // setCenterMillCodeAdapter fills it.
            ArrayList<String> millCodeList = new ArrayList<>();
            millCodeList.add(0, select);
            ArrayAdapter<String> adapterMillCode = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, millCodeList);
            this.spnMillCenterCode.setAdapter(adapterMillCode);
        }


        private void initActionBar () {
            Toolbar toolbar = findViewById(R.id.toolbar_create_arrival_from_dispatch);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_launcher);
        }

        /**
         * Creating google api client object on the first call; later calls connect the same
         * client again (a connected one stays as it is), so none is left connected behind another
         */
        protected synchronized void buildGoogleApiClient () {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
            }


            mGoogleApiClient.connect();
        }

        protected void createLocationRequest () {
            // Built in onConnected just before startLocationUpdates, so a request exists whenever
            // updates are requested on a connected client.
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(UPDATE_INTERVAL);
            mLocationRequest.setFastestInterval(FATEST_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
            Logger.log("location request");
        }

        /**
         * Looks up the dispatch-linked records for this AID; the loop leaves dispatchArrival as the last
         * record returned. A non-empty dispatch ID switches to mode_dispatch and takes the source
         * type from the dispatch. A synced record then switches to mode_view, which wins over
         * mode_dispatch. Exceptions are only logged, and the field locking below still runs.
         */
        public void dispatchView () {
            try {
                if (modelArrival.getAID() != null) {
                    // dispatchArrival starts as an empty record so the checks below see no
                    // dispatch ID and an unsynced state when nothing is linked.
                    dispatchArrival = new ModelArrival();
                    modelDispatchArrivalArrayList = (DatabaseUtils.getDID(CreateArrivalsAgainstDispatch.this, modelArrival.getAID()));
                    if (modelDispatchArrivalArrayList != null && modelDispatchArrivalArrayList.size() > 0) {
                        for (int i = 0; i < modelDispatchArrivalArrayList.size(); i++) {
                            dispatchArrival = modelDispatchArrivalArrayList.get(i);
                            dispatchArrival.setDispatchId(modelDispatchArrivalArrayList.get(i).getDispatchId());
                            dispatchArrival.setSynced(modelDispatchArrivalArrayList.get(i).isSynced());
                        }
                    }
                    if (dispatchArrival.getDispatchId() != null && !TextUtils.isEmpty(dispatchArrival.getDispatchId())) {
                        mMode = "mode_dispatch";
                        String sourceType = DatabaseUtils.getSourceType(this, dispatchArrival.getDispatchId());
                        modelArrival.setStype(sourceType);
                    }
                    if (dispatchArrival.isSynced() == true) {
                        mMode = "mode_view";
                        submit.setVisibility(View.INVISIBLE);
                        save.setVisibility(View.INVISIBLE);
                        edtArrivalDate.setEnabled(false);
                        edtRefNo.setEnabled(false);
                        edtAccptedNoOfBags.setEnabled(false);
                        edtAcceptedQty.setEnabled(false);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }
            // Locks the fields that the dispatch supplies. A synced record has already switched to
            // mode_view above, so this block is skipped for it.
            if (mMode != null && mMode.equalsIgnoreCase("mode_dispatch")) {
                edtDID.setEnabled(false);
                edtVehicleNo.setEnabled(false);
                edtCenter.setEnabled(false);
                edtQty.setEnabled(false);
                edtNoOfBags.setEnabled(false);
                spnWarehouse.setEnabled(false);
                spnSourceType.setEnabled(false);
                edtCenter.setEnabled(false);
                spnCommodity.setEnabled(false);
                spnMillCenterCode.setEnabled(false);
                if (modelArrival.getSourceCommodity() != null) {
                    this.tr_source_commodity.setVisibility(View.VISIBLE);
                    spnSourceCommodity.setEnabled(false);
                }
                // The reference number stays editable only when the dispatch did not supply one.
                if (modelArrival.getReferenceNo() != null && !TextUtils.isEmpty(modelArrival.getReferenceNo())) {
                    edtRefNo.setEnabled(false);
                } else {
                    edtRefNo.setEnabled(true);
                }
                spinSeasonId.setEnabled(false);
                spnBagType.setEnabled(false);

                // Center (MKT) dispatches need only the commodity list; Mill (ML) dispatches also
                // load source commodities and, when a center code exists, the mill codes.
                if (modelArrival.getCenterCode() != null && modelArrival.getStype() != null && modelArrival.getStype().equalsIgnoreCase("MKT")) {
                    setCommodityAdapter(modelArrival.getCenterCode());
                } else if (modelArrival.getStype() != null && modelArrival.getStype().equalsIgnoreCase("ML")) {
                    setCommodityAdapter();

                    setSourceCommodity();
                    if (modelArrival.getCenterCode() != null) {

                        setCenterMillCodeAdapter(modelArrival.getCenterCode());

                    }


                }
            }
        }

        /**
         * Returns early while permission is missing. Updates start on a later onConnected or
         * onResume once permission has been granted. The last location is read only from a
         * connected client; until onConnected the previous fix stays.
         */
        protected void startLocationUpdates () {
            if (!checkLocationPermission()) {
                return;
            }

            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                        mGoogleApiClient);
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, this);

            }
        }

        protected void stopLocationUpdates () {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient, this);

            }
        }

        public boolean checkLocationPermission () {
            // Returns true only when fine location is already granted. Otherwise it requests the
            // permission, in both branches alike, and returns false, so callers try again on a
            // later connection or resume.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

                }
                return false;
            } else {
                return true;
            }

        }

        @Override
        public void onLocationChanged (Location location){
            // Replaces the stored fix with each delivery; nothing else reacts to a new location.
            mLastLocation = location;
            Logger.log("onLocationChanged()");
        }

        @Override
        public void onConnected (@Nullable Bundle bundle){
            Logger.log("Location service connected");
            // The request is built first because startLocationUpdates passes it to
            // requestLocationUpdates.
            createLocationRequest();
            startLocationUpdates();

        }

        @Override
        public void onConnectionSuspended ( int cause){
            Logger.log("Location service onConnectionSuspended");
            // Reconnects at once; the next onConnected builds a fresh request and restarts
            // updates.
            mGoogleApiClient.connect();
        }

        @Override
        public void onConnectionFailed (@NonNull ConnectionResult connectionResult){
            // Only logged; without a connection mLastLocation stays as it was, possibly null, in
            // which case takeArrivalPhoto refuses to open the camera.
            Logger.log("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        }

        @Override
        public void onResult (@NonNull LocationSettingsResult result){
            final Status status = result.getStatus();
            // Success starts updates; a resolvable failure shows the system settings dialog under
            // REQUEST_CHECK_SETTINGS; a setting that cannot be changed here is only logged.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    Logger.log("All location settings are satisfied.");
                    startLocationUpdates();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    Logger.log("Location settings are not satisfied. Show the user a dialog to" + "upgrade location settings ");

                    try {
                        // Show the dialog by calling startResolutionForResult()
                        status.startResolutionForResult(CreateArrivalsAgainstDispatch.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        Logger.log("PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Logger.log("Location settings are inadequate, and cannot be fixed here. Dialog " + "not created.");
                    break;
            }
        }


        private void startScanningProcess () {
            // Opens the scanner for a result; onActivityResult stores the returned sample code on
            // modelArrival.
            Intent intentScanQR = new Intent(this, ScannerActivity.class);
            startActivityForResult(intentScanQR, Constants.IntentKeys.REQ_CODE_SCANNER_ACTIVITY);
        }

        /**
         * Copies the form into modelArrival, then writes it and all rejection rows to the local
         * database. Number fields are parsed without checks, so an empty or non-numeric entry
         * throws. Any failure, including an arrival row the database did not write, shows the
         * problem dialog and returns false; true means the arrival was written. isValid is
         * expected to run first.
         */
        private boolean performSave () {
            try {
                // An AID is generated when the record has none, so the rejection rows saved below
                // are keyed to the same AID as the arrival.
                if (TextUtils.isEmpty(this.modelArrival.getAID())) {
                    this.modelArrival.setAID(Utils.generateArrivalId(CreateArrivalsAgainstDispatch.this));
                }
                // getCenterCode keeps the part before the first '-', so "1234-NAME" is stored as
                // "1234".
                this.modelArrival.setCenterCode(getCenterCode());
                this.modelArrival.setCommodity(spnCommodity.getSelectedItem().toString());
                this.modelArrival.setSourceCommodity(spnSourceCommodity.getSelectedItem().toString());
                this.modelArrival.setNoOfBags(Integer.parseInt(edtNoOfBags.getText().toString()));
                this.modelArrival.setSeasonID(spinSeasonId.getSelectedItem().toString());
                this.modelArrival.setBagType(spnBagType.getSelectedItem().toString());
                this.modelArrival.setNetQty(Double.parseDouble(edtQty.getText().toString()));
                this.modelArrival.setVehicleNo(edtVehicleNo.getText().toString());
                this.modelArrival.setAQty(Double.parseDouble(edtAcceptedQty.getText().toString()));
                this.modelArrival.setRejectedNoOfBags(edtRejectedNoOfBags.getText().toString());
                // A null status marks a first save: the record is marked unsynced here and given
                // status SAVED below; later saves keep whatever status and synced flag it already
                // has.
                if (this.modelArrival.getStatus() == null) {
                    this.modelArrival.setSynced(false);
                }
                this.modelArrival.setInstanceId(this.preferences.getInstanceID());
                if (!TextUtils.isEmpty(edtDID.getText().toString()))
                {
                    modelArrival.setDispatchId(edtDID.getText().toString());
                }
                if (this.modelArrival.getStatus() == null) {
                    this.modelArrival.setStatus("SAVED");
                }
                this.modelArrival.setWarehouseCode(spnWarehouse.getSelectedItem().toString());


                // Center maps to stype MKT with a blank mill code; Mill maps to ML with the chosen
                // mill code. A single space rather than an empty string is stored for the blank
                // values, and setUpData likewise treats a single-space dispatch ID as absent.
                if (spnSourceType.getSelectedItem().toString().equals("Center")) {
                    this.modelArrival.setStype("MKT");
                    this.modelArrival.setMillCenterCode(" ");
                    this.modelArrival.setDestinationCommodity(" ");
                }
                if (spnSourceType.getSelectedItem().toString().equals("Mill")) {
                    this.modelArrival.setStype("ML");
                    this.modelArrival.setMillCenterCode(spnMillCenterCode.getSelectedItem().toString());
                    this.modelArrival.setDestinationCommodity(" ");
                    tr_center_code.setVisibility(View.VISIBLE);
                }
                if(!(edtArrivalDate == null) && !TextUtils.isEmpty(edtArrivalDate.getText().toString())) {
                    // The picker's "d-M-yyyy" text gets a midnight time appended; setUpData splits
                    // on the space to show the date part again.
                    this.modelArrival.setArrivalDate(edtArrivalDate.getText().toString()+" 00:00:00");
                }
                if (!(edtAccptedNoOfBags == null)) {
                    this.modelArrival.setAcceptedNoOfBags(edtAccptedNoOfBags.getText().toString());

                }
                if (!(edtRejectedQty == null)) {
                    // The rejected quantity field is filled by quantityBagsCalculations, which
                    // isValid reaches through doTotalsMatch, so it holds "0" when there are no
                    // rows; an empty field would throw here and fail the save.
                    modelArrival.setRQty(Double.parseDouble(edtRejectedQty.getText().toString()));
                }
                if (!TextUtils.isEmpty(edtRefNo.getText().toString())) {
                    this.modelArrival.setReferenceNo(edtRefNo.getText().toString());
                }
                // The created date is set only in mode_new; the switch to mode_edit below keeps
                // later saves from resetting it.
                if (mMode.equalsIgnoreCase("mode_new")) {
                    this.modelArrival.setCreatedDate(Utils.getSQLiteDate(Utils.getDate()));
                }
                // A dispatch-linked arrival takes its source type from the dispatch, overriding
                // the spinner choice made above.
                if (modelArrival.getDispatchId() != null) {
                    String sourceType = DatabaseUtils.getSourceType(this, modelArrival.getDispatchId());
                    this.modelArrival.setStype(sourceType);
                }
                // From here on the screen is in mode_edit, including when it was opened in
                // mode_dispatch, so later taps and selections take the edit paths.
                mMode = "mode_edit";
                boolean written = DatabaseUtils.insertOrUpdateArrivalDetails(this, this.modelArrival);

                // Rows are renumbered 0 to n-1, given the row count and keyed to the arrival's
                // AID. The record ID is the current time in milliseconds, so rows written in one
                // pass can share a value.
                if (rejectList != null && rejectList.size() > 0) {
                    for (int i = 0; i < rejectList.size(); i++) {
                        ModelRejectionDetails rejectionDetails = rejectList.get(i);
                        rejectionDetails.setSequenceNo(i + "");
                        rejectionDetails.setNop(rejectList.size());
                        rejectionDetails.setDispatchID(this.modelArrival.getAID());
                        rejectionDetails.setRecordID(String.valueOf(System.currentTimeMillis()));

                    }
                    // A ParseException while writing rows is only logged; the save still counts as
                    // written if the arrival row was.
                    try {
                        DatabaseUtils.insertOrUpdateRejectionDetails(CreateArrivalsAgainstDispatch.this, rejectList);
                    } catch (ParseException e) {
                        Logger.log(e);
                    }
                }
                // The check comes after the rows are written, so rejection rows reach the database
                // even when the arrival row did not; the exception is turned into the problem
                // dialog below.
                if (!written) {
                    throw new SQLException("Arrival " + this.modelArrival.getAID() + " was not written.");
                }
                return true;
            } catch (Exception exception) {
                Logger.log(exception);
                DialogUtils.getSimpleDialog(this, this.getResources().getString(R.string.str_create_arrival_label), "Problem while saving arrival.").show();
                return false;
            }
        }

        /**
         * Fills the form from a stored arrival. handleViews runs first so field enabling matches
         * the mode. A -1 in a numeric field means "not entered" and shows as an empty field.
         * An exception inside the main block leaves later fields unfilled and shows the problem
         * dialog; the subtitle below is still set.
         */
        public void setUpData (ModelArrival arrival){
            this.handleViews();
            if (arrival != null) {
                try {
                    if (!TextUtils.isEmpty(arrival.getSampleCode())) {
                        String title = String.format(this.getResources().getString(R.string.str_create_arrival_sub_title_sample_code), arrival.getSampleCode());
                        this.getSupportActionBar().setSubtitle(title);
                    }
                    // A synced record hides the add-row button and retitles the screen.
                    if (arrival.isSynced()) {
                        this.addRejectedRow.setVisibility(View.GONE);
                        this.getSupportActionBar().setTitle("Created Arrivals");
                    }
                    // The dispatch ID row appears only for a non-empty ID that is not the single
                    // space stored as a blank value.
                    if (!TextUtils.isEmpty(arrival.getDispatchId()) && arrival.getDispatchId() != null && !arrival.getDispatchId().equalsIgnoreCase(" ")) {
                        this.layout_did.setVisibility(View.VISIBLE);
                        this.edtDID.setText(arrival.getDispatchId());
                    }
                    if (!TextUtils.isEmpty(arrival.getReferenceNo())) {
                        edtRefNo.setText(arrival.getReferenceNo());
                    }
                    if (!TextUtils.isEmpty(arrival.getVehicleNo())) {
                        edtVehicleNo.setText(arrival.getVehicleNo());
                    }

                    // For a Center record the field shows "CODE-NAME" when the master list knows
                    // the code and the bare code otherwise; the saved rejection rows are then
                    // loaded, totalled and drawn before the commodity list is built.
                    if (!TextUtils.isEmpty(arrival.getCenterCode()) && arrival.getStype() != null && arrival.getStype().equalsIgnoreCase("MKT")) {
                        tempModelPCMasterList = new ArrayList<>();
                        tempModelPCMasterList = DatabaseUtils.getAllCenterMillList(CreateArrivalsAgainstDispatch.this, arrival.getCenterCode(), arrival.getWarehouseCode(), arrival.getStype());
                        if (tempModelPCMasterList != null && tempModelPCMasterList.size() > 0) {
                            edtCenter.setText(new StringBuilder(arrival.getCenterCode() + "-" + tempModelPCMasterList.get(0).getNAME()));
                            edtAgencyId.setText(tempModelPCMasterList.get(0).getAgencyCode());

                        } else {
                            edtCenter.setText(new StringBuilder(arrival.getCenterCode()));
                        }
                        ArrayList<ModelRejectionDetails> rejectedList = DatabaseUtils.getRejectList(CreateArrivalsAgainstDispatch.this, arrival.getAID());

                        // This call also replaces rejectList with the loaded rows, which
                        // refreshTableView then draws.
                        quantityBagsCalculations(rejectedList);
                        refreshTableView();
                        setCommodityAdapter(arrival.getCenterCode());
                    }
                    if (!TextUtils.isEmpty(arrival.getCenterCode()) && arrival.getStype() != null && arrival.getStype().equalsIgnoreCase("ML")) {

                        tempModelPCMasterList = new ArrayList<>();
                        tempModelPCMasterList = DatabaseUtils.getAllCenterMillList(CreateArrivalsAgainstDispatch.this, arrival.getCenterCode(), arrival.getWarehouseCode(), arrival.getStype());
                        if (tempModelPCMasterList != null && tempModelPCMasterList.size() > 0) {
                            edtCenter.setText(new StringBuilder(arrival.getCenterCode() + "-" + tempModelPCMasterList.get(0).getNAME()));

                        } else {
                            edtCenter.setText(new StringBuilder(arrival.getCenterCode()));
                        }
                        // For a Mill record the commodity, source commodity and mill code lists
                        // are all rebuilt; the source commodity list needs the center text set
                        // just above.
                        setCommodityAdapter();
                        setSourceCommodityList();
                        setCenterMillCodeAdapter(arrival.getCenterCode());
                        ArrayList<ModelRejectionDetails> rejectedList = DatabaseUtils.getRejectList(CreateArrivalsAgainstDispatch.this, arrival.getAID());
                        quantityBagsCalculations(rejectedList);

                        refreshTableView();
                    }


                    // -1 marks an unset value: a net quantity of -1 shows an empty field, while
                    // 12.5 shows "12.5".
                    if (arrival.getNetQty() == -1) {
                        this.edtQty.setText("");
                    } else {
                        this.edtQty.setText(String.valueOf(arrival.getNetQty()));
                    }
                    if (arrival.getNoOfBags() == -1) {
                        this.edtNoOfBags.setText("");
                    } else {
                        this.edtNoOfBags.setText(String.valueOf(arrival.getNoOfBags()));
                    }
                    if (arrival.getAQty() == -1) {
                        this.edtAcceptedQty.setText("");
                    } else {
                        this.edtAcceptedQty.setText(String.valueOf(arrival.getAQty()));
                    }
                    if (!(arrival.getAcceptedNoOfBags() == null)) {
                        edtAccptedNoOfBags.setText(arrival.getAcceptedNoOfBags());
                    }
                    try {
                        if (!(arrival.getArrivalDate()== null) && !TextUtils.isEmpty(arrival.getArrivalDate())) {
                            String str = arrival.getArrivalDate();
                            // A stored "d-M-yyyy 00:00:00" value keeps only the part before the
                            // first space.
                            String[] parts = str.split(" ");
                            String date = parts[0];
                            edtArrivalDate.setText(date);
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    if (!(arrival.getRejectedNoOfBags() == null)) {
                        edtRejectedNoOfBags.setText(arrival.getRejectedNoOfBags());
                    }

                    if (arrival.getRQty() == -1) {
                        this.edtRejectedQty.setText("");
                    } else {
                        this.edtRejectedQty.setText(String.valueOf(arrival.getRQty()));
                    }
                } catch (Exception exception) {
                    Logger.log(exception);
                    DialogUtils.getSimpleDialog(this, this.getResources().getString(R.string.str_create_arrival_label), "Problem while loading arrival.").show();
                }
                // A sample code of a single space counts as none and clears the subtitle, like a
                // null or empty one.
                if (!TextUtils.isEmpty(arrival.getSampleCode()) && !arrival.getSampleCode().equals(" ")) {
                    String title = String.format(this.getResources().getString(R.string.str_create_arrival_sub_title_sample_code), arrival.getSampleCode());
                    this.getSupportActionBar().setSubtitle(title);

                } else {
                    this.getSupportActionBar().setSubtitle(null);
                }
            } else {
                this.getSupportActionBar().setSubtitle(null);
            }
        }

        private void setCommodityAdapter (String centerCode){
            ArrayList<ModelWHCommodityMap> arraylistCommodity;
            // The list comes from the selected warehouse's commodity map, not from the center
            // passed in; duplicates are removed by getCommodities, the rest sorted and the
            // placeholder put first.
            arraylistCommodity = getCommodities(spnWarehouse.getSelectedItem().toString());
            ArrayList<String> commodityArrayList = new ArrayList<>();

            if (arraylistCommodity.size() > 0) {
                for (ModelWHCommodityMap commodity : arraylistCommodity) {
                    commodityArrayList.add(commodity.getCommodity());
                }
            }
            Collections.sort(commodityArrayList);
            commodityArrayList.add(0, select);
            spnCommodity.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, commodityArrayList));
            if (modelArrival != null) {
                // The stored commodity is looked up in the list including the placeholder, so the
                // position matches the spinner.
                int position = Utils.getIndex(modelArrival.getCommodity(), commodityArrayList);
                spnCommodity.setSelection(position);
            } else {
                spnCommodity.setSelection(0);
            }
        }

        private void setCommodityAdapter () {
            ArrayList<ModelWHCommodityMap> arraylistCommodity;
            // Same list and selection as the overload above, for callers without a center code.
            arraylistCommodity = getCommodities(spnWarehouse.getSelectedItem().toString());
            ArrayList<String> commodityArrayList = new ArrayList<>();

            if (arraylistCommodity.size() > 0) {
                for (ModelWHCommodityMap commodity : arraylistCommodity) {
                    commodityArrayList.add(commodity.getCommodity());
                }
            }
            Collections.sort(commodityArrayList);
            commodityArrayList.add(0, select);
            spnCommodity.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, commodityArrayList));
            if (modelArrival != null) {
                int position = Utils.getIndex(modelArrival.getCommodity(), commodityArrayList);

                spnCommodity.setSelection(position);
            } else {
                spnCommodity.setSelection(0);
            }
        }

        private void setSourceCommodity () {

            ArrayList<ModelArrival> arraylistCommodity;
            // Keyed on the arrival's stored center and warehouse codes, not the form, so it
            // reflects the record as loaded or last saved.
            arraylistCommodity = DatabaseUtils.getSourceCommodityList(CreateArrivalsAgainstDispatch.this, modelArrival.getCenterCode(), modelArrival.getWarehouseCode());
            ArrayList<String> sourceCommodityList = new ArrayList<>();

            if (arraylistCommodity.size() > 0) {
                for (ModelArrival commodity : arraylistCommodity) {
                    // Dispatches from a centre store no source commodity; a null entry would
                    // break the spinner when it is drawn.
                    if (commodity.getSourceCommodity() != null) {
                        sourceCommodityList.add(commodity.getSourceCommodity());
                    }
                }
            }
            sourceCommodityList.add(0, select);
            // This spinner uses the app's own item layout with android.R.id.text1 as its text
            // view.
            ArrayAdapter<String> sourceCommodityAdapter = new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, R.layout.spiner_item, android.R.id.text1, sourceCommodityList);
            spnSourceCommodity.setAdapter(sourceCommodityAdapter);
            if (modelArrival != null) {
                int position = Utils.getIndex(modelArrival.getSourceCommodity(), sourceCommodityList);

                spnSourceCommodity.setSelection(position);
            } else {
                spnSourceCommodity.setSelection(0);
            }
        }

        private void setSeasonTypeAdapter () {
            ArrayList<ModelCommodity> arraylistBagTypes;
            // The bag-type records for the selected commodity also carry the season IDs listed
            // here.
            arraylistBagTypes = getCommoditiesBagTypes(spnCommodity.getSelectedItem().toString().trim());
            seasonIDList.clear();
            seasonIDList.add(select);
            for (ModelCommodity bagType : arraylistBagTypes) {
                seasonIDList.add(bagType.getSeasonId());
                // The list is deduplicated and sorted after each add. "-Select-" starts with '-',
                // which sorts before digits and letters, so season IDs "S2", "S1", "S2" give
                // "-Select-", "S1", "S2" with the placeholder still first.
                HashSet hs = new HashSet();
                hs.addAll(seasonIDList);
                seasonIDList.clear();
                seasonIDList.addAll(hs);
                Collections.sort(seasonIDList);
            }
            // Both branches set the same adapter; a stored record also has its season ID selected.
            if (modelArrival == null) {
                spinSeasonId.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, seasonIDList));
                spinSeasonId.setSelection(0);
            } else {
                spinSeasonId.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, seasonIDList));
                int position = Utils.getIndex(modelArrival.getSeasonID(), seasonIDList);
                spinSeasonId.setSelection(position);
            }
        }

        private void setBagTypeAdapter () {
            ArrayList<ModelCommodity> arraylistBagTypes;
            arraylistBagTypes = getCommoditiesBagTypes(spnCommodity.getSelectedItem().toString().trim());
            bagTypeList.clear();
            bagTypeList.add(select);
            for (ModelCommodity bagType : arraylistBagTypes) {
                // Pack types are deduplicated and sorted the same way as season IDs, which keeps
                // the placeholder first for values starting with a digit or letter.
                bagTypeList.add(bagType.getPackType());
                HashSet hs = new HashSet();
                hs.addAll(bagTypeList);
                bagTypeList.clear();
                bagTypeList.addAll(hs);
                Collections.sort(bagTypeList);
            }
            if (modelArrival == null) {
                spnBagType.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, bagTypeList));
                spnBagType.setSelection(0);
            } else {
                spnBagType.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, bagTypeList));
                int position = Utils.getIndex(modelArrival.getBagType(), bagTypeList);
                spnBagType.setSelection(position);
            }
        }

        private void setWarehouseAdapter () {
            ArrayList<String> warehouseList = getWarehouseList();
            spnWarehouse.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, warehouseList));
            if (modelArrival != null) {
                ArrayList<String> warehouseCodeList = new ArrayList<>();
                for (int i = 0; i < warehouseList.size(); i++) {
                    // Entries are compared by the text before the first '-', so "W01-Main" would
                    // match a stored warehouse code "W01"; the placeholder splits to an empty
                    // string.
                    warehouseCodeList.add(warehouseList.get(i).split("-")[0]);
                }
                int position = Utils.getIndex(modelArrival.getWarehouseCode(), warehouseCodeList);
                spnWarehouse.setSelection(position);
            } else {
                spnWarehouse.setSelection(0);
            }
        }

        private void setCenterMillCodeAdapter (String centerCode){
            // Mill codes mapped to the center follow the placeholder at 0; a stored mill code is
            // selected when the record has one.
            ArrayList<String> centerMillCodeList = getCenterMillMappedList(centerCode);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, centerMillCodeList);
            spnMillCenterCode.setAdapter(adapter);
            if (modelArrival.getMillCenterCode() != null) {
                int position = Utils.getIndex(modelArrival.getMillCenterCode(), centerMillCodeList);
                spnMillCenterCode.setSelection(position);
            } else {
                spnMillCenterCode.setSelection(0);
            }
        }

        private void setSourceCommodityList () {

            ArrayList<String> sourceCommoditiList;
            // Unlike the other lists this one is not sorted; it keeps the database order after the
            // placeholder.
            sourceCommoditiList = getSourceCommodityList();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item, sourceCommoditiList);
            spnSourceCommodity.setAdapter(adapter);
            if (modelArrival != null) {
                int position = Utils.getIndex(modelArrival.getSourceCommodity(), sourceCommoditiList);
                spnSourceCommodity.setSelection(position);
            } else {
                spnSourceCommodity.setSelection(0);
            }
        }

        private ArrayList<String> getSourceCommodityList () {
            String centerCode = edtCenter.getText().toString();
            // The first four characters of the field are the lookup key, so "1234-NAME" queries
            // "1234"; text shorter than four characters throws StringIndexOutOfBoundsException.
            centerCode = centerCode.substring(0, 4);

            ArrayList<ModelCommodityConversionMap> commodityConversionMapArrayList;
            commodityConversionMapArrayList = DatabaseUtils.getCommodityConversionMap(CreateArrivalsAgainstDispatch.this, centerCode);
            ArrayList<String> sourceCommodityList = new ArrayList<>();
            sourceCommodityList.add(0, select);

            for (int i = 0; i < commodityConversionMapArrayList.size(); i++) {
                sourceCommodityList.add(commodityConversionMapArrayList.get(i).getSourceCommodity());
            }

            return sourceCommodityList;
        }

        private void setSourceTypeAdapter () {
            sourceList = new ArrayList<String>();
            sourceList.add(0, select);
            // A flag counts only when it equals "Y". Both flags give "-Select-", "Center", "Mill";
            // one flag gives the placeholder and that one option; neither leaves just the
            // placeholder.
            if (preferences.getSourceMKT() != null && preferences.getSourceMKT().equals("Y") && preferences.getSourceML() != null && preferences.getSourceML().equals("Y")) {
                sourceList.add(1, "Center");
                sourceList.add(2, "Mill");
            } else if (preferences.getSourceMKT() != null && preferences.getSourceMKT().equals("Y")) {
                sourceList.add(1, "Center");
            } else if (preferences.getSourceML() != null && preferences.getSourceML().equals("Y")) {
                sourceList.add(1, "Mill");
            }
            adapterSourceType = new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_spinner_dropdown_item,
                    sourceList);
            spnSourceType.setAdapter(adapterSourceType);
            // The stored source type is mapped back to its label, ML to Mill and MKT to Center,
            // and the mill code row is shown only for Mill.
            if (modelArrival.getStype() != null) {
                String sourceType = "";
                if (modelArrival.getStype().equalsIgnoreCase("ML")) {
                    sourceType = "Mill";
                    tr_center_code.setVisibility(View.VISIBLE);
                } else if (modelArrival.getStype().equalsIgnoreCase("MKT")) {
                    sourceType = "Center";
                    tr_center_code.setVisibility(View.GONE);
                }
                int spinnerPosition = adapterSourceType.getPosition(sourceType);
                spnSourceType.setSelection(spinnerPosition);
            } else {
                spnSourceType.setSelection(0);
            }
        }

        public void handleViews () {
            try {
                // New and edit modes unlock the form; mode_dispatch matches neither branch, so the
                // locks set by dispatchView stay. A null mMode throws here and is only logged.
                if (this.mMode.equalsIgnoreCase("mode_new") || this.mMode.equalsIgnoreCase("mode_edit")) {

                    edtQty.setEnabled(true);
                    edtVehicleNo.setEnabled(true);
                    edtNoOfBags.setEnabled(true);
                    edtRefNo.setEnabled(true);
                    spinSeasonId.setEnabled(true);
                    spnBagType.setEnabled(true);
                    spnCommodity.setEnabled(true);

                    spnMillCenterCode.setEnabled(true);

                    edtCenter.setEnabled(true);
                    this.submit.setVisibility(View.VISIBLE);
                    this.acceptRejectFields.setVisibility(View.VISIBLE);
                    this.save.setVisibility(View.VISIBLE);
                } else if (this.mMode.equalsIgnoreCase("mode_view")) {
                    // View mode locks the inputs and hides save and submit but keeps the assaying
                    // button usable.
                    edtQty.setEnabled(false);
                    edtVehicleNo.setEnabled(false);
                    edtNoOfBags.setEnabled(false);
                    edtRefNo.setEnabled(false);
                    spinSeasonId.setEnabled(false);
                    spnBagType.setEnabled(false);
                    edtArrivalDate.setEnabled(false);
                    spnWarehouse.setEnabled(false);
                    spnSourceType.setEnabled(false);
                    edtAccptedNoOfBags.setEnabled(false);
                    edtAcceptedQty.setEnabled(false);


                    spnCommodity.setEnabled(false);
                    spnSourceCommodity.setEnabled(false);
                    spnMillCenterCode.setEnabled(false);

                    edtCenter.setEnabled(false);
                    this.submit.setVisibility(View.INVISIBLE);
                    this.save.setVisibility(View.INVISIBLE);

                    this.acceptRejectFields.setVisibility(View.VISIBLE);
                    this.btnAssaying.setVisibility(View.VISIBLE);

                }
            } catch (Exception exception) {
                Logger.log(exception);
            }
        }

        private void generateUI () {
            // Rows come from modelArrival's rejection lot details, not from rejectList; with none,
            // only the invalidate below runs.
            if (modelArrival.getRejectionLotDetails() != null && modelArrival.getRejectionLotDetails().size() > 0) {
                rejectedTable.setVisibility(View.VISIBLE);
                addRejectionHeader();

                for (int i = 0; i < modelArrival.getRejectionLotDetails().size(); i++) {
                    addRejectRowMethod(modelArrival.getRejectionLotDetails().get(i));
                }
            }
            rejectedTable.invalidate();
        }

        /**
         * Checks run in order, and the first failure shows its message and returns false. Outside
         * view mode, the result is that of doTotalsMatch, so the totals must match. In
         * view mode, the sample code and the minimum image count are checked instead.
         */
        public boolean isValid () {
            this.qty = 0d;
            this.grossqty = 0d;
            // US symbols keep '.' as the decimal separator on any device locale, so the formatted
            // text parses back with Double.valueOf.
            DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));

            double givenQty = 0.0;
            try {
                // Unparseable quantity text leaves givenQty at 0, which the quantity check below
                // then reports.
                givenQty = Double.parseDouble(edtQty.getText().toString());
            } catch (NumberFormatException e) {

            }
            double roundedQty = 0d;
            try {
                // Rounding to three decimals decides the zero check: 0.0004 formats as "0" and is
                // rejected, while 12.3456 becomes 12.346 and passes.
                roundedQty = Double.valueOf(df.format(givenQty));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // The master lookup runs before the other checks; with no source or an empty
                // center it is skipped and matchingCenters keeps its earlier value.
                if (!getCenterCode().isEmpty() && source != null && source.equalsIgnoreCase("MKT")) {
                    matchingCenters = DatabaseUtils.getAllCenterMillList(CreateArrivalsAgainstDispatch.this, getCenterCode(), spnWarehouse.getSelectedItem().toString(), source);
                } else if (!getCenterCode().isEmpty() && source != null && source.equalsIgnoreCase("ML")) {
                    matchingCenters = DatabaseUtils.getAllCenterMillList(CreateArrivalsAgainstDispatch.this, getCenterCode(), spnWarehouse.getSelectedItem().toString(), source);
                }
                String message = getResources().getString(R.string.str_create_arrival_label);
                if (spnWarehouse.getSelectedItemPosition() == 0) {
                    DialogUtils.getSimpleDialog(this, message, getResources().getString(R.string.err_msg_warehouse)).show();

                    return false;
                }
                if (spnSourceType.getSelectedItemPosition() == 0) {
                    DialogUtils.getSimpleDialog(this, message, getResources().getString(R.string.err_msg_source_type)).show();
                    return false;
                }
                if (TextUtils.isEmpty(edtCenter.getText().toString())) {
                    DialogUtils.getSimpleDialog(this, message,
                            getResources().getString(R.string.err_msg_center)).show();
                    return false;
                }
                // matchingCenters holds the master records for the typed code, fetched at the top of this
                // method for the current source type.
                if (matchingCenters.size() == 0) {
                    DialogUtils.getSimpleDialog(this, message,
                            getResources().getString(R.string.err_mag_wrong_center)).show();
                    return false;
                }
                if ((spnSourceType.getSelectedItem().toString().equalsIgnoreCase("Mill")) && (spnMillCenterCode.getSelectedItemPosition() == 0)) {
                    DialogUtils.getSimpleDialog(this, message, getResources().getString(R.string.err_msg_center_code)).show();

                    return false;
                }
                if (spnCommodity.getSelectedItemPosition() == 0) {
                    DialogUtils.getSimpleDialog(this, message, getResources().getString(R.string.err_msg_commodity)).show();
                    return false;
                }
                // Only the exact text "0" counts as zero here; "00" passes this check.
                if (TextUtils.isEmpty(edtNoOfBags.getText().toString()) || edtNoOfBags.getText().toString().equals("0")) {
                    DialogUtils.getSimpleDialog(this, message, getResources().getString(R.string.err_msg_no_of_bags)).show();
                    return false;
                }
                if (spinSeasonId.getSelectedItem().toString().equals("-Select-")) {
                    DialogUtils.getSimpleDialog(this, message, getResources().getString(R.string.err_msg_season_id)).show();

                    return false;
                }
                if (TextUtils.isEmpty(edtQty.getText().toString()) || roundedQty == 0) {
                    DialogUtils.getSimpleDialog(this, message,
                            getResources().getString(R.string.err_msg_qty)).show();
                    return false;
                }
                if (TextUtils.isEmpty(edtQty.getText().toString())) {

                    DialogUtils.getSimpleDialog(this, message,
                            getResources().getString(R.string.err_msg_qty)).show();

                    return false;
                }
                if (TextUtils.isEmpty(edtAcceptedQty.getText().toString())) {

                    DialogUtils.getSimpleDialog(this, message,
                            getResources().getString(R.string.err_msg_accepted_qty)).show();

                    return false;
                }
                if (TextUtils.isEmpty(edtAccptedNoOfBags.getText().toString())) {

                    DialogUtils.getSimpleDialog(this, message,
                            getResources().getString(R.string.err_msg_accepted_nob)).show();

                    return false;

                }
                if (TextUtils.isEmpty(edtVehicleNo.getText().toString())) {
                    DialogUtils.getSimpleDialog(this, message,
                            getResources().getString(R.string.err_msg_vehicle_no)).show();

                    return false;

                }
                if (TextUtils.isEmpty(edtArrivalDate.getText().toString())){

                    DialogUtils.getSimpleDialog(this, message,
                            getResources().getString(R.string.err_msg_arrival_date)).show();

                    return false;
                }
                if (!mMode.equalsIgnoreCase("mode_view")) {

                    // Outside view mode the totals check decides the result and shows its own
                    // mismatch dialogs.
                    if (doTotalsMatch()) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // In view mode the sample code is required only when the preference says so,
                    // and the image minimum applies only when the ARC preference is non-empty and
                    // not "0". With ARC "3" and two stored "AR" images the dialog asks for a
                    // minimum of 3.
                    if (preferences.getIsArrivalSampleRequired() && TextUtils.isEmpty(this.modelArrival.getSampleCode())) {
                        DialogUtils.getSimpleDialog(this, "Submit Arrival", "Sample code missing while submitting arrival record.").show();
                        return false;
                    } else if (!TextUtils.isEmpty(preferences.getARC()) && !preferences.getARC().equals("0")) {
                        int imagesLength = DatabaseUtils.getArrivalImagesByType(this, this.modelArrival.getAID(), "AR").size();
                        if (imagesLength < Integer.parseInt(preferences.getARC())) {
                            DialogUtils.getSimpleDialog(this, message, "Minimum " + preferences.getARC() + " images required to submit arrival record").show();
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return false;
            }

        }

        private ArrayList<String> getWarehouseList () {
            // Replaces mappedWarehouseList on every call; the returned entries are the warehouse
            // codes after the placeholder.
            mappedWarehouseList = DatabaseUtils.getMappedWarehouseList(CreateArrivalsAgainstDispatch.this);
            ArrayList<String> warehouseList = new ArrayList<>();
            warehouseList.add(0, select);
            for (int i = 0; i < mappedWarehouseList.size(); i++) {
                warehouseList.add(mappedWarehouseList.get(i).getWarehouseCode());
            }

            return warehouseList;
        }

        private ArrayList<String> getCenterMillMappedList (String centerCode){
            // Replaces mappedCenterMillList on every call and returns the mapped center codes
            // after the placeholder.
            mappedCenterMillList = DatabaseUtils.getMappedCenterMillList(CreateArrivalsAgainstDispatch.this, centerCode);
            ArrayList<String> centerMillList = new ArrayList<>();
            centerMillList.add(0, select);
            for (int i = 0; i < mappedCenterMillList.size(); i++) {
                centerMillList.add(mappedCenterMillList.get(i).getCenterCode());
            }
            return centerMillList;
        }

        private ArrayList<ModelWHCommodityMap> getCommodities (String warehousecode){
            ArrayList<ModelWHCommodityMap> commList = DatabaseUtils.getCommodityByWHCode(CreateArrivalsAgainstDispatch.this, warehousecode);
            // Deduplication through a HashSet relies on the model's equals and hashCode and loses
            // the database order, which the callers restore by sorting.
            HashSet hs = new HashSet();
            hs.addAll(commList);
            commList.clear();
            commList.addAll(hs);

            return commList;
        }

        private ArrayList<ModelCommodity> getCommodities () {

            // Same deduplication for the commodity mill details, kept in commodityList.
            commodityList = DatabaseUtils.getCommodityMillDetalis(CreateArrivalsAgainstDispatch.this);
            HashSet hs = new HashSet();
            hs.addAll(commodityList);
            commodityList.clear();
            commodityList.addAll(hs);

            return commodityList;
        }

        private ArrayList<ModelCommodity> getCommoditiesBagTypes (String commodityCode){
            return DatabaseUtils.getBagTypeByCommodity(CreateArrivalsAgainstDispatch.this, commodityCode);
        }

        private void addRejectionHeader () {

            // Adds the header only to an empty table and only on the first call for this screen.
            if (rejectedTable != null && rejectedTable.getChildCount() == 0 && isFirstRow) {
                isFirstRow = false;
                TableLayout childTable = (TableLayout) LayoutInflater.from(this).inflate(R.layout.rejected_qty_header, null);
                rejectedTable.addView(childTable);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        public void addRejectRowMethod (final ModelRejectionDetails details){
            // The header is added before the first row, so rows start at child index 1.
            addRejectionHeader();
            tableRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.reject_qty_layout, null);
            // Rejection types are read from the database again for every row drawn.
            final ArrayList<ModelRejectionType> rejectionTypeList = DatabaseUtils.getRejectionTypeList(CreateArrivalsAgainstDispatch.this);
            ArrayList<String> rejectionTypeCode = new ArrayList<>();
            ArrayList<String> rejectionTypeLabelList = new ArrayList<>();
            for (ModelRejectionType rejectionType : rejectionTypeList) {
                rejectionTypeLabelList.add(rejectionType.getType());
                rejectionTypeCode.add(rejectionType.getCode());
            }
            rejectionTypeLabelList.add(0, "-Select-");
            // The row layout's children are used by position: 0 lot, 1 bags, 2 quantity, 3 remove
            // button.
            final EditText edtLotDispGrn = (EditText) tableRow.getChildAt(0);
            final EditText edtNOB = (EditText) tableRow.getChildAt(1);
            final EditText edtRowQty = (EditText) tableRow.getChildAt(2);

            final ImageButton imgBtnRemove = (ImageButton) tableRow.getChildAt(3);
            // In view mode rows are read-only and the add button is hidden; new and edit modes
            // make them editable; mode_dispatch changes none of them here.
            if (this.mMode.equalsIgnoreCase("mode_view")) {
                edtLotDispGrn.setFocusable(false);
                edtNOB.setFocusable(false);
                edtRowQty.setFocusable(false);
                imgBtnRemove.setEnabled(false);
                imgBtnRemove.setVisibility(View.INVISIBLE);
                addRejectedRow.setVisibility(View.GONE);
            } else if (this.mMode.equalsIgnoreCase("mode_new") || this.mMode.equalsIgnoreCase("mode_edit")) {
                edtLotDispGrn.setFocusable(true);
                edtNOB.setFocusable(true);
                edtRowQty.setFocusable(true);
                imgBtnRemove.setEnabled(true);
                imgBtnRemove.setVisibility(View.VISIBLE);
                addRejectedRow.setVisibility(View.VISIBLE);
            }
            // A synced dispatch-linked arrival locks every row and hides the add button,
            // overriding the mode-based settings above. dispatchArrival is read without a null check, so
            // dispatchView has to have run first.
            if (dispatchArrival.isSynced() == true) {
                edtLotDispGrn.setFocusable(false);
                edtNOB.setFocusable(false);
                edtRowQty.setFocusable(false);
                imgBtnRemove.setEnabled(false);
                imgBtnRemove.setVisibility(View.INVISIBLE);
                addRejectedRow.setVisibility(View.GONE);
            }
            imgBtnRemove.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row index is taken when the button is tapped. With children
                            // header, row A, row B, tapping B's button gives 2, which removes list
                            // entry 1.
                            final int row = rejectedTable.indexOfChild((View) v.getParent());
                            AlertDialog alert = DialogUtils.getConfirmationDialog(CreateArrivalsAgainstDispatch.this, "Are you sure you want to delete?", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean confirmed) {
                                    if (confirmed) {
                                        try {
                                            // The rejected totals fields are not recomputed here;
                                            // quantityBagsCalculations updates them on the next
                                            // doTotalsMatch.
                                            rejectedTable.removeViewAt(row);
                                            // row 0 of the table is the header
                                            rejectList.remove((row - 1));
                                            // The row is deleted from the database only when a
                                            // saved copy exists; an unsaved row is just dropped
                                            // from the list.
                                            if (DatabaseUtils.isRejectionRowExist(CreateArrivalsAgainstDispatch.this, details))
                                                DatabaseUtils.deleteSavedRejecList(CreateArrivalsAgainstDispatch.this, details);

                                            // A still-open date/time prompt is dismissed as well.
                                            if (alertDialog != null) {
                                                alertDialog.dismiss();
                                            }


                                        } catch (Exception exception) {
                                            Logger.log(exception);
                                        }
                                    }
                                }
                            });
                            alert.show();

                        }
                    });
            DecimalFilter qFilter = new DecimalFilter();
            qFilter.setDigits(3);
            edtRowQty.setFilters(new InputFilter[]{qFilter});


            // The bag count is text and set directly; the quantity is numeric and shown through
            // String.valueOf, so 5 shows as "5.0".
            if (details != null) {
                edtLotDispGrn.setText(details.getLotID());
                edtNOB.setText(details.getNoOfBags());
                edtRowQty.setText(String.valueOf(details.getQuantity()));

                if (details.getRejectionType() != null) {

                    for (int i = 0; i < rejectionTypeList.size(); i++) {
                        boolean isRejectionType = rejectionTypeList.get(i).getType().equals(details.getRejectionType());
                        if (isRejectionType) {
                            break;
                        }
                    }
                }
            }

            // Once any rejection has been confirmed, new rows' text fields stop taking focus, so a
            // tap reaches the click listeners below and opens the dialog instead.
            if (isReject) {
                edtLotDispGrn.setFocusable(false);

                edtRowQty.setFocusable(false);
                edtNOB.setFocusable(false);
            }
            // Rows drawn by the add handler carry the arrival's AID in this field and
            // refreshTableView copies it from the list, so such rows are locked the same way.
            if (details.getDispatchID() != null) {
                edtLotDispGrn.setFocusable(false);

                edtRowQty.setFocusable(false);
                edtNOB.setFocusable(false);
            }
            edtLotDispGrn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The row index is read on tap, and on confirm the list entry at that
                        // index minus one is replaced.
                        int row = rejectedTable.indexOfChild((View) v.getParent());
                        String mode = mMode;
                        if (dispatchArrival != null && dispatchArrival.isSynced()) {
                            mode = "mode_view";
                        }
                        // The dialog edits this row's copy; a synced dispatch-linked arrival opens
                        // it read-only.
                        AlertDialog rejectedItems = DialogUtils.rejectReceipt(details, CreateArrivalsAgainstDispatch.this, mode, new RejectReceiptDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed, ModelRejectionDetails details) {
                                if (confirmed) {
                                    if (rejectList != null && rejectList.size() > 0) {
                                        rejectList.set((row - 1), details);
                                        // generateUI draws rows from modelArrival, then
                                        // refreshTableView clears the table and redraws it from
                                        // rejectList.
                                        generateUI();
                                    }
                                    isReject = true;
                                    refreshTableView();
                                }
                            }
                        });
                        rejectedItems.show();
                    } catch (ParseException e) {
                        Logger.log(e);
                    }

                }
            });
            // The quantity field opens the same dialog as the lot field, with the same index
            // handling.
            edtRowQty.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              try {

                                  int row = rejectedTable.indexOfChild((View) v.getParent());
                                  String mode = mMode;
                                  if (dispatchArrival != null && dispatchArrival.isSynced()) {
                                      mode = "mode_view";
                                  }
                                  AlertDialog rejectedItems = DialogUtils.rejectReceipt(details, CreateArrivalsAgainstDispatch.this, mode, new RejectReceiptDialogListener() {
                                      @Override
                                      public void onConfirmed(boolean confirmed, ModelRejectionDetails details) {
                                          if (confirmed) {
                                              if (rejectList != null && rejectList.size() > 0) {
                                                  rejectList.set((row - 1), details);
                                                  generateUI();
                                              }
                                              isReject = true;
                                              refreshTableView();
                                          }
                                      }
                                  });
                                  rejectedItems.show();
                              } catch (ParseException e) {
                                  Logger.log(e);
                              }


                          }
                      }

            );
            // The bag count field opens the same dialog again.
            edtNOB.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              try {

                                  int row = rejectedTable.indexOfChild((View) v.getParent());
                                  String mode = mMode;
                                  if (dispatchArrival != null && dispatchArrival.isSynced()) {
                                      mode = "mode_view";
                                  }
                                  AlertDialog rejectedItems = DialogUtils.rejectReceipt(details, CreateArrivalsAgainstDispatch.this, mode, new RejectReceiptDialogListener() {
                                      @Override
                                      public void onConfirmed(boolean confirmed, ModelRejectionDetails details) {
                                          if (confirmed) {
                                              if (rejectList != null && rejectList.size() > 0) {
                                                  rejectList.set((row - 1), details);
                                                  generateUI();
                                              }
                                              isReject = true;
                                              refreshTableView();
                                          }
                                      }
                                  });
                                  rejectedItems.show();
                              } catch (ParseException e) {
                                  Logger.log(e);
                              }

                          }
                      }

            );
            // Focus goes to the scroll view so the new row's fields do not take it.
            rejectedTable.addView(tableRow);
            layoutScrollView.requestFocus();
        }

        public boolean doTotalsMatch () {
            // Both checks run and each shows its own dialog on a mismatch. With an arrival of 100
            // in 200 bags, 97.5 accepted in 195 bags and rows of 1.5 in 3 bags and 1.0 in 2 bags,
            // 97.5 + 2.5 = 100 and 195 + 5 = 200, so it returns true.
            boolean totalsMatch = false;
            double totalRejectedQuantity = 0.00;
            int totalRejectedNOB = 0;
            int totalAceptedNOB = 0;
            int totalNOB = 0;
            if (rejectList != null) {
                try {
                    for (int i = 0; i < rejectList.size(); i++) {
                        totalRejectedNOB = totalRejectedNOB + Integer.parseInt(rejectList.get(i).getNoOfBags());
                        totalRejectedQuantity = totalRejectedQuantity + rejectList.get(i).getQuantity();
                    }
                    // Refreshes the rejected totals fields so they reflect the list being checked.
                    quantityBagsCalculations();
                    double acceptedQty = 0.0;
                    if (!TextUtils.isEmpty(edtAcceptedQty.getText().toString())) {
                        acceptedQty = Double.parseDouble(edtAcceptedQty.getText().toString());
                    }
                    double arrivalQty = 0;
                    if (!TextUtils.isEmpty(edtQty.getText().toString())) {
                        arrivalQty = Double.parseDouble(edtQty.getText().toString());

                    }

                    DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                    Double totalQty = (acceptedQty + totalRejectedQuantity);
                    // Both sides are rounded to three decimals before equals, so float sums
                    // compare as written: 0.1 + 0.2 gives 0.30000000000000004, which formats to
                    // "0.3" and matches an arrival of 0.3.
                    Double roundedTotalQty = Double.valueOf(df.format(totalQty));
                    Double roundedArrivalQty = Double.valueOf(df.format(arrivalQty));

                    boolean isQtyMatched;
                    if (roundedArrivalQty.equals(roundedTotalQty) == false) {
                        DialogUtils.getSimpleDialog(this, "Create Arrival", "Arrival Quantity does not match with sum of Accepted and rejected quantity").show();
                        isQtyMatched = false;
                    } else {
                        isQtyMatched = true;
                    }
                    // Accepted no of bags
                    if (!TextUtils.isEmpty(edtAccptedNoOfBags.getText().toString())) {
                        totalAceptedNOB = Integer.parseInt(edtAccptedNoOfBags.getText().toString());
                    }
                    // Total arrival no of bags
                    if (!TextUtils.isEmpty(edtNoOfBags.getText().toString())) {
                        totalNOB = Integer.parseInt(edtNoOfBags.getText().toString());
                    }
                    boolean isNOBMatched;
                    // Bag counts are compared exactly as integers, with no rounding.
                    if (totalRejectedNOB + totalAceptedNOB != totalNOB) {
                        DialogUtils.getSimpleDialog(this, "Create Arrival", "Arrival no of bags does not match with sum of Accepted and rejected no of bags").show();
                        isNOBMatched = false;
                    } else {
                        isNOBMatched = true;
                    }
                    totalsMatch = isQtyMatched && isNOBMatched;
                } catch (NumberFormatException exception) {
                    Logger.log(exception);
                }
            }
            return totalsMatch;
        }

        public void quantityBagsCalculations () {
            // Sums the rows' bag counts as integers and quantities as doubles and writes them to
            // the rejected fields, the quantity through the same three-decimal format; an empty
            // list writes "0" and "0". A non-numeric bag count throws NumberFormatException to the
            // caller.
            int totalRejectedNoOfBags = 0;
            double totalRejectedQuantity = 0;
            if (rejectList != null) {
                for (int i = 0; i < rejectList.size(); i++) {
                    totalRejectedNoOfBags = totalRejectedNoOfBags + Integer.parseInt(rejectList.get(i).getNoOfBags());
                    totalRejectedQuantity = totalRejectedQuantity + rejectList.get(i).getQuantity();
                }
                DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                edtRejectedQty.setText(df.format(totalRejectedQuantity));
                edtRejectedNoOfBags.setText(String.valueOf(totalRejectedNoOfBags));
            }
        }

        public void excecuteCreateArrivalProcess () {
            // Sends modelArrival to the server on the thread pool; the callbacks show a progress
            // dialog that cannot be cancelled and then react to the transaction code returned.
            new CreateArrivalTask(CreateArrivalsAgainstDispatch.this, new RequestCallback() {
                private ProgressDialog progressDialog;
                private boolean m_ConnectionErr = false;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(CreateArrivalsAgainstDispatch.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    if (!m_ConnectionErr) {
                        // Image upload starts as soon as the call completes, once onStart has
                        // created the progress dialog, whatever the result.
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            executeUploadImageTask();
                        }

                        if (result != null) {
                            ModelArrival model = (ModelArrival) result;
                            // Only a reply carrying the create-arrival code marks success.
                            if (model.getTransCode() == Constants.API.TC_CREATE_ARRIVAL) {
                                // The status follows the user role: AS sets PENDING, WO and BWA
                                // set COMPLETED, and any other role keeps the current status.
                                if (preferences.getUserRole().equalsIgnoreCase("AS")) {
                                    modelArrival.setStatus("PENDING");
                                } else if (preferences.getUserRole().equalsIgnoreCase("WO")) {
                                    modelArrival.setStatus("COMPLETED");
                                } else if (preferences.getUserRole().equalsIgnoreCase("BWA")) {
                                    modelArrival.setStatus("COMPLETED");

                                }
                                modelArrival.setSynced(true);
                                mMode = "mode_view";
                                try {
                                    // The local row is marked synced before the rejection rows are
                                    // sent, so the record counts as submitted even if that second
                                    // call fails. Exceptions in this block are swallowed.
                                    DatabaseUtils.updateStatusForArrivalDetails(CreateArrivalsAgainstDispatch.this, modelArrival.getAID(), true, modelArrival);
                                    isDisplyed = true;
                                    String title = getResources().getString(R.string.str_create_arrival_label);
                                    String message = getResources().getString(R.string.str_create_arrival_success);
                                    DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, title, message).show();
                                    handleViews();
                                    excecuteRejectionArrivalProcess();
                                } catch (Exception exception) {

                                }
                            }
                        }

                    }
                }

                @Override
                public void onError(int transCode, String message) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A USER_NOT_LOGGED_IN or TC_ERROR_SERVER_DOWN reply resets the business
                    // socket and retries through excecuteCreateArrivalRouteProcess.
                    if (transCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || transCode == Constants.ErrorCode.TC_ERROR_SERVER_DOWN) {
                        NetworkUtils.resetBusinessSocket();
                        excecuteCreateArrivalRouteProcess();
                    } else if (transCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                        // INCORRECT_RESPONSE offers a retry, which first checks for a network
                        // before sending again.
                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    if (Utils.isNetworkAvailable(CreateArrivalsAgainstDispatch.this)) {
                                        excecuteCreateArrivalProcess();
                                    } else {
                                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, R.string.str_err_network_issue_en).show();
                                    }
                                }
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(message)) {
                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message, new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                // For codes 890, 891, 892 and the duplicate-arrival code the local
                                // arrival is deleted once the message dialog reports back, and the
                                // menu screen opens when exactly one row was deleted. Any other
                                // code with a message just shows it.
                                if (transCode == 892) {
                                    if (DatabaseUtils.deleteArrivalDetails(CreateArrivalsAgainstDispatch.this, modelArrival.getAID()) == 1) {
                                        Intent intent = new Intent(CreateArrivalsAgainstDispatch.this, MenuActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (transCode == 891) {
                                    if (DatabaseUtils.deleteArrivalDetails(CreateArrivalsAgainstDispatch.this, modelArrival.getAID()) == 1) {
                                        Intent intent = new Intent(CreateArrivalsAgainstDispatch.this, MenuActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (transCode == Constants.API.TC_DUPLICATE_ARRIVAL) {
                                    if (DatabaseUtils.deleteArrivalDetails(CreateArrivalsAgainstDispatch.this, modelArrival.getAID()) == 1) {
                                        Intent intent = new Intent(CreateArrivalsAgainstDispatch.this, MenuActivity.class);
                                        startActivity(intent);
                                    }

                                } else if (transCode == 890) {

                                    if (DatabaseUtils.deleteArrivalDetails(CreateArrivalsAgainstDispatch.this, modelArrival.getAID()) == 1) {
                                        Intent intent = new Intent(CreateArrivalsAgainstDispatch.this, MenuActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }).show();
                    }
                }

                @Override
                public void onProgress(int progress, int max) {

                }
            }, modelArrival).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelArrival);
        }

        public void excecuteRejectionArrivalProcess () {

            // Sends the whole rejectList, which may be empty, after the arrival has been created
            // on the server.
            new ArrivalRejectionTask(CreateArrivalsAgainstDispatch.this, new RequestCallback() {

                private ProgressDialog progressDialog;
                private boolean m_ConnectionErr = false;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(CreateArrivalsAgainstDispatch.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    if (!m_ConnectionErr) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (result != null) {
                            ModelRejectionDetails model = (ModelRejectionDetails) result;
                            // On the rejection code the screen goes to view mode and the table is
                            // redrawn; the success dialog shows only if the create step has not
                            // already shown one.
                            if (model.getTc() == Constants.API.TC_ARRIVAL_REJECTION) {
                                mMode = "mode_view";
                                try {
                                    refreshTableView();

                                    if (!isDisplyed) {
                                        String title = getResources().getString(R.string.str_create_arrival_label);
                                        String message = getResources().getString(R.string.str_create_arrival_success);
                                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, title, message).show();
                                    }
                                    handleViews();
                                } catch (Exception exception) {

                                }
                            }
                        }

                    }
                }

                @Override
                public void onError(int transCode, String message) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (transCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || transCode == Constants.ErrorCode.TC_ERROR_SERVER_DOWN) {
                        NetworkUtils.resetBusinessSocket();
                        excecuteCreateArrivalRejectionRouteProcess();
                    } else if (transCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    if (Utils.isNetworkAvailable(CreateArrivalsAgainstDispatch.this)) {
                                        // Retry here calls excecuteCreateArrivalProcess, which
                                        // sends the arrival again and, on success, the rejection
                                        // rows.
                                        excecuteCreateArrivalProcess();
                                    } else {
                                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, R.string.str_err_network_issue_en).show();
                                    }
                                }
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(message)) {


                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message).show();
                    }
                }

                @Override
                public void onProgress(int progress, int max) {

                }
            }, rejectList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rejectList);
        }

        public void excecuteCreateArrivalRouteProcess () {

            // The task is built but not executed here; it is handed with the record to RouteTask,
            // which runs on the serial executor. Its success handling matches
            // excecuteCreateArrivalProcess.
            CreateArrivalTask task = new CreateArrivalTask(CreateArrivalsAgainstDispatch.this, new RequestCallback() {
                private ProgressDialog progressDialog;
                private boolean m_ConnectionErr = false;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(CreateArrivalsAgainstDispatch.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    if (!m_ConnectionErr) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            executeUploadImageTask();
                        }

                        if (result != null) {
                            ModelArrival model = (ModelArrival) result;
                            if (model.getTransCode() == Constants.API.TC_CREATE_ARRIVAL) {
                                if (preferences.getUserRole().equalsIgnoreCase("AS")) {
                                    modelArrival.setStatus("PENDING");
                                } else if (preferences.getUserRole().equalsIgnoreCase("WO")) {
                                    modelArrival.setStatus("COMPLETED");
                                } else if (preferences.getUserRole().equalsIgnoreCase("BWA")) {
                                    modelArrival.setStatus("COMPLETED");

                                }
                                modelArrival.setSynced(true);
                                mMode = "mode_view";
                                try {
                                    DatabaseUtils.updateStatusForArrivalDetails(CreateArrivalsAgainstDispatch.this, modelArrival.getAID(), true, modelArrival);
                                    isDisplyed = true;
                                    String title = getResources().getString(R.string.str_create_arrival_label);
                                    String message = getResources().getString(R.string.str_create_arrival_success);
                                    DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, title, message).show();
                                    handleViews();
                                    excecuteRejectionArrivalProcess();
                                } catch (Exception exception) {

                                }
                            }
                        }

                    }
                }

                @Override
                public void onError(int transCode, String message) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A second USER_NOT_LOGGED_IN or TC_ERROR_SERVER_DOWN reply only resets the
                    // socket; this path does not start a further route attempt.
                    if (transCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || transCode == Constants.ErrorCode.TC_ERROR_SERVER_DOWN) {
                        NetworkUtils.resetBusinessSocket();
                    } else if (transCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    if (Utils.isNetworkAvailable(CreateArrivalsAgainstDispatch.this)) {
                                        // Its retry goes back to the direct
                                        // excecuteCreateArrivalProcess.
                                        excecuteCreateArrivalProcess();
                                    } else {
                                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, R.string.str_err_network_issue_en).show();
                                    }
                                }
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(message)) {


                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message).show();
                    }
                }

                @Override
                public void onProgress(int progress, int max) {

                }
            }, modelArrival);
            // RouteTask's own callback only shows an error message; its completion callback does
            // nothing.
            RouteTask routeTask = new RouteTask(CreateArrivalsAgainstDispatch.this, null, new RequestCallback() {
                @Override
                public void onError(int transCode, String message) {
                    if (!TextUtils.isEmpty(message)) {
                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message).show();
                    }
                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onProgress(int progress, int max) {

                }

                @Override
                public void onStart() {

                }
            }, task, modelArrival);
            routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        }

        public void excecuteCreateArrivalRejectionRouteProcess () {
            // Same pattern for the rejection rows: the task is handed with rejectList to RouteTask
            // on the serial executor.
            ArrivalRejectionTask task = new ArrivalRejectionTask(CreateArrivalsAgainstDispatch.this, new RequestCallback() {

                private ProgressDialog progressDialog;
                private boolean m_ConnectionErr = false;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(CreateArrivalsAgainstDispatch.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    if (!m_ConnectionErr) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (result != null) {
                            ModelRejectionDetails model = (ModelRejectionDetails) result;
                            if (model.getTc() == Constants.API.TC_ARRIVAL_REJECTION) {
                                mMode = "mode_view";
                                try {

                                    String title = getResources().getString(R.string.str_create_arrival_label);
                                    String message = getResources().getString(R.string.str_create_arrival_success);
                                    // On this path the success dialog shows without checking
                                    // isDisplyed.
                                    DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, title, message).show();

                                    handleViews();
                                } catch (Exception exception) {

                                }
                            }
                        }

                    }
                }

                @Override
                public void onError(int transCode, String message) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (transCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || transCode == Constants.ErrorCode.TC_ERROR_SERVER_DOWN) {
                        NetworkUtils.resetBusinessSocket();
                    } else if (transCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message, "Retry", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmed) {
                                if (confirmed) {
                                    if (Utils.isNetworkAvailable(CreateArrivalsAgainstDispatch.this)) {
                                        // Retry here runs this route process again rather than the
                                        // direct call.
                                        excecuteCreateArrivalRejectionRouteProcess();
                                    } else {
                                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, R.string.str_err_network_issue_en).show();
                                    }
                                }
                            }
                        }).show();
                    } else if (!TextUtils.isEmpty(message)) {


                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message).show();
                    }
                }

                @Override
                public void onProgress(int progress, int max) {

                }
            }, rejectList);


            RouteTask routeTask = new RouteTask(CreateArrivalsAgainstDispatch.this, null, new RequestCallback() {
                @Override
                public void onError(int transCode, String message) {
                    if (!TextUtils.isEmpty(message)) {
                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, message).show();
                    }
                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onProgress(int progress, int max) {

                }

                @Override
                public void onStart() {

                }
            }, task, rejectList);
            routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


        }

        private void takeNewPhoto () {
            if (this.modelArrival != null) {
                // Counts the arrival's unsynced "AR" images; the camera option appears only while
                // the count is below the arrivalImageCount preference, so a limit of 4 with 4
                // pending images shows the limit message.
                int count = DatabaseUtils.getImageCountByType(this, "AR", this.modelArrival.getAID(), false);
                if (count < this.preferences.getArrivalImageCount()) {

                    // The chooser holds one option, so item 0 is the camera.
                    final String[] ITEMS = {"Open Camera"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateArrivalsAgainstDispatch.this);
                    builder.setTitle("Select Option");
                    builder.setAdapter(new ArrayAdapter<String>(CreateArrivalsAgainstDispatch.this, android.R.layout.simple_list_item_1, android.R.id.text1, ITEMS), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            if (item == 0) {
                                takeArrivalPhoto("AR");
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, this.getResources().getString(R.string.str_create_arrival_label), "Maximum Image Limit reached.").show();
                }
            } else {
                DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, this.getResources().getString(R.string.str_create_arrival_label), "Farmer not synced. Please submit farmer record.").show();
            }
        }

        private void takeArrivalPhoto (String imageType){
            // Checks run in order: an AID, an unsynced record, the "AR" type and a known location
            // must all be present before the camera opens.
            if (!TextUtils.isEmpty(this.modelArrival.getAID())) {
                if (this.modelArrival != null && !this.modelArrival.isSynced()) {
                    if (!TextUtils.isEmpty(imageType)) {
                        if ("AR".equalsIgnoreCase(imageType)) {
                            if (this.mLastLocation != null) {
                                DatabaseUtils.getLastSerialNumberByImageType(CreateArrivalsAgainstDispatch.this, this.modelArrival.getAID(), imageType);
                                // The file path comes from FileManager for this AID, and
                                // onActivityResult reads the same tempImage back.
                                tempImage = new File(this.fileManager.getArrivalsImageFilePath(this.modelArrival.getAID()));
                                if (tempImage != null) {
                                    Uri imageUri;
                                    // Above API 23 the camera gets a content URI from the
                                    // FileProvider authority, since passing a file URI to another
                                    // app can throw FileUriExposedException there; older versions
                                    // pass the file URI directly.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                        imageUri = FileProvider.getUriForFile(CreateArrivalsAgainstDispatch.this, "com.fenvivio.pc.mspwh.provider", tempImage);
                                    } else {
                                        imageUri = Uri.fromFile(tempImage);
                                    }
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The URI goes under EXTRA_OUTPUT so the camera writes the
                                    // full-size image into tempImage.
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(cameraIntent, this.REQUEST_CAPTURE_IMAGE);
                                } else {
                                    DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, this.getResources().getString(R.string.str_create_arrival_label), "SD card not found.").show();
                                }
                            } else {
                                DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                            }
                        } else {
                            DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, "New Photo", "Invalid photo type.").show();
                        }
                    } else {
                        DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, "New Photo", "Invalid photo type.").show();
                    }
                } else {
                    DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, this.getResources().getString(R.string.str_create_arrival_label), "Arrival record already synced.").show();
                }
            } else {
                DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, this.getResources().getString(R.string.str_create_arrival_label), "Arrival not synced. Please submit arrival record.").show();
            }

        }

        private void executeUploadImageTask () {
            UploadImagesTask imagesTask = new UploadImagesTask(CreateArrivalsAgainstDispatch.this, new RequestCallback() {
                private ProgressDialog progressDialog;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(CreateArrivalsAgainstDispatch.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.setMax(100);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.show();
                }

                @Override
                public void onComplete(Object result) {
                    // The progress dialog is dismissed through runOnUiThread.
                    CreateArrivalsAgainstDispatch.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    // A non-empty result list shows the upload success message; an empty result
                    // only counts the pending images and shows nothing.
                    if (result != null) {
                        ArrayList<ModelImageItem> imageItems = (ArrayList<ModelImageItem>) result;
                        if (imageItems != null && imageItems.size() > 0) {
                            String title = CreateArrivalsAgainstDispatch.this.getResources().getString(R.string.str_create_arrival_label);
                            String message = CreateArrivalsAgainstDispatch.this.getResources().getString(R.string.str_image_uploaded_success);
                            DialogUtils.getSimpleDialog(CreateArrivalsAgainstDispatch.this, title, message).show();
                        } else {

                            ArrayList<ModelImageItem> unsyncedImages = DatabaseUtils.getPendingArrivalImagesByType(CreateArrivalsAgainstDispatch.this, CreateArrivalsAgainstDispatch.this.modelArrival.getAID(), "AR");
                            int size = 0;
                            if (unsyncedImages != null) {
                                size = unsyncedImages.size();
                            }
                        }
                    }
                }

                @Override
                public void onProgress(int progress, int max) {
                    try {
                        // The dialog's maximum follows the task's reported total, replacing the
                        // 100 set in onStart.
                        progressDialog.setMax(max);
                        progressDialog.setProgress(progress);
                    } catch (Exception error) {
                        Logger.log(error);
                    }
                }

                @Override
                public void onError(int transCode, String message) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            // Images are queried when the call is made, so images saved after this point wait for
            // the next upload.
            imagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DatabaseUtils.getArrivalUnsyncedImagesByType(this, this.modelArrival.getAID(), "AR"));

        }

        private void checkAutoTimeSetting (Context context){
            boolean autoTimeOn = false;
            // From API 17 the flag is read from Settings.Global.AUTO_TIME; a failed read leaves 0,
            // which counts as off and shows the prompt.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int autoTime = 0;
                try {
                    autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
                } catch (Exception exe) {

                }
                if (autoTime == 0) {
                    autoTimeOn = false;
                } else {
                    autoTimeOn = true;
                }

            } else {
                // Before API 17 the flag is read as a string from Settings.System, where "0" means
                // off.
                String autoTime = Settings.System.getString(context.getContentResolver(), Settings.System.AUTO_TIME);
                if (autoTime.contentEquals("0")) {
                    autoTimeOn = false;
                } else {
                    autoTimeOn = true;
                }
            }
            if (!autoTimeOn) {
                // getConfirmationDialog also stores the dialog in the field, which is what
                // onResume dismisses later.
                final AlertDialog alertDialog = getConfirmationDialog(context);
                alertDialog.show();
            }
        }

        /**
         * The dialog cannot be cancelled: the user either opens the date settings or leaves the
         * screen. It is kept in alertDialog so onResume can dismiss it before checkAutoTimeSetting checks
         * again, which avoids stacked prompts after returning from settings.
         */
        private AlertDialog getConfirmationDialog (Context context){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(context.getResources().getString(R.string.app_name));
            builder.setMessage("Please sync date/time");
            builder.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Open the date and time settings
                    Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                    startActivityForResult(intent, 7878);

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel closes the screen as well as the prompt.
                    finish();
                }
            });
            alertDialog = builder.create();
            return alertDialog;
        }

        private String getCenterCode () {
            // Trims the field and keeps the text before the first '-': "1234-NAME" gives "1234",
            // empty text gives "", and text starting with '-' also gives "".
            String centerCode = edtCenter.getText().toString().trim();

            if (!TextUtils.isEmpty(centerCode)) {
                centerCode = centerCode.split("-")[0];
            }

            return centerCode;
        }

        public void refreshTableView () {
            // With no rows the table is left untouched.
            if (rejectList != null && rejectList.size() > 0) {

                rejectedTable.removeAllViews();
                // The header is added directly because addRejectionHeader adds it only once per
                // screen through isFirstRow.
                TableLayout childTable = (TableLayout) LayoutInflater.from(this).inflate(R.layout.rejected_qty_header, null);
                rejectedTable.addView(childTable);
                for (int i = 0; i < rejectList.size(); i++) {
                    ModelRejectionDetails details = new ModelRejectionDetails();
                    details.setSequenceNo(i + "");
                    details.setDispatchID(rejectList.get(i).getDispatchID());
                    details.setNop(rejectList.size());
                    details.setLotID(rejectList.get(i).getLotID());
                    details.setNoOfBags(rejectList.get(i).getNoOfBags());
                    details.setQuantity(rejectList.get(i).getQuantity());
                    details.setRejectionType(rejectList.get(i).getRejectionType());
                    details.setRemark(rejectList.get(i).getRemark());
                    addRejectRowMethod(details);
                }


            }
        }

        public void quantityBagsCalculations (ArrayList < ModelRejectionDetails > rejectList) {


            // The parameter shadows the field. The totals are written to the rejected fields and
            // the list then becomes rejectList; a null list leaves both the fields and rejectList
            // unchanged. Rows of "3" bags with 1.5 and "2" bags with 1.0 give "2.5" and "5".
            int totalRejectedNoOfBags = 0;
            double totalRejectedQuantity = 0;
            if (rejectList != null) {
                for (int i = 0; i < rejectList.size(); i++) {
                    totalRejectedNoOfBags = totalRejectedNoOfBags + Integer.parseInt(rejectList.get(i).getNoOfBags());
                    totalRejectedQuantity = totalRejectedQuantity + rejectList.get(i).getQuantity();

                }
                DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                edtRejectedQty.setText(df.format(totalRejectedQuantity));
                edtRejectedNoOfBags.setText(String.valueOf(totalRejectedNoOfBags));
                this.rejectList = rejectList;
            }
        }

    }

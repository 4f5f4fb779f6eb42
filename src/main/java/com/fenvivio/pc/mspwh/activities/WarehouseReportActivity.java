/*
 * Builds a warehouse report screen in which three linked spinners are filled from the local
 * database. The search button validates them, then sends a report request on a background task,
 * and a good reply shows rows in a list. Picking a warehouse loads its commodities, and picking a
 * commodity loads its seasons. Any list with exactly one real entry selects it by itself, so the
 * whole chain can run without a tap. The search click stores the chosen codes in fields that both
 * request paths read later. A login or server-down error resets the socket and passes the request
 * to a route task that carries the same report task and model.
 */
package com.fenvivio.pc.mspwh.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.WHReportMasterListAdapter;
import com.fenvivio.pc.mspwh.adapter.WHReportMasterListAdapter1;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelMasterCommodity;
import com.fenvivio.pc.mspwh.models.ModelPCMaster;
import com.fenvivio.pc.mspwh.models.ModelWHCommodityMap;
import com.fenvivio.pc.mspwh.models.ModelWHReport;
import com.fenvivio.pc.mspwh.models.ModelWHReportMasterData;
import com.fenvivio.pc.mspwh.models.ModelWarehose;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;
import com.fenvivio.pc.mspwh.tasks.RouteTask;
import com.fenvivio.pc.mspwh.tasks.WHReportTask;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Warehouse report screen. Warehouse, commodity and season are required, agency is optional, and
 * the results fill list_view inside stateLayout.
 */
public class WarehouseReportActivity extends AppCompatActivity {

    String agency;

    /**
     * The three spinners chain together: a warehouse selection fills spnCommodity, and a commodity
     * selection fills spnSeasonId.
     */
    private Spinner spnWH, spnCommodity, spnSeasonId;

    private Button btnSearch;

    /**
     * Both layouts start hidden and are switched by the request callbacks. The WH report list
     * adapter also receives both of them.
     */
    private LinearLayout stateLayout, districtLayout;
    private ImageButton title_bar_btn_back;

    ArrayList<ModelWHReportMasterData> listDataModelArrayList = new ArrayList<ModelWHReportMasterData>();
    WHReportMasterListAdapter listAdapter;
    WHReportMasterListAdapter1 listAdapter2;
    ListView list_view, list_view2;
    TableLayout table1, table2, table3;
    private Spinner spnAgency;
    private TextView txtWH, txtAgency, txtCommodity, txtSeasonId;
    /**
     * Set only by the search click. strAgency is read again in onComplete, so the rows are
     * filtered by the agency of the last search, not the current spinner value.
     */
    private String strWH, strAgency, strCommodity, strSeasonId;
    private AppPreferences pref = null;

    /*
     * function to initialize all UI elements
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_report);
        pref = new AppPreferences(this);
        // initUI must run first, because the adapter setters and the listeners use the spinner
        // fields it assigns.
        initUI();
        setupActionBar();
        setWHIdAdapter();
        setAgencyIdAdapter();
    }

    private void setAgencyIdAdapter() {

        // Each agency row becomes "code-name", and the search click keeps only the text before the
        // first dash as the code.
        ArrayList<ModelPCMaster> listAgencyID = DatabaseUtils.getagencyID(this);
        ArrayList<String> agencyIDName = new ArrayList<String>();

        for (ModelPCMaster modelAgencyID : listAgencyID) {
            String value = modelAgencyID.getAgencyCode() + "-"
                    + modelAgencyID.getAgencyName();
            agencyIDName.add(value);
        }

        // The placeholder sits at index 0, so position 0 means no agency chosen. Unlike the other
        // lists, this one is never auto-selected when it holds a single agency.
        agencyIDName.add(0, "-Select-");

        spnAgency.setAdapter(new ArrayAdapter<String>(this,
                R.layout.layout_settings_spinner_item,
                R.id.layout_settings_lbl_spinner_item, agencyIDName));

    }

    private void initUI() {

        stateLayout = findViewById(R.id.layout_create_table_layout1);
        districtLayout = findViewById(R.id.layout_create_table_layout2);

        txtWH = findViewById(R.id.layout_create_gate_entry_lbl_wh_id);
        txtAgency = findViewById(R.id.layout_create_gate_entry_lbl_agency_id);
        txtCommodity = findViewById(R.id.layout_create_gate_entry_lbl_comm_id);
        txtSeasonId = findViewById(R.id.layout_create_gate_entry_lbl_season_id);

        // Html.fromHtml turns the markup into a red asterisk after the label, marking the field as
        // required.
        txtWH.setText(Html.fromHtml("Warehouse <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        txtCommodity.setText(Html.fromHtml("Commodity <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        txtSeasonId.setText(Html.fromHtml("Season Id <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        spnWH = findViewById(R.id.spnmill);
        spnCommodity = findViewById(R.id.spnCommodity);
        spnSeasonId = findViewById(R.id.spnSeasonId);

        spnAgency = findViewById(R.id.spnagency);

        btnSearch = findViewById(R.id.layout_summary_btn_search);
        // The listeners are attached here, before onCreate fills the spinners, so selections made
        // by the adapter setters reach them.
        btnSearch.setOnClickListener(onSearchClickListner);

        spnWH.setOnItemSelectedListener(onWHClickListener);
        spnCommodity.setOnItemSelectedListener(onCommodityClickListner);

        list_view = findViewById(R.id.list_view);
        list_view2 = findViewById(R.id.list_view2);

        // Both result areas stay hidden until a report reply with data arrives.
        stateLayout.setVisibility(View.GONE);
        districtLayout.setVisibility(View.GONE);
    }

    private void WHReportDetails(ModelWHReport model) {

        // The network is checked before any task starts; when offline, only a dialog is shown and
        // nothing is sent.
        if (Utils.isNetworkAvailable(WarehouseReportActivity.this)) {

            executeWHReportProcess(model);
        } else
            DialogUtils.getSimpleDialog(this, "Network Unavailable").show();
    }

    /**
     * Runs the report request directly. The callback shows a non-cancelable progress dialog on
     * start and dismisses it in both onComplete and onError, so the screen is not left blocked.
     */
    private void executeWHReportProcess(ModelWHReport modelWHReport) {
        WHReportTask task = new WHReportTask(WarehouseReportActivity.this,
                new RequestCallback() {
                    // Each callback instance keeps its own dialog, created in onStart and
                    // dismissed when the request ends.
                    private ProgressDialog progressDialog;

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(
                                WarehouseReportActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onComplete(Object data) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        ModelWHReport model = (ModelWHReport) data;
                        // A reply carrying any other transaction code is ignored, and the screen
                        // stays as it was.
                        if (model.getTc() == Constants.API.TC_WH_REPORT) {
                            if (model.getModelWHReportMasterData() != null) {

                                districtLayout.setVisibility(View.GONE);
                                stateLayout.setVisibility(View.VISIBLE);
                                list_view.setVisibility(View.VISIBLE);

                                // The rows come from DatabaseUtils, not from the reply object,
                                // filtered by strAgency. That value is "" when no agency was
                                // chosen at search time.
                                ArrayList<ModelWHReportMasterData> listDataModelArrayList = DatabaseUtils.getDataForWHReportTable(WarehouseReportActivity.this, strAgency);
                                listAdapter = new WHReportMasterListAdapter(WarehouseReportActivity.this, listDataModelArrayList, stateLayout, districtLayout, list_view2);
                                list_view.setAdapter(listAdapter);

                            } else {
                                // A reply without master data hides both result areas, so stale
                                // rows from an earlier search disappear.
                                stateLayout.setVisibility(View.GONE);
                                districtLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // For these two codes the socket is reset first, then the same model goes
                        // through the route path instead of being retried here.
                        if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN
                                || code == Constants.ErrorCode.TC_ERROR_SERVER_DOWN) {
                            NetworkUtils.resetBusinessSocket();
                            executeRouteProcessForWHReport(modelWHReport);
                        } else if (code == Constants.ERR_TC.ERR_NO_DATA_FOUND) {
                            DialogUtils.getSimpleDialog(WarehouseReportActivity.this, "No Data Found  ", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isOkClick) {
                                    if (isOkClick) {
                                        stateLayout.setVisibility(View.GONE);
                                        districtLayout.setVisibility(View.GONE);
                                    }
                                }
                            }).show();
                        } else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            // Retry re-runs this direct path with the same model, checking the
                            // network first. Dismissing the dialog without OK does nothing.
                            DialogUtils.getSimpleDialog(WarehouseReportActivity.this,
                                    error, "Retry", new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isOkClick) {
                                            if (isOkClick) {
                                                if (Utils.isNetworkAvailable(WarehouseReportActivity.this))
                                                    executeWHReportProcess(modelWHReport);
                                                else
                                                    DialogUtils
                                                            .getSimpleDialog(
                                                                    WarehouseReportActivity.this,
                                                                    R.string.str_err_network_issue_en).show();
                                            }
                                        }
                                    }).show();
                        } else {
                            // Any exception raised while building or showing the error dialog is
                            // logged instead of propagating out of the callback.
                            try {
                                DialogUtils.getSimpleDialog(WarehouseReportActivity.this, error).show();
                            } catch (Exception e) {
                                Logger.log(e);
                            }
                        }
                    }
                });
        // THREAD_POOL_EXECUTOR lets this task run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelWHReport);
    }

    /*
     * function to validate input fields
     */
    private boolean isValid() {
        // Checks run in order warehouse, commodity, season. Only the first unselected spinner gets
        // a dialog, and isValid stays false.
        String title = getResources().getString(R.string.str_title_WH_report);
        boolean isValid = false;
        if (spnWH.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(
                    this,
                    title,
                    getResources().getString(R.string.err_msg_wh))
                    .show();

        } else if (spnCommodity.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(
                    this,
                    title,
                    getResources().getString(R.string.err_msg_commodity))
                    .show();

        } else if (spnSeasonId.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(
                    this,
                    title,
                    getResources().getString(R.string.err_msg_season_id))
                    .show();

        } else {
            isValid = true;
        }
        return isValid;
    }

    private void setCommodityAdapter() {
        // The warehouse entry is "code-name", so element 0 of the split is the code. For example,
        // "WH12-Central Store" gives "WH12".
        String WH = spnWH.getSelectedItem().toString();
        String[] strWH = WH.split("-");
        ArrayList<ModelWHCommodityMap> listmodelWHCommodityMaps = DatabaseUtils.getCommodityByWHCode(this, strWH[0]);
        ArrayList<String> listWHCommodity = new ArrayList<String>();

        if (listmodelWHCommodityMaps.size() > 0) {
            for (ModelWHCommodityMap modelWHCommodityMap : listmodelWHCommodityMaps)
                listWHCommodity.add(modelWHCommodityMap.getCommodity());
        }

        // Sorting happens before the placeholder is inserted, so "-Select-" stays first. For
        // example, Wheat and Paddy become -Select-, Paddy, Wheat.
        Collections.sort(listWHCommodity);
        listWHCommodity.add(0, "-Select-");
        spnCommodity.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_settings_spinner_item,
                R.id.layout_settings_lbl_spinner_item, listWHCommodity));

        // Size 2 means a single real commodity. Selecting it fires onCommodityClickListner, which
        // then loads its seasons.
        if (listWHCommodity.size() == 2) {
            spnCommodity.setSelection(1);
        } else {
            spnCommodity.setSelection(0);
        }
    }

    private void setSeasonIdAdapter(String strCommodity) {

        // Seasons are looked up by the commodity text exactly as shown in the spinner.
        ArrayList<ModelMasterCommodity> listCommodity = DatabaseUtils.getSeasonIdForCommoditys(WarehouseReportActivity.this, strCommodity);

        List<String> listSeasonID = new ArrayList<String>();

        for (ModelMasterCommodity modelCommodity : listCommodity) {
            String value = modelCommodity.getSeasonId();
            listSeasonID.add(value);
        }

        Collections.sort(listSeasonID);
        listSeasonID.add(0, "-Select-");

        spnSeasonId.setAdapter(
                new ArrayAdapter<String>(this, R.layout.layout_settings_spinner_item,
                        R.id.layout_settings_lbl_spinner_item, listSeasonID));

        // As with commodities, a single season is selected by itself, leaving the search ready to
        // run.
        if (listSeasonID.size() == 2) {
            spnSeasonId.setSelection(1);
        } else {
            spnSeasonId.setSelection(0);
        }
    }


    /**
     * Fills the warehouse spinner with "code-name" entries behind a "-Select-" placeholder.
     */
    private void setWHIdAdapter() {
        ArrayList<ModelWarehose> listWH = DatabaseUtils.getWHIDs(WarehouseReportActivity.this);

        List<String> listWHID = new ArrayList<String>();
        for (ModelWarehose modelWH : listWH) {
            String value = modelWH.getWarehouseCode() + "-"
                    + modelWH.getWarehouseName();

            listWHID.add(value);
        }

        listWHID.add(0, "-Select-");

        spnWH.setAdapter(new ArrayAdapter<String>(
                this,
                R.layout.layout_settings_spinner_item,
                R.id.layout_settings_lbl_spinner_item,
                listWHID));

        // With one warehouse, selecting index 1 starts the cascade: commodities load, and then
        // seasons load if there is only one commodity.
        if (listWHID.size() == 2) {
            spnWH.setSelection(1);
        } else {
            spnWH.setSelection(0);
        }
    }

    /*
     * click listener to search the warehouse report for the selected filters
     */
    OnClickListener onSearchClickListner = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // On failure isValid has already shown its dialog, so only a log line is written here.
            if (isValid()) {

                if (spnWH.getSelectedItemPosition() == 0)
                    strWH = "";
                else {
                    String WH = spnWH.getSelectedItem().toString();
                    String arrWH[] = WH.split("-");
                    strWH = arrWH[0];
                }

                // Agency is optional: position 0 sends "", otherwise the code before the first
                // dash is sent.
                if (spnAgency.getSelectedItemPosition() == 0)
                    strAgency = "";
                else {
                    String Agency = spnAgency.getSelectedItem().toString();
                    String arrAgency[] = Agency.split("-");
                    strAgency = arrAgency[0];
                }

                // Season and commodity lists hold bare values, so their full text is sent without
                // splitting.
                strSeasonId = spnSeasonId.getSelectedItem().toString();

                strCommodity = spnCommodity.getSelectedItem().toString();


                // Constructor argument order is agency, warehouse, season, commodity.
                ModelWHReport model = new ModelWHReport(strAgency, strWH, strSeasonId, strCommodity);
                WHReportDetails(model);
            } else {
                Logger.log("Entered inCorrect values");
            }
        }
    };


    private OnClickListener onclicklistnerfortable3 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Toast.makeText(WarehouseReportActivity.this, "Welcome", Toast.LENGTH_SHORT).show();
        }
    };

    /*
     * selection listener for the warehouse spinner
     */
    OnItemSelectedListener onWHClickListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Any real warehouse rebuilds the commodity list for that warehouse code.
            if (position != 0) {
                setCommodityAdapter();
            } else {
                // Going back to the placeholder keeps the old commodity list but returns it, and
                // the agency, to "-Select-".
                spnCommodity.setSelection(0);
                spnAgency.setSelection(0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    OnItemSelectedListener onCommodityClickListner = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The chosen commodity name drives the season lookup. The placeholder or no selection
            // rebuilds seasons with an empty name.
            if (position != 0) {
                String splitStr = spnCommodity.getSelectedItem().toString();
                setSeasonIdAdapter(splitStr);

            } else {
                setSeasonIdAdapter("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            setSeasonIdAdapter("");
        }
    };


    /**
     * Retry path used after a login or server-down error. It builds a second report task whose
     * callback does not route again, and hands that task and the model to a RouteTask.
     */
    private void executeRouteProcessForWHReport(ModelWHReport Report) {

        WHReportTask task = new WHReportTask(WarehouseReportActivity.this,
                new RequestCallback() {
                    private ProgressDialog progressDialog;

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(
                                WarehouseReportActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onComplete(Object data) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Success handling matches the direct path: the rows are read through
                        // DatabaseUtils with the agency code from the last search.
                        ModelWHReport model = (ModelWHReport) data;
                        if (model.getTc() == Constants.API.TC_WH_REPORT) {
                            if (model.getModelWHReportMasterData() != null) {
                                districtLayout.setVisibility(View.GONE);
                                stateLayout.setVisibility(View.VISIBLE);
                                list_view.setVisibility(View.VISIBLE);
                                ArrayList<ModelWHReportMasterData> listDataModelArrayList = DatabaseUtils.getDataForWHReportTable(WarehouseReportActivity.this, strAgency);
                                listAdapter = new WHReportMasterListAdapter(WarehouseReportActivity.this, listDataModelArrayList, stateLayout, districtLayout, list_view2);

                                list_view.setAdapter(listAdapter);
                            } else {
                                stateLayout.setVisibility(View.GONE);
                                districtLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // A further 915 or -9999 here resets the socket again and is shown (the
                        // task gives -9999 no text); it starts no further route round, which would
                        // repeat without end.
                        if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN
                                || code == Constants.ErrorCode.TC_ERROR_SERVER_DOWN) {
                            NetworkUtils.resetBusinessSocket();
                            // When the task supplies no text, a fixed connection message is shown
                            // in its place.
                            DialogUtils.getSimpleDialog(WarehouseReportActivity.this, TextUtils.isEmpty(error)
                                    ? "Unable to connect to the server. Please try again." : error).show();
                        } else if (code == Constants.ERR_TC.ERR_NO_DATA_FOUND) {
                            DialogUtils.getSimpleDialog(WarehouseReportActivity.this, "No Data Found  ", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isOkClick) {
                                    if (isOkClick) {
                                        stateLayout.setVisibility(View.GONE);
                                        districtLayout.setVisibility(View.GONE);
                                    }
                                }
                            }).show();
                        } else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                            DialogUtils.getSimpleDialog(WarehouseReportActivity.this,
                                    error, "Retry", new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean isOkClick) {
                                            if (isOkClick) {
                                                // Retry goes back through executeWHReportProcess, so
                                                // a later login or server-down error there can start
                                                // a fresh route round.
                                                if (Utils.isNetworkAvailable(WarehouseReportActivity.this))
                                                    executeWHReportProcess(Report);
                                                else
                                                    DialogUtils
                                                            .getSimpleDialog(
                                                                    WarehouseReportActivity.this,
                                                                    R.string.str_err_network_issue_en).show();
                                            }
                                        }
                                    }).show();
                        } else {
                            try {
                                DialogUtils.getSimpleDialog(WarehouseReportActivity.this, error).show();
                            } catch (Exception e) {
                                Logger.log(e);
                            }
                        }
                    }
                });
        // The RouteTask gets null as its second argument, plus its own callback, the report task
        // and the model. Its callback reports only a non-empty error; report results arrive
        // through the task's callback above.
        RouteTask routeTask = new RouteTask(WarehouseReportActivity.this,
                null, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int max) {
            }

            @Override
            public void onError(int errorCode, String error) {
                if (!TextUtils.isEmpty(error))
                    DialogUtils.getSimpleDialog(WarehouseReportActivity.this, error).show();
            }

            @Override
            public void onComplete(Object data) {
            }
        }, task, Report);
        // SERIAL_EXECUTOR queues the route task behind any other AsyncTask on the default serial
        // queue.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @SuppressWarnings("deprecation")
    private void setupActionBar() {
        // The toolbar must be set as the support action bar before getSupportActionBar returns it.
        Toolbar toolbar = findViewById(R.id.toolbar_view_arrivals);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true); // show or hide the default
        // home button
        actionBar.setCustomView(R.layout.layout_wh_report_title_bar);
        // Passing a single flag replaces the whole set of display options with
        // DISPLAY_SHOW_CUSTOM.
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);

        // The back button lives inside the custom title view, so setCustomView must run before
        // this lookup.
        title_bar_btn_back = (ImageButton) actionBar.getCustomView()
                .findViewById(R.id.title_bar_btn_back);
        title_bar_btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens MenuActivity and finishes this screen, so it is not left on the back
                // stack.
                Intent intent = new Intent(WarehouseReportActivity.this, MenuActivity.class);
                WarehouseReportActivity.this.startActivity(intent);
                WarehouseReportActivity.this.finish();
            }
        });

        // Sets the launcher drawable as the action bar icon.
        actionBar.setIcon(R.drawable.ic_launcher);// set icon to the application
        // icon upper left corner
    }
}

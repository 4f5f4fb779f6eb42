/*
 * Builds an assaying form for one arrival at runtime from its commodity's parameter lists, checks
 * it, and stores or sends it. onCreate reads the arrival and calls loadParameters, which splits
 * keys, types and rules into parallel arrays and adds one input view per key to the inputs list at
 * the same index. performSave walks inputs in that order, checks each through validate with that
 * index, then joins keys and values onto the arrival for the database. After a successful save,
 * executeAssayingProcess hands the arrival to ArrivalAssayingTask, either directly or through
 * RouteTask for a single rerouted attempt. keys, types, rules and inputs are shared state that has
 * to stay index-aligned.
 */
package com.fenvivio.pc.mspwh.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;
import com.fenvivio.pc.mspwh.tasks.ArrivalAssayingTask;
import com.fenvivio.pc.mspwh.tasks.RouteTask;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Assaying of one arrival (extra "obj", a ModelArrival). The parameters of the arrival's commodity
 * come from the master data: ASSAYINGMETHODOLOGY (CAP records, by commodity and centre) for centre
 * arrivals, MILLASSAYINGMETHODOLOGY (MAP records, by commodity and season) for mill arrivals
 * (source type "ML"). Keys, types and rule values are parallel lists joined by DETAILS_SEPERATOR;
 * a list type's rule value holds its items joined by ",". Save stores the values by arrival id;
 * Send saves and then sends them (9065).
 */
public class ArrivalsAssayingActivity extends AppCompatActivity {

    /**
     * Used both to write picked dates and to parse typed, stored and rule dates, so every date
     * value has to be day-month-four-digit-year with dashes to be accepted.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Placeholder at position 0 of every spinner; performSave reads position 0 as an empty value,
     * so the required-value check rejects a parameter left unselected.
     */
    private static final String SELECT = "-Select-";

    private ModelArrival modelArrival;
    /**
     * Parallel arrays indexed by parameter. They start empty so a failed or empty load leaves
     * keys.length at 0, which disables both buttons. types and rules may be shorter than keys;
     * item() returns "" past their end.
     */
    private String[] keys = new String[0], types = new String[0], rules = new String[0];
    /**
     * Holds a Spinner or an EditText for each key, in key order; performSave relies on that order
     * to pair values with keys.
     */
    private final ArrayList<View> inputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrivals_assaying);
        // Without the arrival there is nothing to assay, so the screen closes before any view or
        // database work.
        modelArrival = (ModelArrival) getIntent().getSerializableExtra("obj");
        if (modelArrival == null) {
            finish();
            return;
        }
        setSupportActionBar(findViewById(R.id.toolbar_arrivals_assaying));
        getSupportActionBar().setTitle(R.string.str_assaying_title);
        getSupportActionBar().setSubtitle(String.format(getString(R.string.str_assaying_sub_title), modelArrival.getAID()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button btnSave = findViewById(R.id.arrivals_assaying_btn_save);
        Button btnSend = findViewById(R.id.arrivals_assaying_btn_send);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performSave shows its own dialog when a check or the write fails, so the
                // confirmation appears only after a stored save.
                if (performSave()) {
                    DialogUtils.getSimpleDialog(ArrivalsAssayingActivity.this, getString(R.string.str_assaying_title),
                            getString(R.string.str_assaying_msg_saved)).show();
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending always saves first, so the values sent are the stored ones; the network
                // check comes after the save, so the values stay stored even when offline.
                if (performSave()) {
                    if (Utils.isNetworkAvailable(ArrivalsAssayingActivity.this)) {
                        // false marks the first attempt; only an attempt started with false may
                        // fall back to the routed one.
                        executeAssayingProcess(false);
                    } else {
                        DialogUtils.getSimpleDialog(ArrivalsAssayingActivity.this, R.string.str_err_network_issue_en).show();
                    }
                }
            }
        });

        try {
            loadParameters();
        } catch (Exception exception) {
            // e.g. a missing centre code or season (a null query argument): no parameters then.
            Logger.log(exception);
            // Clearing keys makes a partial load count as no parameters, so the buttons below get
            // disabled; views already added to the layout stay on screen.
            keys = new String[0];
            inputs.clear();
        }
        // With no parameters both buttons are disabled, so performSave never runs against an empty
        // key list.
        if (keys.length == 0) {
            btnSave.setEnabled(false);
            btnSend.setEnabled(false);
            DialogUtils.getSimpleDialog(this, getString(R.string.str_assaying_title),
                    String.format(getString(R.string.str_assaying_err_no_params), modelArrival.getCommodity())).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the parameters of the arrival's commodity and adds one input per parameter, filled
     * with the values stored for this arrival (saved before, or downloaded).
     */
    private void loadParameters() {
        String commodity = modelArrival.getCommodity();
        String keyList, typeList, ruleList;
        if (isMillArrival()) {
            keyList = DatabaseUtils.getAssayParamsForMill(this, commodity, modelArrival.getSeasonID());
            typeList = DatabaseUtils.getAssayParamsTypesForMill(this, commodity, modelArrival.getSeasonID());
            ruleList = DatabaseUtils.getMillAssayParamsRanges(this, commodity, modelArrival.getSeasonID());
        } else {
            keyList = DatabaseUtils.getAssayParams(this, commodity, modelArrival.getCenterCode());
            typeList = DatabaseUtils.getAssayParamsTypes(this, commodity, modelArrival.getCenterCode());
            ruleList = DatabaseUtils.getAssayParamsRanges(this, commodity, modelArrival.getCenterCode());
        }
        // A null or blank key list returns before any view is added, leaving keys at length 0.
        if (keyList == null || TextUtils.isEmpty(keyList.trim())) {
            return;
        }
        // Keys are trimmed because they serve both as labels and as the key list joined back in
        // performSave.
        keys = split(keyList.trim());
        for (int i = 0; i < keys.length; i++) {
            keys[i] = keys[i].trim();
        }
        // types and rules are not trimmed here; item() trims each entry when it is read.
        types = split(typeList);
        rules = split(ruleList);
        // Stored values are split the same way, so value i belongs to key i. With three keys and a
        // stored list of two values, item() gives "" for the third, which starts empty.
        String[] values = split(DatabaseUtils.getArrivalsAssayingParams(this, modelArrival.getAID()));

        LinearLayout container = findViewById(R.id.arrivals_assaying_layout_params);
        for (int i = 0; i < keys.length; i++) {
            TextView label = new TextView(this);
            label.setText(keys[i]);
            container.addView(label);
            View input = createInput(i, item(values, i));
            container.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            inputs.add(input);
        }
    }

    private boolean isMillArrival() {
        String stype = modelArrival.getStype();
        // Trimmed, case-insensitive comparison, so a padded or lower-case source type still counts
        // as a mill arrival; a null source type is treated as a centre arrival.
        return stype != null && stype.trim().equalsIgnoreCase(Constants.DispatchSourceType.MILLER);
    }

    /**
     * Edit text, drop-down of the list values or date picker, as Utils.getCommodityUIType gives
     * for the parameter's type.
     */
    private View createInput(int index, String value) {
        // The parameter's type string decides the view: spinner for list types, date picker for
        // date types, otherwise a plain edit text.
        int uiType = Utils.getCommodityUIType(item(types, index)).getUiType();
        if (uiType == Constants.COMMODITY_PARAM_UI_TYPES.SPINNER) {
            ArrayList<String> listValues = listValues(index);
            // listValues builds a new list on each call, so inserting the placeholder here does
            // not affect the list that validate checks against.
            listValues.add(0, SELECT);
            Spinner spinner = new Spinner(this);
            spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listValues));
            // indexOf gives -1 when the stored value is empty or not among the list items;
            // Math.max turns that into 0, the placeholder.
            spinner.setSelection(Math.max(0, listValues.indexOf(value)));
            return spinner;
        }
        final EditText editText = new EditText(this);
        editText.setText(value);
        if (uiType == Constants.COMMODITY_PARAM_UI_TYPES.DATE_PICKER) {
            // Not focusable, so no keyboard appears and the text changes only through the picker.
            editText.setFocusable(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // The picker opens on the date already in the field when it parses, otherwise
                    // on today.
                    Date date = parseDate(editText.getText().toString());
                    if (date != null) {
                        calendar.setTime(date);
                    }
                    new DatePickerDialog(ArrivalsAssayingActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar picked = Calendar.getInstance();
                            // DatePicker's month is zero-based like Calendar's, so it passes
                            // straight into set without adjustment.
                            picked.set(year, month, dayOfMonth);
                            editText.setText(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(picked.getTime()));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        } else if (Utils.getCommodityUIType(item(types, index)).getRuleType() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) {
            // Only CAP and FLOOR types get the numeric keyboard with a decimal point; validate
            // still parses the text, since the value shown may come from storage.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        return editText;
    }

    /**
     * Collects the inputs, checks each against its parameter's rule (showing the first failure)
     * and stores keys and values for the arrival. A new assaying id is made on the first save.
     */
    private boolean performSave() {
        // Sized to inputs, which matches keys.length whenever loading succeeded.
        String[] values = new String[inputs.size()];
        for (int i = 0; i < inputs.size(); i++) {
            View input = inputs.get(i);
            if (input instanceof Spinner) {
                Spinner spinner = (Spinner) input;
                // Position 0 is the placeholder, reported as "" so validate's empty check fires
                // for it.
                values[i] = spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString() : "";
            } else {
                values[i] = ((EditText) input).getText().toString().trim();
            }
            // Stops at the first failing parameter, so only one dialog shows, and nothing is
            // stored unless every value passes.
            String error = validate(i, values[i]);
            if (error != null) {
                DialogUtils.getSimpleDialog(this, getString(R.string.str_assaying_title), error).show();
                return false;
            }
        }
        try {
            // Keys and values are joined with the same separator that split() uses, so a later
            // loadParameters reads them back into aligned arrays.
            modelArrival.setAssayParamKeys(TextUtils.join(Constants.TcpPacketHandler.DETAILS_SEPERATOR, keys));
            modelArrival.setAssayParamValues(TextUtils.join(Constants.TcpPacketHandler.DETAILS_SEPERATOR, values));
            // The assaying id is generated only once; later saves of the same arrival keep it.
            if (TextUtils.isEmpty(modelArrival.getAssayingID())) {
                modelArrival.setAssayingID(Utils.generateAssayingId(this));
            }
            // The QCI is read after the new keys and values are set on the arrival, so the call
            // receives the model with them.
            modelArrival.setQCI(DatabaseUtils.getQCI(this, modelArrival));
            DatabaseUtils.insertOrUpdateArrivalsAssayDetails(this, modelArrival, "arrival");
            return true;
        } catch (Exception exception) {
            Logger.log(exception);
            DialogUtils.getSimpleDialog(this, getString(R.string.str_assaying_title), getString(R.string.str_assaying_err_save)).show();
            return false;
        }
    }

    /**
     * Returns the message for a value outside its parameter's rule, or null when it fits:
     * CAP at most the rule value, FLOOR at least it; CAPDATE / FLOORDATE the same for dates;
     * a list type one of its values; every value is required.
     */
    private String validate(int index, String value) {
        String key = keys[index];
        String type = item(types, index);
        String rule = item(rules, index);
        // Every parameter is required; a spinner left on the placeholder arrives here as "".
        if (TextUtils.isEmpty(value)) {
            return String.format(getString(R.string.str_assaying_err_empty), key);
        }
        int ruleType = Utils.getCommodityUIType(type).getRuleType();
        if (ruleType == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) {
            double number;
            try {
                // A non-numeric value is rejected before the rule is looked at.
                number = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return String.format(getString(R.string.str_assaying_err_number), key);
            }
            try {
                // Bounds are inclusive: with type CAP and rule "10", a value of "12.5" fails
                // because 12.5 > 10, while "10" passes. A rule that is not a number is only
                // logged, and the value is accepted.
                double limit = Double.parseDouble(rule);
                if (type.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.CAP) && number > limit) {
                    return String.format(getString(R.string.str_assaying_err_cap), key, rule);
                }
                if (type.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.FLOOR) && number < limit) {
                    return String.format(getString(R.string.str_assaying_err_floor), key, rule);
                }
            } catch (NumberFormatException e) {
                Logger.log("Assaying rule is not a number: " + key + " " + rule);
            }
        } else if (ruleType == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DATE) {
            // An unparseable value is rejected, but an unparseable or empty rule gives a null
            // limit, and then no bound is checked.
            Date date = parseDate(value);
            Date limit = parseDate(rule);
            if (date == null) {
                return String.format(getString(R.string.str_assaying_err_date), key);
            }
            // Only a date strictly after (CAPDATE) or strictly before (FLOORDATE) the limit fails;
            // the limit date itself passes.
            if (limit != null && type.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.CAPDATE) && date.after(limit)) {
                return String.format(getString(R.string.str_assaying_err_cap_date), key, rule);
            }
            if (limit != null && type.equalsIgnoreCase(Constants.COMMODITY_PARAM_TYPES.FLOORDATE) && date.before(limit)) {
                return String.format(getString(R.string.str_assaying_err_floor_date), key, rule);
            }
        } else if (ruleType == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DROPDOWN && !listValues(index).contains(value)) {
            return String.format(getString(R.string.str_assaying_err_list), key);
        }
        return null;
    }

    /**
     * Sends the saved assaying. On 915 or -9999 the business socket is reset and the request goes
     * once more through RouteTask; -45632 offers a retry.
     */
    private void executeAssayingProcess(final boolean isRouted) {
        // Each call builds a new task and callback, so each attempt has its own progress dialog.
        ArrivalAssayingTask task = new ArrivalAssayingTask(this, new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(ArrivalsAssayingActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onComplete(Object result) {
                dismiss();
                DialogUtils.getSimpleDialog(ArrivalsAssayingActivity.this, getString(R.string.str_assaying_title),
                        getString(R.string.str_assaying_msg_sent)).show();
            }

            @Override
            public void onError(int code, String message) {
                dismiss();
                // The isRouted guard allows just one rerouted attempt: if the routed attempt fails
                // with the same codes, it falls through to the plain error dialog.
                if (!isRouted && (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.ErrorCode.TC_ERROR_SERVER_DOWN)) {
                    // The business socket is reset before the second attempt is started.
                    NetworkUtils.resetBusinessSocket();
                    executeAssayingProcess(true);
                } else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // Retry starts again with isRouted false, so the routed fallback becomes
                    // available once more.
                    DialogUtils.getSimpleDialog(ArrivalsAssayingActivity.this, message, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                executeAssayingProcess(false);
                            }
                        }
                    }).show();
                } else {
                    // An empty server message is replaced by the generic send error.
                    DialogUtils.getSimpleDialog(ArrivalsAssayingActivity.this, getString(R.string.str_assaying_title),
                            TextUtils.isEmpty(message) ? getString(R.string.str_assaying_err_send) : message).show();
                }
            }

            private void dismiss() {
                // progressDialog stays null if onStart never ran, hence the null check before
                // dismissing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // First attempt: the task runs on the thread pool with the arrival as its parameter.
        if (!isRouted) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelArrival);
            return;
        }
        // RouteTask fetches the business server's address, then runs the task with the arrival.
        new RouteTask(this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onComplete(Object result) {

            }

            // A failure of the route lookup itself is shown here, since the send task never starts
            // then.
            @Override
            public void onError(int code, String message) {
                DialogUtils.getSimpleDialog(ArrivalsAssayingActivity.this, getString(R.string.str_assaying_title),
                        TextUtils.isEmpty(message) ? getString(R.string.str_assaying_err_send) : message).show();
            }
        }, task, modelArrival).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Splits a list type's rule value into items, trimmed and with blanks dropped; for example, "
     * a, ,b " gives [a, b]. A new list is returned on each call, so callers may change it.
     */
    private ArrayList<String> listValues(int index) {
        ArrayList<String> list = new ArrayList<>();
        for (String value : item(rules, index).split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_LIST)) {
            if (!TextUtils.isEmpty(value.trim())) {
                list.add(value.trim());
            }
        }
        return list;
    }

    private static String[] split(String list) {
        // Null or empty input gives a zero-length array. Limit -1 keeps trailing empty entries, so
        // a stored list whose last value is empty still has an entry for the last key.
        return TextUtils.isEmpty(list) ? new String[0] : list.split(Constants.TcpPacketHandler.DETAILS_SEPERATOR, -1);
    }

    private static String item(String[] list, int index) {
        // Out-of-range indexes and null entries give "", so shorter types, rules or values lists
        // never throw.
        return index < list.length && list[index] != null ? list[index].trim() : "";
    }

    private static Date parseDate(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            // Non-lenient, so a day of 32 or a month of 13 returns null instead of rolling over;
            // any exception, including null text, also gives null.
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (Exception e) {
            return null;
        }
    }
}

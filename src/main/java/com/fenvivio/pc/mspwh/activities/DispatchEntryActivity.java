/*
 * Shows one dispatch entry for a delivery order and lets the user fill in the vehicle number, bag
 * count, quantity and moisture before submitting it through ConnectSocketTask. onCreate reads a
 * mode string and a ModelRODispatch from the launching Intent. init then binds the views, applies
 * labels and error texts for the stored language, enables or disables inputs by mode and fills the
 * fields from the item. The mode in mMode and the item in entryItem are shared by every later
 * step. Submit runs isValid, checks the network and starts the task, while Save closes the screen
 * with RESULT_CANCELED.
 */
package com.fenvivio.pc.mspwh.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.pc.mspwh.models.ModelRODispatch;
import com.fenvivio.pc.mspwh.tasks.ConnectSocketTask;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DecimalFilter;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.util.ArrayList;

/**
 * Implements OnSMSReceiveListener so the app can notify it while it is open; it registers itself
 * in init and unregisters in onDestroy.
 */
public class DispatchEntryActivity extends Activity implements
		OnSMSReceiveListener {

	/**
	 * Caption labels beside each field; setupDataLanguageSpecific sets their text for the chosen
	 * language.
	 */
	private TextView txtDeliveryOrdId, txtSociety, txtWHId, txtComm,
			txtDOQty, txtVehicleNo, txtNoOfBags, txtQty, txtTitleBarText,
			txtMoisture;
	/**
	 * Value fields that are declared as TextView, so the user cannot type into them. They are
	 * filled from entryItem in setData and setupUIData.
	 */
	private TextView edtDeliveryOrdId, edtSociety, disedtWHId, disedtComm,
			disedtDOQty, edtQRRemainingQty;
	/**
	 * The only fields the user types into; isValid reads them, and updateUI enables or disables
	 * them by mode.
	 */
	private EditText edtVehicleNo, edtNoOfBags, edtQty, edtMoisture;
	private Button btnSave, btnSubmit;
	private Spinner spnQRNumber;

	private AppPreferences preferences = null;
	/**
	 * Holds the default only until handleIntent overwrites it from the Intent. updateUI,
	 * setupUIData and the submit handler compare it with equalsIgnoreCase.
	 */
	private String mMode = "mode_new";
	/**
	 * The record this screen shows, as returned by handleIntent. setData and setupUIData call its
	 * getters directly, so they rely on it being non-null.
	 */
	private ModelRODispatch entryItem;

	/**
	 * Localized error messages, filled by setupDataLanguageSpecific. The Hindi and Marathi
	 * branches also write into these "en"-named fields, so each field holds the text of whichever
	 * language is active. isValid shows them in dialogs.
	 */
	String str_dis_entry_en_lbl_err_ro_id,
			str_dis_entry_en_lbl_err_wh_id, str_dis_entry_en_lbl_err_comm,
			str_dis_entry_en_lbl_err_ro_qty, str_dis_entry_en_lbl_err_veh_no,
			str_dis_entry_en_lbl_err_no_bags,
			str_dis_entry_en_lbl_err_dis_qty, str_dis_entry_en_lbl_err_dis_moi,
			str_dis_entry_en_lbl_err_veh_can_not_use,
			str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dispatch_entry);
		preferences = new AppPreferences(this);
		// handleIntent must run before init, because updateUI and setData inside init read mMode
		// and entryItem.
		entryItem = handleIntent(getIntent());
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The app keeps the SMS listener in a static field: a closed screen must not stay in it.
		PCWarehouseApp.setOnSMSReceiveListener(null);
	}

	@Override
	public void onMessageReceive(int messageType) {
	}

	private void init() {
		// This runs first so that txtTitleBarText is bound before setupDataLanguageSpecific writes
		// the title into it.
		initActionBar();

		// Set the listener to get SMS notification
		PCWarehouseApp.setOnSMSReceiveListener(this);

		// Views are bound before any method below touches them. The edt/disedt value fields are
		// TextViews even though their names suggest otherwise.
		edtDeliveryOrdId = findViewById(R.id.layout_create_dispatch_entry_edt_del_ord_id);
		edtSociety = findViewById(R.id.layout_create_dispatch_entry_edt_society);
		disedtWHId = findViewById(R.id.layout_create_dispatch_entry_dis_edt_wh_id);
		disedtComm = findViewById(R.id.layout_create_dispatch_entry_dis_edt_comm);
		disedtDOQty = findViewById(R.id.layout_create_dispatch_entry_dis_edt_do_qty);
		edtVehicleNo = findViewById(R.id.layout_create_dispatch_entry_edt_veh_no);
		edtNoOfBags = findViewById(R.id.layout_create_dispatch_entry_edt_no_of_bgs);
		edtQty = findViewById(R.id.layout_create_dispatch_entry_edt_veh_qty);
		edtMoisture = findViewById(R.id.layout_create_dispatch_entry_edt_moisture);
		spnQRNumber = findViewById(R.id.layout_create_dispatch_entry_spn_assay_qlty_rep);
		edtQRRemainingQty = findViewById(R.id.layout_create_dispatch_entry_dis_edt_assay_rem_qty);
		btnSave = findViewById(R.id.layout_create_dispatch_entry_btn_save);
		btnSubmit = findViewById(R.id.layout_create_dispatch_entry_btn_submit);

		txtDeliveryOrdId = findViewById(R.id.layout_create_dispatch_entry_txt_del_ord_id);
		txtSociety = findViewById(R.id.layout_create_dispatch_entry_txt_society);
		txtWHId = findViewById(R.id.layout_create_dispatch_entry_txt_wh_id);
		txtComm = findViewById(R.id.layout_create_dispatch_entry_txt_comm);
		txtDOQty = findViewById(R.id.layout_create_dispatch_entry_txt_do_qty);
		txtVehicleNo = findViewById(R.id.layout_create_dispatch_entry_txt_veh_no);
		txtNoOfBags = findViewById(R.id.layout_create_dispatch_entry_txt_no_of_bgs);
		txtQty = findViewById(R.id.layout_create_dispatch_entry_txt_veh_qty);
		txtMoisture = findViewById(R.id.layout_create_dispatch_entry_txt_moisture);

		// setFilters replaces every input filter the layout declared on the field, so each field
		// ends up with only its DecimalFilter. Quantity uses setDigits(3) and moisture uses
		// setDigits(2).
		DecimalFilter filter = new DecimalFilter();
		filter.setDigits(3);
		edtQty.setFilters(new InputFilter[] { filter });

		DecimalFilter moistureFilter = new DecimalFilter();
		moistureFilter.setDigits(2);
		edtMoisture.setFilters(new InputFilter[] { moistureFilter });

		// This sets the labels and also the error strings, so it must run before the submit button
		// can trigger isValid.
		setupDataLanguageSpecific(preferences.getLanguage());

		btnSave.setOnClickListener(onSaveClickListener);
		btnSubmit.setOnClickListener(onSubmitClickListener);

		spnQRNumber
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// updateUI sets which inputs are editable for the mode, then setData fills them. Neither
		// step reads what the other writes.
		updateUI();
		setData();
	}

	/**
	 * Replaces the standard title with a custom title bar layout and keeps a reference to its
	 * title TextView.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.layout_dispatch_entry_title_bar2);
		// setDisplayOptions(int) replaces the whole option set, so DISPLAY_SHOW_HOME is added
		// afterwards by setDisplayShowHomeEnabled. Calling it in the reverse order would clear the
		// home flag again.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		txtTitleBarText = (TextView) actionBar.getCustomView().findViewById(
				R.id.layout_create_dispatch_title_bar_txt_title);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
	}

	/**
	 * Reads the mode from the "mode" extra, and the record from the extra that mode selects. Any
	 * exception is printed, and mMode keeps whatever was last assigned while the method returns
	 * null.
	 */
	private ModelRODispatch handleIntent(Intent data) {
		ModelRODispatch handleItem = null;
		try {
			Bundle bundle = data.getExtras();
			mMode = bundle.getString("mode", null);
			// A case-insensitive match such as "MODE_NEW" is stored back as the lowercase
			// "mode_new". New entries come from the "obj" extra; edit and view entries come from
			// "_dispatchDetails".
			if (mMode.equalsIgnoreCase("mode_new")) {
				mMode = "mode_new";
				handleItem = (ModelRODispatch) bundle.getSerializable("obj");
			} else if (mMode.equalsIgnoreCase("mode_edit")
					|| mMode.equalsIgnoreCase("mode_view")) {
				handleItem = (ModelRODispatch) bundle
						.getSerializable("_dispatchDetails");
			} else {
				// Any other mode value falls back to read-only view mode, and no item is read.
				mMode = "mode_view";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handleItem;
	}

	/**
	 * The request runs on AsyncTask.THREAD_POOL_EXECUTOR, so it can run alongside other AsyncTasks
	 * instead of queueing behind them on the default serial executor. Only onError reacts, showing
	 * the server message in a dialog when it is non-empty.
	 */
	private void processexecuteDispatch() {
		if (Utils.isNetworkAvailable(this)) {
			new ConnectSocketTask(this, new RequestCallback() {

				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int progress, int max) {
				}

				@Override
				public void onError(int errorcode, String message) {
					if (!TextUtils.isEmpty(message))
						DialogUtils.getSimpleDialog(
								DispatchEntryActivity.this, message).show();
				}

				@Override
				public void onComplete(Object result) {
				}

			}, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					"No network available").show();
		}
	}

	/**
	 * Save sends nothing: it reports RESULT_CANCELED to the caller and closes.
	 */
	View.OnClickListener onSaveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	/**
	 * Submit proceeds only when isValid passes. isValid shows its own dialog on failure, so this
	 * handler only adds the no-network dialog.
	 */
	View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean isNew = mMode.equalsIgnoreCase("mode_new");
			if (isValid(isNew)) {
				if (Utils.isNetworkAvailable(DispatchEntryActivity.this)) {
					processexecuteDispatch();
				} else {
					DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
							"No network available").show();
				}
			}
		}
	};

	/**
	 * Checks the fields in a fixed order and shows a dialog for the first failure only, returning
	 * true only when every check passes.
	 */
	private boolean isValid(boolean isNew) {
		boolean isValid = false;

		// Unparseable text leaves a value at 0 instead of failing. For example, a quantity of "."
		// parses to nothing and is caught by the "greater than zero" check.
		double qrRemainingQty = 0, acceptedQty = 0, dispatchQty = 0;
		// The accepted quantity only counts when the remaining quantity is readable
		try {
			qrRemainingQty = Double.parseDouble(edtQRRemainingQty.getText()
					.toString());
			try {
				acceptedQty = Double.parseDouble(entryItem.getAcceptedQty());
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		// An empty quantity also leaves dispatchQty at 0, but the emptiness check below reports it
		// first with its own message.
		try {
			dispatchQty = Double.parseDouble(edtQty.getText().toString());
		} catch (Exception e) {
		}

		if (TextUtils.isEmpty(disedtWHId.getText().toString())) {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					str_dis_entry_en_lbl_err_wh_id).show();
		} else if (TextUtils.isEmpty(disedtComm.getText().toString())) {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					str_dis_entry_en_lbl_err_comm).show();
		} else if (TextUtils.isEmpty(disedtDOQty.getText().toString())) {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					str_dis_entry_en_lbl_err_ro_qty).show();
		} else if (TextUtils.isEmpty(edtVehicleNo.getText().toString())) {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					str_dis_entry_en_lbl_err_veh_no).show();
		} else if (TextUtils.isEmpty(edtNoOfBags.getText().toString())) {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					str_dis_entry_en_lbl_err_no_bags).show();
		} else if (TextUtils.isEmpty(edtQty.getText().toString())) {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					str_dis_entry_en_lbl_err_dis_qty).show();
		} else if (TextUtils.isEmpty(edtMoisture.getText().toString())) {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					str_dis_entry_en_lbl_err_dis_moi).show();
		} else if (dispatchQty <= 0) {
			DialogUtils
					.getSimpleDialog(DispatchEntryActivity.this,
							"Dispatch quantity should be greater than zero.")
					.show();
		} else if (qrRemainingQty + acceptedQty < dispatchQty) {
			DialogUtils.getSimpleDialog(DispatchEntryActivity.this,
					str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty)
					.show();
		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * New and edit modes enable the same controls. View mode and any unknown mode disable them and
	 * hide both buttons.
	 */
	private void updateUI() {
		if (mMode.equalsIgnoreCase("mode_new")) {
			edtVehicleNo.setEnabled(true);
			edtNoOfBags.setEnabled(true);
			edtQty.setEnabled(true);
			edtMoisture.setEnabled(true);
			btnSave.setEnabled(true);
			btnSubmit.setEnabled(true);
			spnQRNumber.setEnabled(true);
			edtQRRemainingQty.setEnabled(true);

			btnSave.setVisibility(View.VISIBLE);
			btnSubmit.setVisibility(View.VISIBLE);
		} else if (mMode.equalsIgnoreCase("mode_edit")) {
			edtMoisture.setEnabled(true);
			edtVehicleNo.setEnabled(true);
			edtNoOfBags.setEnabled(true);
			edtQty.setEnabled(true);
			btnSave.setEnabled(true);
			btnSubmit.setEnabled(true);
			spnQRNumber.setEnabled(true);
			edtQRRemainingQty.setEnabled(true);

			btnSave.setVisibility(View.VISIBLE);
			btnSubmit.setVisibility(View.VISIBLE);
		} else if (mMode.equalsIgnoreCase("mode_view")) {
			edtVehicleNo.setEnabled(false);
			edtNoOfBags.setEnabled(false);
			edtQty.setEnabled(false);
			edtMoisture.setEnabled(false);
			btnSave.setEnabled(false);
			btnSubmit.setEnabled(false);
			spnQRNumber.setEnabled(false);
			edtQRRemainingQty.setEnabled(false);

			// INVISIBLE hides the buttons but keeps their space in the layout, so the other views
			// do not shift.
			btnSave.setVisibility(View.INVISIBLE);
			btnSubmit.setVisibility(View.INVISIBLE);
		} else {
			edtVehicleNo.setEnabled(false);
			edtNoOfBags.setEnabled(false);
			edtQty.setEnabled(false);
			edtMoisture.setEnabled(false);
			btnSave.setEnabled(false);
			btnSubmit.setEnabled(false);
			spnQRNumber.setEnabled(false);
			edtQRRemainingQty.setEnabled(false);

			btnSave.setVisibility(View.INVISIBLE);
			btnSubmit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills the header values, looking up the society name from the record's market code through
	 * DatabaseUtils, then hands over to setupUIData.
	 */
	public void setData() {
		edtDeliveryOrdId.setText(entryItem.getDID());
		edtSociety.setText(DatabaseUtils.getSocietyByMarketCode(this,
				entryItem.getMARKET_CODE()));
		disedtWHId.setText(entryItem.getMID());
		disedtComm.setText(entryItem.getCommodity());
		disedtDOQty.setText(entryItem.getQUANTITY());

		setupUIData();
	}

	/**
	 * For edit and view modes, loads the values already saved on the record into the input fields.
	 * The spinner is filled in every mode.
	 */
	private void setupUIData() {
		if (!mMode.equalsIgnoreCase("mode_new")) {

			// Sets again the same three values that setData just wrote.
			disedtWHId.setText(entryItem.getMID());
			disedtComm.setText(entryItem.getCommodity());
			try {
				disedtDOQty.setText(String.valueOf(entryItem.getQUANTITY()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			edtVehicleNo.setText(entryItem.getVEHICLE_NO());
			edtNoOfBags.setText(String.valueOf(entryItem.getAcceptedBags()));
			// This prefilled accepted quantity is the same value that isValid adds to the
			// remaining quantity.
			edtQty.setText(String.valueOf(entryItem.getAcceptedQty()));
			edtMoisture.setText(String.valueOf(entryItem.getMOISTURE()));
		}
		
		setAssayerReportAdapter();
	}

	/**
	 * Sets the label texts and error strings from the matching string resources. A value of -1
	 * takes the same English resources as LANGUAGE_ENGISH.
	 */
	private void setupDataLanguageSpecific(int language) {
		// A language code other than -1 and the three handled values changes nothing. The labels
		// keep their layout text and the error strings stay null.
		if (language != -1) {
			if (language == Constants.BundleValues.LANGUAGE_ENGISH) {
				// English
				txtDeliveryOrdId
						.setText(R.string.str_dis_entry_en_lbl_ro_id);
				txtSociety.setText(R.string.str_load_ro_en_market);
				txtWHId.setText(R.string.str_dis_entry_en_lbl_wh_id);
				txtComm.setText(R.string.str_dis_entry_en_lbl_comm);
				txtDOQty.setText(R.string.str_dis_entry_en_lbl_ro_qty);
				txtVehicleNo.setText(R.string.str_dis_entry_en_lbl_veh_no);
				txtNoOfBags
						.setText(R.string.str_dis_entry_en_lbl_veh_no_of_bags);
				txtQty.setText(R.string.str_dis_entry_en_lbl_veh_qty);
				txtTitleBarText.setText(R.string.str_dis_entry_en_lbl_title);
				txtMoisture.setText(R.string.str_dis_entry_en_lbl_moisture);

				str_dis_entry_en_lbl_err_ro_id = getResources().getString(
						R.string.str_dis_entry_en_lbl_err_ro_id);
				str_dis_entry_en_lbl_err_wh_id = getResources().getString(
						R.string.str_dis_entry_en_lbl_err_wh_id);
				str_dis_entry_en_lbl_err_comm = getResources().getString(
						R.string.str_dis_entry_en_lbl_err_comm);
				str_dis_entry_en_lbl_err_ro_qty = getResources().getString(
						R.string.str_dis_entry_en_lbl_err_ro_qty);
				str_dis_entry_en_lbl_err_veh_no = getResources().getString(
						R.string.str_dis_entry_en_lbl_err_veh_no);
				str_dis_entry_en_lbl_err_no_bags = getResources().getString(
						R.string.str_dis_entry_en_lbl_err_no_bags);
				str_dis_entry_en_lbl_err_dis_qty = getResources().getString(
						R.string.str_dis_entry_en_lbl_err_dis_qty);
				str_dis_entry_en_lbl_err_dis_moi = getResources().getString(
						R.string.str_dis_entry_en_lbl_err_dis_moisture);
				str_dis_entry_en_lbl_err_veh_can_not_use = getResources()
						.getString(R.string.str_dis_entry_en_lbl_err_veh_exists);
				str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty = getResources()
						.getString(
								R.string.str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty);
			} else if (language == Constants.BundleValues.LANGUAGE_HINDI) {
				// Hindi
				txtDeliveryOrdId
						.setText(R.string.str_dis_entry_hin_lbl_ro_id);
				txtSociety.setText(R.string.str_load_ro_hin_market);
				txtWHId.setText(R.string.str_dis_entry_hin_lbl_wh_id);
				txtComm.setText(R.string.str_dis_entry_hin_lbl_comm);
				txtDOQty.setText(R.string.str_dis_entry_hin_lbl_ro_qty);
				txtVehicleNo.setText(R.string.str_dis_entry_hin_lbl_veh_no);
				txtNoOfBags
						.setText(R.string.str_dis_entry_hin_lbl_veh_no_of_bags);
				txtQty.setText(R.string.str_dis_entry_hin_lbl_veh_qty);
				txtTitleBarText.setText(R.string.str_dis_entry_hin_lbl_title);
				txtMoisture.setText(R.string.str_dis_entry_hin_lbl_moisture);

				str_dis_entry_en_lbl_err_ro_id = getResources().getString(
						R.string.str_dis_entry_hin_lbl_err_ro_id);
				str_dis_entry_en_lbl_err_wh_id = getResources().getString(
						R.string.str_dis_entry_hin_lbl_err_wh_id);
				str_dis_entry_en_lbl_err_comm = getResources().getString(
						R.string.str_dis_entry_hin_lbl_err_comm);
				str_dis_entry_en_lbl_err_ro_qty = getResources().getString(
						R.string.str_dis_entry_hin_lbl_err_ro_qty);
				str_dis_entry_en_lbl_err_veh_no = getResources().getString(
						R.string.str_dis_entry_hin_lbl_err_veh_no);
				str_dis_entry_en_lbl_err_no_bags = getResources().getString(
						R.string.str_dis_entry_hin_lbl_err_no_bags);
				str_dis_entry_en_lbl_err_dis_qty = getResources().getString(
						R.string.str_dis_entry_hin_lbl_err_dis_qty);
				str_dis_entry_en_lbl_err_dis_moi = getResources().getString(
						R.string.str_dis_entry_hin_lbl_err_dis_moisture);
				str_dis_entry_en_lbl_err_veh_can_not_use = getResources()
						.getString(R.string.str_dis_entry_hin_lbl_err_veh_exists);
				str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty = getResources()
						.getString(
								R.string.str_dis_entry_hin_lbl_err_dis_qty_less_than_assay_qty);

			} else if (language == Constants.BundleValues.LANGUAGE_MARATHI) {
				// Marathi
				txtDeliveryOrdId
						.setText(R.string.str_dis_entry_mar_lbl_ro_id);
				txtSociety.setText(R.string.str_load_ro_mar_society);
				txtWHId.setText(R.string.str_dis_entry_mar_lbl_wh_id);
				txtComm.setText(R.string.str_dis_entry_mar_lbl_comm);
				txtDOQty.setText(R.string.str_dis_entry_mar_lbl_ro_qty);
				txtVehicleNo.setText(R.string.str_dis_entry_mar_lbl_veh_no);
				txtNoOfBags
						.setText(R.string.str_dis_entry_mar_lbl_veh_no_of_bags);
				txtQty.setText(R.string.str_dis_entry_mar_lbl_veh_qty);
				txtTitleBarText.setText(R.string.str_dis_entry_mar_lbl_title);
				txtMoisture.setText(R.string.str_dis_entry_mar_lbl_moisture);

				str_dis_entry_en_lbl_err_ro_id = getResources().getString(
						R.string.str_dis_entry_mar_lbl_err_ro_id);
				str_dis_entry_en_lbl_err_wh_id = getResources().getString(
						R.string.str_dis_entry_mar_lbl_err_wh_id);
				str_dis_entry_en_lbl_err_comm = getResources().getString(
						R.string.str_dis_entry_mar_lbl_err_comm);
				str_dis_entry_en_lbl_err_ro_qty = getResources().getString(
						R.string.str_dis_entry_mar_lbl_err_ro_qty);
				str_dis_entry_en_lbl_err_veh_no = getResources().getString(
						R.string.str_dis_entry_mar_lbl_err_veh_no);
				str_dis_entry_en_lbl_err_no_bags = getResources().getString(
						R.string.str_dis_entry_mar_lbl_err_no_bags);
				str_dis_entry_en_lbl_err_dis_qty = getResources().getString(
						R.string.str_dis_entry_mar_lbl_err_dis_qty);
				str_dis_entry_en_lbl_err_dis_moi = getResources().getString(
						R.string.str_dis_entry_mar_lbl_err_dis_moisture);
				str_dis_entry_en_lbl_err_veh_can_not_use = getResources()
						.getString(R.string.str_dis_entry_mar_lbl_err_veh_exists);
				str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty = getResources()
						.getString(
								R.string.str_dis_entry_mar_lbl_err_dis_qty_less_than_assay_qty);
			}
		} else {
			// The -1 case repeats the English branch exactly.
			txtDeliveryOrdId.setText(R.string.str_dis_entry_en_lbl_ro_id);
			txtSociety.setText(R.string.str_load_ro_en_market);
			txtWHId.setText(R.string.str_dis_entry_en_lbl_wh_id);
			txtComm.setText(R.string.str_dis_entry_en_lbl_comm);
			txtDOQty.setText(R.string.str_dis_entry_en_lbl_ro_qty);
			txtVehicleNo.setText(R.string.str_dis_entry_en_lbl_veh_no);
			txtNoOfBags.setText(R.string.str_dis_entry_en_lbl_veh_no_of_bags);
			txtQty.setText(R.string.str_dis_entry_en_lbl_veh_qty);
			txtTitleBarText.setText(R.string.str_dis_entry_en_lbl_title);
			txtMoisture.setText(R.string.str_dis_entry_en_lbl_moisture);

			str_dis_entry_en_lbl_err_ro_id = getResources().getString(
					R.string.str_dis_entry_en_lbl_err_ro_id);
			str_dis_entry_en_lbl_err_wh_id = getResources().getString(
					R.string.str_dis_entry_en_lbl_err_wh_id);
			str_dis_entry_en_lbl_err_comm = getResources().getString(
					R.string.str_dis_entry_en_lbl_err_comm);
			str_dis_entry_en_lbl_err_ro_qty = getResources().getString(
					R.string.str_dis_entry_en_lbl_err_ro_qty);
			str_dis_entry_en_lbl_err_veh_no = getResources().getString(
					R.string.str_dis_entry_en_lbl_err_veh_no);
			str_dis_entry_en_lbl_err_no_bags = getResources().getString(
					R.string.str_dis_entry_en_lbl_err_no_bags);
			str_dis_entry_en_lbl_err_dis_qty = getResources().getString(
					R.string.str_dis_entry_en_lbl_err_dis_qty);
			str_dis_entry_en_lbl_err_dis_moi = getResources().getString(
					R.string.str_dis_entry_en_lbl_err_dis_moisture);
			str_dis_entry_en_lbl_err_veh_can_not_use = getResources()
					.getString(R.string.str_dis_entry_en_lbl_err_veh_exists);
			str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty = getResources()
					.getString(
							R.string.str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty);
		}
	}

	/**
	 * Builds the quality-report spinner from a "-Select-" entry at position 0, followed by the two
	 * fixed names added below.
	 */
	private void setAssayerReportAdapter() {
		ArrayList<String> items = new ArrayList<String>();
		
		items.add("-Select-");
		
		ArrayList<String> mockCreatedItems = new ArrayList<String>();
		
		mockCreatedItems.add("Dadar");
		mockCreatedItems.add("Kanjur");
		
		for(String item : mockCreatedItems) {
			items.add(item);
		}

		// No separate dropdown resource is set, so ArrayAdapter uses simple_spinner_dropdown_item
		// for both the closed spinner and its list, with text1 as the TextView.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item,
				android.R.id.text1, items);

		spnQRNumber.setAdapter(adapter);
		// Position 0 starts the spinner on the "-Select-" prompt instead of a real entry.
		spnQRNumber.setSelection(0);
		
	}
}

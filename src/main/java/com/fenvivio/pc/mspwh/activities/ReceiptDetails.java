/*
 * Shows one receipt, a ModelReceiptDetail passed in the "_orderDetails" extra, and lets the user
 * turn it into an arrival. setUpData fills the text fields and hides the Create Arrival button
 * when the ArrivalDetails table already has a row with this dispatch id or when the status is not
 * COMPLETED. It runs in onCreate and again in every onResume. Create Arrival copies the receipt's
 * fields into a new ModelArrival and opens CreateArrivalsAgainstDispatch with it and the mode
 * "mode_dispatch". The hardware back key returns to a new receipt list screen; the on-screen Back
 * button only finishes.
 */
package com.fenvivio.pc.mspwh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseOpenHelper;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

public class ReceiptDetails extends AppCompatActivity{
    private TextView txtMillId, txtDispatchID, txtVehicleNo, txtCommodity,
            txtDispatchedBagType,
            txtDispatchedBags, txtDispatchedQty, txtSourcetype, txtSeasonId;

    private TextView txtDestinationType;

    private Button btnBack, btnCreateArrival;
    private  TextView lblSourceType, lblDestinationName;
    AppPreferences preferences;
    /**
     * Set once from the intent in onCreate and shown again on each resume.
     */
    ModelReceiptDetail modelReceiptDetail;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_receipt_details);
        preferences = new AppPreferences(this);
        // The extra is required: with no extras getExtras() returns null and this line throws
        // NullPointerException.
        modelReceiptDetail = (ModelReceiptDetail) getIntent().getExtras().getSerializable("_orderDetails");
        initActionBar();
        // init must run before setUpData, which writes into the views init looks up.
        init();
        setUpData(modelReceiptDetail);
    }


    public void init() {
        preferences = new AppPreferences(this);
        // Every open stores English, overwriting the earlier preference.
        preferences.setLanguage(Constants.BundleValues.LANGUAGE_ENGISH);
        txtMillId = findViewById(R.id.layout_order_details_txt_mill_id);
        txtDispatchID = findViewById(R.id.layout_order_list_txt_dispatch_id);
        txtVehicleNo = findViewById(R.id.layout_order_list_txt_vehicle_num);
        txtCommodity = findViewById(R.id.layout_order_list_txt_commodity);
        txtDispatchedBags = findViewById(R.id.layout_order_list_txt_dispatched_no_of_bags);
        txtDispatchedBagType = findViewById(R.id.layout_order_list_txt_dispatched_bag_type);
        txtDispatchedQty = findViewById(R.id.layout_order_list_txt_dispatched_qty);
        txtSourcetype = findViewById(R.id.layout_order_list_txt_source_type);
        txtSeasonId = findViewById(R.id.layout_order_list_txt_season_details_id);
        btnCreateArrival = findViewById(R.id.layout_receipt_details_btn_create_arrival);
        btnBack = findViewById(R.id.layout_receipt_details_btn_back);
        txtDestinationType = findViewById(R.id.layout_receipt_list_txt_destination_type);
        lblSourceType = findViewById(R.id.layout_order_list_lbl_txt_source_type);
        lblDestinationName = findViewById(R.id.layout_receipt_list_lbl_txt_destination_type);
        btnCreateArrival.setOnClickListener(onCreateArrivalClicklistener);
        btnBack.setOnClickListener(onBackClickListener);
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_dispatch_details);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
    }

    /**
     * This callback will be invoked while key down events occur anywhere in activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a fresh receipt list and finishes this screen; the key event is still passed
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ReceiptDetails.this, RecieptListActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener onCreateArrivalClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        // Builds the arrival from the receipt. An empty or non-numeric bag count or quantity
        // leaves the arrival's -1, which the arrival screen shows as an empty field.
        Intent i = new Intent(ReceiptDetails.this, CreateArrivalsAgainstDispatch.class);
            ModelArrival ar = new ModelArrival();
            ar.setAID(Utils.generateArrivalId(ReceiptDetails.this));
            try {
                // Integer.parseInt throws NumberFormatException even for null, while
                // Double.parseDouble throws NullPointerException for null, hence the two catch
                // lists. For example "12.5" parses as a net quantity of 12.5, but as a bag count
                // it fails and leaves -1.
                ar.setNoOfBags(Integer.parseInt(modelReceiptDetail.getNo_Of_Bags()));
            } catch (NumberFormatException e) {
            }
            try {
                ar.setNetQty(Double.parseDouble(modelReceiptDetail.getQTY()));
            } catch (NumberFormatException | NullPointerException e) {
            }
            ar.setBagType(modelReceiptDetail.getPackType());
            ar.setCommodity(modelReceiptDetail.getCommodity());
            ar.setVehicleNo(modelReceiptDetail.getVehicle_No());
            ar.setWarehouseCode(modelReceiptDetail.getDestinationCode());
            ar.setDispatchId(modelReceiptDetail.getDID());
            ar.setCenterCode(modelReceiptDetail.getSourceCode());
            ar.setSeasonID(modelReceiptDetail.getSeasonId());
            ar.setCreatedDate(modelReceiptDetail.getCreated_Date());
            ar.setReferenceNo(modelReceiptDetail.getReference_no());
            ar.setStype(modelReceiptDetail.getSourceType());
            ar.setMillCenterCode(modelReceiptDetail.getMillCenterCode());
            ar.setSourceCommodity(modelReceiptDetail.getSourceCommodity());
            // ModelArrival goes as an intent extra, so it must be Serializable or Parcelable.
            i.putExtra("mode", "mode_dispatch");
            i.putExtra("obj", ar);
        startActivity(i);

        }
    };
    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        // Rerunning on resume hides the button once an arrival for this dispatch has been saved
        // and the user comes back; setUpData never shows the button again.
        setUpData(modelReceiptDetail);
        super.onResume();
    }

    /**
     * Reads the receipt detail model and assigns its values to the UI holders
     *
     * @param modelReceiptDetail
     */
    public void setUpData(ModelReceiptDetail modelReceiptDetail) {
        // A null model leaves every view as the layout set it.
        if(modelReceiptDetail != null) {
            // Looks up the dispatch id in the dispatch_id column of ArrivalDetails; a match means
            // an arrival already exists, so a second one cannot be started here.
            if(DatabaseUtils.isExists(DatabaseOpenHelper.getInstance(this), "ArrivalDetails", "dispatch_id", modelReceiptDetail.getDID())){
                btnCreateArrival.setVisibility(View.GONE);
            }
            // Empty or null values skip the setText, so the view keeps its earlier text.
            if (!TextUtils.isEmpty(modelReceiptDetail.getDestinationCode())) {
                 txtMillId.setText(modelReceiptDetail.getDestinationCode());
            }
            if (!TextUtils.isEmpty(modelReceiptDetail.getSeasonId())) {
                txtSeasonId.setText(modelReceiptDetail.getSeasonId());
            }
            if (!TextUtils.isEmpty(modelReceiptDetail.getDID())) {
                txtDispatchID.setText(modelReceiptDetail.getDID());
            }
            if (!TextUtils.isEmpty(modelReceiptDetail.getSourceCode())) {
                txtSourcetype.setText(modelReceiptDetail.getSourceCode());
            }
            // The destination code fills both this field and the mill id field above.
            if (!TextUtils.isEmpty(modelReceiptDetail.getDestinationCode())) {
                txtDestinationType.setText(modelReceiptDetail.getDestinationCode());
            }
            if (!TextUtils.isEmpty(modelReceiptDetail.getVehicle_No())) {
                txtVehicleNo.setText(modelReceiptDetail.getVehicle_No());
            }
            if (!TextUtils.isEmpty(modelReceiptDetail.getCommodity())) {
                txtCommodity.setText(modelReceiptDetail.getCommodity());
            }
            if (!TextUtils.isEmpty(modelReceiptDetail.getNo_Of_Bags())) {
                txtDispatchedBags.setText(modelReceiptDetail.getNo_Of_Bags());
            }
            if (!TextUtils.isEmpty(modelReceiptDetail.getPackType())) {
                txtDispatchedBagType.setText(modelReceiptDetail.getPackType());
            }
            if (!TextUtils.isEmpty(modelReceiptDetail.getQTY())) {
                txtDispatchedQty.setText(modelReceiptDetail.getQTY());
            }
            // Any status other than COMPLETED, compared ignoring case, also hides the button; the
            // status must not be null here.
            if(!modelReceiptDetail.getStatus().equalsIgnoreCase("COMPLETED")){
                btnCreateArrival.setVisibility(View.GONE);
            }
        }
    }
}

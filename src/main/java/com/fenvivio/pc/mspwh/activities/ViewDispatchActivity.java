/*
 * Shows RO dispatch records as pager pages under a header whose labels follow the language saved
 * in preferences. onCreate registers the screen as the app's SMS listener, then builds the custom
 * title bar, then wires the header and pager; setupActionBar must come before initUI because
 * initUI uses the back button and title view it finds. The pager holds one record built in
 * setAdapter with fixed values. The title bar's back button only finishes, while the hardware back
 * key opens MenuActivity first; onDestroy clears the SMS registration.
 */
package com.fenvivio.pc.mspwh.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.ViewDispatchPagerAdapter;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.pc.mspwh.models.ModelRODispatch;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.widgets.CirclePageIndicator;

import java.util.ArrayList;

public class ViewDispatchActivity extends FragmentActivity implements OnSMSReceiveListener{
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private ImageButton imgTitleBack;
    private ImageView imgTitleSync;
    private TextView txtTitleBarText;
    private TextView txtRONo;
    private TextView txtVehNo;
    private TextView txtCommodity;
    private TextView txtROQty;
    private TextView txtmarket;
    private TextView txtStatus;
    /**
     * Kept across calls, so each setAdapter call appends another record to whatever is already in
     * it.
     */
    private ArrayList<ModelRODispatch> listData = new ArrayList<>();
    /**
     * Assigned in onCreate before initUI, which reads the stored language from it.
     */
    private AppPreferences preferences = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_dispatch);
        PCWarehouseApp.setOnSMSReceiveListener(this);
        preferences = new AppPreferences(this);
        setupActionBar();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The app keeps the SMS listener in a static field: a closed screen must not stay in it.
        PCWarehouseApp.setOnSMSReceiveListener(null);
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.layout_view_dispatch_title_bar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        txtTitleBarText = actionBar.getCustomView().findViewById(R.id.layout_view_dispatch_title_bar_txt_title);
        imgTitleBack = actionBar.getCustomView().findViewById(R.id.layout_view_dispatch_title_bar_btn_back);
        imgTitleSync = actionBar.getCustomView().findViewById(R.id.layout_view_dispatch_title_bar_btn_sync);
        // English default, overwritten by setupDataLanguageSpecific when a known language is
        // stored.
        txtTitleBarText.setText(R.string.str_view_dis_en_lbl_title);
        actionBar.setIcon(R.drawable.ic_launcher);
    }
    private void initUI() {
        pager = findViewById(R.id.layout_view_dispatch_pager);
        pageIndicator = findViewById(R.id.layout_view_dispatch_pager_indicator);
        // This listener only finishes, without returning to MenuActivity as the back key does.
        imgTitleBack.setOnClickListener(onBackClickListener);
        txtRONo = findViewById(R.id.layout_view_dispatch_header_txt_delivery_order_id);
        txtVehNo = findViewById(R.id.layout_view_dispatch_header_txt_veh_no);
        txtCommodity = findViewById(R.id.layout_view_dispatch_header_txt_commodity);
        txtROQty = findViewById(R.id.layout_view_dispatch_header_txt_do_qty);
        txtmarket = findViewById(R.id.layout_view_dispatch_header_txt_society);
        txtStatus = findViewById(R.id.layout_view_dispatch_header_txt_status);
        // Header labels are set before the pager is filled.
        setupDataLanguageSpecific(preferences.getLanguage());
        setAdapter();
    }
    private void setAdapter(){
        // Every constructor argument is "Sample" except the eighteenth, which is "Saved";
        // quantity, moisture and accepted quantity are then overwritten with numeric strings.
        ModelRODispatch sampleDispatch = new ModelRODispatch("Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Sample","Saved","Sample","Sample");
        sampleDispatch.setQUANTITY("100");
        sampleDispatch.setMOISTURE("10");
        sampleDispatch.setAcceptedQty("55");
        listData.add(sampleDispatch);
        attachPageItems(listData);
    }
    private void attachPageItems(ArrayList<ModelRODispatch> list) {
        ViewDispatchPagerAdapter pagerAdapter = new ViewDispatchPagerAdapter(getSupportFragmentManager(),list);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        pager.setCurrentItem(0);
    }
    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           finish();
        }
    };
    /**
     * A value of -1 takes the else branch and gets the English labels; any other value matching no
     * case leaves the header labels as the layout defines them and keeps the title from
     * setupActionBar.
     */
    private void setupDataLanguageSpecific(int lang) {
        if(lang!=-1){
            switch(lang){
                case Constants.BundleValues.LANGUAGE_ENGISH:
                    txtRONo.setText(R.string.str_view_dis_en_lbl_ro_id);
                    txtVehNo.setText(R.string.str_view_dis_en_lbl_veh_no);
                    txtCommodity.setText(R.string.str_view_dis_en_lbl_comm);
                    txtROQty.setText(R.string.str_view_dis_en_lbl_ro_qty);
                    txtmarket.setText(R.string.str_load_ro_en_market);
                    txtStatus.setText(R.string.str_view_dis_en_lbl_status);
                    txtTitleBarText.setText(R.string.str_view_dis_en_lbl_title);
                    break;
                case Constants.BundleValues.LANGUAGE_MARATHI:
                    txtRONo.setText(R.string.str_view_dis_mar_lbl_ro_id);
                    txtVehNo.setText(R.string.str_view_dis_mar_lbl_veh_no);
                    txtCommodity.setText(R.string.str_view_dis_mar_lbl_comm);
                    txtROQty.setText(R.string.str_view_dis_mar_lbl_ro_qty);
                    txtmarket.setText(R.string.str_load_ro_mar_society);
                    txtStatus.setText(R.string.str_view_dis_mar_lbl_status);
                    txtTitleBarText.setText(R.string.str_view_dis_mar_lbl_title);
                    break;
                case Constants.BundleValues.LANGUAGE_HINDI:
                    txtRONo.setText(R.string.str_view_dis_hin_lbl_ro_id);
                    txtVehNo.setText(R.string.str_view_dis_hin_lbl_veh_no);
                    txtCommodity.setText(R.string.str_view_dis_hin_lbl_comm);
                    txtROQty.setText(R.string.str_view_dis_hin_lbl_ro_qty);
                    txtmarket.setText(R.string.str_load_ro_hin_market);
                    txtStatus.setText(R.string.str_view_dis_hin_lbl_status);
                    txtTitleBarText.setText(R.string.str_view_dis_hin_lbl_title);
                    break;
            }
        }else{
            txtRONo.setText(R.string.str_view_dis_en_lbl_ro_id);
            txtVehNo.setText(R.string.str_view_dis_en_lbl_veh_no);
            txtCommodity.setText(R.string.str_view_dis_en_lbl_comm);
            txtROQty.setText(R.string.str_view_dis_en_lbl_ro_qty);
            txtmarket.setText(R.string.str_load_ro_en_market);
            txtStatus.setText(R.string.str_view_dis_en_lbl_status);
            txtTitleBarText.setText(R.string.str_view_dis_en_lbl_title);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After opening MenuActivity and finishing, the back key still reaches super.onKeyDown,
        // and every other key goes straight there.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,MenuActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * SMS events reach this screen but change nothing on it.
     */
    @Override
    public void onMessageReceive(int messageId) {

    }
}

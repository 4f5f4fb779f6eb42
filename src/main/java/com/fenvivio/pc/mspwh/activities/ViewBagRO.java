/*
 * Shows bag RO entries as pager pages with a dot indicator, under a custom action bar title that
 * ends with the current user id. initUI registers the screen as the app's SMS listener and binds
 * the pager to the list field; onActivityResult repeats this for the VIEW_BAG_RO request code, and
 * onDestroy clears the registration. onMessageReceive does nothing, and this class never adds to
 * the list, which starts empty.
 */
package com.fenvivio.pc.mspwh.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.ViewBagROListPagerAdapter;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.pc.mspwh.models.ModelBagRO;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.widgets.CirclePageIndicator;

import java.util.ArrayList;

public class ViewBagRO extends FragmentActivity implements OnSMSReceiveListener{
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private TextView txtTitleBarText;

    private AppPreferences preferences;
    /**
     * The same list instance is handed to a new adapter each time initUI runs.
     */
    ArrayList<ModelBagRO> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_bag_ro);
        // Created before setupActionBar, because the title reads the user id from it.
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
        // Uses the framework action bar of the FragmentActivity, not the support library one.
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.layout_view_bag_ro_pages_title_bar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        txtTitleBarText = actionBar.getCustomView().findViewById(R.id.layout_ro_title_bar_txt_title);
        txtTitleBarText.setText(R.string.str_view_bag_ro_title);
        // Appends to the resolved resource text: if it reads T and the user id is U7, the title
        // becomes "T - U7".
        String title = txtTitleBarText.getText() + " - " + preferences.getUserId();
        txtTitleBarText.setText(title);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
    }
    private void initUI() {
        // Replaces whatever listener the app held before, so the most recently initialised screen
        // receives SMS callbacks.
        PCWarehouseApp.setOnSMSReceiveListener(this);
        pager = findViewById(R.id.layout_view_bag_ro_pager);
        pageIndicator = findViewById(R.id.layout_view_bag_ro_pager_indicator);
        attachPageItems(list);
    }
    private void attachPageItems(ArrayList<ModelBagRO> list) {
        ViewBagROListPagerAdapter pagerAdapter = new ViewBagROListPagerAdapter(getSupportFragmentManager(),list);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        // Resets to the first page whenever the adapter is rebuilt.
        pager.setCurrentItem(0);
    }
    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           finish();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code VIEW_BAG_RO reruns initUI, which registers again and rebuilds the pager.
        if (requestCode == Constants.RequestCode.VIEW_BAG_RO) {
            initUI();
        }
    }
    @Override
    public void onMessageReceive(int messageId) {

    }
}

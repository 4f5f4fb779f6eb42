/*
 * Lists stored receipts in a swipeable pager with a page indicator and filters them by the
 * dispatch id typed into a search view in the toolbar. Every load, whether on create, on resume,
 * on a search submit, on clearing the text or on closing the search, starts a LoadDataTask that
 * reads DatabaseUtils.getReceiptList on the thread pool behind a blocking progress dialog, then
 * rebuilds the adapter. Running tasks are kept in loadTasks so onDestroy can cancel them and close
 * their dialogs. The screen also registers itself as the app's SMS listener, ignores every
 * message, and unregisters on destroy.
 */
package com.fenvivio.pc.mspwh.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;

import com.fenvivio.pc.mspwh.PCWarehouseApp;
import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.ReceiptListPagerAdapter;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;
import com.fenvivio.pc.mspwh.widgets.CirclePageIndicator;

import java.util.ArrayList;

public class RecieptListActivity extends AppCompatActivity implements OnSMSReceiveListener {
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private ImageButton title_bar_btn_back;
    private SearchView ImgSearchDispatchId;
    AppPreferences preferences;
    // Loads still running, cancelled with their dialogs when the screen is destroyed.
    private final ArrayList<LoadDataTask> loadTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reciept_list);
        init();
        // onResume follows onCreate, so a fresh start runs two unfiltered loads.
        loadData("");
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_dispatch_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setCustomView(R.layout.layout_view_reciept_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ImgSearchDispatchId = getSupportActionBar().getCustomView().findViewById(R.id.search_dispatch_id);
        title_bar_btn_back = getSupportActionBar().getCustomView().findViewById(R.id.title_bar_btn_back_disptach);
        // The title bar's back arrow opens a new menu screen and finishes this one.
        title_bar_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent i = new Intent(RecieptListActivity.this, MenuActivity.class);
                    startActivity(i);
                finish();
            }
        });
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        ImgSearchDispatchId.setSelected(false);
        ImgSearchDispatchId.setMaxWidth(android.R.attr.width);
        ImgSearchDispatchId.setIconified(true);
        // Capital letters by default, for typing dispatch ids.
        ImgSearchDispatchId.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        ImgSearchDispatchId.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the SearchView go on with its default submit handling.
                loadData(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does not filter; only emptying the text reloads the unfiltered list.
                if(TextUtils.isEmpty(s)){
                    loadData("");
                }
                return false;
            }
        });

        ImgSearchDispatchId.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                loadData("");
                return false;
            }
        });

        ImgSearchDispatchId.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }


    public void init(){
        // Must be undone in onDestroy, since the app holds the listener statically.
        PCWarehouseApp.setOnSMSReceiveListener(this);
        initActionBar();
        preferences = new AppPreferences(this);
        pager = findViewById(R.id.layout_order_list_pager);
        pageIndicator = findViewById(R.id.layout_order_list_pager_indicator);
    }

    private void setAdapter(ArrayList<ModelReceiptDetail> dataList){
        // Each load makes a new adapter and returns the pager to the first page.
        ReceiptListPagerAdapter adapter = new ReceiptListPagerAdapter(getSupportFragmentManager(), dataList);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        pager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        loadData("");
        super.onResume();
    }

    private void loadData(String dispatchId){
        // onPreExecute runs inside executeOnExecutor before the task is added, so each listed task
        // already has its dialog. Loads can overlap on the thread pool, and each one that finishes
        // replaces the adapter, so the last one to finish is what is shown, not the last one
        // started.
        loadTasks.add((LoadDataTask) new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dispatchId));
    }

    private ArrayList<ModelReceiptDetail> getAdapterData(String dispatchId){
        // Runs on a background thread, called from doInBackground.
        return DatabaseUtils.getReceiptList(this, dispatchId);
    }

    @Override
    public void onMessageReceive(int messageType) {
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadDataTask extends AsyncTask<String, Void, ArrayList<ModelReceiptDetail>>{ // <param1, param2, param3>
        //param1 for doInBackground, param2 for onProgressUpdate(), param3 for onPostExecute()
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecieptListActivity.this);
            // One dialog per task, so overlapping loads stack dialogs until each finishes.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading data...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<ModelReceiptDetail> dataList) {
            super.onPostExecute(dataList);
            // Removed first, so onDestroy never cancels a task that has already delivered.
            loadTasks.remove(this);
            setAdapter(dataList);
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

        @Override
        protected ArrayList<ModelReceiptDetail> doInBackground(String... params) {
            // params[0] is the dispatch id given to loadData.
            return getAdapterData(params[0]);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // A cancelled load never reaches onPostExecute, so it leaves the destroyed screen alone.
        for (LoadDataTask task : loadTasks) {
            // cancel(false) does not interrupt a query already running; it only stops the result
            // from being delivered.
            task.cancel(false);
            task.progressDialog.dismiss();
        }
        // The app keeps the SMS listener in a static field: a closed screen must not stay in it.
        PCWarehouseApp.setOnSMSReceiveListener(null);
        super.onDestroy();
    }
}

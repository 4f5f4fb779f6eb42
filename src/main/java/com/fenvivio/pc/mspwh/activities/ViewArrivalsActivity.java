/*
 * Shows arrivals from the local database as swipeable pages with a dot indicator, filtered by a
 * search view in a custom action bar. Every load (on create, on resume, on search submit, on
 * clearing the query, on closing the search) goes through loadData, which starts a fresh
 * LoadDataTask on the thread pool. The task shows a modal progress dialog, runs the database query
 * off the main thread, then replaces the pager's adapter with the result and dismisses the dialog.
 * The title bar's back button opens MenuActivity before finishing, while the system back just
 * finishes.
 */
package com.fenvivio.pc.mspwh.activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.ViewArrivalPagerAdapter;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.widgets.CirclePageIndicator;

import java.util.ArrayList;

public class ViewArrivalsActivity extends AppCompatActivity {


    /**
     * Rebuilt on every load, so a reference kept from an earlier load points at an adapter no
     * longer attached to the pager.
     */
    public ViewArrivalPagerAdapter pagerAdapter;
    public ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private TextView txtTitleBarText;
    private SearchView ImgSearchArrivalId;
    private ImageButton title_bar_btn_back;
    ArrayList<ModelArrival> list;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_arrivals_activity);
        setupActionBar();
        initUI();
        // onResume also runs right after onCreate on first start, so two unfiltered loads are
        // started then.
        loadData("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData("");
    }

    private void setupActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar_view_arrivals));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setCustomView(R.layout.layout_view_arrival_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The search view and back button live inside the custom view, so setCustomView must run
        // before these lookups.
        ImgSearchArrivalId = getSupportActionBar().getCustomView().findViewById(R.id.search_arrival_id);
        title_bar_btn_back = getSupportActionBar().getCustomView().findViewById(R.id.title_bar_btn_back);
        title_bar_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent (ViewArrivalsActivity.this,MenuActivity.class);
                startActivity(myintent);
                finish();
            }
        });
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        ImgSearchArrivalId.setSelected(false);
        ImgSearchArrivalId.setMaxWidth(android.R.attr.width);
        ImgSearchArrivalId.setIconified(true);
        // Caps-characters input makes the soft keyboard type arrival ids in upper case.
        ImgSearchArrivalId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        ImgSearchArrivalId.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView go on with its default submit handling after
                // the filtered load starts.
                loadData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does not filter; only clearing the text to empty reloads the full list,
                // and a filter applies only on submit.
                if (TextUtils.isEmpty(newText)) {
                    loadData("");
                }
                return false;
            }
        });
        ImgSearchArrivalId.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                loadData("");
                // Returning false keeps the default close behaviour, which clears the text and
                // iconifies the view.
                return false;
            }
        });
        // Takes the searchable configuration declared for this activity's component.
        ImgSearchArrivalId.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

    }
    public void initUI() {
        pager = findViewById(R.id.layout_view_arrival_pager);
        pageIndicator = findViewById(R.id.layout_view_arrival_page_indicator);
    }
    private void loadData(String query) {
        // A new task is needed per call because an AsyncTask instance can execute only once.
        LoadDataTask task = new LoadDataTask();

        // The thread pool executor lets several loads run at once, so whichever finishes last sets
        // the pager's contents.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }
    private ArrayList<ModelArrival> getAdapterData(String query) {
        // The query is passed on as given, including the empty string used for the unfiltered
        // loads.
        return DatabaseUtils.getArrivalsList(this, query);
    }
    private void setAdapter(ArrayList<ModelArrival> list) {
        pagerAdapter = new ViewArrivalPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        // Each load returns the pager to the first page, even if the user had swiped further.
        pager.setCurrentItem(0);
    }
    private class LoadDataTask extends AsyncTask<String, Void, ArrayList<ModelArrival> > {

        /**
         * Each task owns its own dialog, so overlapping loads each show and dismiss their own.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ViewArrivalsActivity.this);
            // Not cancelable, so the user cannot dismiss it and interact while the query runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading data...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<ModelArrival>  arrivals) {
            super.onPostExecute(arrivals);
            // Runs on the main thread, which is why the pager can be updated here.
            setAdapter(arrivals);
            if(progressDialog!=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected ArrayList<ModelArrival>  doInBackground(String... queries) {
            // loadData always passes exactly one query, so index 0 is the only element.
            return getAdapterData(queries[0]);
        }
    }

}

/*
 * Fills a list with one row per state from report models; each row shows the state code and name
 * and six figures (arrival quantity, arrival count and bags arrived), each split into success and
 * pending. Besides binding rows, the adapter holds the activity's state layout, district layout
 * and district ListView, and it switches between them when a state label is tapped. That tap
 * queries DatabaseUtils by state code and sets a new WHReportMasterListAdapter1 over the result on
 * the district ListView.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelWHReportMasterData;

import java.util.ArrayList;

/**
 * State-level report list. Tapping a state code hides stateLayout, loads that state's rows into
 * districtListView and shows districtLayout.
 */
public class WHReportMasterListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, which is kept by reference; counts,
     * items and the click handler all read from it.
     */
    ArrayList<ModelWHReportMasterData> listDataModelArrayList = new ArrayList<>();
    LayoutInflater layoutInflater = null;
    /**
     * Scratch holder reassigned on each getView call; it carries nothing from one bind to the
     * next.
     */
    WHReportMasterListAdapter.ViewHolder viewHolder = null;
    Activity activity;
    /**
     * These views are passed in by the activity; the adapter only changes their visibility.
     */
    LinearLayout stateLayout, districtLayout;
    ListView districtListView;
    /**
     * Replaced with a new instance on every state tap.
     */
    WHReportMasterListAdapter1 listAdapter1;

    public WHReportMasterListAdapter(Activity activityParam, ArrayList<ModelWHReportMasterData> listDataModelArrayListParam,
                                    LinearLayout stateLayoutParam,
                                    LinearLayout districtLayoutParam,
                                    ListView districtListViewParam) {
        activity = activityParam;
        stateLayout = stateLayoutParam;
        districtLayout = districtLayoutParam;
        districtListView = districtListViewParam;
        listDataModelArrayList = listDataModelArrayListParam;
        // The inflater is fetched from the activity once and reused for every new row.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return listDataModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return listDataModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    private static class ViewHolder {
        /**
         * One TextView per column of layout_wh_report_list_item, with Success and Pending holding
         * the two sets of arrival figures.
         */
        private TextView SateCode, TotalArrivalQuantitySuccess, TotalArrivalCountSuccess, NoOfBagsArrivedSuccess,
                TotalArrivalQuantityPending, TotalArrivalCountPending, NoOfBagsArrivedPending;
    }

    @Override
    public View getView(final int pos, View inflatedView, ViewGroup parent) {
        if (inflatedView == null) {
            viewHolder = new WHReportMasterListAdapter.ViewHolder();
            inflatedView = layoutInflater.inflate(R.layout.layout_wh_report_list_item, null);

            viewHolder.SateCode = inflatedView.findViewById(R.id.layout_create_table1_state_code);
            viewHolder.TotalArrivalQuantitySuccess = inflatedView.findViewById(R.id.layout_create_table1_toatal_arrival_quantity);
            viewHolder.TotalArrivalCountSuccess = inflatedView.findViewById(R.id.layout_create_table1_toatal_arrival_count);
            viewHolder.NoOfBagsArrivedSuccess = inflatedView.findViewById(R.id.layout_create_table1_toatal_arrival_no_of_bags);
            viewHolder.TotalArrivalQuantityPending = inflatedView.findViewById(R.id.layout_create_table1_toatal_arrival_pen);
            viewHolder.TotalArrivalCountPending = inflatedView.findViewById(R.id.layout_create_table1_toatal_arrival_count_pen);
            viewHolder.NoOfBagsArrivedPending = inflatedView.findViewById(R.id.layout_create_table1_toatal_arrival_no_of_bags_pen);


            // The holder is kept on the row, so a recycled row reuses its views without new
            // lookups.
            inflatedView.setTag(viewHolder);
        } else {
            viewHolder = (WHReportMasterListAdapter.ViewHolder) inflatedView.getTag();
        }

        // Tapping a state swaps to the district-level list for that state
        viewHolder.SateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state list is hidden before the district query runs and the district layout
                // is shown after the new adapter is set, so both layouts must be non-null.
                stateLayout.setVisibility(View.GONE );
                // pos is final, so the click uses the state code of the row bound in this call;
                // the query gets the application context.
                ArrayList<ModelWHReportMasterData> listModelData = DatabaseUtils.getDataForStateAgencyCode (activity.getApplicationContext(),
                        listDataModelArrayList.get(pos).getStateCode());
                // A fresh district adapter over the returned list replaces any adapter set by an
                // earlier tap.
                listAdapter1 = new WHReportMasterListAdapter1(activity, listModelData);
                districtListView.setAdapter(listAdapter1);
                districtLayout.setVisibility(View.VISIBLE);
                listAdapter1.notifyDataSetChanged();
            }
        });
        // The label joins code and name with a hyphen; e.g. code S1 and name North give
        // "S1-North".
        viewHolder.SateCode.setText(listDataModelArrayList.get(pos).getStateCode() + "-" + listDataModelArrayList.get(pos).getStateName());
        // Each figure is turned into text with String.valueOf, because an int passed straight to
        // setText would be treated as a string resource id.
        viewHolder.TotalArrivalQuantitySuccess.setText(String.valueOf(listDataModelArrayList.get(pos).getTotalArrivalQuantitySuccess()));
        viewHolder.TotalArrivalCountSuccess.setText(String.valueOf(listDataModelArrayList.get(pos).getTotalArrivalCountSuccess()));
        viewHolder.NoOfBagsArrivedSuccess.setText(String.valueOf(listDataModelArrayList.get(pos).getNoOfBagsArrivedSuccess()));
        viewHolder.TotalArrivalQuantityPending.setText(String.valueOf(listDataModelArrayList.get(pos).getTotalArrivalQuantityPending()));
        viewHolder.TotalArrivalCountPending.setText(String.valueOf(listDataModelArrayList.get(pos).getTotalArrivalCountPending()));
        viewHolder.NoOfBagsArrivedPending.setText(String.valueOf(listDataModelArrayList.get(pos).getNoOfBagsArrivedPending()));

        return inflatedView;
    }
}

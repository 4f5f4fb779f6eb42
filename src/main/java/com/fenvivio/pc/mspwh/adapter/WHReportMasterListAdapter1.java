/*
 * Shows district-level rows of the same report model, each with a district code and name plus six
 * arrival figures split into success and pending. WHReportMasterListAdapter creates it with the
 * rows DatabaseUtils returns for a tapped state code and sets it on the district ListView. getView
 * inflates layout_wh_report_list_item1, keeps the looked-up views in a ViewHolder stored as the
 * row's tag, and fills them from the model at the row's position.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.models.ModelWHReportMasterData;

import java.util.ArrayList;

public class WHReportMasterListAdapter1 extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, which is kept by reference and not
     * copied.
     */
    ArrayList<ModelWHReportMasterData> listDataModelArrayList = new ArrayList<>();
    LayoutInflater layoutInflater = null;
    /**
     * Reassigned on each getView call; it carries nothing from one bind to the next.
     */
    ViewHolder viewHolder = null;
    Activity activity;

    public WHReportMasterListAdapter1(Activity activityParam, ArrayList<ModelWHReportMasterData> listDataModelArrayListParam) {
        activity = activityParam;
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
        private TextView DistrictCode, TotalArrivalQuantitySuccess, TotalArrivalCountSuccess, NoOfBagsArrivedSuccess,
                TotalArrivalQuantityPending, TotalArrivalCountPending, NoOfBagsArrivedPending,
                TotalDispatchQuantitySuccess,TotalDispatchCountSuccess,NoOfBagsDispatchedSuccess,
                TotalDispatchQuantityPending,TotalDispatchCountPending,NoOfBagsDispatchedPending;
    }

    @Override
    public View getView(final int pos, View inflatedView, ViewGroup parent) {
        if (inflatedView == null) {
            viewHolder = new ViewHolder();
            inflatedView = layoutInflater.inflate(R.layout.layout_wh_report_list_item1, null);

            viewHolder.DistrictCode = inflatedView.findViewById(R.id.layout_create_table3_district_code);
            // The figure views use the same table1 ids as the state row, so
            // layout_wh_report_list_item1 must define these ids as well as
            // layout_create_table3_district_code.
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
            viewHolder = (ViewHolder) inflatedView.getTag();
        }

        // The label joins district code and name with a hyphen; e.g. D4 and East give "D4-East".
        viewHolder.DistrictCode.setText(listDataModelArrayList.get(pos).getDistrictCode()+"-"+listDataModelArrayList.get(pos).getDistrictName());
        // Each figure is passed through String.valueOf, so setText gets text rather than a number
        // it could read as a resource id.
        viewHolder.TotalArrivalQuantitySuccess.setText(String.valueOf(listDataModelArrayList.get(pos).getTotalArrivalQuantitySuccess()));
        viewHolder.TotalArrivalCountSuccess.setText(String.valueOf(listDataModelArrayList.get(pos).getTotalArrivalCountSuccess()));
        viewHolder.NoOfBagsArrivedSuccess.setText(String.valueOf(listDataModelArrayList.get(pos).getNoOfBagsArrivedSuccess()));
        viewHolder.TotalArrivalQuantityPending.setText(String.valueOf(listDataModelArrayList.get(pos).getTotalArrivalQuantityPending()));
        viewHolder.TotalArrivalCountPending.setText(String.valueOf(listDataModelArrayList.get(pos).getTotalArrivalCountPending()));
        viewHolder.NoOfBagsArrivedPending.setText(String.valueOf(listDataModelArrayList.get(pos).getNoOfBagsArrivedPending()));


        return inflatedView;
    }
}

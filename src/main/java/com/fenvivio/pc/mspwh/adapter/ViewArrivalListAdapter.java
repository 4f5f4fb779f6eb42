package com.fenvivio.pc.mspwh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.models.ModelArrival;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists arrivals with arrival id, arrival date, vehicle, commodity, net quantity, bags and status.
 * The status is coloured as confirmed once the arrival is synced, as pending before. Quantities
 * and bag counts still at their "never set" value (-1) show empty.
 */
public class ViewArrivalListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ModelArrival> arrivalItems;

	public ViewArrivalListAdapter(Context context, ArrayList<ModelArrival> items) {
		mContext = context;
		arrivalItems = items != null ? items : new ArrayList<ModelArrival>();
	}

	@Override
	public int getCount() {
		return arrivalItems.size();
	}

	@Override
	public ModelArrival getItem(int position) {
		return arrivalItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		ModelArrival item = getItem(position);
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_view_arrival_list_item, null);
			holder.txtArrivalId = view.findViewById(R.id.layout_view_arrival_list_item_txt_arrival_id);
			holder.txtDate = view.findViewById(R.id.layout_view_arrival_list_item_txt_date);
			holder.txtVehicleNo = view.findViewById(R.id.layout_view_arrival_list_item_txt_vehicle_no);
			holder.txtCommodity = view.findViewById(R.id.layout_view_arrival_list_item_txt_commodity);
			holder.txtQty = view.findViewById(R.id.layout_view_arrival_list_item_txt_qty);
			holder.txtBags = view.findViewById(R.id.layout_view_arrival_list_item_txt_bags);
			holder.txtStatus = view.findViewById(R.id.layout_view_arrival_list_item_txt_status);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.txtArrivalId.setText(item.getAID());
		holder.txtDate.setText(item.getArrivalDate());
		holder.txtVehicleNo.setText(item.getVehicleNo());
		holder.txtCommodity.setText(item.getCommodity());
		holder.txtQty.setText(item.getNetQty() < 0 ? "" : new DecimalFormat("0.###").format(item.getNetQty()));
		// "" + keeps setText on the text overload; an int alone would be read as a resource id.
		holder.txtBags.setText(item.getNoOfBags() < 0 ? "" : "" + item.getNoOfBags());
		holder.txtStatus.setText(item.getStatus() == null ? "" : item.getStatus());
		// Set in both branches because a recycled row may carry the other colour.
		if (item.isSynced())
			holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorConfirmedItem));
		else
			holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorPendingItem));
		if (position % 2 == 0)
			view.setBackgroundResource(R.drawable.grad_list_even_item_bg);
		else
			view.setBackgroundResource(R.drawable.grad_list_odd_item_bg);
		return view;
	}

	private class ViewHolder {
		public TextView txtArrivalId, txtDate, txtVehicleNo, txtCommodity, txtQty, txtBags, txtStatus;
	}
}

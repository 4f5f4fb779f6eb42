/*
 * Lists receipts as rows of dispatch id, vehicle number, dispatch quantity, source code and
 * status, reusing rows through a view holder in the view's tag. A database check on each bind
 * settles the status shown. If ArrivalDetails has a row whose dispatch_id equals the receipt's
 * DID, the status is CONFIRMED; otherwise it is PENDING, and each state has its own colour.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.DatabaseOpenHelper;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;

import java.util.ArrayList;

public class ReceiptListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ModelReceiptDetail> receiptListItems;

	public ReceiptListAdapter(Context context, ArrayList<ModelReceiptDetail> items) {
		mContext = context;
		receiptListItems = items;
	}

	@Override
	public int getCount() {
		return receiptListItems.size();
	}

	@Override
	public ModelReceiptDetail getItem(int position) {
		return receiptListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		ModelReceiptDetail item = receiptListItems.get(position);
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
			view = mLayoutInflater.inflate(R.layout.layout_receipt_list_items, null);
			holder.txtDispatchId = view.findViewById(R.id.layout_receipt_list_tem_txt_dispatched_id);
			holder.txtDispatchId.setTag(position);
			holder.txtVehicleNum = view.findViewById(R.id.layout_receipt_list_tem_txt_vehicle_num);
			holder.txtDispatchQty = view.findViewById(R.id.layout_receipt_list_tem_txt_dispatch_qty);
			holder.txtSociety = view.findViewById(R.id.layout_receipt_list_tem_txt_soc);
			holder.txtStatus = view.findViewById(R.id.layout_receipt_list_tem_txt_status);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.txtDispatchId.setText(item.getDID());
		// Concatenating with an empty string turns the vehicle number into text before setText.
		holder.txtVehicleNum.setText("" + item.getVehicle_No());
		holder.txtDispatchQty.setText(item.getQTY());
		// Both pending states, matched in any case, read PENDING; any other status is shown as
		// stored until the check below.
		if (item.getStatus().equalsIgnoreCase("PendingAcceted"))
		{
			holder.txtStatus.setText("PENDING");
		}
		else if (item.getStatus().equalsIgnoreCase("PendingRejected"))
		{
			holder.txtStatus.setText("PENDING");
		}
		else
		{
			holder.txtStatus.setText(item.getStatus());
		}
		holder.txtSociety.setText(item.getSourceCode());
		// Even positions get the even background drawable and odd ones the odd drawable.
		if (position % 2 == 0)
			view.setBackgroundResource(R.drawable.grad_list_even_item_bg);
		else
			view.setBackgroundResource(R.drawable.grad_list_odd_item_bg);

		// This runs a lookup for every row bound, including while scrolling, and its result
		// replaces the status text set above.
		if (DatabaseUtils.isExists(DatabaseOpenHelper.getInstance(mContext),"ArrivalDetails","dispatch_id",getItem(position).getDID()))
		{
			holder.txtStatus.setText("CONFIRMED");
			// Both branches set the colour because a recycled row would otherwise keep the
			// previous row's colour.
			holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorConfirmedItem));
		}
		else
		{
			holder.txtStatus.setText("PENDING");
			holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorPendingItem));
		}



		return view;
	}

	private class ViewHolder {
		public TextView txtVehicleNum, txtDispatchId, txtDispatchQty,txtmddt,txtStatus,txtSociety;
	}

}

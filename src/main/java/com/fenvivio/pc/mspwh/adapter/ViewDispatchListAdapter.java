/*
 * Feeds dispatch records into a ListView. getView reuses a recycled row through the holder kept on
 * its tag, fills six text views from the record, and turns the market code into a society name
 * through getSociety. getSociety asks the database on every bind, so scrolling back to a row
 * repeats the lookup. Any failure there is logged and the raw code is shown, so one bad record
 * does not stop the list from drawing.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelRODispatch;

import java.util.ArrayList;

/**
 * Lists dispatch records under the columns of ViewDispatchActivity's header: RO id, vehicle no,
 * commodity, RO quantity, market/society and status. The values are the ones DispatchEntryActivity
 * shows for the same labels (DID, QUANTITY, the society of MARKET_CODE).
 */
public class ViewDispatchListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ModelRODispatch> dispatchItems;

	public ViewDispatchListAdapter(Context context, ArrayList<ModelRODispatch> items) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0; a given list is kept, not
		// copied.
		dispatchItems = items != null ? items : new ArrayList<ModelRODispatch>();
	}

	@Override
	public int getCount() {
		return dispatchItems.size();
	}

	@Override
	public ModelRODispatch getItem(int position) {
		return dispatchItems.get(position);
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
		// Fetched before the recycle check; a position outside the list throws here.
		ModelRODispatch item = getItem(position);
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_view_dispatch_list_item, null);
			holder.txtROId = view.findViewById(R.id.layout_view_dispatch_list_item_txt_ro_id);
			holder.txtVehNo = view.findViewById(R.id.layout_view_dispatch_list_item_txt_veh_no);
			holder.txtCommodity = view.findViewById(R.id.layout_view_dispatch_list_item_txt_commodity);
			holder.txtROQty = view.findViewById(R.id.layout_view_dispatch_list_item_txt_ro_qty);
			holder.txtSociety = view.findViewById(R.id.layout_view_dispatch_list_item_txt_society);
			holder.txtStatus = view.findViewById(R.id.layout_view_dispatch_list_item_txt_status);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.txtROId.setText(item.getDID());
		holder.txtVehNo.setText(item.getVEHICLE_NO());
		holder.txtCommodity.setText(item.getCommodity());
		holder.txtROQty.setText(item.getQUANTITY());
		// Runs a database lookup on each bind, including when a row scrolls back into view.
		holder.txtSociety.setText(getSociety(item.getMARKET_CODE()));
		holder.txtStatus.setText(item.getSTATUS());
		if (position % 2 == 0)
			view.setBackgroundResource(R.drawable.grad_list_even_item_bg);
		else
			view.setBackgroundResource(R.drawable.grad_list_odd_item_bg);
		return view;
	}

	/**
	 * The society of the market code from the mill master, or the code itself when the master
	 * has no such mill (or cannot be read).
	 */
	private String getSociety(String marketCode) {
		// A null or empty code shows an empty cell without touching the database.
		if (TextUtils.isEmpty(marketCode)) {
			return "";
		}
		// Any exception from the lookup is caught and logged, and the method falls through to
		// showing the code; for example a code "M12" with no society in the master shows as "M12".
		try {
			String society = DatabaseUtils.getSocietyByMarketCode(mContext, marketCode);
			if (!TextUtils.isEmpty(society)) {
				return society;
			}
		} catch (Exception e) {
			Logger.log("society lookup failed for " + marketCode + ": " + e.getMessage());
		}
		// Reached when the lookup returned null or empty, or threw.
		return marketCode;
	}

	private class ViewHolder {
		public TextView txtROId, txtVehNo, txtCommodity, txtROQty, txtSociety, txtStatus;
	}
}

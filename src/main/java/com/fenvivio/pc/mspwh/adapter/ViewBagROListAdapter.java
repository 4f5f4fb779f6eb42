/*
 * Turns a list of bag RO records into ListView rows. A row view is inflated only when the list has
 * none to recycle, and its text view is found once and kept in a holder on the view's tag; later
 * binds reuse that holder and only reset the text and background.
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
import com.fenvivio.pc.mspwh.models.ModelBagRO;

import java.util.ArrayList;

/**
 * Lists bag RO records, one text per row. ModelBagRO has no fields the code reads, so the row
 * shows the record's own text (its toString).
 */
public class ViewBagROListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ModelBagRO> bagROItems;

	public ViewBagROListAdapter(Context context, ArrayList<ModelBagRO> items) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0 and getItem needs no null check;
		// a given list is kept, not copied.
		bagROItems = items != null ? items : new ArrayList<ModelBagRO>();
	}

	@Override
	public int getCount() {
		return bagROItems.size();
	}

	@Override
	public ModelBagRO getItem(int position) {
		return bagROItems.get(position);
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
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_view_bag_ro_list_item, null);
			holder.txtDetails = view.findViewById(R.id.layout_view_bag_ro_list_item_txt_details);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// String.valueOf prints a null record as the text "null" instead of throwing.
		holder.txtDetails.setText(String.valueOf(getItem(position)));
		// Both branches set a background because a recycled view still carries the one from its
		// last position.
		if (position % 2 == 0)
			view.setBackgroundResource(R.drawable.grad_list_even_item_bg);
		else
			view.setBackgroundResource(R.drawable.grad_list_odd_item_bg);
		return view;
	}

	private class ViewHolder {
		public TextView txtDetails;
	}
}

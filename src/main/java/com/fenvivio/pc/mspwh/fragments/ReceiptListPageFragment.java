/*
 * Lists receipt details from the arguments' "data" list. Tapping one opens ReceiptDetails with the
 * selected item under "_orderDetails", then finishes the host activity.
 */
package com.fenvivio.pc.mspwh.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.activities.ReceiptDetails;
import com.fenvivio.pc.mspwh.adapter.ReceiptListAdapter;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;

import java.util.ArrayList;

public class ReceiptListPageFragment extends Fragment {
	protected static final String Activity = null;
	private ArrayList<ModelReceiptDetail> OrderList;
	private ListView listView;
	private ReceiptListAdapter adapter;
	
	public ReceiptListPageFragment newInstance(ArrayList<ModelReceiptDetail> list){
		ReceiptListPageFragment mFragment = new ReceiptListPageFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", list);
		mFragment.setArguments(args);
		return mFragment;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast is unchecked, so the list must have been stored by newInstance under "data".
		OrderList = (ArrayList<ModelReceiptDetail>) getArguments().get("data");
		View view =  LayoutInflater.from(getActivity()).inflate(R.layout.layout_receipt_list_pages_list, null);
		listView = view.findViewById(R.id.layout_receipt_pages_list);
		adapter = new ReceiptListAdapter(getActivity(), OrderList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				ModelReceiptDetail selectedItem = OrderList.get(position);
				Intent intent = new Intent(getActivity(), ReceiptDetails.class);
				// Both branches set mode to mode_view, so a SAVED receipt opens just like any
				// other. The status must not be null for this check to run.
				if (selectedItem.getStatus().equalsIgnoreCase("SAVED")) {
					intent.putExtra("mode", "mode_view");
				} else {//Intent to view activity
					intent.putExtra("mode", "mode_view");
				}
				intent.putExtra("_orderDetails", selectedItem);
				getActivity().startActivity(intent);
				// Finishing the host takes it off the back stack, so Back from ReceiptDetails
				// skips this list.
				getActivity().finish();
			}
		});
		
		return view;
	}
}

/*
 * Lists bag RO entries from the arguments' "data" list in the warehouse list layout. Tapping one
 * passes that entry to BagRODetails under "BAG_RO_DETAILS" and finishes the host, so Back does not
 * return to this list.
 */
package com.fenvivio.pc.mspwh.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.activities.BagRODetails;
import com.fenvivio.pc.mspwh.adapter.ViewBagROListAdapter;
import com.fenvivio.pc.mspwh.models.ModelBagRO;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ViewBagROListPageFragment extends Fragment {

	private ArrayList<ModelBagRO> ROList;
	private ListView listView;
	private ViewBagROListAdapter adapter;

	/**
	 * The receiver is not used here; this only builds a new fragment whose arguments hold the
	 * list.
	 */
	public ViewBagROListPageFragment newInstance(ArrayList<ModelBagRO> list){
		ViewBagROListPageFragment mFragment = new ViewBagROListPageFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", list);
		mFragment.setArguments(args);
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The list is read from the Bundle key that newInstance wrote, and its positions match the
		// adapter rows.
		ROList = (ArrayList<ModelBagRO>) getArguments().get("data");
		View view =  LayoutInflater.from(getActivity()).inflate(R.layout.layout_warehouse_list, null);
		listView = view.findViewById(R.id.layout_warehouse_listview);
		adapter = new ViewBagROListAdapter(getActivity(), ROList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
				ModelBagRO selectedItems = ROList.get(pos);
				Intent intent = new Intent(getActivity(), BagRODetails.class);
				// ModelBagRO must be Serializable or Parcelable for this putExtra call to compile.
				intent.putExtra("BAG_RO_DETAILS", selectedItems);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		});
		
		return view;
	}
}

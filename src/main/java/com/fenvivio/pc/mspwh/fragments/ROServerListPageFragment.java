/*
 * A read-only page that lists ModelDO entries from the arguments' "data" list. It sets no click
 * listener, so taps do nothing.
 */
package com.fenvivio.pc.mspwh.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.ROServerListAdapter;
import com.fenvivio.pc.mspwh.models.ModelDO;

import java.util.ArrayList;

public class ROServerListPageFragment extends Fragment {
	
	private ArrayList<ModelDO> ROList;
	private ListView listView;
	private ROServerListAdapter adapter;
	
	/**
	 * Can be called on any instance. The list travels in the new fragment's arguments, so it is
	 * there again when the fragment is recreated.
	 */
	public ROServerListPageFragment newInstance(ArrayList<ModelDO> list){
		ROServerListPageFragment mFragment = new ROServerListPageFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", list);
		mFragment.setArguments(args);
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ROList = (ArrayList<ModelDO>) getArguments().get("data");
		View view =  LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_ro_pages_list, null);
		// This id is looked up inside layout_view_ro_pages_list, so that layout must contain a
		// ListView with this id.
		listView = view.findViewById(R.id.layout_gate_entry_pages_list_lot_list);
		adapter = new ROServerListAdapter(getActivity(), ROList);
		listView.setAdapter(adapter);
		
		return view;
	}
}

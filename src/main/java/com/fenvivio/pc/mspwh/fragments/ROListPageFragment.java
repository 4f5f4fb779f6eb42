/*
 * Lists request orders from the arguments' "data" list. A tap shows a warning dialog only when
 * that entry's status is ACKNOWLEDGED; a tap on any other entry does nothing.
 */
package com.fenvivio.pc.mspwh.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.ROListAdapter;
import com.fenvivio.pc.mspwh.models.ModelRO;
import com.fenvivio.pc.mspwh.utils.DialogUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ROListPageFragment extends Fragment {

	private ArrayList<ModelRO> ROList;
	private ListView listView;
	private ROListAdapter adapter;
	
	public ROListPageFragment newInstance(ArrayList<ModelRO> list){
		ROListPageFragment mFragment = new ROListPageFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", list);
		mFragment.setArguments(args);
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ROList = (ArrayList<ModelRO>) getArguments().get("data");
		View view =  LayoutInflater.from(getActivity()).inflate(R.layout.layout_gate_entry_pages_list, null);
		listView = view.findViewById(R.id.layout_gate_entry_pages_list_lot_list);
		adapter = new ROListAdapter(getActivity(), ROList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
				 	// The adapter was built from ROList, so the position indexes the tapped order
				 	// directly.
				 	ModelRO selectedItems = ROList.get(pos);

					// The status is trimmed and compared without regard to case, so " acknowledged
					// " matches. Any other status leaves the tap with no effect.
					if(selectedItems.getStatus().trim().equalsIgnoreCase("ACKNOWLEDGED"))
					{
						DialogUtils.getSimpleDialog(getActivity(),"RO not yet generated against this request").show();
					}
			}
		});
		
		return view;
	}
}

/*
 * Lists dispatch records from the arguments' "data" list and opens DispatchEntryActivity for the
 * tapped record, choosing the mode from its status. SAVED records open in mode_edit and records
 * with any other non-empty status open in mode_view. Records with no status open without a mode
 * and without "_dispatchDetails". Every launch carries the record under "obj" and expects a
 * result.
 */
package com.fenvivio.pc.mspwh.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.activities.DispatchEntryActivity;
import com.fenvivio.pc.mspwh.adapter.ViewDispatchListAdapter;
import com.fenvivio.pc.mspwh.models.ModelRODispatch;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.util.ArrayList;

public class ViewDispatchPageFragment extends Fragment {
	
		private ArrayList<ModelRODispatch> viewDispatchList;
		private ListView listView;
		private ViewDispatchListAdapter adapter;
		
		public ViewDispatchPageFragment newInstance(ArrayList<ModelRODispatch> list){
			ViewDispatchPageFragment mFragment = new ViewDispatchPageFragment();
			Bundle args = new Bundle();
			args.putSerializable("data", list);
			mFragment.setArguments(args);
			return mFragment;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			viewDispatchList = (ArrayList<ModelRODispatch>) getArguments().get("data");
			View view =  LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_dispatch_list, null);
			listView = view.findViewById(R.id.layout_view_dispatch_list_view);
			adapter = new ViewDispatchListAdapter(getActivity(), viewDispatchList);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					ModelRODispatch selectedItem = viewDispatchList.get(position);
					Intent intent;

					// TextUtils.isEmpty treats null and "" alike, so both go to the else branch
					// and equalsIgnoreCase is never called on null.
					if(!TextUtils.isEmpty(selectedItem.getSTATUS())){
						// The match ignores case, so "saved" also gives mode_edit; any other text
						// gives mode_view.
						if (selectedItem.getSTATUS().equalsIgnoreCase("SAVED")) {//Intent to edit Activity
							intent = new Intent(getActivity(), DispatchEntryActivity.class);
							intent.putExtra("mode", "mode_edit");
							intent.putExtra("_dispatchDetails", selectedItem);
						} else {//Intent to view activity
							intent =new Intent(getActivity(), DispatchEntryActivity.class);
							intent.putExtra("mode", "mode_view");
							intent.putExtra("_dispatchDetails", selectedItem);
						}
					}else{
						// No mode or _dispatchDetails extra is set here, so DispatchEntryActivity
						// gets only "obj".
						intent=new Intent(getActivity(), DispatchEntryActivity.class);
					}
					// Added on every path, so the record is always under "obj" whatever the mode.
					intent.putExtra("obj",selectedItem);
					// Started through the activity, so the result reaches the host activity's
					// onActivityResult with request code DISPATCH_ACTIVITY_REQ, not this fragment.
					getActivity().startActivityForResult(intent, Constants.RequestCode.DISPATCH_ACTIVITY_REQ);
				}
			});
			
			return view;
		}
}

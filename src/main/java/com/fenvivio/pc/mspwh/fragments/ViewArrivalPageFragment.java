/*
 * Shows one page of arrivals as a list and opens the arrival that is tapped. newInstance packs the
 * page's list into the fragment arguments under "data", and onCreateView reads it back, builds a
 * ViewArrivalListAdapter over it and installs a click listener. The listener passes the arrival
 * and a mode to CreateArrivalsAgainstDispatch. The fragment has to be created through newInstance,
 * because onCreateView expects those arguments to be present.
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
import com.fenvivio.pc.mspwh.activities.CreateArrivalsAgainstDispatch;
import com.fenvivio.pc.mspwh.adapter.ViewArrivalListAdapter;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.utils.Constants;

import java.util.ArrayList;

/**
 * One page of ViewArrivalsActivity. A tap opens the arrival in CreateArrivalsAgainstDispatch:
 * read-only once it is synced, for editing before. The list stays open, so coming back reloads it
 * (ViewArrivalsActivity.onResume).
 */
public class ViewArrivalPageFragment extends Fragment {
	private ArrayList<ModelArrival> arrivalList;
	private ListView listView;
	private ViewArrivalListAdapter adapter;

	/**
	 * The list goes into the arguments rather than a field, so it is kept when the pager destroys
	 * the fragment and recreates it, since arguments are saved with fragment state.
	 */
	public ViewArrivalPageFragment newInstance(ArrayList<ModelArrival> list){
		ViewArrivalPageFragment mFragment = new ViewArrivalPageFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", list);
		mFragment.setArguments(args);
		return mFragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// For a fragment not made through newInstance, getArguments() returns null and this line
		// throws; the unchecked cast relies on "data" holding an ArrayList of arrivals.
		arrivalList = (ArrayList<ModelArrival>) getArguments().get("data");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_arrival_pages_list, null);
		listView = view.findViewById(R.id.layout_view_arrival_pages_list);
		// A null list gives the adapter an empty list, so the page shows no rows instead of
		// failing.
		adapter = new ViewArrivalListAdapter(getActivity(), arrivalList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// No header views are added to this list, so the click position indexes the
				// adapter directly.
				ModelArrival selectedItem = adapter.getItem(position);
				Intent intent = new Intent(getActivity(), CreateArrivalsAgainstDispatch.class);
				// The mode follows the synced flag at tap time, so an arrival synced while the
				// page was open opens view-only on the next tap.
				if (selectedItem.isSynced()) {
					intent.putExtra(Constants.BundleKeys.KEY_MODE, Constants.BundleValues.MODE_VIEW_ONLY);
				} else {
					intent.putExtra(Constants.BundleKeys.KEY_MODE, Constants.BundleValues.MODE_EDIT);
				}
				intent.putExtra(Constants.BundleKeys.KEY_OBJECT, selectedItem);
				getActivity().startActivity(intent);
			}
		});

		return view;
	}
}

/*
 * Shows a grid of menu entries from the list in its arguments and turns each tap into an action.
 * newInstance stores the list under "data", onCreateView puts it into the grid adapter, and a tap
 * passes the entry at that position to processEventClick, which switches on the entry's serial
 * number. An action may open another screen, call the host MenuActivity, close the host, or clear
 * stored login settings and sockets before opening login.
 */
package com.fenvivio.pc.mspwh.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.activities.CreateArrivalsAgainstDispatch;
import com.fenvivio.pc.mspwh.activities.LoginActivity;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.RecieptListActivity;
import com.fenvivio.pc.mspwh.activities.SettingsActivity;
import com.fenvivio.pc.mspwh.activities.SupportActivity;
import com.fenvivio.pc.mspwh.activities.ViewArrivalsActivity;
import com.fenvivio.pc.mspwh.activities.WarehouseReportActivity;
import com.fenvivio.pc.mspwh.adapter.MenuListAdapter;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.models.ModelMenu;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;

import java.util.ArrayList;

public class MenuPageFragment extends Fragment {

	private ArrayList<ModelMenu> menuList;
	private GridView gridView;
	private MenuListAdapter adapter;
	private Context mContext;
	private AppPreferences preferences;
	private long mLastClickTime = 0;
	
	/**
	 * This is called on an existing instance, so mContext and preferences are set on that
	 * receiver; the fragment it returns gets only the list, under "data" in its arguments.
	 */
	public MenuPageFragment newInstance(Context mContext,ArrayList<ModelMenu> list){
		this.mContext = mContext;
		preferences=new AppPreferences(mContext);
		MenuPageFragment mFragment = new MenuPageFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", list);
		mFragment.setArguments(args);
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Needs the arguments built by newInstance, because the list is read back from the Bundle
		// key "data".
		menuList = (ArrayList<ModelMenu>) getArguments().get("data");
		View view =  LayoutInflater.from(getActivity()).inflate(R.layout.layout_menu_grid_list, null);
		
		gridView = view.findViewById(R.id.layout_menu_grid_list_grid_view);
		adapter = new MenuListAdapter(getActivity(), menuList);
		gridView.setColumnWidth(GridView.AUTO_FIT);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int selectedPosition, long id) {
				// The adapter was built from this same list, so the clicked position indexes the
				// tapped entry directly.
				processEventClick(menuList.get(selectedPosition));
			}
		});
		return view;
	}
	
	/**
	 * Builds preferences again from the current activity on every tap instead of using the field
	 * set in newInstance. A serial number that matches no case does nothing.
	 */
	private void processEventClick(ModelMenu itemCLickMenu) {
		Intent intent;
		preferences = new AppPreferences(getActivity());

		switch (itemCLickMenu.getSerialNumber()) {
			case Constants.MENU_ITEM_SERIAL_NUMBER.VIEW_RECEIPT:
				// Without a stored role, the receipt list stays closed and the user is told to
				// download master data, which is DOWNLOAD_MASTER.
				if(preferences.getUserRole()!=null){
					intent = new Intent(getActivity(), RecieptListActivity.class);
					startActivity(intent);
				}else{
					DialogUtils.getSimpleDialog(getActivity(), "User Role not found. Please download Master Data.").show();
				}
				break;
				
			// The host is cast, both here and for DOWNLOAD_TXN, so this fragment must sit inside a
			// MenuActivity; any other host throws ClassCastException.
			case Constants.MENU_ITEM_SERIAL_NUMBER.DOWNLOAD_MASTER:
				((MenuActivity) getActivity()).performMasterDownload();
				break;
				
			// Example: a tap at 50000 ms runs and stores 50000. A tap at 50600 is dropped and
			// leaves 50000 stored, so a tap at 51000 runs again.
			case Constants.MENU_ITEM_SERIAL_NUMBER.DOWNLOAD_TXN:
				// ignore repeated taps within one second
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
					mLastClickTime = SystemClock.elapsedRealtime();
				((MenuActivity) getActivity()).executeDownloadTrans();
					break;

			case Constants.MENU_ITEM_SERIAL_NUMBER.SETTINGS:
				intent = new Intent(getActivity(), SettingsActivity.class);
				intent.putExtra("_settingOrigin", "_OTHER");
				startActivity(intent);
				break;

			case Constants.MENU_ITEM_SERIAL_NUMBER.SUPPORT:
				intent = new Intent(getActivity(), SupportActivity.class);
				startActivity(intent);
				break;

			case Constants.MENU_ITEM_SERIAL_NUMBER.EXIT:
				getActivity().finish();
				break;

			case Constants.MENU_ITEM_SERIAL_NUMBER.LOG_OUT:
				// Clears the stored identity, configuration, warehouse and business server values,
				// sets the port to 0 and both done flags to false, then resets all three sockets.
				preferences.setInstanceID(null);
				preferences.setIsConfigDone(false);
				preferences.setNewDeviceID(null);
				preferences.setMobile(null);
				preferences.setState(null);
				preferences.setOwner(null);
				preferences.setWarehouseID(null);
				preferences.setBusinessServerIP(null);
				preferences.setBusinessServerPort(0);
				preferences.setIsRegistrationDone(false);
				NetworkUtils.resetPrimarySocket();
				NetworkUtils.resetSecondarySocket();
				NetworkUtils.resetBusinessSocket();
				// The host is finished after login starts, so Back does not return to this menu.
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
				break;

			case Constants.MENU_ITEM_SERIAL_NUMBER.CREATE_ARRIVALS:
				intent = new Intent(getActivity(),CreateArrivalsAgainstDispatch.class);
				intent.putExtra("mode", "mode_new");
				startActivity(intent);
				break;

			case Constants.MENU_ITEM_SERIAL_NUMBER.VIEW_ARRIVALS:
				intent = new Intent(getActivity(), ViewArrivalsActivity.class);
				startActivity(intent);
				break;

			case Constants.MENU_ITEM_SERIAL_NUMBER.WAREHOUSE_REPORT:
				intent = new Intent(getActivity(), WarehouseReportActivity.class);
				startActivity(intent);
				break;

		}												   
	}

}

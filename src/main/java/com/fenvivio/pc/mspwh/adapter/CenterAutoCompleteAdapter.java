/*
 * Suggests centers for an autocomplete field as "CODE-NAME" rows. The filter from getFilter
 * matches on a worker thread. It searches the list passed in or, when that list is null or empty,
 * runs a database lookup keyed by source and warehouse code, and hands both a model list and its
 * display strings to publishResults. That step replaces l_ModelLocation and displayLocations,
 * which getCount, getItem and getView then read through size. After a search with matches,
 * getSuggestionList and getItem line up by index, so a caller can map a picked row back to its
 * ModelPCMaster.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelPCMaster;

import java.util.ArrayList;

public class CenterAutoCompleteAdapter extends ArrayAdapter<String> implements
        Filterable
{
    /**
     * Row count given to the view. notifyDataSetChanged copies it from displayLocations, and a
     * search that matches nothing resets it to 0.
     */
    private int size=0;
    private Context mContext;
    /**
     * Points at the same list as displayLocations after each publish, and is used only to test
     * whether the search found anything.
     */
    private ArrayList<String> Actresults;
    /**
     * The "CODE-NAME" strings that getItem returns; null until the first search is published.
     */
    private ArrayList<String> displayLocations;
    /**
     * Models that getView renders. A publish with a null model list leaves the previous models
     * here, while displayLocations is still replaced.
     */
    private ArrayList<ModelPCMaster> l_ModelLocation;
    /**
     * List given to the constructor; when it is null or empty, searches go to the database
     * instead.
     */
    ArrayList<ModelPCMaster> mCenterList;
    /**
     * Passed to the database lookup with warehouseCode; only "MKT" or "ML", in any case, start
     * that lookup.
     */
    private String source="";
    private String warehouseCode="";
    public CenterAutoCompleteAdapter(Context applicationContext, ArrayList<ModelPCMaster> suggestionitemList, String source, String warehouseCode)
    {
        // The base adapter gets only the layout, not a list: counts and rows come from the
        // overrides and the filter.
        super(applicationContext,android.R.layout.simple_dropdown_item_1line);

        this.mContext =applicationContext;
        this.mCenterList=suggestionitemList;
        this.source=source;
        this.warehouseCode=warehouseCode;
    }



    @Override
    public int getCount() {
        // Stays 0 until a search with matches is published, so the dropdown starts empty.
        return size;
    }

    @Override
    public String getItem(int arg0) {
        String item="";
        // An index past the end is caught and logged, and the empty string is returned.
        try
        {
            if(displayLocations!=null)
            {
                item=displayLocations.get(arg0);
            }

        }catch(Exception e)
        {
            Logger.log(e);
        }
        return item;
    }


    @Override
    public View  getView(int position, View convertView, ViewGroup parent)
    {
        View view=null;
        try
        {
            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            // A new row is inflated on every call; convertView is not reused.
            View itemLayout = mLayoutInflater.inflate(android.R.layout.simple_dropdown_item_1line, null);
            //------------Load Particular Selected Locatio-----------------
            ModelPCMaster location =l_ModelLocation.get(position);
            TextView txtView  = itemLayout.findViewById(android.R.id.text1);
            // Same text as the display entry at this position, so the row shows what getItem
            // returns.
            txtView.setText(location.getCODE()+"-"+location.getNAME());
            // Positions 0, 2, 4 get the even selector and 1, 3, 5 the odd one.
            if (position % 2 == 0)
                itemLayout.setBackgroundResource(R.drawable.app_list_item_even_selector);
            else
                itemLayout.setBackgroundResource(R.drawable.app_list_item_odd_selector);
            return itemLayout;
        }
        catch(Exception e)
        {
            // Any failure above, such as l_ModelLocation still being null before the first search,
            // falls back to the base adapter's view.
            view= super.getView(position, convertView, parent);

        }
        return	view;
    }

    @Override
    public Filter getFilter()
    {
        Filter filter=null;
        synchronized(this)
        {
            filter = new Filter()
            {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results)
                 {
                    // Runs on the UI thread after performFiltering, and is the only place the
                    // lists the rows read are replaced (a failed search, with no values, replaces
                    // nothing). A non-empty result updates size through notifyDataSetChanged. An
                    // empty one sets size to 0 and invalidates the list.
                    try
                     {
                        Pair<ArrayList<ModelPCMaster>, ArrayList<String>> lists = (Pair<ArrayList<ModelPCMaster>, ArrayList<String>>) results.values;
                        // first is null when the constraint was empty or the database returned
                        // null.
                        if (lists.first != null)
                            l_ModelLocation = lists.first;
                        displayLocations = lists.second;
                        Actresults = displayLocations;
                        if (Actresults != null && Actresults.size() > 0)
                            notifyDataSetChanged();
                         else {
                            size = 0;
                            notifyDataSetInvalidated();
                        }
                    } catch (Exception e)
                     {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint)
                {
                    // Runs on the filter's worker thread, so it builds new lists and leaves the
                    // fields to publishResults. Matching is a case-insensitive substring test on
                    // the code only, so "ab" matches code "XAB1" but not a name that contains "ab".
                    FilterResults filterResults = new FilterResults();
                    ArrayList<ModelPCMaster> locations = null;
                    ArrayList<String> display;
                    synchronized (filterResults)
                    {
                        if (!TextUtils.isEmpty(constraint))
                        {
                            locations=new ArrayList<>();
                            // In-memory matching runs only when a list was supplied. Otherwise the
                            // source picks the lookup, and any source other than MKT or ML leaves
                            // locations empty, so the count is 0.
                            if ( mCenterList!=null && mCenterList.size()!=0) {
                                for (ModelPCMaster center : mCenterList) {
                                    if (center.getCODE().toUpperCase().contains(constraint.toString().toUpperCase())) {
                                        locations.add(center);
                                    }
                                }
                            }else
                            {
                                if(source.equalsIgnoreCase("MKT")) {
                                    // The result may be null, which the branch below turns into an
                                    // empty display list.
                                    locations = DatabaseUtils.getAllCenterMillList(mContext, constraint.toString(), warehouseCode, source);
                                }else if(source.equalsIgnoreCase("ML")){
                                    locations = DatabaseUtils.getAllCenterMillList(mContext, constraint.toString(), warehouseCode, source);

                                }
                            }
                            // Each display entry is "CODE-NAME", the same text getView shows, in
                            // the order of locations.
                            if (locations != null) {
                                if (locations.size() > 0) {
                                    int cSize = locations.size();
                                    display = new ArrayList<String>();
                                    ModelPCMaster mLocationItem;
                                    for (int index = 0; index < cSize; index++) {
                                        mLocationItem = locations.get(index);
                                        display.add(mLocationItem.getCODE() + "-" + mLocationItem.getNAME());
                                    }
                                    // Models and strings travel as one Pair so publishResults can
                                    // set both fields together on the UI thread.
                                    filterResults.values = Pair.create(locations, display);
                                    filterResults.count = display.size();
                                } else {
                                    display = new ArrayList<String>();
                                    filterResults.values = Pair.create(locations, display);
                                    filterResults.count = 0;
                                }
                            } else {
                                display = new ArrayList<String>();
                                filterResults.values = Pair.create(locations, display);
                                filterResults.count = 0;
                            }
                        } else {
                            display = new ArrayList<String>();
                            filterResults.values = Pair.create(locations, display);
                            filterResults.count = 0;
                        }
                    }
                    return filterResults;
                }
            };
        }
        return filter;
    }

    /**
     * Returns the field itself, so its contents follow the next published search.
     */
    public ArrayList<ModelPCMaster> getSuggestionList() {
        return l_ModelLocation;
    }
    @Override
    public void notifyDataSetChanged()
    {
        // With no display list yet, size and observers are left untouched.
        if(displayLocations!=null)
        {
            size=displayLocations.size();
            super.notifyDataSetChanged();
        }
    }

}

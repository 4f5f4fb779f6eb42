/*
 * Connects the arrival list to a view pager: the constructor hands the whole list to
 * ListPagerAdapter to be cut into slices, and each time the pager needs a page, getItem passes
 * that slice to newPage.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenvivio.pc.mspwh.fragments.ViewArrivalPageFragment;
import com.fenvivio.pc.mspwh.models.ModelArrival;

import java.util.ArrayList;

/** Arrivals in pages of 10 (ListPagerAdapter), each shown by a ViewArrivalPageFragment. */
public class ViewArrivalPagerAdapter extends ListPagerAdapter<ModelArrival>
{
    public ViewArrivalPagerAdapter (FragmentManager fm, ArrayList<ModelArrival> list)
    {
        super(fm, list);
    }

    @Override
    Fragment newPage(ArrayList<ModelArrival> page)
    {
        // newInstance is an instance method, so the fragment made by new here is used only to call
        // it; the fragment it returns, holding the slice in its arguments, is the page shown.
        return new ViewArrivalPageFragment().newInstance(page);
    }
}

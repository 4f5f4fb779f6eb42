/*
 * Connects the dispatch list to a view pager: the whole list goes to ListPagerAdapter, which cuts
 * it into slices, and newPage wraps the slice the pager asks for in a new fragment.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenvivio.pc.mspwh.fragments.ViewDispatchPageFragment;
import com.fenvivio.pc.mspwh.models.ModelRODispatch;

import java.util.ArrayList;

/** Dispatch records in pages of 10 (ListPagerAdapter), each shown by a ViewDispatchPageFragment. */
public class ViewDispatchPagerAdapter extends ListPagerAdapter<ModelRODispatch>
{
    public ViewDispatchPagerAdapter (FragmentManager fm, ArrayList<ModelRODispatch> list)
    {
        super(fm, list);
    }

    @Override
    Fragment newPage(ArrayList<ModelRODispatch> page)
    {
        // The fragment made by new is used only to call newInstance; the one it returns, carrying
        // the slice, is the page.
        return new ViewDispatchPageFragment().newInstance(page);
    }
}

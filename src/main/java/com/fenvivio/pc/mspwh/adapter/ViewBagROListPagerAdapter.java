package com.fenvivio.pc.mspwh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenvivio.pc.mspwh.fragments.ViewBagROListPageFragment;
import com.fenvivio.pc.mspwh.models.ModelBagRO;

import java.util.ArrayList;

/**
 * Bag RO records in pages of 10 (ListPagerAdapter), each shown by a ViewBagROListPageFragment.
 * ViewBagRO passes its list, which starts empty and which nothing fills, so it gives 0 pages.
 */
public class ViewBagROListPagerAdapter extends ListPagerAdapter<ModelBagRO>
{
    public ViewBagROListPagerAdapter (FragmentManager fm, ArrayList<ModelBagRO> list)
    {
        super(fm, list);
    }

    @Override
    Fragment newPage(ArrayList<ModelBagRO> page)
    {
        return new ViewBagROListPageFragment().newInstance(page);
    }
}

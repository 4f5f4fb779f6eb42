package com.fenvivio.pc.mspwh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenvivio.pc.mspwh.fragments.ViewArrivalPageFragment;
import com.fenvivio.pc.mspwh.models.ModelArrival;

import java.util.ArrayList;

/**
 * Splits arrivals into pages of 10, like ReceiptListPagerAdapter; each page is a copy of its part of
 * the list. A null or empty list gives 0 pages. The page fragment is made when the pager asks for
 * it, so a page destroyed and asked for again gets a fresh fragment.
 */
public class ViewArrivalPagerAdapter extends FragmentStatePagerAdapter
{
    private final int nextPageDataCountThreshold = 10;
    private ArrayList<ArrayList<ModelArrival>> pages = new ArrayList<>();

    public ViewArrivalPagerAdapter (FragmentManager fm, ArrayList<ModelArrival> list)
    {
        super(fm);
        if (list != null)
        {
            int size = list.size();
            for (int start = 0; start < size; start += nextPageDataCountThreshold)
            {
                int end = Math.min(start + nextPageDataCountThreshold, size);
                pages.add(new ArrayList<>(list.subList(start, end)));
            }
        }
    }

    @Override
    public Fragment getItem(int position)
    {
        return new ViewArrivalPageFragment().newInstance(pages.get(position));
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }
}

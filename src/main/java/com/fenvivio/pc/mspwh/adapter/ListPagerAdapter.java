package com.fenvivio.pc.mspwh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Splits a list into pages of 10, like ReceiptListPagerAdapter; each page is a copy of its part of
 * the list. A null or empty list gives 0 pages. The subclass makes the page fragment when the pager
 * asks for it, so a page destroyed and asked for again gets a fresh fragment.
 */
abstract class ListPagerAdapter<T> extends FragmentStatePagerAdapter
{
    private final int nextPageDataCountThreshold = 10;
    private ArrayList<ArrayList<T>> pages = new ArrayList<>();

    ListPagerAdapter (FragmentManager fm, ArrayList<T> list)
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

    /** A new fragment showing one page of the list. */
    abstract Fragment newPage(ArrayList<T> page);

    @Override
    public Fragment getItem(int position)
    {
        return newPage(pages.get(position));
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }
}

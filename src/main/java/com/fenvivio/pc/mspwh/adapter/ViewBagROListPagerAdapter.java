package com.fenvivio.pc.mspwh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenvivio.pc.mspwh.fragments.ViewBagROListPageFragment;
import com.fenvivio.pc.mspwh.models.ModelBagRO;

import java.util.ArrayList;

/**
 * Splits bag RO records into pages of 10, like ReceiptListPagerAdapter; each page is a copy of
 * its part of the list. ViewBagRO passes a list it never assigns, so a null list is allowed and,
 * like an empty one, gives 0 pages. The page fragment is made when the pager asks for it, so a
 * page destroyed and asked for again gets a fresh fragment.
 */
public class ViewBagROListPagerAdapter extends FragmentStatePagerAdapter
{
    private final int nextPageDataCountThreshold = 10;
    private ArrayList<ArrayList<ModelBagRO>> pages = new ArrayList<>();

    public ViewBagROListPagerAdapter (FragmentManager fm, ArrayList<ModelBagRO> list)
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
        return new ViewBagROListPageFragment().newInstance(pages.get(position));
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }
}

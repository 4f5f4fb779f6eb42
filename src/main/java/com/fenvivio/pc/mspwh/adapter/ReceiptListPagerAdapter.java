/*
 * Splits the receipt details into pages of 10 and builds one ReceiptListPageFragment per page in
 * the constructor, each with its own copy of its slice. lastIndex carries the end of one slice to
 * the start of the next. getItem returns the prebuilt fragment for a position and getCount the
 * page count. instantiateItem writes the fragment the base class returns back into listFragment at
 * that position.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.fenvivio.pc.mspwh.fragments.ReceiptListPageFragment;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;

import java.util.ArrayList;
import java.util.List;

public class ReceiptListPagerAdapter extends FragmentStatePagerAdapter
{
    List<Fragment> listFragment;
    private ReceiptListPageFragment currentFragment;
    private int pagesCount;
    private int lastIndex = 0;
    private int size;
    private ArrayList<ModelReceiptDetail> receiptDetails;
    private final int nextPageDataCountThreshold = 10;

    public ReceiptListPagerAdapter (FragmentManager fm, ArrayList<ModelReceiptDetail> receiptDetails)
    {
        super(fm);
        listFragment = new ArrayList<>();

        this.receiptDetails = receiptDetails;
        size = this.receiptDetails.size();
        // Ceiling division: 23 details give (23 + 9) / 10 = 3 pages, and an empty list gives 0.
        pagesCount = (size + nextPageDataCountThreshold - 1) / nextPageDataCountThreshold;
        listFragment = new ArrayList<>();

        ArrayList<ModelReceiptDetail> pageItems = null;
        //Create individual page fragments based on the paging based on the pagesCount.
        for (int i = 0; i < pagesCount; i++)
        {
            if (i == 0)
            {
                lastIndex = nextPageDataCountThreshold;
                // The first page ends at 10, or at size when all details fit on one page.
                if (size <= nextPageDataCountThreshold)
                    pageItems = new ArrayList<>(this.receiptDetails.subList(0, size));
                else
                    pageItems = new ArrayList<>(this.receiptDetails.subList(0, lastIndex));
            }
            else
            {
                int futureIndex = lastIndex + nextPageDataCountThreshold;
                // Clamping makes the last page short: with 23 details the pages are 0 to 10, 10 to
                // 20 and 20 to 23.
                if (futureIndex > size)
                    futureIndex = size;

                // The slice is copied, so each page keeps its own list of the same items rather
                // than a view on receiptDetails.
                pageItems = new ArrayList<>(this.receiptDetails.subList(lastIndex, futureIndex));
                lastIndex = futureIndex;
            }
            ReceiptListPageFragment receiptListPageFragment = new ReceiptListPageFragment().newInstance(pageItems);
            listFragment.add(receiptListPageFragment);
        }
    }

    @Override
    public Fragment getItem(int position)
    {
        currentFragment = (ReceiptListPageFragment) listFragment.get(position);
        return currentFragment;
    }

    @Override
    public int getCount()
    {
        return pagesCount;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        Fragment pageFragment = (Fragment) super.instantiateItem(container, position);
        listFragment.remove(position);
        listFragment.add(position, pageFragment);
        return pageFragment;
    }
}

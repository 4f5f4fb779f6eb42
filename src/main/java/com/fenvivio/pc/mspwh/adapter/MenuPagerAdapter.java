/*
 * Splits the menu items into pages of 20 and builds one MenuPageFragment per page, all in the
 * constructor. Each page gets its own copy of a slice of the list, taken in order. lastIndex
 * carries the end of one slice to the start of the next. getItem hands back the prebuilt fragment
 * for a position, and instantiateItem swaps in whatever instance the state pager actually
 * attached, so later getItem calls return that one.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenvivio.pc.mspwh.fragments.MenuPageFragment;
import com.fenvivio.pc.mspwh.models.ModelMenu;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MenuPagerAdapter extends FragmentStatePagerAdapter
{
    List<Fragment> listFragment;
    private MenuPageFragment currentFragment;
    private int pagesCount;
    /**
     * Exclusive end index of the last page built; only the constructor loop uses it.
     */
    private int lastIndex = 0;
    private int size;
    private Context mContext;
    private ArrayList<ModelMenu> menuItems;
    /**
     * Both thresholds are 20, so tablets and phones get the same page size.
     */
    private final int nextMobilePageDataCountThreshold = 20;
    private final int nextTabletPageDataCountThreshold = 20;

    public MenuPagerAdapter (Context context, FragmentManager fm, ArrayList<ModelMenu> menuItems)
    {
        super(fm);
        listFragment = new ArrayList<>();
        mContext = context;
        boolean isTablet = Utils.isDeviceIsTablet(mContext);
        this.menuItems = menuItems;
        size = this.menuItems.size();

        //Create a page count based on the threshold set.
        if (isTablet)
            pagesCount = (size + nextTabletPageDataCountThreshold - 1) / nextTabletPageDataCountThreshold;
        else
            pagesCount = (size + nextMobilePageDataCountThreshold - 1) / nextMobilePageDataCountThreshold;

        listFragment = new ArrayList<Fragment>();

        ArrayList<ModelMenu> pageItems;
        //Create individual page fragments based on the paging based on the pagesCount.
        for (int i = 0; i < pagesCount; i++)
        {
            if (i == 0)
            {
                // The first page ends at the threshold, or at size when the whole list fits on one
                // page.
                if (isTablet)
                {
                    lastIndex = nextTabletPageDataCountThreshold;
                    if (size <= nextTabletPageDataCountThreshold)
                    {
                        // The subList is copied, so each page owns its own list and is not a view
                        // on menuItems.
                        pageItems = new ArrayList<>(this.menuItems.subList(0, size));
                    }
                    else
                    {
                        pageItems = new ArrayList<>(this.menuItems.subList(0, lastIndex));
                    }
                }
                else
                {
                    lastIndex = nextMobilePageDataCountThreshold;
                    if (size <= nextMobilePageDataCountThreshold)
                    {
                        pageItems = new ArrayList<>(this.menuItems.subList(0, size));
                    }
                    else
                    {
                        pageItems = new ArrayList<>(this.menuItems.subList(0, lastIndex));
                    }
                }
            }
            else
            {
                int futureIndex;
                if (isTablet)
                {
                    futureIndex = lastIndex + nextTabletPageDataCountThreshold;
                    // Clamping keeps the last page short instead of running past the list: with 45
                    // items the third page is 40 to 45.
                    if (futureIndex > size)
                        futureIndex = size;

                    pageItems = new ArrayList<>(this.menuItems.subList(lastIndex, futureIndex));
                    lastIndex = futureIndex;
                }
                else
                {
                    futureIndex = lastIndex + nextMobilePageDataCountThreshold;
                    if (futureIndex > size)
                        futureIndex = size;

                    pageItems = new ArrayList<>(this.menuItems.subList(lastIndex, futureIndex));
                    lastIndex = futureIndex;
                }
            }
            // newInstance is called on a fresh instance to build the page fragment for these
            // items.
            MenuPageFragment menuPageFragment = new MenuPageFragment().newInstance (mContext, pageItems);
            listFragment.add(menuPageFragment);
        }
    }

    @Override
    public Fragment getItem(int position)
    {
        currentFragment = (MenuPageFragment) listFragment.get(position);
        return currentFragment;
    }

    @Override
    public int getCount()
    {
        return pagesCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The base class may return a fragment restored from saved state rather than the one built
        // in the constructor. Replacing the entry at this position keeps listFragment pointing at
        // the live one.
        Fragment pageFragment = (Fragment) super.instantiateItem(container, position);
        listFragment.remove(position);
        listFragment.add(position, pageFragment);
        return pageFragment;
    }
}

/*
 * Starts the ViewBagRO screen from a bare intent with no records and checks what it shows. The
 * content must sit below the action bar, and the custom title bar's text must begin with the
 * screen's title string and " - ". The pager must have no pages, and its page indicator must still
 * be shown.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.activities.ViewBagRO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bag RO list: ViewBagRO started by intent. */
@RunWith(RobolectricTestRunner.class)
public class BagROTest {

    @Test
    public void startedByIntentShowsItsTitleAndPages() {
        // setup() takes the activity from creation through to resumed, so its views and custom
        // action bar exist before idle() and the checks that follow.
        ViewBagRO bagRO = Robolectric.buildActivity(ViewBagRO.class, new Intent(context(), ViewBagRO.class)).setup().get();
        idle();
        DispatchRecordsTest.assertContentBelowBar(bagRO);
        TextView title = (TextView) bagRO.getActionBar().getCustomView().findViewById(R.id.layout_ro_title_bar_txt_title);
        // Only the prefix is checked, so whatever the screen puts after the separator is left
        // free.
        assertTrue(title.getText().toString().startsWith(context().getString(R.string.str_view_bag_ro_title) + " - "));
        ViewPager pager = (ViewPager) bagRO.findViewById(R.id.layout_view_bag_ro_pager);
        // the screen is given no records: its list starts empty and nothing fills it
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(bagRO.findViewById(R.id.layout_view_bag_ro_pager_indicator).isShown());
    }
}

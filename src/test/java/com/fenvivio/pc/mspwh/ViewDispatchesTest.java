/*
 * Drives the dispatch list end to end under Robolectric, against a server that AppTestSupport
 * starts before each test and stops after it. The main test registers, sends an arrival, downloads
 * masters and transactions, and opens View Dispatches from the Menu. It then follows the pager's
 * pages, the search box, a dispatch's detail screen and the intent that detail sends to create an
 * arrival. The helpers read the rows out of the list views held by the pager's page fragments.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.click;
import static com.fenvivio.pc.mspwh.AppTestSupport.downloadMasters;
import static com.fenvivio.pc.mspwh.AppTestSupport.downloadTransactions;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.openMenuEntry;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.activities.CreateArrivalsAgainstDispatch;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.ReceiptDetails;
import com.fenvivio.pc.mspwh.activities.RecieptListActivity;
import com.fenvivio.pc.mspwh.adapter.ReceiptListPagerAdapter;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** View Dispatches from the Menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewDispatchesTest {
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void dispatchesShowInPagesAndOpenForAnArrival() throws Exception {
        MenuActivity menu = app.registeredMenu();
        // The arrival is sent against dispatch DSP0001 before the transaction download, and
        // DSP0001 is the one row asserted as CONFIRMED below.
        TransactionDownloadTest.send(app, TransactionDownloadTest.arrival("AR1001A", "DSP0001", "PC01"));
        downloadMasters(menu);
        downloadTransactions(menu);
        openMenuEntry(menu, "View Dispatches");
        RecieptListActivity list = Robolectric.buildActivity(RecieptListActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        // Twelve dispatches are split ten to a page: the first page starts with the highest id,
        // DSP0012, and the second holds the last two, down to DSP0001.
        List<List<String>> pages = pagesWhenLoaded(list, 12);
        assertEquals(2, pages.size());
        assertEquals(10, pages.get(0).size());
        assertEquals("DSP0012 PENDING", pages.get(0).get(0));
        assertEquals("[DSP0002 PENDING, DSP0001 CONFIRMED]", pages.get(1).toString());

        SearchView search = (SearchView) list.findViewById(R.id.search_dispatch_id);
        // Submitting the query narrows the list to the one matching dispatch, so pagesWhenLoaded
        // waits for exactly one row.
        search.setQuery("DSP0003", true);
        assertEquals("[[DSP0003 PENDING]]", pagesWhenLoaded(list, 1).toString());
        // Clearing the text without submitting is enough to bring back all twelve rows over two
        // pages.
        search.setQuery("", false);
        assertEquals(2, pagesWhenLoaded(list, 12).size());
        // The search is submitted again so that row 0 of page 0 is DSP0003 when it is clicked.
        search.setQuery("DSP0003", true);
        pagesWhenLoaded(list, 1);

        ListView rows = page(list, 0);
        // The row view passed in is freshly built from the adapter, and the click goes to the
        // list's item click listener, which starts the detail screen.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ReceiptDetails details = Robolectric.buildActivity(ReceiptDetails.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The values are read from the detail screen in the order of the ids below and joined with
        // single spaces.
        assertEquals("DSP0003 PC02 WH01 MH11CD2001 PADDY 50 JUTE 25 KMS2024", texts(details,
                R.id.layout_order_list_txt_dispatch_id, R.id.layout_order_list_txt_source_type,
                R.id.layout_receipt_list_txt_destination_type, R.id.layout_order_list_txt_vehicle_num,
                R.id.layout_order_list_txt_commodity, R.id.layout_order_list_txt_dispatched_no_of_bags,
                R.id.layout_order_list_txt_dispatched_bag_type, R.id.layout_order_list_txt_dispatched_qty,
                R.id.layout_order_list_txt_season_details_id));

        click(details, R.id.layout_receipt_details_btn_create_arrival);
        Intent toArrival = shadowOf(details).getNextStartedActivity();
        assertEquals(CreateArrivalsAgainstDispatch.class.getName(), toArrival.getComponent().getClassName());
        assertEquals("mode_dispatch", toArrival.getStringExtra("mode"));
        ModelArrival arrival = (ModelArrival) toArrival.getSerializableExtra("obj");
        // The dispatch's 50 bags and quantity 25 arrive as the arrival's bag count and a net
        // quantity of 25.0.
        assertEquals("DSP0003 PC02 WH01 PADDY 50 25.0", arrival.getDispatchId() + " " + arrival.getCenterCode() + " "
                + arrival.getWarehouseCode() + " " + arrival.getCommodity() + " " + arrival.getNoOfBags() + " "
                + arrival.getNetQty());
    }

    @Test
    public void receiptWithoutBagCountOrQuantityOpensAnArrivalWithThemEmpty() {
        // No server data is used here: the receipt is built in the test and handed to the detail
        // screen as its "_orderDetails" extra, with both bag count and quantity empty.
        ModelReceiptDetail receipt = new ModelReceiptDetail().setDID("DSP0001").setQTY("").setStatus("COMPLETED");
        receipt.setNo_Of_Bags("");
        ReceiptDetails details = Robolectric.buildActivity(ReceiptDetails.class,
                new Intent(AppTestSupport.context(), ReceiptDetails.class).putExtra("_orderDetails", receipt)).setup().get();

        click(details, R.id.layout_receipt_details_btn_create_arrival);
        ModelArrival arrival = (ModelArrival) shadowOf(details).getNextStartedActivity().getSerializableExtra("obj");
        // -1 is what the arrival screen shows as an empty field
        assertEquals("DSP0001 -1 -1.0", arrival.getDispatchId() + " " + arrival.getNoOfBags() + " " + arrival.getNetQty());
    }

    @Test
    public void withoutRoleTheEntryAsksForMasterData() {
        MenuActivity menu = app.registeredMenu();
        // The latest dialog is taken before the click so waitForDialog can be given the one that
        // was already there.
        Dialog before = ShadowDialog.getLatestDialog();
        openMenuEntry(menu, "View Dispatches");
        assertEquals("User Role not found. Please download Master Data.", message(waitForDialog(before)));
        // The refusal leaves the Menu without starting any screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Each page's rows as "dispatch-id status", once the list shows this many dispatches. */
    private static List<List<String>> pagesWhenLoaded(RecieptListActivity list, int count) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.layout_order_list_pager);
        // Loading counts as done only when no progress dialog is showing, the pager has an
        // adapter, and all pages together hold count rows; any other total keeps waitFor polling.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && pager.getAdapter() != null && rows(list).stream().mapToInt(List::size).sum() == count);
        return rows(list);
    }

    private static List<List<String>> rows(RecieptListActivity list) {
        List<List<String>> pages = new ArrayList<>();
        PagerAdapter adapter = ((ViewPager) list.findViewById(R.id.layout_order_list_pager)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ListView rows = page(list, i);
            List<String> page = new ArrayList<>();
            // A page whose fragment has no view yet gives an empty list instead of failing.
            for (int r = 0; rows != null && r < rows.getAdapter().getCount(); r++) {
                View row = rows.getAdapter().getView(r, null, rows);
                page.add(text(row, R.id.layout_receipt_list_tem_txt_dispatched_id) + " "
                        + text(row, R.id.layout_receipt_list_tem_txt_status));
            }
            pages.add(page);
        }
        return pages;
    }

    private static ListView page(RecieptListActivity list, int index) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.layout_order_list_pager);
        // The page's ListView lives in the view of the fragment that ReceiptListPagerAdapter
        // returns for that index, and that view is null until the fragment has been created.
        View view = ((ReceiptListPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return view == null ? null : (ListView) view.findViewById(R.id.layout_receipt_pages_list);
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // The ids are looked up in the whole window, so they may sit anywhere on the screen. A
            // space goes before a value only once the builder is non-empty.
            b.append(b.length() == 0 ? "" : " ").append(text(activity.getWindow().getDecorView(), id));
        }
        return b.toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

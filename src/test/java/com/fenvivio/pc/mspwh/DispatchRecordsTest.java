/*
 * Opens the dispatch list by intent, taps its only record, and checks the entry screen that opens:
 * its field values, its layout below the action bar, and what Submit does. Network checks read
 * NetworkUtils' static business socket. It is reset during the test and in tearDown, so one
 * connection cannot carry into another test.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.click;
import static com.fenvivio.pc.mspwh.AppTestSupport.clickForDialog;
import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.idle;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.type;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.activities.DispatchEntryActivity;
import com.fenvivio.pc.mspwh.activities.ViewDispatchActivity;
import com.fenvivio.pc.mspwh.networkmanager.utils.NetworkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.Socket;

/** Dispatch records: ViewDispatchActivity started by intent, its record in DispatchEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRecordsTest {
    /**
     * Set only by the test that starts a server; the other test leaves it null, which tearDown
     * checks before stopping.
     */
    private AppTestSupport app;

    @After
    public void tearDown() {
        // The socket is static, so it is reset after every test, whether or not a server ran.
        NetworkUtils.resetBusinessSocket();
        if (app != null) {
            app.server.stop();
        }
    }

    @Test
    public void recordOpensForEditingAndSubmitConnectsToTheBusinessServer() throws Exception {
        app = AppTestSupport.startServer();
        app.registeredMenu();
        // Reset after registration, so the socket seen later comes from the submit and not from
        // registering.
        NetworkUtils.resetBusinessSocket();
        DispatchEntryActivity entry = openRecord();
        assertContentBelowBar(entry);
        assertEquals("Sample", text(entry, R.id.layout_create_dispatch_entry_edt_del_ord_id));
        assertEquals("100", text(entry, R.id.layout_create_dispatch_entry_dis_edt_do_qty));
        assertEquals("55", text(entry, R.id.layout_create_dispatch_entry_edt_veh_qty));
        assertEquals("10", text(entry, R.id.layout_create_dispatch_entry_edt_moisture));
        // In edit mode the vehicle quantity field can be changed.
        assertTrue(entry.findViewById(R.id.layout_create_dispatch_entry_edt_veh_qty).isEnabled());

        // Latest dialog before the submit; it is compared afterwards to show that a successful
        // submit opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        type(entry, R.id.layout_create_dispatch_entry_dis_edt_assay_rem_qty, "100");
        click(entry, R.id.layout_create_dispatch_entry_btn_submit);
        // Submit connects on another thread, so the test polls until the static socket is set.
        waitFor(() -> NetworkUtils.m_Socket != null);
        Socket socket = NetworkUtils.m_Socket;
        assertTrue(socket.isConnected());
        // The socket's remote port must be the test server's.
        assertEquals(app.port, socket.getPort());
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());

        // the callback's error shows when the server cannot be reached
        NetworkUtils.resetBusinessSocket();
        // With the socket cleared and the server stopped, the next submit has to open a new
        // connection, and that fails.
        app.server.stop();
        assertEquals("Server is not reachable. Please try again later.",
                message(clickForDialog(entry, R.id.layout_create_dispatch_entry_btn_submit)));
    }

    @Test
    public void invalidQuantityShowsTheScreensMessage() {
        DispatchEntryActivity entry = openRecord();
        type(entry, R.id.layout_create_dispatch_entry_dis_edt_assay_rem_qty, "100");
        type(entry, R.id.layout_create_dispatch_entry_edt_veh_qty, "0");
        assertEquals("Dispatch quantity should be greater than zero.",
                message(clickForDialog(entry, R.id.layout_create_dispatch_entry_btn_submit)));
        // more than the remaining assayed quantity plus the record's accepted 55
        type(entry, R.id.layout_create_dispatch_entry_edt_veh_qty, "156");
        // The limit is 100 typed plus the record's 55, which is 155, so 156 is the smallest whole
        // value that is refused.
        assertEquals(context().getString(R.string.str_dis_entry_en_lbl_err_dis_qty_less_than_assay_qty),
                message(clickForDialog(entry, R.id.layout_create_dispatch_entry_btn_submit)));
    }

    /** Starts the record page by intent and taps its record; returns the entry screen it opens. */
    private static DispatchEntryActivity openRecord() {
        ViewDispatchActivity dispatches = Robolectric.buildActivity(ViewDispatchActivity.class,
                new Intent(context(), ViewDispatchActivity.class)).setup().get();
        idle();
        assertContentBelowBar(dispatches);
        ListView list = (ListView) dispatches.findViewById(R.id.layout_view_dispatch_list_view);
        View row = list.getChildAt(0);
        // The list holds exactly one record, and it is the saved "Sample" row that is tapped.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sample", ((TextView) row.findViewById(R.id.layout_view_dispatch_list_item_txt_ro_id)).getText().toString());
        assertEquals("Saved", ((TextView) row.findViewById(R.id.layout_view_dispatch_list_item_txt_status)).getText().toString());
        // Tapping position 0 starts the entry screen by intent; the intent is taken from the
        // shadow and built here in edit mode.
        list.performItemClick(row, 0, 0);
        Intent toEntry = shadowOf(dispatches).getNextStartedActivity();
        assertEquals("mode_edit", toEntry.getStringExtra("mode"));
        return Robolectric.buildActivity(DispatchEntryActivity.class, toEntry).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The window's own action bar is shown and the content starts below it. */
    static void assertContentBelowBar(Activity activity) {
        // The bar's container is found by the platform's internal id name through
        // Resources.getSystem(), since it has no public R constant.
        View bar = activity.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        View content = activity.findViewById(android.R.id.content);
        // Both positions are window coordinates, with y at index 1.
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        // The content's top must be at or below the bar's bottom: a bar at y=24 with height 56
        // needs content at y≥80.
        assertTrue(contentAt[1] >= barAt[1] + bar.getHeight());
    }
}

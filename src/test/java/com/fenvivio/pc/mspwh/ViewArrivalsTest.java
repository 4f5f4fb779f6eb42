/*
 * Checks the View Arrivals screen against arrivals made through the Menu's Create Arrivals flow.
 * Its pages list each arrival id with its status, and the title bar's search narrows the list to
 * one id or to none. Tapping a row opens CreateArrivalsAgainstDispatch read-only for a submitted
 * arrival or editable for a saved one. The helpers read rows from the pager's current fragment,
 * find a new arrival's id by comparing the database before and after, and poll until no
 * ProgressDialog shows before asserting. Each test registers and downloads masters first, and
 * stops the server afterwards.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.idle;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.activities.CreateArrivalsAgainstDispatch;
import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.ViewArrivalsActivity;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelArrival;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** View arrivals: pages of the arrivals kept on the phone, search by arrival id, opening one. */
@RunWith(RobolectricTestRunner.class)
public class ViewArrivalsTest {
    private AppTestSupport app;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
        menu = app.registeredMenu();
        AppTestSupport.downloadMasters(menu);
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void listsArrivalsWithStatusFindsOneByIdAndOpensItReadOnlyOnceSubmitted() {
        // One arrival is submitted and one only saved, so the list must show COMPLETED for the
        // first and SAVED for the second.
        String submitted = createArrival(menu, "PC01", "50", "100", true);
        String saved = createArrival(menu, "PC02", "30", "60", false);
        ViewArrivalsActivity view = openViewArrivals();
        // Map.of equality ignores order, so the rows may come in any sequence.
        assertEquals(Map.of(submitted, "COMPLETED", saved, "SAVED"), rows(view));

        search(view, submitted);
        assertEquals(Map.of(submitted, "COMPLETED"), rows(view));
        Intent open = tap(view, submitted);
        // The mode extra decides how the form opens. In mode_view Submit is invisible and the
        // quantity field is disabled.
        assertEquals("mode_view", open.getStringExtra("mode"));
        CreateArrivalsAgainstDispatch shown = Robolectric.buildActivity(CreateArrivalsAgainstDispatch.class, open).setup().get();
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.create_arrival_btn_submit).getVisibility());
        assertFalse(shown.findViewById(R.id.edtQty).isEnabled());

        // An empty query clears the search rather than submitting it, which restores both rows.
        search(view, "");
        assertEquals(Set.of(submitted, saved), rows(view).keySet());
        open = tap(view, saved);
        assertEquals("mode_edit", open.getStringExtra("mode"));
        shown = Robolectric.buildActivity(CreateArrivalsAgainstDispatch.class, open).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.create_arrival_btn_submit).getVisibility());
        assertTrue(shown.findViewById(R.id.edtQty).isEnabled());
        // The edit form must show the saved quantity 30. Parsing accepts either 30 or 30.0, and
        // the delta of 0 demands the exact value.
        assertEquals(30.0, Double.parseDouble(((TextView) shown.findViewById(R.id.edtQty)).getText().toString()), 0);
    }

    @Test
    public void aSearchMatchingNothingShowsNoArrivalAndClearingItShowsAllAgain() {
        String saved = createArrival(menu, "PC01", "50", "100", false);
        ViewArrivalsActivity view = openViewArrivals();
        search(view, "AR0000");
        // A search with no match leaves the pager with zero pages. shownList then returns null,
        // and rows reports an empty map.
        assertEquals(0, view.pagerAdapter.getCount());
        assertEquals(Map.of(), rows(view));
        search(view, "");
        assertEquals(Map.of(saved, "SAVED"), rows(view));
    }

    @Test
    public void aSavedArrivalReopenedSavesAndSubmitsWhatWasChanged() {
        String saved = createArrival(menu, "PC01", "50", "100", false);
        CreateArrivalsAgainstDispatch shown = Robolectric.buildActivity(CreateArrivalsAgainstDispatch.class,
                tap(openViewArrivals(), saved)).setup().get();
        // Waits until the reopened form shows no progress before typing into it.
        settle();
        AppTestSupport.type(shown, R.id.edtVehiclaNo, "mh14ab1234");

        assertEquals("Arrival record saved successfully.", press(shown, R.id.create_arrival_btn_save));
        // The vehicle number typed in lower case is stored upper-cased. After submit, the server's
        // VNO field holds the same upper-cased text.
        assertEquals("MH14AB1234", DatabaseUtils.getArrivalsList(context(), saved).get(0).getVehicleNo());
        assertEquals(shown.getString(R.string.str_create_arrival_success), press(shown, R.id.create_arrival_btn_submit));
        assertEquals("MH14AB1234", app.server.arrivals().get(0).get("VNO"));
    }

    private ViewArrivalsActivity openViewArrivals() {
        AppTestSupport.openMenuEntry(menu, "View Arrivals");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ViewArrivalsActivity view = Robolectric.buildActivity(ViewArrivalsActivity.class, intent).setup().get();
        settle();
        return view;
    }

    /** Types into the title bar's search box and submits it; an empty text is the box cleared. */
    private static void search(ViewArrivalsActivity view, String text) {
        SearchView box = (SearchView) view.getSupportActionBar().getCustomView().findViewById(R.id.search_arrival_id);
        // setQuery submits only for non-empty text. An empty text is set without submitting, which
        // is how the box is cleared.
        box.setQuery(text, !text.isEmpty());
        settle();
    }

    /** Arrival id → status as the rows of the shown page say. */
    private static Map<String, String> rows(ViewArrivalsActivity view) {
        Map<String, String> rows = new LinkedHashMap<>();
        ListView list = shownList(view);
        // A null list skips the loop and gives an empty map. getView with a null convertView
        // builds a fresh row for each position, so rows not on screen are read too.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.put(text(row, R.id.layout_view_arrival_list_item_txt_arrival_id),
                    text(row, R.id.layout_view_arrival_list_item_txt_status));
        }
        return rows;
    }

    /** Taps the row of that arrival; returns what it starts. */
    private static Intent tap(ViewArrivalsActivity view, String arrivalId) {
        ListView list = shownList(view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the adapter's ModelArrival rather than the row text. It then clicks with
            // a real row view so the screen's item listener fires, and idles the looper so the
            // started intent is recorded.
            if (arrivalId.equals(((ModelArrival) list.getAdapter().getItem(i)).getAID())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return shadowOf(view).getNextStartedActivity();
            }
        }
        // Reaching here means no row on the current page holds that id.
        throw new AssertionError("no row " + arrivalId);
    }

    private static ListView shownList(ViewArrivalsActivity view) {
        if (view.pagerAdapter.getCount() == 0) {
            return null;
        }
        // Takes the fragment at the pager's current page. Only that page's list is read, so
        // arrivals on other pages are not seen.
        Fragment page = (Fragment) view.pagerAdapter.instantiateItem(view.pager, view.pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.layout_view_arrival_pages_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Menu "Create Arrivals" filled in as a user does for a centre of WH01 with PADDY of KMS2024 and
     * nothing rejected, then saved, and submitted when asked. Returns the new arrival's id.
     */
    static String createArrival(MenuActivity menu, String centre, String qty, String bags, boolean submit) {
        // Snapshots the ids before creating. For example, before {A} and after {A, B} leave {B},
        // and exactly one new id must remain.
        Set<String> before = arrivalIds();
        AppTestSupport.openMenuEntry(menu, "Create Arrivals");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        CreateArrivalsAgainstDispatch a = Robolectric.buildActivity(CreateArrivalsAgainstDispatch.class, intent).setup().get();
        AppTestSupport.fillCentreArrival(a, centre, qty, bags);
        assertEquals("Arrival record saved successfully.", press(a, R.id.create_arrival_btn_save));
        if (submit) {
            assertEquals(a.getString(R.string.str_create_arrival_success), press(a, R.id.create_arrival_btn_submit));
        }
        Set<String> added = arrivalIds();
        added.removeAll(before);
        assertEquals(1, added.size());
        return added.iterator().next();
    }

    private static Set<String> arrivalIds() {
        Set<String> ids = new HashSet<>();
        for (ModelArrival arrival : DatabaseUtils.getArrivalsList(context(), "")) {
            ids.add(arrival.getAID());
        }
        return ids;
    }


    /**
     * Presses a button (Save and Submit ignore a press within a second of the last one), waits
     * until the work it starts is over and returns the last message it showed.
     */
    private static String press(Activity activity, int id) {
        // Idling the main looper for two seconds first outlasts the one-second guard against
        // repeated Save and Submit presses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Counts the dialogs already shown, so only dialogs opened by this press are searched.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.findViewById(id).performClick();
        // Waits for at least one new dialog and for no ProgressDialog still showing.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !busy());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans newest first and skips ProgressDialogs. For example, with shown at 3, a
        // ProgressDialog at 3 and an AlertDialog at 4, index 4's message is returned.
        for (int i = dialogs.size() - 1; i >= shown; i--) {
            if (!(dialogs.get(i) instanceof ProgressDialog)) {
                return message((AlertDialog) dialogs.get(i));
            }
        }
        throw new AssertionError("no message");
    }

    /** Waits until no progress dialog shows: the work the screens started is over. */
    static void settle() {
        waitFor(() -> !busy());
    }

    private static boolean busy() {
        // Only showing ProgressDialogs count. Dismissed ones stay in the shown list but no longer
        // hold up waiting.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }
}

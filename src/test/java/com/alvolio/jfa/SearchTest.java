/*
 * Exercises the main screen's vehicle search through its filter dialog under Robolectric: the
 * vessel, consignee and shipment-status pickers, the date-into range pickers, the chassis-number
 * input, Reset, refresh and the offline path. The static helpers form a chain that other test
 * classes reuse. mainWithFilters signs in and waits for the filter lists, and picker and
 * answerInput work the dialogs opened from a filter row. search taps the dialog's positive button
 * and waits for the progress bar to hide, and chassisNumbers reads the result. row forces a layout
 * so that a RecyclerView has view holders to tap, which tapRow and the schedule tests rely on.
 */
package com.alvolio.jfa;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.model.domain.Terminal;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.activity.NoConnectionActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.DayPickerView;
import com.wdullaer.materialdatetimepicker.date.MonthView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** The main screen of the shipper, with the filter dialog's lists loaded from the service. */
    static MainActivity mainWithFilters(String email, String password) throws Exception {
        MainActivity main = signIn(email, password);
        // The pickers read these three lists, so the main screen is returned only once each of
        // them has at least one entry.
        waitFor("the filter lists", () -> main.vesselList.size() > 0 && main.consigneeList.size() > 0 && main.terminalList.size() > 0);
        // what the window holds focused, which Robolectric leaves to the test
        shadowOf(main).setCurrentFocus(main.recyclerView);
        return main;
    }

    /** The row at the position, once the list has laid its rows out. */
    static android.view.View row(RecyclerView list, int position) {
        // A measure spec of 0 is UNSPECIFIED, and the fixed 1000 by 8000 pixel layout then binds
        // every row that fits. findViewHolderForAdapterPosition gives null for a position beyond
        // that, and the .itemView below then throws NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    static String filterValue(MainActivity main, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) main.searchFilterDialog.findViewById(id)).getText().toString();
    }

    static void search(MainActivity main) throws Exception {
        // The positive button starts the search with the criteria the dialog currently holds.
        main.searchFilterDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The result counts as in once the progress bar is no longer visible.
        waitFor("the search result", () -> main.progressBar.getVisibility() != android.view.View.VISIBLE);
    }

    static List<String> chassisNumbers(MainActivity main) {
        List<String> list = new ArrayList<>();
        // The loop is bounded by the adapter's count, not by the list's size, so it lists as many
        // vehicles as the adapter reports.
        for (int i = 0; i < main.searchDataAdapter.getItemCount(); i++) {
            list.add(((VehicleSearch) main.vehicleSearchList.get(i)).getChassisNumber());
        }
        return list;
    }

    /** Types into the input dialog that the last tap opened and taps its OK. */
    static void answerInput(String text) {
        // getLatestDialog is the dialog shown most recently, so this must run straight after the
        // tap that opens the input; a dialog shown later would be cast instead.
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText(text);
        input.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Opens a picker from its filter row; with text, types it into the picker's search first. */
    static RecyclerView picker(MainActivity main, int rowId, int listId, String text) {
        main.searchFilterDialog.findViewById(rowId).performClick();
        // The picker's custom view is taken before the search input opens, because that input then
        // becomes the latest dialog.
        android.view.View picker = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        if (text != null) {
            picker.findViewById(R.id.btnSearch).performClick();
            answerInput(text);
        }
        // The list is unfiltered when text is null; the list id must name a RecyclerView inside
        // the picker, or the caller's assignment fails with ClassCastException.
        return picker.findViewById(listId);
    }

    @Test
    public void vesselPickerAndSearchListTheMatchingVehiclesAndTheirTotal() throws Exception {
        MainActivity main = mainWithFilters("shipper@example.com", "Secret123");
        // Signing in leaves the filter dialog open, so the test starts from it.
        assertTrue(main.searchFilterDialog.isShowing());

        RecyclerView vessels = picker(main, R.id.lnrFilterVessel, R.id.recycleViewVessel, null);
        // The unfiltered vessel picker holds both vessels, and row 0 is OCEAN STAR.
        assertEquals(2, vessels.getAdapter().getItemCount());
        tapRow(vessels, 0);
        assertEquals("OCEAN STAR", filterValue(main, R.id.txtFilterVesselValue));

        search(main);
        // Only OCEAN STAR's two vehicles come back, and the total uses the plural.
        assertEquals(java.util.Arrays.asList("NZE161-1001", "ZVW30-1002"), chassisNumbers(main));
        assertEquals("2 vehicles", main.txtTotal.getText().toString());

        // the refresh item searches again with the same criteria
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor("the new result", () -> main.progressBar.getVisibility() != android.view.View.VISIBLE);
        assertEquals(2, main.searchDataAdapter.getItemCount());
    }

    static DayPickerView days(android.view.View view) {
        if (view instanceof DayPickerView) {
            return (DayPickerView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast. The search is depth-first and returns the first DayPickerView it finds, or null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            DayPickerView found = days(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** In the date picker that the tag names: pages to the month with its arrows, taps the day, taps OK. */
    static void pickDate(MainActivity main, String tag, int year, int month, int day) {
        // Runs the main looper's pending work so that the picker shown by the earlier tap is
        // attached before it is looked up by tag; a tag with no fragment gives null and a
        // NullPointerException on getDialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog picker = ((DatePickerDialog) main.getFragmentManager().findFragmentByTag(tag)).getDialog();
        MonthView shown;
        while (true) {
            // A second of idling lets the page change from the previous arrow tap settle before
            // the most visible month is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            shown = days(picker.getWindow().getDecorView()).getMostVisibleMonth();
            // This counts the months to travel, using Calendar's zero-based months. From January
            // 2027 to NOVEMBER 2026 it is (2026 - 2027) * 12 + 10 - 0 = -2, which means two taps
            // on the previous arrow, one per pass of the loop.
            int months = (year - shown.getYear()) * 12 + month - shown.getMonth();
            if (months == 0) {
                break;
            }
            picker.findViewById(months < 0 ? com.wdullaer.materialdatetimepicker.R.id.mdtp_previous_month_arrow
                    : com.wdullaer.materialdatetimepicker.R.id.mdtp_next_month_arrow).performClick();
        }
        // Scans the month view in 4-pixel steps for the first point that maps to the day.
        for (int y = 0; y < shown.getHeight(); y += 4) {
            for (int x = 0; x < shown.getWidth(); x += 4) {
                if (shown.getDayFromLocation(x, y) == day) {
                    // A down and an up at the same point make the tap that selects the day, after
                    // which OK commits it.
                    shown.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                    shown.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
                    picker.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
                    return;
                }
            }
        }
        // Reached only when no scanned point maps to the day.
        fail("no day " + day + " shown");
    }

    @Test
    public void dateIntoPickersSetTheRangeAndTheSearchKeepsTheVehiclesInside() throws Exception {
        MainActivity main = mainWithFilters("shipper@example.com", "Secret123");

        // One tap on the row serves both pickers: the second call finds the To picker by its tag
        // after the From picker's OK.
        main.searchFilterDialog.findViewById(R.id.lnrFilterDateInto).performClick();
        pickDate(main, "DateIntoFromPicker", 2026, java.util.Calendar.NOVEMBER, 5);
        pickDate(main, "DateIntoToPicker", 2026, java.util.Calendar.NOVEMBER, 25);
        assertEquals("2026-11-05 - 2026-11-25", filterValue(main, R.id.txtFilterDateIntoValue));

        search(main);
        // NZE161-1001 came in on Nov 02, 2026, as the detail test shows, so it falls before the
        // range.
        assertEquals(java.util.Arrays.asList("ZVW30-1002", "GRX130-1003"), chassisNumbers(main));
    }

    @Test
    public void chassisNumberFilterFindsOneAndNoMatchSaysNotFound() throws Exception {
        MainActivity main = mainWithFilters("shipper@example.com", "Secret123");

        main.searchFilterDialog.findViewById(R.id.lnrFilterChassisNumber).performClick();
        // A partial number: "1003" finds GRX130-1003 alone.
        answerInput("1003");
        assertEquals("1003", filterValue(main, R.id.txtFilterChassisNumberValue));
        search(main);
        assertEquals(java.util.Arrays.asList("GRX130-1003"), chassisNumbers(main));
        // One vehicle gives the singular total.
        assertEquals("1 vehicle", main.txtTotal.getText().toString());

        // Set straight on the criteria, bypassing the dialog, so that the refresh searches with
        // it.
        main.vehicleSearchCriteria.setChassisNumber("NOPE");
        // the message needs no focused view
        shadowOf(main).setCurrentFocus(null);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor("the empty result", () -> main.progressBar.getVisibility() != android.view.View.VISIBLE);
        // Zero also takes the singular form.
        assertEquals("0 vehicle", main.txtTotal.getText().toString());
        assertEquals(main.getString(R.string.data_cannot_be_found), snackbar(main));
    }

    @Test
    public void pickersKeepTheKnownTerminalsFilterByTypedTextAndResetRestoresDefaults() throws Exception {
        MainActivity main = mainWithFilters("shipper@example.com", "Secret123");

        List<String> terminals = new ArrayList<>();
        for (Object t : main.terminalList) {
            terminals.add(((Terminal) t).getTerminalName());
        }
        // The terminals come in the order the service gives them.
        assertEquals(java.util.Arrays.asList("KOBE", "TOKYO", "KUWANA"), terminals);

        // a typed search, a pick, then Reset: the pickers open over their full lists again
        RecyclerView consignees = picker(main, R.id.lnrFilterConsignee, R.id.recycleViewConsignee, "welling");
        // The lowercase "welling" still keeps Wellington Cars, the only match.
        assertEquals(1, consignees.getAdapter().getItemCount());
        tapRow(consignees, 0);
        assertEquals("Wellington Cars", filterValue(main, R.id.txtFilterConsigneeValue));
        tapRow(picker(main, R.id.lnrFilterVessel, R.id.recycleViewVessel, "dawn"), 0);
        assertEquals("PACIFIC DAWN", filterValue(main, R.id.txtFilterVesselValue));

        main.searchFilterDialog.findViewById(R.id.lnrFilterShipmentStatus).performClick();
        MaterialDialog status = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the status list is the unassigned status, stored as 1.
        tapRow(status.getRecyclerView(), 1);
        assertEquals(main.getString(R.string.filter_subtitle_shipment_status_unassigned), filterValue(main, R.id.txtFilterShipmentStatusValue));
        assertEquals(1, main.vehicleSearchCriteria.getShipmentStatus().intValue());

        // NEUTRAL is Reset; the idle after it runs whatever work the reset posts to the main
        // looper.
        main.searchFilterDialog.getActionButton(DialogAction.NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reset puts the consignee id back to 0 and each filter row's text back to its subtitle.
        assertEquals(0, main.vehicleSearchCriteria.getIdConsignee().intValue());
        assertEquals(main.getString(R.string.filter_subtitle_consignee), filterValue(main, R.id.txtFilterConsigneeValue));
        assertEquals(main.getString(R.string.filter_subtitle_shipment_status), filterValue(main, R.id.txtFilterShipmentStatusValue));

        // Reopened without text, both pickers list everything again: row 0 gives Auckland Motors
        // with id 1 and OCEAN STAR with id 1, not the earlier filtered picks.
        tapRow(picker(main, R.id.lnrFilterConsignee, R.id.recycleViewConsignee, null), 0);
        tapRow(picker(main, R.id.lnrFilterVessel, R.id.recycleViewVessel, null), 0);
        assertEquals("Auckland Motors", main.vehicleSearchCriteria.getConsignee());
        assertEquals(1, main.vehicleSearchCriteria.getIdConsignee().intValue());
        assertEquals("OCEAN STAR", main.vehicleSearchCriteria.getShip());
        assertEquals(1, main.vehicleSearchCriteria.getIdShip().intValue());
    }

    @Test
    public void searchWithoutConnectionOpensTheNoConnectionScreen() throws Exception {
        MainActivity main = mainWithFilters("shipper@example.com", "Secret123");
        // With the connection gone, tapping search leads to the no-connection screen, which next
        // must then find.
        goOffline();
        main.searchFilterDialog.getActionButton(DialogAction.POSITIVE).performClick();

        next(NoConnectionActivity.class);
    }
}

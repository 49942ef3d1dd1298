/*
 * Drives the shipping-schedule screens under Robolectric from a signed-in main screen and checks
 * what the loaded schedule turns into on screen. The first test reads each vessel as name, load
 * port and vehicle count, and checks which rows carry a port header. It then taps a vessel through
 * to its vehicle list, and a vehicle through to its detail. The second test scrolls a longer list
 * to its end and back, and checks that rebound rows still put each header on the first row of its
 * port. shown is the reader both tests share: for each attached row it gives the header text, or
 * "" where the divider shows.
 */
package com.alvolio.jfa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.Vessel;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.activity.ShippingScheduleActivity;
import com.alvolio.jfa.view.component.activity.ShippingScheduleInfoActivity;
import com.alvolio.jfa.view.component.activity.VehicleDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScheduleTest extends AppTest {

    @Test
    public void scheduleListsVesselsByPortAndAVesselListsItsVehicles() throws Exception {
        MainActivity main = signIn("shipper@example.com", "Secret123");
        main.relShippingSchedule.performClick();

        ShippingScheduleActivity schedule = next(ShippingScheduleActivity.class);
        // The schedule loads after the screen opens, so the rows are read only once at least one
        // vessel has arrived.
        waitFor("the schedule", () -> schedule.shippingScheduleList.size() > 0);
        List<String> rows = new ArrayList<>();
        for (Object row : schedule.shippingScheduleList) {
            Vessel vessel = (Vessel) row;
            rows.add(vessel.getVesselName() + " " + vessel.getPortLoadName() + " " + vessel.getVehicleCount());
        }
        // Rows come grouped by load port, and a vessel that loads at two ports, as PACIFIC DAWN
        // does, gets one row for each.
        assertEquals(Arrays.asList("PACIFIC DAWN KISARAZU 1", "OCEAN STAR KOBE 2", "PACIFIC DAWN KOBE 1"), rows);

        // each port's header over the first of its vessels, and over no other row (row() lays them all out)
        SearchTest.row(schedule.recyclerView, 0);
        // Row 2 is the second KOBE vessel, so it shows the divider and reads as "".
        assertEquals(Arrays.asList("EAST - KISARAZU", "WEST - KOBE", ""), shown(schedule.recyclerView));
        // Position 1 is OCEAN STAR, whose count of 2 the next screen must repeat as its total.
        SearchTest.row(schedule.recyclerView, 1).performClick();

        ShippingScheduleInfoActivity info = next(ShippingScheduleInfoActivity.class);
        waitFor("the vessel's vehicles", () -> info.shippingScheduleInfoList.size() > 0);
        assertEquals("OCEAN STAR", info.getSupportActionBar().getTitle().toString());
        assertEquals("2 vehicles", info.txtTotal.getText().toString());
        assertEquals("NZE161-1001", ((VehicleSearch) info.shippingScheduleInfoList.get(0)).getChassisNumber());

        // Row 1 is the second of the vessel's vehicles; its chassis number becomes the detail's
        // title once the detail has loaded, hence the wait on the title.
        SearchTest.tapRow(info.recyclerView, 1);
        VehicleDetailActivity detail = next(VehicleDetailActivity.class);
        waitFor("the vehicle's detail", () -> "ZVW30-1002".equals(String.valueOf(detail.getSupportActionBar().getTitle())));
    }

    @Test
    public void eachPortHeadsItsFirstRowAfterScrollingDownAndBack() throws Exception {
        MainActivity main = signIn("trader@example.com", "Trader2024");
        main.relShippingSchedule.performClick();
        ShippingScheduleActivity schedule = next(ShippingScheduleActivity.class);
        // This account's schedule has six rows, so the test waits for all of them rather than for
        // the first.
        waitFor("the schedule", () -> schedule.shippingScheduleList.size() == 6);
        RecyclerView list = schedule.recyclerView;
        // One header per port, on its first row: rows 1 and 3 follow a row of the same port and
        // read as "".
        List<String> expected = Arrays.asList("EAST - KISARAZU", "", "WEST - KOBE", "", "OTHER", "CENTRAL - KUWANA");

        // a drag to the end binds the lower rows, and one back to the top binds the upper rows again
        list.scrollBy(0, 10000);
        List<String> end = shown(list);
        // Only the attached rows are read, so they must match the tail of the expected list: with
        // four rows in view, that is expected.subList(2, 6).
        assertEquals(expected.subList(6 - end.size(), 6), end);
        list.scrollBy(0, -10000);
        List<String> top = shown(list);
        // If all six rows fit, scrolling would rebind nothing and the check below would prove
        // nothing, so the viewport must be shorter than the list.
        assertTrue("the list is lower than its rows", top.size() < 6);
        assertEquals(expected.subList(0, top.size()), top);
    }

    /** The header of each row that the list shows, in order: its group's name, or "" where the divider shows. */
    static List<String> shown(RecyclerView list) {
        List<String> headers = new ArrayList<>();
        // getChildCount counts only the rows laid out in the viewport, not every item of the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView group = row.findViewById(R.id.txtPortLoadGroup);
            boolean header = group.getVisibility() == View.VISIBLE;
            // A row must show exactly one of header and divider; a row that shows both, or
            // neither, fails here.
            assertEquals(header, row.findViewById(R.id.divDivider).getVisibility() != View.VISIBLE);
            headers.add(header ? group.getText().toString() : "");
        }
        return headers;
    }
}

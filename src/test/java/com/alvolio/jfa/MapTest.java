/*
 * Tests the map panel on the main screen and the full-screen map opened from it. locationAllowed
 * grants location permissions before each test. titles collects a map's marker titles so whole
 * marker lists can be compared. After a search, only vehicles with coordinates that are not
 * delivered become markers. The tests then use the panel's lock and map-type buttons, select a
 * row's vehicle on the map and open vehicle details from info windows, ending with the offline
 * case.
 */
package com.alvolio.jfa;

import android.Manifest;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.view.component.activity.DetailActivity;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.activity.VehicleDetailActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTest {

    @Before
    public void locationAllowed() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Keeps the order that getMarkers returns, so the list assertions also fix the order in which
     * markers were added.
     */
    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void vehiclesWithCoordinatesBecomeMarkersAndThePanelsButtonsWork() throws Exception {
        MainActivity main = SearchTest.mainWithFilters("shipper@example.com", "Secret123");
        SearchTest.search(main);

        assertEquals(View.VISIBLE, main.relMapList.getVisibility());
        // 1003 has no coordinates, 1005 is delivered
        assertEquals(java.util.Arrays.asList("NZE161-1001 (TOYOTA COROLLA WHITE)", "ZVW30-1002 (TOYOTA PRIUS SILVER)",
                "NHP10-1004 (TOYOTA AQUA BLUE)"), titles(main.googleMap));
        assertEquals("Sato Trading-OCEAN STAR", main.googleMap.getMarkers().get(0).getSnippet());

        // lock button: the map starts locked
        assertEquals(main.getString(R.string.md_lock), main.btnMapClose.getText().toString());
        // Each tap flips the button between md_lock and md_lock_open. The unlocked state is
        // written as false under share_lock_map in the default shared preferences.
        main.btnMapClose.performClick();
        assertEquals(main.getString(R.string.md_lock_open), main.btnMapClose.getText().toString());
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(main)
                .getBoolean(main.getString(R.string.share_lock_map), true));
        main.btnMapClose.performClick();
        assertEquals(main.getString(R.string.md_lock), main.btnMapClose.getText().toString());

        // map type dialog: satellite is the third item
        main.btnMapType.performClick();
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 2 is the third list item. The choice takes effect only once the positive button is
        // pressed.
        SearchTest.tapRow(types.getRecyclerView(), 2);
        types.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, main.googleMap.getMapType());
    }

    @Test
    public void maximizeShowsEveryMarkerAndEachInfoWindowOpensItsVehicle() throws Exception {
        MainActivity main = SearchTest.mainWithFilters("shipper@example.com", "Secret123");
        SearchTest.search(main);

        // the GPS icon of the second row selects that vehicle on the map
        SearchTest.row(main.recyclerView, 1).findViewById(R.id.txtLocationDetailIcon).performClick();
        // The search made three markers, so index 3 exists only after this tap. Selecting the
        // second row's vehicle adds a fourth marker, and its info window is the one shown.
        assertTrue(main.googleMap.getMarkers().get(3).isInfoWindowShown());
        // the info window of another marker opens that marker's vehicle
        main.googleMap.tapInfoWindow(main.googleMap.getMarkers().get(0));
        VehicleDetailActivity first = next(VehicleDetailActivity.class);
        // The detail screen fills its title asynchronously, so the test waits for the tapped
        // vehicle's chassis number to appear there.
        waitFor("the tapped vehicle's detail", () -> first.getSupportActionBar().getTitle().toString().equals("NZE161-1001"));

        main.btnMapMaximize.performClick();
        DetailActivity detail = next(DetailActivity.class);
        // The full-screen map is set up asynchronously, so the wait needs both a non-null
        // googleMap and at least one marker.
        waitFor("the markers", () -> detail.googleMap != null && detail.googleMap.getMarkers().size() > 0);
        assertEquals(java.util.Arrays.asList("NZE161-1001 (TOYOTA COROLLA WHITE)", "ZVW30-1002 (TOYOTA PRIUS SILVER)",
                "NHP10-1004 (TOYOTA AQUA BLUE)", "ZVW30-1002 (TOYOTA PRIUS SILVER)"), titles(detail.googleMap));

        // The selection carries over: the full-screen map's fourth marker repeats the selected
        // vehicle and already shows its info window.
        Marker selected = detail.googleMap.getMarkers().get(3);
        assertTrue(selected.isInfoWindowShown());
        detail.googleMap.tapInfoWindow(selected);
        VehicleDetailActivity vehicle = next(VehicleDetailActivity.class);
        waitFor("the vehicle's detail", () -> vehicle.getSupportActionBar().getTitle().toString().equals("ZVW30-1002"));
        // Tapping marker 0 instead opens the first listed vehicle, so each info window opens its
        // own vehicle rather than the selected one.
        detail.googleMap.tapInfoWindow(detail.googleMap.getMarkers().get(0));
        VehicleDetailActivity listed = next(VehicleDetailActivity.class);
        waitFor("the tapped vehicle's detail", () -> listed.getSupportActionBar().getTitle().toString().equals("NZE161-1001"));

        // offline, with no view focused, an info window's tap says so
        goOffline();
        shadowOf(main).setCurrentFocus(null);
        main.googleMap.tapInfoWindow(main.googleMap.getMarkers().get(0));
        assertEquals(main.getString(R.string.check_network_connection), snackbar(main));
    }
}

/*
 * Tests the vehicle detail screen and the photo screen reached from it, each time starting from
 * the shipper's search and tapping a result row. The tests check the fields formatted from the
 * loaded data, the photos and the map marker, and the mail chooser with photos downloaded to
 * files. They also cover swiping between photos, a turn to landscape that must keep what is shown,
 * and that destroying the detail removes it as a location listener. openRowScreen keeps the
 * ActivityController so that a test can drive configuration changes and the lifecycle; openRow
 * takes just its activity.
 */
package com.alvolio.jfa;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.view.MotionEvent;

import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.activity.PhotoActivity;
import com.alvolio.jfa.view.component.activity.VehicleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehicleDetailTest extends AppTest {

    @Before
    public void locationAllowed() {
        // Runs before each test, so that the detail screen can start the location updates which
        // the turn test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The detail of the row at the position of the shipper's list of vehicles. */
    static VehicleDetailActivity openRow(int position) throws Exception {
        return openRowScreen(position).get();
    }

    /**
     * Signs in, searches with the default filters and taps the row; the controller is returned so
     * that a test can turn the device or end the screen.
     */
    static ActivityController<VehicleDetailActivity> openRowScreen(int position) throws Exception {
        MainActivity main = SearchTest.mainWithFilters("shipper@example.com", "Secret123");
        SearchTest.search(main);
        SearchTest.tapRow(main.recyclerView, position);
        ActivityController<VehicleDetailActivity> detail = nextController(VehicleDetailActivity.class);
        // The detail has loaded once its progress bar is no longer visible.
        waitFor("the vehicle's detail", () -> detail.get().progressBar.getVisibility() != android.view.View.VISIBLE);
        return detail;
    }

    /** The chooser that the screen started last, and the mail intent inside it. */
    static Intent mailIntent() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // chooser started, which the photo test relies on when it sends twice.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rowTapShowsTheServicesFieldsPhotosAndMarker() throws Exception {
        VehicleDetailActivity detail = openRow(0);

        assertEquals("NZE161-1001", detail.getSupportActionBar().getTitle().toString());
        // The date into carries its year, while the ship date shows only month and day.
        assertEquals("Nov 02, 2026", detail.txtDateInto.getText().toString());
        assertEquals("Dec 01", detail.txtDateShip.getText().toString());
        assertEquals("KOBE", detail.txtTerminal.getText().toString());
        assertEquals("OCEAN STAR", detail.txtShipName.getText().toString());
        assertEquals("COROLLA", detail.txtModel.getText().toString());
        assertEquals("42000", detail.txtMileage.getText().toString());
        assertEquals(detail.getString(R.string.md_check), detail.txtSpareTire.getText().toString());
        // The spare tire shows the check string, and the tool kit field shows nothing.
        assertEquals("", detail.txtToolKit.getText().toString());
        assertEquals("Nov 25, 2026", detail.txtMPIPassDate.getText().toString());
        assertEquals("PASSED", detail.txtNZTAResult.getText().toString());
        assertEquals(2, detail.lnrPhotoList.getChildCount());
        assertEquals(1, detail.googleMap.getMarkers().size());
        // The marker's title puts the chassis number first, followed by the other words in
        // brackets.
        assertEquals("NZE161-1001 (TOYOTA COROLLA WHITE)", detail.googleMap.getMarkers().get(0).getTitle());
    }

    @Test
    public void nztaResultFollowsThePassAndANoteWithQuotesAndNoRemovalDateShow() throws Exception {
        VehicleDetailActivity detail = openRow(1);
        assertEquals("FAILED", detail.txtNZTAResult.getText().toString());
        // A missing removal date leaves the field empty.
        assertEquals("", detail.txtDateRemoved.getText().toString());
        // The note keeps its quotes, the literal backslash before C and the line break as given.
        assertEquals("Dent on the \"12\" rim\\C\nRecheck", detail.txtNZTANote.getText().toString());
    }

    @Test
    public void sendMailsEveryPhotoDownloadedToPictures() throws Exception {
        VehicleDetailActivity detail = openRow(0);
        detail.btnSendEmail.performClick();
        // The photos are downloaded before the chooser starts, so the test waits for a started
        // activity.
        waitFor("the mail chooser", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent mail = mailIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        for (Uri file : files) {
            // Each attached file exists with content, lies under the app's folder and is named
            // from the chassis number.
            assertTrue(file.getPath(), new File(file.getPath()).length() > 0);
            assertTrue(file.getPath().contains("/com.alvolio.jfa/NZE161-1001-"));
        }
    }

    @Test
    public void thumbnailOpensThatPhotoSwipesTurnItAndSendMailsTheOneShown() throws Exception {
        VehicleDetailActivity detail = openRow(0);
        detail.lnrPhotoList.getChildAt(1).performClick();

        PhotoActivity photo = next(PhotoActivity.class);
        // The title counts from 1, while the pager's item counts from 0.
        assertEquals("Photo 2 of 2", photo.getSupportActionBar().getTitle().toString());
        assertEquals(1, photo.viewPager.getCurrentItem());

        photo.btnSendEmail.performClick();
        waitFor("the mail chooser", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ArrayList<Uri> files = mailIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        // Only the photo shown is sent, as its large file.
        assertTrue(files.get(0).getPath().endsWith("NZE161-1001-2-large.jpg"));
        assertTrue(new File(files.get(0).getPath()).length() > 0);

        // a swipe to the right shows the first photo, which the title names and send mails
        swipe(photo.viewPager, 0.1f, 0.9f);
        assertEquals(0, photo.viewPager.getCurrentItem());
        assertEquals("Photo 1 of 2", photo.getSupportActionBar().getTitle().toString());
        photo.btnSendEmail.performClick();
        waitFor("the mail chooser", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        files = mailIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(files.get(0).getPath().endsWith("NZE161-1001-1-large.jpg"));
    }

    @Test
    public void turningTheDeviceKeepsTheDetailAndThePhotoShownAndClosingStopsLocation() throws Exception {
        ActivityController<VehicleDetailActivity> detail = openRowScreen(0);
        // detail.get() is read again after the turn, since the controller may then hold a new
        // activity.
        turn(detail);
        assertEquals("NZE161-1001", detail.get().getSupportActionBar().getTitle().toString());
        assertEquals("OCEAN STAR", detail.get().txtShipName.getText().toString());
        assertEquals("COROLLA", detail.get().txtModel.getText().toString());
        assertEquals(2, detail.get().lnrPhotoList.getChildCount());

        detail.get().lnrPhotoList.getChildAt(1).performClick();
        ActivityController<PhotoActivity> photo = nextController(PhotoActivity.class);
        turn(photo);
        assertEquals("Photo 2 of 2", photo.get().getSupportActionBar().getTitle().toString());
        assertEquals(2, photo.get().viewPager.getAdapter().getCount());
        assertEquals(1, photo.get().viewPager.getCurrentItem());

        // closed, the detail no longer takes location fixes
        LocationManager location = (LocationManager) detail.get().getSystemService(Context.LOCATION_SERVICE);
        // The detail is registered as a listener while open, and is removed once the controller
        // takes it through pause, stop and destroy.
        assertTrue(shadowOf(location).getLocationUpdateListeners().contains(detail.get()));
        detail.pause().stop().destroy();
        assertFalse(shadowOf(location).getLocationUpdateListeners().contains(detail.get()));
    }

    /** The device turned to landscape while the screen shows. */
    static void turn(ActivityController<?> screen) {
        Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width is overwritten first, so the next line takes the old width from the resources, not
        // from this copy: 360 by 640 dp becomes 640 by 360.
        landscape.screenWidthDp = landscape.screenHeightDp;
        landscape.screenHeightDp = screen.get().getResources().getConfiguration().screenWidthDp;
        // Robolectric recreates the activity for the change unless the activity declares that it
        // handles the change itself.
        screen.configurationChange(landscape);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger drawn across the view from one fraction of its width to another. */
    static void swipe(android.view.View view, float from, float to) {
        // The gesture runs along the middle row of the view.
        float y = view.getHeight() / 2f;
        for (int step = 0; step <= 10; step++) {
            // Eleven events are dispatched: DOWN at step 0, MOVE for steps 1 to 9 and UP at step
            // 10, with event times 10 ms apart.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // On a 1000-pixel view going from 0.1 to 0.9, step 5 is at 1000 * (0.1 + 0.8 * 5 / 10)
            // = 500.
            float x = view.getWidth() * (from + (to - from) * step / 10);
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, action, x, y, 0));
        }
        // Idling a second lets the pager finish settling on the new page before the test reads it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}

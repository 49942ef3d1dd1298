package com.alvolio.jfa;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.activity.PhotoActivity;
import com.alvolio.jfa.view.component.activity.VehicleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehicleDetailTest extends AppTest {

    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The detail of the row at the position of the shipper's list of vehicles. */
    static VehicleDetailActivity openRow(int position) throws Exception {
        MainActivity main = SearchTest.mainWithFilters("shipper@example.com", "Secret123");
        SearchTest.search(main);
        SearchTest.tapRow(main.recyclerView, position);
        VehicleDetailActivity detail = next(VehicleDetailActivity.class);
        waitFor("the vehicle's detail", () -> detail.progressBar.getVisibility() != android.view.View.VISIBLE);
        return detail;
    }

    /** The chooser that the screen started last, and the mail intent inside it. */
    static Intent mailIntent() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rowTapShowsTheServicesFieldsPhotosAndMarker() throws Exception {
        VehicleDetailActivity detail = openRow(0);

        assertEquals("NZE161-1001", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Nov 02, 2026", detail.txtDateInto.getText().toString());
        assertEquals("Dec 01", detail.txtDateShip.getText().toString());
        assertEquals("KOBE", detail.txtTerminal.getText().toString());
        assertEquals("OCEAN STAR", detail.txtShipName.getText().toString());
        assertEquals("COROLLA", detail.txtModel.getText().toString());
        assertEquals("42000", detail.txtMileage.getText().toString());
        assertEquals(detail.getString(R.string.md_check), detail.txtSpareTire.getText().toString());
        assertEquals("", detail.txtToolKit.getText().toString());
        assertEquals("Nov 25, 2026", detail.txtMPIPassDate.getText().toString());
        assertEquals("PASSED", detail.txtNZTAResult.getText().toString());
        assertEquals(2, detail.lnrPhotoList.getChildCount());
        assertEquals(1, detail.googleMap.getMarkers().size());
        assertEquals("NZE161-1001 (TOYOTA COROLLA WHITE)", detail.googleMap.getMarkers().get(0).getTitle());
    }

    @Test
    public void nztaResultFollowsThePass() throws Exception {
        assertEquals("FAILED", openRow(1).txtNZTAResult.getText().toString());
    }

    @Test
    public void sendMailsEveryPhotoDownloadedToPictures() throws Exception {
        VehicleDetailActivity detail = openRow(0);
        detail.btnSendEmail.performClick();
        waitFor("the mail chooser", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent mail = mailIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        for (Uri file : files) {
            assertTrue(file.getPath(), new File(file.getPath()).length() > 0);
            assertTrue(file.getPath().contains("/com.alvolio.jfa/NZE161-1001-"));
        }
    }

    @Test
    public void thumbnailOpensThatPhotoAndItsSendMailsItAlone() throws Exception {
        VehicleDetailActivity detail = openRow(0);
        detail.lnrPhotoList.getChildAt(1).performClick();

        PhotoActivity photo = next(PhotoActivity.class);
        assertEquals("Photo 2 of 2", photo.getSupportActionBar().getTitle().toString());
        assertEquals(1, photo.viewPager.getCurrentItem());

        photo.btnSendEmail.performClick();
        waitFor("the mail chooser", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ArrayList<Uri> files = mailIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertTrue(files.get(0).getPath().endsWith("NZE161-1001-2-large.jpg"));
        assertTrue(new File(files.get(0).getPath()).length() > 0);
    }
}

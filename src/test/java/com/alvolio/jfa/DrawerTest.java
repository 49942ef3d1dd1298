/*
 * Checks the main screen's navigation drawer and the actions reached from it: open and close, the
 * about dialog, the store link, logout and the back key. tapNavigationIcon clicks the toolbar's
 * image button and then settle plays the drawer's slide, so drawer state is final before it is
 * asserted. Logout and back are compared across two sign-ins. One goes through signIn. The other
 * goes through the login screen with true as typeLogin's last argument, the case the back test's
 * name ties to a stored user.
 */
package com.alvolio.jfa;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.view.component.activity.LoginActivity;
import com.alvolio.jfa.view.component.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {

    static void tapNavigationIcon(MainActivity main) {
        // Clicks every ImageButton among the toolbar's direct children, so any second image button
        // placed there would be clicked as well.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            View child = main.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        settle(main.drawerLayout);
    }

    /** The frames of the drawer's slide, which Robolectric does not draw by itself. */
    static void settle(DrawerLayout drawer) {
        // One hundred 16 ms frames advance the looper by 1.6 seconds in total. The computeScroll
        // after each frame lets the drawer step its slide, so isDrawerOpen and isDrawerVisible see
        // the end position.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void navigationIconOpensAndClosesTheDrawerAndMyVehiclesClosesIt() throws Exception {
        MainActivity main = signIn("shipper@example.com", "Secret123");
        DrawerLayout drawer = main.drawerLayout;

        tapNavigationIcon(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        tapNavigationIcon(main);
        // isDrawerVisible is checked rather than isDrawerOpen, because a drawer that is still
        // partly slid out is not open but is still visible.
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        tapNavigationIcon(main);
        main.relMyVehicles.performClick();
        // The My vehicles item closes the drawer with its own slide, so settle runs again before
        // the check.
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
    }

    @Test
    public void aboutShowsTheVersionAndGooglePlayOpensTheStorePage() throws Exception {
        MainActivity main = signIn("shipper@example.com", "Secret123");
        main.relAbout.performClick();
        MaterialDialog about = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0", ((TextView) about.getCustomView().findViewById(R.id.txtVersion)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_google_play);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the website_play string followed directly by the package name.
        assertEquals(main.getString(R.string.website_play) + "com.alvolio.jfa", store.getDataString());
    }

    @Test
    public void logoutClearsTheStoredUserAndClosesTheScreen() throws Exception {
        // Location permissions are granted first, so the main screen can register itself as a
        // location update listener, which the assertion below checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = launch();
        typeLogin(login, "shipper@example.com", "Secret123", true);
        // The main screen is started as a new activity, so the test polls until Robolectric has
        // recorded it before building its controller.
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<MainActivity> screen = nextController(MainActivity.class);
        MainActivity main = screen.get();
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(location).getLocationUpdateListeners().contains(main));

        main.relLogout.performClick();
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.question_logout), question.getContentView().getText().toString());
        question.getActionButton(DialogAction.POSITIVE).performClick();

        // Confirming the logout question empties the stored user, as read through
        // AccountTest.storedUser.
        assertEquals("", AccountTest.storedUser());
        assertTrue(main.isFinishing());
        assertTrue(login.isBack);
        // the login screen below comes back: no other screen is opened over it
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the closed screen no longer takes location fixes
        screen.pause().stop().destroy();
        assertFalse(shadowOf(location).getLocationUpdateListeners().contains(main));
    }

    @Test
    public void backReturnsToLoginWithAStoredUserAndAsksToLogOutWithout() throws Exception {
        MainActivity main = signIn("shipper@example.com", "Secret123");
        // With no stored user, back does not finish the screen and shows the logout question
        // instead.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.question_logout), question.getContentView().getText().toString());

        // The second half starts from a fresh process and signs in through the login screen with
        // true as the last argument, which this test's name ties to a stored user.
        freshProcess();
        LoginActivity login = launch();
        typeLogin(login, "shipper@example.com", "Secret123", true);
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity remembered = next(MainActivity.class);
        remembered.onBackPressed();
        // With a stored user, back finishes the main screen and sets the login screen's isBack
        // flag.
        assertTrue(remembered.isFinishing());
        assertTrue(login.isBack);
    }
}

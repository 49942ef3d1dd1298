/*
 * Sends commands by name through ApplicationFacade and MainMediator and checks their effects
 * through Robolectric's shadows of the log, toasts, notification manager and started activities.
 * contentIntent reads back which activity a posted notification would open. That lets the facade
 * path and the direct NotificationHelper path be compared. The store test saves, updates, fetches
 * and deletes vehicles 1002 and 1003. It waits wherever the store or the service answers
 * asynchronously. The last test starts the Firebase instance-id service with its event and checks
 * that the app's package resolves that action to this service.
 */
package com.alvolio.jfa;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.model.domain.Vehicle;
import com.alvolio.jfa.model.domain.VehicleCache;
import com.alvolio.jfa.model.domain.VehicleCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.notification.Message;
import com.alvolio.jfa.model.helper.NotificationHelper;
import com.alvolio.jfa.model.proxy.VehicleCacheProxy;
import com.alvolio.jfa.model.proxy.VehicleProxy;
import com.alvolio.jfa.view.component.activity.LoginActivity;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.service.AppFirebaseInstanceIdService;
import com.alvolio.jfa.view.mediator.MainMediator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts that the app's code calls without a screen of their own. */
public class PartsTest extends AppTest {

    /**
     * Finds the posted notification by id and takes the newest intent saved on its content
     * PendingIntent, the last entry in the array. If no notification has that id, the field access
     * on the null result throws before any assertion runs.
     */
    static Intent contentIntent(int id) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        return shadowOf(notification.contentIntent).getSavedIntents()[shadowOf(notification.contentIntent).getSavedIntents().length - 1];
    }

    @Test
    public void logAndToastCommandsShowTheirText() throws Exception {
        launch();
        ApplicationFacade facade = ApplicationFacade.getInstance();

        facade.sendNotification("LogCommand", LogFactory.newLogError("PartsTest", "Broken", new Exception("disk full")));
        // The log tag is "Error Log: " plus the name passed to newLogError. The message joins the
        // given text and the exception's message with " - ".
        assertEquals("Broken - disk full", ShadowLog.getLogsForTag("Error Log: PartsTest").get(0).msg);

        // The short toast command is given a string resource id, which shows as "Yes". The long
        // one below is given a plain string.
        facade.sendNotification("ShowToastShortCommand", R.string.button_yes);
        assertEquals("Yes", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        facade.sendNotification("ShowToastLongCommand", "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void notificationsArePostedAndOpenTheirScreen() throws Exception {
        launch();
        ApplicationFacade.getInstance().sendNotification("ShowNotificationCommand", new Message(7, "Arrived", "OCEAN STAR is in port"));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("Arrived", shadowOf(posted).getContentTitle().toString());
        assertEquals("OCEAN STAR is in port", shadowOf(posted).getContentText().toString());
        // This notification went through the facade and opens MainActivity. The same kind of
        // message posted directly through NotificationHelper opens LoginActivity, so the two paths
        // lead to different screens.
        assertEquals(MainActivity.class.getName(), contentIntent(7).getComponent().getClassName());

        NotificationHelper.showNotification(context(), new Message(8, "Delivered", "2 vehicles"));
        assertEquals(LoginActivity.class.getName(), contentIntent(8).getComponent().getClassName());
    }

    @Test
    public void dialogShareAndRateHandlers() throws Exception {
        MainActivity main = signIn("shipper@example.com", "Secret123");

        MainMediator.getInstance().sendNotification("MainMediator.ShowDialog");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The negative button toasts "No" and the positive one toasts "Yes". A new dialog is
        // requested for the second tap.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("No", ShadowToast.getTextOfLatestToast());
        MainMediator.getInstance().sendNotification("MainMediator.ShowDialog");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Yes", ShadowToast.getTextOfLatestToast());

        MainMediator.getInstance().sendNotification("MainMediator.ShowShare");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share request is wrapped in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.website_play) + "com.alvolio.jfa"));

        MainMediator.getInstance().sendNotification("MainMediator.ShowRate");
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("com.alvolio.jfa"));
    }

    @Test
    public void localStoreKeepsVehiclesAndGetDetailFillsThemFromTheService() throws Exception {
        MainActivity main = signIn("shipper@example.com", "Secret123");
        VehicleProxy store = VehicleProxy.getInstance();

        Vehicle vehicle = new Vehicle("1002", false);
        store.saveVehicleToLocal(vehicle);
        waitFor("the saved vehicle", () -> store.isExistsAtDb(vehicle));
        // insertToDb returns false for a vehicle whose id is already stored.
        assertFalse(store.insertToDb(vehicle));

        Vehicle moved = new Vehicle("1002", false);
        moved.setLatitude(34.7);
        moved.setLongitude(135.2);
        // The update finds the stored row by id, and reading 1002 back gives latitude 34.7 to
        // within 0.0001.
        assertTrue(store.updateLocationToDb(moved));
        assertEquals(34.7, ((Vehicle) store.getDetailFromDb(1002)).getLatitude(), 0.0001);

        // The vehicle is added to main.vehicleList before getDetail, and the test then waits for
        // that same object to be filled. The service's data is also written to the store, and a
        // VehicleCache row with consignee id "2" is written too.
        main.vehicleList.add(vehicle);
        store.getDetail(new VehicleCriteria("1002", false));
        waitFor("the vehicle from the service", () -> "ZVW30-1002".equals(vehicle.getChassisNumber()));
        assertEquals("TOYOTA PRIUS SILVER", vehicle.getCombinedInfo());
        assertEquals("ZVW30-1002", ((Vehicle) store.getDetailFromDb(1002)).getChassisNumber());
        assertEquals("2", ((VehicleCache) VehicleCacheProxy.getInstance().getDetailFromDb(1002)).getIdConsignee());

        // a vehicle that the store does not hold yet is fetched and kept too
        Vehicle unsaved = new Vehicle("1003", false);
        main.vehicleList.add(unsaved);
        store.getDetail(new VehicleCriteria("1003", false));
        waitFor("the unsaved vehicle from the service", () -> "GRX130-1003".equals(unsaved.getChassisNumber()));
        assertEquals("GRX130-1003", ((Vehicle) store.getDetailFromDb(1003)).getChassisNumber());

        // deleteAllAtDb reports success, and afterwards 1002 reads back as null.
        assertTrue(store.deleteAllAtDb());
        assertNull(store.getDetailFromDb(1002));
    }

    @Test
    public void tokenRefreshEventReachesTheService() {
        ShadowLog.clear();
        Robolectric.buildService(AppFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // Starting the service with the instance-id event logs the refreshed token, which is null
        // in this environment.
        assertEquals("Refreshed token: null", ShadowLog.getLogsForTag("Firebase Token Id").get(0).msg);

        // Resolving the action within the app's package must name this service, which checks its
        // manifest registration rather than its code.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context().getPackageName());
        assertEquals(AppFirebaseInstanceIdService.class.getName(),
                context().getPackageManager().resolveService(event, 0).serviceInfo.name);
    }
}

/*
 * Posts a system notification built from a Message: its title and text are shown with the launcher
 * icon and default sound, and its id is the notification id, so a later Message with the same id
 * replaces the shown one. Tapping opens LoginActivity through a back stack built by
 * TaskStackBuilder.
 */
package com.alvolio.jfa.model.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.notification.Message;
import com.alvolio.jfa.view.component.activity.LoginActivity;

public class NotificationHelper {

    public static final String NAME = "NotificationHelper";

    public static void showNotification(Context context, Message message) {

        try {
            // Auto-cancel removes the notification once the user taps it.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(message.getTitle()).setContentText(message.getMessage())
                    .setAutoCancel(true);

            Intent resultIntent = new Intent(context, LoginActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adding the parent stack before the intent makes Back from LoginActivity follow any
            // parents declared for it rather than leave the app.
            stackBuilder.addParentStack(LoginActivity.class);
            stackBuilder.addNextIntent(resultIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent
            // and replaces its extras.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            // Plays the default notification sound
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);

            // Gets an instance of the NotificationManager service
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Builds the notification and issues it.
            mNotificationManager.notify(message.getId(), mBuilder.build());

        } catch (Exception e) {
            // Only the text is logged; the caught exception is not attached.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show notification"));
        }
    }

}

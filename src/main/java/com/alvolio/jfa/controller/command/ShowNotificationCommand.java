/*
 * A command that posts a status-bar notification from a Message body, using the facade's stored
 * Activity as the context. Its title and text come from the message. Tapping it opens MainActivity
 * with the back stack declared as its parents. The notification id is taken from the message. Any
 * failure along the way, including a missing Activity, a non-Message body or a null id, is caught
 * and sent to LogCommand as an error.
 */
package com.alvolio.jfa.controller.command;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.Log;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.notification.Message;
import com.alvolio.jfa.view.component.activity.MainActivity;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class ShowNotificationCommand extends SimpleCommand{
	public static final String NAME = "ShowNotificationCommand";
	@Override
	public void execute(INotification notification) {
		try{
			// Depends on startUp having stored an Activity; otherwise the cast or the builder call
			// fails.
			Activity activity = (Activity)ApplicationFacade.getInstance().getActivity();
			Message message = (Message)notification.getBody();
			NotificationCompat.Builder mBuilder =
				    new NotificationCompat.Builder(activity)
				    .setSmallIcon(R.drawable.ic_launcher)
				    .setContentTitle(message.getTitle())
				    .setContentText(message.getMessage());
			Intent resultIntent = new Intent(activity, MainActivity.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
			// Adds MainActivity's declared parent activities, so the back button leads up through
			// them instead of leaving the app.
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
			// PendingIntent and updates its extras instead of creating a new one.
			PendingIntent resultPendingIntent =
			        stackBuilder.getPendingIntent(
			            0,
			            PendingIntent.FLAG_UPDATE_CURRENT
			        );
			mBuilder.setContentIntent(resultPendingIntent);
			// Only the default sound is turned on; vibration and lights are left unset.
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			NotificationManager mNotificationManager =
			    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			// The message id allows the notification to be updated later on.
			mNotificationManager.notify(message.getId().intValue(), mBuilder.build());
		}catch(Exception e){
			ApplicationFacade.getInstance().sendNotification(LogCommand.NAME, LogFactory.newLog(getClass().getName(), "Can't show notification", Log.LogType.ERROR_LOG, e));
		}		
	}

}

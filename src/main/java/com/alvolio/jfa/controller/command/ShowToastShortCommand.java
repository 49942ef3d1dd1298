/*
 * A command that shows a short toast on the facade's stored Activity. The notification body may be
 * an Integer string resource id or plain text. The Integer cast is tried first. If it fails, the
 * same body is read as a String. Any remaining error is sent to LogCommand.
 */
package com.alvolio.jfa.controller.command;

import android.app.Activity;
import android.widget.Toast;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.Log;
import com.alvolio.jfa.model.domain.log.LogFactory;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class ShowToastShortCommand extends SimpleCommand{
	public static final String NAME = "ShowToastShortCommand";
	@Override
	public void execute(INotification notification) {
		try{
			Integer message = null;
			Activity activity = (Activity)ApplicationFacade.getInstance().getActivity();
			try{
				// A String body makes this cast throw; the empty catch leaves message null so the
				// String branch runs.
				message = (Integer)notification.getBody();
			}catch(Exception ex){}
			if (message!=null){
				Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show();	
			}
			else{
				// A body that is neither an Integer nor a String fails here and is logged by the
				// outer catch.
				String message_string = (String)notification.getBody();
				Toast.makeText(activity, message_string, Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			ApplicationFacade.getInstance().sendNotification(LogCommand.NAME, LogFactory.newLog(getClass().getName(), "Can't show short toast", Log.LogType.ERROR_LOG, e));
		}		
	}		
}

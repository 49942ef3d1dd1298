/*
 * A command that prints a Log body to Android's log, choosing the level from its LogType and
 * prefixing the tag with that level's name. Output is gated by the SHOW_LOG flag. Other classes
 * reach it by sending a notification named NAME with a Log body. Any failure is reported by
 * sending an ERROR_LOG through the facade to this same command.
 */
package com.alvolio.jfa.controller.command;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.controller.constant.AppConstants;
import com.alvolio.jfa.model.domain.log.Log;
import com.alvolio.jfa.model.domain.log.LogFactory;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LogCommand extends SimpleCommand{
	public final static String NAME = "LogCommand";
	private Log log;
	@Override
	public void execute(INotification notification) {
		try{
			// The flag is a string compared with equals, so changing SHOW_LOG to FALSE silences
			// all logging.
			if (AppConstants.SHOW_LOG.equals(AppConstants.TRUE)){
				// A body that is not a Log throws a ClassCastException here, which the catch below
				// handles.
				log = (Log)notification.getBody();
				// Each type is checked separately, and a type outside these four prints nothing.
				if (log.getLogType().equals(Log.LogType.INFO_LOG)){
					android.util.Log.i("Info Log: "+log.getTag(), log.getMessage());
				}
				if (log.getLogType().equals(Log.LogType.ERROR_LOG)){
					android.util.Log.e("Error Log: "+log.getTag(), log.getMessage());
				}
				if (log.getLogType().equals(Log.LogType.DEBUG_LOG)){
					android.util.Log.d("Debug Log: "+log.getTag(), log.getMessage());
				}
				if (log.getLogType().equals(Log.LogType.VERBOSE_LOG)){
					android.util.Log.v("Verbose Log: "+log.getTag(), log.getMessage());
				}
			}
		}catch(Exception e){
			ApplicationFacade.getInstance().sendNotification(NAME, LogFactory.newLog(getClass().getName(), "Can't show log data", Log.LogType.ERROR_LOG, e));
		}
	}

}

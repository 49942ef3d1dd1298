/*
 * A PureMVC multicore facade, kept as one shared instance, that registers the logging, toast and
 * notification commands and holds the current Activity and the logged-in user. Almost every step
 * reports its progress by sending a Log body to LogCommand through sendNotification rather than
 * writing to the log directly. startUp must run before checkLoginAutomatically, exitApplication or
 * any command that reads getActivity, because those cast or dereference the stored Activity.
 */
package com.alvolio.jfa;

import android.app.Activity;

import com.google.gson.Gson;
import com.alvolio.jfa.controller.command.LogCommand;
import com.alvolio.jfa.controller.command.ShowNotificationCommand;
import com.alvolio.jfa.controller.command.ShowToastLongCommand;
import com.alvolio.jfa.controller.command.ShowToastShortCommand;
import com.alvolio.jfa.model.domain.Login;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.DatabaseManager;
import com.alvolio.jfa.model.helper.SharePreferenceHelper;

import org.puremvc.java.multicore.patterns.facade.Facade;

public class ApplicationFacade extends Facade {
	private final static String NAME = "ApplicationFacade";
	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static ApplicationFacade instance = null;

	private Activity main = null;
	/**
	 * Both activity and main are set by startUp; activity is kept as Object, while main is kept
	 * typed so exitApplication can call finish.
	 */
	private Object activity = null;
	private Login activeUser = null;

	protected ApplicationFacade (String key) {
		super(key);
	}
	/**
	 * If construction throws, the error goes straight to android.util.Log and null is returned, so
	 * callers chaining on the result would then fail.
	 */
	public static ApplicationFacade getInstance(){
		try{
			if (instance == null)
				instance =  new ApplicationFacade(NAME);
		}catch(Exception e){
			// With no facade to send through, this is written as LogCommand writes an error.
			android.util.Log.e("Error Log: " + NAME, LogFactory.newLogError(NAME, "Can't get instance", e).getMessage());
		}
		return instance;
	}
	@Override
	protected void initializeController() {
		super.initializeController();
		// PureMVC runs initializeModel, then initializeController, then initializeView while the
		// facade is being constructed, so this START message and the model's messages are sent
		// before LogCommand is registered below.
		sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "START Initialize Controller"));
		try{
			registerCommand(LogCommand.NAME, new LogCommand());
			registerCommand(ShowToastShortCommand.NAME, new ShowToastShortCommand());
			registerCommand(ShowToastLongCommand.NAME, new ShowToastLongCommand());
			registerCommand(ShowNotificationCommand.NAME, new ShowNotificationCommand());
		}catch(Exception e){
			getInstance().sendNotification(LogCommand.NAME, LogFactory.newLogError(NAME, "Can't Initialize Controller", e));
		}
		sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "FINISH Initialize Controller"));
	}
	@Override
	protected void initializeModel() {
		super.initializeModel();
		sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "START Initialize Model"));
		sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "FINISH Initialize Model"));
	}
	@Override
	protected void initializeView() {
		super.initializeView();
		sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "START Initialize View"));
		sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "FINISH Initialize View"));
	}
	/**
	 * The argument is stored by setActivity before the Activity cast, so a non-Activity argument
	 * stays stored while the cast fails and the error is logged.
	 */
	public void startUp(Object activity) {
		sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "START Call StartUp"));
		try{
			this.setActivity(activity);
			main = (Activity) activity;
			// The database helper is given the application context rather than the Activity.
			DatabaseManager.init(((Activity)this.activity).getApplicationContext());
		}catch(Exception e){
			getInstance().sendNotification(LogCommand.NAME, LogFactory.newLogError(NAME, "Can't Start Up", e));
		}
		sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "FINISH Call StartUp"));
	}
	public Object getActivity() {
		return activity;
	}
	public void setActivity(Object activity) {
		this.activity = activity;
	}
	public void exitApplication(){
		try{
			// If startUp never ran, main is null; the resulting exception is caught and logged.
			main.finish();
		}catch(Exception e){
			ApplicationFacade.getInstance().sendNotification(LogCommand.NAME, LogFactory.newLogError(NAME, "Can't exit application", e));
		}
	}
	public Login getActiveUser() {
		return activeUser;
	}
	public void setActiveUser(Login activeUser) {
		this.activeUser = activeUser;
	}
	/**
	 * Returns true only when a saved user can be parsed and marked validated; any exception, such
	 * as an unset activity, malformed JSON or a missing validation field, yields false.
	 */
	public Boolean checkLoginAutomatically() {
		Boolean result = false;
		try{
			Activity currentActivity = (Activity)activity;
			String activeUserJSON = SharePreferenceHelper.getPreference(currentActivity, currentActivity.getString(R.string.share_active_user), "");
			// An absent preference comes back as the empty default, so no parse is attempted.
			if (activeUserJSON!=null && !activeUserJSON.equals("")){
				Gson gson = new Gson();
				Login login = gson.fromJson(activeUserJSON, Login.class);
				// Validation is stored as text, so only the exact string "true" restores the user.
				if (login.getIsValidated().equals("true")){
					activeUser = login;
					result = true;
				}
			}
		}catch(Exception e){
			sendNotification(LogCommand.NAME, LogFactory.newLogDebug(NAME, "Can't check Login Automatically"));
		}
		return result;
	}
}

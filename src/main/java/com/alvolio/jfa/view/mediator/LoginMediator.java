/*
 * Drives the login screen through five notifications. CREATE_SHORTCUT installs a launcher shortcut
 * once. AUTHENTICATE validates the entered username and password and asks LoginProxy to
 * authenticate. AUTHENTICATE_RESULT closes the progress dialog and either stores the user and
 * opens the main screen or shows a failure message. SET_IS_BACK sets a flag on the activity, and
 * RESET_LOGIN_INPUT empties the form. AUTHENTICATE_RESULT dismisses the dialog that AUTHENTICATE
 * creates, so it needs that dialog to exist. Each handler re-reads the activity from the view
 * component and logs any exception through LogCommand.
 */
package com.alvolio.jfa.view.mediator;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.Login;
import com.alvolio.jfa.model.domain.LoginCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.helper.SharePreferenceHelper;
import com.alvolio.jfa.model.proxy.LoginProxy;
import com.alvolio.jfa.view.component.activity.LoginActivity;
import com.alvolio.jfa.view.component.factory.ActivityFactory;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Mediator responsible for real work on <code>LoginActivity</code>.
 * LoginMediator get username and password and send request for authentication to API
 */
public class LoginMediator extends Mediator {

    public static final String NAME = "LoginMediator";
    public static final String CREATE_SHORTCUT = "LoginMediator.CreateShortCut";
    public static final String AUTHENTICATE = "LoginMediator.Authenticate";
    public static final String AUTHENTICATE_RESULT = "LoginMediator.AuthenticateResult";
    public static final String SET_IS_BACK = "LoginMediator.SetIsBack";
    public static final String RESET_LOGIN_INPUT = "LoginMediator.ResetLoginInput";

    private LoginActivity loginActivity;

    public LoginMediator(String name, Object viewComponent) {
        super(name, viewComponent);
    }

    /**
     * Lazily registers one shared instance under NAME with a null view component, and returns null
     * when registration or retrieval fails.
     */
    public static LoginMediator getInstance() {
        LoginMediator mediator = null;

        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new LoginMediator(NAME, null));
            }
            mediator = (LoginMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", ex));
        }

        return mediator;
    }

    public static void removeInstance() {
        try {
            if (ApplicationFacade.getInstance().hasMediator(NAME))
                ApplicationFacade.getInstance().removeMediator(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't remove instance", ex));
        }
    }

    public String[] listNotificationInterests() {
        return new String[]{CREATE_SHORTCUT, AUTHENTICATE, AUTHENTICATE_RESULT, SET_IS_BACK, RESET_LOGIN_INPUT};
    }

    /**
     * Each branch tests a different name, so one notification runs at most one branch even though
     * they are separate ifs.
     */
    public void handleNotification(final INotification notification) {
        if (notification.getName().equals(CREATE_SHORTCUT)) {
            try {
                loginActivity = (LoginActivity) getViewComponent();

                // An empty stored value means no shortcut has been made yet. The flag is written
                // before the broadcast, so no second shortcut is attempted while the preference
                // keeps its value, even if the broadcast fails.
                if (SharePreferenceHelper.getPreference(loginActivity, loginActivity.getResources().getString(R.string.share_create_shortcut), "").equals("")) {
                    SharePreferenceHelper.setPreference(loginActivity, loginActivity.getString(R.string.share_create_shortcut), loginActivity.getString(R.string.done));

                    Intent shortcutIntent = new Intent(loginActivity, LoginActivity.class);
                    // NEW_TASK with CLEAR_TOP makes a launch from the shortcut start in a task and
                    // remove any activities above an existing LoginActivity.
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(loginActivity, R.drawable.ic_launcher);
                    Intent intent = new Intent();
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, loginActivity.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                    // The shortcut is requested by broadcasting the launcher's install action, so
                    // whether it appears depends on the home app handling that broadcast.
                    intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    loginActivity.sendBroadcast(intent);
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create shortcut", ex));
            }
        }

        if (notification.getName().equals(AUTHENTICATE)) {
            try {
                loginActivity = (LoginActivity) getViewComponent();
                LoginCriteria loginCriteria = (LoginCriteria) notification.getBody();
                if(loginCriteria != null) {
                    // Both errors are cleared and then each field is checked on its own. When both
                    // fields are empty, both messages show at once and no request goes out. A null
                    // username or password throws and is logged.
                    loginActivity.tilUsername.setErrorEnabled(false);
                    loginActivity.tilPassword.setErrorEnabled(false);
                    Boolean isValidated = true;

                    if(loginCriteria.getUsername().equals("")) {
                        isValidated = false;
                        loginActivity.tilUsername.setError(loginActivity.getString(R.string.username_empty_message));
                    }

                    if (loginCriteria.getPassword().equals("")) {
                        isValidated = false;
                        loginActivity.tilPassword.setError(loginActivity.getString(R.string.password_empty_message));
                    }

                    if (isValidated) {
                        if (NetworkHelper.hasConnection(loginActivity)) {
                            loginActivity.materialDialog = new MaterialDialog.Builder(loginActivity)
                                    .title(R.string.login)
                                    .content(R.string.authenticating_login)
                                    .progress(true, 0).show();
                            // The dialog kept in materialDialog is the one AUTHENTICATE_RESULT
                            // dismisses.
                            LoginProxy.getInstance().authenticate(loginCriteria);
                        } else {
                            // Without a network connection no request is sent, and the
                            // no-connection screen opens instead.
                            ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                        }
                    }
                } else {
                    // A null criteria body resets the form through this mediator's own
                    // RESET_LOGIN_INPUT branch.
                    sendNotification(RESET_LOGIN_INPUT);
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't authenticate", ex));
            }
        }

        if (notification.getName().equals(AUTHENTICATE_RESULT)) {
            try {
                loginActivity = (LoginActivity) getViewComponent();
                Login login = (Login) notification.getBody();

                // The dialog is dismissed before the result is read. When materialDialog is null
                // this throws, so the result is only logged.
                loginActivity.materialDialog.dismiss();

                if (login != null) {
                    // isValidated is a string and only an exact "true" counts, so a value such as
                    // "True" takes the failure path. A null value throws and is logged.
                    if(login.getIsValidated().equals("true")) {
                        Gson gson = new Gson();
                        if(loginActivity.chkRememberMe.isChecked()) {
                            // The flag is set before serializing, so the saved JSON records
                            // rememberMe as true. Without Remember me, the stored user is blanked
                            // to "" instead.
                            login.setRememberMe(true);
                            SharePreferenceHelper.setPreference(loginActivity, loginActivity.getString(R.string.share_active_user), gson.toJson(login));
                        } else {
                            SharePreferenceHelper.setPreference(loginActivity, loginActivity.getString(R.string.share_active_user), "");
                            login.setRememberMe(false);
                        }
                        // The user is set as the facade's active user before the main activity is
                        // requested.
                        ApplicationFacade.getInstance().setActiveUser(login);
                        ActivityFactory.NewActivity("ActivityFactory.MainActivity");
                    } else {
                        Snackbar.make(loginActivity.getCurrentFocus(), loginActivity.getString(R.string.authenticating_login_fail), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(loginActivity.getCurrentFocus(), loginActivity.getString(R.string.authenticating_login_fail), Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get authenticate result", ex));
            }
        }

        if (notification.getName().equals(SET_IS_BACK)) {
            try {
                loginActivity = (LoginActivity) getViewComponent();
                // The body becomes the activity's isBack value exactly as sent.
                loginActivity.isBack = (Boolean) notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set is back", ex));
            }
        }

        if (notification.getName().equals(RESET_LOGIN_INPUT)) {
            try {
                loginActivity = (LoginActivity) getViewComponent();
                // Clears both fields, the Remember me box and both field errors.
                loginActivity.txtUsername.setText("");
                loginActivity.txtPassword.setText("");
                loginActivity.chkRememberMe.setChecked(false);
                loginActivity.tilUsername.setErrorEnabled(false);
                loginActivity.tilPassword.setErrorEnabled(false);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't reset login input", ex));
            }
        }
    }
}

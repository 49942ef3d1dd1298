/*
 * Handles the forgot-password screen on a FORGET_PASSWORD notification that carries the typed
 * email. It clears the old field error and rejects an empty email with an error on the field.
 * Otherwise, if the device has a network connection, it shows a progress dialog and asks
 * LoginProxy to send the reminder request, and without one it shows a Snackbar. Any exception is
 * logged through LogCommand.
 */
package com.alvolio.jfa.view.mediator;

import android.support.design.widget.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.proxy.LoginProxy;
import com.alvolio.jfa.view.component.activity.ForgetPasswordActivity;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Mediator responsible for real work on <code>ForgetPasswordActivity</code>.
 * ForgetPasswordMediator get email and send request to API for remind password
 */
public class ForgetPasswordMediator extends Mediator {

    public static final String NAME = "ForgetPasswordMediator";
    public static final String FORGET_PASSWORD = "ForgetPasswordMediator.ForgetPassword";

    private ForgetPasswordActivity forgetPasswordActivity;

    public ForgetPasswordMediator(String name, Object viewComponent) {
        super(name, viewComponent);
    }

    /**
     * Lazily registers one shared instance under NAME with a null view component, and returns null
     * when registration or retrieval fails.
     */
    public static ForgetPasswordMediator getInstance() {
        ForgetPasswordMediator mediator = null;

        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new ForgetPasswordMediator(NAME, null));
            }
            mediator = (ForgetPasswordMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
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
        return new String[]{FORGET_PASSWORD};
    }

    public void handleNotification(final INotification notification) {
        if (notification.getName().equals(FORGET_PASSWORD)) {
            try {
                // The view component must already be the ForgetPasswordActivity; otherwise the
                // cast or a field access throws and is logged.
                forgetPasswordActivity = (ForgetPasswordActivity) getViewComponent();
                String email = (String) notification.getBody();

                // A null body does nothing, and no error or message is shown.
                if (email != null) {
                    // Clearing first removes an error left from an earlier attempt, so only the
                    // current check can show one.
                    forgetPasswordActivity.tilEmail.setErrorEnabled(false);
                    Boolean isValidated = true;

                    // Only an exactly empty string fails; an email made of spaces passes and is
                    // sent.
                    if (email.equals("")) {
                        isValidated = false;
                        forgetPasswordActivity.tilEmail.setError(forgetPasswordActivity.getString(R.string.email_empty_message));
                    }

                    if (isValidated) {
                        if (NetworkHelper.hasConnection(forgetPasswordActivity)) {
                            // progress(true, 0) gives an indeterminate spinner, and the dialog is
                            // kept in the activity field so other code can reach it when the
                            // request ends.
                            forgetPasswordActivity.materialDialog = new MaterialDialog.Builder(forgetPasswordActivity)
                                    .title(R.string.forget_password)
                                    .content(R.string.sent_email)
                                    .progress(true, 0).show();
                            LoginProxy.getInstance().forgetPassword(email);
                        } else {
                            Snackbar.make(forgetPasswordActivity.getCurrentFocus(), forgetPasswordActivity.getString(R.string.check_network_connection), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't change password", ex));
            }
        }
    }
}

/*
 * Validates a profile-change form and reports the outcome of the change. CHANGE_PROFILE takes a
 * ChangeProfileCriteria body, clears the errors on all eight input layouts, then runs every field
 * check and writes each failure into its layout. Only when all checks pass and a connection exists
 * does it open a progress dialog and call LoginProxy.changePassword. SHOW_CHANGE_PROFILE_RESULT
 * takes a String, dismisses that dialog, and shows either a success dialog that closes the screen
 * or the result text itself.
 */
package com.alvolio.jfa.view.mediator;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.ChangeProfileCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.proxy.LoginProxy;
import com.alvolio.jfa.view.component.activity.ProfileActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class ProfileMediator extends Mediator {
    public static final String NAME = "ProfileMediator";

    public static final String CHANGE_PROFILE = NAME + ".ChangeProfile";
    public static final String SHOW_CHANGE_PROFILE_RESULT = NAME + ".ShowChangeProfileResult";

    private ProfileActivity profileActivity;

    public ProfileMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    /**
     * Registers the mediator with a null view component on first call and returns the registered
     * one afterwards; if the facade throws, the error is logged and null is returned.
     */
    public static ProfileMediator getInstance()
    {
        ProfileMediator mediator = null;

        try {
            if (!ApplicationFacade.getInstance().hasMediator(ProfileMediator.NAME))
                ApplicationFacade.getInstance().registerMediator(new ProfileMediator(ProfileMediator.NAME, null));

            mediator = (ProfileMediator) ApplicationFacade.getInstance().retrieveMediator(ProfileMediator.NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", ex));
        }

        return mediator;
    }

    /**
     * Unregisters the shared instance if present, so the next getInstance starts fresh.
     */
    public static void removeInstance()
    {
        try {
            if (ApplicationFacade.getInstance().hasMediator(ProfileMediator.NAME))
                ApplicationFacade.getInstance().removeMediator(ProfileMediator.NAME);
        }
        catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't remove instance", ex));
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[] {
            CHANGE_PROFILE,
            SHOW_CHANGE_PROFILE_RESULT
        };
    }

    @Override
    public void handleNotification(final INotification notification) {
        if (notification.getName().equals(CHANGE_PROFILE)) {
            try {
                profileActivity = (ProfileActivity) getViewComponent();

                ChangeProfileCriteria changeProfileCriteria = (ChangeProfileCriteria) notification.getBody();
                // A null body does nothing, not even the reset. The reset matters because each
                // check below only sets an error on failure, so without it a message from an
                // earlier submit would stay after the field is corrected.
                if (changeProfileCriteria != null) {
                    // Reset error
                    profileActivity.tilName.setErrorEnabled(false);
                    profileActivity.tilCompany.setErrorEnabled(false);
                    profileActivity.tilAddress.setErrorEnabled(false);
                    profileActivity.tilPhone.setErrorEnabled(false);
                    profileActivity.tilEmail.setErrorEnabled(false);
                    profileActivity.tilCurrentPassword.setErrorEnabled(false);
                    profileActivity.tilPassword.setErrorEnabled(false);
                    profileActivity.tilPassword2.setErrorEnabled(false);

                    // Starts true and any failing check clears it. No check returns early, so the
                    // user sees every field's error at once.
                    boolean isValidated = true;

                    // Pattern matchers
                    Pattern patternUppercase = Pattern.compile("[A-Z]");
                    Pattern patternLowercase = Pattern.compile("[a-z]");
                    Pattern patternNumeric = Pattern.compile("[0-9]");

                    // Matchers are built before any check runs, so a null new password throws here
                    // and is logged before any error is shown; find() looks for one matching
                    // character anywhere in the text.
                    Matcher matcherUppercase = patternUppercase.matcher(changeProfileCriteria.getPassword());
                    Matcher matcherLowercase = patternLowercase.matcher(changeProfileCriteria.getPassword());
                    Matcher matcherNumeric = patternNumeric.matcher(changeProfileCriteria.getPassword());

                    // Only the exact empty string counts as missing; a value of spaces passes, and
                    // a null field throws and is logged, leaving any errors set so far on screen.
                    if (changeProfileCriteria.getName().equals(""))
                    {
                        isValidated = false;

                        profileActivity.tilName.setError(profileActivity.getString(R.string.name_empty_message));
                    }

                    if (changeProfileCriteria.getCompany().equals(""))
                    {
                        isValidated = false;

                        profileActivity.tilCompany.setError(profileActivity.getString(R.string.company_empty_message));
                    }

                    if (changeProfileCriteria.getAddress().equals(""))
                    {
                        isValidated = false;

                        profileActivity.tilAddress.setError(profileActivity.getString(R.string.address_empty_message));
                    }

                    if (changeProfileCriteria.getPhone().equals(""))
                    {
                        isValidated = false;

                        profileActivity.tilPhone.setError(profileActivity.getString(R.string.phone_empty_message));
                    }

                    if (changeProfileCriteria.getEmail().equals(""))
                    {
                        isValidated = false;

                        profileActivity.tilEmail.setError(profileActivity.getString(R.string.email_empty_message));
                    }

                    if (changeProfileCriteria.getCurrentPassword().equals(""))
                    {
                        isValidated = false;

                        profileActivity.tilCurrentPassword.setError(profileActivity.getString(R.string.current_password_empty_message));
                    }
                    else {
                        // Checked against the password of the facade's active user held in the
                        // app, not against the server.
                        if (!changeProfileCriteria.getCurrentPassword().equals(ApplicationFacade.getInstance().getActiveUser().getPassword()))
                        {
                            isValidated = false;

                            profileActivity.tilCurrentPassword.setError(profileActivity.getString(R.string.current_password_not_match));
                        }
                    }

                    // This else-if chain shows only the first failing rule for the new password,
                    // in this order: empty, differs from confirmation, same as current, under
                    // eight characters, no digit, no uppercase, no lowercase. "Abcdefgh" passes
                    // the length rule and stops at the digit rule; "abcdefg1" stops at the
                    // uppercase rule.
                    if (changeProfileCriteria.getPassword().equals(""))
                    {
                        isValidated = false;

                        profileActivity.tilPassword.setError(profileActivity.getString(R.string.password_empty_message));
                    }
                    else if (!changeProfileCriteria.getPassword().equals(changeProfileCriteria.getPassword2()))
                    {
                        isValidated = false;

                        profileActivity.tilPassword.setError(profileActivity.getString(R.string.password_new_new2_not_match));
                    }
                    else if (changeProfileCriteria.getPassword().equals(changeProfileCriteria.getCurrentPassword()))
                    {
                        isValidated = false;

                        profileActivity.tilPassword.setError(profileActivity.getString(R.string.password_old_new_match));
                    }
                    else if (changeProfileCriteria.getPassword().length() < 8)
                    {
                        isValidated = false;

                        profileActivity.tilPassword.setError(profileActivity.getString(R.string.password_minimal_eight_character));
                    }
                    else if (!matcherNumeric.find())
                    {
                        isValidated = false;

                        profileActivity.tilPassword.setError(profileActivity.getString(R.string.password_minimal_one_numeric_character));
                    }
                    else if (!matcherUppercase.find())
                    {
                        isValidated = false;

                        profileActivity.tilPassword.setError(profileActivity.getString(R.string.password_minimal_one_uppercase));
                    }
                    else if (!matcherLowercase.find())
                    {
                        isValidated = false;

                        profileActivity.tilPassword.setError(profileActivity.getString(R.string.password_minimal_one_lowercase));
                    }

                    // Checked apart from the chain above, so a filled password with an empty
                    // confirmation marks both layouts: the mismatch under the password and the
                    // empty message under the confirmation.
                    if (changeProfileCriteria.getPassword2().equals(""))
                    {
                        isValidated = false;

                        profileActivity.tilPassword2.setError(profileActivity.getString(R.string.confirm_password_empty_message));
                    }

                    if (isValidated)
                    {
                        // Connectivity is only checked once the form is valid, so an offline user
                        // still sees field errors first.
                        if (NetworkHelper.hasConnection(profileActivity)) {
                            profileActivity.materialDialog = new MaterialDialog.Builder(profileActivity)
                                    .title(R.string.change_profile)
                                    .content(R.string.changing)
                                    .progress(true, 0)
                                    .show();

                            // The whole criteria object is passed on; the progress dialog stays
                            // open here and is closed by the SHOW_CHANGE_PROFILE_RESULT handler.
                            LoginProxy.getInstance().changePassword(changeProfileCriteria);
                        }
                        else {
                            Snackbar.make(profileActivity.getCurrentFocus(), profileActivity.getString(R.string.check_network_connection), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't change password", ex));
            }
        }

        if (notification.getName().equals(SHOW_CHANGE_PROFILE_RESULT)) {
            try {
                profileActivity = (ProfileActivity) getViewComponent();

                // A null result throws at the contains check after the dialog is dismissed, and
                // the failure is only logged.
                String result = (String) notification.getBody();

                // Dismiss dialog
                profileActivity.materialDialog.dismiss();

                // Matched case-insensitively anywhere in the text, so "Profile updated
                // Successfully" counts as success; any other text is shown as it came.
                if (result.toLowerCase().contains("successfully")) {
                    new MaterialDialog.Builder(profileActivity)
                        .title(R.string.change_profile)
                        .content(R.string.change_profile_success)
                        .positiveText(R.string.button_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Pressing OK closes the profile screen only in the success case;
                                // the failure dialog just closes itself.
                                profileActivity.finish();
                            }
                        })
                        .show();
                }
                else {
                    new MaterialDialog.Builder(profileActivity)
                            .title(R.string.change_profile)
                            .content(result)
                            .positiveText(R.string.button_ok)
                            .show();
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show change profile result", ex));
            }
        }
    }
}

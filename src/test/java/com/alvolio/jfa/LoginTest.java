/*
 * Covers the four outcomes of submitting the login form. A known user opens the main screen, a
 * wrong password shows a snackbar, empty fields show field errors and a missing connection opens a
 * separate screen. Each test starts from launch or signIn and then inspects the resulting
 * activity, snackbar or field state.
 */
package com.alvolio.jfa;

import com.alvolio.jfa.view.component.activity.LoginActivity;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.activity.NoConnectionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void knownUserOpensTheMainScreenWithItsEmail() throws Exception {
        MainActivity main = signIn("shipper@example.com", "Secret123");

        assertEquals("shipper@example.com", main.txtEmail.getText().toString());
        // The stored id can read as a decimal string such as "12.0", so ".0" is removed before
        // comparing with "12".
        assertEquals("12", ApplicationFacade.getInstance().getActiveUser().getIdUser().replace(".0", ""));
    }

    @Test
    public void wrongPasswordShowsTheFailureSnackbar() throws Exception {
        LoginActivity login = launch();
        typeLogin(login, "shipper@example.com", "wrong", false);

        waitFor("the failure snackbar", () -> snackbar(login) != null);
        assertEquals(login.getString(R.string.authenticating_login_fail), snackbar(login));
        // No activity was started, so the login screen stays in front after the failure.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() throws Exception {
        LoginActivity login = launch();
        typeLogin(login, "", "", false);

        assertEquals(login.getString(R.string.username_empty_message), login.tilUsername.getError().toString());
        assertEquals(login.getString(R.string.password_empty_message), login.tilPassword.getError().toString());
        // A null materialDialog shows that the form stopped at the field checks and opened no
        // dialog.
        assertNull(login.materialDialog);
    }

    @Test
    public void loginWithoutConnectionOpensTheNoConnectionScreen() throws Exception {
        LoginActivity login = launch();
        // The connection is dropped after launch but before submit, so the check that sends the
        // user to the no-connection screen happens at submit time.
        goOffline();
        typeLogin(login, "shipper@example.com", "Secret123", false);

        NoConnectionActivity screen = next(NoConnectionActivity.class);
        assertEquals(screen.getString(R.string.check_network_connection),
                ((android.widget.TextView) screen.findViewById(R.id.txtNoConnection)).getText().toString());
    }
}

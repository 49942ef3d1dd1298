/*
 * Drives sign-in, remember me, the first-launch shortcut and forgotten passwords through the real
 * screens, using AppTest's helpers and the stub service. Within a test, freshProcess clears the
 * app's singletons to stand for a new start, while shared preferences and Robolectric's record of
 * broadcasts stay, which lets a second launch see what the first one left.
 */
package com.alvolio.jfa;

import android.content.Intent;

import com.alvolio.jfa.view.component.activity.ForgetPasswordActivity;
import com.alvolio.jfa.view.component.activity.LoginActivity;
import com.alvolio.jfa.view.component.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Reads the stored user from the default shared preferences under the share_active_user key,
     * giving "" when nothing is stored.
     */
    static String storedUser() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context())
                .getString(context().getString(R.string.share_active_user), "");
    }

    @Test
    public void rememberMeStoresTheUserAndTheNextLaunchGoesStraightToTheMainScreen() throws Exception {
        LoginActivity login = launch();
        typeLogin(login, "shipper@example.com", "Secret123", true);
        // Waits for any started screen; next then checks that it is MainActivity.
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(MainActivity.class);
        assertTrue(storedUser().contains("\"email\":\"shipper@example.com\""));

        // Only the singletons are cleared, so the stored JSON survives into the second launch.
        freshProcess();
        launch();
        MainActivity main = next(MainActivity.class);
        assertEquals("shipper@example.com", main.txtEmail.getText().toString());
    }

    @Test
    public void withoutRememberMeNothingIsStored() throws Exception {
        signIn("shipper@example.com", "Secret123");
        assertEquals("", storedUser());

        freshProcess();
        launch();
        // signIn already took the started screens through next, so any intent here would come from
        // the second launch; none means it stayed on the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void firstLaunchAsksForTheShortcutOnce() throws Exception {
        launch();
        freshProcess();
        launch();

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int shortcuts = 0;
        for (Intent intent : broadcasts) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcuts++;
                assertEquals(context().getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        // Counted over both launches, so the second launch must not broadcast the shortcut request
        // again.
        assertEquals(1, shortcuts);
    }

    @Test
    public void forgotPasswordShowsTheServicesMessageOrTheFieldsError() throws Exception {
        LoginActivity login = launch();
        login.txtForgetPassword.performClick();
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);

        type(forget, forget.txtEmail, "");
        forget.btnSend.performClick();
        assertEquals(forget.getString(R.string.email_empty_message), forget.tilEmail.getError().toString());

        type(forget, forget.txtEmail, "shipper@example.com");
        forget.btnSend.performClick();
        waitFor("the answer", () -> snackbar(forget) != null);
        assertEquals("Your password has been sent to your e-mail address", snackbar(forget));
    }
}

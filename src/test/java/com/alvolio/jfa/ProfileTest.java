/*
 * Tests the profile screen opened from the main screen's relProfile view. openProfile signs in and
 * opens the screen. passwords fills the three password fields and presses save, and error reads a
 * field's error text or null. The first test checks the empty-field messages. It then runs a table
 * of password cases that each name the field and string resource expected, and finally saves a
 * valid change and checks the active user. The second test checks that a refusal from the service
 * shows the service's own message.
 */
package com.alvolio.jfa;

import android.support.design.widget.TextInputLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.model.domain.Login;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

    static ProfileActivity openProfile(String email, String password) throws Exception {
        MainActivity main = signIn(email, password);
        main.relProfile.performClick();
        return next(ProfileActivity.class);
    }

    static void passwords(ProfileActivity profile, String current, String password, String password2) {
        type(profile, profile.txtCurrentPassword, current);
        type(profile, profile.txtPassword, password);
        type(profile, profile.txtPassword2, password2);
        profile.btnSave.performClick();
    }

    static String error(TextInputLayout field) {
        // Returns null when no error is set, so assertNull can tell a field that passed from one
        // that carries a message.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void rulesMarkTheFailingFieldsAndAValidChangeIsSaved() throws Exception {
        ProfileActivity profile = openProfile("trader@example.com", "Trader2024");
        assertEquals("Ken Mori", profile.txtName.getText().toString());
        assertEquals("Blue Harbor Exports", profile.txtCompany.getText().toString());
        assertEquals("trader@example.com", profile.txtEmail.getText().toString());

        // With name, phone and all three passwords empty, a single save marks every field with its
        // own empty message, not only the first field.
        type(profile, profile.txtName, "");
        type(profile, profile.txtPhone, "");
        passwords(profile, "", "", "");
        assertEquals(profile.getString(R.string.name_empty_message), error(profile.tilName));
        assertEquals(profile.getString(R.string.phone_empty_message), error(profile.tilPhone));
        assertEquals(profile.getString(R.string.current_password_empty_message), error(profile.tilCurrentPassword));
        assertEquals(profile.getString(R.string.password_empty_message), error(profile.tilPassword));
        assertEquals(profile.getString(R.string.confirm_password_empty_message), error(profile.tilPassword2));

        type(profile, profile.txtName, "Ken Mori");
        type(profile, profile.txtPhone, "+81 80 2222 3333");
        // Each row holds the current password, the new password, the confirmation, the field that
        // must show the error and the string resource name. Each row breaks exactly one rule. For
        // example, "Ab1" fails only the eight-character minimum, and "Abcdefgh" is eight
        // characters with upper and lower case but no digit.
        String[][] cases = {
                {"Wrong123", "Harbor2025", "Harbor2025", "tilCurrentPassword", "current_password_not_match"},
                {"Trader2024", "Newpass123", "Other1234", "tilPassword", "password_new_new2_not_match"},
                {"Trader2024", "Trader2024", "Trader2024", "tilPassword", "password_old_new_match"},
                {"Trader2024", "Ab1", "Ab1", "tilPassword", "password_minimal_eight_character"},
                {"Trader2024", "Abcdefgh", "Abcdefgh", "tilPassword", "password_minimal_one_numeric_character"},
                {"Trader2024", "abcdefg1", "abcdefg1", "tilPassword", "password_minimal_one_uppercase"},
                {"Trader2024", "ABCDEFG1", "ABCDEFG1", "tilPassword", "password_minimal_one_lowercase"},
        };
        for (String[] c : cases) {
            passwords(profile, c[0], c[1], c[2]);
            TextInputLayout field = c[3].equals("tilPassword") ? profile.tilPassword : profile.tilCurrentPassword;
            // The message is resolved from its resource name at run time. An unknown name gives 0,
            // and getString(0) throws instead of comparing.
            int message = profile.getResources().getIdentifier(c[4], "string", profile.getPackageName());
            // The new password is the assertion label, so a failing row can be identified. The
            // null materialDialog shows that no dialog opened for that row.
            assertEquals(c[1], profile.getString(message), error(field));
            assertNull(c[1], profile.materialDialog);
        }

        // a valid set reaches the service, which saves it
        type(profile, profile.txtCompany, "Blue Harbor Trading");
        passwords(profile, "Trader2024", "Harbor2025", "Harbor2025");
        assertNull(error(profile.tilPassword));
        // After a valid save, the wait ends once materialDialog stops showing. The success message
        // is then in a separate, latest dialog whose positive button finishes the screen.
        waitFor("the success dialog", () -> !profile.materialDialog.isShowing());
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.change_profile_success), done.getContentView().getText().toString());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(profile.isFinishing());

        // The active user held by ApplicationFacade carries the new company and password after the
        // change is confirmed.
        Login user = ApplicationFacade.getInstance().getActiveUser();
        assertEquals("Blue Harbor Trading", user.getCompany());
        assertEquals("Harbor2025", user.getPassword());
    }

    @Test
    public void refusedChangeShowsTheServicesMessage() throws Exception {
        ProfileActivity profile = openProfile("shipper@example.com", "Secret123");
        // The new e-mail is one that another test account uses. The service refuses it, its text
        // is shown as-is, and the active user's e-mail stays unchanged.
        type(profile, profile.txtEmail, "fleet@example.com");
        passwords(profile, "Secret123", "Newpass123", "Newpass123");

        waitFor("the answer", () -> !profile.materialDialog.isShowing());
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("The e-mail address is already used by another account", refused.getContentView().getText().toString());
        assertEquals("shipper@example.com", ApplicationFacade.getInstance().getActiveUser().getEmail());
    }
}

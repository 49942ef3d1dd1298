/*
 * Launches the login screen and checks what it shows before any input: the login card and button,
 * the version label and the forgotten-password link. The link's text must begin with the md_lock
 * string resource and must have a typeface set.
 */
package com.alvolio.jfa;

import android.content.Intent;
import android.view.View;

import com.alvolio.jfa.view.component.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsTheLoginCardVersionAndForgetLink() throws Exception {
        LoginActivity login = launch();

        assertTrue(login.cardLogin.isShown());
        assertTrue(login.btnLogin.isShown());
        assertEquals("v 1.0", ((android.widget.TextView) login.findViewById(R.id.txtVersion)).getText().toString());
        assertTrue(login.txtForgetPassword.getText().toString().startsWith(login.getString(R.string.md_lock)));
        assertNotNull(login.txtForgetPassword.getTypeface());
    }
}

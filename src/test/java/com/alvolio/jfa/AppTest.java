package com.alvolio.jfa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.jfa.model.helper.DatabaseManager;
import com.alvolio.jfa.view.component.activity.LoginActivity;
import com.alvolio.jfa.view.component.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.puremvc.java.multicore.patterns.facade.Facade;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import restservice.RestService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: a fresh process for each test (the app's singletons empty), the
 * REST service replacement of stubs/service listening, screens opened from the intents that the
 * app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() throws Exception {
        Facade.removeCore("ApplicationFacade");
        ReflectionHelpers.setStaticField(ApplicationFacade.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "helper", null);
        synchronized (System.getProperties()) {
            if (System.getProperty("restservice.running") == null) {
                RestService.start(System.getProperty("service.keystore"));
                System.setProperty("restservice.running", "true");
            }
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app started from the launcher: the manifest's MAIN/LAUNCHER activity. */
    protected static LoginActivity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(intent);
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return (LoginActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
    }

    /** The screen that the app started last, created from its intent. */
    protected static <T extends Activity> T next(Class<T> expected) {
        return nextController(expected).get();
    }

    /** The same, with the controller that turns the screen as the device would. */
    protected static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
        Intent intent = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = started;
        }
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Lets the app's background work and the main thread run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** A tap into the field (Robolectric keeps the focused view itself), then typing. */
    protected static void type(Activity activity, EditText field, String text) {
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** Types the user and password into the login screen and taps login. */
    protected static void typeLogin(LoginActivity login, String email, String password, boolean rememberMe) {
        type(login, login.txtUsername, email);
        type(login, login.txtPassword, password);
        login.chkRememberMe.setChecked(rememberMe);
        login.btnLogin.performClick();
    }

    /** Signs in as the user and returns the main screen that opens. */
    protected static MainActivity signIn(String email, String password) throws Exception {
        LoginActivity login = launch();
        typeLogin(login, email, password, false);
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    /** The text of the snackbar that the screen shows, or null. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}

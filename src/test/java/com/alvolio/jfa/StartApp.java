package com.alvolio.jfa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolio.jfa.view.component.activity.LoginActivity;

import org.junit.Test;

/**
 * Starts the app under Robolectric as a launcher does, with the REST service replacement
 * listening, and prints what its first screen shows. Run: mvn test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        LoginActivity login = launch();
        System.out.println("Started " + login.getClass().getSimpleName() + " from the launcher intent. It shows:");
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

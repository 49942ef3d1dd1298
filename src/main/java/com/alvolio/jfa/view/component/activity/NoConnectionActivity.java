/*
 * Only inflates its layout: unlike the other screens it does not register with ApplicationFacade
 * or a mediator, and a failure in onCreate is sent to LogCommand with NAME as tag.
 */
package com.alvolio.jfa.view.component.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;

/**
 * Tells the user that there is no network connection; back returns to the screen before.
 */
public class NoConnectionActivity extends AppCompatActivity {

    /**
     * Tag for this screen's log entries.
     */
    public static final String NAME = "NoConnectionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_no_connection);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NoConnectionActivity.NAME, "Can't create", e));
        }
    }
}

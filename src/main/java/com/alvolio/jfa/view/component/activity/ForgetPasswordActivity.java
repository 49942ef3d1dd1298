/*
 * Lets the user ask for a forgotten password. onCreate inflates the layout, registers the screen
 * with the facade and with ForgetPasswordMediator, wires the back arrow to finish and makes the
 * send button pass the typed e-mail to the mediator; onDestroy removes the mediator instance. The
 * view fields are public so that code outside the screen, AccountTest among it, can reach them.
 */
package com.alvolio.jfa.view.component.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.view.mediator.ForgetPasswordMediator;

/**
 * Forgot-password screen, registered as the view component of ForgetPasswordMediator; the typed
 * e-mail is sent to the mediator, which asks the service to mail the password.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    /**
     * Used as the tag of every log entry this screen sends to LogCommand.
     */
    public static final String NAME = "ForgetPasswordActivity";

    public Toolbar toolbar;
    public TextInputLayout tilEmail;
    public EditText txtEmail;
    public Button btnSend;
    public MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_forget_password);
            ApplicationFacade.getInstance().setActivity(this);
            ForgetPasswordMediator.getInstance().setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.forget_password);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            tilEmail = (TextInputLayout) findViewById(R.id.tilEmail);
            txtEmail = (EditText) findViewById(R.id.txtEmail);
            btnSend = (Button) findViewById(R.id.btnSend);
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is sent as it stands, even when empty; AccountTest expects an empty
                    // address to end in email_empty_message on tilEmail and a filled one in a
                    // snackbar with the service's answer, so neither check happens in this
                    // listener.
                    ForgetPasswordMediator.getInstance().sendNotification("ForgetPasswordMediator.ForgetPassword", txtEmail.getText().toString());
                }
            });
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(ForgetPasswordActivity.NAME, "Can't create", e));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Runs after the base teardown; an exception here is logged, not rethrown.
            ForgetPasswordMediator.removeInstance();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(ForgetPasswordActivity.NAME, "Can't destroy activity", e));
        }
    }
}

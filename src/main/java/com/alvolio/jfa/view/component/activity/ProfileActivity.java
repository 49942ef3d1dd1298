/*
 * Edits the signed-in user's profile and password. onCreate registers the screen with the facade
 * and ProfileMediator, looks up every field, fills the contact fields from ApplicationFacade's
 * active user and wires the save button; a tap copies all eight fields plus the user's id into a
 * new ChangeProfileCriteria and sends it to the mediator. The password fields start empty.
 * onDestroy removes the mediator instance, and failures in either method are logged to LogCommand
 * rather than thrown.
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
import com.alvolio.jfa.model.domain.ChangeProfileCriteria;
import com.alvolio.jfa.model.domain.Login;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.view.mediator.ProfileMediator;

/**
 * Profile screen, registered as the view component of ProfileMediator. It shows the signed-in
 * user and sends the typed values to the mediator, which checks them and saves them.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Tag for this screen's log entries.
     */
    public static final String NAME = "ProfileActivity";

    public Toolbar toolbar;
    /**
     * Each TextInputLayout wraps the EditText with the same suffix on the line below.
     */
    public TextInputLayout tilName, tilCompany, tilAddress, tilPhone, tilEmail,
            tilCurrentPassword, tilPassword, tilPassword2;
    public EditText txtName, txtCompany, txtAddress, txtPhone, txtEmail,
            txtCurrentPassword, txtPassword, txtPassword2;
    public Button btnSave;
    public MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_profile);
            ApplicationFacade.getInstance().setActivity(this);
            // The mediator gets this screen before the fields are looked up, so it holds the
            // screen even if a lookup below throws.
            ProfileMediator.getInstance().setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.profile);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            tilName = (TextInputLayout) findViewById(R.id.tilName);
            tilCompany = (TextInputLayout) findViewById(R.id.tilCompany);
            tilAddress = (TextInputLayout) findViewById(R.id.tilAddress);
            tilPhone = (TextInputLayout) findViewById(R.id.tilPhone);
            tilEmail = (TextInputLayout) findViewById(R.id.tilEmail);
            tilCurrentPassword = (TextInputLayout) findViewById(R.id.tilCurrentPassword);
            tilPassword = (TextInputLayout) findViewById(R.id.tilPassword);
            tilPassword2 = (TextInputLayout) findViewById(R.id.tilPassword2);
            txtName = (EditText) findViewById(R.id.txtName);
            txtCompany = (EditText) findViewById(R.id.txtCompany);
            txtAddress = (EditText) findViewById(R.id.txtAddress);
            txtPhone = (EditText) findViewById(R.id.txtPhone);
            txtEmail = (EditText) findViewById(R.id.txtEmail);
            txtCurrentPassword = (EditText) findViewById(R.id.txtCurrentPassword);
            txtPassword = (EditText) findViewById(R.id.txtPassword);
            txtPassword2 = (EditText) findViewById(R.id.txtPassword2);
            btnSave = (Button) findViewById(R.id.btnSave);

            // Signed-in user
            final Login user = ApplicationFacade.getInstance().getActiveUser();
            // If getActiveUser returns null, this call throws, the catch below logs it, and
            // btnSave gets no listener.
            txtName.setText(user.getContactName());
            txtCompany.setText(user.getCompany());
            txtAddress.setText(user.getAddress());
            txtPhone.setText(user.getPhone());
            txtEmail.setText(user.getEmail());

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new criteria object is built on each tap, so no values carry over from an
                    // earlier save.
                    ChangeProfileCriteria changeProfileCriteria = new ChangeProfileCriteria();
                    // The id comes from the user captured at creation, not from a fresh read at
                    // the time of the tap.
                    changeProfileCriteria.setUserid(user.getIdUser());
                    changeProfileCriteria.setName(txtName.getText().toString());
                    changeProfileCriteria.setCompany(txtCompany.getText().toString());
                    changeProfileCriteria.setAddress(txtAddress.getText().toString());
                    changeProfileCriteria.setPhone(txtPhone.getText().toString());
                    changeProfileCriteria.setEmail(txtEmail.getText().toString());
                    // getText().toString() never yields null, so untouched password fields arrive
                    // as empty strings; deciding whether a password change was asked for is left
                    // to the mediator.
                    changeProfileCriteria.setCurrentPassword(txtCurrentPassword.getText().toString());
                    changeProfileCriteria.setPassword(txtPassword.getText().toString());
                    changeProfileCriteria.setPassword2(txtPassword2.getText().toString());
                    // The criteria object is handed over whole under the ChangeProfile name, with
                    // no validation in this screen.
                    ProfileMediator.getInstance().sendNotification("ProfileMediator.ChangeProfile", changeProfileCriteria);
                }
            });
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(ProfileActivity.NAME, "Can't create", e));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Called after super.onDestroy; an exception from either is logged, not rethrown.
            ProfileMediator.removeInstance();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(ProfileActivity.NAME, "Can't destroy activity", e));
        }
    }
}

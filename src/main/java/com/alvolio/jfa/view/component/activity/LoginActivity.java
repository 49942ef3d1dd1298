/*
 * Drives the login screen: onCreate logs startup, starts the application facade, inflates the
 * layout, hands this activity to LoginMediator, binds the views and wires the two click listeners.
 * A login click packs the typed username and password into a LoginCriteria and sends it to the
 * mediator, and the forgot-password text opens another screen through ActivityFactory. The first
 * time the window gains focus, the login card fades in, then the powered-by strip slides in from
 * the right while the logo scales. Each lifecycle method sends any exception as an error log
 * through "LogCommand" instead of throwing it.
 */
package com.alvolio.jfa.view.component.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.LoginCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.view.component.factory.ActivityFactory;
import com.alvolio.jfa.view.mediator.LoginMediator;

public class LoginActivity extends AppCompatActivity {

    public static final String NAME = "LoginActivity";

    /**
     * These are assigned in onCreate after setContentView and stay null until then, or for good if
     * an earlier step in onCreate throws.
     */
    public Button btnLogin;
    public EditText txtUsername;
    public EditText txtPassword;
    public TextInputLayout tilUsername;
    public TextInputLayout tilPassword;
    public CheckBox chkRememberMe;
    public TextView txtForgetPassword;
    public CardView cardLogin;
    public ImageView jfaLogo;
    public MaterialDialog materialDialog;
    public LinearLayout lnrPoweredBy;
    /**
     * onResume acts only when this is true, and this class never changes it from false.
     */
    public Boolean isBack = false;
    /**
     * One-shot guard that limits the entrance animation to the first window focus gain.
     */
    private Boolean playAnimation = true;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try{
            // The facade is started before the layout is inflated, and the mediator gets this
            // activity before any mediator notification is sent.
            super.onCreate(savedInstanceState);

            // Send Debug
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                            LogFactory.newLogDebug(LoginActivity.NAME,"START APPLICATION"));

            // Start Application
            ApplicationFacade.getInstance().startUp(this);

            // Content View
            setContentView(R.layout.activity_login);

            // Initiale Firebase Analytics
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Mediator
            LoginMediator.getInstance().setViewComponent(this);

            // Create ShortCut
            LoginMediator.getInstance().sendNotification("LoginMediator.CreateShortCut");

            // Get Version
            // A failed package lookup throws a checked exception, handled by the catch below.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // A versionName of "1.2" is shown as "v 1.2".
            final String strVersion = "v " + packageInfo.versionName;
            ((TextView) findViewById(R.id.txtVersion)).setText(strVersion);

            // Get Object View
            btnLogin = (Button)findViewById(R.id.btnSignIn);
            // All steps share one try, so a failure above, such as the package lookup, skips all
            // of these bindings and the listeners.
            txtUsername = (EditText)findViewById(R.id.txtUsername);
            txtPassword = (EditText)findViewById(R.id.txtPassword);
            tilUsername = (TextInputLayout)findViewById(R.id.tilUsername);
            tilPassword = (TextInputLayout)findViewById(R.id.tilPassword);
            chkRememberMe = (CheckBox)findViewById(R.id.chkRememberMe);
            txtForgetPassword = (TextView)findViewById(R.id.txtForgetPassword);
            cardLogin = (CardView)findViewById(R.id.cardLogin);
            jfaLogo = (ImageView)findViewById(R.id.jfaLogo);
            lnrPoweredBy = (LinearLayout)findViewById(R.id.lnrPoweredBy);

            // Set Font for Forget Password Button
            txtForgetPassword.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));

            // Add Event Listener for Forget Password Button
            txtForgetPassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityFactory.NewActivity("ActivityFactory.ForgetPasswordActivity");
                }
            });

            // Add Event Listener for Login Button
            btnLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Stored Input
                    LoginCriteria loginCriteria = new LoginCriteria();
                    // Text is read at click time. Empty fields become empty strings and are passed
                    // on unchecked.
                    loginCriteria.setUsername(txtUsername.getText().toString());
                    loginCriteria.setPassword(txtPassword.getText().toString());

                    // Remote Login
                    LoginMediator.getInstance().sendNotification("LoginMediator.Authenticate", loginCriteria);
                }
            });

            // Check Login otomatically
            if(ApplicationFacade.getInstance().checkLoginAutomatically() == true) {
                // The auto-login check runs only after the listeners are set. This block opens the
                // main screen but does not finish this activity.
                ActivityFactory.NewActivity("ActivityFactory.MainActivity");
            }
        } catch(Exception e) {
            // The error is logged, not rethrown, so the activity keeps whatever setup finished
            // before the failure.
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(LoginActivity.NAME,"Can't create", e));
        }
    }

    @Override
    protected void onDestroy() {

        try{
            // If super.onDestroy throws, removeInstance is skipped and only the error is logged.
            super.onDestroy();

            // Clear Mediator
            LoginMediator.removeInstance();
        } catch(Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(LoginActivity.NAME,"Can't destroy activity", e));
        }
    }

    @Override
    protected void onResume() {

        // Unlike the other callbacks, super.onResume is outside the try, so its exceptions are not
        // caught here.
        super.onResume();

        try{

            // Check Remote Login is Back
            if(this.isBack == true) {

                // Check Login
                if(ApplicationFacade.getInstance().checkLoginAutomatically() == true) {
                    // On return, a successful automatic login closes the login screen. Otherwise
                    // the mediator is asked to reset the inputs.
                    finish();
                }
                else {
                    // Reset
                    LoginMediator.getInstance().sendNotification("LoginMediator.ResetLoginInput");
                }
            }

        } catch(Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(LoginActivity.NAME,"Can't resume", e));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        try{
            super.onWindowFocusChanged(hasFocus);

            // On the first focus gain playAnimation is true, so the animation runs and the flag is
            // cleared. Later focus changes skip it.
            if(hasFocus && this.playAnimation) {

                animateAlpha();
                // animateAlpha catches its own exceptions, so the flag is cleared even when the
                // animation fails to start.
                this.playAnimation = false;
            }
        } catch(Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(LoginActivity.NAME,"Can't window focus changed", e));
        }
    }

    public void animateAlpha() {

        try{

            // Fades the card to full opacity over 750 ms. The end listener chains animateTween, so
            // the slide and scale start only after the fade ends.
            cardLogin.animate()
                .alpha(1.0f)
                .setDuration(750)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateTween();
                    }
                });
        } catch(Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(LoginActivity.NAME,"Can't animate alpha", e));
        }
    }

    public void animateTween() {

        try{

            // Get App width
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // Screen width in pixels is needed to place the strip's start just off the right edge.
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // Start and Stop Powered By
            float startXPoweredBy = displaymetrics.widthPixels + lnrPoweredBy.getWidth();
            // With a 1080-pixel screen and a 200-pixel strip, the start X is 1280, fully off
            // screen. stopX is the laid-out position read before animating, so the strip lands
            // back where layout placed it.
            float stopX = lnrPoweredBy.getX();
            ObjectAnimator poweredByAnimation = ObjectAnimator.ofFloat(lnrPoweredBy, View.X, startXPoweredBy, stopX);
            // Both tweens use the same 750 ms duration, so they start together and end together.
            poweredByAnimation.setDuration(750);

            // Start Powered By Animation
            lnrPoweredBy.setVisibility(View.VISIBLE);
            poweredByAnimation.start();

            // Start and Stop Scale JFA Logo
            PropertyValuesHolder pvhStartScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
            PropertyValuesHolder pvhStartScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);
            // Only an end value of 1 is given, so ObjectAnimator takes the logo's current scale as
            // the start and animates it to normal size.
            ObjectAnimator logoScaleAnimation = ObjectAnimator.ofPropertyValuesHolder(jfaLogo, pvhStartScaleX, pvhStartScaleY);
            logoScaleAnimation.setDuration(750);

            // Start JFA Logo scale Animation
            jfaLogo.setVisibility(View.VISIBLE);
            logoScaleAnimation.start();

        } catch(Exception e) {
            // A failure here is only logged, which leaves the strip and logo in whatever state
            // they had reached.
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(LoginActivity.NAME,"Can't animate tween", e));
        }
    }
}

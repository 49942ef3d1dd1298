/*
 * Pages through the photos held by PhotoMediator. onCreate registers the screen, sets up the
 * toolbar, attaches a page listener to the pager and then asks the mediator to show its data; each
 * page change reports the new position to the mediator. The options menu turns its first item into
 * a send button drawn in an icon font, and a tap on it asks the mediator to prepare the photos.
 * onDestroy removes the mediator instance.
 */
package com.alvolio.jfa.view.component.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.view.component.adapter.PhotoAdapter;
import com.alvolio.jfa.view.mediator.PhotoMediator;

/**
 * Photo viewer, registered as the view component of PhotoMediator, which holds the photos and the
 * chosen one before this screen starts. A swipe makes the page shown the chosen one, which the
 * title names and the send button mails.
 */
public class PhotoActivity extends AppCompatActivity {

    public static final String NAME = "PhotoActivity";

    public Toolbar toolbar;
    public ViewPager viewPager;
    public PhotoAdapter photoAdapter;
    public MaterialDialog materialDialog;
    public Menu mainMenu;
    public Button btnSendEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_photo);
            ApplicationFacade.getInstance().setActivity(this);
            PhotoMediator.getInstance().setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            viewPager = (ViewPager) findViewById(R.id.viewPager);
            // The listener is attached before the mediator is asked to show the data, so it is in
            // place from the first page change on.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // position is zero-based: the third page sends 2.
                    PhotoMediator.getInstance().sendNotification(PhotoMediator.SET_SELECTED_INDEX, position);
                }
            });

            // Sent last in onCreate, once viewPager has been looked up.
            PhotoMediator.getInstance().sendNotification("PhotoMediator.showData");
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(PhotoActivity.NAME, "Can't create", e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_send_email, menu);
            mainMenu = menu;
            // The first item of menu_send_email must have a Button as its action view; otherwise
            // this cast throws, the exception is logged below, and the menu has no working send
            // button.
            btnSendEmail = (Button) mainMenu.getItem(0).getActionView();
            // The md_send text set below is drawn in the MATERIALDESIGN typeface.
            btnSendEmail.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            // setTextSize(float) takes scaled pixels, so this is 24sp.
            btnSendEmail.setTextSize(24);
            btnSendEmail.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnSendEmail.setBackgroundColor(Color.TRANSPARENT);
            btnSendEmail.setText(getString(R.string.md_send));
            btnSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoMediator.getInstance().sendNotification("PhotoMediator.Preparing photos");
                }
            });
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(PhotoActivity.NAME, "Can't create options menu", e));
        }
        // Returns true even after a caught failure, so Android still shows whatever menu was
        // inflated.
        return true;
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            PhotoMediator.removeInstance();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(PhotoActivity.NAME, "Can't destroy activity", e));
        }
    }
}

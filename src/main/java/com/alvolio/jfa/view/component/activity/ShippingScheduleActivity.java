/*
 * Lists the shipping schedule. onCreate registers the screen with the facade and
 * ShippingScheduleMediator, sets up the toolbar with a back arrow that finishes the screen, looks
 * up the progress bar and the list, and only then asks the mediator to search; onDestroy removes
 * the mediator instance. Failures in either method go to LogCommand with NAME as tag.
 */
package com.alvolio.jfa.view.component.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.view.component.adapter.ShipmentScheduleAdapter;
import com.alvolio.jfa.view.mediator.ShippingScheduleMediator;

import java.util.ArrayList;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Shipping schedule screen, registered as the view component of ShippingScheduleMediator, which
 * fills its list with the shipper's vessels.
 */
public class ShippingScheduleActivity extends AppCompatActivity {

    public static final String NAME = "ShippingScheduleActivity";

    public Toolbar toolbar;
    public SmoothProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Starts as an empty list rather than null, so code reading it before a search ends sees zero
     * items.
     */
    public ArrayList<IData> shippingScheduleList = new ArrayList<>();
    /**
     * Not set in onCreate; it stays null until assigned from outside this class.
     */
    public ShipmentScheduleAdapter shipmentScheduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shipping_schedule);
            ApplicationFacade.getInstance().setActivity(this);
            // Registered before the views are looked up, so the mediator holds the screen even if
            // a later step throws.
            ShippingScheduleMediator.getInstance().setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.shipping_schedule);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            progressBar = (SmoothProgressBar) findViewById(R.id.progressbarMain);
            recyclerView = (RecyclerView) findViewById(R.id.recycleView);

            // Sent last, after progressBar and recyclerView have been looked up, so both fields
            // are set when the search is asked for.
            ShippingScheduleMediator.getInstance().sendNotification("ShippingScheduleMediator.SearchData");
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(ShippingScheduleActivity.NAME, "Can't create", e));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            ShippingScheduleMediator.removeInstance();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(ShippingScheduleActivity.NAME, "Can't destroy activity", e));
        }
    }
}

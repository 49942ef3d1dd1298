/*
 * Shows the search result of ShippingScheduleInfoMediator in a list, with txtTotal beside it.
 * onCreate registers the screen, sets up the toolbar's back arrow, looks up the progress bar, list
 * and total text and then asks the mediator to search; onDestroy removes the mediator instance.
 * Failures are sent to LogCommand with NAME as tag.
 */
package com.alvolio.jfa.view.component.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.view.component.adapter.ShippingScheduleInfoAdapter;
import com.alvolio.jfa.view.mediator.ShippingScheduleInfoMediator;

import java.util.ArrayList;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * The vehicles of one vessel of the shipping schedule, registered as the view component of
 * ShippingScheduleInfoMediator, which holds the vessel chosen before this screen starts.
 */
public class ShippingScheduleInfoActivity extends AppCompatActivity {

    public static final String NAME = "ShippingScheduleInfoActivity";

    public Toolbar toolbar;
    public SmoothProgressBar progressBar;
    public RecyclerView recyclerView;
    public TextView txtTotal;
    /**
     * Empty, not null, before the first search, so a reader sees zero items.
     */
    public ArrayList<IData> shippingScheduleInfoList = new ArrayList<>();
    /**
     * Not assigned in this class; it is null until set from outside.
     */
    public ShippingScheduleInfoAdapter shippingScheduleInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shipping_schedule_info);
            ApplicationFacade.getInstance().setActivity(this);
            // Registration precedes the view lookups, so a lookup that throws leaves the mediator
            // still holding this screen.
            ShippingScheduleInfoMediator.getInstance().setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Unlike the schedule list, no title is set here, so the bar keeps its default title
            // until something else sets one.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            progressBar = (SmoothProgressBar) findViewById(R.id.progressbarMain);
            recyclerView = (RecyclerView) findViewById(R.id.recycleView);
            txtTotal = (TextView) findViewById(R.id.txtTotal);

            // Sent last, once progressBar, recyclerView and txtTotal are set.
            ShippingScheduleInfoMediator.getInstance().sendNotification("ShippingScheduleInfoMediator.SearchData");
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(ShippingScheduleInfoActivity.NAME, "Can't create", e));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            ShippingScheduleInfoMediator.removeInstance();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(ShippingScheduleInfoActivity.NAME, "Can't destroy activity", e));
        }
    }
}

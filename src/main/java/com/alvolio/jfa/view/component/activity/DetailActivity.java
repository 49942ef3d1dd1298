/*
 * Hosts a Google map for DetailMediator. onCreate registers the screen with the facade and the
 * mediator, sets up the toolbar and asks the map fragment for its map, which arrives later and
 * asynchronously in onMapReady; only then is the map kept in googleMap and the mediator told to
 * show its data. Any failure in onCreate or onDestroy is sent to LogCommand with NAME as tag
 * instead of being thrown.
 */
package com.alvolio.jfa.view.component.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.view.mediator.DetailMediator;

/**
 * Full-screen map of the vehicles that DetailMediator holds, registered as its view component;
 * the markers are drawn once the map is ready.
 */
public class DetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    public static final String NAME = "DetailActivity";

    public Toolbar toolbar;
    public SupportMapFragment mapFragment;
    public GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_detail);
            // Registration comes before the views are looked up, so the facade and the mediator
            // hold this screen even if a later step throws.
            ApplicationFacade.getInstance().setActivity(this);
            DetailMediator.getInstance().setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.detail);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(DetailActivity.NAME, "Can't create", e));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Sent from here and not from onCreate, so googleMap is already set when the mediator is
        // asked to draw.
        DetailMediator.getInstance().sendNotification("DetailMediator.showData");
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            DetailMediator.removeInstance();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(DetailActivity.NAME, "Can't destroy activity", e));
        }
    }
}

/*
 * Shows the detail screen for one vehicle. It binds the text fields and icon glyphs from the
 * layout, hosts a Google map, tracks the device location and swaps named notifications with
 * mediators. onCreate registers the activity with ApplicationFacade and VehicleDetailMediator,
 * wires the views, asks for the map asynchronously, starts location updates, and sends
 * "VehicleDetailMediator.GetData" last. onMapReady sets up the map and sends
 * "VehicleDetailMediator.showMap" when a location permission is held. Lifecycle failures go to
 * "LogCommand" instead of being thrown. picassoImageTarget builds a Picasso Target that saves each
 * loaded bitmap as a PNG under the public Pictures folder.
 */
package com.alvolio.jfa.view.component.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.view.component.factory.ActivityFactory;
import com.alvolio.jfa.view.mediator.DetailMediator;
import com.alvolio.jfa.view.mediator.VehicleDetailMediator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is its own LocationListener, so both providers deliver fixes to onLocationChanged
 * here. It is also the OnMapReadyCallback passed to getMapAsync(this), which makes onMapReady run
 * once the map fragment is ready.
 */
public class VehicleDetailActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback {

    /**
     * This is the source name given to every LogFactory.newLogError call in this class, so all
     * logged failures from this screen carry the same tag.
     */
    public static final String NAME = "VehicleDetailActivity";

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Request code sent with the system location-settings screen when GPS is off; onActivityResult
     * matches on it to repeat the location setup after the user returns.
     */
    public static final int REQUEST_ENABLE_GPS = 2;

    /**
     * Assigned in onCreateOptionsMenu; its first item must have a Button as its action view,
     * because that view is cast and styled there.
     */
    public Menu mainMenu;

    public AppBarLayout appBarLayout;
    public Toolbar toolbar;

    public LinearLayout lnrPhotoList;
    public RelativeLayout relMapList;
    /**
     * Value fields filled from vehicle data; the code shown here only binds them to layout ids and
     * does not write their text.
     */
    public TextView
            txtDateInto, txtLocation, txtTerminal, txtDateShip, txtShipName, txtShipper,
            txtMake, txtModel, txtColor, txtEngineNumber, txtMileage,
            txtOtherDetail, txtSize, txtAccident,
            txtPlateNumber, txtSpareTire, txtToolKit, txtOtherCargos,
            txtDateRemoved,
            txtMPI, txtMPIPassDate, txtMPIStickerNumber,
            txtNZTA, txtNZTAInspectionDate, txtNZTAResult, txtNZTANote;
    /**
     * These are TextViews, not images: each one gets the Material Design typeface and a string
     * resource whose glyph draws as an icon.
     */
    public TextView
            imgLocationInfo, imgVehicleDetails, imgInnerCargos, imgInspectionRequest, imgLocation, imgShipname, imgTerminal, imgDateInto,
            imgColor, imgMileage, imgShipper, imgEngineNumber, imgMake, imgModel,
            imgOtherDetail, imgOtherCargos, imgNote, imgToolkit, imgSpareTire, imgSize, imgAccident,
            imgStickerNumber, imgPlateNumber, imgNZTAInspectionDate,
            imgDateRemoved, imgMPIPassDate, imgDateShip, imgResult;

    public Button btnMapMaximize, btnMapType, btnSendEmail;

    /**
     * Stays null until onMapReady runs, so any code that touches the map before then must check
     * for null, as the map-type handler does.
     */
    public GoogleMap googleMap;
    /**
     * Starts as the best last-known fix, GPS preferred over network, and is overwritten by every
     * later fix; it stays null when permissions are missing or no provider has a fix yet.
     */
    public Location currentLocation;
    public SupportMapFragment mapFragment;
    public LocationManager locationManager;

    public MaterialDialog materialDialog;
    public SmoothProgressBar progressBar;

    public VehicleSearch selectedLocation;
    /**
     * Starts as an empty list, so the maximize button does nothing until entries are added;
     * together with selectedLocation it is handed to DetailMediator when the map is maximized.
     */
    public ArrayList<IData> vehicleSearchOnMapList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle stateSaved) {
        // The whole setup runs in one try block, so a failure part way through is only logged and
        // leaves the fields after that point unbound and GetData unsent.
        try {
            super.onCreate(stateSaved);
            setContentView(R.layout.activity_vehicle_detail);

            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            ApplicationFacade.getInstance().setActivity(this);

            // The mediator gets this activity as its view component before any view is bound; the
            // GetData notification goes out only at the end, after every field below is set.
            VehicleDetailMediator.getInstance().setViewComponent(this);

            appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.detail);
            // The toolbar's up arrow just finishes this activity, returning to whatever screen
            // lies below it in the back stack.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            btnMapMaximize = (Button) findViewById(R.id.btnMapMaximize);
            btnMapMaximize.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            btnMapMaximize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty list makes the click a no-op, so no detail screen opens
                    // without map data.
                    if (vehicleSearchOnMapList != null &&
                            vehicleSearchOnMapList.size() > 0) {
                        // The data and the selected location reach DetailMediator before
                        // ActivityFactory creates the new screen, so they are already there when
                        // it starts.
                        DetailMediator.getInstance().sendNotification("DetailMediator.setData", vehicleSearchOnMapList);
                        DetailMediator.getInstance().sendNotification("DetailMediator.setSelectedLocation", selectedLocation);
                        ActivityFactory.NewActivity("ActivityFactory.DetailActivity");
                    }
                }
            });

            btnMapType = (Button) findViewById(R.id.btnMapType);
            btnMapType.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            btnMapType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until the map has loaded there is no type to choose.
                    if (googleMap == null) return;
                    // Dialog item order: normal, hybrid, satellite, terrain
                    Integer currentType = 0;
                    // Turns the current map type into the index to preselect, e.g.
                    // MAP_TYPE_SATELLITE gives 2. Any type not listed, such as MAP_TYPE_NONE,
                    // keeps the default 0.
                    switch (googleMap.getMapType()) {
                        case GoogleMap.MAP_TYPE_NORMAL:
                            currentType = 0;
                            break;
                        case GoogleMap.MAP_TYPE_SATELLITE:
                            currentType = 2;
                            break;
                        case GoogleMap.MAP_TYPE_TERRAIN:
                            currentType = 3;
                            break;
                        case GoogleMap.MAP_TYPE_HYBRID:
                            currentType = 1;
                            break;
                    }
                    // Builds a single-choice dialog over R.array.map_type with the current type
                    // already checked, plus a choose button.
                    new MaterialDialog.Builder(v.getContext())
                            .title(R.string.select_map_type)
                            .items(R.array.map_type)
                            .itemsCallbackSingleChoice(currentType, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view,
                                                           int which, CharSequence text) {
                                    // which is the index into R.array.map_type and uses the same
                                    // order as the mapping above, e.g. which 3 sets
                                    // MAP_TYPE_TERRAIN; other values change nothing.
                                    switch (which) {
                                        case 0: {
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                            break;
                                        }
                                        case 1: {
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                            break;
                                        }
                                        case 2: {
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                            break;
                                        }
                                        case 3: {
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                            break;
                                        }
                                    }
                                    return true;
                                }
                            })
                            .positiveText(R.string.button_choose)
                            .show();
                }
            });

            // The map loads in the background; onMapReady receives it later, and until then
            // googleMap is null.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            progressBar = (SmoothProgressBar) findViewById(R.id.progressbarMain);

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // With GPS off, the system location-settings screen opens and all location setup,
            // network provider included, waits for onActivityResult with REQUEST_ENABLE_GPS.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_GPS);
            } else {
                // Both fine and coarse permission must already be granted; no permission is
                // requested here, so if either is missing no updates start and currentLocation
                // stays null.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    // A minimum time and distance of 0 ask for every fix both providers produce;
                    // each one arrives in onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

                    currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    // The GPS provider's last fix replaces the network one when there is one. Both
                    // can be null until onLocationChanged delivers a reading.
                    Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (gpsLocation != null) currentLocation = gpsLocation;
                }
            }

            relMapList = (RelativeLayout) findViewById(R.id.relMapList);

            // Bind each value view by its layout id; the field names do not always match the id
            // names, so check the id when changing the layout.
            txtDateInto = (TextView) findViewById(R.id.txtDateInto);
            txtLocation = (TextView) findViewById(R.id.txtLocation);
            txtTerminal = (TextView) findViewById(R.id.txtTerminal);
            txtDateShip = (TextView) findViewById(R.id.txtDateShip);
            txtShipName = (TextView) findViewById(R.id.txtShipname);
            txtShipper = (TextView) findViewById(R.id.txtConsignee);
            txtMake = (TextView) findViewById(R.id.txtMake);
            txtModel = (TextView) findViewById(R.id.txtModel);
            txtColor = (TextView) findViewById(R.id.txtColor);
            txtEngineNumber = (TextView) findViewById(R.id.txtEngineNumber);
            txtMileage = (TextView) findViewById(R.id.txtMileage);

            txtOtherDetail = (TextView) findViewById(R.id.txtOtherDetail);
            txtSize = (TextView) findViewById(R.id.txtSize);
            txtAccident = (TextView) findViewById(R.id.txtAccident);

            txtPlateNumber = (TextView) findViewById(R.id.txtPlateNumber);
            txtSpareTire = (TextView) findViewById(R.id.txtSpareTire);
            txtToolKit = (TextView) findViewById(R.id.txtToolKit);
            txtOtherCargos = (TextView) findViewById(R.id.txtOtherCargos);

            txtDateRemoved = (TextView) findViewById(R.id.txtDateRemoved);

            txtMPI = (TextView) findViewById(R.id.txtMPI);
            txtMPIPassDate = (TextView) findViewById(R.id.txtMPIPassDate);
            txtMPIStickerNumber = (TextView) findViewById(R.id.txtMPIStikerNumber);

            txtNZTA = (TextView) findViewById(R.id.txtNZTA);
            txtNZTAInspectionDate = (TextView) findViewById(R.id.txtNZTAInspectionDate);
            txtNZTAResult = (TextView) findViewById(R.id.txtNZTAResult);
            txtNZTANote = (TextView) findViewById(R.id.txtNZTANote);

            // Each icon view gets the Material Design typeface and then a glyph string; several
            // icons reuse the same glyph, such as md_calendar_clock for every date row.
            imgLocationInfo = (TextView) findViewById(R.id.imgLocationInfo);
            imgLocationInfo.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgLocationInfo.setText(R.string.md_map_marker);

            imgVehicleDetails = (TextView) findViewById(R.id.imgVehicleDetails);
            imgVehicleDetails.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgVehicleDetails.setText(R.string.md_car);

            imgInnerCargos = (TextView) findViewById(R.id.imgInnerCargos);
            imgInnerCargos.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgInnerCargos.setText(R.string.md_package_variant);

            imgInspectionRequest = (TextView) findViewById(R.id.imgInspectionRequest);
            imgInspectionRequest.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgInspectionRequest.setText(R.string.md_marker_check);

            imgDateInto = (TextView) findViewById(R.id.imgDateInto);
            imgDateInto.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgDateInto.setText(R.string.md_calendar_clock);

            imgDateShip = (TextView) findViewById(R.id.imgDateShipIcon);
            imgDateShip.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgDateShip.setText(R.string.md_calendar_clock);

            imgDateRemoved = (TextView) findViewById(R.id.imgDateRemoved);
            imgDateRemoved.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgDateRemoved.setText(R.string.md_calendar_clock);

            imgMPIPassDate = (TextView) findViewById(R.id.imgMPIPassDate);
            imgMPIPassDate.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgMPIPassDate.setText(R.string.md_calendar_clock);

            imgNZTAInspectionDate = (TextView) findViewById(R.id.imgNZTAInspectionDate);
            imgNZTAInspectionDate.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgNZTAInspectionDate.setText(R.string.md_calendar_clock);

            imgLocation = (TextView) findViewById(R.id.imgLocation);
            imgLocation.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgLocation.setText(R.string.md_map_marker);

            imgShipname = (TextView) findViewById(R.id.imgShipname);
            imgShipname.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgShipname.setText(R.string.md_ferry);

            imgTerminal = (TextView) findViewById(R.id.imgTerminal);
            imgTerminal.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgTerminal.setText(R.string.md_exit_to_app);

            imgColor = (TextView) findViewById(R.id.imgColor);
            imgColor.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgColor.setText(R.string.md_palette);

            imgMileage = (TextView) findViewById(R.id.imgMileage);
            imgMileage.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgMileage.setText(R.string.md_speedometer);

            imgShipper = (TextView) findViewById(R.id.imgShipper);
            imgShipper.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgShipper.setText(R.string.md_store);

            imgEngineNumber = (TextView) findViewById(R.id.imgEngineNumber);
            imgEngineNumber.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgEngineNumber.setText(R.string.md_engine);

            imgMake = (TextView) findViewById(R.id.imgMake);
            imgMake.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgMake.setText(R.string.md_factory);

            imgModel = (TextView) findViewById(R.id.imgModel);
            imgModel.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgModel.setText(R.string.md_car);

            imgOtherDetail = (TextView) findViewById(R.id.imgOtherDetail);
            imgOtherDetail.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgOtherDetail.setText(R.string.md_file_document_box);

            imgOtherCargos = (TextView) findViewById(R.id.imgOtherCargos);
            imgOtherCargos.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgOtherCargos.setText(R.string.md_file_document_box);

            imgNote = (TextView) findViewById(R.id.imgNote);
            imgNote.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgNote.setText(R.string.md_file_document_box);

            imgToolkit = (TextView) findViewById(R.id.imgToolkit);
            imgToolkit.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgToolkit.setText(R.string.md_wrench);

            imgSpareTire = (TextView) findViewById(R.id.imgSpareTire);
            imgSpareTire.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgSpareTire.setText(R.string.md_checkbox_multiple_blank_circle);

            imgSize = (TextView) findViewById(R.id.imgSize);
            imgSize.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgSize.setText(R.string.md_arrow_expand_all);

            imgAccident = (TextView) findViewById(R.id.imgAccident);
            imgAccident.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgAccident.setText(R.string.md_alert);

            imgStickerNumber = (TextView) findViewById(R.id.imgStickerNumber);
            imgStickerNumber.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgStickerNumber.setText(R.string.md_numeric);

            imgPlateNumber = (TextView) findViewById(R.id.imgPlateNumber);
            imgPlateNumber.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgPlateNumber.setText(R.string.md_numeric);

            imgResult = (TextView) findViewById(R.id.imgResult);
            imgResult.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            imgResult.setText(R.string.md_clipboard_check);

            lnrPhotoList = (LinearLayout) findViewById(R.id.lnrPhotoList);

            // If a view holds focus, the soft keyboard is hidden through that view's window token;
            // with no focused view this step is skipped.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Sent last, so the mediator's data request comes after every view field and the
            // location state are set up.
            VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.GetData");
        } catch (Exception ex) {
            // Any exception from the steps above is wrapped as an error log entry and sent to the
            // facade's "LogCommand"; the activity keeps running.
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(VehicleDetailActivity.NAME, "Can't create activity", ex));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // The mediator instance is removed after super.onDestroy, and location updates are
            // stopped in the same try, so an exception in one step skips the steps after it.
            VehicleDetailMediator.removeInstance();
            // The fixes asked for in onCreate or onActivityResult stop with the screen.
            locationManager.removeUpdates(this);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(VehicleDetailActivity.NAME, "Can't destroy activity", ex));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for the settings request. resultCode is not checked, so the same permission
        // check and provider registration as in onCreate happen whether or not the user turned GPS
        // on.
        if (requestCode == REQUEST_ENABLE_GPS) {
            try {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

                    // Same order as in onCreate: the network fix first, then replaced by the GPS
                    // fix when one exists, so GPS wins whenever both are present.
                    currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (gpsLocation != null) currentLocation = gpsLocation;
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand",
                        LogFactory.newLogError(VehicleDetailActivity.NAME, "Can't get activity result", e));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // The menu's first item is expected to carry a Button action view, which is styled
            // into a white icon-font send glyph on a transparent background.
            getMenuInflater().inflate(R.menu.menu_send_email, menu);
            mainMenu = menu;

            btnSendEmail = (Button)mainMenu.getItem(0).getActionView();
            btnSendEmail.setTypeface(FontManager.getTypeface(VehicleDetailActivity.this, FontManager.MATERIALDESIGN));
            // setTextSize with a single float is in scaled pixels, so the glyph is 24sp and grows
            // with the user's font-size setting.
            btnSendEmail.setTextSize(24);
            btnSendEmail.setTextColor(ContextCompat.getColor(VehicleDetailActivity.this, R.color.white));
            btnSendEmail.setBackgroundColor(Color.TRANSPARENT);
            btnSendEmail.setText(getString(R.string.md_send));
            // Its click only sends "Preparing photos" to the mediator.
            btnSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.Preparing photos");
                }
            });

        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(VehicleDetailActivity.NAME, "Can't create options menu", ex));
        }
        // Returns true even when setup failed, so the menu is still shown, possibly without the
        // styled send button.
        return true;
    }

    @Override
    protected void onPostResume() {
        try {
            // Only the base call runs; any exception it throws is logged, not rethrown.
            super.onPostResume();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(VehicleDetailActivity.NAME, "Can't post resume", ex));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        //map is already usable
        this.googleMap = googleMap;
        // Either permission is enough here, while the location-update setup in onCreate needs
        // both. Without either, the map keeps its defaults and showMap is never sent.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            // The blue my-location dot is shown but the built-in recenter button is hidden, while
            // compass, gestures and zoom controls are turned on.
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.getUiSettings().setCompassEnabled(true);
            this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
            this.googleMap.getUiSettings().setScrollGesturesEnabled(true);
            this.googleMap.getUiSettings().setTiltGesturesEnabled(true);
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);
            this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Sent only after the map is set up, so the mediator's map work can rely on googleMap
            // not being null.
            VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.showMap");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Each fix replaces the last with no accuracy or age check, so a network fix arriving
            // after a GPS fix becomes currentLocation.
            currentLocation = location;
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(VehicleDetailActivity.NAME, "Can't location changed", ex));
        }
    }

    /**
     * Provider status changes are ignored; currentLocation just keeps its last value.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * Turning a provider off does not clear currentLocation or stop the updates requested for it.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * The save folder is the public Pictures directory plus the app's package name, made at once
     * if it does not exist. Picasso holds targets weakly, so the caller must keep a reference to
     * the returned Target until loading ends.
     */
    public Target picassoImageTarget(Context context, final String imageDir, final String imageName) {
        Log.d("picassoImageTarget", " picassoImageTarget");
        final File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Only onBitmapLoaded does work; the file is named by imageName inside the folder worked
        // out above.
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // onBitmapLoaded runs on the main thread, so compressing and writing happen on a
                // new thread to keep the UI responsive.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final File myImageFile = new File(directory, imageName); // Create image file
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(myImageFile);
                            // PNG is lossless, so the quality value 100 has no effect; an existing
                            // file with the same name is overwritten.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in finally so the file handle is released even
                            // when compress or the open fails.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The path is logged even when writing failed, so this line alone does not
                        // prove the file exists.
                        Log.i("image", "image saved to >>>" + myImageFile.getAbsolutePath());

                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }
}

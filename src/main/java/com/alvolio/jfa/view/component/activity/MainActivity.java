/*
 * Main screen: a toolbar with a side drawer, a vehicle list in a RecyclerView with a multi-select
 * action mode, and a Google map panel whose lock, maximize and map type buttons act on the class's
 * public fields. Most user actions become string notifications to MainMediator, DetailMediator or
 * LoginMediator, or ActivityFactory.NewActivity calls, and the state they work on is held in
 * public fields rather than private ones. onCreate registers the activity with ApplicationFacade
 * and MainMediator before any notification is sent. It then requests the map asynchronously and
 * starts location updates, which feed currentLocation until onDestroy removes them. Most lifecycle
 * and menu callbacks catch their exceptions and send them as a "LogCommand" notification instead
 * of rethrowing.
 */
package com.alvolio.jfa.view.component.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.Vehicle;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.VehicleSearchCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.model.helper.SharePreferenceHelper;
import com.alvolio.jfa.view.component.adapter.ConsigneeAdapter;
import com.alvolio.jfa.view.component.adapter.SearchDataAdapter;
import com.alvolio.jfa.view.component.adapter.TerminalAdapter;
import com.alvolio.jfa.view.component.adapter.VesselAdapter;
import com.alvolio.jfa.view.component.factory.ActivityFactory;
import com.alvolio.jfa.view.mediator.DetailMediator;
import com.alvolio.jfa.view.mediator.LoginMediator;
import com.alvolio.jfa.view.mediator.MainMediator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Implements LocationListener to receive fixes from both the network and GPS providers, and
 * OnMapReadyCallback to receive the map from mapFragment.getMapAsync. Both register this same
 * instance, so removeUpdates(this) in onDestroy ends the location side.
 */
public class MainActivity extends AppCompatActivity implements
        LocationListener,
        OnMapReadyCallback {

    //region Fields
    public static final String NAME = "MainActivity";

    /**
     * Non-null only while the contextual selection bar is showing; onDestroyActionMode sets it
     * back to null.
     */
    public ActionMode actionMode;
    /**
     * Drives the contextual bar for selecting rows in searchDataAdapter; the title shows the
     * selected count when the bar is created and after select all.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_delivered, menu);
            mode.setTitle(String.valueOf(searchDataAdapter.getTotalSelected()));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the items inflated
            // in onCreateActionMode stay as they are.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The adapter is updated first and the title is read from it afterwards, so the title
            // shows the new count.
            if (item.getItemId() == R.id.action_select_all) {
                searchDataAdapter.selectAll();
                mode.setTitle(String.valueOf(searchDataAdapter.getTotalSelected()));
            }
            // Passes recyclerView and true to the adapter for the selected rows; the mode stays
            // open and the title is not recounted here.
            if (item.getItemId() == R.id.action_delivered) {
                searchDataAdapter.markAllSelected(recyclerView, true);
            }
            // Every item click is reported as handled, including ids other than the two checked
            // above.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, including finish(), so the adapter's selection never
            // outlives the bar; nulling actionMode marks that no mode is active.
            searchDataAdapter.clearSelected();
            actionMode = null;
        }
    };
    public TextView txtProfileBigIcon;
    public TextView txtEmail;
    public TextView txtProfileIcon;
    public TextView txtMyVehiclesIcon;
    public TextView txtShippingScheduleIcon;
    public TextView txtAboutIcon;
    public TextView txtLogoutIcon;
    public TextView txtTotal;
    public SmoothProgressBar progressBar;
    public RecyclerView recyclerView;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public RelativeLayout relProfile;
    public RelativeLayout relAbout;
    public RelativeLayout relLogout;
    public RelativeLayout relMyVehicles;
    public RelativeLayout relShippingSchedule;
    public Menu mainMenu;
    public MaterialDialog terminalDialog;
    public MaterialDialog terminalResetProgressDialog;
    public MaterialDialog vesselDialog;
    public MaterialDialog vesselResetProgressDialog;
    public MaterialDialog searchFilterDialog;
    public MaterialDialog consigneeDialog;
    public MaterialDialog consigneeResetProgressDialog;
    public MaterialDialog portResetProgressDialog;
    /**
     * The terminal, vessel and consignee data sets are each kept as a full list, a filtered list
     * and an adapter.
     */
    public ArrayList<IData> terminalList = new ArrayList<>();
    public ArrayList<IData> terminalFilteredList = new ArrayList<>();
    public TerminalAdapter terminalAdapter;
    public ArrayList<IData> vesselList = new ArrayList<>();
    public ArrayList<IData> vesselFilteredList = new ArrayList<>();
    public VesselAdapter vesselAdapter;
    public ArrayList<IData> consigneeList = new ArrayList<>();
    public ArrayList<IData> consigneeFilteredList = new ArrayList<>();
    public ConsigneeAdapter consigneeAdapter;
    public ArrayList<IData> portList = new ArrayList<>();
    /**
     * LinkedList used through the Queue interface, so vehicles come out in the order they were
     * added.
     */
    public Queue<Vehicle> vehicleQueue = new LinkedList<>();
    public String filterChassisNumber = "";
    public String filterVessel = "";
    public String filterTerminal = "";
    public String filterConsignee = "";
    /**
     * Created once per activity instance and kept across searches made from this screen.
     */
    public VehicleSearchCriteria vehicleSearchCriteria = new VehicleSearchCriteria();
    private FirebaseAnalytics firebaseAnalytics;
    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try block. A failure in any step logs the error and skips
        // every step after it, leaving later fields such as recyclerView or locationManager null.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Registration with ApplicationFacade and MainMediator happens before any notification
            // below is sent, including MainMediator.FilterData further down.
            ApplicationFacade.getInstance().setActivity(this);
            MainMediator.getInstance().setViewComponent(this);
            appBarLayout = this.findViewById(R.id.appBarLayout);
            toolbar = this.findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar() is non-null here because setSupportActionBar was just given
            // the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            drawerLayout = this.findViewById(R.id.drawer_layout);
            toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            // The navigation icon toggles the drawer: it closes the start drawer when it is open
            // and opens it otherwise.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            });
            txtTotal = this.findViewById(R.id.txtTotal);
            txtProfileBigIcon = this.findViewById(R.id.txtProfileBigIcon);
            txtEmail = this.findViewById(R.id.txtEmail);
            txtProfileIcon = this.findViewById(R.id.txtProfileIcon);
            txtMyVehiclesIcon = this.findViewById(R.id.txtMyVehiclesIcon);
            txtShippingScheduleIcon = this.findViewById(R.id.txtShippingScheduleIcon);
            relProfile = this.findViewById(R.id.relProfile);
            txtAboutIcon = this.findViewById(R.id.txtAboutIcon);
            relAbout = this.findViewById(R.id.relAbout);
            txtLogoutIcon = this.findViewById(R.id.txtLogoutIcon);
            relLogout = this.findViewById(R.id.relLogout);
            relMyVehicles = this.findViewById(R.id.relMyVehicles);
            relShippingSchedule = this.findViewById(R.id.relShippingSchedule);
            // Profile and shipping schedule start screens through ActivityFactory string keys,
            // while about and logout go through MainMediator notifications.
            relProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityFactory.NewActivity("ActivityFactory.ProfileActivity");
                }
            });
            relAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainMediator.getInstance().sendNotification("MainMediator.ShowAbout");
                }
            });
            relLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainMediator.getInstance().sendNotification("MainMediator.Logout");
                }
            });
            // This drawer item starts nothing; it only closes the drawer.
            relMyVehicles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            });
            relShippingSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityFactory.NewActivity("ActivityFactory.ShippingScheduleActivity");
                }
            });
            // These fields are declared further down in the class; as instance fields they can be
            // assigned here regardless of where they are declared.
            relVehicleList = this.findViewById(R.id.relVehicleList);
            relMapList = this.findViewById(R.id.relMapList);
            btnMapClose = this.findViewById(R.id.btnMapClose);
            btnMapClose.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            // The map lock preference defaults to true when unset, so a first launch shows the
            // locked icon. The list's scroll listener below hides the map only while this flag is
            // false.
            if (SharePreferenceHelper.getPreference(this, getString(R.string.share_lock_map), true)) {
                btnMapClose.setText(R.string.md_lock);
            } else {
                btnMapClose.setText(R.string.md_lock_open);
            }
            btnMapClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click reads the flag fresh from preferences and flips both the stored
                    // value and the icon together: true becomes false with md_lock_open, and false
                    // becomes true with md_lock.
                    if (SharePreferenceHelper.getPreference(v.getContext(), v.getContext().getString(R.string.share_lock_map), true)) {
                        SharePreferenceHelper.setPreference(v.getContext(), v.getContext().getString(R.string.share_lock_map), false);
                        btnMapClose.setTypeface(FontManager.getTypeface(v.getContext(), FontManager.MATERIALDESIGN));
                        btnMapClose.setText(R.string.md_lock_open);
                    } else {
                        SharePreferenceHelper.setPreference(v.getContext(), v.getContext().getString(R.string.share_lock_map), true);
                        btnMapClose.setTypeface(FontManager.getTypeface(v.getContext(), FontManager.MATERIALDESIGN));
                        btnMapClose.setText(R.string.md_lock);
                    }
                }
            });
            btnMapMaximize = this.findViewById(R.id.btnMapMaximize);
            btnMapMaximize.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            btnMapMaximize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen only when vehicleSearchOnMapList is non-null and
                    // non-empty. The list and selectedLocation are handed to DetailMediator before
                    // the activity starts, and selectedLocation may still be null if nothing has
                    // set it.
                    if (vehicleSearchOnMapList != null) {
                        if (vehicleSearchOnMapList.size() > 0) {
                            DetailMediator.getInstance().sendNotification("DetailMediator.setData", vehicleSearchOnMapList);
                            DetailMediator.getInstance().sendNotification("DetailMediator.setSelectedLocation", selectedLocation);
                            ActivityFactory.NewActivity("ActivityFactory.DetailActivity");
                        }
                    }
                }
            });
            btnMapType = this.findViewById(R.id.btnMapType);
            btnMapType.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            btnMapType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the map's current type to a dialog index so the matching item is
                    // preselected: normal 0, hybrid 1, satellite 2, terrain 3; any other type,
                    // such as MAP_TYPE_NONE, preselects 0. googleMap is assigned only in
                    // onMapReady.
                    Integer currentMapType = 0;
                    switch (googleMap.getMapType()) {
                        case GoogleMap.MAP_TYPE_NORMAL:
                            currentMapType = 0;
                            break;
                        case GoogleMap.MAP_TYPE_SATELLITE:
                            currentMapType = 2;
                            break;
                        case GoogleMap.MAP_TYPE_TERRAIN:
                            currentMapType = 3;
                            break;
                        case GoogleMap.MAP_TYPE_HYBRID:
                            currentMapType = 1;
                            break;
                        default:
                            break;
                    }
                    new MaterialDialog.Builder(v.getContext())
                            .title(R.string.select_map_type)
                            .items(R.array.map_type)
                            .itemsCallbackSingleChoice(currentMapType, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // The inverse of the switch above, so both must keep the same
                                    // index for each type, and the item order of R.array.map_type
                                    // has to match them. Returning true accepts the selection.
                                    switch (which) {
                                        case 0:
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                            break;
                                        case 1:
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                            break;
                                        case 2:
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                            break;
                                        case 3:
                                            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                            break;
                                        default:
                                            break;
                                    }
                                    return true;
                                }
                            })
                            .positiveText(R.string.button_choose)
                            .show();
                }
            });
            // The map is delivered later to onMapReady; until then googleMap stays null.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            txtProfileBigIcon.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            // getActiveUser() must return a user here. Otherwise the exception skips the rest of
            // onCreate, including the list and location setup.
            txtEmail.setText(ApplicationFacade.getInstance().getActiveUser().getEmail());
            txtProfileIcon.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            txtMyVehiclesIcon.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            txtShippingScheduleIcon.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            txtAboutIcon.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            txtLogoutIcon.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            MainMediator.getInstance().sendNotification("MainMediator.FilterData");
            progressBar = this.findViewById(R.id.progressbarMain);
            recyclerView = this.findViewById(R.id.recycleView);
            // Hides the map panel only when the user drags the list, the lock flag is false and
            // the panel is visible. Scrolls in the idle or settling state leave it as it is.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (!SharePreferenceHelper.getPreference(recyclerView.getContext(), recyclerView.getContext().getString(R.string.share_lock_map), true)) {
                            if (relMapList.getVisibility() == View.VISIBLE) {
                                relMapList.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            // If GPS is off, the user is sent to the location settings screen and listener
            // registration waits for onActivityResult with REQUEST_ENABLE_GPS; otherwise
            // registration happens right here.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_ENABLE_GPS);
            } else {
                // Both fine and coarse permissions must already be granted. If either is missing,
                // no updates are requested and currentLocation stays null.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // A minTime and minDistance of 0 ask each provider for every fix it produces,
                    // and both providers report to onLocationChanged on this instance.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                    // Seeds currentLocation from cached fixes before the first callback, the GPS fix
                    // when there is one. Either call may return null when the provider has no
                    // cached fix.
                    currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (gpsLocation != null) currentLocation = gpsLocation;
                }
            }
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create activity", ex));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Called after super.onDestroy, and before removeUpdates; if locationManager was never
            // set, the resulting exception is logged.
            MainMediator.removeInstance();
            // The fixes asked for in onCreate or onActivityResult stop with the screen.
            locationManager.removeUpdates(this);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't destroy activity", ex));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the settings screen opened in onCreate. resultCode is not
        // checked, so the permission check and registration run whether or not GPS was turned on.
        if (requestCode == REQUEST_ENABLE_GPS) {
            try {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                    // Same seeding as in onCreate: a cached GPS fix replaces the network one
                    // whenever it exists.
                    currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (gpsLocation != null) currentLocation = gpsLocation;
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get activity result", ex));
            }
        }
    }

    @Override
    protected void onPostResume() {
        try {
            // Only forwards to the superclass, with any exception logged instead of thrown.
            super.onPostResume();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post resume", ex));
        }
    }
    //endregion

    //region Event Create Option Menu
    public Location currentLocation;
    // Visual UI
    public RelativeLayout relVehicleList;
    /**
     * The map panel, which the list's scroll listener hides when the map is unlocked.
     */
    public RelativeLayout relMapList;
    /**
     * Toggles the stored map lock preference; it does not close the panel.
     */
    public Button btnMapClose;
    public Button btnMapMaximize;
    public Button btnMapType;
    /**
     * Action view of the first item of menu_main, assigned in onCreateOptionsMenu.
     */
    public Button btnSearch;
    public Button btnRefresh;
    public Button btnDelete;
    // Visual GOOGLE-MAP
    public GoogleMap googleMap;
    public SupportMapFragment mapFragment;
    public Circle currentPositionCircle;
    /**
     * vehicleList is the list isExists scans by vehicle id; vehicleSearchOnMapList must be
     * non-empty for the maximize button to open the detail screen.
     */
    public ArrayList<IData> vehicleList = new ArrayList<>();
    public ArrayList<IData> vehicleSearchList = new ArrayList<>();
    public ArrayList<IData> vehicleSearchOnMapList = new ArrayList<>();
    /**
     * Passed to DetailMediator together with vehicleSearchOnMapList when the map is maximized.
     */
    public VehicleSearch selectedLocation;
    // Adapters
    public SearchDataAdapter searchDataAdapter;
    // LOCATION
    public static final int REQUEST_ENABLE_GPS = 2;
    /**
     * Assigned in onCreate and used again in onActivityResult and onDestroy.
     */
    public LocationManager locationManager;
    // BLE
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner bluetoothLeScanner;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            mainMenu = menu;
            // Item 0 of menu_main must have a Button action view; otherwise the cast fails and the
            // rest of this setup is skipped.
            btnSearch = (Button) mainMenu.getItem(0).getActionView();
            btnSearch.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            btnSearch.setTextSize(24);
            btnSearch.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnSearch.setBackgroundColor(Color.TRANSPARENT);
            btnSearch.setText(getString(R.string.md_magnify));
            // The search button starts hidden; when shown and clicked, it sends the same
            // FilterData notification as onCreate.
            btnSearch.setVisibility(View.GONE);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainMediator.getInstance().sendNotification("MainMediator.FilterData");
                }
            });
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create options menu", ex));
        }
        // Returns true even after an error, so the menu is still displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // The checks are independent ifs, and each id can match at most one of them.
            if (id == R.id.action_refresh) {
                MainMediator.getInstance().sendNotification("MainMediator.SearchData");
            }
            if (id == R.id.action_shipping_schedule) {
                ActivityFactory.NewActivity("ActivityFactory.ShippingScheduleActivity");
            }
            if (id == R.id.action_profile) {
                ActivityFactory.NewActivity("ActivityFactory.ProfileActivity");
            }
            if (id == R.id.action_about) {
                MainMediator.getInstance().sendNotification("MainMediator.ShowAbout");
            }
            if (id == R.id.action_google_play) {
                MainMediator.getInstance().sendNotification("MainMediator.ShowPlayStore");
            }
            if (id == R.id.action_logout) {
                MainMediator.getInstance().sendNotification("MainMediator.Logout");
            }

        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't select options menu", ex));
        }
        // Returns false for every item, handled or not, so the selection is always reported as not
        // consumed.
        return false;
    }
    //endregion

    //region ActionBar
    @Override
    public void onBackPressed() {
        try {
            // When automatic login is on, back leaves the screen normally and LoginMediator is
            // then told the user came back; otherwise back logs the user out instead of leaving.
            if (ApplicationFacade.getInstance().checkLoginAutomatically().equals(true)) {
                super.onBackPressed();
                LoginMediator.getInstance().sendNotification("LoginMediator.SetIsBack", true);
            } else {
                MainMediator.getInstance().sendNotification("MainMediator.Logout");
            }
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't back pressed", ex));
        }
    }
    //endregion

    private boolean isExists(Vehicle vehicle) {
        // Linear search of vehicleList by getIdVehicle(); a null or empty list gives false. Each
        // entry is cast to Vehicle, so an entry of another IData type raises an exception that is
        // logged, and false is returned. Example: stored ids [5, 9] and a vehicle with id 9 return
        // true after two comparisons.
        Boolean isExists = false;
        try {
            if (vehicleList != null) {
                if (vehicleList.size() > 0) {
                    for (Integer x = 0; x < vehicleList.size(); x++) {
                        Vehicle temp = (Vehicle) vehicleList.get(x);
                        if (vehicle.getIdVehicle().equals(temp.getIdVehicle())) {
                            isExists = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get result check vehicle is exists"));
        }
        return isExists;
    }

    //region Event Map Ready
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map reference is stored first so the map type button can use it. The location layer
        // and gestures are set up when at least one location permission is granted, whereas
        // location updates need both.
        this.googleMap = googleMap;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
            // The blue location dot stays on while the map's built-in my-location button is
            // hidden.
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.getUiSettings().setCompassEnabled(true);
            this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
            this.googleMap.getUiSettings().setScrollGesturesEnabled(true);
            this.googleMap.getUiSettings().setTiltGesturesEnabled(true);
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);
            this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }
    //endregion

    //region LocationListener
    @Override

    public void onLocationChanged(Location location) {
        try {
            // Each fix from the network or GPS provider replaces the previous one as it arrives,
            // so a later network fix can replace a more precise GPS one.
            currentLocation = location;
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't location changed", ex));
        }
    }

    /**
     * Provider status, enable and disable events are ignored; these empty bodies satisfy the
     * LocationListener interface.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
    //endregion
}

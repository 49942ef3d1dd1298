/*
 * PureMVC mediator for the main screen of MainActivity: it runs vehicle searches, shows the
 * results in a list and as map markers, prints totals, opens the share, rate, about, store and
 * logout actions, and builds the search filter dialog. Each notification name has its own block in
 * handleNotification, and all state lives in public fields of MainActivity, chiefly
 * vehicleSearchCriteria, the cached lists, the adapters and the open dialogs. FILTER_DATA shows
 * the filter dialog first and then sends one sub-notification per row, and each one wires that
 * row. The vessel, consignee and terminal blocks run twice: with a null body they ask VehicleProxy
 * to load, and with a list body they cache that list and wire the row.
 */
package com.alvolio.jfa.view.mediator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.Consignee;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.Terminal;
import com.alvolio.jfa.model.domain.TerminalCriteria;
import com.alvolio.jfa.model.domain.Vehicle;
import com.alvolio.jfa.model.domain.VehicleCriteria;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.VehicleSearchCriteria;
import com.alvolio.jfa.model.domain.Vessel;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.helper.SharePreferenceHelper;
import com.alvolio.jfa.model.proxy.VehicleProxy;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.adapter.ConsigneeAdapter;
import com.alvolio.jfa.view.component.adapter.SearchDataAdapter;
import com.alvolio.jfa.view.component.adapter.TerminalAdapter;
import com.alvolio.jfa.view.component.adapter.VesselAdapter;
import com.alvolio.jfa.view.component.factory.ActivityFactory;
import com.sbstrm.appirater.Appirater;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Registered in ApplicationFacade under NAME. getInstance creates it with a null view component,
 * so the activity must be set as its view component before any notification arrives. Otherwise the
 * MainActivity cast in each block yields null, the next field access throws, and the block's catch
 * logs it.
 */
public class MainMediator extends Mediator {
    /**
     * Every notification name below is this key plus a suffix, so SEARCH_DATA is
     * "MainMediator.SearchData"; other classes may send the literal string and reach the same
     * block.
     */
    public static final String NAME = "MainMediator";

    /**
     * Search and result notifications: SEARCH_DATA starts a search, SHOW_SEARCH_DATA carries the
     * results, and the total and reset names refresh the list header and adapter.
     */
    public static final String SEARCH_DATA = NAME + ".SearchData";
    public static final String SHOW_SEARCH_DATA = NAME + ".ShowSearchData";
    public static final String SHOW_SEARCH_DATA_TOTAL = NAME + ".ShowSearchDataTotal";
    public static final String RESET_SEARCH_DATA = NAME + ".ResetSearchData";
    public static final String UPDATE_DATA = NAME + ".UpdateData";
    public static final String SHOW_TOTAL = NAME + ".ShowTotal";
    public static final String SHOW_DIALOG = NAME + ".ShowDialog";
    public static final String SHOW_SHARE = NAME + ".ShowShare";
    public static final String SHOW_RATE = NAME + ".ShowRate";
    public static final String SHOW_ABOUT = NAME + ".ShowAbout";
    public static final String SHOW_PLAY_STORE = NAME + ".ShowPlayStore";
    public static final String LOGOUT = NAME + ".Logout";
    public static final String FILTER_DATA = NAME + ".FilterData";
    /**
     * Filter sub-notifications: each one wires one row of the filter dialog, reading its controls
     * from mainActivity.searchFilterDialog.
     */
    public static final String FILTER_DATA_CHASSIS_NUMBER = NAME + ".FilterDataChassisNumber";
    public static final String FILTER_DATA_VESSEL = NAME + ".FilterDataVessel";
    public static final String FILTER_DATA_CONSIGNEE = NAME + ".FilterDataConsignee";
    public static final String FILTER_DATA_DATE_INTO = NAME + ".FilterDataDateInto";
    public static final String FILTER_DATA_DELIVERED = NAME + ".FilterDataDelivered";
    public static final String FILTER_DATA_TERMINAL = NAME + ".FilterDataTerminal";
    public static final String FILTER_DATA_PORT = NAME + ".FilterDataPort";
    public static final String FILTER_DATA_SHIPMENT_STATUS = NAME + ".FilterDataShipmentStatus";

    /**
     * Reassigned from the view component at the top of every block. The anonymous listeners below
     * read this field when they fire, not when they were created.
     */
    private MainActivity mainActivity;
    private Boolean canShowSnackbar = true;
    /**
     * Set by the Reset button of the vessel, terminal or consignee picker just before it reloads.
     * The matching FILTER_DATA_* block reads the flag when the fresh list comes back, clears it
     * and reopens the picker.
     */
    private Boolean resetVessel = false;
    private Boolean resetTerminal = false;
    private Boolean resetConsignee = false;
    private Boolean resetPort = false;

    /**
     * Passes the registry name and the view component, which may be null, straight to the PureMVC
     * Mediator base.
     */
    public MainMediator(String name, Object viewComponent) {
        super(name, viewComponent);
    }

    /**
     * Registers a new instance with a null view component the first time, then always returns the
     * instance held by the facade, so repeated calls share one mediator. If registering or
     * retrieving throws, the error is logged and null is returned, and callers then fail on their
     * own call.
     */
    public static MainMediator getInstance() {
        MainMediator mainMediator = null;
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new MainMediator(NAME, null));
            }
            mainMediator = (MainMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        } catch (Exception e) {
            // Failures are sent as a "LogCommand" notification built by LogFactory rather than
            // thrown, and every block in this class follows the same pattern.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get stock", e));
        }
        return mainMediator;
    }

    /**
     * Removes the registered mediator if there is one. A second call finds nothing and does
     * nothing, so the next getInstance builds a fresh mediator with no view component.
     */
    public static void removeInstance() {
        try {
            if (ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().removeMediator(NAME);
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't remove instance", e));
        }
    }

    /**
     * The facade delivers only these names to handleNotification. A new name needs both an entry
     * here and a block below.
     */
    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                SHOW_DIALOG,
                SHOW_ABOUT,
                SHOW_RATE,
                SHOW_SHARE,
                SEARCH_DATA,
                RESET_SEARCH_DATA,
                SHOW_SEARCH_DATA,
                SHOW_SEARCH_DATA_TOTAL,
                UPDATE_DATA,
                LOGOUT,
                SHOW_PLAY_STORE,
                SHOW_TOTAL,
                FILTER_DATA,
                FILTER_DATA_DELIVERED,
                FILTER_DATA_CHASSIS_NUMBER,
                FILTER_DATA_VESSEL,
                FILTER_DATA_CONSIGNEE,
                FILTER_DATA_DATE_INTO,
                FILTER_DATA_TERMINAL,
                FILTER_DATA_PORT,
                FILTER_DATA_SHIPMENT_STATUS,
        };
    }

    /**
     * Each block compares the notification name on its own, with no else, and at most one matches
     * because the names are distinct. PureMVC delivers sendNotification synchronously, so a block
     * that sends another name runs that name's block before its own next line. Each try/catch
     * covers only the work done during the notification; code inside click listeners runs later,
     * outside it.
     */
    @Override
    public void handleNotification(INotification notification) {
        if (notification.getName().equals(SEARCH_DATA)) {
            try {
                // In a search, the order is reset list, show progress, set placeholder total, then
                // call the proxy, so the old results are gone before new ones can arrive.
                mainActivity = (MainActivity) viewComponent;

                //NETWORK CHECK
                if (NetworkHelper.hasConnection(mainActivity)) {

                    // reset data
                    sendNotification(RESET_SEARCH_DATA);

                    // show progress
                    mainActivity.progressBar.setVisibility(View.VISIBLE);

                    // The loading placeholder stays until SHOW_SEARCH_DATA_TOTAL writes the real
                    // count.
                    mainActivity.txtTotal.setText(R.string.no_vehicle);

                    // Any map selection from earlier results is cleared before the new search.
                    mainActivity.selectedLocation = null;

                    // load data
                    VehicleSearchCriteria vehicleSearchCriteria = (VehicleSearchCriteria) notification.getBody();
                    // A null body means "search again with the stored criteria", which is how the
                    // filter dialog's Search button works after the rows have edited
                    // vehicleSearchCriteria in place. A non-null body replaces the stored
                    // criteria, so later null-body searches and the filter dialog use it.
                    if (vehicleSearchCriteria == null) {
                        vehicleSearchCriteria = mainActivity.vehicleSearchCriteria;
                    } else {
                        mainActivity.vehicleSearchCriteria = vehicleSearchCriteria;
                    }
                    // The proxy receives this mediator and the criteria. The results are handled
                    // by the SHOW_SEARCH_DATA block.
                    VehicleProxy.getInstance().search(this, vehicleSearchCriteria);
                } else {
                    // With no connection, nothing is reset and the no-connection screen opens
                    // through ActivityFactory.
                    ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't search data", e));
            }
        }

        // The body is the result list, or null for no results, and each element is cast to
        // VehicleSearch.
        if (notification.getName().equals(SHOW_SEARCH_DATA)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                // hide progress
                mainActivity.progressBar.setVisibility(View.GONE);

                // clear
                mainActivity.vehicleSearchList.clear();
                // Clearing happens before the body is adopted, so a null body leaves both lists
                // empty. Because the body then replaces vehicleSearchList by reference, the clear
                // here empties the previous result list object.
                mainActivity.vehicleSearchOnMapList.clear();

                // show data
                if (notification.getBody() != null) {
                    // Unchecked cast: any element that is not a VehicleSearch throws a
                    // ClassCastException in the loop below, and that exception ends in the catch.
                    mainActivity.vehicleSearchList = (ArrayList<IData>) notification.getBody();

                    // filter vehicle on map
                    if (mainActivity.vehicleSearchList.size() > 0) {
                        for (int i = 0; i < mainActivity.vehicleSearchList.size(); i++) {
                            VehicleSearch vs = (VehicleSearch) mainActivity.vehicleSearchList.get(i);
                            // A vehicle goes on the map only if both coordinates are non-zero. For
                            // example (1.29, 0) is kept in the list but gets no marker, because a
                            // coordinate of exactly 0 counts as "no position".
                            if (vs.getLatitude() != 0 && vs.getLongitude() != 0) {
                                mainActivity.vehicleSearchOnMapList.add(mainActivity.vehicleSearchList.get(i));
                            }
                        }
                    }
                }

                // A new adapter and layout manager are installed for every result set instead of
                // updating the old adapter. SHOW_SEARCH_DATA_TOTAL reads its count from this
                // adapter.
                mainActivity.searchDataAdapter = new SearchDataAdapter(mainActivity, mainActivity.vehicleSearchList);
                mainActivity.recyclerView.setAdapter(mainActivity.searchDataAdapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mainActivity.recyclerView.setLayoutManager(linearLayoutManager);
                mainActivity.recyclerView.setItemAnimator(new DefaultItemAnimator());

                //show message
                if (mainActivity.vehicleSearchList.size() == 0) {
                    // Shown only for an empty result, whether the body was null or an empty list.
                    // The total is still sent just after, giving "0" with the singular label.
                    Snackbar.make(mainActivity.findViewById(android.R.id.content), R.string.data_cannot_be_found, Snackbar.LENGTH_SHORT).show();
                }

                //send total
                sendNotification(SHOW_SEARCH_DATA_TOTAL);

                //show map
                mainActivity.googleMap.clear();

                // The map was cleared just above, so markers from the previous search disappear
                // even when no vehicle in this result has a position.
                if (mainActivity.vehicleSearchOnMapList != null && mainActivity.vehicleSearchOnMapList.size() > 0) {
                    mainActivity.googleMap.clear();

                    for (int i = 0; i < mainActivity.vehicleSearchOnMapList.size(); i++) {
                        VehicleSearch vs = (VehicleSearch) mainActivity.vehicleSearchOnMapList.get(i);

                        // marker for vehicle position
                        LatLng latLng = new LatLng(vs.getLatitude(), vs.getLongitude());
                        // The title joins the chassis number and combined info, for example
                        // "ABC123 (X)", and the snippet joins shipper and vessel names with "-".
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                                .title(vs.getChassisNumber() + " (" + vs.getCombinedInfo() + ")")
                                .snippet(vs.getShipperName() + "-" + vs.getVesselName());

                        // The map panel is made visible once any marker is added; this block never
                        // hides it again.
                        mainActivity.relMapList.setVisibility(View.VISIBLE);
                        // The marker holds its vehicle, which its info window opens.
                        mainActivity.googleMap.addMarker(markerOptions).setTag(vs);
                        // The camera moves once per marker, and each move replaces the one before
                        // it, so the map ends centred at zoom 14 on the last located vehicle in
                        // the list.
                        mainActivity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
                    }
                }

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't search data", e));
            }
        }

        // The count comes from searchDataAdapter, so this block must run after SHOW_SEARCH_DATA or
        // RESET_SEARCH_DATA has installed an adapter.
        if (notification.getName().equals(SHOW_SEARCH_DATA_TOTAL)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                String total;
                // 0 and 1 take the singular label and anything larger takes the plural: 1 gives "1
                // " plus the vehicle string, and 3 gives "3 " plus the vehicles string.
                if (mainActivity.searchDataAdapter.getItemCount() == 0 || mainActivity.searchDataAdapter.getItemCount() == 1) {
                    total = String.valueOf(mainActivity.searchDataAdapter.getItemCount()) + " " + mainActivity.getString(R.string.vehicle);
                } else {
                    total = String.valueOf(mainActivity.searchDataAdapter.getItemCount()) + " " + mainActivity.getString(R.string.vehicles);
                }

                mainActivity.txtTotal.setText(total);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show search data total", e));
            }
        }

        // Empties the visible list while a search runs. vehicleSearchList and the map are not
        // touched here; SHOW_SEARCH_DATA clears those.
        if (notification.getName().equals(RESET_SEARCH_DATA)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                // reset data
                ArrayList<IData> vehicleSearchDefault = new ArrayList<>();
                // The adapter gets its own new empty list, so the displayed rows are detached from
                // vehicleSearchList.
                mainActivity.searchDataAdapter = new SearchDataAdapter(mainActivity, vehicleSearchDefault);
                mainActivity.recyclerView.setAdapter(mainActivity.searchDataAdapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mainActivity.recyclerView.setLayoutManager(linearLayoutManager);
                mainActivity.recyclerView.setItemAnimator(new DefaultItemAnimator());
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't reset search data", e));
            }
        }

        // The body is one updated Vehicle. Its fields are copied onto the matching entry of
        // vehicleList in place, so anything holding that list sees the change without a new list.
        if (notification.getName().equals(UPDATE_DATA)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                Vehicle v = (Vehicle) notification.getBody();
                if (v != null) {
                    // update data to array
                    for (int i = 0; i < mainActivity.vehicleList.size(); i++) {
                        Vehicle vTemp = (Vehicle) mainActivity.vehicleList.get(i);
                        // Matching uses idVehicle equality. Only the first match is updated,
                        // because of the break. If nothing matches, nothing changes and no total
                        // is sent. A null id on the incoming vehicle throws, and the catch logs
                        // it.
                        if (v.getIdVehicle().equals(vTemp.getIdVehicle())) {
                            vTemp.setChassisNumber(v.getChassisNumber());
                            vTemp.setCombinedInfo(v.getCombinedInfo());
                            vTemp.setImageURL(v.getImageURL());
                            vTemp.setVisible(v.getVisible());
                            vTemp.setValid(v.getValid());

                            // The total is reloaded only after an actual update.
                            sendNotification(SHOW_TOTAL);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't update data", e));
            }
        }

        // Reloads vehicles from the local database through the proxy, filtered by the chassis text
        // typed on the activity.
        if (notification.getName().equals(SHOW_TOTAL)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                // Empty filter text means no criteria, so every stored vehicle is loaded.
                if (mainActivity.filterChassisNumber.equals("")) {
                    VehicleProxy.getInstance().getDataFromDb(null);
                } else {
                    // The typed text gets a trailing "%" before it goes into VehicleCriteria, so
                    // "JT" becomes "JT%".
                    VehicleCriteria vehicleCriteria = new VehicleCriteria(mainActivity.filterChassisNumber + "%");
                    VehicleProxy.getInstance().getDataFromDb(vehicleCriteria);
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show total", e));
            }
        }

        // A yes/no dialog. Each button sends "ShowToastShortCommand" with the resource id of its
        // own label as the body.
        if (notification.getName().equals(SHOW_DIALOG)) {
            try {
                mainActivity = (MainActivity) viewComponent;
                new MaterialDialog.Builder(mainActivity)
                        .title(mainActivity.getString(R.string.app_name))
                        .content(mainActivity.getString(R.string.app_description))
                        .positiveText(mainActivity.getString(R.string.button_yes))
                        .negativeText(mainActivity.getString(R.string.button_no))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sendNotification("ShowToastShortCommand", R.string.button_yes);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sendNotification("ShowToastShortCommand", R.string.button_no);
                            }
                        })
                        .show();
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show dialog", e));
            }
        }

        // Opens the system chooser for a plain-text ACTION_SEND.
        if (notification.getName().equals(SHOW_SHARE)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the app description, ". ", the download phrase, a space, then
                // the store address string with the package name appended directly, so the address
                // string must end where the package id belongs.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, mainActivity.getResources().getString(R.string.app_description) + ". " +
                        mainActivity.getResources().getString(R.string.you_can_download) + " " +
                        mainActivity.getResources().getString(R.string.website_play) + mainActivity.getPackageName());
                mainActivity.startActivity(Intent.createChooser(sharingIntent, mainActivity.getResources().getString(R.string.share_via)));

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show share", e));
            }
        }

        // Hands the activity to Appirater, which opens the rating flow.
        if (notification.getName().equals(SHOW_RATE)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                Appirater.rateApp(mainActivity);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show rate", e));
            }
        }

        // The about dialog shows the installed version name.
        if (notification.getName().equals(SHOW_ABOUT)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                PackageManager manager = mainActivity.getPackageManager();
                // Flags 0 asks only for basic package info. A missing package would throw
                // NameNotFoundException, which the catch logs, and no dialog is shown.
                PackageInfo info = manager.getPackageInfo(mainActivity.getPackageName(), 0);
                String version = info.versionName;

                MaterialDialog aboutDialog = new MaterialDialog.Builder(mainActivity)
                        .customView(R.layout.activity_about, false)
                        .cancelable(true)
                        .positiveText(mainActivity.getString(R.string.button_dismiss)).show();

                // The dialog is shown first so its custom layout exists; txtVersion is then looked
                // up inside it and set to "Version " followed by the versionName.
                View view = aboutDialog.getView();
                TextView txtVersion = (TextView) view.findViewById(R.id.txtVersion);
                txtVersion.setText(new StringBuilder().append("Version ").append(version).toString());
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show dialog", e));
            }
        }

        // Confirmation dialog. Only Yes has a callback, so No closes the dialog and keeps the
        // session.
        if (notification.getName().equals(LOGOUT)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                new MaterialDialog.Builder(mainActivity)
                        .title(R.string.app_name)
                        .content(R.string.question_logout)
                        .positiveText(R.string.button_yes)
                        .negativeText(R.string.button_no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The stored active-user preference is blanked first, so the next
                                // launch finds no saved user.
                                SharePreferenceHelper.setPreference(dialog.getContext(), dialog.getContext().getString(R.string.share_active_user), "");

                                // LoginMediator is told the user is coming back, and the facade's
                                // in-memory user is cleared, before this activity finishes.
                                LoginMediator.getInstance().sendNotification("LoginMediator.SetIsBack", true);
                                ApplicationFacade.getInstance().setActiveUser(null);

                                // The login screen, which stays below this one, shows again.
                                mainActivity.finish();
                            }
                        }).show();
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't logout", e));
            }
        }

        // Opens the store page with ACTION_VIEW.
        if (notification.getName().equals(SHOW_PLAY_STORE)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                // The address is the website_play string with the package name appended, the same
                // address the share text uses.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.website_play) + mainActivity.getPackageName()));
                mainActivity.startActivity(intent);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show play store", e));
            }
        }

        // Builds the filter dialog over the current vehicleSearchCriteria and wires its rows.
        if (notification.getName().equals(FILTER_DATA)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                //NETWORK CHECK
                if (NetworkHelper.hasConnection(mainActivity)) {
                    // The sub-notifications sent below look up their rows inside
                    // searchFilterDialog, so this dialog has to be built and shown before
                    // they are sent. If they are sent first, each one fails on a stale or null
                    // dialog and ends in its catch block.
                    mainActivity.searchFilterDialog = new MaterialDialog.Builder(mainActivity)
                            .title(R.string.filter).customView(R.layout.activity_main_search_filter, true)
                            .neutralText(R.string.button_reset)
                            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                // Reset replaces the criteria with a fresh default object, closes
                                // the dialog and sends FILTER_DATA again, so every row is rebuilt
                                // showing its placeholder.
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // reset
                                    mainActivity.vehicleSearchCriteria = new VehicleSearchCriteria();

                                    // dismiss
                                    dialog.dismiss();

                                    // filter
                                    sendNotification(FILTER_DATA);
                                }
                            })
                            .positiveText(R.string.button_search).onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // SEARCH_DATA is sent with no body, so the search uses the
                                    // criteria the rows have edited in place.
                                    MainMediator.getInstance().sendNotification(SEARCH_DATA);
                                }
                            }).show();

                    // search criteria
                    sendNotification(FILTER_DATA_CHASSIS_NUMBER);
                    // The vessel, consignee and terminal rows get a null body here, so each uses
                    // its cached list or starts a load. The list body arrives in a second call of
                    // the same notification.
                    sendNotification(FILTER_DATA_VESSEL);
                    sendNotification(FILTER_DATA_CONSIGNEE);
                    sendNotification(FILTER_DATA_DATE_INTO);
                    sendNotification(FILTER_DATA_TERMINAL);
                    sendNotification(FILTER_DATA_SHIPMENT_STATUS);
                } else {
                    ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                }

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't filter data", e));
            }
        }

        if (notification.getName().equals(FILTER_DATA_SHIPMENT_STATUS)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                // Both views are looked up in the current searchFilterDialog, and the listener
                // keeps them, so a click acts on the dialog that was open when the row was wired.
                final LinearLayout lnrFilterShipmentStatus = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterShipmentStatus);
                final TextView txtShipmentStatus = (TextView) mainActivity.searchFilterDialog.findViewById(R.id.txtFilterShipmentStatusValue);

                // set shipment status
                switch (mainActivity.vehicleSearchCriteria.getShipmentStatus()) {
                    // Status 0, 1 and 2 map to the generic, unassigned and assigned subtitles. Any
                    // other value leaves the text the layout gives it.
                    case 0:
                        txtShipmentStatus.setText(R.string.filter_subtitle_shipment_status);
                        break;
                    case 1:
                        txtShipmentStatus.setText(R.string.filter_subtitle_shipment_status_unassigned);
                        break;
                    case 2:
                        txtShipmentStatus.setText(R.string.filter_subtitle_shipment_status_assigned);
                        break;
                }

                // show shipment status
                lnrFilterShipmentStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker lists the shipment_status array. The chosen position becomes
                        // the status directly, so the array order must match the 0/1/2 meanings
                        // above.
                        new MaterialDialog.Builder(mainActivity).title(R.string.filter_title_shipment_status).items(R.array.shipment_status).itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                switch (position) {
                                    case 0:
                                        txtShipmentStatus.setText(R.string.filter_subtitle_shipment_status);
                                        break;
                                    case 1:
                                        txtShipmentStatus.setText(R.string.filter_subtitle_shipment_status_unassigned);
                                        break;
                                    case 2:
                                        txtShipmentStatus.setText(R.string.filter_subtitle_shipment_status_assigned);
                                        break;
                                }
                                // The criteria are updated on selection; no search runs until the
                                // filter dialog's Search button is pressed.
                                mainActivity.vehicleSearchCriteria.setShipmentStatus(position);
                            }
                        }).show();
                    }
                });
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't filter data shipment status", e));
            }
        }

        if (notification.getName().equals(FILTER_DATA_DATE_INTO)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                final LinearLayout lnrFilterDateInto = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterDateInto);
                final TextView txtDateInto = (TextView) mainActivity.searchFilterDialog.findViewById(R.id.txtFilterDateIntoValue);

                // set date into
                if (mainActivity.vehicleSearchCriteria.getDateIntoFrom().equals("") && mainActivity.vehicleSearchCriteria.getDateIntoTo().equals("")) {
                    // Shows the placeholder only when both ends are empty. Otherwise the row shows
                    // "from - to", and if only one end is set, the other side of " - " is empty.
                    txtDateInto.setText(R.string.filter_subtitle_date_into);
                } else {
                    txtDateInto.setText(mainActivity.vehicleSearchCriteria.getDateIntoFrom() + " - " + mainActivity.vehicleSearchCriteria.getDateIntoTo());
                }

                // show date into
                lnrFilterDateInto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // date into from
                        Calendar calendar = Calendar.getInstance();
                        // Picking a range takes two pickers: the "from" picker opens first, and
                        // choosing a date there opens the "to" picker.
                        DatePickerDialog dateIntoFromPickerDialog = new DatePickerDialog();
                        dateIntoFromPickerDialog.setTitle(mainActivity.getString(R.string.filter_title_date_into_from));
                        dateIntoFromPickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
                        dateIntoFromPickerDialog.show(mainActivity.getFragmentManager(), "DateIntoFromPicker");
                        dateIntoFromPickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // reset date into
                                mainActivity.vehicleSearchCriteria.setDateIntoFrom("");
                                // Cancelling the "from" picker clears both ends of the range, not
                                // just the start.
                                mainActivity.vehicleSearchCriteria.setDateIntoTo("");
                                txtDateInto.setText(R.string.filter_subtitle_date_into);
                            }
                        });
                        dateIntoFromPickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // The "yyyy-MM-dd" format expects the picker's zero-based month,
                                // which Calendar.set also expects, so monthOfYear 0 with day 5
                                // formats as "-01-05" after the year.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                                // date into from
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                String dateIntoFrom = dateFormat.format(calendar.getTime());
                                mainActivity.vehicleSearchCriteria.setDateIntoFrom(dateIntoFrom);

                                // date into to
                                calendar = Calendar.getInstance();
                                DatePickerDialog dateIntoToPickerDialog = new DatePickerDialog();
                                dateIntoToPickerDialog.setTitle(mainActivity.getString(R.string.filter_title_date_into_to));
                                dateIntoToPickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
                                // The "to" picker cannot be cancelled, so once a start date is
                                // stored, an end date is always chosen. The row text is updated
                                // only after that.
                                dateIntoToPickerDialog.setCancelable(false);
                                dateIntoToPickerDialog.show(mainActivity.getFragmentManager(), "DateIntoToPicker");
                                dateIntoToPickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.set(year, monthOfYear, dayOfMonth);
                                        String dateIntoTo = dateFormat.format(calendar.getTime());
                                        // The end date is stored as picked. Nothing here checks
                                        // that it falls on or after the start date.
                                        mainActivity.vehicleSearchCriteria.setDateIntoTo(dateIntoTo);

                                        // set date into back
                                        txtDateInto.setText(mainActivity.vehicleSearchCriteria.getDateIntoFrom() + " - " + mainActivity.vehicleSearchCriteria.getDateIntoTo());
                                    }
                                });
                            }
                        });
                    }

                });
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't filter data date into", e));
            }
        }

        // The chassis row shows the stored chassis text, or its placeholder when that text is
        // empty.
        if (notification.getName().equals(FILTER_DATA_CHASSIS_NUMBER)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                final LinearLayout lnrFilterChassisNumber = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterChassisNumber);
                final TextView txtChassisNumber = (TextView) mainActivity.searchFilterDialog.findViewById(R.id.txtFilterChassisNumberValue);

                // set chassis number
                txtChassisNumber.setText(mainActivity.vehicleSearchCriteria.getChassisNumber());
                // The text is set first and replaced by the placeholder only for an empty string.
                if (mainActivity.vehicleSearchCriteria.getChassisNumber().equals("")) {
                    txtChassisNumber.setText(R.string.filter_subtitle_chassis_number);
                }

                // on click
                lnrFilterChassisNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Input dialog prefilled with the stored chassis text. Reset clears it,
                        // and OK keeps what was typed.
                        new MaterialDialog.Builder(mainActivity)
                                .title(R.string.filter_title_chassis_number)
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .neutralText(R.string.button_reset)
                                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        mainActivity.vehicleSearchCriteria.setChassisNumber("");
                                        txtChassisNumber.setText(R.string.filter_subtitle_chassis_number);
                                    }
                                })
                                .positiveText(R.string.button_ok)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // OK reads the edit text and the input callback below
                                        // reads its input, so both store the same typed string in
                                        // the criteria.
                                        mainActivity.vehicleSearchCriteria.setChassisNumber(dialog.getInputEditText().getText().toString());
                                        txtChassisNumber.setText(mainActivity.vehicleSearchCriteria.getChassisNumber());
                                    }
                                })
                                .input("", mainActivity.vehicleSearchCriteria.getChassisNumber(),
                                        new MaterialDialog.InputCallback() {
                                            @Override
                                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                                mainActivity.vehicleSearchCriteria.setChassisNumber(input.toString());
                                            }
                                        }).show();
                    }
                });
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't filter data chassis number", e));
            }
        }

        // The body is null when the filter dialog asks for the row, and holds the terminal list
        // when a load comes back.
        if (notification.getName().equals(FILTER_DATA_TERMINAL)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                ArrayList<IData> terminalList = (ArrayList<IData>) notification.getBody();

                // A load starts only with a null body and an empty cache. A non-empty cache is
                // reused even if the consignee in the criteria has changed since it was loaded.
                if (terminalList == null) {
                    // load terminals when none are cached
                    if (mainActivity.terminalList.size() == 0) {
                        // network check
                        if (NetworkHelper.hasConnection(mainActivity)) {
                            // The progress dialog is kept on the activity so the call carrying the
                            // list can dismiss it.
                            mainActivity.terminalResetProgressDialog = new MaterialDialog.Builder(mainActivity)
                                    .title(R.string.filter_title_terminal)
                                    .content(R.string.update_data_please_wait)
                                    .progress(true, 0).show();

                            // The active user's id string is parsed as a double and truncated to
                            // int, so "42" becomes 42. A non-numeric id throws
                            // NumberFormatException, and no request is sent.
                            Double idShipper = Double.parseDouble(ApplicationFacade.getInstance().getActiveUser().getIdUser());
                            TerminalCriteria terminalCriteria = new TerminalCriteria(mainActivity.vehicleSearchCriteria.getIdConsignee(), idShipper.intValue());
                            VehicleProxy.getInstance().getTerminal(terminalCriteria);
                        } else {
                            ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                        }
                    }
                } else {
                    // The arriving list replaces the cache and closes any progress dialog left
                    // open from the load or a reset.
                    mainActivity.terminalList = terminalList;
                    if (mainActivity.terminalResetProgressDialog != null) {
                        mainActivity.terminalResetProgressDialog.dismiss();
                    }
                }
                // While a load is pending the cache is still empty, so the else branch runs and a
                // click shows the "not found" message until the list arrives and this block wires
                // the real picker.
                if (mainActivity.terminalList.size() > 0) {
                    final LinearLayout lnrFilterTerminal = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterTerminal);
                    final TextView txtTerminal = (TextView) mainActivity.searchFilterDialog.findViewById(R.id.txtFilterTerminalValue);

                    // set terminal
                    txtTerminal.setText(mainActivity.vehicleSearchCriteria.getTerminal());
                    txtTerminal.setTag(mainActivity.vehicleSearchCriteria.getIdTerminal());
                    // The tag holds the selected terminal id, and id 0 means none selected, so the
                    // placeholder is shown.
                    if (mainActivity.vehicleSearchCriteria.getIdTerminal() == 0) {
                        txtTerminal.setText(R.string.filter_subtitle_terminal);
                    }

                    // fill adapter
                    mainActivity.terminalAdapter = new TerminalAdapter(mainActivity, mainActivity.terminalList);

                    // set callback over adapter
                    mainActivity.terminalAdapter.setCallback(new TerminalAdapter.Callback() {
                        @Override
                        public void onItemClicked(int index) {
                            // The clicked index belongs to terminalFilteredList whenever
                            // filterTerminal is non-empty, and to the full terminalList otherwise.
                            Terminal t;
                            if (mainActivity.filterTerminal.equals("")) {
                                t = (Terminal) mainActivity.terminalList.get(index);
                            } else {
                                t = (Terminal) mainActivity.terminalFilteredList.get(index);
                            }

                            // fill and label
                            mainActivity.vehicleSearchCriteria.setIdTerminal(t.getIdTerminal());
                            mainActivity.vehicleSearchCriteria.setTerminal(t.getTerminalName());

                            // set back to text
                            txtTerminal.setText(mainActivity.vehicleSearchCriteria.getTerminal());
                            txtTerminal.setTag(mainActivity.vehicleSearchCriteria.getIdTerminal());

                            // dismiss dialog
                            if (mainActivity.terminalDialog != null) {
                                mainActivity.terminalDialog.dismiss();
                            }
                        }
                    });

                    // terminal
                    lnrFilterTerminal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Each click builds a new picker dialog around the adapter made when
                            // this row was wired.
                            mainActivity.terminalDialog = new MaterialDialog.Builder(mainActivity)
                                    .customView(R.layout.activity_main_search_filter_terminal, false)
                                    .neutralText(R.string.button_reset)
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Reset clears the search text, shows progress, sets
                                            // resetTerminal and reloads with the current consignee
                                            // id. When the list arrives, this block sees the flag
                                            // and reopens the picker with the fresh list.
                                            mainActivity.filterTerminal = "";
                                            mainActivity.terminalResetProgressDialog = new MaterialDialog.Builder(mainActivity)
                                                    .title(R.string.filter_title_terminal)
                                                    .content(R.string.update_data_please_wait)
                                                    .progress(true, 0).show();
                                            resetTerminal = true;

                                            // reload
                                            Double idShipper = Double.parseDouble(ApplicationFacade.getInstance().getActiveUser().getIdUser());
                                            TerminalCriteria terminalCriteria = new TerminalCriteria(mainActivity.vehicleSearchCriteria.getIdConsignee(), idShipper.intValue());
                                            VehicleProxy.getInstance().getTerminal(terminalCriteria);

                                            // dismiss dialog
                                            dialog.dismiss();
                                        }
                                    })
                                    .positiveText(R.string.button_ok).show();

                            // view
                            View v = mainActivity.terminalDialog.getCustomView();

                            //list
                            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycleViewTerminal);
                            // The shared adapter is attached to the new dialog's list with a new
                            // vertical layout manager each time.
                            recyclerView.setAdapter(mainActivity.terminalAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                        }
                    });

                    // reset
                    if (resetTerminal) {
                        // The flag is cleared before callOnClick, so the reopened picker does not
                        // trigger a further reopen.
                        resetTerminal = false;
                        lnrFilterTerminal.callOnClick();
                    }
                } else {
                    // no terminals available
                    final LinearLayout lnrFilterTerminal = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterTerminal);
                    // Fallback while no terminals are cached: a click shows a short message
                    // instead of a picker.
                    lnrFilterTerminal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mainActivity.terminalList.size() == 0) {
                                Snackbar.make(view, R.string.data_terminal_cannot_be_found, Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't filter data terminal", e));
            }
        }

        // Same two-phase flow as the terminal row: a null body loads or reuses the cache, and a
        // list body stores it.
        if (notification.getName().equals(FILTER_DATA_VESSEL)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                ArrayList<IData> vesselList = (ArrayList<IData>) notification.getBody();

                // Vessels load only when none are cached; a later FILTER_DATA reuses the cached
                // list.
                if (vesselList == null) {
                    // load vessels when none are cached
                    if (mainActivity.vesselList.size() == 0) {
                        // network check
                        if (NetworkHelper.hasConnection(mainActivity)) {
                            mainActivity.vesselResetProgressDialog = new MaterialDialog.Builder(mainActivity)
                                    .title(R.string.filter_title_vessel)
                                    .content(R.string.update_data_please_wait)
                                    .progress(true, 0).show();
                            // Vessels are requested with no criteria, unlike terminals.
                            VehicleProxy.getInstance().getVessel();
                        } else {
                            ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                        }
                    }
                } else {
                    // The arriving list replaces the cache and closes the progress dialog from the
                    // initial load or a reset.
                    mainActivity.vesselList = vesselList;
                    if (mainActivity.vesselResetProgressDialog != null) {
                        mainActivity.vesselResetProgressDialog.dismiss();
                    }
                }
                if (mainActivity.vesselList.size() > 0) {
                    final LinearLayout lnrFilterVessel = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterVessel);
                    final TextView txtVessel = (TextView) mainActivity.searchFilterDialog.findViewById(R.id.txtFilterVesselValue);

                    // set vessel
                    txtVessel.setText(mainActivity.vehicleSearchCriteria.getShip());
                    txtVessel.setTag(mainActivity.vehicleSearchCriteria.getIdShip());
                    // The tag holds the selected ship id, and 0 shows the placeholder.
                    if (mainActivity.vehicleSearchCriteria.getIdShip() == 0) {
                        txtVessel.setText(R.string.filter_subtitle_vessel);
                    }

                    // fill adapter over the full list, so no search text applies to it
                    mainActivity.vesselAdapter = new VesselAdapter(mainActivity, mainActivity.vesselList);
                    mainActivity.filterVessel = "";

                    // set callback over adapter
                    mainActivity.vesselAdapter.setCallback(new VesselAdapter.Callback() {
                        @Override
                        public void onItemClicked(int index) {
                            Vessel v;
                            // As with terminals, the index belongs to the filtered list whenever
                            // filterVessel is non-empty. The filtered list is rebuilt every time a
                            // non-empty search is confirmed, and the text is cleared whenever the
                            // adapter is built anew over the full list.
                            if (mainActivity.filterVessel.equals("")) {
                                v = (Vessel) mainActivity.vesselList.get(index);
                            } else {
                                v = (Vessel) mainActivity.vesselFilteredList.get(index);
                            }

                            // fill and label
                            mainActivity.vehicleSearchCriteria.setIdShip(v.getIdShip());
                            mainActivity.vehicleSearchCriteria.setShip(v.getVesselName());

                            // set back to text
                            txtVessel.setText(mainActivity.vehicleSearchCriteria.getShip());
                            txtVessel.setTag(mainActivity.vehicleSearchCriteria.getIdShip());

                            // dismiss dialog
                            if (mainActivity.vesselDialog != null) {
                                mainActivity.vesselDialog.dismiss();
                            }
                        }
                    });

                    // vessel
                    lnrFilterVessel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The picker holds the list and a search button. Reset reloads vessels
                            // from the network, not just the local search.
                            mainActivity.vesselDialog = new MaterialDialog.Builder(mainActivity)
                                    .customView(R.layout.activity_main_search_filter_vessel, false)
                                    .neutralText(R.string.button_reset)
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            mainActivity.filterVessel = "";
                                            mainActivity.vesselResetProgressDialog = new MaterialDialog.Builder(mainActivity)
                                                    .title(R.string.filter_title_vessel)
                                                    .content(R.string.update_data_please_wait)
                                                    .progress(true, 0).show();
                                            // The flag makes the returning FILTER_DATA_VESSEL call
                                            // reopen this picker once the new list is in.
                                            resetVessel = true;

                                            // reset
                                            VehicleProxy.getInstance().getVessel();

                                            // dismiss dialog
                                            dialog.dismiss();
                                        }
                                    })
                                    .positiveText(R.string.button_ok).show();

                            // view
                            View v = mainActivity.vesselDialog.getCustomView();

                            // search icon
                            TextView btnSearch = (TextView) v.findViewById(R.id.btnSearch);
                            // The search button draws its icon with the Material Design icon font
                            // at 24 sp.
                            btnSearch.setTypeface(FontManager.getTypeface(mainActivity, FontManager.MATERIALDESIGN));
                            btnSearch.setTextSize(24);
                            btnSearch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new MaterialDialog.Builder(mainActivity)
                                            .title(R.string.filter_title_vessel)
                                            .inputType(InputType.TYPE_CLASS_TEXT)
                                            .neutralText(R.string.button_reset)
                                            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    mainActivity.filterVessel = "";
                                                    // Clearing the search text puts the full list back
                                                    // in the adapter, so click indexes again refer to
                                                    // vesselList.
                                                    mainActivity.vesselAdapter.updateData(mainActivity.vesselList);
                                                }
                                            })
                                            .positiveText(R.string.button_ok)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // An empty search on OK shows the full list.
                                                    // Otherwise the list is filtered.
                                                    mainActivity.filterVessel = dialog.getInputEditText().getText().toString();

                                                    if (mainActivity.filterVessel.equals("")) {
                                                        mainActivity.vesselAdapter.updateData(mainActivity.vesselList);
                                                    } else {
                                                        ArrayList<IData> list = new ArrayList<>();
                                                        for (int i = 0; i < mainActivity.vesselList.size(); i++) {
                                                            Vessel v = (Vessel) mainActivity.vesselList.get(i);
                                                            // A case-insensitive substring match on the vessel
                                                            // name, so "star" matches "Morning Star".
                                                            if (v.getVesselName().toLowerCase().contains(mainActivity.filterVessel.toLowerCase())) {
                                                                list.add(mainActivity.vesselList.get(i));
                                                            }
                                                        }
                                                        // The filtered list is stored before the adapter
                                                        // shows it, so the click callback can resolve an
                                                        // index against the same list.
                                                        mainActivity.vesselFilteredList = list;
                                                        mainActivity.vesselAdapter.updateData(mainActivity.vesselFilteredList);
                                                    }
                                                }
                                            })
                                            .input("", mainActivity.filterVessel,
                                                    new MaterialDialog.InputCallback() {
                                                        @Override
                                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                                            // Keeps filterVessel in step with the typed text as
                                                            // the input callback reports it.
                                                            mainActivity.filterVessel = input.toString();
                                                        }
                                                    }).show();
                                }
                            });

                            //list
                            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycleViewVessel);
                            // The list shows whatever the adapter holds, the full or the filtered
                            // vessels, with a new layout manager on each open.
                            recyclerView.setAdapter(mainActivity.vesselAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                        }
                    });

                    // reset
                    if (resetVessel) {
                        // Cleared before reopening, so the reset leads to exactly one reopened
                        // picker.
                        resetVessel = false;
                        lnrFilterVessel.callOnClick();
                    }
                } else {
                    // no vessels available
                    final LinearLayout lnrFilterVessel = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterVessel);
                    // Fallback while no vessels are cached: a click shows a short message.
                    lnrFilterVessel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mainActivity.vesselList.size() == 0) {
                                Snackbar.make(view, R.string.data_vessel_cannot_be_found, Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't filter data vessel", e));
            }
        }

        // Consignee row, with the same two-phase load as vessels: a null body loads or reuses the
        // cache, and a list body stores it.
        if (notification.getName().equals(FILTER_DATA_CONSIGNEE)) {
            try {
                mainActivity = (MainActivity) getViewComponent();
                final ArrayList<IData> consigneeList = (ArrayList<IData>) notification.getBody();

                // A load starts only when there is no list body and no cached consignee.
                if (consigneeList == null) {
                    // load consignees when none are cached
                    if (mainActivity.consigneeList.size() == 0) {
                        // network check
                        if (NetworkHelper.hasConnection(mainActivity)) {
                            mainActivity.consigneeResetProgressDialog = new MaterialDialog.Builder(mainActivity)
                                    .title(R.string.filter_title_consignee)
                                    .content(R.string.update_data_please_wait)
                                    .progress(true, 0).show();
                            VehicleProxy.getInstance().getConsignee();
                        } else {
                            ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                        }
                    }
                } else {
                    mainActivity.consigneeList = consigneeList;
                    if (mainActivity.consigneeResetProgressDialog != null) {
                        mainActivity.consigneeResetProgressDialog.dismiss();
                    }
                }
                // The picker is wired only when consignees are cached. The selected consignee id
                // is stored in the criteria and is also the id the terminal request sends.
                if (mainActivity.consigneeList.size() > 0) {
                    final LinearLayout lnrFilterConsignee = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterConsignee);
                    final TextView txtConsignee = (TextView) mainActivity.searchFilterDialog.findViewById(R.id.txtFilterConsigneeValue);

                    // set consignee
                    txtConsignee.setText(mainActivity.vehicleSearchCriteria.getConsignee());
                    txtConsignee.setTag(mainActivity.vehicleSearchCriteria.getIdConsignee());
                    if (mainActivity.vehicleSearchCriteria.getIdConsignee() == 0) {
                        txtConsignee.setText(R.string.filter_subtitle_consignee);
                    }

                    // fill adapter over the full list, so no search text applies to it
                    mainActivity.consigneeAdapter = new ConsigneeAdapter(mainActivity, mainActivity.consigneeList);
                    mainActivity.filterConsignee = "";

                    // set callback over adapter
                    mainActivity.consigneeAdapter.setCallback(new ConsigneeAdapter.Callback() {
                        @Override
                        public void onItemClicked(int index) {
                            Consignee c;
                            // The index refers to consigneeFilteredList while filterConsignee is
                            // non-empty. filterConsignee was cleared when this adapter was built
                            // over the full list.
                            if (mainActivity.filterConsignee.equals("")) {
                                c = (Consignee) mainActivity.consigneeList.get(index);
                            } else {
                                c = (Consignee) mainActivity.consigneeFilteredList.get(index);
                            }

                            // fill and label
                            mainActivity.vehicleSearchCriteria.setIdConsignee(c.getIdConsignee());
                            mainActivity.vehicleSearchCriteria.setConsignee(c.getConsigneeName());

                            // set back
                            txtConsignee.setText(mainActivity.vehicleSearchCriteria.getConsignee());
                            txtConsignee.setTag(mainActivity.vehicleSearchCriteria.getIdConsignee());

                            // dismiss dialog
                            if (mainActivity.consigneeDialog != null) {
                                mainActivity.consigneeDialog.dismiss();
                            }
                        }
                    });

                    // consignee
                    lnrFilterConsignee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            mainActivity.consigneeDialog = new MaterialDialog.Builder(mainActivity)
                                    .customView(R.layout.activity_main_search_filter_consignee, false)
                                    .neutralText(R.string.button_reset)
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            mainActivity.filterConsignee = "";
                                            mainActivity.consigneeResetProgressDialog = new MaterialDialog.Builder(mainActivity)
                                                    .title(R.string.filter_title_consignee)
                                                    .content(R.string.update_data_please_wait)
                                                    .progress(true, 0).show();
                                            // Reset sets resetConsignee and reloads from the
                                            // network. The call that brings the new list back
                                            // reopens this picker.
                                            resetConsignee = true;

                                            // reset
                                            VehicleProxy.getInstance().getConsignee();

                                            // dismiss dialog
                                            dialog.dismiss();
                                        }
                                    })
                                    .positiveText(R.string.button_ok).show();

                            // view
                            View v = mainActivity.consigneeDialog.getCustomView();

                            // search icon
                            TextView btnSearch = (TextView) v.findViewById(R.id.btnSearch);
                            btnSearch.setTypeface(FontManager.getTypeface(mainActivity, FontManager.MATERIALDESIGN));
                            btnSearch.setTextSize(24);
                            btnSearch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new MaterialDialog.Builder(mainActivity)
                                            .title(R.string.filter_title_consignee)
                                            .inputType(InputType.TYPE_CLASS_TEXT)
                                            .neutralText(R.string.button_reset)
                                            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    mainActivity.filterConsignee = "";
                                                    mainActivity.consigneeAdapter.updateData(mainActivity.consigneeList);
                                                }
                                            })
                                            .positiveText(R.string.button_ok)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    mainActivity.filterConsignee = dialog.getInputEditText().getText().toString();

                                                    if (mainActivity.filterConsignee.equals("")) {
                                                        mainActivity.consigneeAdapter.updateData(mainActivity.consigneeList);
                                                    } else {
                                                        ArrayList<IData> list = new ArrayList<>();
                                                        for (int i = 0; i < mainActivity.consigneeList.size(); i++) {
                                                            Consignee c = (Consignee) mainActivity.consigneeList.get(i);
                                                            // A case-insensitive substring match on the
                                                            // consignee name. An empty result leaves the picker
                                                            // with no rows.
                                                            if (c.getConsigneeName().toLowerCase().contains(mainActivity.filterConsignee.toLowerCase())) {
                                                                list.add(mainActivity.consigneeList.get(i));
                                                            }
                                                        }
                                                        // Stored before updating the adapter, so the click
                                                        // callback's indexes match the rows shown.
                                                        mainActivity.consigneeFilteredList = list;
                                                        mainActivity.consigneeAdapter.updateData(mainActivity.consigneeFilteredList);
                                                    }
                                                }
                                            })
                                            .input("", mainActivity.filterConsignee,
                                                    new MaterialDialog.InputCallback() {
                                                        @Override
                                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                                            mainActivity.filterConsignee = input.toString();
                                                        }
                                                    }).show();
                                }
                            });

                            //list
                            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycleViewConsignee);
                            recyclerView.setAdapter(mainActivity.consigneeAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                        }
                    });

                    // reset
                    if (resetConsignee) {
                        resetConsignee = false;
                        // Cleared before the programmatic click, so the reopened picker does not
                        // trigger another reopen.
                        lnrFilterConsignee.callOnClick();
                    }
                } else {
                    // no consignees available
                    final LinearLayout lnrFilterConsignee = (LinearLayout) mainActivity.searchFilterDialog.findViewById(R.id.lnrFilterConsignee);
                    // Fallback while no consignees are cached: a click shows a short message
                    // instead of a picker.
                    lnrFilterConsignee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mainActivity.consigneeList.size() == 0) {
                                Snackbar.make(view, R.string.data_consignee_cannot_be_found, Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure while wiring the consignee row, including a null searchFilterDialog,
                // is logged here and leaves the row without a listener.
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't filter data consignee", e));
            }
        }
    }

}

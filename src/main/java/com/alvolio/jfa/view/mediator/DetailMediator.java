/*
 * Draws vehicle locations as markers on the detail screen's Google map, driven by three PureMVC
 * notifications. SET_DATA and SET_SELECTED_LOCATION only store a list of vehicles and one chosen
 * vehicle in fields. SHOW_DATA then takes the activity from the view component, clears the map and
 * draws both. Each marker carries its VehicleSearch as its tag, and clicking a marker's info
 * window forwards that vehicle to VehicleDetailMediator and opens the vehicle detail activity. The
 * two storing notifications must arrive before SHOW_DATA, and the activity must already be set as
 * the view component with its map ready.
 */
package com.alvolio.jfa.view.mediator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.view.component.activity.DetailActivity;
import com.alvolio.jfa.view.component.factory.ActivityFactory;

import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Mediator responsible for real work on <code>DetailActivity</code>.
 * DetailMediator show google map of selected locations.
 */
public class DetailMediator extends Mediator {

    public static final String NAME = "DetailMediator";
    /**
     * SET_DATA's body is an ArrayList of VehicleSearch items and SET_SELECTED_LOCATION's is one
     * VehicleSearch; SHOW_DATA's body is ignored.
     */
    public static final String SET_DATA = "DetailMediator.setData";
    public static final String SET_SELECTED_LOCATION = "DetailMediator.setSelectedLocation";
    public static final String SHOW_DATA = "DetailMediator.showData";

    private DetailActivity detailActivity;
    private VehicleSearch selectedLocation;
    /**
     * Starts empty, so a SHOW_DATA before any SET_DATA draws only the selected location.
     */
    private ArrayList<IData> vehicleSearchOnMapList = new ArrayList<>();

    public DetailMediator(String name, Object viewComponent) {
        super(name, viewComponent);
    }

    /**
     * Lazily registers one instance under NAME with the facade and returns the registered one, so
     * every caller shares it. The new instance starts with a null view component, and any failure
     * is logged and yields null.
     */
    public static DetailMediator getInstance() {
        DetailMediator mediator = null;

        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new DetailMediator(NAME, null));
            }
            mediator = (DetailMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", ex));
        }

        return mediator;
    }

    /**
     * Unregisters the shared instance, so the next getInstance builds a fresh one with an empty
     * list and no selected location.
     */
    public static void removeInstance() {
        try {
            if (ApplicationFacade.getInstance().hasMediator(NAME))
                ApplicationFacade.getInstance().removeMediator(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't remove instance", ex));
        }
    }

    public String[] listNotificationInterests() {
        return new String[]{SET_DATA, SET_SELECTED_LOCATION, SHOW_DATA};
    }

    public void handleNotification(final INotification notification) {

        if(notification.getName().equals(SET_DATA)) {
            try {
                // The generic cast is unchecked, so any ArrayList is accepted here and a wrong
                // element type only fails later in SHOW_DATA. A body of another type throws, is
                // logged, and the previous list stays.
                vehicleSearchOnMapList = (ArrayList<IData>) notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set data", ex));
            }
        }

        if(notification.getName().equals(SET_SELECTED_LOCATION)) {
            try {
                // The selected vehicle stays until it is replaced, and a null body clears it, so
                // SHOW_DATA then skips the single-marker step.
                selectedLocation = (VehicleSearch)notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set selected location", ex));
            }
        }

        if(notification.getName().equals(SHOW_DATA)) {
            try {
                // The view component must be a DetailActivity whose googleMap is ready; otherwise
                // the cast or map access throws and the whole draw is logged and abandoned.
                // Clearing first removes markers left by an earlier SHOW_DATA.
                detailActivity = (DetailActivity) getViewComponent();
                detailActivity.googleMap.clear();

                /**
                 * if vehicleSearchOnMapList has got any location
                 */

                if(vehicleSearchOnMapList.size() > 0) {
                    detailActivity.googleMap.clear();

                    for(int i = 0; i < vehicleSearchOnMapList.size(); i++) {
                        // An element that is not a VehicleSearch throws here and stops the loop,
                        // leaving the markers added so far on the map.
                        VehicleSearch vehicleSearch = (VehicleSearch) vehicleSearchOnMapList.get(i);

                        /**
                         * add marker to google map
                         */
                        LatLng latLng = new LatLng(vehicleSearch.getLatitude(), vehicleSearch.getLongitude());
                        // The title reads "chassis (combined info)" and the snippet reads
                        // "shipper-vessel".
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(vehicleSearch.getChassisNumber() + " (" + vehicleSearch.getCombinedInfo() + ")")
                                .snippet(vehicleSearch.getShipperName() + "-" + vehicleSearch.getVesselName());
                        // The camera moves for every marker, so after the loop it sits on the last
                        // list item at zoom 14.
                        detailActivity.googleMap.addMarker(markerOptions).setTag(vehicleSearch);
                        // The map holds a single info-window listener, and each pass replaces it.
                        // Clicking a marker sends the vehicle that the marker holds.
                        detailActivity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

                        /**
                         * when user click on info window on marker it redirects user to VehicleDetailActivity
                         */

                        detailActivity.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                // The vehicle is sent to the detail mediator before the activity
                                // is requested.
                                VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.setData", marker.getTag());
                                ActivityFactory.NewActivity("ActivityFactory.VehicleDetailActivity");
                            }
                        });
                    }
                }

                /**
                 * if selectedLocation has got any location
                 */

                if(selectedLocation != null) {

                    /**
                     * add marker to google map
                     */
                    LatLng latLng = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(selectedLocation.getChassisNumber() + " (" + selectedLocation.getCombinedInfo() + ")")
                            .snippet(selectedLocation.getShipperName() + "-" + selectedLocation.getVesselName());
                    // This step runs after the list. With three listed vehicles and a selected
                    // one, the map shows four markers, only the selected one opens its info
                    // window, and the camera ends on it. A selected vehicle that is also in the
                    // list gets a second marker at the same spot.
                    Marker marker = detailActivity.googleMap.addMarker(markerOptions);
                    marker.setTag(selectedLocation);
                    marker.showInfoWindow(); //display title and snippet at first time on info window
                    detailActivity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

                    /**
                     * when user click on info window on marker it redirects user to VehicleDetailActivity
                     */

                    detailActivity.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Handles clicks the same way as the list listener it replaces, so
                            // tags from both kinds of marker are forwarded.
                            VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.setData", marker.getTag());
                            ActivityFactory.NewActivity("ActivityFactory.VehicleDetailActivity");
                        }
                    });
                }

            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show data", ex));
            }
        }
    }
}

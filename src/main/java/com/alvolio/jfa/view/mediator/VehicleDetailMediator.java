/*
 * Drives the vehicle detail screen through PureMVC notifications. SET_DATA stores the chosen
 * search item. GET_DATA turns that item into criteria for VehicleDetailProxy. SHOW_DATA fills the
 * screen from the returned VehicleDetail and then sends SHOW_PHOTO_LIST to add thumbnails.
 * SHOW_MAP places the search item on the map, and PREPARING_PHOTOS followed by SENT_EMAIL gather
 * the photos for an email. The handlers share the fields data, vehicleDetail and
 * vehicleDetailActivity, so SET_DATA must come before GET_DATA, SHOW_DATA and SHOW_MAP, and
 * SHOW_DATA before the photo and email steps.
 */
package com.alvolio.jfa.view.mediator;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.VehicleDetail;
import com.alvolio.jfa.model.domain.VehicleDetailCriteria;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.proxy.GetMultipleImageTask;
import com.alvolio.jfa.model.proxy.VehicleDetailProxy;
import com.alvolio.jfa.view.component.activity.VehicleDetailActivity;
import com.alvolio.jfa.view.component.factory.ActivityFactory;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class VehicleDetailMediator extends Mediator {
    /**
     * Reassigned from the view component at the start of each handler that touches the screen;
     * getInstance registers with a null view component, so until one is set those handlers throw
     * and only log.
     */
    private VehicleDetailActivity vehicleDetailActivity;
    /**
     * Set only by SHOW_DATA; PREPARING_PHOTOS and SENT_EMAIL read it and do nothing while it is
     * still null or has no photos.
     */
    private VehicleDetail vehicleDetail;
    public static final String NAME = "VehicleDetailMediator";
    /**
     * Each of these names must also be returned by listNotificationInterests, or the facade never
     * delivers it to handleNotification.
     */
    public static final String SET_DATA = "VehicleDetailMediator.setData";
    public static final String GET_DATA = "VehicleDetailMediator.GetData";
    public static final String SHOW_DATA = "VehicleDetailMediator.showData";
    public static final String SHOW_MAP = "VehicleDetailMediator.showMap";
    public static final String SHOW_PHOTO_LIST = "VehicleDetailMediator.showPhotoList";
    public static final String SENT_EMAIL = "VehicleDetailMediator.sentEmail";
    public static final String PREPARING_PHOTOS = "VehicleDetailMediator.Preparing photos";
    /**
     * Set by SET_DATA and cast to VehicleSearch by GET_DATA, SHOW_DATA and SHOW_MAP; another IData
     * type makes those casts throw, which their catch blocks only log.
     */
    private IData data;

    public VehicleDetailMediator(String name, Object viewComponent) {
        super(name, viewComponent);
    }

    /**
     * Registers the mediator lazily, so every call after the first returns the same registered
     * object; when the facade throws, the error is logged and null is returned.
     */
    public static VehicleDetailMediator getInstance() {
        VehicleDetailMediator instance = null;
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME))
                ApplicationFacade.getInstance().registerMediator(new VehicleDetailMediator(NAME, null));
            // Retrieving after the optional registration makes both paths return the instance the
            // facade holds.
            instance = (VehicleDetailMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }
        return instance;
    }

    /**
     * Does nothing when nothing is registered; a later getInstance then builds a new mediator with
     * no view component and no stored data.
     */
    public static void removeInstance() {
        try {
            if (ApplicationFacade.getInstance().hasMediator(NAME))
                ApplicationFacade.getInstance().removeMediator(NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't remove instance", e));
        }
    }

    @Override
    public String[] listNotificationInterests() {
        // The facade calls handleNotification only for these seven names.
        return new String[]{
                SET_DATA,
                GET_DATA,
                SHOW_DATA,
                SHOW_MAP,
                SHOW_PHOTO_LIST,
                PREPARING_PHOTOS,
                SENT_EMAIL
        };
    }

    @Override
    public void handleNotification(INotification notification) {
        // The checks are separate ifs rather than else-ifs, but the names all differ, so at most
        // one branch runs per notification.
        if (notification.getName().equals(SET_DATA)) {
            try {
                // Only stores the body; whether it is really a VehicleSearch is not checked until
                // a later handler casts it.
                data = (IData) notification.getBody();
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't change password", e)); //Write log
            }
        }
        if (notification.getName().equals(GET_DATA)) {
            try {
                vehicleDetailActivity = (VehicleDetailActivity) this.getViewComponent();
                // When offline, no request is made and the progress bar is never shown.
                if (NetworkHelper.hasConnection(vehicleDetailActivity)) {
                    // Shown here and hidden again by the SHOW_DATA branch.
                    vehicleDetailActivity.progressBar.setVisibility(View.VISIBLE);
                    VehicleSearch searchItem = (VehicleSearch) data;
                    // Only the chassis number and IBC from the search item form the request.
                    VehicleDetailCriteria criteria = new VehicleDetailCriteria();
                    // Vehicle Detail
                    criteria.setChassisNumber(searchItem.getChassisNumber());
                    criteria.setIBC(searchItem.getIBC());
                    // The result does not come back here; this mediator fills the screen only when
                    // a SHOW_DATA notification carries a VehicleDetail.
                    VehicleDetailProxy.getInstance().getData(criteria);
                } else {
                    Snackbar.make(vehicleDetailActivity.findViewById(android.R.id.content), R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get data", e));
            }
        }
        if (notification.getName().equals(SHOW_DATA)) {
            try {
                vehicleDetailActivity = (VehicleDetailActivity) this.getViewComponent();
                // The bar is hidden before any parsing, so it disappears even if a later step
                // throws.
                vehicleDetailActivity.progressBar.setVisibility(View.GONE);
                vehicleDetail = (VehicleDetail) notification.getBody();
                VehicleSearch searchItem = (VehicleSearch) data; // provides the port load for the terminal field

                // Incoming dates use the yyyy-MM-dd pattern and are shown as abbreviated month,
                // two-digit day and four-digit year, or without the year for the ship date; month
                // names follow the device's default locale.
                SimpleDateFormat dbDate = new SimpleDateFormat("yyyy-MM-dd"); //the date from the ws
                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy"); //for date into, date removed, MPI date,  NZTA date
                SimpleDateFormat dateWithoutYear = new SimpleDateFormat("MMM dd"); //for date ship

                vehicleDetailActivity.getSupportActionBar().setTitle(vehicleDetail.getChassisNumber());
                // An empty string means no date; parse would throw on it, so each date field is
                // guarded. A non-empty value in another pattern still throws, the fields after it
                // stay unfilled, and the catch logs the error.
                if (vehicleDetail.getDateInto().equals("")) {
                    vehicleDetailActivity.txtDateInto.setText("");
                } else {
                    vehicleDetailActivity.txtDateInto.setText(format.format(dbDate.parse(vehicleDetail.getDateInto().toString())));
                }
                // An empty area name is shown as "Unknown".
                vehicleDetailActivity.txtLocation.setText(vehicleDetail.getAreaName().toString().equals("") ? "Unknown" : vehicleDetail.getAreaName().toString());
                // The branch id only decides whether the terminal is shown; the text itself is the
                // port load from the search item stored by SET_DATA.
                if (vehicleDetail.getIdBranch().toString().equals("")) {
                    vehicleDetailActivity.txtTerminal.setText("");
                } else {
                    vehicleDetailActivity.txtTerminal.setText(searchItem.getPortLoad());
                }
                if (vehicleDetail.getShipDate().equals("")) {
                    vehicleDetailActivity.txtDateShip.setText("");
                } else {
                    vehicleDetailActivity.txtDateShip.setText(dateWithoutYear.format(dbDate.parse(vehicleDetail.getShipDate().toString())));
                }
                vehicleDetailActivity.txtShipName.setText(vehicleDetail.getShipName().toString());
                vehicleDetailActivity.txtShipper.setText(vehicleDetail.getShipperName().toString());
                vehicleDetailActivity.txtMake.setText(vehicleDetail.getMakeName().toString());
                vehicleDetailActivity.txtModel.setText(vehicleDetail.getModelName().toString());
                vehicleDetailActivity.txtColor.setText(vehicleDetail.getColorName().toString());
                vehicleDetailActivity.txtEngineNumber.setText(vehicleDetail.getEngineNumber().toString());
                vehicleDetailActivity.txtMileage.setText(vehicleDetail.getMileage().toString());
                vehicleDetailActivity.txtOtherDetail.setText(vehicleDetail.getOther().toString());
                vehicleDetailActivity.txtSize.setText(vehicleDetail.getVehicleSize().toString());
                vehicleDetailActivity.txtAccident.setText(vehicleDetail.getAccidentCar().toString());
                vehicleDetailActivity.txtPlateNumber.setText(vehicleDetail.getPlateNumber().toString());
                //Spare Tire
                if (vehicleDetail.getSpareTire() == false) {
                    vehicleDetailActivity.txtSpareTire.setText("");
                } else {
                    vehicleDetailActivity.txtSpareTire.setTypeface(FontManager.getTypeface(vehicleDetailActivity, FontManager.MATERIALDESIGN));
                    vehicleDetailActivity.txtSpareTire.setText(R.string.md_check); // material design icon
                    vehicleDetailActivity.txtSpareTire.setTextColor(ContextCompat.getColor(vehicleDetailActivity, R.color.accent));
                    vehicleDetailActivity.txtSpareTire.setTextSize(24f);
                    vehicleDetailActivity.txtSpareTire.setBackgroundColor(Color.TRANSPARENT);
                }
                //Tool Kit
                if (vehicleDetail.getToolKit() == false) {
                    vehicleDetailActivity.txtToolKit.setText("");
                } else {
                    vehicleDetailActivity.txtToolKit.setTypeface(FontManager.getTypeface(vehicleDetailActivity, FontManager.MATERIALDESIGN));
                    vehicleDetailActivity.txtToolKit.setText(R.string.md_check);
                    vehicleDetailActivity.txtToolKit.setTextColor(ContextCompat.getColor(vehicleDetailActivity, R.color.accent));
                    vehicleDetailActivity.txtToolKit.setTextSize(24f);
                    vehicleDetailActivity.txtToolKit.setBackgroundColor(Color.TRANSPARENT);
                }

                vehicleDetailActivity.txtOtherCargos.setText(vehicleDetail.getOtherCargo().toString());
                if (vehicleDetail.getDateRemoved().equals("")) {
                    vehicleDetailActivity.txtDateRemoved.setText("");
                } else {
                    vehicleDetailActivity.txtDateRemoved.setText(format.format(dbDate.parse(vehicleDetail.getDateRemoved().toString())));
                }
                //MPI
                if (vehicleDetail.getMpi() == false) {
                    vehicleDetailActivity.txtMPI.setText("");
                } else {
                    vehicleDetailActivity.txtMPI.setTypeface(FontManager.getTypeface(vehicleDetailActivity, FontManager.MATERIALDESIGN));
                    vehicleDetailActivity.txtMPI.setText(R.string.md_check);
                    vehicleDetailActivity.txtMPI.setTextColor(ContextCompat.getColor(vehicleDetailActivity, R.color.accent));
                    vehicleDetailActivity.txtMPI.setTextSize(24f);
                    vehicleDetailActivity.txtMPI.setBackgroundColor(Color.TRANSPARENT);
                }
                if (vehicleDetail.getMpiDate().equals("")) {
                    vehicleDetailActivity.txtMPIPassDate.setText("");
                } else {
                    vehicleDetailActivity.txtMPIPassDate.setText(format.format(dbDate.parse(vehicleDetail.getMpiDate().toString())));
                }

                vehicleDetailActivity.txtMPIStickerNumber.setText(vehicleDetail.getStickerNumber().toString());

                //NZTA
                if (vehicleDetail.getNzta() == false) {
                    vehicleDetailActivity.txtNZTA.setText("");
                } else {
                    vehicleDetailActivity.txtNZTA.setTypeface(FontManager.getTypeface(vehicleDetailActivity, FontManager.MATERIALDESIGN));
                    vehicleDetailActivity.txtNZTA.setText(R.string.md_check);
                    vehicleDetailActivity.txtNZTA.setTextColor(ContextCompat.getColor(vehicleDetailActivity, R.color.accent));
                    vehicleDetailActivity.txtNZTA.setTextSize(24f);
                    vehicleDetailActivity.txtNZTA.setBackgroundColor(Color.TRANSPARENT);
                }

                if (vehicleDetail.getNztaDate().equals("")) {
                    vehicleDetailActivity.txtNZTAInspectionDate.setText("");
                } else {
                    vehicleDetailActivity.txtNZTAInspectionDate.setText(format.format(dbDate.parse(vehicleDetail.getNztaDate().toString())));
                }
                // The result text depends only on getNZTAPass, so FAILED is shown even when no
                // NZTA check was recorded.
                vehicleDetailActivity.txtNZTAResult.setText(vehicleDetail.getNZTAPass() ? "PASSED" : "FAILED");
                vehicleDetailActivity.txtNZTANote.setText(vehicleDetail.getNztaNotes().toString());
                // Sent after all text fields are filled; this same mediator handles it in the
                // SHOW_PHOTO_LIST branch below.
                sendNotification(SHOW_PHOTO_LIST, vehicleDetail);

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show data", e));
            }
        }
        if (notification.getName().equals(SHOW_PHOTO_LIST)) {
            try {
                // This local shadows the field and is final so the click listeners can capture it.
                final VehicleDetail vehicleDetail = (VehicleDetail) notification.getBody();
                vehicleDetailActivity = (VehicleDetailActivity) this.getViewComponent();
                // A null or empty photo list adds no thumbnails.
                if (vehicleDetail.getVehiclePhoto() != null && vehicleDetail.getVehiclePhoto().size() > 0) {
                    for (int i=0; i < vehicleDetail.getVehiclePhoto().size(); i++) {
                        // Each thumbnail is inflated without a parent and appended; thumbnails
                        // already in lnrPhotoList are not removed here.
                        LayoutInflater inflater = LayoutInflater.from(vehicleDetailActivity);
                        ImageView imgView = (ImageView) inflater.inflate(R.layout.vehicle_thumb, null);
                        vehicleDetailActivity.lnrPhotoList.addView(imgView);
                        // The loop index is copied into a final value so each listener passes the
                        // index of its own photo.
                        final Integer tag = i;

                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Connectivity is checked at tap time, not when the thumbnail was
                                // built.
                                if (NetworkHelper.hasConnection(view.getContext())) {
                                    // The photo list and selected index are sent before the
                                    // activity is opened, so PhotoMediator holds both when the new
                                    // screen starts.
                                    PhotoMediator.getInstance().sendNotification("PhotoMediator.setData", vehicleDetail.getVehiclePhoto());
                                    PhotoMediator.getInstance().sendNotification("PhotoMediator.setSelectedIndex", tag);
                                    ActivityFactory.NewActivity("ActivityFactory.PhotoActivity");
                                } else {
                                    Snackbar.make(view, R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        });

                        try {
                            // Every "large" in the URL becomes "medium", so a path such as
                            // a/large/b.jpg loads a/medium/b.jpg; the placeholder shows while
                            // loading and on failure.
                            Picasso.with(vehicleDetailActivity).load(vehicleDetail.getVehiclePhoto().get(i).toString().replace("large", "medium")).placeholder(R.drawable.image_not_available_150x100).error(R.drawable.image_not_available_150x100).into(imgView);
                        } catch (Exception e) {
                            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show image use picasso", e));
                        }
                    }
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show photolist", e));
            }
        }
        if (notification.getName().equals(SHOW_MAP)) {
            try {
                // The map uses the position and labels of the stored search item, not of the
                // loaded VehicleDetail.
                VehicleSearch searchItem = (VehicleSearch) data;
                vehicleDetailActivity = (VehicleDetailActivity) this.getViewComponent();
                // A fresh one-element list replaces any earlier list, and the same item becomes
                // the selected location.
                vehicleDetailActivity.vehicleSearchOnMapList = new ArrayList<IData>();
                vehicleDetailActivity.vehicleSearchOnMapList.add(searchItem);
                vehicleDetailActivity.selectedLocation = searchItem;
                // Both coordinates must differ from 0.0; for example latitude 0.0 with any
                // longitude hides the map.
                if (!searchItem.getLatitude().equals(0.0) && !searchItem.getLongitude().equals(0.0)) { // 0.0 means no position
                    LatLng latLong = new LatLng(searchItem.getLatitude(), searchItem.getLongitude());

                    // The title reads chassis number followed by the combined info in parentheses,
                    // and the snippet reads shipper name, a dash, then vessel name.
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLong)
                            .title(searchItem.getChassisNumber() + " (" + searchItem.getCombinedInfo() + ")")
                            .snippet(searchItem.getShipperName() + "-" + searchItem.getVesselName());

                    vehicleDetailActivity.relMapList.setVisibility(View.VISIBLE);
                    vehicleDetailActivity.googleMap.clear(); // clear old markers
                    // showInfoWindow opens the marker's title and snippet at once, and the camera
                    // then centres on it at zoom level 14.
                    vehicleDetailActivity.googleMap.addMarker(markerOptions).showInfoWindow();
                    vehicleDetailActivity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, 14));
                } else {
                    vehicleDetailActivity.relMapList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show map", e));
            }
        }
        if (notification.getName().equals(PREPARING_PHOTOS)){
            try {
                vehicleDetailActivity = (VehicleDetailActivity) this.getViewComponent();
                if (NetworkHelper.hasConnection(vehicleDetailActivity)) {
                    // Without a shown detail or with no photos, nothing happens and no dialog
                    // appears.
                    if (vehicleDetail != null && vehicleDetail.getVehiclePhoto() != null && vehicleDetail.getVehiclePhoto().size() > 0) {
                        // An indeterminate progress dialog kept on the activity so the SENT_EMAIL
                        // branch can dismiss it.
                        vehicleDetailActivity.materialDialog = new MaterialDialog.Builder(vehicleDetailActivity)
                                .title(R.string.sent_email)
                                .content(R.string.preparing_image)
                                .progress(true, 0)
                                .show();
                        // download the photos in the background
                        GetMultipleImageTask task = new GetMultipleImageTask(vehicleDetailActivity, 0);
                        // The whole photo list is handed to the task.
                        task.execute(vehicleDetail.getVehiclePhoto());

                    }
                } else {
                    // The offline message is anchored to the toolbar.
                    Snackbar.make(vehicleDetailActivity.toolbar, R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't preparing photos", e));
            }
        }
        if (notification.getName().equals(SENT_EMAIL)){
            try {
                vehicleDetailActivity = (VehicleDetailActivity) this.getViewComponent();
                // The dialog is dismissed before the connection check, so it closes whether or not
                // the email is sent; if no dialog was ever created, this throws and the rest is
                // skipped and logged.
                vehicleDetailActivity.materialDialog.dismiss();
                if (NetworkHelper.hasConnection(vehicleDetailActivity)) {
                    if (vehicleDetail != null && vehicleDetail.getVehiclePhoto() != null && vehicleDetail.getVehiclePhoto().size() > 0) {
                            // ACTION_SEND_MULTIPLE lets several files go in EXTRA_STREAM; subject
                            // and body are left empty.
                            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                            emailIntent.setType("plain/text");
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                            ArrayList<Uri> files = new ArrayList<Uri>();
                            // Files are looked up in a folder named after the package inside the
                            // public Pictures directory; nothing checks that they exist before the
                            // chooser opens.
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), vehicleDetailActivity.getPackageName());
                            for (int j = 0; j < vehicleDetail.getVehiclePhoto().size(); j++) {
                                // The file name is the text after the last slash, so a/large/b.jpg
                                // becomes b.jpg; with no slash lastIndexOf gives -1, and the whole
                                // string is used.
                                String imageName = vehicleDetail.getVehiclePhoto().get(j).substring(vehicleDetail.getVehiclePhoto().get(j).lastIndexOf("/") + 1);
                                Uri uri = Uri.fromFile(new File(mediaStorageDir, imageName));
                                files.add(uri);
                            }
                            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                            // A chooser lets the user pick the app that sends the message.
                            vehicleDetailActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    }
                } else {
                    // As in the preparing step, nothing is sent while offline; only the message is
                    // shown.
                    Snackbar.make(vehicleDetailActivity.toolbar, R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't sent email", e));
            }
        }
    }
}

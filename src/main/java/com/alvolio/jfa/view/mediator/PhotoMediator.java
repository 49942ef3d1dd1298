/*
 * Runs a photo pager screen and lets the user email the photo on show. All work arrives as PureMVC
 * notifications in handleNotification. SET_DATA stores the photo paths and SET_SELECTED_INDEX the
 * current position, and both must come before SHOW_DATA binds them to the activity's adapter and
 * pager. PREPARING_PHOTOS opens a progress dialog and starts a GetMultipleImageTask for the
 * selected path. SENT_EMAIL dismisses the activity's dialog and opens a send chooser holding a
 * file Uri built from that same path.
 */
package com.alvolio.jfa.view.mediator;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.proxy.GetMultipleImageTask;
import com.alvolio.jfa.view.component.activity.PhotoActivity;
import com.alvolio.jfa.view.component.adapter.PhotoAdapter;

import java.io.File;
import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class PhotoMediator extends Mediator {
    public static final String NAME = "PhotoMediator";

    public static final String SET_DATA = NAME + ".setData";
    public static final String SET_SELECTED_INDEX = NAME + ".setSelectedIndex";
    public static final String SHOW_DATA = NAME + ".showData";
    public static final String PREPARING_PHOTOS = NAME + ".Preparing photos";
    public static final String SENT_EMAIL = NAME + ".sentEmail";

    /**
     * Filled from the view component by the SHOW_DATA, PREPARING_PHOTOS and SENT_EMAIL handlers;
     * stays null until one of them has run, which SET_SELECTED_INDEX checks before touching the
     * title.
     */
    private PhotoActivity photoActivity;

    private ArrayList<String> photoList = new ArrayList<>();
    /**
     * Null until SET_SELECTED_INDEX arrives; showTitle and setCurrentItem unbox it, so SHOW_DATA
     * before any index throws NullPointerException, which its catch logs.
     */
    private Integer selectedIndex;

    public PhotoMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    /**
     * Registers the mediator with a null view component on first call and returns the registered
     * one afterwards, so repeated calls share one instance; if the facade throws, the error is
     * logged and null is returned.
     */
    public static PhotoMediator getInstance()
    {
        PhotoMediator mediator = null;

        try {
            if (!ApplicationFacade.getInstance().hasMediator(PhotoMediator.NAME))
                ApplicationFacade.getInstance().registerMediator(new PhotoMediator(PhotoMediator.NAME, null));

            mediator = (PhotoMediator) ApplicationFacade.getInstance().retrieveMediator(PhotoMediator.NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", ex));
        }

        return mediator;
    }

    /**
     * Unregisters the shared instance if present, so the next getInstance builds a fresh one with
     * empty state.
     */
    public static void removeInstance()
    {
        try {
            if (ApplicationFacade.getInstance().hasMediator(PhotoMediator.NAME))
                ApplicationFacade.getInstance().removeMediator(PhotoMediator.NAME);
        }
        catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't remove instance", ex));
        }
    }

    private void showTitle() {
        // The shown number is one-based: selectedIndex 2 with a five-entry list reads "Photo 3 of
        // 5".
        photoActivity.getSupportActionBar().setTitle("Photo " + String.valueOf(selectedIndex + 1) + " of " + String.valueOf(photoList.size()));
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[] {
            SET_DATA,
            SET_SELECTED_INDEX,
            SHOW_DATA,
            PREPARING_PHOTOS,
            SENT_EMAIL
        };
    }

    @Override
    public void handleNotification(final INotification notification) {
        if (notification.getName().equals(SET_DATA)) {
            try {
                // Replaces the list reference instead of copying; only the ArrayList part of the
                // cast is checked at run time, so any other body type throws and is logged,
                // leaving the old list.
                photoList = (ArrayList<String>) notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set data", ex));
            }
        }

        if (notification.getName().equals(SET_SELECTED_INDEX)) {
            try {
                selectedIndex = (Integer) notification.getBody();
                // Once the pager shows, the page that a swipe selects names the title too.
                if (photoActivity != null) {
                    showTitle();
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set selected index", ex));
            }
        }

        if (notification.getName().equals(SHOW_DATA)) {
            try {
                photoActivity = (PhotoActivity) getViewComponent();

                // A new adapter is built on every SHOW_DATA, so the pager always reflects the list
                // held at that moment.
                photoActivity.photoAdapter = new PhotoAdapter(photoActivity);
                photoActivity.photoAdapter.updateData(photoList);
                photoActivity.viewPager.setAdapter(photoActivity.photoAdapter);
                // Set after the adapter so the pager already has pages to jump to.
                photoActivity.viewPager.setCurrentItem(selectedIndex);

                showTitle();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show data", ex));
            }
        }

        if (notification.getName().equals(PREPARING_PHOTOS)) {
            try {
                photoActivity = (PhotoActivity) getViewComponent();

                if (NetworkHelper.hasConnection(photoActivity)) {
                    // With a null or empty list nothing happens at all: no dialog, no task, no
                    // message.
                    if (photoList != null &&
                            photoList.size() > 0) {
                        photoActivity.materialDialog = new MaterialDialog.Builder(photoActivity)
                                .title(R.string.sent_email)
                                .content(R.string.preparing_image)
                                .progress(true, 0)
                                .show();

                        ArrayList<String> imageList = new ArrayList<String>();
                        // Only the currently selected photo is handed to the task, wrapped in a
                        // one-entry list.
                        imageList.add(photoList.get(selectedIndex));

                        GetMultipleImageTask getMultipleImageAsyncTask = new GetMultipleImageTask(photoActivity, 1);
                        getMultipleImageAsyncTask.execute(imageList);
                    }
                }
                else {
                    Snackbar.make(photoActivity.toolbar, R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't preparing photos", ex));
            }
        }

        if (notification.getName().equals(SENT_EMAIL)) {
            try {
                photoActivity = (PhotoActivity) getViewComponent();

                // Dismissed first so the progress dialog closes even when the connection is gone
                // or the list is empty.
                photoActivity.materialDialog.dismiss();

                if (NetworkHelper.hasConnection(photoActivity)) {
                    if (photoList != null &&
                        photoList.size() > 0) {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                        ArrayList<String> imageList = new ArrayList<String>();
                        imageList.add(photoList.get(selectedIndex));

                        ArrayList<Uri> uris = new ArrayList<Uri>();

                        // The file is looked up under the public Pictures directory in a folder
                        // named after the package, using the text after the last slash of the
                        // stored path: "a/b/pic.jpg" gives "pic.jpg", and a path with no slash is
                        // used whole.
                        File mypath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoActivity.getPackageName());
                        String filename = imageList.get(0).substring(imageList.get(0).lastIndexOf("/") + 1);
                        File myImageFile = new File (mypath, filename);
                        uris.add(Uri.fromFile(myImageFile));

                        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                        photoActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    }
                }
                else {
                    Snackbar.make(photoActivity.toolbar, R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't sent email", ex));
            }
        }
    }
}

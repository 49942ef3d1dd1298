/*
 * Downloads each image URL with Picasso and writes it as a PNG into a folder named after the
 * package under the public Pictures directory. It then tells the mediator chosen by type that the
 * files are ready to email. doInBackground handles the URLs one at a time on the background
 * thread, naming each file after the last path segment of its URL. onPostExecute sends
 * "VehicleDetailMediator.sentEmail" for type 0 or "PhotoMediator.sentEmail" for type 1. The
 * mediator is notified whether or not the downloads succeeded.
 */
package com.alvolio.jfa.model.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.view.mediator.PhotoMediator;
import com.alvolio.jfa.view.mediator.VehicleDetailMediator;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads images into the public pictures folder before sending them by email
 */
public class GetMultipleImageTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {
    public static final String NAME = "GetMultipleImageTask";

    /**
     * Used to load with Picasso and to name the folder after the package; it is held for the
     * task's lifetime.
     */
    private Context context;

    /**
     * Selects the mediator that onPostExecute notifies; any value other than 0 or 1 notifies none,
     * and null fails at the switch and is logged.
     */
    private Integer type;

    public GetMultipleImageTask(Context context, Integer type) {
        super();
        this.context = context;
        this.type = type;
    }

    @Override
    protected ArrayList<String> doInBackground(ArrayList<String>... param) {
        ArrayList<String> uris = new ArrayList<String>();

        try {
            // The caller's list replaces the empty one, so the returned list is the same object
            // that was passed in.
            uris = param[0];
            for (int i = 0; i < uris.size(); i++) {
                // The name is the text after the last "/": ".../photos/car12.jpg" gives
                // "car12.jpg"; with no slash, lastIndexOf gives -1, so the substring starts at 0
                // and keeps the whole string.
                String fileName = uris.get(i).toString().substring(uris.get(i).toString().lastIndexOf("/") + 1);
                Log.d(NAME, fileName);

                // Picasso's get loads synchronously and blocks, so it belongs here on the
                // background thread.
                Bitmap mBitmap = Picasso.
                        with(context).
                        load(uris.get(i).toString()).
                        get();
                // Two URLs ending in the same file name write to the same file, and the later one
                // replaces the earlier.
                File mydir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
                if (!mydir.exists()) {
                    mydir.mkdirs();
                }

                File fileWithinMyDir = new File(mydir, fileName);

                FileOutputStream out = null;

                try {
                    out = new FileOutputStream(fileWithinMyDir);
                    // PNG is lossless, so the quality of 100 has no effect, and the data is PNG
                    // even when the name ends in .jpg.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    ApplicationFacade.getInstance().sendNotification("LogCommand",
                            LogFactory.newLogError(NAME, "Can't downloading image", e));
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        ApplicationFacade.getInstance().sendNotification("LogCommand",
                                LogFactory.newLogError(NAME, "Can't close io", e));

                    }
                }

                Log.i("image", "image saved to >>>" + fileWithinMyDir.getAbsolutePath());
            }

        } catch (Exception e) {
            /* forward error */
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't download image", e));
        }
        // An exception from one download ends the loop, so the URLs after it are not fetched.
        return uris;
    }

    @Override
    protected void onPostExecute(ArrayList<String> resultList) {
        try {

            switch (this.type) {
                case 0:
                    VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.sentEmail");
                    break;

                case 1:
                    PhotoMediator.getInstance().sendNotification("PhotoMediator.sentEmail");
                    break;
            }
        } catch (Exception e) {
            /* forward error */
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't send email", e));
        }
    }
}

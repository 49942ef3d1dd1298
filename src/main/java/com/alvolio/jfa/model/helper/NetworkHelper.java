/*
 * Reports whether the device has a connected network, using the system ConnectivityManager and
 * sending a debug log before each check.
 */
package com.alvolio.jfa.model.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;

public class NetworkHelper {

    public static final String NAME = "NetworkHelper";

    public static boolean hasConnection(Context context) {

        // Starts false, so no active network or a disconnected one yields false.
        Boolean isConnected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            //Check WIFI Network
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check WIFI Network"));
            // All three checks read getActiveNetworkInfo, so they test the one active network in
            // turn: connected Wi-Fi, then connected mobile, then any other connected type; the
            // result is true exactly when an active network is connected.
            NetworkInfo wifiNetwork = cm.getActiveNetworkInfo();
            if (wifiNetwork != null && wifiNetwork.isConnected() && wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isConnected = true;
            } else {

                //Check Mobile Network
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check Mobile Network"));
                NetworkInfo mobileNetwork = cm.getActiveNetworkInfo();
                if (mobileNetwork != null && mobileNetwork.isConnected() && mobileNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isConnected = true;
                } else {

                    //Check Active Network
                    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check Active Network"));
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        isConnected = true;
                    }

                }

            }

        } catch (Exception e) {
            // Any exception, such as one from a null context, leaves the result false after
            // logging.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't check network connection", e));
        }

        return isConnected;

    }

}

/*
 * Handles Firebase instance ID token refreshes. When the token changes, it fetches the current
 * token and writes to the debug log only whether one arrived. Any exception becomes a LogCommand
 * notification on the application facade.
 */
package com.alvolio.jfa.view.component.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;

public class AppFirebaseInstanceIdService extends FirebaseInstanceIdService {

    public static final String NAME = "Firebase Token Id";

    @Override
    public void onTokenRefresh() {
        try{
            super.onTokenRefresh();
            // getToken can return null while no token exists yet, and the log line then reports
            // "null".
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();

            // the token itself is not written to the log
            Log.d(NAME, "Refreshed token: " + (refreshedToken != null ? "[received]" : "null"));
        }
        catch(Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't token refresh", ex));
        }
    }
}

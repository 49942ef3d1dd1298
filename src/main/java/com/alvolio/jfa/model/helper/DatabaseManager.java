/*
 * Keeps one process-wide DatabaseHelper in static fields: init builds the single DatabaseManager,
 * whose constructor creates the helper, and repeated init calls do nothing. getInstance and
 * getHelper send a debug log and return those fields, so both return null until init has run.
 */
package com.alvolio.jfa.model.helper;

import android.content.Context;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;

public class DatabaseManager {

    public static final String NAME = "DatabaseManager";

    static private DatabaseManager instance;
    private static DatabaseHelper helper;

    static public void init(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx);
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Initialize"));
        }
    }

    static public DatabaseManager getInstance() {
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Get Instance"));
        return instance;
    }

    static public DatabaseHelper getHelper() {
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Get Helper"));
        return helper;
    }

    private DatabaseManager(Context ctx) {
        helper = new DatabaseHelper(ctx);
    }

}

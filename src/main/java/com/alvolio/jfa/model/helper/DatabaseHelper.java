/*
 * Creates and upgrades the app's SQLite schema through OrmLite, opened with the name and version
 * from AppConstants. onCreate builds the Vehicle and VehicleCache tables from their classes;
 * onUpgrade gathers ALTER statements chosen by the old schema version and then runs them in order.
 * Errors are not rethrown but sent as error logs through the facade's LogCommand notification.
 */
package com.alvolio.jfa.model.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.controller.constant.AppConstants;
import com.alvolio.jfa.model.domain.Vehicle;
import com.alvolio.jfa.model.domain.VehicleCache;
import com.alvolio.jfa.model.domain.log.LogFactory;

import java.util.ArrayList;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public final static String NAME = "DatabaseHelper";

    private static final String DATABASE_NAME = AppConstants.DATABASE_NAME;
    private static final Integer DATABASE_VERSION = AppConstants.DATABASE_VERSION;
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        try {
            // Vehicle is created before VehicleCache; if the first call throws, the second is
            // skipped and only the log is sent.
            TableUtils.createTable(connectionSource, Vehicle.class);
            TableUtils.createTable(connectionSource, VehicleCache.class);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't create database", e));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Statements are collected first and executed after the switch, so each version case only
        // has to add SQL to this list.
        ArrayList<String> allSQL = new ArrayList<String>();

        try {

            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "START Update Database"));

            // Only an old version of 1 adds statements: both tables gain an idConsignee column.
            // Any other old version leaves the list empty and no SQL runs.
            switch (oldVersion) {

                case 1:

                    try {

                        //Update the Database Version
                        allSQL.add("alter table Vehicle add column `idConsignee` VARCHAR");
                        allSQL.add("alter table VehicleCache add column `idConsignee` VARCHAR");

                        break;

                    } catch (Exception e) {
                        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't create database", e));
                    }

            }

            // A SQLiteException from any statement ends the loop, skips the finish message and is
            // logged below.
            for (String sql : allSQL) {
                sqliteDatabase.execSQL(sql);
            }

            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "FINISH Update Database"));

        } catch (SQLiteException e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't upgrade database", e));
        }
    }

}

/*
 * Static wrappers read and write Integer, String and Boolean values in the application's default
 * shared preferences, under keys the caller supplies. Each call looks the store up through the
 * application context, so every Context the caller passes reaches the same store. Writes go
 * through an editor and are committed synchronously, and reads fall back to the caller's default
 * when the key is absent. Any exception is caught and sent as a "LogCommand" notification through
 * the application facade, never thrown to the caller.
 */
package com.alvolio.jfa.model.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;

public class SharePreferenceHelper {
    /**
     * Tag handed to LogFactory so that logged errors name this helper.
     */
    public static final String NAME = "SharePreferenceHelper";

    public SharePreferenceHelper() {
    }

    /**
     * putInt takes a primitive, so a null value fails when it is unboxed inside the try; the
     * failure is logged and nothing is stored.
     */
    public static void setPreference(Context context, String key, Integer value) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(key, value);
            // commit writes synchronously on the calling thread, so a getPreference that follows
            // sees the new value.
            editor.commit();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't set integer preference", e));
        }
    }

    public static void setPreference(Context context, String key, String value) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't set string preference", e));
        }
    }

    /**
     * As with Integer, a null Boolean fails at unboxing inside the try and is logged instead of
     * stored.
     */
    public static void setPreference(Context context, String key, Boolean value) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't set boolean preference", e));
        }
    }

    /**
     * Returns the stored text, or defualtValue when the key is absent; if the read throws (for
     * example the key holds an int), it returns "" rather than the default.
     */
    public static String getPreference(Context context, String key, String defualtValue) {
        String value = "";
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            value = sharedPref.getString(key, defualtValue);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get string preference", e));
        }
        return value;
    }

    /**
     * A null defualtValue fails when it is unboxed for getInt, and any failure returns 0 rather
     * than the default.
     */
    public static Integer getPreference(Context context, String key, Integer defualtValue) {
        Integer value = 0;
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            value = sharedPref.getInt(key, defualtValue);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get integer preference", e));
        }
        return value;
    }

    /**
     * Any failure, including a null default or a key of another type, returns false.
     */
    public static Boolean getPreference(Context context, String key, Boolean defualtValue) {
        Boolean value = false;
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            value = sharedPref.getBoolean(key, defualtValue);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get integer preference", e));
        }
        return value;

    }

}

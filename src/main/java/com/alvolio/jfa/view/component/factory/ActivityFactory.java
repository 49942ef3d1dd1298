/*
 * Starts a screen chosen by a string key. Each key is NAME plus a suffix; for example, LOGIN is
 * "ActivityFactory.Login". NewActivity compares the name with each key and builds an Intent for
 * the matching activity class. It uses the application context of the activity that
 * ApplicationFacade holds, then starts the Intent from that activity. Any exception is logged as a
 * "LogCommand" notification, not thrown.
 */
package com.alvolio.jfa.view.component.factory;

import android.app.Activity;
import android.content.Intent;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.view.component.activity.DetailActivity;
import com.alvolio.jfa.view.component.activity.ForgetPasswordActivity;
import com.alvolio.jfa.view.component.activity.LoginActivity;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.component.activity.NoConnectionActivity;
import com.alvolio.jfa.view.component.activity.PhotoActivity;
import com.alvolio.jfa.view.component.activity.ProfileActivity;
import com.alvolio.jfa.view.component.activity.ShippingScheduleActivity;
import com.alvolio.jfa.view.component.activity.ShippingScheduleInfoActivity;
import com.alvolio.jfa.view.component.activity.VehicleDetailActivity;

public class ActivityFactory {
    final public static String NAME = "ActivityFactory";

    /**
     * Matching uses equals, so callers must pass these constants or strings with the same content.
     * LOGIN's suffix is "Login", not the class name.
     */
    final public static String LOGIN = NAME + ".Login";
    final public static String MAIN_ACTIVITY = NAME + ".MainActivity";
    final public static String FORGET_PASSWORD_ACTIVITY = NAME + ".ForgetPasswordActivity";
    final public static String PROFILE_ACTIVITY = NAME + ".ProfileActivity";
    final public static String DETAIL_ACTIVITY = NAME + ".DetailActivity";
    final public static String VEHICLE_DETAIL_ACTIVITY = NAME + ".VehicleDetailActivity";
    final public static String PHOTO_LIST_ACTIVITY = NAME + ".PhotoActivity";
    final public static String SHIPPING_SCHEDULE_ACTIVITY = NAME + ".ShippingScheduleActivity";
    final public static String SHIPPING_SCHEDULE_INFO_ACTIVITY = NAME + ".ShippingScheduleInfoActivity";
    final public static String NO_CONNECTION_ACTIVITY = NAME + ".NoConnectionActivity";

    /**
     * Example: NewActivity(MAIN_ACTIVITY) passes "ActivityFactory.MainActivity". Only the second
     * check matches, so the intent targets MainActivity, and no later check replaces it.
     */
    public static void NewActivity(String activityName) {
        try {
            // A null activityName throws at the first equals, and the catch logs it.
            Activity activity = (Activity) ApplicationFacade.getInstance().getActivity();
            // Stays null when activityName matches no key, and that null is what reaches
            // startActivity.
            Intent intent = null;

            // These are separate ifs, not else-if, but the keys are all distinct, so at most one
            // matches.
            if (activityName.equals(ActivityFactory.LOGIN))
                intent = new Intent(activity.getApplicationContext(), LoginActivity.class);

            if (activityName.equals(ActivityFactory.MAIN_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), MainActivity.class);

            if (activityName.equals(ActivityFactory.FORGET_PASSWORD_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), ForgetPasswordActivity.class);

            if (activityName.equals(ActivityFactory.PROFILE_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), ProfileActivity.class);

            if (activityName.equals(ActivityFactory.DETAIL_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), DetailActivity.class);

            if (activityName.equals(ActivityFactory.VEHICLE_DETAIL_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), VehicleDetailActivity.class);

            if (activityName.equals(ActivityFactory.PHOTO_LIST_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), PhotoActivity.class);

            if (activityName.equals(ActivityFactory.SHIPPING_SCHEDULE_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), ShippingScheduleActivity.class);

            if (activityName.equals(ActivityFactory.SHIPPING_SCHEDULE_INFO_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), ShippingScheduleInfoActivity.class);

            if (activityName.equals(ActivityFactory.NO_CONNECTION_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), NoConnectionActivity.class);

            // The Intent is started from the activity, not from the application context it was
            // built with, so no new-task flag is required.
            activity.startActivity(intent);
        }catch(Exception e){
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(ActivityFactory.NAME, "Can't create new activity", e));
        }
    }
}

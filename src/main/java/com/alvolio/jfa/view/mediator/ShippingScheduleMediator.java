/*
 * Runs the shipping schedule screen as a PureMVC mediator, driven by two notifications.
 * SEARCH_DATA checks for a network connection, shows the activity's progress bar and asks
 * VehicleProxy to fetch the schedule. With no connection, it opens the no-connection activity
 * instead. A later SHOW_SEARCH_DATA carries the results list as its body, which is bound to the
 * activity's RecyclerView. Both handlers cast the mediator's view component to
 * ShippingScheduleActivity, so it must be set before either notification arrives.
 */
package com.alvolio.jfa.view.mediator;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.proxy.VehicleProxy;
import com.alvolio.jfa.view.component.activity.ShippingScheduleActivity;
import com.alvolio.jfa.view.component.adapter.ShipmentScheduleAdapter;
import com.alvolio.jfa.view.component.factory.ActivityFactory;

import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class ShippingScheduleMediator extends Mediator {
    private ShippingScheduleActivity shippingScheduleActivity;
    public static final String NAME = "ShippingScheduleMediator";
    /**
     * The names are prefixed with NAME, so SEARCH_DATA is "ShippingScheduleMediator.SearchData"
     * and cannot clash with other mediators' notifications.
     */
    public static final String SEARCH_DATA = NAME + ".SearchData";
    public static final String SHOW_SEARCH_DATA = NAME + ".ShowSearchData";

    public ShippingScheduleMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    /**
     * Registers the mediator lazily with a null view component, so later calls return the same
     * registered instance. It returns null if the facade throws, after logging the error.
     */
    public static ShippingScheduleMediator getInstance() {
        ShippingScheduleMediator mediator = null;
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new ShippingScheduleMediator(NAME, null));
            }
            mediator = (ShippingScheduleMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }
        return mediator;
    }

    /**
     * Removing only when registered keeps repeated calls from failing. Any exception is logged
     * rather than thrown.
     */
    public static void removeInstance() {
        try {
            if (ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().removeMediator(NAME);
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't remove instance", e));
        }
    }

    @Override
    public String[] listNotificationInterests() {
        // The facade delivers only these two names to handleNotification.
        return new String[]{
                SEARCH_DATA,
                SHOW_SEARCH_DATA
        };
    }

    @Override
    public void handleNotification(INotification notification) {
        // Search shipping schedule list data
        if (notification.getName().equals(SEARCH_DATA)) {
            try {
                // If the view component is still null, the cast yields null and the progressBar
                // access below throws, which the catch logs.
                shippingScheduleActivity = (ShippingScheduleActivity) viewComponent;
                if (NetworkHelper.hasConnection(shippingScheduleActivity)) {
                    // Show progress bar
                    shippingScheduleActivity.progressBar.setVisibility(View.VISIBLE);
                    VehicleProxy.getInstance().getShipmentSchedule();
                } else {
                    // Show no connection page
                    ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't search data", e));
            }
        }
        // Show search data
        if (notification.getName().equals(SHOW_SEARCH_DATA)) {
            try {
                shippingScheduleActivity = (ShippingScheduleActivity) viewComponent;
                shippingScheduleActivity.progressBar.setVisibility(View.GONE);
                // Emptying the current list first means a null body leaves an empty list. That
                // empty list then triggers the snackbar below.
                shippingScheduleActivity.shippingScheduleList.clear();
                if (notification.getBody() != null) {
                    // A non-null body replaces the list reference, so the cleared list is dropped
                    // and the new adapter uses the received list.
                    shippingScheduleActivity.shippingScheduleList = (ArrayList) notification.getBody();
                }
                shippingScheduleActivity.shipmentScheduleAdapter = new ShipmentScheduleAdapter(shippingScheduleActivity, shippingScheduleActivity.shippingScheduleList);
                shippingScheduleActivity.recyclerView.setAdapter(shippingScheduleActivity.shipmentScheduleAdapter);
                // A fresh vertical layout manager and animator are set on every result, along with
                // the new adapter.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(shippingScheduleActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                shippingScheduleActivity.recyclerView.setLayoutManager(linearLayoutManager);
                shippingScheduleActivity.recyclerView.setItemAnimator(new DefaultItemAnimator());
                // For example, a null body or an empty list gives size 0, and the user sees a
                // short "data cannot be found" message.
                if (shippingScheduleActivity.shippingScheduleList.size() == 0 ) {
                    Snackbar.make(shippingScheduleActivity.findViewById(android.R.id.content), R.string.data_cannot_be_found, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't search data", e));
            }
        }
    }
}

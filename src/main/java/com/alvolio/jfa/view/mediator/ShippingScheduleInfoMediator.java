/*
 * Fetches and lists shipping schedule entries for one vessel. SET_DATA stores the search criteria,
 * which SEARCH_DATA needs for the toolbar title and the VehicleProxy.getShipmentScheduleInfo
 * request; without a connection it opens the no-connection activity instead. SHOW_SEARCH_DATA
 * takes the returned list, rebuilds the adapter and layout of the recycler view, and then sends
 * SHOW_SEARCH_DATA_TOTAL. That handler reads the adapter just built to write a count with a
 * singular or plural label. The handlers read the inherited viewComponent field directly.
 */
package com.alvolio.jfa.view.mediator;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.ShippingScheduleInfoCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.proxy.VehicleProxy;
import com.alvolio.jfa.view.component.activity.ShippingScheduleInfoActivity;
import com.alvolio.jfa.view.component.adapter.ShippingScheduleInfoAdapter;
import com.alvolio.jfa.view.component.factory.ActivityFactory;

import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class ShippingScheduleInfoMediator extends Mediator {
    public static final String NAME = "ShippingScheduleInfoMediator";

    public static final String SET_DATA = NAME + ".SetData";
    public static final String SEARCH_DATA = NAME + ".SearchData";
    public static final String SHOW_SEARCH_DATA = NAME + ".ShowSearchData";
    public static final String SHOW_SEARCH_DATA_TOTAL = NAME + ".ShowSearchDataTotal";

    private ShippingScheduleInfoActivity shippingScheduleInfoActivity;
    /**
     * Set only by SET_DATA; it must arrive before SEARCH_DATA, or the title line throws and no
     * request is made.
     */
    private ShippingScheduleInfoCriteria shippingScheduleInfoCriteria;

    public ShippingScheduleInfoMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    /**
     * Registers the mediator with a null view component on first call and returns the registered
     * one afterwards; if the facade throws, the error is logged and null is returned.
     */
    public static ShippingScheduleInfoMediator getInstance()
    {
        ShippingScheduleInfoMediator mediator = null;

        try {
            if (!ApplicationFacade.getInstance().hasMediator(ShippingScheduleInfoMediator.NAME))
                ApplicationFacade.getInstance().registerMediator(new ShippingScheduleInfoMediator(ShippingScheduleInfoMediator.NAME, null));

            mediator = (ShippingScheduleInfoMediator) ApplicationFacade.getInstance().retrieveMediator(ShippingScheduleInfoMediator.NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", ex));
        }

        return mediator;
    }

    /**
     * Unregisters the shared instance if present, dropping the stored criteria with it.
     */
    public static void removeInstance()
    {
        try {
            if (ApplicationFacade.getInstance().hasMediator(ShippingScheduleInfoMediator.NAME))
                ApplicationFacade.getInstance().removeMediator(ShippingScheduleInfoMediator.NAME);
        }
        catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't remove instance", ex));
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[] {
                SET_DATA,
                SEARCH_DATA,
                SHOW_SEARCH_DATA,
                SHOW_SEARCH_DATA_TOTAL
        };
    }

    @Override
    public void handleNotification(final INotification notification) {
        if (notification.getName().equals(SET_DATA)) {
            try {
                shippingScheduleInfoCriteria = (ShippingScheduleInfoCriteria)notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set data", ex));
            }
        }

        if (notification.getName().equals(SEARCH_DATA)) {
            try {
                shippingScheduleInfoActivity = (ShippingScheduleInfoActivity)viewComponent;

                shippingScheduleInfoActivity.getSupportActionBar().setTitle(shippingScheduleInfoCriteria.getVesselName());

                if (NetworkHelper.hasConnection(shippingScheduleInfoActivity)) {
                    // The bar is shown before the request and hidden again by SHOW_SEARCH_DATA.
                    shippingScheduleInfoActivity.progressBar.setVisibility(View.VISIBLE);
                    VehicleProxy.getInstance().getShipmentScheduleInfo(shippingScheduleInfoCriteria);
                }
                else {
                    ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't search data", ex));
            }
        }

        if (notification.getName().equals(SHOW_SEARCH_DATA)) {
            try {
                shippingScheduleInfoActivity = (ShippingScheduleInfoActivity)viewComponent;
                shippingScheduleInfoActivity.progressBar.setVisibility(View.GONE);
                // Clearing also empties the list the old adapter still holds. With a null body the
                // cleared list is kept, so the screen shows no rows and the not-found message.
                shippingScheduleInfoActivity.shippingScheduleInfoList.clear();

                if (notification.getBody() != null) {
                    // Raw cast: the body replaces the activity's list reference and its element
                    // type is not checked here.
                    shippingScheduleInfoActivity.shippingScheduleInfoList = (ArrayList)notification.getBody();
                }

                // A new adapter is built on each result, and SHOW_SEARCH_DATA_TOTAL counts from
                // this adapter.
                shippingScheduleInfoActivity.shippingScheduleInfoAdapter = new ShippingScheduleInfoAdapter(
                        shippingScheduleInfoActivity,
                        shippingScheduleInfoActivity.shippingScheduleInfoList);

                shippingScheduleInfoActivity.recyclerView.setAdapter(shippingScheduleInfoActivity.shippingScheduleInfoAdapter);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(shippingScheduleInfoActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                shippingScheduleInfoActivity.recyclerView.setLayoutManager(linearLayoutManager);
                shippingScheduleInfoActivity.recyclerView.setItemAnimator(new DefaultItemAnimator());

                if (shippingScheduleInfoActivity.shippingScheduleInfoList.size() == 0)
                    Snackbar.make(
                            shippingScheduleInfoActivity.findViewById(android.R.id.content),
                            R.string.data_cannot_be_found,
                            Snackbar.LENGTH_SHORT).show();

                // Sent through the facade; this mediator lists the name among its interests, so
                // the total is updated after the adapter exists.
                sendNotification(SHOW_SEARCH_DATA_TOTAL);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't search data", ex));
            }
        }

        if (notification.getName().equals(SHOW_SEARCH_DATA_TOTAL)) {
            try {
                shippingScheduleInfoActivity = (ShippingScheduleInfoActivity)viewComponent;

                String total;

                // Zero and one take the singular label, so 0 gives "0 " plus the vehicle string
                // and 3 gives "3 " plus the vehicles string.
                if (shippingScheduleInfoActivity.shippingScheduleInfoAdapter.getItemCount() == 0 ||
                    shippingScheduleInfoActivity.shippingScheduleInfoAdapter.getItemCount() == 1)
                    total = String.valueOf(shippingScheduleInfoActivity.shippingScheduleInfoAdapter.getItemCount()) + " " + shippingScheduleInfoActivity.getString(R.string.vehicle);
                else
                    total = String.valueOf(shippingScheduleInfoActivity.shippingScheduleInfoAdapter.getItemCount()) + " " + shippingScheduleInfoActivity.getString(R.string.vehicles);

                shippingScheduleInfoActivity.txtTotal.setText(total);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show search data total", ex));
            }
        }
    }
}

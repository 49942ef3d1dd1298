/*
 * Proxy registered with ApplicationFacade under NAME; getData starts a vehicle-detail async task
 * with the given criteria. getInstance registers the proxy on first use, then reads it back from
 * the facade into the static field. If that fails, the error is logged and the last stored value
 * is returned, which is null if none was ever stored.
 */
package com.alvolio.jfa.model.proxy;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class VehicleDetailProxy extends Proxy {
    public  static final String NAME               = "VehicleDetailProxy";
    private static       VehicleDetailProxy vehicleDetailProxy = null;

    public VehicleDetailProxy(String proxyName) {
        super(proxyName);
    }

    /**
     * Singleton pattern
     * @return vehicleDetailProxy
     */
    public static VehicleDetailProxy getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasProxy(NAME)) {
                ApplicationFacade.getInstance().registerProxy(new VehicleDetailProxy(NAME));
            }

            vehicleDetailProxy = (VehicleDetailProxy) ApplicationFacade.getInstance().retrieveProxy(NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }

        return vehicleDetailProxy;
    }

    public void getData(ICriteria criteria) {
        try {
            // A new task is needed for each call because an AsyncTask instance can be executed
            // only once.
            GetVehicleDetailTask getVehicleDetailTask = new GetVehicleDetailTask();
            getVehicleDetailTask.execute(criteria);
        }catch(Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get data", e));
        }
    }
}

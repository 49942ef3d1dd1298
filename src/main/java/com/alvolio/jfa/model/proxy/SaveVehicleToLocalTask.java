/*
 * Saves one Vehicle to the local database in the background, updating the row when it already
 * exists and inserting it otherwise, and returns the proxy's result flag. Any exception is logged
 * and the result stays false; nothing happens on completion.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.Vehicle;
import com.alvolio.jfa.model.domain.log.LogFactory;

public class SaveVehicleToLocalTask extends AsyncTask<Vehicle, Integer, Boolean>{
    public static final String NAME = "SaveVehicleToLocalTask";

    @Override
    protected Boolean doInBackground(Vehicle... params) {
        Boolean result= false;

        try {
            // Only the first vehicle passed to execute is saved.
            Vehicle vehicle = params[0];
            if(VehicleProxy.getInstance().isExistsAtDb(vehicle)) {
                result = VehicleProxy.getInstance().updateToDb(vehicle);
            }
            else {
                result = VehicleProxy.getInstance().insertToDb(vehicle);
            }
        } catch(Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME,"Can't get search vehicle by id", ex));
        }

        return result;
    }
}

/*
 * Looks up one vehicle by id on a background thread, preferring a local cache table over the REST
 * service. doInBackground asks VehicleCacheProxy whether this id was already searched. If not, it
 * posts the criteria, repairs the quoted JSON, and on a hit loads or creates the local Vehicle,
 * fills it from the response Tag map, updates it and records a VehicleCache row. If it was already
 * searched, it copies the cached fields onto the stored Vehicle instead. onPostExecute then hands
 * the result, which may be null, to MainMediator on the UI thread.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.Vehicle;
import com.alvolio.jfa.model.domain.VehicleCache;
import com.alvolio.jfa.model.domain.VehicleCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.MainMediator;

public class GetVehicleSearchByIDTask extends AsyncTask<ICriteria, Integer, Vehicle> {
    public static final String NAME = "GetVehicleSearchByIDTask";
    private String REST_URL_VEHICLE_SEARCH_BY_ID = "https://api.shipping-service.example/AEMCREST/AEMCService.aspx?op=VehicleSearch";

    @Override
    protected Vehicle doInBackground(ICriteria... params) {
        Vehicle vehicle = null;

        try {
            SimpleRestResult simpleRestResult= new SimpleRestResult();
            // Only the first argument is read, and it must be a VehicleCriteria; anything else
            // throws a ClassCastException, which the catch logs, and the task returns null.
            VehicleCriteria vehicleCriteria= (VehicleCriteria) params[0];

            // idVehicle is sent as an int, so a non-numeric id throws NumberFormatException here
            // and the task ends with null.
            simpleRestResult.Criteria.put("idVehicle", Integer.parseInt(vehicleCriteria.getIdVehicle().toString()));
            simpleRestResult.Criteria.put("isIBC", vehicleCriteria.getIBC().toString());

            // At this point the cache object carries only the id, which is enough for
            // isExistsAtDb; the other fields are filled in only after a successful server reply.
            VehicleCache vehicleCache = new VehicleCache();
            vehicleCache.setIdVehicle(vehicleCriteria.getIdVehicle());

            Integer idVehicle=Integer.parseInt(vehicleCriteria.getIdVehicle());
            String resultJSON = "";
            if (!VehicleCacheProxy.getInstance().isExistsAtDb(vehicleCache)) {
                resultJSON = HTTPProxy.getInstance().postJSON(this.REST_URL_VEHICLE_SEARCH_BY_ID, simpleRestResult.getJsonCriteria().toString());
                //將{}前後多雙引號的放到正確位置
                resultJSON = resultJSON.replaceAll("\\\\", "").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}");
                // The repaired text is parsed into a SimpleRestResult whose Tag map holds the
                // vehicle fields read below.
                SimpleRestResult vehicleResult = new Gson().fromJson(resultJSON, SimpleRestResult.class);
                // The marker is checked in the raw text. On "No Vehicle Found" nothing is saved
                // and no cache row is written, so the next search for this id goes to the server
                // again.
                if (!resultJSON.contains("No Vehicle Found")) {
                    vehicle = (Vehicle) VehicleProxy.getInstance().getDetailFromDb(idVehicle);
                    if (vehicle == null) {
                        // A missing local vehicle is inserted first so the updateToDb call below
                        // has a row to update.
                        vehicle = new Vehicle(vehicleCriteria.getIdVehicle(), vehicleCriteria.getIBC());
                        VehicleProxy.getInstance().insertToDb(vehicle);
                    }
                    // A missing key gives null and toString throws, which skips both the update
                    // and the cache insert.
                    vehicle.setChassisNumber(vehicleResult.Tag.get("chassisNumber").toString());
                    vehicle.setCombinedInfo(vehicleResult.Tag.get("combinedInfo").toString());
                    vehicle.setImageURL(vehicleResult.Tag.get("imageURL").toString());
                    vehicle.setIdConsignee(vehicleResult.Tag.get("idConsignee").toString());
                    vehicle.setVisible(true);
                    vehicle.setValid(true);

                    VehicleProxy.getInstance().updateToDb(vehicle);

                    vehicleCache.setChassisNumber(vehicle.getChassisNumber());
                    vehicleCache.setCombinedInfo(vehicle.getCombinedInfo());
                    vehicleCache.setImageURL(vehicle.getImageURL());
                    vehicleCache.setIdConsignee(vehicle.getIdConsignee());

                    //紀錄本次搜尋id
                    VehicleCacheProxy.getInstance().insertToDb(vehicleCache);
                }
            }
            else{
                // A cached id with no stored Vehicle returns null without any network call.
                vehicle = (Vehicle) VehicleProxy.getInstance().getDetailFromDb(idVehicle);
                //判斷本地是否有儲存此車子在紀錄
                if (vehicle!=null){
                    vehicleCache = (VehicleCache) VehicleCacheProxy.getInstance().getDetailFromDb(idVehicle);

                    vehicle.setChassisNumber(vehicleCache.getChassisNumber());
                    vehicle.setCombinedInfo(vehicleCache.getCombinedInfo());
                    vehicle.setImageURL(vehicleCache.getImageURL());
                    vehicle.setIdConsignee(vehicleCache.getIdConsignee());
                    vehicle.setVisible(true);
                    vehicle.setValid(true);

                    VehicleProxy.getInstance().updateToDb(vehicle);
                }
            }
        } catch(Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME,"Can't get search vehicle by id", ex));
        }
        // Null here means not found, the vehicle is not stored locally, or an exception occurred.
        return vehicle;
    }

    @Override
    protected void onPostExecute(Vehicle vehicle) {
        super.onPostExecute(vehicle);
        // The mediator is notified even when the result is null.
        MainMediator.getInstance().sendNotification("MainMediator.UpdateData", vehicle);
    }
}

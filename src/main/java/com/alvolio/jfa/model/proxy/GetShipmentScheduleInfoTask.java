/*
 * Fetches, off the UI thread, the vehicles scheduled on one vessel sailing and hands them to the
 * shipping-schedule-info screen. doInBackground builds a JSON request from the criteria passed to
 * execute and the active user's id, then posts it through HTTPProxy. It repairs the nested JSON
 * the service sends as strings and keeps only rows whose port of loading and vessel name match the
 * criteria. onPostExecute then runs on the UI thread and passes the list to
 * ShippingScheduleInfoMediator. Any failure is logged and returns whatever list was built so far,
 * never null.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.ShippingScheduleInfoCriteria;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.MultiRestResult;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.ShippingScheduleInfoMediator;

import java.util.ArrayList;

/**
 * An AsyncTask instance can be executed only once, so each search needs a new task; the first
 * argument to execute must be a ShippingScheduleInfoCriteria.
 */
public class GetShipmentScheduleInfoTask extends AsyncTask<ICriteria, Integer, ArrayList<VehicleSearch>> {

    public static final String NAME = "GetShipmentScheduleInfoTask";

    private String REST_URL_SHIPPING_SCHEDULE_INFO = "https://webservices.cargo-service.example/AEMCREST/AEMCService.aspx?op=JFAVehicleList";

    @Override
    protected ArrayList<VehicleSearch> doInBackground(ICriteria... params) {

        ArrayList<VehicleSearch> vehicleSearchList = new ArrayList<VehicleSearch>();
        try {

            // Only the first criteria object is read; any other type fails this cast, and the
            // catch then returns an empty list.
            ShippingScheduleInfoCriteria shippingScheduleInfoCriteria = (ShippingScheduleInfoCriteria) params[0];

            SimpleRestResult simpleRestResult = new SimpleRestResult();
            String resultJSON;
            // The user id is held as text; parsing it through Double and truncating accepts both
            // "42" and "42.0" and sends 42.
            Double idShipper = Double.parseDouble(ApplicationFacade.getInstance().getActiveUser().getIdUser());

            simpleRestResult.Criteria.put("dateShip", shippingScheduleInfoCriteria.getDateShip());
            simpleRestResult.Criteria.put("vesselName", shippingScheduleInfoCriteria.getVesselName());
            simpleRestResult.Criteria.put("idTerminal", shippingScheduleInfoCriteria.getIdTerminal());
            simpleRestResult.Criteria.put("portLoadName", shippingScheduleInfoCriteria.getPortLoad());
            simpleRestResult.Criteria.put("idShipper", idShipper.intValue());

            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_SHIPPING_SCHEDULE_INFO, simpleRestResult.getJsonCriteria().toString());

            if (resultJSON != null && !resultJSON.isEmpty()) {

                // The service returns nested objects and arrays as escaped strings; unwrap them
                resultJSON = resultJSON.replaceAll("\\\\", "");
                // Once backslashes are gone, a quote next to a brace or bracket marks a nested
                // value sent as a string: "Tag":"[{...}]" becomes "Tag":[{...}], so Gson sees a
                // real array.
                resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
                resultJSON = resultJSON.replaceAll("\\}\"", "\\}");
                resultJSON = resultJSON.replaceAll("\"\\[", "\\[");
                resultJSON = resultJSON.replaceAll("\\]\"", "\\]");

                Gson gson = new Gson();
                MultiRestResult vehicleResult = gson.fromJson(resultJSON, MultiRestResult.class);

                // When the response contains this text the list is left empty, even though the
                // reply was already parsed.
                if (!resultJSON.contains("No Vehicle Found")) {

                    if (vehicleResult.getTagCount().intValue() > 0) {

                        for (int i = 0; i < vehicleResult.getTagCount().intValue(); i++) {

                            // Both comparisons are exact and case-sensitive, so rows for another
                            // port or vessel in the reply are skipped. A null port or vessel in
                            // the criteria throws here and ends the loop.
                            if (shippingScheduleInfoCriteria.getPortLoad().equals(vehicleResult.Tag.get(i).get("portLoad").toString()) && shippingScheduleInfoCriteria.getVesselName().equals(vehicleResult.Tag.get(i).get("vesselName").toString())) {

                                VehicleSearch vehicleSearch = new VehicleSearch();

                                // Numbers in the untyped Tag map come back as decimals, so ids are
                                // parsed as Double and truncated: "1234.0" gives 1234.
                                Double idVehicle = Double.valueOf(vehicleResult.Tag.get(i).get("idVehicle").toString());
                                Double idTerminal = Double.valueOf(vehicleResult.Tag.get(i).get("idTerminal").toString());

                                vehicleSearch.setIdVehicle(idVehicle.intValue());
                                vehicleSearch.setChassisNumber(vehicleResult.Tag.get(i).get("chassisNumber").toString());
                                vehicleSearch.setShipperName(vehicleResult.Tag.get(i).get("shipperName").toString());
                                vehicleSearch.setImageURL(vehicleResult.Tag.get(i).get("imageURL").toString());
                                vehicleSearch.setIBC(Boolean.valueOf(vehicleResult.Tag.get(i).get("isIBC").toString()));
                                vehicleSearch.setLatitude(Double.valueOf(vehicleResult.Tag.get(i).get("latitude").toString()));
                                vehicleSearch.setLongitude(Double.valueOf(vehicleResult.Tag.get(i).get("longitude").toString()));
                                vehicleSearch.setLocationName(vehicleResult.Tag.get(i).get("locationName").toString());
                                vehicleSearch.setCombinedInfo(vehicleResult.Tag.get(i).get("combinedInfo").toString());
                                vehicleSearch.setAreaName(vehicleResult.Tag.get(i).get("areaName").toString());
                                vehicleSearch.setPortDischarge(vehicleResult.Tag.get(i).get("portDischarge").toString());
                                vehicleSearch.setPortLoad(vehicleResult.Tag.get(i).get("portLoad").toString());
                                vehicleSearch.setVesselName(vehicleResult.Tag.get(i).get("vesselName").toString());
                                // Only a midnight UTC suffix is cut, leaving just the date; any
                                // other time of day is kept as sent.
                                vehicleSearch.setEta(vehicleResult.Tag.get(i).get("eta").toString().replace("T00:00:00Z", ""));
                                vehicleSearch.setEtd(vehicleResult.Tag.get(i).get("etd").toString().replace("T00:00:00Z", ""));
                                vehicleSearch.setIdTerminal(idTerminal.intValue());
                                vehicleSearch.setConsigneeName(vehicleResult.Tag.get(i).get("consigneeName").toString());
                                vehicleSearch.setLastScanned(vehicleResult.Tag.get(i).get("lastScanned").toString().replace("T00:00:00Z", ""));
                                vehicleSearch.setConsigneeName(vehicleResult.Tag.get(i).get("consigneeName").toString());
                                vehicleSearch.setDelivered(Boolean.valueOf(vehicleResult.Tag.get(i).get("isDelivered").toString()));

                                vehicleSearchList.add(vehicleSearch);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

            // A missing field makes toString throw, as does a non-numeric id; the error is logged
            // through the facade and rows already added are still returned.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(GetShipmentScheduleInfoTask.NAME, "Can't get vessel", ex));
        }

        return vehicleSearchList;
    }

    /**
     * Runs on the UI thread with the result of doInBackground, which here is never null but may be
     * empty.
     */
    @Override
    protected void onPostExecute(ArrayList<VehicleSearch> vehicleSearchList) {

        super.onPostExecute(vehicleSearchList);

        ShippingScheduleInfoMediator.getInstance().sendNotification("ShippingScheduleInfoMediator.ShowSearchData", vehicleSearchList);
    }
}

/*
 * Looks up one vehicle's full record by chassis number in the background and hands it to the
 * vehicle detail screen. doInBackground posts the chassis number and IBC flag through HTTPProxy
 * and parses the reply with JsonParser, re-parsing the Tag value when it arrives as a string. It
 * then converts the reply with Gson and copies each field into a VehicleDetail, turning midnight
 * timestamps into plain dates through dateText. onPostExecute sends the result to
 * VehicleDetailMediator on the UI thread; unlike the list tasks, this result can be null.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.VehicleDetail;
import com.alvolio.jfa.model.domain.VehicleDetailCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.VehicleDetailMediator;

import java.util.ArrayList;

public class GetVehicleDetailTask extends AsyncTask <ICriteria, Integer, VehicleDetail> {

    public static final String NAME = "GetVehicleDetailTask";

    private String REST_URL_VEHICLE_SEARCH = "https://webservices.cargo-service.example/AEMCREST/AEMCService.aspx?op=VehicleSearch";

    @Override
    protected VehicleDetail doInBackground(ICriteria... params) {

        // Stays null when the response contains the not-found text, or when the request or parsing
        // fails before the object is created, so the mediator receives null in those cases.
        VehicleDetail vehicleDetail = null;
        try {
            SimpleRestResult simpleRestResult = new SimpleRestResult();
            String resultJSON;

            // The first argument to execute must be a VehicleDetailCriteria; a different type
            // fails the cast and the task returns null.
            VehicleDetailCriteria vehicleDetailCriteria = (VehicleDetailCriteria)params[0];

            simpleRestResult.Criteria.put("chassisNumber", vehicleDetailCriteria.getChassisNumber().toString());
            simpleRestResult.Criteria.put("isIBC", vehicleDetailCriteria.getIBC());
            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_VEHICLE_SEARCH, simpleRestResult.getJsonCriteria().toString());

            // The service may return the nested object as an escaped string. It is parsed as JSON
            // in its own right, so quotes, backslashes and line breaks in its text fields stay as
            // they are. vehiclePhoto must arrive as a real JSON array inside it for the cast below.
            JsonObject response = JsonParser.parseString(resultJSON).getAsJsonObject();
            // A Tag sent as a string is replaced by the JSON it contains; when it is already an
            // object it is used as is. A reply without Tag throws here and the task returns null.
            if (response.get("Tag").isJsonPrimitive()) {
                response.add("Tag", JsonParser.parseString(response.get("Tag").getAsString()));
            }

            Gson gson = new Gson();
            SimpleRestResult vehicleDetailResult = gson.fromJson(response, SimpleRestResult.class);

            // The marker is checked on the raw text after parsing, so a reply that does not parse
            // as a JSON object never reaches this check.
            if (!resultJSON.contains("No Vehicle Found")) {

                vehicleDetail = new VehicleDetail();

                // All numeric fields are parsed before any setter runs, so a missing or
                // non-numeric number leaves a VehicleDetail with no fields set. The values arrive
                // as decimals, so "15.0" becomes 15 after intValue.
                Double idShipper = Double.valueOf(vehicleDetailResult.Tag.get("idShipper").toString());
                Double idMake = Double.valueOf(vehicleDetailResult.Tag.get("idMake").toString());
                Double idBranch = Double.valueOf(vehicleDetailResult.Tag.get("idBranch").toString());
                Double idCountry = Double.valueOf(vehicleDetailResult.Tag.get("idCountry").toString());
                Double idInspectionCompany = Double.valueOf(vehicleDetailResult.Tag.get("idInspectionCompany").toString());
                Double idVehicle = Double.valueOf(vehicleDetailResult.Tag.get("idVehicle").toString());
                Double mileage = Double.valueOf(vehicleDetailResult.Tag.get("mileage").toString());
                Double longitude = Double.valueOf(vehicleDetailResult.Tag.get("longitude").toString());
                Double latitude = Double.valueOf(vehicleDetailResult.Tag.get("latitude").toString());

                // From here on, a missing key throws on toString partway through, and the catch
                // returns the object with only the fields set so far.
                vehicleDetail.setDateInto(vehicleDetailResult.Tag.get("dateInto").toString());
                vehicleDetail.setIdShipper(idShipper.intValue());
                vehicleDetail.setShipperName(vehicleDetailResult.Tag.get("shipperName").toString());
                vehicleDetail.setChassisNumber(vehicleDetailResult.Tag.get("chassisNumber").toString());
                vehicleDetail.setIdMake(idMake.intValue());
                vehicleDetail.setMakeName(vehicleDetailResult.Tag.get("makeName").toString());
                vehicleDetail.setModelName(vehicleDetailResult.Tag.get("modelName").toString());
                vehicleDetail.setColorName(vehicleDetailResult.Tag.get("colorName").toString());
                vehicleDetail.setVehicleSize(vehicleDetailResult.Tag.get("vehicleSize").toString());
                vehicleDetail.setIdBranch(idBranch.intValue());
                vehicleDetail.setLocationName(vehicleDetailResult.Tag.get("locationName").toString());
                vehicleDetail.setSpareTire(Boolean.valueOf(vehicleDetailResult.Tag.get("spareTire").toString()));
                vehicleDetail.setToolKit(Boolean.valueOf(vehicleDetailResult.Tag.get("toolKit").toString()));
                vehicleDetail.setOtherCargo(vehicleDetailResult.Tag.get("otherCargo").toString());
                // Only a midnight UTC suffix is trimmed, leaving "yyyy-MM-dd". Other times are
                // kept (see dateText).
                vehicleDetail.setDateRemoved(dateText(vehicleDetailResult.Tag.get("dateRemoved")));
                vehicleDetail.setAccidentCar(vehicleDetailResult.Tag.get("accidentCar").toString());
                vehicleDetail.setPlateNumber(vehicleDetailResult.Tag.get("plateNumber").toString());
                vehicleDetail.setIdCountry(idCountry.intValue());
                vehicleDetail.setCountryName(vehicleDetailResult.Tag.get("countryName").toString());
                vehicleDetail.setIdInspectionCompany(idInspectionCompany.intValue());
                vehicleDetail.setInspectionCompany(vehicleDetailResult.Tag.get("inspectionCompany").toString());
                vehicleDetail.setExportNote(vehicleDetailResult.Tag.get("exportNote").toString());
                vehicleDetail.setMpi(Boolean.valueOf(vehicleDetailResult.Tag.get("mpi").toString()));
                vehicleDetail.setNzta(Boolean.valueOf(vehicleDetailResult.Tag.get("nzta").toString()));
                vehicleDetail.setOther(vehicleDetailResult.Tag.get("other").toString());
                vehicleDetail.setEngineNumber(vehicleDetailResult.Tag.get("engineNumber").toString());
                vehicleDetail.setIdVehicle(idVehicle.intValue());
                vehicleDetail.setMileage(mileage.intValue());
                vehicleDetail.setIBC(Boolean.valueOf(vehicleDetailResult.Tag.get("isIBC").toString()));
                vehicleDetail.setNZTAPass(Boolean.valueOf(vehicleDetailResult.Tag.get("isNZTAPass").toString()));
                vehicleDetail.setNztaNotes(vehicleDetailResult.Tag.get("nztaNotes").toString());
                vehicleDetail.setPhotoPath(vehicleDetailResult.Tag.get("photoPath").toString());
                // Coordinates keep their fractional part; only ids and mileage are truncated to
                // int.
                vehicleDetail.setLongitude(longitude);
                vehicleDetail.setLatitude(latitude);
                vehicleDetail.setStickerNumber(vehicleDetailResult.Tag.get("stickerNumber").toString());
                vehicleDetail.setIdNZTAInspector(vehicleDetailResult.Tag.get("idNZTAInspector").toString());
                vehicleDetail.setMpiDate(dateText(vehicleDetailResult.Tag.get("mpiDate")));
                vehicleDetail.setNztaDate(dateText(vehicleDetailResult.Tag.get("nztaDate")));
                vehicleDetail.setShipName(vehicleDetailResult.Tag.get("shipName").toString());
                vehicleDetail.setShipDate(dateText(vehicleDetailResult.Tag.get("shipDate")));
                vehicleDetail.setAreaName(vehicleDetailResult.Tag.get("areaName").toString());

                // Gson builds untyped JSON arrays as ArrayList and objects as LinkedTreeMap, and
                // this unchecked cast relies on that; if vehiclePhoto is a string or an object,
                // the cast throws and is caught.
                ArrayList<LinkedTreeMap<String, Object>> vehiclePhoto = ((ArrayList<LinkedTreeMap<String, Object>>) vehicleDetailResult.Tag.get("vehiclePhoto"));
                if (vehiclePhoto != null && vehiclePhoto.size() > 0) {

                    // The photo list is created only when at least one photo is present, so with
                    // none the field keeps whatever VehicleDetail holds by default.
                    vehicleDetail.setVehiclePhoto(new ArrayList<String>());

                    for (int i = 0; i < vehiclePhoto.size(); i ++) {
                        // Each photo entry is an object whose Url field is kept; an entry without
                        // Url throws and ends the copy.
                        vehicleDetail.getVehiclePhoto().add(vehiclePhoto.get(i).get("Url").toString());
                    }
                }
            }
        }  catch (Exception ex) {

            // Logged through the facade; vehicleDetail may be null or partly filled at this point
            // and is returned as it is.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(GetVehicleDetailTask.NAME, "Can't get search vehicle by id", ex));
        }

        return vehicleDetail;
    }

    /** A date field's text, or "" when the response leaves the date out or sends it as null. */
    private static String dateText(Object date) {
        // For example, a value ending in T00:00:00Z keeps only its date part, while one ending in
        // T08:30:00Z is returned unchanged.
        return date == null ? "" : date.toString().replace("T00:00:00Z", "");
    }

    /**
     * Runs on the UI thread with the result, which may be null or partly filled.
     */
    @Override
    protected void onPostExecute(VehicleDetail vehicleDetail) {

        super.onPostExecute(vehicleDetail);

        VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.showData", vehicleDetail);
    }
}

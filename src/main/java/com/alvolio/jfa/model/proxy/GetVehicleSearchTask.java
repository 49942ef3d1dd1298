/*
 * Runs a filtered vehicle search for the signed-in user in the background and returns one list row
 * per vehicle. Criteria come from a VehicleSearchCriteria plus the active user's id. The reply is
 * repaired so that embedded JSON objects and arrays lose their surrounding quotes, then parsed
 * into a MultiRestResult. Each Tag entry is mapped to a VehicleSearch. When a vessel name is
 * given, only rows whose vessel name contains it are kept. onPostExecute forwards the list to
 * MainMediator only when the task was built with a MainMediator.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.VehicleSearchCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.MultiRestResult;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.MainMediator;

import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.IMediator;

public class GetVehicleSearchTask extends AsyncTask<ICriteria, Integer, ArrayList<VehicleSearch>> {
    public static final String NAME = "GetVehicleSearchTask";
    private String REST_URL_VEHICLE_SEARCH = "https://api.shipping-service.example/AEMCREST/AEMCService.aspx?op=VehicleList";
    /**
     * Used only for the instanceof check in onPostExecute; the notification itself goes through
     * the MainMediator singleton.
     */
    private IMediator mediator;

    public GetVehicleSearchTask(IMediator mediator){
        this.mediator = mediator;
    }

    @Override
    protected ArrayList<VehicleSearch> doInBackground(ICriteria... params) {
        // The temp list collects every parsed row. The returned list is filled only after parsing
        // ends, so a failure partway through yields an empty list, not a partial one or null.
        ArrayList<VehicleSearch> vehicleSearchTempList= new ArrayList<VehicleSearch>();
        ArrayList<VehicleSearch> vehicleSearchList= new ArrayList<VehicleSearch>();

        try {
            SimpleRestResult simpleRestResult= new SimpleRestResult();
            VehicleSearchCriteria vehicleSearchCriteria= (VehicleSearchCriteria) params[0];
            // The user id text goes through Double and is truncated, so both "42" and "42.0"
            // become 42.
            Double idShipper= Double.parseDouble(ApplicationFacade.getInstance().getActiveUser().getIdUser());

            simpleRestResult.Criteria.put("chassisNumber", vehicleSearchCriteria.getChassisNumber());
            simpleRestResult.Criteria.put("idShipper", idShipper.intValue());
            simpleRestResult.Criteria.put("idConsignee", vehicleSearchCriteria.getIdConsignee());
            simpleRestResult.Criteria.put("idShip", vehicleSearchCriteria.getIdShip());
            simpleRestResult.Criteria.put("vesselName", vehicleSearchCriteria.getShip());
            simpleRestResult.Criteria.put("isDelivered", vehicleSearchCriteria.getDelivered());
            simpleRestResult.Criteria.put("dateIntoFrom", vehicleSearchCriteria.getDateIntoFrom());
            simpleRestResult.Criteria.put("dateIntoTo", vehicleSearchCriteria.getDateIntoTo());
            simpleRestResult.Criteria.put("idTerminal", vehicleSearchCriteria.getIdTerminal());
            simpleRestResult.Criteria.put("idPortDischarge", vehicleSearchCriteria.getIdPortDischarge());
            simpleRestResult.Criteria.put("shipmentStatus", vehicleSearchCriteria.getShipmentStatus());

            String resultJSON = HTTPProxy.getInstance().postJSON(this.REST_URL_VEHICLE_SEARCH, simpleRestResult.getJsonCriteria().toString());
            // postJSON returns null after a failure; a null or empty reply leaves the result list
            // empty.
            if (resultJSON!=null && !resultJSON.equals("")) {
                //將{},[]前後多雙引號的放到正確位置
                resultJSON = resultJSON.replaceAll("\\\\", "").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}").replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]");
                MultiRestResult vehicleResult = new Gson().fromJson(resultJSON, MultiRestResult.class);
                if (!resultJSON.contains("No Vehicle Found") ) {
                if (vehicleResult.getTagCount().intValue() > 0) {
                    for (int i = 0; i < vehicleResult.getTagCount().intValue(); i++) {
                        VehicleSearch vehicleSearch = new VehicleSearch();
                        // Numeric fields are converted through their text into Double and
                        // truncated, so "1234" and "1234.0" both give 1234.
                        Double idVehicle=Double.valueOf(vehicleResult.Tag.get(i).get("idVehicle").toString());
                        Double idTerminal=Double.valueOf(vehicleResult.Tag.get(i).get("idTerminal").toString());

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
                        // Only a trailing T00:00:00Z is removed, leaving just the date; any other
                        // time of day stays in the text.
                        vehicleSearch.setEta(vehicleResult.Tag.get(i).get("eta").toString().replace("T00:00:00Z", ""));
                        vehicleSearch.setEtd(vehicleResult.Tag.get(i).get("etd").toString().replace("T00:00:00Z", ""));
                        vehicleSearch.setIdTerminal(idTerminal.intValue());
                        vehicleSearch.setConsigneeName(vehicleResult.Tag.get(i).get("consigneeName").toString());
                        vehicleSearch.setLastScanned(vehicleResult.Tag.get(i).get("lastScanned").toString().replace("T00:00:00Z", ""));
                        vehicleSearch.setConsigneeName(vehicleResult.Tag.get(i).get("consigneeName").toString());

                        //不進資料庫tag
                        vehicleSearch.setDelivered(vehicleSearchCriteria.getDelivered());

                        vehicleSearchTempList.add(vehicleSearch);
                    }
                }
                // An empty ship name means no filtering. Otherwise the match is a case-sensitive
                // substring test on each row's vessel name.
                if(!vehicleSearchCriteria.getShip().equals(""))
                {
                    if (vehicleSearchTempList.size() > 0)
                    {
                        for(int i=0; i< vehicleSearchTempList.size(); i++){
                            if(vehicleSearchTempList.get(i).getVesselName().contains(vehicleSearchCriteria.getShip()))
                                vehicleSearchList.add(vehicleSearchTempList.get(i));
                        }
                    }
                }
                else{
                    // With no filter, the temp list itself is returned.
                    vehicleSearchList=vehicleSearchTempList;
                }
            }
        }
        } catch(Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME,"Can't get search vehicle", ex));
        }
        return vehicleSearchList;
    }

    @Override
    protected void onPostExecute(ArrayList<VehicleSearch> vehicleSearchList) {
        super.onPostExecute(vehicleSearchList);
        // If the mediator is not a MainMediator, including null, no notification is sent at all.
        if (this.mediator instanceof MainMediator){
            MainMediator.getInstance().sendNotification("MainMediator.ShowSearchData", vehicleSearchList);
        }
    }
}

/*
 * Fetches the vessel filter options for the active user in the background and hands them to
 * MainMediator. The user id is sent as idConsignee, with idShipper fixed at 0. The reply gets the
 * same quote repair as the vehicle list search, and each Tag entry becomes a Vessel with id, name,
 * voyage number and vehicle count. An empty reply, a failed request or the "No VesselList" marker
 * yields an empty list rather than null.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.Vessel;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.MultiRestResult;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.MainMediator;

import java.util.ArrayList;

public class GetVesselTask extends AsyncTask<ICriteria, Integer, ArrayList<Vessel>> {
    public static final String NAME = "GetVesselTask";
    private String REST_URL_VESSEL_SEARCH = "https://api.shipping-service.example/AEMCREST/AEMCService.aspx?op=VesselFilter";

    @Override
    protected ArrayList<Vessel> doInBackground(ICriteria... params) {
        ArrayList<Vessel> vesselList= new ArrayList<Vessel>();

        try {
            SimpleRestResult simpleRestResult= new SimpleRestResult();
            // Parsing through Double accepts decimal text such as "7.0" and truncates it to 7.
            Double idConsignee= Double.parseDouble(ApplicationFacade.getInstance().getActiveUser().getIdUser());

            simpleRestResult.Criteria.put("idConsignee", idConsignee.intValue());
            simpleRestResult.Criteria.put("idShipper", 0);

            String resultJSON = HTTPProxy.getInstance().postJSON(this.REST_URL_VESSEL_SEARCH,simpleRestResult.getJsonCriteria().toString());
            if (resultJSON!=null && !resultJSON.equals("")) {
                //將{},[]前後多雙引號的放到正確位置
                resultJSON = resultJSON.replaceAll("\\\\", "").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}").replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]");

                MultiRestResult vesselResult = new Gson().fromJson(resultJSON, MultiRestResult.class);
                // The marker is checked only after parsing, so a reply that Gson cannot parse goes
                // to the catch first.
                if (!resultJSON.contains("No VesselList")) {
                    if (vesselResult.getTagCount().intValue() > 0) {
                        for (int i = 0; i < vesselResult.getTagCount().intValue(); i++) {
                            Vessel vessel = new Vessel();
                            Double idShip = Double.valueOf(vesselResult.Tag.get(i).get("idShip").toString());
                            // The count is truncated to an int, so 12.0 becomes 12.
                            Double vehicleCount = Double.valueOf(vesselResult.Tag.get(i).get("vehicleCount").toString());

                            vessel.setIdShip(idShip.intValue());
                            vessel.setVesselName(vesselResult.Tag.get(i).get("vesselName").toString());
                            vessel.setVoyageNumber(vesselResult.Tag.get(i).get("voyageNumber").toString());
                            vessel.setVehicleCount(vehicleCount.intValue());

                            // Rows are added as they are built, so an exception at a later entry
                            // still returns the vessels added before it.
                            vesselList.add(vessel);
                        }
                    }
                }
            }
        } catch(Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME,"Can't get vessel", ex));
        }
        return vesselList;
    }

    @Override
    protected void onPostExecute(ArrayList<Vessel> vesselList) {
        super.onPostExecute(vesselList);
        // The notification is sent for every outcome, including an empty list.
        MainMediator.getInstance().sendNotification("MainMediator.FilterDataVessel", vesselList);
    }
}

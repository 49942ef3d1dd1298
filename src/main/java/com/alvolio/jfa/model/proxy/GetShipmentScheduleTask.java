/*
 * Loads the vessel sailings available to the logged-in shipper in the background and passes them
 * to the shipping-schedule screen. doInBackground ignores the criteria given to execute and sends
 * only the active user's id with terminal 0. It posts through HTTPProxy, unwraps the nested JSON
 * the service sends as strings, and maps every row to a Vessel without filtering. onPostExecute
 * hands the list, never null, to ShippingScheduleMediator on the UI thread.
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
import com.alvolio.jfa.view.mediator.ShippingScheduleMediator;

import java.util.ArrayList;

public class GetShipmentScheduleTask extends AsyncTask<ICriteria, Integer, ArrayList<Vessel>> {

    public static final String NAME = "GetShipmentScheduleTask";

    private String REST_URL_SHIPPING_SCHEDULE = "https://webservices.cargo-service.example/AEMCREST/AEMCService.aspx?op=VesselSearch";

    @Override
    protected ArrayList<Vessel> doInBackground(ICriteria... params) {

        // Created before the try so that a failure at any step still returns a list: either empty
        // or holding the vessels added before the error.
        ArrayList<Vessel> vesselList = new ArrayList<Vessel>();
        try {

            SimpleRestResult simpleRestResult = new SimpleRestResult();
            String resultJSON;

            Double idShipper =  Double.parseDouble(ApplicationFacade.getInstance().getActiveUser().getIdUser());
            simpleRestResult.Criteria.put("idShipper", idShipper.intValue());
            // Terminal 0 is sent as a fixed value; no criteria are read, so params may be empty.
            simpleRestResult.Criteria.put("idTerminal", 0);
            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_SHIPPING_SCHEDULE, simpleRestResult.getJsonCriteria().toString());

            if (resultJSON != null && !resultJSON.isEmpty()) {
                // The service returns nested objects and arrays as escaped strings; unwrap them
                resultJSON = resultJSON.replaceAll("\\\\", "");
                // Quotes next to braces or brackets are dropped so that nested values that arrived
                // as strings parse as objects and arrays.
                resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
                resultJSON = resultJSON.replaceAll("\\}\"", "\\}");
                resultJSON = resultJSON.replaceAll("\"\\[", "\\[");
                resultJSON = resultJSON.replaceAll("\\]\"", "\\]");

                Gson gson = new Gson();
                MultiRestResult vesselResult = gson.fromJson(resultJSON, MultiRestResult.class);

                // If this text appears anywhere in the response, no vessels are mapped even when
                // rows were parsed.
                if (!resultJSON.contains("No Vessel")) {

                    if (vesselResult.getTagCount().intValue() > 0) {

                        for (int i=0; i < vesselResult.getTagCount().intValue(); i ++) {

                            Vessel vessel = new Vessel();
                            // Counts and ids come back as decimal numbers; parsing through Double
                            // and truncating turns "12.0" into 12.
                            Double vehicleCount = Double.valueOf(vesselResult.Tag.get(i).get("vehicleCount").toString());
                            Double idTerminal = Double.valueOf(vesselResult.Tag.get(i).get("idTerminal").toString());

                            vessel.setVesselName(vesselResult.Tag.get(i).get("vesselName").toString());
                            vessel.setVoyageNumber(vesselResult.Tag.get(i).get("voyageNumber").toString());
                            vessel.setVehicleCount(vehicleCount.intValue());
                            // dateShip is stored as sent, with no time suffix removed.
                            vessel.setDateShip(vesselResult.Tag.get(i).get("dateShip").toString());
                            vessel.setPortLoadName(vesselResult.Tag.get(i).get("portLoadName").toString());
                            vessel.setIdTerminal(idTerminal.intValue());

                            vesselList.add(vessel);
                        }
                    }
                }
            }
        } catch (Exception ex) {

            // Missing keys, non-numeric values or a failed request land here; the error is logged
            // and the list built so far is returned.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(GetShipmentScheduleTask.NAME, "Can't get vessel", ex));
        }

        return vesselList;
    }

    @Override
    protected void onPostExecute(ArrayList<Vessel> vesselList) {

        super.onPostExecute(vesselList);

        ShippingScheduleMediator.getInstance().sendNotification("ShippingScheduleMediator.ShowSearchData", vesselList);
    }
}

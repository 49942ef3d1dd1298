/*
 * Fetches the port reference list from the REST service off the main thread and delivers it to
 * MainMediator as "MainMediator.FilterDataPort". doInBackground posts the request, skips parsing
 * when the reply is null or empty, unwraps quoted objects and arrays, parses the reply into
 * MultiRestResult and maps each Tag entry to a Port. The list is empty, never null, when the reply
 * is empty, contains "No PortList", has no tags, or fails before the first entry.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.Port;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.MultiRestResult;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.MainMediator;

import java.util.ArrayList;

/**
 * Loads the port list
 */
public class GetPortTask extends AsyncTask<ICriteria, Integer, ArrayList<Port>> {

    public static final String NAME = "GetPortTask";

    private String REST_URL_PORT_SEARCH = "https://webservices.example/AEMCREST/AEMCService.aspx?op=RefPortList";

    @Override
    protected ArrayList<Port> doInBackground(ICriteria... param) {
        ArrayList<Port> portModelList = new ArrayList<>();
        try {
            String resultJSON = "";

            SimpleRestResult simpleRestResult = new SimpleRestResult();

            // The request carries idPort 0, and every row in the reply becomes a Port.
            simpleRestResult.Criteria.put("idPort", 0);

            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_PORT_SEARCH, simpleRestResult.getJsonCriteria().toString());
            if (resultJSON != null && !resultJSON.equals("")) {
                resultJSON = resultJSON.replaceAll("\\\\", "");
                resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
                resultJSON = resultJSON.replaceAll("\\}\"", "\\}");
                resultJSON = resultJSON.replaceAll("\"\\[", "\\[");
                // Unquoting arrays as well as objects lets the Tag rows parse as a list rather
                // than a string.
                resultJSON = resultJSON.replaceAll("\\]\"", "\\]");

                Gson gson = new Gson();
                MultiRestResult gsonResult = gson.fromJson(resultJSON,
                        MultiRestResult.class);

                // Both the text check and a positive tag count are needed before any row is read.
                if (!resultJSON.contains("No PortList") && gsonResult.getTagCount() > 0) {

                    for (int i = 0; i < gsonResult.getTagCount(); i++) {
                        Port model = new Port();
                        // Ids are parsed through Double, so "12" and "12.0" both become 12.
                        Double idPort = Double.valueOf(gsonResult.Tag.get(i).get("idPort").toString());
                        Double idCountry = Double.valueOf(gsonResult.Tag.get(i).get("idCountry").toString());

                        model.setIdPort(idPort.intValue());
                        model.setName(gsonResult.Tag.get(i).get("name").toString());
                        model.setIdCountry(idCountry.intValue());

                        // If a later row throws, the ports added so far are still returned.
                        portModelList.add(model);
                    }
                }
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get port", e));
        }
        return portModelList;
    }

    @Override
    protected void onPostExecute(ArrayList<Port> portModelList) {
        super.onPostExecute(portModelList);
        MainMediator.getInstance().sendNotification("MainMediator.FilterDataPort", portModelList);

    }
}

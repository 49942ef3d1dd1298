/*
 * Fetches the consignees of the active user, whose id is sent as idShipper, from the REST service
 * off the main thread. It delivers them to MainMediator as "MainMediator.FilterDataConsignee".
 * doInBackground posts the request, skips parsing when the reply is null or empty, unwraps quoted
 * objects and arrays, parses the reply into MultiRestResult and maps each Tag entry to a
 * Consignee. The returned list is never null: it is empty on an empty reply, a "No ConsigneeList "
 * reply, zero tags, or an error before the first entry.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.Consignee;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.MultiRestResult;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.MainMediator;

import java.util.ArrayList;

/**
 * Loads the consignee list of the active user
 */
public class GetConsigneeTask extends AsyncTask<ICriteria, Integer, ArrayList<Consignee>> {

    public static final String NAME = "GetConsigneeTask";

    private String REST_URL_CONSIGNEE_SEARCH = "https://webservices.example/AEMCREST/AEMCService.aspx?op=ConsigneeList";

    @Override
    protected ArrayList<Consignee> doInBackground(ICriteria... param) {
        ArrayList<Consignee> consigneeModelList = new ArrayList<>();
        try {
            String resultJSON = "";

            SimpleRestResult simpleRestResult = new SimpleRestResult();

            // The active user's id is text; parsing through Double accepts "17" or "17.0", which
            // is sent as 17. An active user must be set.
            Double idShipper = Double.parseDouble(ApplicationFacade.getInstance().getActiveUser().getIdUser());

            simpleRestResult.Criteria.put("idShipper", idShipper.intValue());

            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_CONSIGNEE_SEARCH, simpleRestResult.getJsonCriteria().toString());
            if (resultJSON != null && !resultJSON.equals("")) {
                resultJSON = resultJSON.replaceAll("\\\\", "");
                resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
                resultJSON = resultJSON.replaceAll("\\}\"", "\\}");
                // Besides unquoting objects, also unquotes arrays so that "[...]" becomes [...]
                // and the Tag list parses as a list.
                resultJSON = resultJSON.replaceAll("\"\\[", "\\[");
                resultJSON = resultJSON.replaceAll("\\]\"", "\\]");

                Gson gson = new Gson();
                MultiRestResult gsonResult = gson.fromJson(resultJSON,
                        MultiRestResult.class);

                // The text check includes the trailing space, so both conditions must pass before
                // any entry is read.
                if (!resultJSON.contains("No ConsigneeList ") && gsonResult.getTagCount() > 0) {

                    for (int i = 0; i < gsonResult.getTagCount(); i++) {
                        Consignee model = new Consignee();
                        // The id's text is parsed as a Double, so "5" or "5.0" both become 5.
                        Double idConsignee = Double.valueOf(gsonResult.Tag.get(i).get("idConsignee").toString());

                        model.setIdConsignee(idConsignee.intValue());
                        model.setConsigneeName(gsonResult.Tag.get(i).get("consigneeName").toString());
                        model.setAddress(gsonResult.Tag.get(i).get("address").toString());

                        // If a later entry throws, the consignees already added are still
                        // returned.
                        consigneeModelList.add(model);
                    }
                }
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get shipper", e));
        }
        return consigneeModelList;
    }

    @Override
    protected void onPostExecute(ArrayList<Consignee> consigneeModelList) {
        super.onPostExecute(consigneeModelList);
        MainMediator.getInstance().sendNotification("MainMediator.FilterDataConsignee", consigneeModelList);

    }
}

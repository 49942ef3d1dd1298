/*
 * Posts a list of vehicle-received criteria to a REST endpoint on a background thread, then shows
 * the outcome on the main screen. doInBackground turns the list into JSON with Gson, adds the
 * active user's username, posts it through HTTPProxy and reads the Status from the reply. It also
 * stores the list in a field that onPostExecute reads later. On status 1, onPostExecute removes
 * each vehicle from the search adapter by chassis number and ends the action mode. Errors in
 * either step are sent as LogCommand notifications.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.VehicleReceivedCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.component.activity.MainActivity;
import com.alvolio.jfa.view.mediator.MainMediator;

import java.util.ArrayList;

public class SetStatusDeliveredTask extends AsyncTask<ArrayList<VehicleReceivedCriteria>, Integer, Integer> {
    private final String NAME               = "SetStatusDeliveredTask";
    private       String REST_URL_VEHICLE_RECEIVED = "https://webservices.example/AEMCREST/AEMCService.aspx?op=VehicleReceived";
    private       ArrayList<VehicleReceivedCriteria> vehicleReceivedCriteriaList;
    private       View view;

    public SetStatusDeliveredTask(View view) {
        this.view = view;
    }

    @Override
    protected Integer doInBackground(ArrayList<VehicleReceivedCriteria> ... vehicleReceivedCriteriaList) {
        // Stays 0 for an empty list, an empty reply or any exception, so onPostExecute shows the
        // failure message.
        Integer result = 0;

        try {
            if (vehicleReceivedCriteriaList[0].size() > 0) {
                // Set only for a non-empty list; otherwise the result stays 0, so onPostExecute
                // never reads this field while it is unset.
                this.vehicleReceivedCriteriaList = vehicleReceivedCriteriaList[0];

                SimpleRestResult simpleRestResult = new SimpleRestResult();
                simpleRestResult.Criteria.put("vehicleList", new Gson().toJson(vehicleReceivedCriteriaList[0]));
                simpleRestResult.Criteria.put("updatedBy"  , ApplicationFacade.getInstance().getActiveUser().getUsername());
                // Unescape nested JSON so objects and arrays are sent as raw JSON instead of strings
                String vehicleListJson = simpleRestResult.getJsonCriteria().toString().replaceAll("\\\\", "").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}").replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]");

                String resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_VEHICLE_RECEIVED,  vehicleListJson);
                if (!"".equals(resultJSON)) {
                    // Only backslashes and quoted braces are stripped here, so a nested object in
                    // the reply is parsed by Gson as an object rather than a string.
                    resultJSON = resultJSON.replaceAll("\\\\", "").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}");

                    Gson                  gson                  = new Gson();
                    SimpleRestResult      setStatusDeliveredResult = gson.fromJson(resultJSON, SimpleRestResult.class);
                    // A Status of 1 is what onPostExecute treats as success.
                    result                                   = setStatusDeliveredResult.Status;
                }
            }
        }
        catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set delivered", e));
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        try {
            MainActivity  mainActivity;
            mainActivity = (MainActivity) MainMediator.getInstance().getViewComponent();

            // Dismissed before the branch, so the dialog closes on both success and failure.
            mainActivity.searchDataAdapter.getProgressDialog().dismiss();

            if (result == 1) {
                Snackbar.make(view, R.string.success_delivered, Snackbar.LENGTH_SHORT).show();
                for (int i = 0; i < vehicleReceivedCriteriaList.size(); i++) {
                    // Each delivered vehicle is removed from the adapter by its chassis number.
                    mainActivity.searchDataAdapter.deleteData(vehicleReceivedCriteriaList.get(i).getChassisNumber());
                }

                mainActivity.actionMode.finish();
            }
            else {
                Snackbar.make(view, R.string.failed_delivered, Snackbar.LENGTH_SHORT).show();
            }
        }catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show result set delivered", e));
        }
    }
}

/*
 * Sends a profile update built from a ChangeProfileCriteria to the REST service off the main
 * thread. On success it copies the same fields onto the active user held by the application
 * facade. doInBackground builds the request, posts it through HTTPProxy, unwraps the reply, parses
 * it into SimpleRestResult and returns the server's Message. onPostExecute then hands that message
 * to ProfileMediator on the UI thread. The local user changes only when the message contains
 * "successfully" in any case, so a rejected update leaves it as it was.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ChangeProfileCriteria;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.ProfileMediator;

/**
 * change profile
 */
public class ChangeProfileTask extends AsyncTask<ICriteria, Integer, String> {
    public static final String NAME = "ChangeProfileTask";

    private String REST_URL_CHANGE_PROFILE = "https://webservices.example/AEMCREST/AEMCService.aspx?op=JFAUserUpdate";

    @Override
    protected String doInBackground(ICriteria... param) {
        // Only the first argument is read, and it must be a ChangeProfileCriteria; any other type
        // makes the cast throw, and the error is logged.
        ChangeProfileCriteria changeProfileCriteria = (ChangeProfileCriteria) param[0];
        String message = "";
        try {
            String resultJSON = "";

            SimpleRestResult simpleRestResult = new SimpleRestResult();

            // The id is parsed through Double, so "42" and "42.0" are both accepted and sent as
            // the int 42.
            Double userId = Double.valueOf(changeProfileCriteria.getUserid().toString());

            simpleRestResult.Criteria.put("userId", userId.intValue());
            simpleRestResult.Criteria.put("contactName", changeProfileCriteria.getName().toString());
            simpleRestResult.Criteria.put("companyName", changeProfileCriteria.getCompany().toString());
            simpleRestResult.Criteria.put("address", changeProfileCriteria.getAddress().toString());
            simpleRestResult.Criteria.put("homeTel", changeProfileCriteria.getPhone().toString());
            simpleRestResult.Criteria.put("email", changeProfileCriteria.getEmail().toString());
            simpleRestResult.Criteria.put("password", changeProfileCriteria.getPassword().toString());

            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_CHANGE_PROFILE, simpleRestResult.getJsonCriteria().toString());
            // Unwraps objects that the service returns as quoted strings: removing backslashes
            // turns {"Tag":"{\"a\":1}"} into {"Tag":"{"a":1}"}, and the next two replacements drop
            // the quotes around the braces, giving {"Tag":{"a":1}}, which Gson can map.
            resultJSON = resultJSON.replaceAll("\\\\", "");
            resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
            resultJSON = resultJSON.replaceAll("\\}\"", "\\}");

            Gson gson = new Gson();
            SimpleRestResult changeProfileResult = gson
                    .fromJson(resultJSON, SimpleRestResult.class);

            message = changeProfileResult.Message;
            // Success is judged from the message text, not from a status field, and the comparison
            // ignores case.
            if (message.toLowerCase().contains("successfully")) {
                ApplicationFacade.getInstance().getActiveUser().setContactName(changeProfileCriteria.getName().toString());
                ApplicationFacade.getInstance().getActiveUser().setCompany(changeProfileCriteria.getCompany().toString());
                ApplicationFacade.getInstance().getActiveUser().setAddress(changeProfileCriteria.getAddress().toString());
                ApplicationFacade.getInstance().getActiveUser().setPhone(changeProfileCriteria.getPhone().toString());
                ApplicationFacade.getInstance().getActiveUser().setEmail(changeProfileCriteria.getEmail().toString());
                ApplicationFacade.getInstance().getActiveUser().setPassword(changeProfileCriteria.getPassword().toString());
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get search vehicle by id", e));
        }
        // Stays "" when the request fails before the reply is parsed.
        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);
        // Runs on the UI thread once doInBackground returns.
        ProfileMediator.getInstance().sendNotification("ProfileMediator.ShowChangeProfileResult", message);
    }
}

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
        ChangeProfileCriteria priceCriteria = (ChangeProfileCriteria) param[0];
        String message = "";
        try {
            String resultJSON = "";

            SimpleRestResult simpleRestResult = new SimpleRestResult();

            Double userId = Double.valueOf(priceCriteria.getUserid().toString());

            simpleRestResult.Criteria.put("userId", userId.intValue());
            simpleRestResult.Criteria.put("contactName", priceCriteria.getName().toString());
            simpleRestResult.Criteria.put("companyName", priceCriteria.getCompany().toString());
            simpleRestResult.Criteria.put("address", priceCriteria.getAddress().toString());
            simpleRestResult.Criteria.put("homeTel", priceCriteria.getPhone().toString());
            simpleRestResult.Criteria.put("email", priceCriteria.getEmail().toString());
            simpleRestResult.Criteria.put("password", priceCriteria.getPassword().toString());

            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_CHANGE_PROFILE, simpleRestResult.getJsonCriteria().toString());
            resultJSON = resultJSON.replaceAll("\\\\", "");
            resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
            resultJSON = resultJSON.replaceAll("\\}\"", "\\}");

            Gson gson = new Gson();
            SimpleRestResult changePasswordResult = gson
                    .fromJson(resultJSON, SimpleRestResult.class);

            message = changePasswordResult.Message;
            if (message.toLowerCase().contains("successfully")) {
                ApplicationFacade.getInstance().getActiveUser().setContactName(priceCriteria.getName().toString());
                ApplicationFacade.getInstance().getActiveUser().setCompany(priceCriteria.getCompany().toString());
                ApplicationFacade.getInstance().getActiveUser().setAddress(priceCriteria.getAddress().toString());
                ApplicationFacade.getInstance().getActiveUser().setPhone(priceCriteria.getPhone().toString());
                ApplicationFacade.getInstance().getActiveUser().setEmail(priceCriteria.getEmail().toString());
                ApplicationFacade.getInstance().getActiveUser().setPassword(priceCriteria.getPassword().toString());
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get search vehicle by id", e));
        }
        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);
        ProfileMediator.getInstance().sendNotification("ProfileMediator.ShowChangeProfileResult", message);
    }
}

/*
 * Logs a user in against the REST service off the main thread and turns a successful reply into a
 * Login model. doInBackground posts the username as email along with the password, then unwraps
 * and parses the reply. It fills a Login from the reply's Tag map only when the raw reply contains
 * "Login Completed Successfully" in any case, and otherwise returns null. onPostExecute passes the
 * result, null included, to LoginMediator as "LoginMediator.AuthenticateResult".
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.Login;
import com.alvolio.jfa.model.domain.LoginCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.LoginMediator;

/**
 * Login task
 */
public class GetAuthenticateTask extends AsyncTask<ICriteria, Integer, Login> {
    public static final String NAME = "GetAuthenticateTask";

    private String REST_URL_AUTHENTICATE = "https://webservices.example/AEMCREST/AEMCService.aspx?op=JFALogin";

    @Override
    protected Login doInBackground(ICriteria... param) {
        Login resultModel = null;
        try {
            String resultJSON = "";
            SimpleRestResult simpleRestResult = new SimpleRestResult();

            // Only the first criteria object is read; it must be a LoginCriteria.
            LoginCriteria loginCriteria = (LoginCriteria) param[0];

            simpleRestResult.Criteria.put("email", loginCriteria.getUsername().toString());
            simpleRestResult.Criteria.put("password", loginCriteria.getPassword().toString());

            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_AUTHENTICATE, simpleRestResult.getJsonCriteria().toString());
            resultJSON = resultJSON.replaceAll("\\\\", "");
            resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
            resultJSON = resultJSON.replaceAll("\\}\"", "\\}");

            Gson gson = new Gson();
            SimpleRestResult login = gson
                    .fromJson(resultJSON, SimpleRestResult.class);

            // Checks the whole reply text rather than a status field, with both sides lower-cased.
            if (resultJSON.toLowerCase().contains(String.valueOf("Login Completed Successfully").toLowerCase())) {
                resultModel = new Login();
                // The password is taken from the criteria, because it is not read from the reply.
                resultModel.setPassword(loginCriteria.getPassword().toString());
                // Each key read from Tag must be present; a missing one makes toString throw, and
                // the partly filled Login created above is still returned after the error is
                // logged.
                resultModel.setIdUser(login.Tag.get("idCustomer").toString());
                resultModel.setUsername(login.Tag.get("emailUsername").toString());
                resultModel.setContactName(login.Tag.get("contactName").toString());
                resultModel.setEmail(login.Tag.get("email").toString());
                // Marked validated because the success text was found.
                resultModel.setIsValidated("true");
                resultModel.setCompany(login.Tag.get("companyName").toString());
                // The phone is filled from the reply's mobileTel field.
                resultModel.setPhone(login.Tag.get("mobileTel").toString());
                resultModel.setContactName(login.Tag.get("contactName").toString());
                resultModel.setAddress(login.Tag.get("address").toString());
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get search vehicle by id", e));
        }
        return resultModel;
    }

    @Override
    protected void onPostExecute(Login resultModel) {
        super.onPostExecute(resultModel);
        LoginMediator.getInstance().sendNotification("LoginMediator.AuthenticateResult", resultModel);
    }
}

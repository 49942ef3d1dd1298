/*
 * Asks the REST service to handle a forgotten password for one email address and shows the
 * server's reply as a Snackbar on ForgetPasswordActivity. doInBackground posts the email, unwraps
 * and parses the reply, keeps the reply text in the message field and returns whether Status
 * equals 1. onPostExecute closes the activity's progress dialog if there is one and shows that
 * message. Errors in either step are logged through "LogCommand".
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.component.activity.ForgetPasswordActivity;
import com.alvolio.jfa.view.mediator.ForgetPasswordMediator;

/**
 * Forget password task
 */
public class ForgetPasswordTask extends AsyncTask<String, Integer, Boolean> {
    public static final String NAME = "ForgetPasswordTask";

    private String REST_URL_CHANGE_PASSWORD = "https://webservices.example/AEMCREST/AEMCService.aspx?op=JFAForgotPassword";

    /**
     * Written on the background thread and read in onPostExecute, so it carries the text to
     * display, since the Boolean result is not used for it; it stays "" if no reply is parsed.
     */
    private String message = "";

    @Override
    protected Boolean doInBackground(String... param) {
        String email = param[0];
        Boolean result = false;
        try {
            String resultJSON = "";
            SimpleRestResult simpleRestResult = new SimpleRestResult();
            simpleRestResult.Criteria.put("email", email);

            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_CHANGE_PASSWORD, simpleRestResult.getJsonCriteria().toString());
            resultJSON = resultJSON.replaceAll("\\\\", "");
            resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
            resultJSON = resultJSON.replaceAll("\\}\"", "\\}");

            Gson gson = new Gson();
            SimpleRestResult forgetPasswordResult = gson
                    .fromJson(resultJSON, SimpleRestResult.class);

             message = forgetPasswordResult.Message;
            if(message.contains("EmailJCF")){
                message = message.replace("EmailJCF", "Email");
            }
            // Only a Status of 1 gives true; any other value, or an exception earlier, leaves
            // false.
            if (forgetPasswordResult.Status == 1)  {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't forget password", e));
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean response) {
        try {
            super.onPostExecute(response);
            // The mediator's view component must be a ForgetPasswordActivity, or the cast throws
            // and the error is logged.
            ForgetPasswordActivity activity = (ForgetPasswordActivity) ForgetPasswordMediator.getInstance().getViewComponent();
            if (activity.materialDialog != null) {
                activity.materialDialog.dismiss();
            }
            // The Snackbar is anchored to whichever view has focus; an exception here is caught
            // below after the dialog has already been dismissed.
            Snackbar snackbar = Snackbar.make(activity.getCurrentFocus(), message, Snackbar.LENGTH_LONG);
            snackbar.show();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't show result", e));
        }
    }

}

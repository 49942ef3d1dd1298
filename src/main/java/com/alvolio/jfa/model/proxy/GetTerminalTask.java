/*
 * Fetches, in the background, the terminals holding vehicles for a consignee and shipper, and
 * passes them to the main screen's terminal filter. doInBackground posts the ids from a
 * TerminalCriteria through HTTPProxy and unwraps nested JSON sent as strings. It keeps only rows
 * whose terminal id matches one of four Terminal constants and gives each a fixed display name.
 * onPostExecute then delivers the list, never null, to MainMediator on the UI thread.
 */
package com.alvolio.jfa.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.Terminal;
import com.alvolio.jfa.model.domain.TerminalCriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.domain.rest.MultiRestResult;
import com.alvolio.jfa.model.domain.rest.SimpleRestResult;
import com.alvolio.jfa.view.mediator.MainMediator;

import java.util.ArrayList;

public class GetTerminalTask extends AsyncTask<ICriteria, Integer, ArrayList<Terminal>> {

    public static final String NAME = "GetTerminalTask";

    private String REST_URL_TERMINAL_SEARCH = "https://webservices.cargo-service.example/AEMCREST/AEMCService.aspx?op=TerminalFilter";

    @Override
    protected ArrayList<Terminal> doInBackground(ICriteria... params) {

        ArrayList<Terminal> terminalList= new ArrayList<Terminal>();

        try {

            SimpleRestResult simpleRestResult = new SimpleRestResult();
            String resultJSON;

            // The first argument to execute must be a TerminalCriteria; anything else fails the
            // cast and the task returns an empty list.
            TerminalCriteria terminalCriteria = (TerminalCriteria) params[0];

            simpleRestResult.Criteria.put("idConsignee", terminalCriteria.getIdConsignee());
            simpleRestResult.Criteria.put("idShipper", terminalCriteria.getIdShipper());

            resultJSON = HTTPProxy.getInstance().postJSON(REST_URL_TERMINAL_SEARCH, simpleRestResult.getJsonCriteria().toString());

            if (resultJSON != null && !resultJSON.isEmpty()) {
                // The service returns nested objects and arrays as escaped strings; unwrap them
                resultJSON = resultJSON.replaceAll("\\\\", "");
                // Removing the quotes around braces and brackets turns nested objects and arrays
                // sent as strings into real JSON for Gson.
                resultJSON = resultJSON.replaceAll("\"\\{", "\\{");
                resultJSON = resultJSON.replaceAll("\\}\"", "\\}");
                resultJSON = resultJSON.replaceAll("\"\\[", "\\[");
                resultJSON = resultJSON.replaceAll("\\]\"", "\\]");

                Gson gson = new Gson();
                MultiRestResult terminalResult = gson.fromJson(resultJSON, MultiRestResult.class);

                // When this text appears in the response, the list stays empty.
                if (!resultJSON.contains("No TerminalList")) {

                    if (terminalResult.getTagCount().intValue() > 0) {

                        for (int i = 0; i < terminalResult.getTagCount().intValue(); i++) {

                            Double idTerminal = Double.valueOf(terminalResult.Tag.get(i).get("idTerminal").toString());
                            // Both values are parsed before the terminal filter, so a bad
                            // vehicleCount on a row that would be dropped still stops the loop.
                            Double vehicleCount = Double.valueOf(terminalResult.Tag.get(i).get("vehicleCount").toString());

                            // Only ids equal to TERMINAL_1, TERMINAL_3, TERMINAL_5 or TERMINAL_7
                            // pass; every other terminal is dropped from the result.
                            if (idTerminal.intValue() == Terminal.TERMINAL_1.intValue() || idTerminal.intValue() == Terminal.TERMINAL_3.intValue() || idTerminal.intValue() == Terminal.TERMINAL_5.intValue() || idTerminal.intValue() == Terminal.TERMINAL_7.intValue()) {

                                Terminal terminal = new Terminal();

                                terminal.setIdTerminal(idTerminal.intValue());
                                terminal.setVehicleCount(vehicleCount.intValue());

                                // Exactly one of these names applies because the id already
                                // matched one constant above. A terminal added to the filter also
                                // needs a name here, or its name is left unset.
                                if (idTerminal.intValue() == Terminal.TERMINAL_1.intValue()) terminal.setTerminalName("KOBE");
                                if (idTerminal.intValue() == Terminal.TERMINAL_3.intValue()) terminal.setTerminalName("TOKYO");
                                if (idTerminal.intValue() == Terminal.TERMINAL_5.intValue()) terminal.setTerminalName("KUWANA");
                                if (idTerminal.intValue() == Terminal.TERMINAL_7.intValue()) terminal.setTerminalName("OKINAWA");

                                terminalList.add(terminal);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

            // Any failure is logged and the terminals collected so far are returned.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(GetTerminalTask.NAME, "Can't get vessel", ex));
        }

        return terminalList;
    }

    @Override
    protected void onPostExecute(ArrayList<Terminal> terminalList) {

        super.onPostExecute(terminalList);

        MainMediator.getInstance().sendNotification("MainMediator.FilterDataTerminal", terminalList);
    }
}

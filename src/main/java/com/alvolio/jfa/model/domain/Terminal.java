/*
 * Describes a terminal by id, name and vehicle count, and maps the four known terminal ids 1, 3, 5
 * and 7 to display names through a static lookup. It also holds the REST field and criteria key
 * strings used with terminal data.
 */
package com.alvolio.jfa.model.domain;

public class Terminal implements IData {
    public final static String REST_FIELD_NAME_ID_SHIP = "idTerminal";
    public final static String REST_FIELD_NAME_VEHICLE_COUNT = "vehicleCount";

    public final static String REST_REST_CRITERIA_ID_SHIPPER = "idShipper";
    public final static String REST_REST_CRITERIA_ID_CONSIGNEE = "idConsignee";

    public final static String TERMINAL_1_NAME = "KOBE";
    public final static String TERMINAL_3_NAME = "TOKYO";
    public final static String TERMINAL_5_NAME = "KUWANA";
    public final static String TERMINAL_7_NAME = "OKINAWA";

    /**
     * All four ids are odd numbers, and getTerminalNameById recognises exactly these four values.
     */
    public final static Integer TERMINAL_1 = 1;
    public final static Integer TERMINAL_3 = 3;
    public final static Integer TERMINAL_5 = 5;
    public final static Integer TERMINAL_7 = 7;

    private Integer idTerminal;
    private String terminalName;
    private Integer vehicleCount;

    //constructor
    public Terminal(){}
    public Terminal(Integer idTerminal, String terminalName, Integer vehicleCount){
        this.idTerminal = idTerminal;
        this.terminalName = terminalName;
        this.vehicleCount = vehicleCount;
    }

    public Integer getIdTerminal() {
        return idTerminal;
    }

    public void setIdTerminal(Integer idTerminal) {
        this.idTerminal = idTerminal;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public Integer getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(Integer vehicleCount) {
        this.vehicleCount = vehicleCount;
    }

    /**
     * Switches on the unboxed id, so 5 returns "Kuwana" and 2 falls to the default and returns an
     * empty string. A null id throws NullPointerException on unboxing, which the catch swallows,
     * so that result is also an empty string. The names come from literals in this method, not
     * from the TERMINAL_*_NAME constants, so editing a constant does not change what this returns.
     */
    public static String getTerminalNameById(Integer idTerminal){
        String terminalName = "";
        try{
            switch (idTerminal){
                case 1:
                    terminalName = "Kobe";
                    break;
                case 3:
                    terminalName = "Kisarazu";
                    break;
                case 5:
                    terminalName = "Kuwana";
                    break;
                case 7:
                    terminalName = "Okinawa";
                    break;
                default:
                    terminalName = "";
            }
        }
        catch (Exception ex){}
        return terminalName;
    }
}

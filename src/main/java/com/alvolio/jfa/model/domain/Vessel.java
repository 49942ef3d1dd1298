/*
 * Plain data holder for one vessel: ship id, vessel name, voyage number, vehicle count, ship date,
 * loading port name and terminal id, each with a getter and setter and all stored as nullable
 * boxed or String values. It implements IData and also publishes two sets of string key constants,
 * one for field names and one for criteria names, plus a derived label joining name and voyage
 * number.
 */
package com.alvolio.jfa.model.domain;

public class Vessel implements IData {

    /**
     * Field-name keys; each value equals the name of the matching property below, so they line up
     * with the getters and setters.
     */
    public static final String REST_FIELD_NAME_ID_SHIP = "idShip";
    public static final String REST_FIELD_NAME_VESSEL_NAME = "vesselName";
    public static final String REST_FIELD_NAME_VOYAGE_NUMBER = "voyageNumber";
    public static final String REST_FIELD_NAME_VEHICLE_COUNT = "vehicleCount";
    public static final String REST_FIELD_NAME_DATE_SHIP = "dateShip";
    public static final String REST_FIELD_NAME_PORT_LOAD = "portLoadName";
    public static final String REST_FIELD_NAME_ID_TERMINAL = "idTerminal";
    /**
     * Criteria keys; idShipper and idConsignee have no matching property here, while the other
     * four repeat the same strings as the field-name keys.
     */
    public static final String REST_REST_CRITERIA_ID_SHIPPER = "idShipper";
    public static final String REST_REST_CRITERIA_ID_CONSIGNEE = "idConsignee";
    public static final String REST_REST_CRITERIA_DATE_SHIP = "dateShip";
    public static final String REST_REST_CRITERIA_PORT_LOAD = "portLoadName";
    public static final String REST_REST_CRITERIA_VESSEL_NAME = "vesselName";
    public static final String REST_REST_CRITERIA_ID_TERMINAL = "idTerminal";

    private String dateShip;
    private String portLoadName;
    private Integer idTerminal;
    private Integer idShip;
    private String vesselName;
    private String voyageNumber;
    private Integer vehicleCount;

    public Vessel() {

    }

    /**
     * Sets only the four ship fields; date, loading port and terminal id stay null until their
     * setters run.
     */
    public Vessel(Integer idShip, String vesselName, String voyageNumber, Integer vehicleCount) {
        this.idShip = idShip;
        this.vesselName = vesselName;
        this.voyageNumber = voyageNumber;
        this.vehicleCount = vehicleCount;
    }

    public Integer getIdShip() {
        return idShip;
    }

    public void setIdShip(Integer idShip) {
        this.idShip = idShip;
    }

    public String getVesselName() {
        return vesselName;
    }

    public void setVesselName(String vesselName) {
        this.vesselName = vesselName;
    }

    public String getVoyageNumber() {
        return voyageNumber;
    }

    public void setVoyageNumber(String voyageNumber) {
        this.voyageNumber = voyageNumber;
    }

    public Integer getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(Integer vehicleCount) {
        this.vehicleCount = vehicleCount;
    }

    /**
     * Joins name and voyage number with one space, e.g. "Aurora" and "V12" give "Aurora V12"; a
     * null part is rendered as the text null by string concatenation.
     */
    public String getVesselNameAndVoyageNumber() {
        return getVesselName() + " " + getVoyageNumber();
    }

    public String getDateShip() {
        return dateShip;
    }

    public void setDateShip(String dateShip) {
        this.dateShip = dateShip;
    }

    public String getPortLoadName() {
        return portLoadName;
    }

    public void setPortLoadName(String portLoadName) {
        this.portLoadName = portLoadName;
    }

    public Integer getIdTerminal() {
        return idTerminal;
    }

    public void setIdTerminal(Integer idTerminal) {
        this.idTerminal = idTerminal;
    }
}

/*
 * Holds the search values for a vehicle lookup, namely the chassis number, vehicle id and IBC
 * flag, with a REST key string for each.
 */
package com.alvolio.jfa.model.domain;

public class VehicleCriteria implements ICriteria {
    public final static String REST_CRITERIA_IDVEHICLE = "idVehicle";
    public final static String REST_CRITERIA_CHASSIS_NUMBER = "chassisNumber";
    public final static String REST_CRITERIA_ISIBC = "isIBC";

    private String chassisNumber;
    private String idVehicle;
    private Boolean isIBC;

    /**
     * There is no no-arg constructor, and any field a constructor omits stays null: this one
     * leaves chassisNumber null, and the one-argument form leaves idVehicle and isIBC null.
     */
    public VehicleCriteria(String idVehicle, Boolean isIBC){
        this.idVehicle = idVehicle;
        this.isIBC = isIBC;
    }

    public VehicleCriteria(String chassisNumber, String idVehicle, Boolean isIBC){
        this.chassisNumber = chassisNumber;
        this.idVehicle = idVehicle;
        this.isIBC = isIBC;
    }

    public VehicleCriteria(String chassisNumber){
        this.chassisNumber = chassisNumber;
    }

    public String getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(String idVehicle) {
        this.idVehicle = idVehicle;
    }

    /**
     * The accessors drop the "is" prefix of the isIBC field.
     */
    public Boolean getIBC() {
        return isIBC;
    }

    public void setIBC(Boolean IBC) {
        isIBC = IBC;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

}

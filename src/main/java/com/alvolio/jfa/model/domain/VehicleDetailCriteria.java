/*
 * Carries two lookup values for a vehicle detail query, a chassis number and an IBC flag, each
 * with its REST key name; both start null, and the accessors only store and return them.
 */
package com.alvolio.jfa.model.domain;

public class VehicleDetailCriteria implements ICriteria {
    public static final String REST_CRITERIA_CHASSIS_NUMBER = "chassisNumber";
    public static final String REST_CRITERIA_IS_IBC = "isIBC";
    private String chassisNumber;
    private Boolean isIBC;

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public Boolean getIBC() {
        return isIBC;
    }

    public void setIBC(Boolean IBC) {
        isIBC = IBC;
    }
}

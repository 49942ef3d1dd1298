/*
 * Holds a chassis number plus delivery and IBC flags for a received-vehicle request, with REST key
 * names; unlike the two other criteria classes here, it implements no interface.
 */
package com.alvolio.jfa.model.domain;

public class VehicleReceivedCriteria {
    /**
     * vehicleList and updatedBy match no field here; the other three keys match the fields.
     */
    public static final String REST_NAME_VEHICLELIST = "vehicleList";
    public static final String REST_NAME_CHASSIS_NUMBER = "chassisNumber";
    public static final String REST_NAME_IS_IBC = "isIBC";
    public static final String REST_NAME_IS_DELIVERED = "isDelivered";
    public static final String REST_NAME_UPDATEBY = "updatedBy";
    private String chassisNumber;
    private Boolean isIBC;
    private Boolean isDelivered;

    public VehicleReceivedCriteria() {
    }

    /**
     * Stores all three arguments as given, nulls included; the no-argument constructor leaves each
     * null.
     */
    public VehicleReceivedCriteria(String chassisNumber, Boolean isIBC, Boolean isDelivered) {
        this.chassisNumber = chassisNumber;
        this.isIBC = isIBC;
        this.isDelivered = isDelivered;
    }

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

    public Boolean getDelivered() {
        return isDelivered;
    }

    public void setDelivered(Boolean delivered) {
        isDelivered = delivered;
    }
}

/*
 * Carries the filter values for a shipping schedule lookup: terminal and shipper ids, plus the
 * ship date, vessel name and load port as strings.
 */
package com.alvolio.jfa.model.domain;

public class ShippingScheduleInfoCriteria implements ICriteria {
    private Integer idTerminal;
    private Integer idShipper;
    /**
     * The date is kept as an unparsed String, and this class applies no format to it.
     */
    private String dateShip;
    private String vesselName;
    private String portLoad;

    public ShippingScheduleInfoCriteria(){
        // The no-arg constructor fills every field with 0 or an empty string rather than null, so
        // a getter returns null only if a setter or the other constructor passed one in.
        this.idTerminal = 0;
        this.idShipper = 0;
        this.dateShip = "";
        this.vesselName = "";
        this.portLoad = "";
    }
    public ShippingScheduleInfoCriteria(Integer idTerminal, Integer idShipper, String dateShip, String vesselName, String portLoad){
        this.idTerminal = idTerminal;
        this.idShipper = idShipper;
        this.dateShip = dateShip;
        this.vesselName = vesselName;
        this.portLoad = portLoad;
    }

    public Integer getIdTerminal() {
        return idTerminal;
    }

    public void setIdTerminal(Integer idTerminal) {
        this.idTerminal = idTerminal;
    }

    public Integer getIdShipper() {
        return idShipper;
    }

    public void setIdShipper(Integer idShipper) {
        this.idShipper = idShipper;
    }

    public String getDateShip() {
        return dateShip;
    }

    public void setDateShip(String dateShip) {
        this.dateShip = dateShip;
    }

    public String getVesselName() {
        return vesselName;
    }

    public void setVesselName(String vesselName) {
        this.vesselName = vesselName;
    }

    public String getPortLoad() {
        return portLoad;
    }

    public void setPortLoad(String portLoad) {
        this.portLoad = portLoad;
    }
}

/*
 * Stores a reduced copy of vehicle data in its own ORMLite table keyed by idVehicle, keeping the
 * chassis number, combined info, image link and consignee id.
 */
package com.alvolio.jfa.model.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class VehicleCache implements IData {
    /**
     * Only the id key has a REST constant in this class.
     */
    public final static String REST_FIELD_IDVEHICLE = "idVehicle";
    @DatabaseField(id = true)
    private String idVehicle;
    @DatabaseField
    private String chassisNumber;
    @DatabaseField
    private String combinedInfo;
    @DatabaseField
    private String imageURL;
    @DatabaseField
    private String idConsignee;

    /**
     * ORMLite builds rows it reads through this no-arg constructor, which leaves every field null.
     */
    public VehicleCache(){}
    /**
     * Sets four of the five columns, so idConsignee stays null until setIdConsignee is called.
     */
    public VehicleCache(String idVehicle, String chassisNumber, String combinedInfo, String imageURL){
        this.chassisNumber = chassisNumber;
        this.combinedInfo = combinedInfo;
        this.idVehicle = idVehicle;
        this.imageURL = imageURL;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public String getCombinedInfo() {
        return combinedInfo;
    }

    public void setCombinedInfo(String combinedInfo) {
        this.combinedInfo = combinedInfo;
    }

    public String getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(String idVehicle) {
        this.idVehicle = idVehicle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getIdConsignee() {
        return idConsignee;
    }

    public void setIdConsignee(String idConsignee) {
        this.idConsignee = idConsignee;
    }
}

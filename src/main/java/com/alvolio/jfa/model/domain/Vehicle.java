/*
 * Represents one vehicle as both an ORMLite table row and an IData bean, holding its id, chassis
 * number, position, image link, location name, consignee and status flags. ORMLite maps each
 * @DatabaseField to a column, with idVehicle as the primary key, and needs the no-arg constructor
 * to build the rows it reads. The REST_* strings name the matching REST keys.
 */
package com.alvolio.jfa.model.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class Vehicle implements IData {
    /**
     * REST_NAME_IDVEHICLE and REST_FIELD_IDVEHICLE hold the same string, and so do the two chassis
     * number constants.
     */
    public final static String REST_NAME_IDVEHICLE = "idVehicle";
    public final static String REST_NAME_CHASSIS_NUMBER = "chassisNumber";
    public final static String REST_FIELD_IDVEHICLE = "idVehicle";
    public final static String REST_FIELD_CHASSIS_NUMBER = "chassisNumber";
    public final static String REST_NAME_COMBINED_INFO = "combinedInfo";
    public final static String REST_NAME_LATITUDE = "latitude";
    public final static String REST_NAME_LONGITUDE = "longitude";
    public final static String REST_NAME_IS_IBC = "isIBC";
    public final static String REST_NAME_IMAGE_URL = "imageURL";
    public final static String REST_NAME_LOCATION_NAME = "locationName";
    public final static String REST_NAME_IDCONSIGNEE = "idConsignee";
    public final static String REST_NAME_VALID = "valid";

    //database table
    @DatabaseField(id = true)
    private String idVehicle;
    @DatabaseField
    private String chassisNumber;
    @DatabaseField
    private String combinedInfo;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private String imageURL;
    @DatabaseField
    private String locationName;
    @DatabaseField
    private Boolean isIBC;
    @DatabaseField
    private Double distance;
    /**
     * Field initializers set visible to false and valid to true before any constructor body runs,
     * so both flags have a value even after the no-arg constructor.
     */
    @DatabaseField
    private Boolean visible = false;
    /**
     * The consignee id is kept as a String here, while Consignee and TerminalCriteria use Integer
     * ids.
     */
    @DatabaseField
    private String idConsignee;
    /**
     * Stored through ORMLite's default Date handling; nothing in this class sets it automatically.
     */
    @DatabaseField
    private Date date;
    @DatabaseField
    private Boolean valid = true;
    //constructor
    public Vehicle(){}

    /**
     * Sets only the id and the IBC flag, so every other column stays null except the defaulted
     * visible and valid flags.
     */
    public Vehicle(String idVehicle, Boolean isIBC){
        this.idVehicle = idVehicle;
        this.isIBC = isIBC;
        this.visible = false;
    }

    public String getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(String idVehicle) {
        this.idVehicle = idVehicle;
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

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * The accessors for isIBC are named getIBC and setIBC, without the field's "is" prefix.
     */
    public Boolean getIBC() {
        return isIBC;
    }

    public void setIBC(Boolean IBC) {
        isIBC = IBC;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Date getDate() { return date; }

    public void setDate(Date date) { this.date = date; }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public String getIdConsignee() {
        return idConsignee;
    }

    public void setIdConsignee(String idConsignee) {
        this.idConsignee = idConsignee;
    }
}

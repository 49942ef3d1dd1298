/*
 * Represents one vehicle in a search result: identity, shipper and consignee names, an image URL,
 * position and area, port and vessel details, delivery state and last scan. Each of its 19 fields
 * has a public REST key constant spelled exactly like it, and each accessor just returns or
 * overwrites its field with no checks. All fields are reference types without initializers, so a
 * new instance reports null everywhere until populated.
 */
package com.alvolio.jfa.model.domain;

public class VehicleSearch implements IData {
    /**
     * The isIBC and isDelivered keys keep the is prefix, but their accessors are getIBC/setIBC and
     * getDelivered/setDelivered, so names derived from accessors differ from these keys.
     */
    public static final String REST_FIELD_NAME_ID_VEHICLE = "idVehicle";
    public static final String REST_FIELD_NAME_CHASSIS_NUMBER = "chassisNumber";
    public static final String REST_FIELD_NAME_SHIPPER_NAME = "shipperName";
    /**
     * A single image string, whereas VehicleDetail carries a list of photo strings.
     */
    public static final String REST_FIELD_NAME_IMAGE_URL = "imageURL";
    public static final String REST_FIELD_NAME_IS_IBC = "isIBC";
    public static final String REST_FIELD_NAME_IS_DELIVERED = "isDelivered";
    public static final String REST_FIELD_NAME_LONGITUDE = "longitude";
    public static final String REST_FIELD_NAME_LATITUDE = "latitude";
    public static final String REST_FIELD_NAME_LOCATION_NAME = "locationName";
    /**
     * combinedInfo is only stored; nothing here builds it from the other fields, so it can
     * disagree with them.
     */
    public static final String REST_FIELD_NAME_COMBINED_INFO = "combinedInfo";
    public static final String REST_FIELD_NAME_AREA_NAME = "areaName";
    public static final String REST_FIELD_NAME_PORT_DISCHARGE = "portDischarge";
    public static final String REST_FIELD_NAME_PORT_LOAD = "portLoad";
    public static final String REST_FIELD_NAME_VESSEL_NAME = "vesselName";
    /**
     * eta, etd and lastScanned are plain Strings; no date parsing or ordering check happens in
     * this class.
     */
    public static final String REST_FIELD_NAME_ETA = "eta";
    public static final String REST_FIELD_NAME_ETD = "etd";
    public static final String REST_FIELD_NAME_ID_TERMINAL = "idTerminal";
    public static final String REST_FIELD_NAME_CONSIGNEE_NAME = "consigneeName";
    public static final String REST_FIELD_NAME_LAST_SCANNED = "lastScanned";
    private Integer idVehicle;
    private String chassisNumber;
    private String shipperName;
    private String imageURL;
    /**
     * Flags are boxed Booleans and may be null, not just true or false.
     */
    private Boolean isIBC;
    /**
     * Coordinates are stored unchecked; any Double, null included, is accepted.
     */
    private Double latitude;
    private Double longitude;
    private String locationName;
    private String combinedInfo;
    private String areaName;
    private String portDischarge;
    private String portLoad;
    private String vesselName;
    private String eta;
    private String etd;
    /**
     * The terminal id is a nullable Integer; unboxing it while unset throws NullPointerException.
     */
    private Integer idTerminal;
    private String consigneeName;
    private Boolean isDelivered;
    private String lastScanned;

    public Integer getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(Integer idVehicle) {
        this.idVehicle = idVehicle;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * Returns the stored flag as is; if it was never set, a test such as if (row.getIBC()) throws
     * NullPointerException.
     */
    public Boolean getIBC() {
        return isIBC;
    }

    public void setIBC(Boolean IBC) {
        isIBC = IBC;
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

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getCombinedInfo() {
        return combinedInfo;
    }

    /**
     * Replaces the text wholesale; no other field changes with it.
     */
    public void setCombinedInfo(String combinedInfo) {
        this.combinedInfo = combinedInfo;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPortDischarge() {
        return portDischarge;
    }

    public void setPortDischarge(String portDischarge) {
        this.portDischarge = portDischarge;
    }

    public String getPortLoad() {
        return portLoad;
    }

    public void setPortLoad(String portLoad) {
        this.portLoad = portLoad;
    }

    public String getVesselName() {
        return vesselName;
    }

    public void setVesselName(String vesselName) {
        this.vesselName = vesselName;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getEtd() {
        return etd;
    }

    public void setEtd(String etd) {
        this.etd = etd;
    }

    public Integer getIdTerminal() {
        return idTerminal;
    }

    public void setIdTerminal(Integer idTerminal) {
        this.idTerminal = idTerminal;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    /**
     * Returns isDelivered unchanged; null is possible, so Boolean.TRUE.equals(...) treats an unset
     * value as false where a plain unboxing test would throw.
     */
    public Boolean getDelivered() {
        return isDelivered;
    }

    public void setDelivered(Boolean delivered) {
        isDelivered = delivered;
    }

    public String getLastScanned() {
        return lastScanned;
    }

    /**
     * Stores the scan text unchanged, null included.
     */
    public void setLastScanned(String lastScanned) {
        this.lastScanned = lastScanned;
    }
}

/*
 * Holds the full record of one vehicle as plain mutable properties: identity, make and model,
 * shipping, storage location, cargo, inspection results and photos. Beside each property sits a
 * public string constant giving the key that value uses in REST payloads. No method computes or
 * checks anything: every getter returns its field and every setter overwrites it, so callers may
 * fill and read an instance in any order. All fields are reference types with no initializer, so a
 * new instance reports null for each of them until set.
 */
package com.alvolio.jfa.model.domain;

import java.util.ArrayList;

/**
 * Implements IData and declares no constructor, so instances come from the default no-argument
 * constructor and start with every field null.
 */
public class VehicleDetail implements IData {
    /**
     * Each key below except the Url one is spelled exactly like the field it pairs with, so
     * renaming a field or its key alone breaks that match.
     */
    public static final String REST_FIELD_NAME_ID_VEHICLE = "idVehicle";
    public static final String REST_FIELD_NAME_CHASSIS_NUMBER = "chassisNumber";
    public static final String REST_FIELD_NAME_PHOTO_PATH = "photoPath";
    /**
     * The key keeps the is prefix of the isIBC field, while its accessors are getIBC and setIBC;
     * anything that maps by accessor name rather than by this key will see IBC instead.
     */
    public static final String REST_FIELD_NAME_IS_IBC = "isIBC";
    public static final String REST_FIELD_NAME_MILEAGE = "mileage";
    public static final String REST_FIELD_NAME_ID_MAKE = "idMake";
    public static final String REST_FIELD_NAME_MAKE_NAME = "makeName";
    public static final String REST_FIELD_NAME_MODEL_NAME = "modelName";
    public static final String REST_FIELD_NAME_COLOR_NAME = "colorName";
    public static final String REST_FIELD_NAME_ENGINE_NUMBER = "engineNumber";
    public static final String REST_FIELD_NAME_VEHICLE_SIZE = "vehicleSize";
    public static final String REST_FIELD_NAME_ID_SHIPPER = "idShipper";
    public static final String REST_FIELD_NAME_SHIPPER_NAME = "shipperName";
    public static final String REST_FIELD_NAME_SHIPDATE = "shipDate";
    public static final String REST_FIELD_NAME_SHIPNAME_ = "shipName";
    public static final String REST_FIELD_NAME_ID_BRANCH = "idBranch";
    public static final String REST_FIELD_NAME_LOCATION_NAME = "locationName";
    public static final String REST_FIELD_NAME_LONGITUDE = "longitude";
    public static final String REST_FIELD_NAME_LATITUDE = "latitude";
    public static final String REST_FIELD_NAME_SPARE_TIRE = "spareTire";
    public static final String REST_FIELD_NAME_TOOLKIT = "toolKit";
    public static final String REST_FIELD_NAME_OTHER_CARGO = "otherCargo";
    public static final String REST_FIELD_NAME_DATE_INTO = "dateInto";
    public static final String REST_FIELD_NAME_DATE_REMOVED = "dateRemoved";
    public static final String REST_FIELD_NAME_ACCIDENT_CAR = "accidentCar";
    public static final String REST_FIELD_NAME_PLATE_NUMBER = "plateNumber";
    public static final String REST_FIELD_NAME_ID_COUNTRY = "idCountry";
    public static final String REST_FIELD_NAME_COUNTRY_NAME = "countryName";
    public static final String REST_FIELD_NAME_ID_INSPECTION_COMPANY = "idInspectionCompany";
    public static final String REST_FIELD_NAME_INSPECTION_COMPANY = "inspectionCompany";
    public static final String REST_FIELD_NAME_EXPORT_NOTE = "exportNote";
    public static final String REST_FIELD_NAME_MPI = "mpi";
    public static final String REST_FIELD_NAME_NZTA = "nzta";
    public static final String REST_FIELD_NAME_OTHER = "other";
    /**
     * Same pattern as isIBC: the key is isNZTAPass, but the accessors are getNZTAPass and
     * setNZTAPass.
     */
    public static final String REST_FIELD_NAME_IS_NZTA_PASS = "isNZTAPass";
    public static final String REST_FIELD_NAME_NZTA_NOTES = "nztaNotes";
    public static final String REST_FIELD_NAME_STICKER_NUMBER = "stickerNumber";
    public static final String REST_FIELD_NAME_ID_NZTA_INSPECTOR = "idNZTAInspector";
    public static final String REST_FIELD_NAME_MPI_DATE = "mpiDate";
    public static final String REST_FIELD_NAME_NZTA_DATE = "nztaDate";
    public static final String REST_FIELD_NAME_AREANAME = "areaName";
    public static final String REST_FIELD_NAME_VEHICLE_PHOTO = "vehiclePhoto";
    /**
     * This is the only key in the class that names no field of it; vehiclePhoto holds plain
     * strings, and nothing here reads or writes a Url value.
     */
    public static final String REST_FIELD_NAME_VEHICLE_PHOTO_URL = "Url";
    /**
     * Ids are boxed Integers, so an unset id is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer idVehicle;
    private String chassisNumber;
    private String photoPath;
    /**
     * Boolean flags here have three states: true, false, or null when never set or set to null.
     */
    private Boolean isIBC;
    /**
     * Mileage is stored as given, with no range check, so negative or null values are kept.
     */
    private Integer mileage;
    private Integer idMake;
    private String makeName;
    private String modelName;
    private String colorName;
    private String engineNumber;
    private String vehicleSize;
    private Integer idShipper;
    private String shipperName;
    private String shipName;
    /**
     * Like dateInto, dateRemoved, mpiDate and nztaDate, the ship date is held as a String with no
     * parsing or format check, so it stays exactly as received.
     */
    private String shipDate;
    private Integer idBranch;
    private String locationName;
    /**
     * Coordinates are stored without range checks; setLongitude and setLatitude accept any Double,
     * including null or NaN.
     */
    private Double longitude;
    private Double latitude;
    private Boolean spareTire;
    private Boolean toolKit;
    private String otherCargo;
    private String dateInto;
    private String dateRemoved;
    /**
     * accidentCar is a String rather than a Boolean, so it holds whatever text was set.
     */
    private String accidentCar;
    private String plateNumber;
    private Integer idCountry;
    private String countryName;
    private Integer idInspectionCompany;
    private String inspectionCompany;
    private String exportNote;
    private Boolean mpi;
    private Boolean nzta;
    private String other;
    private Boolean isNZTAPass;
    private String nztaNotes;
    private String stickerNumber;
    /**
     * Unlike the other id fields, which are Integer, this id is a String.
     */
    private String idNZTAInspector;
    private String mpiDate;
    private String nztaDate;
    private String areaName;
    /**
     * Photo entries as strings; null rather than an empty list until setVehiclePhoto is called.
     */
    private ArrayList<String> vehiclePhoto;

    /**
     * Returns the raw date text last passed to setDateInto, or null; no conversion happens on
     * read.
     */
    public String getDateInto() {
        return dateInto;
    }

    public void setDateInto(String dateInto) {
        this.dateInto = dateInto;
    }

    public Integer getIdShipper() {
        return idShipper;
    }

    public void setIdShipper(Integer idShipper) {
        this.idShipper = idShipper;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public Integer getIdMake() {
        return idMake;
    }

    public void setIdMake(Integer idMake) {
        this.idMake = idMake;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getVehicleSize() {
        return vehicleSize;
    }

    public void setVehicleSize(String vehicleSize) {
        this.vehicleSize = vehicleSize;
    }

    public Integer getIdBranch() {
        return idBranch;
    }

    public void setIdBranch(Integer idBranch) {
        this.idBranch = idBranch;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Returns the boxed flag, possibly null; a test such as if (detail.getSpareTire()) throws
     * NullPointerException when it was never set.
     */
    public Boolean getSpareTire() {
        return spareTire;
    }

    public void setSpareTire(Boolean spareTire) {
        this.spareTire = spareTire;
    }

    public Boolean getToolKit() {
        return toolKit;
    }

    public void setToolKit(Boolean toolKit) {
        this.toolKit = toolKit;
    }

    public String getOtherCargo() {
        return otherCargo;
    }

    public void setOtherCargo(String otherCargo) {
        this.otherCargo = otherCargo;
    }

    public String getDateRemoved() {
        return dateRemoved;
    }

    public void setDateRemoved(String dateRemoved) {
        this.dateRemoved = dateRemoved;
    }

    public String getAccidentCar() {
        return accidentCar;
    }

    public void setAccidentCar(String accidentCar) {
        this.accidentCar = accidentCar;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public Integer getIdCountry() {
        return idCountry;
    }

    public void setIdCountry(Integer idCountry) {
        this.idCountry = idCountry;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Integer getIdInspectionCompany() {
        return idInspectionCompany;
    }

    public void setIdInspectionCompany(Integer idInspectionCompany) {
        this.idInspectionCompany = idInspectionCompany;
    }

    public String getInspectionCompany() {
        return inspectionCompany;
    }

    public void setInspectionCompany(String inspectionCompany) {
        this.inspectionCompany = inspectionCompany;
    }

    public String getExportNote() {
        return exportNote;
    }

    public void setExportNote(String exportNote) {
        this.exportNote = exportNote;
    }

    /**
     * mpi and nzta are Boolean flags, while their dates (mpiDate, nztaDate) and notes are separate
     * Strings that nothing here keeps consistent with the flags.
     */
    public Boolean getMpi() {
        return mpi;
    }

    public void setMpi(Boolean mpi) {
        this.mpi = mpi;
    }

    public Boolean getNzta() {
        return nzta;
    }

    public void setNzta(Boolean nzta) {
        this.nzta = nzta;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public Integer getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(Integer idVehicle) {
        this.idVehicle = idVehicle;
    }

    public Integer getMileage() {
        return mileage;
    }

    public void setMileage(Integer mileage) {
        this.mileage = mileage;
    }

    /**
     * Reads the isIBC field; returns null when never set, so callers must null-check before
     * unboxing.
     */
    public Boolean getIBC() {
        return isIBC;
    }

    /**
     * The parameter IBC differs from the field name isIBC, so the assignment needs no this prefix.
     */
    public void setIBC(Boolean IBC) {
        isIBC = IBC;
    }

    public Boolean getNZTAPass() {
        return isNZTAPass;
    }

    /**
     * As with setIBC, the parameter name differs from the field, so it assigns isNZTAPass without
     * this.
     */
    public void setNZTAPass(Boolean NZTAPass) {
        isNZTAPass = NZTAPass;
    }

    public String getNztaNotes() {
        return nztaNotes;
    }

    public void setNztaNotes(String nztaNotes) {
        this.nztaNotes = nztaNotes;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getStickerNumber() {
        return stickerNumber;
    }

    public void setStickerNumber(String stickerNumber) {
        this.stickerNumber = stickerNumber;
    }

    public String getIdNZTAInspector() {
        return idNZTAInspector;
    }

    public void setIdNZTAInspector(String idNZTAInspector) {
        this.idNZTAInspector = idNZTAInspector;
    }

    public String getMpiDate() {
        return mpiDate;
    }

    public void setMpiDate(String mpiDate) {
        this.mpiDate = mpiDate;
    }

    public String getNztaDate() {
        return nztaDate;
    }

    public void setNztaDate(String nztaDate) {
        this.nztaDate = nztaDate;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipDate() {
        return shipDate;
    }

    /**
     * Stores the date text unchanged; null is accepted just like a formatted date.
     */
    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this record.
     */
    public ArrayList<String> getVehiclePhoto() {
        return vehiclePhoto;
    }

    /**
     * Keeps a reference to the caller's list without copying, so later changes the caller makes to
     * it show up here; null resets the photos to unset.
     */
    public void setVehiclePhoto(ArrayList<String> vehiclePhoto) {
        this.vehiclePhoto = vehiclePhoto;
    }
}

/*
 * Collects filter values for a vehicle search, with REST key names for most of them. Unlike the
 * other criteria classes here, every field starts with a non-null default: empty text, 0 for ids
 * and status, and false for the delivery flag. Getters therefore return non-null values until a
 * setter is given null, and setters store whatever they receive without checks.
 */
package com.alvolio.jfa.model.domain;

public class VehicleSearchCriteria implements ICriteria {
    /**
     * Keys and fields do not pair one for one: consignee, ship and terminal have no key,
     * portDischarge and idPortDischarge each have one, and REST_NAME_ID_VESSEL_NAME holds
     * vesselName, which matches no field.
     */
    public static final String REST_NAME_CHASSIS_NUMBER = "chassisNumber";
    public static final String REST_NAME_ID_SHIPPER = "idShipper";
    public static final String REST_NAME_SHIPPER = "shipper";

    public static final String REST_NAME_ID_CONSIGNEE = "idConsignee";
    public static final String REST_NAME_ID_SHIP = "idShip";
    public static final String REST_NAME_IS_DELIVERED = "isDelivered";
    public static final String REST_NAME_DATE_INTO_FROM = "dateIntoFrom";
    public static final String REST_NAME_DATE_INTO_TO = "dateIntoTo";
    public static final String REST_NAME_ID_TERMINAL = "idTerminal";
    public static final String REST_NAME_PORT_DISCHARGE = "portDischarge";
    public static final String REST_NAME_ID_PORT_DISCHARGE = "idPortDischarge";
    public static final String REST_NAME_ID_VESSEL_NAME = "vesselName";
    public static final String REST_NAME_SHIPMENT_STATUS = "shipmentStatus";

    /**
     * Text criteria start as empty strings, not null, so getChassisNumber on a new object returns
     * an empty string.
     */
    private String chassisNumber = "";
    /**
     * Ids start at 0, so getIdShipper on a new object returns 0 rather than null, and unboxing it
     * cannot throw until null is set.
     */
    private Integer idShipper = 0;
    private String shipper = "";
    private Integer idConsignee = 0;
    private String consignee = "";
    private Integer idShip = 0;
    private String ship = "";
    /**
     * Starts false rather than null, so a new object already carries false for this flag.
     */
    private Boolean isDelivered = false;
    /**
     * Date bounds are plain strings; nothing here parses them or checks that dateIntoFrom is not
     * after dateIntoTo.
     */
    private String dateIntoFrom = "";
    private String dateIntoTo = "";
    private Integer idTerminal = 0;
    private String terminal = "";
    private Integer idPortDischarge = 0;
    private String portDischarge = "";
    /**
     * shipmentStatus starts at 0, and the setter accepts any Integer with no restriction to
     * particular codes.
     */
    private Integer shipmentStatus = 0;

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public Integer getIdShipper() {
        return idShipper;
    }

    /**
     * Passing null replaces the 0 default, after which getIdShipper returns null.
     */
    public void setIdShipper(Integer idShipper) {
        this.idShipper = idShipper;
    }


    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public Integer getIdConsignee() {
        return idConsignee;
    }

    public void setIdConsignee(Integer idConsignee) {
        this.idConsignee = idConsignee;
    }

    public Integer getIdShip() {
        return idShip;
    }

    public void setIdShip(Integer idShip) {
        this.idShip = idShip;
    }

    public Boolean getDelivered() {
        return isDelivered;
    }

    /**
     * Any Boolean is stored, null included, replacing the false default.
     */
    public void setDelivered(Boolean delivered) {
        isDelivered = delivered;
    }

    public String getDateIntoFrom() {
        return dateIntoFrom;
    }

    public void setDateIntoFrom(String dateIntoFrom) {
        this.dateIntoFrom = dateIntoFrom;
    }

    public String getDateIntoTo() {
        return dateIntoTo;
    }

    public void setDateIntoTo(String dateIntoTo) {
        this.dateIntoTo = dateIntoTo;
    }

    public Integer getIdTerminal() {
        return idTerminal;
    }

    public void setIdTerminal(Integer idTerminal) {
        this.idTerminal = idTerminal;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Integer getIdPortDischarge() {
        return idPortDischarge;
    }

    public void setIdPortDischarge(Integer idPortDischarge) {
        this.idPortDischarge = idPortDischarge;
    }

    public Integer getShipmentStatus() {
        return shipmentStatus;
    }

    public void setShipmentStatus(Integer shipmentStatus) {
        this.shipmentStatus = shipmentStatus;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getShip() {
        return ship;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public String getPortDischarge() {
        return portDischarge;
    }

    public void setPortDischarge(String portDischarge) {
        this.portDischarge = portDischarge;
    }
}

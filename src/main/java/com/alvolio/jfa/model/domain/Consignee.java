/*
 * Holds one consignee's id, name and address as a plain IData bean, with string constants naming
 * the matching REST fields and query criteria keys.
 */
package com.alvolio.jfa.model.domain;

public class Consignee implements IData {
    public final static String REST_FIELD_NAME_ID_CONSIGNEE = "idConsignee";
    public final static String REST_FIELD_NAME_CONSIGNEE_NAME = "consigneeName";
    public final static String REST_FIELD_NAME_ADDRESS = "address";

    /**
     * Criteria keys are kept apart from the field names above; idShipper has no field in this
     * class, so here it is only a key string.
     */
    public final static String REST_CRITERIA_NAME_ID_CONSIGNEE = "idConsignee";
    public final static String REST_CRITERIA_NAME_ID_SHIPPER = "idShipper";

    private Integer idConsignee;
    private String consigneeName;
    private String address;

    //constructor
    public Consignee(){}
    /**
     * The no-arg constructor leaves all three fields null; this one sets them all at once.
     */
    public Consignee(Integer idConsignee, String consigneeName, String address){
        this.idConsignee = idConsignee;
        this.consigneeName = consigneeName;
        this.address = address;
    }

    public Integer getIdConsignee() {
        return idConsignee;
    }

    public void setIdConsignee(Integer idConsignee) {
        this.idConsignee = idConsignee;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

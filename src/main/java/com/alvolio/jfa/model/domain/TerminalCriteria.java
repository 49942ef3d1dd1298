/*
 * Holds the consignee and shipper ids used to filter terminal queries.
 */
package com.alvolio.jfa.model.domain;

public class TerminalCriteria implements ICriteria {
    private Integer idConsignee;
    private Integer idShipper;

    public TerminalCriteria(){
        // The no-arg constructor sets both ids to 0 instead of leaving them null.
        this.idConsignee = 0;
        this.idShipper = 0;
    }
    public TerminalCriteria(Integer idConsignee, Integer idShipper){
        this.idConsignee = idConsignee;
        this.idShipper = idShipper;
    }

    public Integer getIdConsignee() {
        return idConsignee;
    }

    public void setIdConsignee(Integer idConsignee) {
        this.idConsignee = idConsignee;
    }

    public Integer getIdShipper() {
        return idShipper;
    }

    public void setIdShipper(Integer idShipper) {
        this.idShipper = idShipper;
    }
}

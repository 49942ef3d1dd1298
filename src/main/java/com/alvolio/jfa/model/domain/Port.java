/*
 * Holds a port's id, name and country id; both ids are boxed Integers, so either stays null until
 * its setter is called.
 */
package com.alvolio.jfa.model.domain;

/**
 * A port from the service's RefPortList.
 */
public class Port implements IData {
    private Integer idPort;
    private String name;
    private Integer idCountry;

    public void setIdPort(Integer idPort) {
        this.idPort = idPort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCountry(Integer idCountry) {
        this.idCountry = idCountry;
    }
}

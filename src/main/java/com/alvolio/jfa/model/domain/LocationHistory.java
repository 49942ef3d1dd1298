/*
 * Bundles a list of Location entries with who sent them and two integer codes for platform and
 * app, forming the payload that UpdateLocationCriteria wraps.
 */
package com.alvolio.jfa.model.domain;

import java.util.ArrayList;

public class LocationHistory {
    private String updatedBy;
    private Integer devicePlatform;
    private Integer appIdentifier;
    /**
     * Stays null until setLocations is called, because the constructor does not create a list.
     */
    private ArrayList<Location> locations;

    public LocationHistory() {
        // Construction fixes devicePlatform at 3 and appIdentifier at 4; the setters can overwrite
        // both afterwards.
        this.devicePlatform = 3;
        this.appIdentifier = 4;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<Location> locations) {
        this.locations = locations;
    }

    public Integer getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(Integer devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public Integer getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(Integer appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

}

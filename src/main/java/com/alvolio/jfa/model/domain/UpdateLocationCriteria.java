/*
 * Wraps one LocationHistory as the criteria for a location update.
 */
package com.alvolio.jfa.model.domain;

public class UpdateLocationCriteria implements ICriteria {
    /**
     * These keys match the LocationHistory field names updatedBy, devicePlatform, appIdentifier
     * and locations.
     */
    public final static String REST_CRITERIA_UPDATED_BY = "updatedBy";
    public final static String REST_CRITERIA_DEVICE_PLATFORM = "devicePlatform";
    public final static String REST_CRITERIA_APP_IDENTIFIER = "appIdentifier";
    public final static String REST_CRITERIA_LOCATIONS = "locations";

    private LocationHistory locationHistory;

    /**
     * Leaves locationHistory null until setLocationHistory is called.
     */
    public UpdateLocationCriteria() {
    }

    public UpdateLocationCriteria(LocationHistory locationHistory) {
        this.locationHistory = locationHistory;
    }

    public LocationHistory getLocationHistory() {
        return locationHistory;
    }

    public void setLocationHistory(LocationHistory locationHistory) {
        this.locationHistory = locationHistory;
    }
}

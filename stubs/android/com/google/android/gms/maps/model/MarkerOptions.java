/* Stand-in for Google Maps' MarkerOptions (see GoogleMap). */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String title;
    private String snippet;

    /**
     * Ignores position; Google Maps' MarkerOptions stores it.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}

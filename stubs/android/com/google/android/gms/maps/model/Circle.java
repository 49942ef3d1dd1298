/* Stand-in for Google Maps' Circle (see GoogleMap); the app only declares a field of it. */
package com.google.android.gms.maps.model;

public final class Circle {
}

/* Stand-in for Google Maps' CameraUpdate (see GoogleMap): with no map drawn, it holds nothing. */
package com.google.android.gms.maps;

public final class CameraUpdate {
}

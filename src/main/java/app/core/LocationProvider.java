/*
 * A single-method interface through which callers obtain a GeoLocation.
 */
package app.core;

public interface LocationProvider {
    GeoLocation getLocation();
}

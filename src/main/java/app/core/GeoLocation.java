package app.core;

/**
 * Location supplied by LocationProvider.
 */
public class GeoLocation {
}

package app.core;

/**
 * Empty base of AbstractTrackingBase.
 */
public abstract class TrackingBase {
}

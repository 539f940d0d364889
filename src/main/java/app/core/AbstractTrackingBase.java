/*
 * Empty abstract subclass of TrackingBase that adds no members of its own.
 */
package app.core;

public abstract class AbstractTrackingBase extends TrackingBase {
}

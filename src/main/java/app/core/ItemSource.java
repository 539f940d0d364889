package app.core;

/**
 * Source of the items that a TimeWindow covers.
 */
public interface ItemSource {}

package app.core;

/**
 * An item that has a name; AbstractNamedItems implements it.
 */
public interface NamedItem {
}

/*
 * Empty interface: implementing it adds a type but no behaviour.
 */
package app.core;

public interface Marker {
}

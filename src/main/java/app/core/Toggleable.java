/*
 * Lets an object report whether it is enabled through isEnabled().
 */
package app.core;

public interface Toggleable {

    boolean isEnabled();
}

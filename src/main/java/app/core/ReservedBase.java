/*
 * Empty abstract class with no members to inherit.
 */
package app.core;

public abstract class ReservedBase {
}

/*
 * Declares an empty abstract class that has no fields or methods.
 */
package app.core;

public abstract class AbstractBase4 {
}

/*
 * Abstract class with no members, state or behavior of its own.
 */
package app.core;

public abstract class Base {

}

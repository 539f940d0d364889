/*
 * Declares an abstract base type with no members, for others to extend.
 */
package app.core;

public abstract class EmptyBase { }

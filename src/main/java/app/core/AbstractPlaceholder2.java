/*
 * Abstract class with no fields or methods, declaring only a type.
 */
package app.core;

public abstract class AbstractPlaceholder2
{
}

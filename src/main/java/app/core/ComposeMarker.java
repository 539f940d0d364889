/*
 * Empty abstract type that declares no members.
 */
package app.core;

public abstract class ComposeMarker {
}

/*
 * Mutable pair of a PrimaryComponent and a SecondaryComponent whose public, non-final fields can
 * be reassigned after construction; the getters return whatever the fields hold at the time of the
 * call.
 */
package app.core;

public final class ComponentPair {
    public PrimaryComponent first;
    public SecondaryComponent second;

    public ComponentPair(PrimaryComponent first, SecondaryComponent second) {
        this.first = first;
        this.second = second;
    }

    public final SecondaryComponent getSecond() {
        return this.second;
    }

    public final PrimaryComponent getFirst() {
        return this.first;
    }
}

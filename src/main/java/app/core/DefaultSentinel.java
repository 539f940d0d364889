/*
 * Singleton sentinel whose equality and hash depend only on its class, so any two instances
 * compare equal.
 */
package app.core;

public final class DefaultSentinel extends AbstractSentinel {
    public static final DefaultSentinel INSTANCE = new DefaultSentinel();

    @Override
    public boolean equals(Object other) {
        return other instanceof DefaultSentinel;
    }

    @Override
    public int hashCode() {
        return DefaultSentinel.class.hashCode();
    }
}

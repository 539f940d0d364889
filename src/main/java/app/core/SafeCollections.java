package app.core;

import java.util.Collection;

public abstract class SafeCollections {
    /**
     * Delegates to {@link Collection#contains}, returning false if it throws a {@link ClassCastException} or {@link NullPointerException}.
     */
    public static boolean containsSafely(Collection<?> collection, Object object) {
        // throws NullPointerException for a null collection
        collection.getClass();
        // A null collection has already thrown above, outside this try. Only contains() failures
        // map to false.
        try {
            return collection.contains(object);
        } catch (ClassCastException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }
}

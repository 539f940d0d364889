/*
 * Lets a caller add and remove consumers that are notified of trim-memory events.
 */
package app.core;

import androidx.core.util.Consumer;

public interface TrimMemoryRegistry
{
    void addOnTrimMemoryListener(final Consumer listener);
    
    void removeOnTrimMemoryListener(final Consumer listener);
}

package app.core;

/**
 * Registry for adding and removing trim-memory listeners of this listener type.
 */
public interface TrimMemoryRegistry
{
    void addOnTrimMemoryListener(final PictureInPictureListener listener);
    
    void removeOnTrimMemoryListener(final PictureInPictureListener listener);
}

/*
 * Lets callers register and unregister Consumer listeners for picture-in-picture mode changes.
 */
package app.core;

import androidx.core.util.Consumer;

public interface PictureInPictureHost {
    void addOnPictureInPictureModeChangedListener(Consumer pictureInPictureListener);

    void removeOnPictureInPictureModeChangedListener(Consumer pictureInPictureListener);
}

package app.core;

/**
 * Lets listeners subscribe to and unsubscribe from picture-in-picture mode changes.
 */
public interface PictureInPictureHost {
    void addOnPictureInPictureModeChangedListener(PictureInPictureListener pictureInPictureListener);

    void removeOnPictureInPictureModeChangedListener(PictureInPictureListener pictureInPictureListener);
}

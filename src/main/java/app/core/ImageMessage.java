package app.core;

import java.util.Calendar;

import ru.eltebex.chat_sdk.entity.EltebexFile;

/**
 * A chat message that carries an image file.
 */
public interface ImageMessage {
    long getId();

    Calendar getCreatedAt();

    EltebexFile getFile();
}

package app.core;

/**
 * Who wrote a chat message.
 */
public interface MessageOwner {

    interface Agent extends MessageOwner {
        String getName();

        String getAvatar();
    }
}

package app.core;

import android.content.Context;

/**
 * Handles incoming status notifications and shows a notification for a given id.
 */
public interface NotificationHandler {
    void onMessage(StatusNotification statusBarNotification);

    void showNotification(Context context, int id);
}

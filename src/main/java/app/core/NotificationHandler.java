/*
 * Contract for reacting to a posted status bar notification and for showing a notification by id.
 */
package app.core;

import android.content.Context;
import android.service.notification.StatusBarNotification;

public interface NotificationHandler {
    void onMessage(StatusBarNotification statusBarNotification);

    void showNotification(Context context, int id);
}

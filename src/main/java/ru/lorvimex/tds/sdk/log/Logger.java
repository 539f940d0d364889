/*
 * Static logging helpers that all funnel into the three-argument method, which picks the Android
 * log priority from the level and always uses the "3DS_SDK" tag.
 */
package ru.lorvimex.tds.sdk.log;

import android.util.Log;

/**
 * SDK log written to the Android log under one tag.
 */
public final class Logger {
    public static final String TAG = "3DS_SDK";

    public static void log(LogLevel level, String message) {
        log(level, message, null);
    }

    public static void log(LogLevel level, Throwable error) {
        // String.valueOf turns a null message into the text "null"; a null error itself throws
        // here.
        log(level, String.valueOf(error.getMessage()), error);
    }

    public static void log(LogLevel level, String message, Throwable error) {
        // A null level throws NullPointerException from the switch; ERROR takes the default
        // branch.
        switch (level) {
            case DEBUG:
                Log.d(TAG, message, error);
                break;
            case INFO:
                Log.i(TAG, message, error);
                break;
            case WARNING:
                Log.w(TAG, message, error);
                break;
            default:
                Log.e(TAG, message, error);
        }
    }
}

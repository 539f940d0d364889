package ru.eltebex.chat_sdk.data.repository._extra;

import androidx.room.RoomDatabase;

import app.core.FormDao;

/**
 * The chat SDK's Room database (eltebex_chat_sdk) with the offline form table.
 */
public abstract class ChatDatabase extends RoomDatabase {
    public abstract FormDao formDao();
}

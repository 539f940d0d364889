/*
 * Holds the RoomDatabase it was built with. getRequiredConverters returns an empty list, so it
 * declares no type converters.
 */
package app.core;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of FormDao over ChatDatabase.
 */
public final class FormDaoImpl implements FormDao {
    public final RoomDatabase __db;

    public FormDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

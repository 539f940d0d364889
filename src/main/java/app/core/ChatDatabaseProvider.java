package app.core;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.Intrinsics;

import ru.eltebex.chat_sdk.data.repository._extra.ChatDatabase;

public final class ChatDatabaseProvider {
   public final ChatDatabase createChatDatabase(Context appContext) {
      Intrinsics.checkNotNullParameter(appContext, "appContext");
      // Every call builds a new instance over the same database name eltebex_chat_sdk. Repeated
      // calls do not share one object.
      RoomDatabase database = Room.databaseBuilder(appContext, ChatDatabase.class, "eltebex_chat_sdk").build();
      Intrinsics.checkNotNullExpressionValue(database, "databaseBuilder(\n       \u2026TABASE_NAME\n    ).build()");
      return (ChatDatabase)database;
   }
}

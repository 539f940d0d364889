/*
 * Dagger factory that builds the chat database on demand. get() pulls a Context from the injected
 * provider and passes it, with the module, to provideChatDatabase, which asks the module to create
 * the database and fails through Dagger's provides-null check if the result is null.
 */
package app.core;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.eltebex.chat_sdk.data.repository._extra.ChatDatabase;

public final class ChatDatabaseProvider2 implements Factory<ChatDatabase> {
    public final ChatDatabaseProvider module;
    public final Provider<Context> contextProvider;

    public ChatDatabaseProvider2(ChatDatabaseProvider chatDatabaseProvider, Provider<Context> contextProvider) {
        this.module = chatDatabaseProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ChatDatabase get() {
        return provideChatDatabase(this.module, (Context) this.contextProvider.get());
    }

    public static ChatDatabase provideChatDatabase(ChatDatabaseProvider chatDatabaseProvider, Context context) {
        return (ChatDatabase) Preconditions.checkNotNullFromProvides(chatDatabaseProvider.createChatDatabase(context));
    }

    /**
     * Static entry point used in place of the constructor; it only stores both arguments, so
     * nothing is built until get() runs.
     */
    public static ChatDatabaseProvider2 create(ChatDatabaseProvider chatDatabaseProvider, Provider<Context> contextProvider) {
        return new ChatDatabaseProvider2(chatDatabaseProvider, contextProvider);
    }
}

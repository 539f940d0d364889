/*
 * Builds a single-process DataStore from a serializer, an optional corruption handler, a list of
 * migrations, a coroutine scope and a function that produces the backing file. The migrations are
 * wrapped into one initializer through DataMigrationInitializer and passed as a one-element list.
 * A missing corruption handler is replaced by a no-op one.
 */
package app.core;

import androidx.datastore.core.CorruptionHandler;
import androidx.datastore.core.DataMigrationInitializer;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.Serializer;
import androidx.datastore.core.SingleProcessDataStore;
import androidx.datastore.core.handlers.NoOpCorruptionHandler;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class DataStoreFactory {
    /**
     * Shared instance; the class holds no state, so a single object serves all callers.
     */
    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    public final DataStore createDataStore(Serializer serializer, ReplaceFileCorruptionHandler corruptionHandler, List migrations, CoroutineScope scope, Function0 produceFile) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(produceFile, "produceFile");
        CorruptionHandler handler;
        // With the no-op handler a corruption error is rethrown instead of the file being
        // replaced.
        if (corruptionHandler == null) {
            handler = new NoOpCorruptionHandler();
        } else {
            handler = corruptionHandler;
        }
        return new SingleProcessDataStore(produceFile, serializer, CollectionsKt.listOf(DataMigrationInitializer.Companion.getInitializer(migrations)), handler, scope);
    }
}

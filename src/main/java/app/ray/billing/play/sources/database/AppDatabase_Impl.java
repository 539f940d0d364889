package app.ray.billing.play.sources.database;

import androidx.room.RoomDatabase;
import androidx.room.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.bp7;
import app.core.fz;
import app.core.ms4;
import app.core.pa1;
import app.core.sm7;
import app.core.tm7;

/**
 * The Subscriptions and InApps tables share their first ten columns, and Subscriptions adds nine
 * more. The CREATE statements, the validation maps in onValidateSchema and the DAO's insert and
 * read code all list these columns, so adding or renaming one means changing every copy.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile BillingDao _billingDao;

    @Override
    public tm7 b(androidx.room.a configuration) {
        g openCallback = new g(configuration, new g.b(1) {
            @Override // androidx.room.g.b
            public void createAllTables(sm7 db) {
                // Only price and currency have defaults (0 and the empty string). onValidateSchema
                // repeats these as "0" and "''", and a change to either side fails validation when
                // an existing database is opened.
                db.v("CREATE TABLE IF NOT EXISTS `Subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `statusJson` TEXT, `alreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `store` TEXT, `productId` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `price` INTEGER NOT NULL DEFAULT 0, `currency` TEXT NOT NULL DEFAULT '', `playBasePlanId` TEXT, `playOfferId` TEXT, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER NOT NULL, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `isPaused` INTEGER NOT NULL, `autoResumeTimeMillis` INTEGER NOT NULL)");
                db.v("CREATE TABLE IF NOT EXISTS `InApps` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `statusJson` TEXT, `alreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `store` TEXT, `productId` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `price` INTEGER NOT NULL DEFAULT 0, `currency` TEXT NOT NULL DEFAULT '')");
                db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same string passed as the first argument after the
                // callback object below. If the schema changes, both must change together.
                db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6ff5eed6a876b9e5770068549e58ab3')");
            }

            @Override // androidx.room.g.b
            public void dropAllTables(sm7 db) {
                db.v("DROP TABLE IF EXISTS `Subscriptions`");
                db.v("DROP TABLE IF EXISTS `InApps`");
                // When this list is null, no callbacks run. The same check is repeated in onCreate
                // and onOpen.
                List<RoomDatabase.b> list = AppDatabase_Impl.this.h;
                if (list != null) {
                    for (RoomDatabase.b callback : list) {
                        callback.b(db);
                    }
                }
            }

            @Override // androidx.room.g.b
            public void onCreate(sm7 db) {
                List<RoomDatabase.b> list = AppDatabase_Impl.this.h;
                if (list != null) {
                    for (RoomDatabase.b callback : list) {
                        callback.a(db);
                    }
                }
            }

            @Override // androidx.room.g.b
            public void onOpen(sm7 db) {
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.f(db);
                List<RoomDatabase.b> list = AppDatabase_Impl.this.h;
                if (list != null) {
                    for (RoomDatabase.b callback : list) {
                        callback.c(db);
                    }
                }
            }

            @Override // androidx.room.g.b
            public void onPreMigrate(sm7 db) {
                pa1.a(db);
            }

            @Override // androidx.room.g.b
            public void onPostMigrate(sm7 db) {
            }

            @Override // androidx.room.g.b
            public g.c onValidateSchema(sm7 db) {
                // Expected shape of Subscriptions: 19 entries, no foreign keys and no indices. The
                // boolean is true exactly for the columns declared NOT NULL above, and only
                // primaryKey carries 1 in the fourth position.
                HashMap<String, bp7.a> _columnsSubscriptions = new HashMap<>(19);
                _columnsSubscriptions.put("primaryKey", new bp7.a("primaryKey", "INTEGER", true, 1, null, 1));
                _columnsSubscriptions.put("statusJson", new bp7.a("statusJson", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("alreadyOwned", new bp7.a("alreadyOwned", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isLocalPurchase", new bp7.a("isLocalPurchase", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("store", new bp7.a("store", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("productId", new bp7.a("productId", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("purchaseToken", new bp7.a("purchaseToken", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("isEntitlementActive", new bp7.a("isEntitlementActive", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("price", new bp7.a("price", "INTEGER", true, 0, "0", 1));
                _columnsSubscriptions.put("currency", new bp7.a("currency", "TEXT", true, 0, "''", 1));
                _columnsSubscriptions.put("playBasePlanId", new bp7.a("playBasePlanId", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("playOfferId", new bp7.a("playOfferId", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("willRenew", new bp7.a("willRenew", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("activeUntilMillisec", new bp7.a("activeUntilMillisec", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isFreeTrial", new bp7.a("isFreeTrial", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isGracePeriod", new bp7.a("isGracePeriod", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isAccountHold", new bp7.a("isAccountHold", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isPaused", new bp7.a("isPaused", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("autoResumeTimeMillis", new bp7.a("autoResumeTimeMillis", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysSubscriptions = new HashSet<>(0);
                HashSet _indicesSubscriptions = new HashSet<>(0);
                bp7 _infoSubscriptions = new bp7("Subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
                bp7 _existingSubscriptions = bp7.a(db, "Subscriptions");
                // Validation stops at the first table that differs, so InApps is not compared when
                // Subscriptions already mismatches.
                if (!_infoSubscriptions.equals(_existingSubscriptions)) {
                    // The message includes both the expected and the found description, so a
                    // mismatch shows which column differs.
                    return new g.c(false, "Subscriptions(app.ray.billing.play.model.SubscriptionStatus).\n Expected:\n" + _infoSubscriptions + "\n Found:\n" + _existingSubscriptions);
                }
                // Same ten shared columns with the same flags as the Subscriptions map, without
                // the nine subscription-only entries.
                HashMap<String, bp7.a> _columnsInApps = new HashMap<>(10);
                _columnsInApps.put("primaryKey", new bp7.a("primaryKey", "INTEGER", true, 1, null, 1));
                _columnsInApps.put("statusJson", new bp7.a("statusJson", "TEXT", false, 0, null, 1));
                _columnsInApps.put("alreadyOwned", new bp7.a("alreadyOwned", "INTEGER", true, 0, null, 1));
                _columnsInApps.put("isLocalPurchase", new bp7.a("isLocalPurchase", "INTEGER", true, 0, null, 1));
                _columnsInApps.put("store", new bp7.a("store", "TEXT", false, 0, null, 1));
                _columnsInApps.put("productId", new bp7.a("productId", "TEXT", false, 0, null, 1));
                _columnsInApps.put("purchaseToken", new bp7.a("purchaseToken", "TEXT", false, 0, null, 1));
                _columnsInApps.put("isEntitlementActive", new bp7.a("isEntitlementActive", "INTEGER", true, 0, null, 1));
                _columnsInApps.put("price", new bp7.a("price", "INTEGER", true, 0, "0", 1));
                _columnsInApps.put("currency", new bp7.a("currency", "TEXT", true, 0, "''", 1));
                HashSet _foreignKeysInApps = new HashSet<>(0);
                HashSet _indicesInApps = new HashSet<>(0);
                bp7 _infoInApps = new bp7("InApps", _columnsInApps, _foreignKeysInApps, _indicesInApps);
                bp7 _existingInApps = bp7.a(db, "InApps");
                if (!_infoInApps.equals(_existingInApps)) {
                    return new g.c(false, "InApps(app.ray.billing.play.model.InAppStatus).\n Expected:\n" + _infoInApps + "\n Found:\n" + _existingInApps);
                }
                return new g.c(true, null);
            }
        }, "b6ff5eed6a876b9e5770068549e58ab3", "d4698ae72a58a2985ffb063b13a4a9c6");
        tm7.b builder = tm7.b.a(configuration.a).d(configuration.b).c(openCallback).b();
        tm7 helper = configuration.c.a(builder);
        return helper;
    }

    @Override
    public androidx.room.d a() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // These table names are the ones the DAO queries pass to CoroutinesRoom, so renaming a
        // table has to change both places.
        return new androidx.room.d(this, _shadowTablesMap, _viewTables, "Subscriptions", "InApps");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and the VACUUM below block.
        super.assertNotMainThread();
        sm7 _db = super.getOpenHelper().K0();
        try {
            // Both DELETEs share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.v("DELETE FROM `Subscriptions`");
            _db.v("DELETE FROM `InApps`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally after endTransaction, so the checkpoint and the possible VACUUM also
            // happen when the deletes failed and were rolled back. The result is closed at once
            // because only the side effect is wanted.
            _db.M0("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.W0()) {
                // SQLite refuses VACUUM inside a transaction, which is why it comes after
                // endTransaction.
                _db.v("VACUUM");
            }
        }
    }

    @Override
    public BillingDao billingDao() {
        // Double-checked lazy creation. The volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads from each building a BillingDao_Impl.
        BillingDao _billingDao;
        if (this._billingDao != null) {
            return this._billingDao;
        }
        synchronized (this) {
            if (this._billingDao == null) {
                this._billingDao = new BillingDao_Impl(this);
            }
            _billingDao = this._billingDao;
        }
        return _billingDao;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> c() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // BillingDao_Impl reports an empty list, because Store is mapped by its own methods rather
        // than by type converters.
        _typeConvertersMap.put(BillingDao.class, BillingDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends fz>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<ms4> getAutoMigrations(Map<Class<? extends fz>, fz> autoMigrationSpecsMap) {
        return new ArrayList<>();
    }
}

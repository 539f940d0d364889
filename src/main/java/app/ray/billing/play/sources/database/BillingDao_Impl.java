/*
 * Stores and observes purchase records in the Subscriptions and InApps tables. Each write method
 * runs one statement or one batch inside a single transaction, and calling it from inside a
 * suspending transaction is refused. Inserts replace a row whose key already exists. Each read
 * returns a Flow that re-runs its SELECT whenever the invalidation tracker reports that its table
 * changed, rebuilding every row into a model object. The Store enum is saved as its name text
 * through storeToString and read back through stringToStore, and the bind and read paths for both
 * tables use this same pair.
 */
package app.ray.billing.play.sources.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ray.billing.play.model.InAppStatus;
import app.ray.billing.play.model.SubscriptionStatus;
import app.ray.smartdriver.user.backend.models.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class BillingDao_Impl implements BillingDao {
    /**
     * The one database connection that every adapter, shared statement and flow in this DAO runs
     * against.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<InAppStatus> inAppInsertionAdapter;
    public final SharedSQLiteStatement deleteInAppsStatement;
    public final EntityInsertionAdapter<SubscriptionStatus> subscriptionInsertionAdapter;
    public final SharedSQLiteStatement deleteSubscriptionsStatement;

    public BillingDao_Impl(RoomDatabase __db) {
        this.database = __db;
        // The column order in the query must line up with the bind indexes 1 to 19 below. A shift
        // in either one silently writes values into the wrong columns.
        this.subscriptionInsertionAdapter = new EntityInsertionAdapter<SubscriptionStatus>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a primaryKey of 0 into NULL, so AUTOINCREMENT picks a fresh
                // key. A nonzero key such as 5 replaces the existing row 5 through OR REPLACE.
                return "INSERT OR REPLACE INTO `Subscriptions` (`primaryKey`,`statusJson`,`alreadyOwned`,`isLocalPurchase`,`store`,`productId`,`purchaseToken`,`isEntitlementActive`,`price`,`currency`,`playBasePlanId`,`playOfferId`,`willRenew`,`activeUntilMillisec`,`isFreeTrial`,`isGracePeriod`,`isAccountHold`,`isPaused`,`autoResumeTimeMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubscriptionStatus value) {
                // The key is always bound as a number, so an unsaved object with key 0 relies on
                // nullif in the SQL to get a new row.
                stmt.bindLong(1, value.getPrimaryKey());
                if (value.getStatusJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatusJson());
                }
                // Booleans are stored as 1 or 0, and the read path maps any nonzero value back to
                // true.
                stmt.bindLong(3, value.getAlreadyOwned() ? 1L : 0L);
                stmt.bindLong(4, value.isLocalPurchase() ? 1L : 0L);
                if (value.getStore() == null) {
                    stmt.bindNull(5);
                } else {
                    // Store is written as its enum name text. Checking for null first matters
                    // because storeToString would throw on null when it switches over it.
                    stmt.bindString(5, BillingDao_Impl.this.storeToString(value.getStore()));
                }
                if (value.getProductId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProductId());
                }
                if (value.getPurchaseToken() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPurchaseToken());
                }
                stmt.bindLong(8, value.isEntitlementActive() ? 1L : 0L);
                stmt.bindLong(9, value.getPrice());
                // currency is bound without a null check, matching its NOT NULL column.
                stmt.bindString(10, value.getCurrency());
                if (value.getPlayBasePlanId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPlayBasePlanId());
                }
                if (value.getPlayOfferId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPlayOfferId());
                }
                stmt.bindLong(13, value.getWillRenew() ? 1L : 0L);
                // Stored as a plain long with no conversion; the read path restores it with
                // getLong.
                stmt.bindLong(14, value.getActiveUntilMillisec());
                stmt.bindLong(15, value.isFreeTrial() ? 1L : 0L);
                stmt.bindLong(16, value.isGracePeriod() ? 1L : 0L);
                stmt.bindLong(17, value.isAccountHold() ? 1L : 0L);
                stmt.bindLong(18, value.isPaused() ? 1L : 0L);
                stmt.bindLong(19, value.getAutoResumeTimeMillis());
            }
        };
        // Same scheme as the subscription adapter, limited to the ten shared columns, so the bind
        // indexes stop at 10.
        this.inAppInsertionAdapter = new EntityInsertionAdapter<InAppStatus>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `InApps` (`primaryKey`,`statusJson`,`alreadyOwned`,`isLocalPurchase`,`store`,`productId`,`purchaseToken`,`isEntitlementActive`,`price`,`currency`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InAppStatus value) {
                stmt.bindLong(1, value.getPrimaryKey());
                if (value.getStatusJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatusJson());
                }
                stmt.bindLong(3, value.getAlreadyOwned() ? 1L : 0L);
                stmt.bindLong(4, value.isLocalPurchase() ? 1L : 0L);
                if (value.getStore() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, BillingDao_Impl.this.storeToString(value.getStore()));
                }
                if (value.getProductId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProductId());
                }
                if (value.getPurchaseToken() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPurchaseToken());
                }
                stmt.bindLong(8, value.isEntitlementActive() ? 1L : 0L);
                stmt.bindLong(9, value.getPrice());
                stmt.bindString(10, value.getCurrency());
            }
        };
        // SharedSQLiteStatement compiles the DELETE once and lends it out through acquire and
        // release, so repeated calls reuse the same statement.
        this.deleteSubscriptionsStatement = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM Subscriptions";
            }
        };
        this.deleteInAppsStatement = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM InApps";
            }
        };
    }

    @Override // app.ray.billing.play.sources.database.BillingDao
    public void insertAllSubscriptions(final List<SubscriptionStatus> subscriptions) {
        // If insert throws partway through the list, setTransactionSuccessful is skipped and
        // endTransaction rolls back every row of the batch. An empty list commits with no rows
        // written.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.subscriptionInsertionAdapter.insert(subscriptions);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.ray.billing.play.sources.database.BillingDao
    public void deleteAllSubscriptions() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it is returned for reuse even when the delete or the commit fails.
        SupportSQLiteStatement _stmt = this.deleteSubscriptionsStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteSubscriptionsStatement.release(_stmt);
        }
    }

    @Override // app.ray.billing.play.sources.database.BillingDao
    public void insertAllInApps(final List<InAppStatus> inApps) {
        // Works like insertAllSubscriptions: the whole InApps list is inserted or none of it is.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.inAppInsertionAdapter.insert(inApps);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.ray.billing.play.sources.database.BillingDao
    public void deleteAllInApps() {
        this.database.assertNotSuspendingTransaction();
        // Same acquire, transaction and release order as deleteAllSubscriptions, applied to
        // InApps.
        SupportSQLiteStatement _stmt = this.deleteInAppsStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteInAppsStatement.release(_stmt);
        }
    }

    @Override // app.ray.billing.play.sources.database.BillingDao
    public Flow<List<SubscriptionStatus>> getAllSubscriptions() {
        // _statement is reused by every run of call(), so it is only released from finalize,
        // once the Callable itself is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Subscriptions", 0);
        // createFlow runs call() when the flow is first collected and again after each write that
        // touches Subscriptions. The false argument means the query is not wrapped in its own
        // transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Subscriptions"}, new Callable<List<SubscriptionStatus>>() {
            @Override // java.util.concurrent.Callable
            public List<SubscriptionStatus> call() {
                // The false argument means the cursor is not copied into memory first, and null
                // means the query has no cancellation signal.
                Cursor _cursor = DBUtil.query(BillingDao_Impl.this.database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, not once per row. A
                    // missing column throws before any row is read.
                    int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
                    int _cursorIndexOfStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "statusJson");
                    int _cursorIndexOfAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyOwned");
                    int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
                    int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                    int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
                    int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
                    int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    int _cursorIndexOfPlayBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "playBasePlanId");
                    int _cursorIndexOfPlayOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "playOfferId");
                    int _cursorIndexOfWillRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "willRenew");
                    int _cursorIndexOfActiveUntilMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "activeUntilMillisec");
                    int _cursorIndexOfIsFreeTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeTrial");
                    int _cursorIndexOfIsGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isGracePeriod");
                    int _cursorIndexOfIsAccountHold = CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountHold");
                    int _cursorIndexOfIsPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaused");
                    int _cursorIndexOfAutoResumeTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "autoResumeTimeMillis");
                    // The list is sized to the row count up front, and an empty table gives an
                    // empty list, not null.
                    List<SubscriptionStatus> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
                        String _tmpStatusJson = _cursor.isNull(_cursorIndexOfStatusJson) ? null : _cursor.getString(_cursorIndexOfStatusJson);
                        boolean _tmpAlreadyOwned = _cursor.getInt(_cursorIndexOfAlreadyOwned) != 0;
                        boolean _tmpIsLocalPurchase = _cursor.getInt(_cursorIndexOfIsLocalPurchase) != 0;
                        // A NULL store stays null. Any other text goes through stringToStore,
                        // which throws on an unknown name and so fails the whole query run.
                        Store _tmpStore = _cursor.isNull(_cursorIndexOfStore) ? null : BillingDao_Impl.this.stringToStore(_cursor.getString(_cursorIndexOfStore));
                        String _tmpProductId = _cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId);
                        String _tmpPurchaseToken = _cursor.isNull(_cursorIndexOfPurchaseToken) ? null : _cursor.getString(_cursorIndexOfPurchaseToken);
                        boolean _tmpIsEntitlementActive = _cursor.getInt(_cursorIndexOfIsEntitlementActive) != 0;
                        long _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
                        // currency is read without a null check because its column is NOT NULL.
                        String _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        String _tmpPlayBasePlanId = _cursor.isNull(_cursorIndexOfPlayBasePlanId) ? null : _cursor.getString(_cursorIndexOfPlayBasePlanId);
                        String _tmpPlayOfferId = _cursor.isNull(_cursorIndexOfPlayOfferId) ? null : _cursor.getString(_cursorIndexOfPlayOfferId);
                        boolean _tmpWillRenew = _cursor.getInt(_cursorIndexOfWillRenew) != 0;
                        long _tmpActiveUntilMillisec = _cursor.getLong(_cursorIndexOfActiveUntilMillisec);
                        boolean _tmpIsFreeTrial = _cursor.getInt(_cursorIndexOfIsFreeTrial) != 0;
                        boolean _tmpIsGracePeriod = _cursor.getInt(_cursorIndexOfIsGracePeriod) != 0;
                        boolean _tmpIsAccountHold = _cursor.getInt(_cursorIndexOfIsAccountHold) != 0;
                        boolean _tmpIsPaused = _cursor.getInt(_cursorIndexOfIsPaused) != 0;
                        long _tmpAutoResumeTimeMillis = _cursor.getLong(_cursorIndexOfAutoResumeTimeMillis);
                        // Arguments follow the table's column order, which must stay in step with
                        // the SubscriptionStatus constructor.
                        SubscriptionStatus _item = new SubscriptionStatus(_tmpPrimaryKey, _tmpStatusJson, _tmpAlreadyOwned, _tmpIsLocalPurchase, _tmpStore, _tmpProductId, _tmpPurchaseToken, _tmpIsEntitlementActive, _tmpPrice, _tmpCurrency, _tmpPlayBasePlanId, _tmpPlayOfferId, _tmpWillRenew, _tmpActiveUntilMillisec, _tmpIsFreeTrial, _tmpIsGracePeriod, _tmpIsAccountHold, _tmpIsPaused, _tmpAutoResumeTimeMillis);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when a row fails to map, so a conversion error
                    // does not leak it.
                    _cursor.close();
                }
            }

            @Override // java.lang.Object
            public void finalize() {
                // Returns the pooled query object once the flow's Callable is garbage-collected.
                _statement.release();
            }
        });
    }

    @Override // app.ray.billing.play.sources.database.BillingDao
    public Flow<List<InAppStatus>> getAllInApps() {
        // Acquired once and reused by every run of the InApps flow, and released only from
        // finalize, as in getAllSubscriptions.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM InApps", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"InApps"}, new Callable<List<InAppStatus>>() {
            @Override // java.util.concurrent.Callable
            public List<InAppStatus> call() {
                Cursor _cursor = DBUtil.query(BillingDao_Impl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
                    int _cursorIndexOfStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "statusJson");
                    int _cursorIndexOfAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyOwned");
                    int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
                    int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                    int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
                    int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
                    int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    List<InAppStatus> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Maps each row inline in column order, with the same null and boolean
                        // handling as the subscription mapping.
                        InAppStatus _item = new InAppStatus(_cursor.getInt(_cursorIndexOfPrimaryKey), _cursor.isNull(_cursorIndexOfStatusJson) ? null : _cursor.getString(_cursorIndexOfStatusJson), _cursor.getInt(_cursorIndexOfAlreadyOwned) != 0, _cursor.getInt(_cursorIndexOfIsLocalPurchase) != 0, _cursor.isNull(_cursorIndexOfStore) ? null : BillingDao_Impl.this.stringToStore(_cursor.getString(_cursorIndexOfStore)), _cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId), _cursor.isNull(_cursorIndexOfPurchaseToken) ? null : _cursor.getString(_cursorIndexOfPurchaseToken), _cursor.getInt(_cursorIndexOfIsEntitlementActive) != 0, _cursor.getLong(_cursorIndexOfPrice), _cursor.getString(_cursorIndexOfCurrency));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override // java.lang.Object
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns an empty list, which AppDatabase_Impl records as BillingDao's required converters
     * because Store is converted by this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes the enum name as text, and each result must be matched exactly by a case in
     * stringToStore or stored rows cannot be read back. Passing null throws, because switching on
     * a null enum throws NullPointerException; bind avoids this by checking for null first.
     */
    public final String storeToString(Store store) {
        switch (store) {
            case Google:
                return "Google";
            case Apple:
                return "Apple";
            case Tinkoff:
                return "Tinkoff";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + store);
        }
    }

    /**
     * Matching is exact and case-sensitive, so "google" throws IllegalArgumentException. A null
     * value throws NullPointerException from the String switch, which the read paths avoid by
     * checking isNull first.
     */
    public final Store stringToStore(String value) {
        switch (value) {
            case "Google":
                return Store.Google;
            case "Apple":
                return Store.Apple;
            case "Tinkoff":
                return Store.Tinkoff;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }
}

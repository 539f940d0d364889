/*
 * Room data access for fuel stations. insertAll writes stations in one transaction through an
 * insert-or-replace adapter, deleteAll empties the table in one transaction with a shared prepared
 * statement, and getStationsInBounds reads the stations inside a latitude/longitude box into an
 * array. Each of the three methods asserts that no suspending transaction is active before it
 * touches the database. Each statement or query it acquires is released in a finally block, so the
 * pooled object comes back even when the SQL throws.
 */
package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.ray.smartdriver.fuel.model.FuelStation;

import java.util.Collections;
import java.util.List;

public final class FuelStationDao implements FuelStationRepository {

    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertionAdapterOfFuelStation;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FuelStationDao(RoomDatabase roomDatabase) {
        super();
        this.__db = roomDatabase;
        // The adapter binds one FuelStation per row; Room runs createQuery's SQL once for each
        // element of the array passed to insert.
        this.__insertionAdapterOfFuelStation = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                bindStation(statement, (FuelStation) item);
            }

            @Override
            public java.lang.String createQuery() {
                // The column order here must match bind indexes 1 to 12 in bindStation. INSERT OR
                // REPLACE overwrites any existing row that would break a uniqueness constraint,
                // and nullif(?, 0) stores NULL in place of a uid of 0: uid 0 binds as NULL, while
                // uid 17 binds as 17.
                return "INSERT OR REPLACE INTO `FuelStation` (`uid`,`station_id`,`latitude`,`longitude`,`name`,`city`,`address`,`is_post_pay`,`is_order_before`,`is_take_before`,`fuels`,`columns`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bindStation(SupportSQLiteStatement statement, FuelStation station) {
                statement.bindLong(1, station.getUid());
                // Each nullable text field is checked first and bound as SQL NULL when absent; the
                // same pattern repeats for columns 5, 6, 7, 11 and 12.
                if (station.getStationId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, station.getStationId());
                }
                statement.bindDouble(3, station.getLatitude());
                statement.bindDouble(4, station.getLongitude());
                if (station.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, station.getName());
                }
                if (station.getCity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, station.getCity());
                }
                if (station.getAddress() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, station.getAddress());
                }
                // Booleans are stored as 1 or 0; getStationsInBounds reads any nonzero value back
                // as true.
                statement.bindLong(8, (long) (station.isPostPay() ? 1 : 0));
                statement.bindLong(9, (long) (station.isOrderBefore() ? 1 : 0));
                statement.bindLong(10, (long) (station.isTakeBefore() ? 1 : 0));
                if (station.getFuels() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, station.getFuels());
                }
                if (station.getColumns() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, station.getColumns());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row is removed.
                return "DELETE FROM fuelstation";
            }
        };
    }

    /**
     * This DAO declares no type converters, so the list is empty.
     */
    public static List getConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; the outer finally releases it whether
        // the delete or the transaction calls throw.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        RoomDatabase db = this.__db;
        try {
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Success is marked only after the delete runs; if executeUpdateDelete throws,
                // this line is skipped and endTransaction rolls the delete back.
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteAll.release(statement);
        }
    }

    @Override
    public void insertAll(FuelStation... stations) {
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase db = this.__db;
        // The whole array goes in one transaction: if any station fails, endTransaction runs
        // without success and rolls back every row; an empty array commits nothing.
        db.beginTransaction();
        try {
            this.__insertionAdapterOfFuelStation.insert(stations);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public FuelStation[] getStationsInBounds(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
        // The placeholders are latitude min, latitude max, longitude min and longitude max, so the
        // bind order below differs from the parameter order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fuelstation WHERE latitude BETWEEN ? AND ? AND longitude BETWEEN ? AND ?", 4);
        // Example: bounds (55.0, 37.0, 56.0, 38.0) bind 55.0, 56.0, 37.0 and 38.0. BETWEEN is
        // inclusive, so a station at latitude 56.0 is returned, and if a min is larger than its
        // max, no row matches.
        query.bindDouble(1, minLatitude);
        query.bindDouble(2, maxLatitude);
        query.bindDouble(3, minLongitude);
        query.bindDouble(4, maxLongitude);
        this.__db.assertNotSuspendingTransaction();
        // The query runs with no copy of the cursor and no cancellation signal; the finally below
        // closes the cursor and releases the pooled query.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        FuelStation[] stations;
        try {
            // Indexes are looked up by column name, so the column order of SELECT * does not
            // matter here.
            int uidIndex = CursorUtil.getColumnIndex(cursor, "uid");
            int stationIdIndex = CursorUtil.getColumnIndex(cursor, "station_id");
            int latitudeIndex = CursorUtil.getColumnIndex(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndex(cursor, "longitude");
            int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
            int cityIndex = CursorUtil.getColumnIndex(cursor, "city");
            int addressIndex = CursorUtil.getColumnIndex(cursor, "address");
            int postPayIndex = CursorUtil.getColumnIndex(cursor, "is_post_pay");
            int orderBeforeIndex = CursorUtil.getColumnIndex(cursor, "is_order_before");
            int takeBeforeIndex = CursorUtil.getColumnIndex(cursor, "is_take_before");
            int fuelsIndex = CursorUtil.getColumnIndex(cursor, "fuels");
            int columnsIndex = CursorUtil.getColumnIndex(cursor, "columns");
            // The array is sized from the row count up front and filled in cursor order; with no
            // matching rows the result is an empty array, not null.
            stations = new FuelStation[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                long uid = cursor.getLong(uidIndex);
                String stationId = cursor.isNull(stationIdIndex) ? null : cursor.getString(stationIdIndex);
                float latitude = cursor.getFloat(latitudeIndex);
                float longitude = cursor.getFloat(longitudeIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String city = cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex);
                String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                boolean postPay = cursor.getInt(postPayIndex) != 0;
                boolean orderBefore = cursor.getInt(orderBeforeIndex) != 0;
                boolean takeBefore = cursor.getInt(takeBeforeIndex) != 0;
                String fuels = cursor.isNull(fuelsIndex) ? null : cursor.getString(fuelsIndex);
                String columns = cursor.isNull(columnsIndex) ? null : cursor.getString(columnsIndex);
                stations[index] = new FuelStation(uid, stationId, latitude, longitude, name, city, address, postPay, orderBefore, takeBefore, fuels, columns);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return stations;
    }
}

/*
 * Defines the database for the single DbForm table and ties its schema to an SQLite open helper.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates or drops the table and checks the
 * on-disk schema against the expected columns. On open, the delegate stores the database and
 * starts the invalidation tracker before notifying registered callbacks. createInvalidationTracker
 * watches DbForm only, clearAllTables empties it inside a transaction, and formDao returns one
 * shared FormDaoImpl.
 */
package ru.eltebex.chat_sdk.data.repository._extra;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.FormDao;
import app.core.FormDaoImpl;

public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Volatile, so the unsynchronized first read in formDao sees a fully built instance published by
   * another thread.
   */
  public volatile FormDao formDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's version is 1, and RoomOpenHelper compares the first hash string passed after
    // the delegate with the value stored in room_master_table to detect a schema mismatch on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All four columns are NOT NULL and id is the primary key; onValidateSchema below must
        // describe exactly this shape or opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbForm` (`id` INTEGER NOT NULL, `userKey` TEXT NOT NULL, `fields` TEXT NOT NULL, `sent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity string must equal the first hash passed to RoomOpenHelper, or later
        // opens report the schema as changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03ee339dcb9144462e29fcb144d3ca9f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DbForm`");
        // mCallbacks is null when no callbacks were registered; otherwise each one is told of the
        // destructive migration after the table is dropped.
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is initialized and callbacks run, so both work
        // against the database that was just opened.
        ChatDatabase_Impl.this.mDatabase = _db;
        ChatDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDbForm = new HashMap<String, TableInfo.Column>(4);
        // The fourth argument is the primary-key position: 1 for id, 0 for columns outside the
        // key.
        _columnsDbForm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDbForm.put("userKey", new TableInfo.Column("userKey", "TEXT", true, 0, null, 1));
        _columnsDbForm.put("fields", new TableInfo.Column("fields", "TEXT", true, 0, null, 1));
        _columnsDbForm.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDbForm = new HashSet(0);
        final HashSet _indicesDbForm = new HashSet(0);
        final TableInfo _infoDbForm = new TableInfo("DbForm", _columnsDbForm, _foreignKeysDbForm, _indicesDbForm);
        final TableInfo _existingDbForm = TableInfo.read(_db, "DbForm");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // shows the expected table next to the one found.
        if (!_infoDbForm.equals(_existingDbForm)) {
          return new RoomOpenHelper.ValidationResult(false, "DbForm(ru.eltebex.chat_sdk.data.repository.form.entity.DbForm).\n"
                  + " Expected:\n" + _infoDbForm + "\n"
                  + " Found:\n" + _existingDbForm);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "03ee339dcb9144462e29fcb144d3ca9f", "4cb8ccee748890e8b938974a802eae76");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables exist, so only changes to DbForm trigger invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbForm");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so it must not be called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbForm`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint folds the write-ahead log into the main file; VACUUM is skipped while an
      // outer transaction is still open, since SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys the DAO class to the converter classes FormDaoImpl says its queries need.
    _typeConvertersMap.put(FormDao.class, FormDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // No automatic migrations exist, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public FormDao formDao() {
    // Lazily creates the DAO once, using double-checked locking.
    if (formDao != null) {
      return formDao;
    } else {
      synchronized(this) {
        if(formDao == null) {
          formDao = new FormDaoImpl(this);
        }
        return formDao;
      }
    }
  }
}

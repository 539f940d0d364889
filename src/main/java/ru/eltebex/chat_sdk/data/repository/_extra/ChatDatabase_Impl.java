package ru.eltebex.chat_sdk.data.repository._extra;

import androidx.room.g;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.FormDao;
import app.core.FormDaoImpl;
import app.core.bp7;
import app.core.pa1;
import app.core.sm7;
import app.core.tm7;

/**
 * Room database holding the single DbForm table; schema text, validation and table clearing all
 * name it.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
  public volatile FormDao formDao;

  @Override
  public tm7 b(androidx.room.a config) {
    final g _openCallback = new g(config, new g.b(1) {
      @Override
      public void createAllTables(sm7 _db) {
        // All four columns are NOT NULL and id is the only key; onValidateSchema must describe
        // exactly this table.
        _db.v("CREATE TABLE IF NOT EXISTS `DbForm` (`id` INTEGER NOT NULL, `userKey` TEXT NOT NULL, `fields` TEXT NOT NULL, `sent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string is also passed as the first string argument to g below; change both
        // together.
        _db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03ee339dcb9144462e29fcb144d3ca9f')");
      }

      @Override
      public void dropAllTables(sm7 _db) {
        _db.v("DROP TABLE IF EXISTS `DbForm`");
        // h may be null; each entry is told after the table is dropped.
        if (ChatDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void onCreate(sm7 _db) {
        if (ChatDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(sm7 _db) {
        // Assigned first, before f and the h entries run.
        ChatDatabase_Impl.this.a = _db;
        ChatDatabase_Impl.this.f(_db);
        if (ChatDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChatDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChatDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(sm7 _db) {
        pa1.a(_db);
      }

      @Override
      public void onPostMigrate(sm7 _db) {
      }

      @Override
      public g.c onValidateSchema(sm7 _db) {
        final HashMap<String, bp7.a> _columnsDbForm = new HashMap<String, bp7.a>(4);
        // Only id has 1 as the fourth argument, matching PRIMARY KEY(`id`); the other columns use
        // 0.
        _columnsDbForm.put("id", new bp7.a("id", "INTEGER", true, 1, null, 1));
        _columnsDbForm.put("userKey", new bp7.a("userKey", "TEXT", true, 0, null, 1));
        _columnsDbForm.put("fields", new bp7.a("fields", "TEXT", true, 0, null, 1));
        _columnsDbForm.put("sent", new bp7.a("sent", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDbForm = new HashSet(0);
        final HashSet _indicesDbForm = new HashSet(0);
        final bp7 _infoDbForm = new bp7("DbForm", _columnsDbForm, _foreignKeysDbForm, _indicesDbForm);
        final bp7 _existingDbForm = bp7.a(_db, "DbForm");
        // Any difference in columns, keys or indices fails validation, and the message prints both
        // schemas.
        if (!_infoDbForm.equals(_existingDbForm)) {
          return new g.c(false, "DbForm(ru.eltebex.chat_sdk.data.repository.form.entity.DbForm).\n"
                  + " Expected:\n" + _infoDbForm + "\n"
                  + " Found:\n" + _existingDbForm);
        }
        return new g.c(true, null);
      }
    }, "03ee339dcb9144462e29fcb144d3ca9f", "4cb8ccee748890e8b938974a802eae76");
    final tm7.b _sqliteConfig = tm7.b.a(config.a)
        .d(config.b)
        .c(_openCallback)
        .b();
    final tm7 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public androidx.room.d a() {
    // No shadow or view tables, so DbForm is the only table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.d(this, _shadowTablesMap, _viewTables, "DbForm");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread.
    super.assertNotMainThread();
    final sm7 _db = super.getOpenHelper().K0();
    try {
      super.beginTransaction();
      _db.v("DELETE FROM `DbForm`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even when the delete throws; its cursor is closed at once.
      _db.M0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.W0()) {
        _db.v("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> c() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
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
    return Arrays.asList();
  }

  @Override
  public FormDao formDao() {
    // Lazily creates the DAO once, using double-checked locking.
    if (formDao != null) {
      return formDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads never create two DAOs; volatile makes the
        // unlocked check above valid.
        if(formDao == null) {
          formDao = new FormDaoImpl(this);
        }
        return formDao;
      }
    }
  }
}

/*
 * Stores and loads vehicles, drivers, fines, fine photos, payments and GibddDivision rows in a
 * Room database, implementing FinesDao. The constructor compiles every insert, delete and update
 * statement once against the database it is given, and each write method runs one of them inside
 * its own transaction. Blocking reads bind a pooled query, map the first row or every cursor row
 * into a model object, then close the cursor and release the query. LiveData reads bind their
 * arguments once and give a callable to the invalidation tracker, which reruns that same bound
 * query whenever its table changes.
 */
package app.core;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ray.smartdriver.fines.model.DocumentType;
import app.ray.smartdriver.fines.model.Driver;
import app.ray.smartdriver.fines.model.Fine;
import app.ray.smartdriver.fines.model.GibddDivision;
import app.ray.smartdriver.fines.model.MapBox;
import app.ray.smartdriver.fines.model.Payment;
import app.ray.smartdriver.fines.model.PaymentStatus;
import app.ray.smartdriver.fines.model.Photo;
import app.ray.smartdriver.fines.model.Vehicle;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * All fields are final and set in the constructor, and none of them caches row data, so every
 * public method reads or writes the database directly. The same instance can serve the whole app
 * as long as the database object it was built with stays open.
 */
@SuppressWarnings("unchecked")
public final class FinesDaoImpl implements FinesDao {
  /**
   * Every adapter, shared statement and query in this class is bound to this one database, and the
   * transactions begun here are the ones that cover those adapter calls. Replacing it after
   * construction is impossible because the adapters capture it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the Vehicle INSERT OR REPLACE once and rebinds it for each entity passed to
   * insertVehicle, which avoids reparsing the SQL on every call.
   */
  private final EntityInsertionAdapter<Vehicle> __insertionAdapterOfVehicle;

  /**
   * One Converters instance is shared by every writer and every reader here, so a DateTime,
   * PaymentStatus, MapBox or DocumentType is turned into a column value and back through the same
   * object. Any change to its conversions changes how both old and new rows are read, since
   * nothing else maps these types.
   */
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<Driver> __insertionAdapterOfDriver;

  /**
   * Unlike the Vehicle, Driver, Photo and GibddDivision adapters, the Fine adapter binds the id
   * exactly as the caller gives it, so fine ids come from outside this class rather than from
   * SQLite.
   */
  private final EntityInsertionAdapter<Fine> __insertionAdapterOfFine;

  private final EntityInsertionAdapter<Photo> __insertionAdapterOfPhoto;

  /**
   * Payment rows, like fines, carry a caller-supplied id; a second insert with the same id
   * replaces the first row completely.
   */
  private final EntityInsertionAdapter<Payment> __insertionAdapterOfPayment;

  private final EntityInsertionAdapter<GibddDivision> __insertionAdapterOfGibddDivision;

  /**
   * The three deletion adapters bind only the primary key of the object passed in, so a Vehicle,
   * Driver or Fine with a stale or partly filled body still deletes the row whose key matches.
   */
  private final EntityDeletionOrUpdateAdapter<Vehicle> __deletionAdapterOfVehicle;

  private final EntityDeletionOrUpdateAdapter<Driver> __deletionAdapterOfDriver;

  private final EntityDeletionOrUpdateAdapter<Fine> __deletionAdapterOfFine;

  /**
   * Each shared statement is compiled lazily and reused: acquire hands out the cached compiled
   * statement, and release must be called afterwards so the next caller can reuse it instead of
   * compiling a fresh one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDriver;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVehicle;

  private final SharedSQLiteStatement __preparedStmtOfSetLocation;

  private final SharedSQLiteStatement __preparedStmtOfSetGibddDivisionLocation;

  private final SharedSQLiteStatement __preparedStmtOfClearGibddDivisions;

  private final SharedSQLiteStatement __preparedStmtOfSetFineHidden;

  private final SharedSQLiteStatement __preparedStmtOfSetFinePaymentStatus;

  public FinesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binding order inside bind must follow the column list in createQuery exactly, because
    // parameters are matched by position, not by name. Adding a Vehicle column means extending
    // both the list and the numbered binds together.
    this.__insertionAdapterOfVehicle = new EntityInsertionAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, and SQLite assigns a fresh rowid when NULL is
        // inserted into an integer primary key, so a Vehicle built with uid 0 becomes a new row.
        // With a nonzero uid such as 7, OR REPLACE deletes any existing row with uid 7 and writes
        // this one in its place.
        return "INSERT OR REPLACE INTO `Vehicle` (`uid`,`plate_main`,`plate_region`,`sts`,`name`,`fines_count`,`fines_amount`,`fines_currency`,`fines_last_check`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // The uid is bound even when it is 0; the nullif in the SQL, not this Java code, decides
        // whether SQLite generates the key.
        stmt.bindLong(1, value.getUid());
        // Nullable string fields are bound as SQL NULL rather than an empty string, so a later
        // lookup with == on that column cannot match this row.
        if (value.getPlateMain() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlateMain());
        }
        if (value.getPlateRegion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlateRegion());
        }
        if (value.getSts() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSts());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // The fines count is a nullable Integer: a null count is stored as NULL, otherwise the
        // value is unboxed and widened into bindLong.
        if (value.getFinesCount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFinesCount());
        }
        // A Float amount is widened to double for bindDouble; float-to-double widening is exact,
        // so reading it back with getFloat returns the same float.
        if (value.getFinesAmount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getFinesAmount());
        }
        if (value.getFinesCurrency() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFinesCurrency());
        }
        // The last-check column has no null branch, unlike the other fields: whatever fromDateTime
        // returns is bound directly as an integer value.
        stmt.bindLong(9, __converters.fromDateTime(value.getFinesLastCheck()));
      }
    };
    this.__insertionAdapterOfDriver = new EntityInsertionAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        // Same shape as the Vehicle insert with seven columns: a uid of 0 becomes NULL through
        // nullif so SQLite picks the key, and a nonzero uid replaces the existing driver with that
        // uid.
        return "INSERT OR REPLACE INTO `Driver` (`uid`,`license`,`name`,`fines_count`,`fines_amount`,`fines_currency`,`fines_last_check`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        // Parameter 1 feeds the nullif, so it has to stay the uid; moving it would apply the
        // zero-to-NULL rule to a different column.
        stmt.bindLong(1, value.getUid());
        if (value.getLicense() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLicense());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getFinesCount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFinesCount());
        }
        if (value.getFinesAmount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getFinesAmount());
        }
        if (value.getFinesCurrency() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFinesCurrency());
        }
        // The seventh parameter is the converted last-check time, bound without a null branch in
        // the same way as the Vehicle insert.
        stmt.bindLong(7, __converters.fromDateTime(value.getFinesLastCheck()));
      }
    };
    this.__insertionAdapterOfFine = new EntityInsertionAdapter<Fine>(__db) {
      @Override
      public String createQuery() {
        // Twenty-five columns, all bound by position, and id has no nullif, so the caller must
        // supply it. Because OR REPLACE swaps the whole row, reinserting a fine with an existing
        // id also overwrites hidden, payment_status, latitude and longitude with whatever the new
        // object carries, undoing earlier setFineHidden, setFinePaymentStatus or setLocation calls
        // unless those values were copied across.
        return "INSERT OR REPLACE INTO `Fine` (`id`,`uin`,`order_date`,`pay_before_date`,`koap`,`description`,`fine_date`,`sale_date`,`amount`,`division`,`location`,`have_photo`,`sale_active`,`add_db_time`,`commission`,`payment_url`,`payment_status`,`hidden`,`latitude`,`longitude`,`map_box`,`track_id`,`document_id`,`document_type`,`last_check`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fine value) {
        // The id goes in as given; an id of 0 is stored as 0, not turned into a generated key as
        // it would be for Vehicle or Driver.
        stmt.bindLong(1, value.getId());
        if (value.getUin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUin());
        }
        // Order date and pay-before date, and later fine date and sale date, all go through
        // fromDateTime and are bound as integers with no null branch.
        stmt.bindLong(3, __converters.fromDateTime(value.getOrderDate()));
        stmt.bindLong(4, __converters.fromDateTime(value.getPayBeforeDate()));
        if (value.getKoap() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKoap());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        stmt.bindLong(7, __converters.fromDateTime(value.getFineDate()));
        stmt.bindLong(8, __converters.fromDateTime(value.getSaleDate()));
        // amount is a primitive float widened exactly to double; getFine and the other Fine
        // readers narrow it back with getFloat.
        stmt.bindDouble(9, value.getAmount());
        if (value.getDivision() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDivision());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocation());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true, so a column
        // holding 2 also reads back as true.
        _tmp = value.getHavePhoto() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSaleActive() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // add_db_time is a plain long written as given; no DateTime conversion is applied to it,
        // unlike the other time columns.
        stmt.bindLong(14, value.getAddDbTime());
        stmt.bindDouble(15, value.getCommission());
        if (value.getPaymentUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPaymentUrl());
        }
        // fromPaymentStatus yields a boxed Integer; when it is null the column becomes NULL, and
        // the readers hand that NULL back to toPaymentStatus.
        final Integer _tmp_2 = __converters.fromPaymentStatus(value.getPaymentStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_2);
        }
        final int _tmp_3;
        // hidden is written from the object like every other column, so this insert is one of two
        // places that set it, the other being setFineHidden.
        _tmp_3 = value.getHidden() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        // Latitude and longitude are nullable Doubles here, so an insert can clear them back to
        // NULL, which setLocation cannot do because it takes primitives.
        if (value.getLatitude() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getLongitude());
        }
        // The map box is converted to a string before binding; a null string from the converter
        // becomes SQL NULL.
        final String _tmp_4 = __converters.fromMapBox(value.getMapBox());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_4);
        }
        // track_id is a nullable Long: null stays NULL in the row, otherwise the value is unboxed.
        if (value.getTrackId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getTrackId());
        }
        // document_id is primitive and always has a value; together with document_type and
        // last_check it is what the three-argument getFines filters on.
        stmt.bindLong(23, value.getDocumentId());
        // fromDocumentType yields a boxed Integer; null is written as SQL NULL, and such a row can
        // never match the document_type == ? filter in getFines.
        final Integer _tmp_5 = __converters.fromDocumentType(value.getDocumentType());
        if (_tmp_5 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_5);
        }
        // last_check is the column both getFines overloads compare with >, so the value written
        // here decides whether the fine appears in those LiveData results.
        stmt.bindLong(25, __converters.fromDateTime(value.getLastCheck()));
      }
    };
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        // Photos get the same zero-to-generated-key rule through nullif on uid, so new photos are
        // inserted with uid 0 and existing ones replaced by their uid.
        return "INSERT OR REPLACE INTO `Photo` (`uid`,`url`,`fine_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.getUid());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        // fine_id links the photo to a fine; getPhotosForFine selects on exactly this column, and
        // nothing in this method checks that such a fine exists.
        stmt.bindLong(3, value.getFineId());
      }
    };
    this.__insertionAdapterOfPayment = new EntityInsertionAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        // Seventeen columns bound by position with no nullif on id, so a payment's id is supplied
        // by the caller and a repeated id replaces the stored payment.
        return "INSERT OR REPLACE INTO `Payment` (`id`,`uin`,`order_date`,`date`,`order_id`,`payer`,`fine_id`,`doc_number`,`doc_type`,`description`,`fine_full_amount`,`commission`,`payed_amount`,`info`,`with_sale`,`receipt`,`payment_order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        stmt.bindLong(1, value.getId());
        if (value.getUin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUin());
        }
        // Both the order date and the payment date go through fromDateTime and are bound without a
        // null branch.
        stmt.bindLong(3, __converters.fromDateTime(value.getOrderDate()));
        stmt.bindLong(4, __converters.fromDateTime(value.getDate()));
        stmt.bindLong(5, value.getOrderId());
        if (value.getPayer() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPayer());
        }
        stmt.bindLong(7, value.getFineId());
        if (value.getDocumentNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDocumentNumber());
        }
        // The document type is converted to a boxed Integer; a null result becomes SQL NULL in
        // doc_type.
        final Integer _tmp = __converters.fromDocumentType(value.getDocumentType());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        // The three amounts are primitive floats widened exactly to double; getAllPayments and
        // getPayments read them back with getFloat.
        stmt.bindDouble(11, value.getFineFullAmount());
        stmt.bindDouble(12, value.getCommission());
        stmt.bindDouble(13, value.getPayedAmount());
        if (value.getInfo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInfo());
        }
        final int _tmp_1;
        // with_sale is stored as 1 or 0 and read back as true for any nonzero value.
        _tmp_1 = value.getWithSale() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (value.getReceipt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getReceipt());
        }
        if (value.getPaymentOrder() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPaymentOrder());
        }
      }
    };
    this.__insertionAdapterOfGibddDivision = new EntityInsertionAdapter<GibddDivision>(__db) {
      @Override
      public String createQuery() {
        // Division ids use nullif too: an id of 0 asks SQLite for a new key, a nonzero id replaces
        // the division with that id.
        return "INSERT OR REPLACE INTO `GibddDivision` (`id`,`code`,`name`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GibddDivision value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Coordinates may be left NULL here and filled in later through setGibddDivisionLocation,
        // which updates only these two columns.
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLongitude());
        }
      }
    };
    this.__deletionAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // Deletes by uid alone; when no row has that uid the statement affects nothing and no
        // error is raised.
        return "DELETE FROM `Vehicle` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // Only the key is read from the entity; the rest of the Vehicle object plays no part in
        // which row goes.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__deletionAdapterOfDriver = new EntityDeletionOrUpdateAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Driver` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__deletionAdapterOfFine = new EntityDeletionOrUpdateAdapter<Fine>(__db) {
      @Override
      public String createQuery() {
        // Fines are deleted by their caller-supplied id; the photos and payments that point at
        // that id through fine_id are not touched by this statement.
        return "DELETE FROM `Fine` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fine value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateDriver = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only license and name, leaving the fines count, amount, currency and last-check
        // columns of the driver as they were. Binding NULL for a parameter writes NULL to that
        // column rather than skipping it.
        final String _query = "UPDATE driver SET license = ?, name = ? WHERE uid == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVehicle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites four identifying columns of one vehicle and leaves its fines summary columns
        // unchanged; every parameter is written, so a null argument clears its column.
        final String _query = "UPDATE vehicle SET plate_main = ?, plate_region = ?, sts = ?, name = ? WHERE uid == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves one fine's coordinates without rewriting the rest of its row, which keeps hidden
        // and payment_status intact, unlike a reinsert through insertFine.
        final String _query = "UPDATE fine SET latitude = ?, longitude = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetGibddDivisionLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates only the coordinates of one division, selected by id; code and name are left
        // untouched.
        final String _query = "UPDATE gibdddivision SET latitude = ?, longitude = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearGibddDivisions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every GibddDivision row is removed in one statement, and the statement
        // has no parameters to bind.
        final String _query = "DELETE FROM gibdddivision";
        return _query;
      }
    };
    this.__preparedStmtOfSetFineHidden = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the hidden flag of the fine with the given id; a missing id updates
        // nothing.
        final String _query = "UPDATE fine SET hidden = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetFinePaymentStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only payment_status of one fine; the value is whatever fromPaymentStatus
        // produces, or NULL.
        final String _query = "UPDATE fine SET payment_status = ? WHERE id == ?";
        return _query;
      }
    };
  }

  // The database builder does not need to supply any type converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts or replaces one vehicle and returns the row id SQLite reports for it. When the vehicle
   * was built with uid 0, this return value is the only way the caller learns the uid that was
   * generated.
   */
  @Override
  public long insertVehicle(final Vehicle vehicle) {
    // Refuses to run when the calling thread is inside a suspending Room transaction, where a
    // blocking transaction here could not take part correctly; every blocking method in this class
    // begins with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId executes the compiled insert with this vehicle bound and returns the
      // rowid of the new row, which for an integer primary key is the uid.
      long _result = __insertionAdapterOfVehicle.insertAndReturnId(vehicle);
      // Marking success must come after the insert: if the insert throws, this line is skipped and
      // endTransaction in the finally block rolls the change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on both paths, committing only when success was marked, so the
      // database is never left with an open transaction from this call.
      __db.endTransaction();
    }
  }

  /**
   * Same pattern as insertVehicle for drivers: one row in its own transaction, returning the
   * generated or replaced uid.
   */
  @Override
  public long insertDriver(final Driver driver) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDriver.insertAndReturnId(driver);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes any number of fines in one transaction, so either all of them land or, when one insert
   * throws, none do. An empty argument list writes nothing and commits an empty transaction.
   */
  @Override
  public void insertFine(final Fine... fines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert walks the array in order, rebinding the single compiled statement for each fine;
      // two fines with the same id in one call leave only the later one.
      __insertionAdapterOfFine.insert(fines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch insert for photos: each photo is inserted or replaced in order inside one transaction,
   * with uid 0 producing a new key.
   */
  @Override
  public void insertPhoto(final Photo... photos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // No ids are returned here, so callers that insert new photos with uid 0 cannot learn the
      // generated uids from this call.
      __insertionAdapterOfPhoto.insert(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch insert for payments in one transaction; repeated ids replace earlier rows, including
   * rows written by an earlier call.
   */
  @Override
  public void insertPayment(final Payment... payments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPayment.insert(payments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch insert for divisions in one transaction; callers replacing the whole set can call
   * clearGibddDivisions first, since this method only adds or replaces by id.
   */
  @Override
  public void insertGibddDivision(final GibddDivision... divisions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGibddDivision.insert(divisions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites license and name of the driver with the given uid and leaves every other column as
   * it was. Nothing is returned, so an unknown uid is indistinguishable from a successful update.
   */
  @Override
  public void updateDriver(final long uid, final String license, final String name) {
    __db.assertNotSuspendingTransaction();
    // acquire gives the shared compiled statement; the matching release in the outer finally block
    // is what lets the next call reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDriver.acquire();
    // Parameter numbers follow the placeholders left to right: license first, then name, then the
    // uid of the WHERE clause.
    int _argIndex = 1;
    // A null license is bound as SQL NULL, so calling this with null clears the column instead of
    // keeping the old license.
    if (license == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, license);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    // The uid is bound last because its placeholder is the last in the UPDATE text.
    _stmt.bindLong(_argIndex, uid);
    // The outer try exists only to release the statement; it wraps the transaction so release also
    // happens when the update or the commit throws.
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the count of changed rows, which is discarded here.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release happens after endTransaction, so the statement is given back only once the
      // transaction is finished.
      __preparedStmtOfUpdateDriver.release(_stmt);
    }
  }

  /**
   * Rewrites plate, region, certificate and name of one vehicle by uid; each null argument clears
   * its column, and the fines summary columns are left alone.
   */
  @Override
  public void updateVehicle(final long uid, final String plateMain, final String plateRegion,
      final String sts, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVehicle.acquire();
    int _argIndex = 1;
    // Bindings follow the SET order, main plate first and region second; swapping two of these
    // lines would store each value in the other column.
    if (plateMain == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, plateMain);
    }
    _argIndex = 2;
    if (plateRegion == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, plateRegion);
    }
    _argIndex = 3;
    if (sts == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sts);
    }
    _argIndex = 4;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // uid fills the fifth placeholder, the one in the WHERE clause.
    _argIndex = 5;
    _stmt.bindLong(_argIndex, uid);
    try {
      __db.beginTransaction();
      try {
        // An unknown uid changes zero rows and returns normally.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateVehicle.release(_stmt);
    }
  }

  /**
   * Sets the coordinates of one fine by id without touching its other columns. Because both values
   * are primitive doubles, this method cannot put NULL back into them; only reinserting the fine
   * through insertFine can.
   */
  @Override
  public void setLocation(final long fineId, final double latitude, final double longitude) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLocation.acquire();
    int _argIndex = 1;
    // Latitude fills the first placeholder and longitude the second, matching the SET list;
    // swapped arguments are stored swapped, as nothing checks their ranges.
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 3;
    // fineId goes into the WHERE placeholder; a fine that does not exist is simply not updated.
    _stmt.bindLong(_argIndex, fineId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetLocation.release(_stmt);
    }
  }

  /**
   * Sets one division's coordinates by id, with the same primitive-double rule as setLocation:
   * NULL cannot be written back through this method.
   */
  @Override
  public void setGibddDivisionLocation(final long divId, final double latitude,
      final double longitude) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetGibddDivisionLocation.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 3;
    // divId is bound to the WHERE placeholder, the third one.
    _stmt.bindLong(_argIndex, divId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetGibddDivisionLocation.release(_stmt);
    }
  }

  /**
   * Removes every GibddDivision row inside one transaction; other tables are not affected.
   */
  @Override
  public void clearGibddDivisions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGibddDivisions.acquire();
    try {
      __db.beginTransaction();
      try {
        // The statement has no placeholders, so it is executed straight after acquire with nothing
        // bound.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearGibddDivisions.release(_stmt);
    }
  }

  /**
   * Flags or unflags one fine as hidden by id; the flag is written as 1 for true and 0 for false.
   */
  @Override
  public void setFineHidden(final long fineId, final boolean hidden) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFineHidden.acquire();
    int _argIndex = 1;
    // The boolean is mapped to 1 or 0 here, matching what the Fine insert adapter writes, so
    // readers see the same value either way.
    final int _tmp = hidden ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fineId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetFineHidden.release(_stmt);
    }
  }

  /**
   * Writes a new payment status for one fine by id, converted by the shared Converters instance.
   */
  @Override
  public void setFinePaymentStatus(final long fineId, final PaymentStatus status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFinePaymentStatus.acquire();
    int _argIndex = 1;
    // When the converter returns null, the column is set to NULL and readers pass that NULL back
    // to toPaymentStatus.
    final Integer _tmp = __converters.fromPaymentStatus(status);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // fineId fills the WHERE placeholder, the second and last one.
    _stmt.bindLong(_argIndex, fineId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetFinePaymentStatus.release(_stmt);
    }
  }

  /**
   * Deletes the vehicle whose uid matches, in its own transaction; no error is raised when no row
   * matches.
   */
  @Override
  public void delete(final Vehicle vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the uid, runs the DELETE and returns the count of removed rows, which is
      // ignored here.
      __deletionAdapterOfVehicle.handle(vehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the driver by uid in its own transaction; fines are not touched, since the deletion
   * statement names only the Driver table.
   */
  @Override
  public void delete(final Driver driver) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDriver.handle(driver);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a LiveData that emits every payment and emits again whenever the payment table is
   * changed through this database. No rows gives an empty array, not null.
   */
  @Override
  public LiveData<Payment[]> getAllPayments() {
    final String _sql = "SELECT * FROM payment";
    // The query is taken from Room's pool with zero arguments and kept for as long as the LiveData
    // lives, because every rerun executes this same object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name list tells the invalidation tracker which writes should trigger a rerun;
    // false means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"payment"}, false, new Callable<Payment[]>() {
      // The pooled query cannot be released after one run because the LiveData reruns it, so it is
      // returned to the pool only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Payment[] call() throws Exception {
        // Runs the query with no cursor copying and no cancellation signal; the callable is the
        // LiveData's compute step, so it runs off the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
          // throws when a column is missing, so a table change that drops a column surfaces here
          // rather than as silently wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
          final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfPayer = CursorUtil.getColumnIndexOrThrow(_cursor, "payer");
          final int _cursorIndexOfFineId = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_id");
          final int _cursorIndexOfDocumentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_number");
          final int _cursorIndexOfDocumentType = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFineFullAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_full_amount");
          final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "commission");
          final int _cursorIndexOfPayedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "payed_amount");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfWithSale = CursorUtil.getColumnIndexOrThrow(_cursor, "with_sale");
          final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfPaymentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_order");
          // The array is sized from the row count up front; for 3 rows it has length 3 and the
          // loop fills indices 0, 1 and 2.
          final Payment[] _result = new Payment[_cursor.getCount()];
          int _index = 0;
          // A fresh cursor sits before the first row, so moveToNext both advances and reports
          // whether a row is left.
          while(_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUin;
            // Nullable text columns are checked with isNull first so SQL NULL becomes a Java null
            // rather than whatever getString would return.
            if (_cursor.isNull(_cursorIndexOfUin)) {
              _tmpUin = null;
            } else {
              _tmpUin = _cursor.getString(_cursorIndexOfUin);
            }
            final DateTime _tmpOrderDate;
            final long _tmp;
            // Dates are read as integers without an isNull check and passed to toDateTime,
            // mirroring the insert, which writes them without a null branch.
            _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
            _tmpOrderDate = __converters.toDateTime(_tmp);
            final DateTime _tmpDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
            _tmpDate = __converters.toDateTime(_tmp_1);
            final long _tmpOrderId;
            _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            final String _tmpPayer;
            if (_cursor.isNull(_cursorIndexOfPayer)) {
              _tmpPayer = null;
            } else {
              _tmpPayer = _cursor.getString(_cursorIndexOfPayer);
            }
            final long _tmpFineId;
            _tmpFineId = _cursor.getLong(_cursorIndexOfFineId);
            final String _tmpDocumentNumber;
            if (_cursor.isNull(_cursorIndexOfDocumentNumber)) {
              _tmpDocumentNumber = null;
            } else {
              _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
            }
            final DocumentType _tmpDocumentType;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDocumentType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfDocumentType);
            }
            _tmpDocumentType = __converters.toDocumentType(_tmp_2);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final float _tmpFineFullAmount;
            // getFloat narrows the stored double back to float; values written from a float come
            // back unchanged, for example 1250.5f stored as 1250.5 reads back as 1250.5f.
            _tmpFineFullAmount = _cursor.getFloat(_cursorIndexOfFineFullAmount);
            final float _tmpCommission;
            _tmpCommission = _cursor.getFloat(_cursorIndexOfCommission);
            final float _tmpPayedAmount;
            _tmpPayedAmount = _cursor.getFloat(_cursorIndexOfPayedAmount);
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final boolean _tmpWithSale;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWithSale);
            // Any nonzero integer means true, so both 1 and an unexpected 2 become true, and only
            // 0 becomes false.
            _tmpWithSale = _tmp_3 != 0;
            final String _tmpReceipt;
            if (_cursor.isNull(_cursorIndexOfReceipt)) {
              _tmpReceipt = null;
            } else {
              _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
            }
            final String _tmpPaymentOrder;
            if (_cursor.isNull(_cursorIndexOfPaymentOrder)) {
              _tmpPaymentOrder = null;
            } else {
              _tmpPaymentOrder = _cursor.getString(_cursorIndexOfPaymentOrder);
            }
            final Payment _item;
            // The constructor takes its seventeen values by position, so this argument order must
            // match Payment's constructor parameters exactly.
            _item = new Payment(_tmpId,_tmpUin,_tmpOrderDate,_tmpDate,_tmpOrderId,_tmpPayer,_tmpFineId,_tmpDocumentNumber,_tmpDocumentType,_tmpDescription,_tmpFineFullAmount,_tmpCommission,_tmpPayedAmount,_tmpInfo,_tmpWithSale,_tmpReceipt,_tmpPaymentOrder);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query itself stays alive for the next rerun and is
          // released in finalize.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Looks up one driver by uid on the calling thread and returns null when no row has that uid.
   */
  @Override
  public Driver getDriver(final long uid) {
    final String _sql = "SELECT * FROM driver WHERE uid == ?";
    // A pooled query sized for one argument; it is released in the finally block below together
    // with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // The suspending-transaction check comes after binding and before the query, so it guards the
    // actual database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
      final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
      final Driver _result;
      // Only the first row is read; with uid as the key there is at most one, and an empty cursor
      // yields null.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpLicense;
        if (_cursor.isNull(_cursorIndexOfLicense)) {
          _tmpLicense = null;
        } else {
          _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpFinesCount;
        if (_cursor.isNull(_cursorIndexOfFinesCount)) {
          _tmpFinesCount = null;
        } else {
          _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
        }
        final Float _tmpFinesAmount;
        if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
          _tmpFinesAmount = null;
        } else {
          _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
        }
        final String _tmpFinesCurrency;
        if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
          _tmpFinesCurrency = null;
        } else {
          _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
        }
        final DateTime _tmpFinesLastCheck;
        final long _tmp;
        // fines_last_check is read without a null check and converted by toDateTime, matching how
        // the insert writes it.
        _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
        _tmpFinesLastCheck = __converters.toDateTime(_tmp);
        _result = new Driver(_tmpUid,_tmpLicense,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both happen in finally, so a mapping failure
      // still returns the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a driver by license number and returns the first match or null. Passing null binds NULL,
   * and NULL == NULL is not true in SQL, so a null license always yields null even when drivers
   * with no license exist.
   */
  @Override
  public Driver getDriver(final String license) {
    final String _sql = "SELECT * FROM driver WHERE license == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null is bound as SQL NULL rather than skipped, which keeps the placeholder count at one but
    // matches no row.
    if (license == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, license);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
      final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
      final Driver _result;
      // When several drivers share a license, only the first row of the cursor is used, and
      // without an ORDER BY SQLite does not promise which one that is.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpLicense;
        if (_cursor.isNull(_cursorIndexOfLicense)) {
          _tmpLicense = null;
        } else {
          _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpFinesCount;
        if (_cursor.isNull(_cursorIndexOfFinesCount)) {
          _tmpFinesCount = null;
        } else {
          _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
        }
        final Float _tmpFinesAmount;
        if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
          _tmpFinesAmount = null;
        } else {
          _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
        }
        final String _tmpFinesCurrency;
        if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
          _tmpFinesCurrency = null;
        } else {
          _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
        }
        final DateTime _tmpFinesLastCheck;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
        _tmpFinesLastCheck = __converters.toDateTime(_tmp);
        _result = new Driver(_tmpUid,_tmpLicense,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData over every driver, recomputed whenever the driver table is written through this
   * database; an empty table emits an empty array.
   */
  @Override
  public LiveData<Driver[]> getAllDriversLive() {
    final String _sql = "SELECT * FROM driver";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the driver table only; writes to vehicle or fine do not rerun this
    // query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"driver"}, false, new Callable<Driver[]>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Driver[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
          final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
          final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
          final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
          // Sized from the row count before reading, so an empty table produces a zero-length
          // array.
          final Driver[] _result = new Driver[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final Driver _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpLicense;
            if (_cursor.isNull(_cursorIndexOfLicense)) {
              _tmpLicense = null;
            } else {
              _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpFinesCount;
            if (_cursor.isNull(_cursorIndexOfFinesCount)) {
              _tmpFinesCount = null;
            } else {
              _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
            }
            final Float _tmpFinesAmount;
            if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
              _tmpFinesAmount = null;
            } else {
              _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
            }
            final String _tmpFinesCurrency;
            if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
              _tmpFinesCurrency = null;
            } else {
              _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
            }
            final DateTime _tmpFinesLastCheck;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
            _tmpFinesLastCheck = __converters.toDateTime(_tmp);
            _item = new Driver(_tmpUid,_tmpLicense,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          // The cursor is closed after each run while the query stays bound for the next one.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Blocking version of getAllDriversLive: reads every driver once on the calling thread and
   * returns an empty array, never null, when there are none.
   */
  @Override
  public Driver[] getAllDrivers() {
    final String _sql = "SELECT * FROM driver";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
      final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
      // One slot per row, filled in cursor order; with no ORDER BY that order is whatever SQLite
      // returns.
      final Driver[] _result = new Driver[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Driver _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpLicense;
        if (_cursor.isNull(_cursorIndexOfLicense)) {
          _tmpLicense = null;
        } else {
          _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpFinesCount;
        if (_cursor.isNull(_cursorIndexOfFinesCount)) {
          _tmpFinesCount = null;
        } else {
          _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
        }
        final Float _tmpFinesAmount;
        if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
          _tmpFinesAmount = null;
        } else {
          _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
        }
        final String _tmpFinesCurrency;
        if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
          _tmpFinesCurrency = null;
        } else {
          _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
        }
        final DateTime _tmpFinesLastCheck;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
        _tmpFinesLastCheck = __converters.toDateTime(_tmp);
        _item = new Driver(_tmpUid,_tmpLicense,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      // Cursor closed and pooled query released on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one fine by id on the calling thread, mapping all twenty-five columns; returns null when
   * no fine has that id.
   */
  @Override
  public Fine getFine(final long id) {
    final String _sql = "SELECT * FROM fine WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every Fine column is resolved by name before reading, so a missing column throws before
      // any value is converted.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfPayBeforeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_before_date");
      final int _cursorIndexOfKoap = CursorUtil.getColumnIndexOrThrow(_cursor, "koap");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFineDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_date");
      final int _cursorIndexOfSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_date");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "division");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHavePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "have_photo");
      final int _cursorIndexOfSaleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_active");
      final int _cursorIndexOfAddDbTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_db_time");
      final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "commission");
      final int _cursorIndexOfPaymentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_url");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMapBox = CursorUtil.getColumnIndexOrThrow(_cursor, "map_box");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
      final int _cursorIndexOfDocumentType = CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "last_check");
      final Fine _result;
      // At most one row can match the id; moveToFirst returning false means the result is null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUin;
        if (_cursor.isNull(_cursorIndexOfUin)) {
          _tmpUin = null;
        } else {
          _tmpUin = _cursor.getString(_cursorIndexOfUin);
        }
        final DateTime _tmpOrderDate;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
        // Order date and pay-before date are rebuilt with toDateTime from integers read without a
        // null check.
        _tmpOrderDate = __converters.toDateTime(_tmp);
        final DateTime _tmpPayBeforeDate;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfPayBeforeDate);
        _tmpPayBeforeDate = __converters.toDateTime(_tmp_2);
        final String _tmpKoap;
        if (_cursor.isNull(_cursorIndexOfKoap)) {
          _tmpKoap = null;
        } else {
          _tmpKoap = _cursor.getString(_cursorIndexOfKoap);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final DateTime _tmpFineDate;
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfFineDate);
        _tmpFineDate = __converters.toDateTime(_tmp_4);
        final DateTime _tmpSaleDate;
        final long _tmp_6;
        _tmp_6 = _cursor.getLong(_cursorIndexOfSaleDate);
        _tmpSaleDate = __converters.toDateTime(_tmp_6);
        final float _tmpAmount;
        // amount narrows back to float, the type the Fine constructor takes, undoing the widening
        // done by the insert.
        _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
        final String _tmpDivision;
        if (_cursor.isNull(_cursorIndexOfDivision)) {
          _tmpDivision = null;
        } else {
          _tmpDivision = _cursor.getString(_cursorIndexOfDivision);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final boolean _tmpHavePhoto;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHavePhoto);
        // have_photo and sale_active become booleans by comparing with zero.
        _tmpHavePhoto = _tmp_8 != 0;
        final boolean _tmpSaleActive;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfSaleActive);
        _tmpSaleActive = _tmp_9 != 0;
        final long _tmpAddDbTime;
        // add_db_time is taken as a raw long, since the insert stores it without any conversion.
        _tmpAddDbTime = _cursor.getLong(_cursorIndexOfAddDbTime);
        final float _tmpCommission;
        _tmpCommission = _cursor.getFloat(_cursorIndexOfCommission);
        final String _tmpPaymentUrl;
        if (_cursor.isNull(_cursorIndexOfPaymentUrl)) {
          _tmpPaymentUrl = null;
        } else {
          _tmpPaymentUrl = _cursor.getString(_cursorIndexOfPaymentUrl);
        }
        final PaymentStatus _tmpPaymentStatus;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfPaymentStatus);
        }
        // The nullable status integer is passed as it is, null included, to toPaymentStatus.
        _tmpPaymentStatus = __converters.toPaymentStatus(_tmp_10);
        final boolean _tmpHidden;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfHidden);
        // hidden is true for any nonzero value, as written by setFineHidden or the insert.
        _tmpHidden = _tmp_11 != 0;
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          // Latitude and longitude stay null when the columns are NULL, which is how a fine
          // without coordinates is told apart from one at 0,0.
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final MapBox _tmpMapBox;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfMapBox)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfMapBox);
        }
        // The stored string, or null for NULL, is handed to toMapBox to rebuild the map box.
        _tmpMapBox = __converters.toMapBox(_tmp_12);
        final Long _tmpTrackId;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackId = null;
        } else {
          // track_id keeps its NULL as a null Long instead of collapsing to a number.
          _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        }
        final long _tmpDocumentId;
        _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
        final DocumentType _tmpDocumentType;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfDocumentType)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfDocumentType);
        }
        _tmpDocumentType = __converters.toDocumentType(_tmp_13);
        final DateTime _tmpLastCheck;
        final long _tmp_14;
        _tmp_14 = _cursor.getLong(_cursorIndexOfLastCheck);
        _tmpLastCheck = __converters.toDateTime(_tmp_14);
        // Twenty-five constructor arguments in a fixed order; it has to match Fine's constructor
        // parameter order exactly.
        _result = new Fine(_tmpId,_tmpUin,_tmpOrderDate,_tmpPayBeforeDate,_tmpKoap,_tmpDescription,_tmpFineDate,_tmpSaleDate,_tmpAmount,_tmpDivision,_tmpLocation,_tmpHavePhoto,_tmpSaleActive,_tmpAddDbTime,_tmpCommission,_tmpPaymentUrl,_tmpPaymentStatus,_tmpHidden,_tmpLatitude,_tmpLongitude,_tmpMapBox,_tmpTrackId,_tmpDocumentId,_tmpDocumentType,_tmpLastCheck);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both resources are freed in finally, so a failed conversion still returns the query to the
      // pool.
      _statement.release();
    }
  }

  /**
   * Observes one fine by id, emitting null while no row has that id and the mapped fine when one
   * does. Because the tracker watches the whole fine table, a write to any fine reruns this query,
   * even when this id's row did not change.
   */
  @Override
  public LiveData<Fine> getFineLive(final long id) {
    final String _sql = "SELECT * FROM fine WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, so the LiveData watches this one id for its whole life.
    _statement.bindLong(_argIndex, id);
    // Watches the fine table; photo or payment writes alone do not trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fine"}, false, new Callable<Fine>() {
      @Override
      protected void finalize() {
        // The bound query is reused for each rerun and freed only when the callable is collected.
        _statement.release();
      }

      @Override
      public Fine call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
          final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
          final int _cursorIndexOfPayBeforeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_before_date");
          final int _cursorIndexOfKoap = CursorUtil.getColumnIndexOrThrow(_cursor, "koap");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFineDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_date");
          final int _cursorIndexOfSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_date");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "division");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfHavePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "have_photo");
          final int _cursorIndexOfSaleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_active");
          final int _cursorIndexOfAddDbTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_db_time");
          final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "commission");
          final int _cursorIndexOfPaymentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_url");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfMapBox = CursorUtil.getColumnIndexOrThrow(_cursor, "map_box");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentType = CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
          final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "last_check");
          final Fine _result;
          // An empty result gives null, so observers see null both before a fine is inserted and
          // after it is deleted.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUin;
            if (_cursor.isNull(_cursorIndexOfUin)) {
              _tmpUin = null;
            } else {
              _tmpUin = _cursor.getString(_cursorIndexOfUin);
            }
            final DateTime _tmpOrderDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
            _tmpOrderDate = __converters.toDateTime(_tmp);
            final DateTime _tmpPayBeforeDate;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfPayBeforeDate);
            _tmpPayBeforeDate = __converters.toDateTime(_tmp_2);
            final String _tmpKoap;
            if (_cursor.isNull(_cursorIndexOfKoap)) {
              _tmpKoap = null;
            } else {
              _tmpKoap = _cursor.getString(_cursorIndexOfKoap);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final DateTime _tmpFineDate;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfFineDate);
            _tmpFineDate = __converters.toDateTime(_tmp_4);
            final DateTime _tmpSaleDate;
            final long _tmp_6;
            _tmp_6 = _cursor.getLong(_cursorIndexOfSaleDate);
            _tmpSaleDate = __converters.toDateTime(_tmp_6);
            final float _tmpAmount;
            _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
            final String _tmpDivision;
            if (_cursor.isNull(_cursorIndexOfDivision)) {
              _tmpDivision = null;
            } else {
              _tmpDivision = _cursor.getString(_cursorIndexOfDivision);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final boolean _tmpHavePhoto;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHavePhoto);
            _tmpHavePhoto = _tmp_8 != 0;
            final boolean _tmpSaleActive;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfSaleActive);
            _tmpSaleActive = _tmp_9 != 0;
            final long _tmpAddDbTime;
            _tmpAddDbTime = _cursor.getLong(_cursorIndexOfAddDbTime);
            final float _tmpCommission;
            _tmpCommission = _cursor.getFloat(_cursorIndexOfCommission);
            final String _tmpPaymentUrl;
            if (_cursor.isNull(_cursorIndexOfPaymentUrl)) {
              _tmpPaymentUrl = null;
            } else {
              _tmpPaymentUrl = _cursor.getString(_cursorIndexOfPaymentUrl);
            }
            final PaymentStatus _tmpPaymentStatus;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfPaymentStatus);
            }
            _tmpPaymentStatus = __converters.toPaymentStatus(_tmp_10);
            final boolean _tmpHidden;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_11 != 0;
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final MapBox _tmpMapBox;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfMapBox)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfMapBox);
            }
            _tmpMapBox = __converters.toMapBox(_tmp_12);
            final Long _tmpTrackId;
            if (_cursor.isNull(_cursorIndexOfTrackId)) {
              _tmpTrackId = null;
            } else {
              _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            }
            final long _tmpDocumentId;
            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            final DocumentType _tmpDocumentType;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfDocumentType)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfDocumentType);
            }
            _tmpDocumentType = __converters.toDocumentType(_tmp_13);
            final DateTime _tmpLastCheck;
            final long _tmp_14;
            _tmp_14 = _cursor.getLong(_cursorIndexOfLastCheck);
            _tmpLastCheck = __converters.toDateTime(_tmp_14);
            // Same positional construction as getFine; the two readers have to change together
            // when Fine's columns change.
            _result = new Fine(_tmpId,_tmpUin,_tmpOrderDate,_tmpPayBeforeDate,_tmpKoap,_tmpDescription,_tmpFineDate,_tmpSaleDate,_tmpAmount,_tmpDivision,_tmpLocation,_tmpHavePhoto,_tmpSaleActive,_tmpAddDbTime,_tmpCommission,_tmpPaymentUrl,_tmpPaymentStatus,_tmpHidden,_tmpLatitude,_tmpLongitude,_tmpMapBox,_tmpTrackId,_tmpDocumentId,_tmpDocumentType,_tmpLastCheck);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each computation; the statement is kept for the next one.
          _cursor.close();
        }
      }
    });
  }

  /**
   * LiveData of the payments whose doc_number equals the given value, recomputed on any write to
   * the payment table. A null docNumber binds NULL, which no row equals, so it emits an empty
   * array.
   */
  @Override
  public LiveData<Payment[]> getPayments(final String docNumber) {
    final String _sql = "SELECT * FROM payment WHERE doc_number == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The document number is bound once here, so the filter is fixed for the life of the returned
    // LiveData.
    if (docNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docNumber);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"payment"}, false, new Callable<Payment[]>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Payment[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
          final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfPayer = CursorUtil.getColumnIndexOrThrow(_cursor, "payer");
          final int _cursorIndexOfFineId = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_id");
          final int _cursorIndexOfDocumentNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_number");
          final int _cursorIndexOfDocumentType = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFineFullAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_full_amount");
          final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "commission");
          final int _cursorIndexOfPayedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "payed_amount");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfWithSale = CursorUtil.getColumnIndexOrThrow(_cursor, "with_sale");
          final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
          final int _cursorIndexOfPaymentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_order");
          // Array length equals the match count, so no payments for this number yields a
          // zero-length array.
          final Payment[] _result = new Payment[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUin;
            if (_cursor.isNull(_cursorIndexOfUin)) {
              _tmpUin = null;
            } else {
              _tmpUin = _cursor.getString(_cursorIndexOfUin);
            }
            final DateTime _tmpOrderDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
            _tmpOrderDate = __converters.toDateTime(_tmp);
            final DateTime _tmpDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
            _tmpDate = __converters.toDateTime(_tmp_1);
            final long _tmpOrderId;
            _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            final String _tmpPayer;
            if (_cursor.isNull(_cursorIndexOfPayer)) {
              _tmpPayer = null;
            } else {
              _tmpPayer = _cursor.getString(_cursorIndexOfPayer);
            }
            final long _tmpFineId;
            _tmpFineId = _cursor.getLong(_cursorIndexOfFineId);
            final String _tmpDocumentNumber;
            if (_cursor.isNull(_cursorIndexOfDocumentNumber)) {
              _tmpDocumentNumber = null;
            } else {
              _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
            }
            final DocumentType _tmpDocumentType;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDocumentType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfDocumentType);
            }
            _tmpDocumentType = __converters.toDocumentType(_tmp_2);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final float _tmpFineFullAmount;
            // Full amount, commission and paid amount are narrowed to float, the types Payment's
            // constructor takes.
            _tmpFineFullAmount = _cursor.getFloat(_cursorIndexOfFineFullAmount);
            final float _tmpCommission;
            _tmpCommission = _cursor.getFloat(_cursorIndexOfCommission);
            final float _tmpPayedAmount;
            _tmpPayedAmount = _cursor.getFloat(_cursorIndexOfPayedAmount);
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final boolean _tmpWithSale;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWithSale);
            _tmpWithSale = _tmp_3 != 0;
            final String _tmpReceipt;
            if (_cursor.isNull(_cursorIndexOfReceipt)) {
              _tmpReceipt = null;
            } else {
              _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
            }
            final String _tmpPaymentOrder;
            if (_cursor.isNull(_cursorIndexOfPaymentOrder)) {
              _tmpPaymentOrder = null;
            } else {
              _tmpPaymentOrder = _cursor.getString(_cursorIndexOfPaymentOrder);
            }
            final Payment _item;
            // Positional construction; the order must follow Payment's constructor, the same as in
            // getAllPayments.
            _item = new Payment(_tmpId,_tmpUin,_tmpOrderDate,_tmpDate,_tmpOrderId,_tmpPayer,_tmpFineId,_tmpDocumentNumber,_tmpDocumentType,_tmpDescription,_tmpFineFullAmount,_tmpCommission,_tmpPayedAmount,_tmpInfo,_tmpWithSale,_tmpReceipt,_tmpPaymentOrder);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Loads one vehicle by uid on the calling thread; null when the uid is unknown.
   */
  @Override
  public Vehicle getVehicle(final long uid) {
    final String _sql = "SELECT * FROM vehicle WHERE uid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPlateMain = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_main");
      final int _cursorIndexOfPlateRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_region");
      final int _cursorIndexOfSts = CursorUtil.getColumnIndexOrThrow(_cursor, "sts");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
      final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
      final Vehicle _result;
      // uid identifies one vehicle, so only the first row is needed, and an empty cursor yields
      // null.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpPlateMain;
        if (_cursor.isNull(_cursorIndexOfPlateMain)) {
          _tmpPlateMain = null;
        } else {
          _tmpPlateMain = _cursor.getString(_cursorIndexOfPlateMain);
        }
        final String _tmpPlateRegion;
        if (_cursor.isNull(_cursorIndexOfPlateRegion)) {
          _tmpPlateRegion = null;
        } else {
          _tmpPlateRegion = _cursor.getString(_cursorIndexOfPlateRegion);
        }
        final String _tmpSts;
        if (_cursor.isNull(_cursorIndexOfSts)) {
          _tmpSts = null;
        } else {
          _tmpSts = _cursor.getString(_cursorIndexOfSts);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpFinesCount;
        if (_cursor.isNull(_cursorIndexOfFinesCount)) {
          _tmpFinesCount = null;
        } else {
          _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
        }
        final Float _tmpFinesAmount;
        if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
          _tmpFinesAmount = null;
        } else {
          _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
        }
        final String _tmpFinesCurrency;
        if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
          _tmpFinesCurrency = null;
        } else {
          _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
        }
        final DateTime _tmpFinesLastCheck;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
        // fines_last_check is read without a null check and converted through toDateTime.
        _tmpFinesLastCheck = __converters.toDateTime(_tmp);
        _result = new Vehicle(_tmpUid,_tmpPlateMain,_tmpPlateRegion,_tmpSts,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a vehicle by both plate parts; both have to match. A null main or region binds NULL, and
   * since NULL == NULL is not true in SQL, any null argument gives a null result.
   */
  @Override
  public Vehicle getVehicleByPlate(final String main, final String region) {
    final String _sql = "SELECT * FROM vehicle WHERE plate_main == ? AND plate_region == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (main == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, main);
    }
    // The region fills the second placeholder, after the main plate, following the AND order in
    // the query.
    _argIndex = 2;
    if (region == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, region);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPlateMain = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_main");
      final int _cursorIndexOfPlateRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_region");
      final int _cursorIndexOfSts = CursorUtil.getColumnIndexOrThrow(_cursor, "sts");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
      final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
      final Vehicle _result;
      // When two vehicles share a plate, only the first returned row is used, and SQLite's order
      // here is not defined.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpPlateMain;
        if (_cursor.isNull(_cursorIndexOfPlateMain)) {
          _tmpPlateMain = null;
        } else {
          _tmpPlateMain = _cursor.getString(_cursorIndexOfPlateMain);
        }
        final String _tmpPlateRegion;
        if (_cursor.isNull(_cursorIndexOfPlateRegion)) {
          _tmpPlateRegion = null;
        } else {
          _tmpPlateRegion = _cursor.getString(_cursorIndexOfPlateRegion);
        }
        final String _tmpSts;
        if (_cursor.isNull(_cursorIndexOfSts)) {
          _tmpSts = null;
        } else {
          _tmpSts = _cursor.getString(_cursorIndexOfSts);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpFinesCount;
        if (_cursor.isNull(_cursorIndexOfFinesCount)) {
          _tmpFinesCount = null;
        } else {
          _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
        }
        final Float _tmpFinesAmount;
        if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
          _tmpFinesAmount = null;
        } else {
          _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
        }
        final String _tmpFinesCurrency;
        if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
          _tmpFinesCurrency = null;
        } else {
          _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
        }
        final DateTime _tmpFinesLastCheck;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
        _tmpFinesLastCheck = __converters.toDateTime(_tmp);
        _result = new Vehicle(_tmpUid,_tmpPlateMain,_tmpPlateRegion,_tmpSts,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a vehicle by its sts value on the calling thread; null when none matches or when sts is
   * null, since NULL never compares equal.
   */
  @Override
  public Vehicle getVehicleBySts(final String sts) {
    final String _sql = "SELECT * FROM vehicle WHERE sts == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sts == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sts);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPlateMain = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_main");
      final int _cursorIndexOfPlateRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_region");
      final int _cursorIndexOfSts = CursorUtil.getColumnIndexOrThrow(_cursor, "sts");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
      final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
      final Vehicle _result;
      // Only the first matching row is mapped; any further rows with the same value are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpPlateMain;
        if (_cursor.isNull(_cursorIndexOfPlateMain)) {
          _tmpPlateMain = null;
        } else {
          _tmpPlateMain = _cursor.getString(_cursorIndexOfPlateMain);
        }
        final String _tmpPlateRegion;
        if (_cursor.isNull(_cursorIndexOfPlateRegion)) {
          _tmpPlateRegion = null;
        } else {
          _tmpPlateRegion = _cursor.getString(_cursorIndexOfPlateRegion);
        }
        final String _tmpSts;
        if (_cursor.isNull(_cursorIndexOfSts)) {
          _tmpSts = null;
        } else {
          _tmpSts = _cursor.getString(_cursorIndexOfSts);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpFinesCount;
        if (_cursor.isNull(_cursorIndexOfFinesCount)) {
          _tmpFinesCount = null;
        } else {
          _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
        }
        final Float _tmpFinesAmount;
        if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
          _tmpFinesAmount = null;
        } else {
          _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
        }
        final String _tmpFinesCurrency;
        if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
          _tmpFinesCurrency = null;
        } else {
          _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
        }
        final DateTime _tmpFinesLastCheck;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
        _tmpFinesLastCheck = __converters.toDateTime(_tmp);
        _result = new Vehicle(_tmpUid,_tmpPlateMain,_tmpPlateRegion,_tmpSts,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of all vehicles, recomputed after each write to the vehicle table; empty table emits
   * an empty array.
   */
  @Override
  public LiveData<Vehicle[]> getAllVehiclesLive() {
    final String _sql = "SELECT * FROM vehicle";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the vehicle table is watched; driver or fine writes alone do not refresh this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"vehicle"}, false, new Callable<Vehicle[]>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Vehicle[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfPlateMain = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_main");
          final int _cursorIndexOfPlateRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_region");
          final int _cursorIndexOfSts = CursorUtil.getColumnIndexOrThrow(_cursor, "sts");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
          final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
          final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
          final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
          // Sized from the row count, then filled one slot per row in cursor order.
          final Vehicle[] _result = new Vehicle[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final Vehicle _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpPlateMain;
            if (_cursor.isNull(_cursorIndexOfPlateMain)) {
              _tmpPlateMain = null;
            } else {
              _tmpPlateMain = _cursor.getString(_cursorIndexOfPlateMain);
            }
            final String _tmpPlateRegion;
            if (_cursor.isNull(_cursorIndexOfPlateRegion)) {
              _tmpPlateRegion = null;
            } else {
              _tmpPlateRegion = _cursor.getString(_cursorIndexOfPlateRegion);
            }
            final String _tmpSts;
            if (_cursor.isNull(_cursorIndexOfSts)) {
              _tmpSts = null;
            } else {
              _tmpSts = _cursor.getString(_cursorIndexOfSts);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpFinesCount;
            if (_cursor.isNull(_cursorIndexOfFinesCount)) {
              _tmpFinesCount = null;
            } else {
              _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
            }
            final Float _tmpFinesAmount;
            if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
              _tmpFinesAmount = null;
            } else {
              _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
            }
            final String _tmpFinesCurrency;
            if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
              _tmpFinesCurrency = null;
            } else {
              _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
            }
            final DateTime _tmpFinesLastCheck;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
            _tmpFinesLastCheck = __converters.toDateTime(_tmp);
            _item = new Vehicle(_tmpUid,_tmpPlateMain,_tmpPlateRegion,_tmpSts,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Blocking one-shot read of every vehicle on the calling thread; returns an empty array rather
   * than null when there are none.
   */
  @Override
  public Vehicle[] getAllVehicles() {
    final String _sql = "SELECT * FROM vehicle";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPlateMain = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_main");
      final int _cursorIndexOfPlateRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_region");
      final int _cursorIndexOfSts = CursorUtil.getColumnIndexOrThrow(_cursor, "sts");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFinesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_count");
      final int _cursorIndexOfFinesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfFinesCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfFinesLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_last_check");
      final Vehicle[] _result = new Vehicle[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Vehicle _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpPlateMain;
        if (_cursor.isNull(_cursorIndexOfPlateMain)) {
          _tmpPlateMain = null;
        } else {
          _tmpPlateMain = _cursor.getString(_cursorIndexOfPlateMain);
        }
        final String _tmpPlateRegion;
        if (_cursor.isNull(_cursorIndexOfPlateRegion)) {
          _tmpPlateRegion = null;
        } else {
          _tmpPlateRegion = _cursor.getString(_cursorIndexOfPlateRegion);
        }
        final String _tmpSts;
        if (_cursor.isNull(_cursorIndexOfSts)) {
          _tmpSts = null;
        } else {
          _tmpSts = _cursor.getString(_cursorIndexOfSts);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpFinesCount;
        if (_cursor.isNull(_cursorIndexOfFinesCount)) {
          _tmpFinesCount = null;
        } else {
          _tmpFinesCount = _cursor.getInt(_cursorIndexOfFinesCount);
        }
        final Float _tmpFinesAmount;
        if (_cursor.isNull(_cursorIndexOfFinesAmount)) {
          _tmpFinesAmount = null;
        } else {
          _tmpFinesAmount = _cursor.getFloat(_cursorIndexOfFinesAmount);
        }
        final String _tmpFinesCurrency;
        if (_cursor.isNull(_cursorIndexOfFinesCurrency)) {
          _tmpFinesCurrency = null;
        } else {
          _tmpFinesCurrency = _cursor.getString(_cursorIndexOfFinesCurrency);
        }
        final DateTime _tmpFinesLastCheck;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfFinesLastCheck);
        _tmpFinesLastCheck = __converters.toDateTime(_tmp);
        _item = new Vehicle(_tmpUid,_tmpPlateMain,_tmpPlateRegion,_tmpSts,_tmpName,_tmpFinesCount,_tmpFinesAmount,_tmpFinesCurrency,_tmpFinesLastCheck);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released because this read runs once, unlike the LiveData versions
      // that keep theirs.
      _statement.release();
    }
  }

  /**
   * Returns all photos whose fine_id equals the given id, read once on the calling thread; a fine
   * with no photos gives an empty array.
   */
  @Override
  public Photo[] getPhotosForFine(final long fineId) {
    final String _sql = "SELECT * FROM photo WHERE fine_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The fine id is a primitive, so this filter cannot select photos whose fine_id is NULL.
    _statement.bindLong(_argIndex, fineId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFineId = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_id");
      // Array length equals the photo count for that fine, for example 0 when it has none.
      final Photo[] _result = new Photo[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Photo _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpFineId;
        _tmpFineId = _cursor.getLong(_cursorIndexOfFineId);
        _item = new Photo(_tmpUid,_tmpUrl,_tmpFineId);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of fines checked strictly later than the given time, recomputed on any write to the
   * fine table. The comparison runs on the converted integers, so if lastCheck converted to 1000,
   * a fine stored with 1000 is left out and one with 1001 is included.
   */
  @Override
  public LiveData<Fine[]> getFines(final DateTime lastCheck) {
    final String _sql = "SELECT * FROM fine WHERE last_check > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The threshold is converted once, when this method is called; later reruns keep comparing
    // against that same value rather than a fresh time.
    _statement.bindLong(_argIndex, __converters.fromDateTime(lastCheck));
    // Any fine write, including setFineHidden, setLocation and setFinePaymentStatus, reruns this
    // query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fine"}, false, new Callable<Fine[]>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Fine[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
          final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
          final int _cursorIndexOfPayBeforeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_before_date");
          final int _cursorIndexOfKoap = CursorUtil.getColumnIndexOrThrow(_cursor, "koap");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFineDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_date");
          final int _cursorIndexOfSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_date");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "division");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfHavePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "have_photo");
          final int _cursorIndexOfSaleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_active");
          final int _cursorIndexOfAddDbTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_db_time");
          final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "commission");
          final int _cursorIndexOfPaymentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_url");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfMapBox = CursorUtil.getColumnIndexOrThrow(_cursor, "map_box");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentType = CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
          final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "last_check");
          // One array slot per fine that passed the last_check filter; none gives a zero-length
          // array.
          final Fine[] _result = new Fine[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final Fine _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUin;
            if (_cursor.isNull(_cursorIndexOfUin)) {
              _tmpUin = null;
            } else {
              _tmpUin = _cursor.getString(_cursorIndexOfUin);
            }
            final DateTime _tmpOrderDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfOrderDate);
            _tmpOrderDate = __converters.toDateTime(_tmp_1);
            final DateTime _tmpPayBeforeDate;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfPayBeforeDate);
            _tmpPayBeforeDate = __converters.toDateTime(_tmp_3);
            final String _tmpKoap;
            if (_cursor.isNull(_cursorIndexOfKoap)) {
              _tmpKoap = null;
            } else {
              _tmpKoap = _cursor.getString(_cursorIndexOfKoap);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final DateTime _tmpFineDate;
            final long _tmp_5;
            _tmp_5 = _cursor.getLong(_cursorIndexOfFineDate);
            _tmpFineDate = __converters.toDateTime(_tmp_5);
            final DateTime _tmpSaleDate;
            final long _tmp_7;
            _tmp_7 = _cursor.getLong(_cursorIndexOfSaleDate);
            _tmpSaleDate = __converters.toDateTime(_tmp_7);
            final float _tmpAmount;
            _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
            final String _tmpDivision;
            if (_cursor.isNull(_cursorIndexOfDivision)) {
              _tmpDivision = null;
            } else {
              _tmpDivision = _cursor.getString(_cursorIndexOfDivision);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final boolean _tmpHavePhoto;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHavePhoto);
            _tmpHavePhoto = _tmp_9 != 0;
            final boolean _tmpSaleActive;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfSaleActive);
            _tmpSaleActive = _tmp_10 != 0;
            final long _tmpAddDbTime;
            _tmpAddDbTime = _cursor.getLong(_cursorIndexOfAddDbTime);
            final float _tmpCommission;
            _tmpCommission = _cursor.getFloat(_cursorIndexOfCommission);
            final String _tmpPaymentUrl;
            if (_cursor.isNull(_cursorIndexOfPaymentUrl)) {
              _tmpPaymentUrl = null;
            } else {
              _tmpPaymentUrl = _cursor.getString(_cursorIndexOfPaymentUrl);
            }
            final PaymentStatus _tmpPaymentStatus;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfPaymentStatus);
            }
            _tmpPaymentStatus = __converters.toPaymentStatus(_tmp_11);
            final boolean _tmpHidden;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_12 != 0;
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final MapBox _tmpMapBox;
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfMapBox)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfMapBox);
            }
            _tmpMapBox = __converters.toMapBox(_tmp_13);
            final Long _tmpTrackId;
            if (_cursor.isNull(_cursorIndexOfTrackId)) {
              _tmpTrackId = null;
            } else {
              _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            }
            final long _tmpDocumentId;
            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            final DocumentType _tmpDocumentType;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfDocumentType)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfDocumentType);
            }
            _tmpDocumentType = __converters.toDocumentType(_tmp_14);
            final DateTime _tmpLastCheck;
            final long _tmp_15;
            _tmp_15 = _cursor.getLong(_cursorIndexOfLastCheck);
            _tmpLastCheck = __converters.toDateTime(_tmp_15);
            // Constructor arguments follow the same order as in getFine and getFineLive.
            _item = new Fine(_tmpId,_tmpUin,_tmpOrderDate,_tmpPayBeforeDate,_tmpKoap,_tmpDescription,_tmpFineDate,_tmpSaleDate,_tmpAmount,_tmpDivision,_tmpLocation,_tmpHavePhoto,_tmpSaleActive,_tmpAddDbTime,_tmpCommission,_tmpPaymentUrl,_tmpPaymentStatus,_tmpHidden,_tmpLatitude,_tmpLongitude,_tmpMapBox,_tmpTrackId,_tmpDocumentId,_tmpDocumentType,_tmpLastCheck);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * LiveData of fines for one document, identified by id and type, that were checked strictly
   * after lastCheck. All three conditions must hold, so a null document type, or one the converter
   * maps to null, matches no row and emits an empty array.
   */
  @Override
  public LiveData<Fine[]> getFines(final long did, final DocumentType documentType,
      final DateTime lastCheck) {
    final String _sql = "SELECT * FROM fine WHERE document_id == ? AND document_type == ? AND last_check > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The document id fills the first placeholder, matching the first condition in the WHERE
    // clause.
    _statement.bindLong(_argIndex, did);
    _argIndex = 2;
    final Integer _tmp;
    // The type is converted with the same fromDocumentType the insert uses, so the integer
    // compared here matches what was stored.
    _tmp = __converters.fromDocumentType(documentType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    // The threshold is converted once at call time and stays fixed for every rerun, as in the
    // single-argument getFines.
    _statement.bindLong(_argIndex, __converters.fromDateTime(lastCheck));
    // The tracker reruns this for any change to the fine table, not only for this document's rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fine"}, false, new Callable<Fine[]>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Fine[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
          final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
          final int _cursorIndexOfPayBeforeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_before_date");
          final int _cursorIndexOfKoap = CursorUtil.getColumnIndexOrThrow(_cursor, "koap");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFineDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_date");
          final int _cursorIndexOfSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_date");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "division");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfHavePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "have_photo");
          final int _cursorIndexOfSaleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_active");
          final int _cursorIndexOfAddDbTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_db_time");
          final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "commission");
          final int _cursorIndexOfPaymentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_url");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfMapBox = CursorUtil.getColumnIndexOrThrow(_cursor, "map_box");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentType = CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
          final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "last_check");
          // Sized from the matched count; rows for other documents never reach this array because
          // SQLite filters them first.
          final Fine[] _result = new Fine[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final Fine _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUin;
            if (_cursor.isNull(_cursorIndexOfUin)) {
              _tmpUin = null;
            } else {
              _tmpUin = _cursor.getString(_cursorIndexOfUin);
            }
            final DateTime _tmpOrderDate;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfOrderDate);
            _tmpOrderDate = __converters.toDateTime(_tmp_2);
            final DateTime _tmpPayBeforeDate;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfPayBeforeDate);
            _tmpPayBeforeDate = __converters.toDateTime(_tmp_4);
            final String _tmpKoap;
            if (_cursor.isNull(_cursorIndexOfKoap)) {
              _tmpKoap = null;
            } else {
              _tmpKoap = _cursor.getString(_cursorIndexOfKoap);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final DateTime _tmpFineDate;
            final long _tmp_6;
            _tmp_6 = _cursor.getLong(_cursorIndexOfFineDate);
            _tmpFineDate = __converters.toDateTime(_tmp_6);
            final DateTime _tmpSaleDate;
            final long _tmp_8;
            _tmp_8 = _cursor.getLong(_cursorIndexOfSaleDate);
            _tmpSaleDate = __converters.toDateTime(_tmp_8);
            final float _tmpAmount;
            _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
            final String _tmpDivision;
            if (_cursor.isNull(_cursorIndexOfDivision)) {
              _tmpDivision = null;
            } else {
              _tmpDivision = _cursor.getString(_cursorIndexOfDivision);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final boolean _tmpHavePhoto;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHavePhoto);
            _tmpHavePhoto = _tmp_10 != 0;
            final boolean _tmpSaleActive;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfSaleActive);
            _tmpSaleActive = _tmp_11 != 0;
            final long _tmpAddDbTime;
            _tmpAddDbTime = _cursor.getLong(_cursorIndexOfAddDbTime);
            final float _tmpCommission;
            _tmpCommission = _cursor.getFloat(_cursorIndexOfCommission);
            final String _tmpPaymentUrl;
            if (_cursor.isNull(_cursorIndexOfPaymentUrl)) {
              _tmpPaymentUrl = null;
            } else {
              _tmpPaymentUrl = _cursor.getString(_cursorIndexOfPaymentUrl);
            }
            final PaymentStatus _tmpPaymentStatus;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfPaymentStatus);
            }
            _tmpPaymentStatus = __converters.toPaymentStatus(_tmp_12);
            final boolean _tmpHidden;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_13 != 0;
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final MapBox _tmpMapBox;
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfMapBox)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfMapBox);
            }
            _tmpMapBox = __converters.toMapBox(_tmp_14);
            final Long _tmpTrackId;
            if (_cursor.isNull(_cursorIndexOfTrackId)) {
              _tmpTrackId = null;
            } else {
              _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            }
            final long _tmpDocumentId;
            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            final DocumentType _tmpDocumentType;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfDocumentType)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfDocumentType);
            }
            _tmpDocumentType = __converters.toDocumentType(_tmp_15);
            final DateTime _tmpLastCheck;
            final long _tmp_16;
            _tmp_16 = _cursor.getLong(_cursorIndexOfLastCheck);
            _tmpLastCheck = __converters.toDateTime(_tmp_16);
            // Same positional Fine construction as in the other fine readers; all four have to
            // change together.
            _item = new Fine(_tmpId,_tmpUin,_tmpOrderDate,_tmpPayBeforeDate,_tmpKoap,_tmpDescription,_tmpFineDate,_tmpSaleDate,_tmpAmount,_tmpDivision,_tmpLocation,_tmpHavePhoto,_tmpSaleActive,_tmpAddDbTime,_tmpCommission,_tmpPaymentUrl,_tmpPaymentStatus,_tmpHidden,_tmpLatitude,_tmpLongitude,_tmpMapBox,_tmpTrackId,_tmpDocumentId,_tmpDocumentType,_tmpLastCheck);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Looks up a division by exact name on the calling thread; returns null when none matches or
   * when the name is null.
   */
  @Override
  public GibddDivision getGibddDivisionByName(final String gibddName) {
    final String _sql = "SELECT * FROM gibdddivision WHERE name == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL, which equals no row, so no lookup by null can succeed.
    if (gibddName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gibddName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final GibddDivision _result;
      // Only the first row is mapped; divisions sharing a name return whichever row SQLite yields
      // first.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        // Coordinates stay null when unset, which is how a division still waiting for
        // setGibddDivisionLocation is recognised.
        _result = new GibddDivision(_tmpId,_tmpCode,_tmpName,_tmpLatitude,_tmpLongitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are both freed in finally, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }
}

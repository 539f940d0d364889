/*
 * Stores tracks, the positions sampled along them and recorded videos in SQLite through Room, and
 * reads them back as Track, Position, TrackVideo and TrackWithPositions objects for the
 * RadarRepository interface. The constructor builds three insertion adapters and five reusable
 * UPDATE or DELETE statements over one RoomDatabase, and every write method runs its SQL inside
 * its own transaction. Joda DateTime and Duration values and the camera point and direction types
 * pass through one shared Converters instance in both directions. Nested Economy2 and RadarCamera
 * values are flattened into prefixed columns and rebuilt on read. getTrackById reads a track, then
 * loads its positions with a second keyed query inside the same transaction.
 */
package app.core;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint;
import app.ray.smartdriver.tracking.gui.PointType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * All fields are final and set in the constructor. The adapter and statement objects keep reusable
 * SQL, and __db supplies the transactions and the invalidation tracker that getAllTracks observes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackDatabaseImpl implements RadarRepository {
  // Every adapter and statement below is bound to this database. The blocking methods call
  // assertNotSuspendingTransaction on it before they open their own transactions.
  private final RoomDatabase __db;

  // Writes one Track row with INSERT OR ABORT. A constraint clash on the row aborts that statement
  // and surfaces as an exception from insertTrack; it does not replace an existing track.
  private final EntityInsertionAdapter<Track> __insertionAdapterOfTrack;

  // Writes Position rows. insertPosition hands it the whole varargs array, so all rows in one call
  // share one transaction.
  private final EntityInsertionAdapter<Position> __insertionAdapterOfPosition;

  // Writes rows into the Video table from TrackVideo objects. insertVideo returns the row id that
  // this adapter reports.
  private final EntityInsertionAdapter<TrackVideo> __insertionAdapterOfVideo;

  // One converter shared by every bind and read in this class for DateTime, Duration, PointType
  // and PointDirectionType values. It is created here, and getRequiredConverters accordingly
  // reports none to be supplied from outside.
  private final Converters __converters = new Converters();

  // Shared UPDATE that fills the end-of-track totals. Room hands out its compiled statement
  // through acquire, and completeTrack must give it back through release.
  private final SharedSQLiteStatement __preparedStmtOfCompleteTrack;

  // Shared DELETE of one track row, selected by uid.
  private final SharedSQLiteStatement __preparedStmtOfRemoveTrack;

  // Shared UPDATE that links a video to a track and stores the track start time and the video
  // location.
  private final SharedSQLiteStatement __preparedStmtOfComposeVideoTrackAndLocation;

  // Shared UPDATE of a video's end_time only.
  private final SharedSQLiteStatement __preparedStmtOfComposeVideoEndTime;

  // Shared UPDATE of a track's title only. A null title clears the column.
  private final SharedSQLiteStatement __preparedStmtOfSetTrackTitle;

  // Builds every adapter and statement against the given database. Each createQuery body returns
  // fixed SQL, and the placeholder numbers used by each bind method must match the column order in
  // that SQL exactly.
  public TrackDatabaseImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrack = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // Twenty-four placeholders in the listed column order. bind fills 1 to 9 from Track
        // fields, 10 to 14 from getEconomy, 15 to 19 from getMissedEconomy and 20 to 24 from
        // getFines. Unlike the Position and Video inserts, uid is bound exactly as given, with no
        // nullif wrapper.
        return "INSERT OR ABORT INTO `Track` (`uid`,`begin_time`,`end_time`,`distance`,`camera_alerts`,`camera_speed_exceeds`,`missed_camera_alerts`,`have_premium`,`title`,`economy_counter`,`economy_amount`,`economy_currency`,`economy_points`,`economy_ban`,`missed_economy_counter`,`missed_economy_amount`,`missed_economy_currency`,`missed_economy_points`,`missed_economy_ban`,`fines_counter`,`fines_amount`,`fines_currency`,`fines_points`,`fines_ban`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        // A null uid is bound as NULL. Any non-null uid, including 0, is stored as that value.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        // bindLong unboxes the converter's Long result, so begin and end times must convert to a
        // non-null number. A null here throws a NullPointerException before the insert runs.
        final Long _tmp = __converters.dateTimeToLong(value.getBeginTime());
        stmt.bindLong(2, _tmp);
        final Long _tmp_1 = __converters.dateTimeToLong(value.getEndTime());
        stmt.bindLong(3, _tmp_1);
        if (value.getDistance() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDistance());
        }
        if (value.getCameraAlerts() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCameraAlerts());
        }
        if (value.getCameraSpeedExceeds() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCameraSpeedExceeds());
        }
        if (value.getCameraMissedAlerts() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCameraMissedAlerts());
        }
        // The Boolean is stored as 1 or 0, and the readers treat any non-zero value as true.
        final int _tmp_2 = value.getHavePremium() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        // Each Economy2 group maps to five adjacent columns in the order counter, amount,
        // currency, points, ban. Every nullable part is bound as NULL when absent. ban goes
        // through durationToLong, and a null result from it is also bound as NULL.
        final Economy2 _tmpEconomy = value.getEconomy();
        if (_tmpEconomy != null) {
          if (_tmpEconomy.getCounter() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmpEconomy.getCounter());
          }
          if (_tmpEconomy.getAmount() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindDouble(11, _tmpEconomy.getAmount());
          }
          if (_tmpEconomy.getCurrency() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpEconomy.getCurrency());
          }
          if (_tmpEconomy.getPoints() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpEconomy.getPoints());
          }
          final Long _tmp_3 = __converters.durationToLong(_tmpEconomy.getBan());
          if (_tmp_3 == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmp_3);
          }
        } else {
          // A missing economy writes NULL into all five columns, and the readers turn that back
          // into a null Economy2. The reverse also holds: an Economy2 whose five values are all
          // null is written as five NULLs and reads back as null, not as an empty object.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // Same five-column layout as the economy group, shifted to placeholders 15 to 19 for the
        // missed_economy_ columns.
        final Economy2 _tmpMissedEconomy = value.getMissedEconomy();
        if (_tmpMissedEconomy != null) {
          if (_tmpMissedEconomy.getCounter() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmpMissedEconomy.getCounter());
          }
          if (_tmpMissedEconomy.getAmount() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindDouble(16, _tmpMissedEconomy.getAmount());
          }
          if (_tmpMissedEconomy.getCurrency() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpMissedEconomy.getCurrency());
          }
          if (_tmpMissedEconomy.getPoints() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmpMissedEconomy.getPoints());
          }
          final Long _tmp_4 = __converters.durationToLong(_tmpMissedEconomy.getBan());
          if (_tmp_4 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmp_4);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // Fines use placeholders 20 to 24. All binding is positional, so a gap or shift in these
        // numbers would store values in the wrong columns.
        final Economy2 _tmpFines = value.getFines();
        if (_tmpFines != null) {
          if (_tmpFines.getCounter() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmpFines.getCounter());
          }
          if (_tmpFines.getAmount() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindDouble(21, _tmpFines.getAmount());
          }
          if (_tmpFines.getCurrency() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpFines.getCurrency());
          }
          if (_tmpFines.getPoints() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmpFines.getPoints());
          }
          final Long _tmp_5 = __converters.durationToLong(_tmpFines.getBan());
          if (_tmp_5 == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindLong(24, _tmp_5);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
      }
    };
    this.__insertionAdapterOfPosition = new EntityInsertionAdapter<Position>(__db) {
      @Override
      public String createQuery() {
        // Thirty-eight placeholders. The first is wrapped in nullif(?, 0), so a Position whose uid
        // is 0 is inserted with a NULL uid, and any other uid is stored as given. Positions carry
        // a camera group (13 to 28), an economy group (29 to 33) and a fines group (34 to 38).
        // Unlike Track, they have no missed-economy group.
        return "INSERT OR ABORT INTO `Position` (`uid`,`track_id`,`latitude`,`longitude`,`speed`,`speed_exceed`,`time`,`accuracy`,`bearing`,`missed_economy`,`video_id`,`video_time`,`camera_id`,`camera_latitude`,`camera_longitude`,`camera_type`,`camera_direction`,`camera_direction_type`,`camera_angle`,`camera_distance_front`,`camera_distance_reverse`,`camera_distance`,`camera_distance_10pp_passed`,`camera_rank`,`camera_from_user`,`camera_confirmed_by_user`,`camera_speed_limit`,`camera_speed_exceed`,`economy_counter`,`economy_amount`,`economy_currency`,`economy_points`,`economy_ban`,`fines_counter`,`fines_amount`,`fines_currency`,`fines_points`,`fines_ban`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Position value) {
        // uid and trackId are primitives, so they are always bound. A uid of 0 becomes NULL
        // through the nullif in the SQL.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getTrackId());
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindDouble(5, value.getSpeed());
        stmt.bindDouble(6, value.getSpeedExceed());
        // Position time must convert to a non-null Long, for the same unboxing reason as the track
        // times.
        final Long _tmp = __converters.dateTimeToLong(value.getTime());
        stmt.bindLong(7, _tmp);
        stmt.bindDouble(8, value.getAccuracy());
        stmt.bindDouble(9, value.getBearing());
        // On a position, missedEconomy is a plain boolean flag stored as 1 or 0, not the
        // five-column group that Track uses.
        final int _tmp_1 = value.getMissedEconomy() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getVideoId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getVideoId());
        }
        // A null result from durationToLong leaves video_time NULL, and the readers then pass null
        // to longToDuration.
        final Long _tmp_2 = __converters.durationToLong(value.getVideoTime());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        // A camera spreads over sixteen columns, 13 to 28, in the order of the SQL column list.
        // Its type and direction type are turned into integers through the converters first.
        final RadarCamera _tmpCamera = value.getCamera();
        if (_tmpCamera != null) {
          if (_tmpCamera.getId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpCamera.getId());
          }
          if (_tmpCamera.getLatitude() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindDouble(14, _tmpCamera.getLatitude());
          }
          if (_tmpCamera.getLongitude() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindDouble(15, _tmpCamera.getLongitude());
          }
          final Integer _tmp_3 = __converters.pointTypeToInt(_tmpCamera.getType());
          if (_tmp_3 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, _tmp_3);
          }
          if (_tmpCamera.getDirection() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmpCamera.getDirection());
          }
          final Integer _tmp_4 = __converters.directionTypeToInt(_tmpCamera.getDirectionType());
          if (_tmp_4 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmp_4);
          }
          if (_tmpCamera.getAngle() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmpCamera.getAngle());
          }
          if (_tmpCamera.getDistanceFront() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmpCamera.getDistanceFront());
          }
          if (_tmpCamera.getDistanceReverse() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmpCamera.getDistanceReverse());
          }
          if (_tmpCamera.getDistance() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindDouble(22, _tmpCamera.getDistance());
          }
          // Nullable Boolean fields keep three states: null becomes NULL, true becomes 1 and false
          // becomes 0. The readers map NULL back to null and any non-zero value to true.
          final Integer _tmp_5;
          final Boolean _tmp_6 = _tmpCamera.getDistance10PercentPassed();
          if (_tmp_6 == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmp_6 ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmp_5);
          }
          if (_tmpCamera.getRank() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindDouble(24, _tmpCamera.getRank());
          }
          final Integer _tmp_7;
          final Boolean _tmp_8 = _tmpCamera.getFromUser();
          if (_tmp_8 == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmp_8 ? 1 : 0;
          }
          if (_tmp_7 == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, _tmp_7);
          }
          final Integer _tmp_9;
          final Boolean _tmp_10 = _tmpCamera.getConfirmedByUser();
          if (_tmp_10 == null) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _tmp_10 ? 1 : 0;
          }
          if (_tmp_9 == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindLong(26, _tmp_9);
          }
          if (_tmpCamera.getSpeedLimit() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmpCamera.getSpeedLimit());
          }
          if (_tmpCamera.getSpeedExceed() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindDouble(28, _tmpCamera.getSpeedExceed());
          }
        } else {
          // Without a camera, all sixteen camera columns are NULL. On read, a row where every one
          // of them is NULL yields a null RadarCamera, so a camera object whose fields are all
          // null does not survive a round trip as an object.
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // A position's economy uses placeholders 29 to 33, with the same five-part layout as
        // Track.
        final Economy2 _tmpEconomy = value.getEconomy();
        if (_tmpEconomy != null) {
          if (_tmpEconomy.getCounter() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmpEconomy.getCounter());
          }
          if (_tmpEconomy.getAmount() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindDouble(30, _tmpEconomy.getAmount());
          }
          if (_tmpEconomy.getCurrency() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpEconomy.getCurrency());
          }
          if (_tmpEconomy.getPoints() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmpEconomy.getPoints());
          }
          final Long _tmp_11 = __converters.durationToLong(_tmpEconomy.getBan());
          if (_tmp_11 == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _tmp_11);
          }
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
        // A position's fines use placeholders 34 to 38, the last ones in the statement.
        final Economy2 _tmpFines = value.getFines();
        if (_tmpFines != null) {
          if (_tmpFines.getCounter() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindLong(34, _tmpFines.getCounter());
          }
          if (_tmpFines.getAmount() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindDouble(35, _tmpFines.getAmount());
          }
          if (_tmpFines.getCurrency() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpFines.getCurrency());
          }
          if (_tmpFines.getPoints() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindLong(37, _tmpFines.getPoints());
          }
          final Long _tmp_12 = __converters.durationToLong(_tmpFines.getBan());
          if (_tmp_12 == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindLong(38, _tmp_12);
          }
        } else {
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
        }
      }
    };
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<TrackVideo>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders. The uid goes through nullif(?, 0) as in Position, so 0 becomes NULL.
        // The track link and location may be NULL at insert time; composeVideoTrackAndLocation can
        // fill them in afterwards.
        return "INSERT OR ABORT INTO `Video` (`uid`,`track_id`,`begin_time`,`track_begin_time`,`end_time`,`filename`,`is_protected`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackVideo value) {
        // uid is a primitive long, and 0 is the value that nullif turns into NULL.
        stmt.bindLong(1, value.getUid());
        if (value.getTrackId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTrackId());
        }
        // begin_time, track_begin_time and end_time must all convert to non-null Longs, because
        // bindLong unboxes them.
        final Long _tmp = __converters.dateTimeToLong(value.getBeginTime());
        stmt.bindLong(3, _tmp);
        final Long _tmp_1 = __converters.dateTimeToLong(value.getTrackBeginTime());
        stmt.bindLong(4, _tmp_1);
        final Long _tmp_2 = __converters.dateTimeToLong(value.getEndTime());
        stmt.bindLong(5, _tmp_2);
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        // is_protected is stored as 1 or 0 and read back with != 0.
        final int _tmp_3 = value.isProtected() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        if (value.getLatitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLongitude());
        }
      }
    };
    this.__preparedStmtOfCompleteTrack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Nineteen SET placeholders, then the uid in the WHERE clause as the twentieth.
        // completeTrack binds them in exactly this order. begin_time, camera_speed_exceeds,
        // have_premium and title are not changed by this update.
        final String _query = "UPDATE track SET end_time = ?, distance = ?, camera_alerts = ?, missed_camera_alerts = ?,economy_counter = ?, economy_amount = ?, economy_currency = ?, economy_points = ?, economy_ban = ?, missed_economy_counter = ?, missed_economy_amount = ?, missed_economy_currency = ?, missed_economy_points = ?, missed_economy_ban = ?, fines_counter = ?, fines_amount = ?, fines_currency = ?, fines_points = ?, fines_ban = ? WHERE uid == ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveTrack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the matching track row. A uid with no row deletes nothing and raises no
        // error.
        final String _query = "DELETE FROM track WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfComposeVideoTrackAndLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: four SET values, then the video uid in the WHERE clause as the fifth.
        final String _query = "UPDATE video SET track_id = ?, track_begin_time = ?, latitude = ?, longitude = ? WHERE uid == ?";
        return _query;
      }
    };
    this.__preparedStmtOfComposeVideoEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: the new end time, then the video uid.
        final String _query = "UPDATE video SET end_time = ? WHERE uid == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetTrackTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: the title, then the track uid.
        final String _query = "UPDATE track SET title = ? WHERE uid == ?";
        return _query;
      }
    };
  }

  // Returns an empty list, so Room expects no converter instances to be provided. The Converters
  // field is created directly in this class instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertTrack(Track track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTrack.insertAndReturnId(track);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPosition(Position... positions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPosition.insert(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertVideo(TrackVideo video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVideo.insertAndReturnId(video);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Fills the closing totals of one track. Every value is bound into the shared statement before
  // the transaction starts, and the update runs inside the transaction. The statement is released
  // in the outer finally even if the update throws. A trackId with no matching row leaves the
  // table unchanged.
  @Override
  public void completeTrack(long trackId, DateTime endTime, int distance, int cameraAlerts,
      int missedCameraAlerts, int economyCounter, float economyAmount,
      String economyCurrency, int economyPoints, Duration economyBan,
      int missedEconomyCounter, float missedEconomyAmount, String missedEconomyCurrency,
      int missedEconomyPoints, Duration missedEconomyBan, int finesCounter, float finesAmount,
      String finesCurrency, int finesPoints, Duration finesBan) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must be given back with release, which
    // the outer finally does once the transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCompleteTrack.acquire();
    int _argIndex = 1;
    final Long _tmp = __converters.dateTimeToLong(endTime);
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, distance);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, cameraAlerts);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, missedCameraAlerts);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, economyCounter);
    _argIndex = 6;
    // Float amounts are widened to double for binding, so the stored value is the float's exact
    // double form. For example, 0.1f is stored as about 0.10000000149, not 0.1.
    _stmt.bindDouble(_argIndex, economyAmount);
    _argIndex = 7;
    if (economyCurrency == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, economyCurrency);
    }
    _argIndex = 8;
    _stmt.bindLong(_argIndex, economyPoints);
    _argIndex = 9;
    final Long _tmp_1 = __converters.durationToLong(economyBan);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 10;
    _stmt.bindLong(_argIndex, missedEconomyCounter);
    _argIndex = 11;
    _stmt.bindDouble(_argIndex, missedEconomyAmount);
    _argIndex = 12;
    if (missedEconomyCurrency == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, missedEconomyCurrency);
    }
    _argIndex = 13;
    _stmt.bindLong(_argIndex, missedEconomyPoints);
    _argIndex = 14;
    final Long _tmp_2 = __converters.durationToLong(missedEconomyBan);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 15;
    _stmt.bindLong(_argIndex, finesCounter);
    _argIndex = 16;
    _stmt.bindDouble(_argIndex, finesAmount);
    _argIndex = 17;
    if (finesCurrency == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, finesCurrency);
    }
    _argIndex = 18;
    _stmt.bindLong(_argIndex, finesPoints);
    _argIndex = 19;
    final Long _tmp_3 = __converters.durationToLong(finesBan);
    if (_tmp_3 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 20;
    // The track id is bound last because its placeholder sits in the WHERE clause, after all
    // nineteen SET values.
    _stmt.bindLong(_argIndex, trackId);
    // The two try blocks are nested. The inner one ends the transaction, committing only if
    // setTransactionSuccessful ran. The outer one returns the statement to the shared object after
    // the transaction has ended, on success or failure.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfCompleteTrack.release(_stmt);
    }
  }

  // Attaches a video to a track, copying the track's start time and a latitude and longitude onto
  // the video row. The parameter order differs from the SQL: videoId comes first in the signature
  // but is bound last.
  @Override
  public void composeVideoTrackAndLocation(long videoId, long trackId,
      DateTime trackBeginTime, double latitude, double longitude) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfComposeVideoTrackAndLocation.acquire();
    int _argIndex = 1;
    // trackId fills placeholder 1, the first SET value.
    _stmt.bindLong(_argIndex, trackId);
    _argIndex = 2;
    final Long _tmp = __converters.dateTimeToLong(trackBeginTime);
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 4;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 5;
    // videoId fills placeholder 5, in the WHERE clause.
    _stmt.bindLong(_argIndex, videoId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfComposeVideoTrackAndLocation.release(_stmt);
    }
  }

  // Sets only the end time of one video, using the same acquire, transaction and release pattern
  // as completeTrack. The time must convert to a non-null Long, because bindLong unboxes it.
  @Override
  public void composeVideoEndTime(long videoId, DateTime endTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfComposeVideoEndTime.acquire();
    int _argIndex = 1;
    final Long _tmp = __converters.dateTimeToLong(endTime);
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, videoId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfComposeVideoEndTime.release(_stmt);
    }
  }

  // Deletes the track row with the given uid inside a transaction. This statement touches no other
  // table.
  @Override
  public void removeTrack(long trackId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveTrack.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, trackId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveTrack.release(_stmt);
    }
  }

  // Updates one track's title. Passing null stores NULL, which getAllTracks, getLastTrack and
  // getTrackById read back as a null title.
  @Override
  public void setTrackTitle(long trackId, String title) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetTrackTitle.acquire();
    int _argIndex = 1;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, trackId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetTrackTitle.release(_stmt);
    }
  }

  // Returns an observable array of all tracks. The query is not run here: Room runs the callable
  // for the LiveData, and runs it again after writes that invalidate the track table, such as
  // insertTrack, completeTrack, removeTrack or setTrackTitle. Writes to position or video do not
  // trigger a re-run, since only track is listed.
  @Override
  public LiveData<Track[]> getAllTracks() {
    final String _sql = "SELECT * FROM track";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true argument asks Room to run the callable in a transaction. The callable also opens
    // one itself around the cursor read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"track"}, true, new Callable<Track[]>() {
      @Override
      public Track[] call() {
        // The transaction is committed only after all rows are mapped. endTransaction in the outer
        // finally ends it after the cursor is closed, whether or not mapping threw.
        __db.beginTransaction();
        try {
          // The same pooled _statement is queried again on each re-run. For that reason it is
          // released only in finalize, not at the end of call.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfCameraAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_alerts");
            final int _cursorIndexOfCameraSpeedExceeds = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_speed_exceeds");
            final int _cursorIndexOfCameraMissedAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_camera_alerts");
            final int _cursorIndexOfHavePremium = CursorUtil.getColumnIndexOrThrow(_cursor, "have_premium");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            // Indices without a suffix are the economy_ columns, _1 the missed_economy_ columns
            // and _2 the fines_ columns. The three groups are read with the same logic.
            final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_counter");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_amount");
            final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_currency");
            final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_points");
            final int _cursorIndexOfBan = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_ban");
            final int _cursorIndexOfCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_counter");
            final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_amount");
            final int _cursorIndexOfCurrency_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_currency");
            final int _cursorIndexOfPoints_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_points");
            final int _cursorIndexOfBan_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_ban");
            final int _cursorIndexOfCounter_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_counter");
            final int _cursorIndexOfAmount_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
            final int _cursorIndexOfCurrency_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
            final int _cursorIndexOfPoints_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_points");
            final int _cursorIndexOfBan_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_ban");
            // The array is sized from getCount before iterating, and each row fills the next slot.
            // An empty table yields an empty array rather than null.
            final Track[] _result = new Track[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
              final Track _item;
              final Long _tmpUid;
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
              }
              final DateTime _tmpBeginTime;
              final long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfBeginTime);
              _tmpBeginTime = __converters.longToDateTime(_tmp);
              final DateTime _tmpEndTime;
              final long _tmp_1;
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
              _tmpEndTime = __converters.longToDateTime(_tmp_1);
              final Integer _tmpDistance;
              if (_cursor.isNull(_cursorIndexOfDistance)) {
                _tmpDistance = null;
              } else {
                _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
              }
              final Integer _tmpCameraAlerts;
              if (_cursor.isNull(_cursorIndexOfCameraAlerts)) {
                _tmpCameraAlerts = null;
              } else {
                _tmpCameraAlerts = _cursor.getInt(_cursorIndexOfCameraAlerts);
              }
              final Integer _tmpCameraSpeedExceeds;
              if (_cursor.isNull(_cursorIndexOfCameraSpeedExceeds)) {
                _tmpCameraSpeedExceeds = null;
              } else {
                _tmpCameraSpeedExceeds = _cursor.getInt(_cursorIndexOfCameraSpeedExceeds);
              }
              final Integer _tmpCameraMissedAlerts;
              if (_cursor.isNull(_cursorIndexOfCameraMissedAlerts)) {
                _tmpCameraMissedAlerts = null;
              } else {
                _tmpCameraMissedAlerts = _cursor.getInt(_cursorIndexOfCameraMissedAlerts);
              }
              final boolean _tmpHavePremium;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfHavePremium);
              // have_premium is read as an int, and any non-zero value becomes true.
              _tmpHavePremium = _tmp_2 != 0;
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final Economy2 _tmpEconomy;
              // An Economy2 is built only when at least one of its five columns is non-NULL. For
              // example, a row with economy_counter 3 and the other four NULL yields Economy2(3,
              // null, null, null, null), while five NULLs yield null.
              if (_cursor.isNull(_cursorIndexOfCounter) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfBan)) {
                _tmpEconomy = null;
              } else {
                final Integer _tmpCounter;
                if (_cursor.isNull(_cursorIndexOfCounter)) {
                  _tmpCounter = null;
                } else {
                  _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
                }
                final Float _tmpAmount;
                if (_cursor.isNull(_cursorIndexOfAmount)) {
                  _tmpAmount = null;
                } else {
                  _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
                }
                final String _tmpCurrency;
                if (_cursor.isNull(_cursorIndexOfCurrency)) {
                  _tmpCurrency = null;
                } else {
                  _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                }
                final Integer _tmpPoints;
                if (_cursor.isNull(_cursorIndexOfPoints)) {
                  _tmpPoints = null;
                } else {
                  _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
                }
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfBan)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfBan);
                }
                final Duration _tmpBan;
                // This local refers to the same shared Converters field used elsewhere in the
                // class. longToDuration receives null when economy_ban is NULL.
                Converters __converters = TrackDatabaseImpl.this.__converters;
                _tmpBan = __converters.longToDuration(_tmp_3);
                _tmpEconomy = new Economy2(_tmpCounter,_tmpAmount,_tmpCurrency,_tmpPoints,_tmpBan);
              }
              final Economy2 _tmpMissedEconomy;
              // Missed economy uses the same all-NULL rule on its own five columns, independently
              // of the other groups. One group can be null while another on the same row is
              // present.
              if (_cursor.isNull(_cursorIndexOfCounter_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfCurrency_1) && _cursor.isNull(_cursorIndexOfPoints_1) && _cursor.isNull(_cursorIndexOfBan_1)) {
                _tmpMissedEconomy = null;
              } else {
                final Integer _tmpCounter_1;
                if (_cursor.isNull(_cursorIndexOfCounter_1)) {
                  _tmpCounter_1 = null;
                } else {
                  _tmpCounter_1 = _cursor.getInt(_cursorIndexOfCounter_1);
                }
                final Float _tmpAmount_1;
                if (_cursor.isNull(_cursorIndexOfAmount_1)) {
                  _tmpAmount_1 = null;
                } else {
                  _tmpAmount_1 = _cursor.getFloat(_cursorIndexOfAmount_1);
                }
                final String _tmpCurrency_1;
                if (_cursor.isNull(_cursorIndexOfCurrency_1)) {
                  _tmpCurrency_1 = null;
                } else {
                  _tmpCurrency_1 = _cursor.getString(_cursorIndexOfCurrency_1);
                }
                final Integer _tmpPoints_1;
                if (_cursor.isNull(_cursorIndexOfPoints_1)) {
                  _tmpPoints_1 = null;
                } else {
                  _tmpPoints_1 = _cursor.getInt(_cursorIndexOfPoints_1);
                }
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfBan_1)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getLong(_cursorIndexOfBan_1);
                }
                final Duration _tmpBan_1;
                Converters __converters_1 = TrackDatabaseImpl.this.__converters;
                _tmpBan_1 = __converters_1.longToDuration(_tmp_4);
                _tmpMissedEconomy = new Economy2(_tmpCounter_1,_tmpAmount_1,_tmpCurrency_1,_tmpPoints_1,_tmpBan_1);
              }
              final Economy2 _tmpFines;
              if (_cursor.isNull(_cursorIndexOfCounter_2) && _cursor.isNull(_cursorIndexOfAmount_2) && _cursor.isNull(_cursorIndexOfCurrency_2) && _cursor.isNull(_cursorIndexOfPoints_2) && _cursor.isNull(_cursorIndexOfBan_2)) {
                _tmpFines = null;
              } else {
                final Integer _tmpCounter_2;
                if (_cursor.isNull(_cursorIndexOfCounter_2)) {
                  _tmpCounter_2 = null;
                } else {
                  _tmpCounter_2 = _cursor.getInt(_cursorIndexOfCounter_2);
                }
                final Float _tmpAmount_2;
                if (_cursor.isNull(_cursorIndexOfAmount_2)) {
                  _tmpAmount_2 = null;
                } else {
                  _tmpAmount_2 = _cursor.getFloat(_cursorIndexOfAmount_2);
                }
                final String _tmpCurrency_2;
                if (_cursor.isNull(_cursorIndexOfCurrency_2)) {
                  _tmpCurrency_2 = null;
                } else {
                  _tmpCurrency_2 = _cursor.getString(_cursorIndexOfCurrency_2);
                }
                final Integer _tmpPoints_2;
                if (_cursor.isNull(_cursorIndexOfPoints_2)) {
                  _tmpPoints_2 = null;
                } else {
                  _tmpPoints_2 = _cursor.getInt(_cursorIndexOfPoints_2);
                }
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBan_2)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getLong(_cursorIndexOfBan_2);
                }
                final Duration _tmpBan_2;
                Converters __converters_2 = TrackDatabaseImpl.this.__converters;
                _tmpBan_2 = __converters_2.longToDuration(_tmp_5);
                _tmpFines = new Economy2(_tmpCounter_2,_tmpAmount_2,_tmpCurrency_2,_tmpPoints_2,_tmpBan_2);
              }
              // The constructor's argument order differs from the column order: the three Economy2
              // groups come before havePremium and title. A change on either side must keep the
              // arguments aligned by position.
              _item = new Track(_tmpUid,_tmpBeginTime,_tmpEndTime,_tmpDistance,_tmpCameraAlerts,_tmpCameraSpeedExceeds,_tmpCameraMissedAlerts,_tmpEconomy,_tmpMissedEconomy,_tmpFines,_tmpHavePremium,_tmpTitle);
              _result[_index] = _item;
              _index ++;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query object once the callable is finalized. The same statement serves
      // every re-run of the LiveData, so it cannot be released after a single call.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the uids of tracks whose end_time minus begin_time exceeds the given number of
  // minutes, when the stored times are milliseconds. It runs as a plain query with no transaction.
  @Override
  public Long[] getIdOfTracksLongerThen(int duration) {
    // With duration 5, the bound threshold is 5 * 60 * 1000 = 300000. A track with begin_time 0
    // and end_time 360000 is returned, while one lasting exactly 300000 is not, because the
    // comparison is strict. A track whose end_time equals its begin_time never matches for any
    // non-negative duration.
    final String _sql = "SELECT uid FROM track WHERE end_time - begin_time > ? * 60 * 1000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, duration);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long[] _result = new Long[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL uid appears as a null entry in the returned array rather than being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the pooled query are both released in finally, so an exception while
      // reading still returns them.
      _statement.release();
    }
  }

  // Returns up to limit tracks, highest uids first, using the same row mapping as getAllTracks but
  // without a transaction. A limit of 0 gives an empty array, and a negative limit lets SQLite
  // return all rows.
  @Override
  public Track[] getLastTrack(int limit) {
    // For uids 1 to 10 and a limit of 3, the result holds the tracks with uids 10, 9 and 8, in
    // that order.
    final String _sql = "SELECT * FROM track ORDER BY uid DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfCameraAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_alerts");
      final int _cursorIndexOfCameraSpeedExceeds = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_speed_exceeds");
      final int _cursorIndexOfCameraMissedAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_camera_alerts");
      final int _cursorIndexOfHavePremium = CursorUtil.getColumnIndexOrThrow(_cursor, "have_premium");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_counter");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_amount");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_currency");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_points");
      final int _cursorIndexOfBan = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_ban");
      final int _cursorIndexOfCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_counter");
      final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_amount");
      final int _cursorIndexOfCurrency_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_currency");
      final int _cursorIndexOfPoints_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_points");
      final int _cursorIndexOfBan_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_ban");
      final int _cursorIndexOfCounter_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_counter");
      final int _cursorIndexOfAmount_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfCurrency_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfPoints_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_points");
      final int _cursorIndexOfBan_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_ban");
      // Rows are mapped as in getAllTracks. Nullable numeric columns become null on NULL, times go
      // through longToDateTime, and an Economy2 group is null only when all five of its columns
      // are NULL.
      final Track[] _result = new Track[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Track _item;
        final Long _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        }
        final DateTime _tmpBeginTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfBeginTime);
        _tmpBeginTime = __converters.longToDateTime(_tmp);
        final DateTime _tmpEndTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        _tmpEndTime = __converters.longToDateTime(_tmp_1);
        final Integer _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        }
        final Integer _tmpCameraAlerts;
        if (_cursor.isNull(_cursorIndexOfCameraAlerts)) {
          _tmpCameraAlerts = null;
        } else {
          _tmpCameraAlerts = _cursor.getInt(_cursorIndexOfCameraAlerts);
        }
        final Integer _tmpCameraSpeedExceeds;
        if (_cursor.isNull(_cursorIndexOfCameraSpeedExceeds)) {
          _tmpCameraSpeedExceeds = null;
        } else {
          _tmpCameraSpeedExceeds = _cursor.getInt(_cursorIndexOfCameraSpeedExceeds);
        }
        final Integer _tmpCameraMissedAlerts;
        if (_cursor.isNull(_cursorIndexOfCameraMissedAlerts)) {
          _tmpCameraMissedAlerts = null;
        } else {
          _tmpCameraMissedAlerts = _cursor.getInt(_cursorIndexOfCameraMissedAlerts);
        }
        final boolean _tmpHavePremium;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHavePremium);
        _tmpHavePremium = _tmp_2 != 0;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final Economy2 _tmpEconomy;
        if (_cursor.isNull(_cursorIndexOfCounter) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfBan)) {
          _tmpEconomy = null;
        } else {
          final Integer _tmpCounter;
          if (_cursor.isNull(_cursorIndexOfCounter)) {
            _tmpCounter = null;
          } else {
            _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
          }
          final Float _tmpAmount;
          if (_cursor.isNull(_cursorIndexOfAmount)) {
            _tmpAmount = null;
          } else {
            _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
          }
          final String _tmpCurrency;
          if (_cursor.isNull(_cursorIndexOfCurrency)) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
          }
          final Integer _tmpPoints;
          if (_cursor.isNull(_cursorIndexOfPoints)) {
            _tmpPoints = null;
          } else {
            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
          }
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfBan)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfBan);
          }
          final Duration _tmpBan;
          Converters __converters = TrackDatabaseImpl.this.__converters;
          _tmpBan = __converters.longToDuration(_tmp_3);
          _tmpEconomy = new Economy2(_tmpCounter,_tmpAmount,_tmpCurrency,_tmpPoints,_tmpBan);
        }
        final Economy2 _tmpMissedEconomy;
        if (_cursor.isNull(_cursorIndexOfCounter_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfCurrency_1) && _cursor.isNull(_cursorIndexOfPoints_1) && _cursor.isNull(_cursorIndexOfBan_1)) {
          _tmpMissedEconomy = null;
        } else {
          final Integer _tmpCounter_1;
          if (_cursor.isNull(_cursorIndexOfCounter_1)) {
            _tmpCounter_1 = null;
          } else {
            _tmpCounter_1 = _cursor.getInt(_cursorIndexOfCounter_1);
          }
          final Float _tmpAmount_1;
          if (_cursor.isNull(_cursorIndexOfAmount_1)) {
            _tmpAmount_1 = null;
          } else {
            _tmpAmount_1 = _cursor.getFloat(_cursorIndexOfAmount_1);
          }
          final String _tmpCurrency_1;
          if (_cursor.isNull(_cursorIndexOfCurrency_1)) {
            _tmpCurrency_1 = null;
          } else {
            _tmpCurrency_1 = _cursor.getString(_cursorIndexOfCurrency_1);
          }
          final Integer _tmpPoints_1;
          if (_cursor.isNull(_cursorIndexOfPoints_1)) {
            _tmpPoints_1 = null;
          } else {
            _tmpPoints_1 = _cursor.getInt(_cursorIndexOfPoints_1);
          }
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfBan_1)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfBan_1);
          }
          final Duration _tmpBan_1;
          Converters __converters_1 = TrackDatabaseImpl.this.__converters;
          _tmpBan_1 = __converters_1.longToDuration(_tmp_4);
          _tmpMissedEconomy = new Economy2(_tmpCounter_1,_tmpAmount_1,_tmpCurrency_1,_tmpPoints_1,_tmpBan_1);
        }
        final Economy2 _tmpFines;
        if (_cursor.isNull(_cursorIndexOfCounter_2) && _cursor.isNull(_cursorIndexOfAmount_2) && _cursor.isNull(_cursorIndexOfCurrency_2) && _cursor.isNull(_cursorIndexOfPoints_2) && _cursor.isNull(_cursorIndexOfBan_2)) {
          _tmpFines = null;
        } else {
          final Integer _tmpCounter_2;
          if (_cursor.isNull(_cursorIndexOfCounter_2)) {
            _tmpCounter_2 = null;
          } else {
            _tmpCounter_2 = _cursor.getInt(_cursorIndexOfCounter_2);
          }
          final Float _tmpAmount_2;
          if (_cursor.isNull(_cursorIndexOfAmount_2)) {
            _tmpAmount_2 = null;
          } else {
            _tmpAmount_2 = _cursor.getFloat(_cursorIndexOfAmount_2);
          }
          final String _tmpCurrency_2;
          if (_cursor.isNull(_cursorIndexOfCurrency_2)) {
            _tmpCurrency_2 = null;
          } else {
            _tmpCurrency_2 = _cursor.getString(_cursorIndexOfCurrency_2);
          }
          final Integer _tmpPoints_2;
          if (_cursor.isNull(_cursorIndexOfPoints_2)) {
            _tmpPoints_2 = null;
          } else {
            _tmpPoints_2 = _cursor.getInt(_cursorIndexOfPoints_2);
          }
          final Long _tmp_5;
          if (_cursor.isNull(_cursorIndexOfBan_2)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getLong(_cursorIndexOfBan_2);
          }
          final Duration _tmpBan_2;
          Converters __converters_2 = TrackDatabaseImpl.this.__converters;
          _tmpBan_2 = __converters_2.longToDuration(_tmp_5);
          _tmpFines = new Economy2(_tmpCounter_2,_tmpAmount_2,_tmpCurrency_2,_tmpPoints_2,_tmpBan_2);
        }
        _item = new Track(_tmpUid,_tmpBeginTime,_tmpEndTime,_tmpDistance,_tmpCameraAlerts,_tmpCameraSpeedExceeds,_tmpCameraMissedAlerts,_tmpEconomy,_tmpMissedEconomy,_tmpFines,_tmpHavePremium,_tmpTitle);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the pooled query in finally returns both even when a
      // mapping step throws.
      _statement.release();
    }
  }

  // Returns all positions whose stored time lies in the given range, across all tracks. The query
  // has no ORDER BY, so row order is whatever SQLite produces.
  @Override
  public Position[] getPositionForTime(long timeFrom, long timeTo) {
    // BETWEEN includes both ends. With timeFrom 1000 and timeTo 2000, positions at 1000 and at
    // 2000 are both returned, and a timeFrom greater than timeTo returns nothing. The bounds are
    // compared with the raw column, so they must use the unit that dateTimeToLong writes.
    final String _sql = "SELECT * FROM position WHERE time BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeFrom);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeTo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfSpeedExceed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed_exceed");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
      final int _cursorIndexOfMissedEconomy = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "video_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_id");
      final int _cursorIndexOfLatitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_latitude");
      final int _cursorIndexOfLongitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_longitude");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_direction");
      final int _cursorIndexOfDirectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_direction_type");
      final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_angle");
      final int _cursorIndexOfDistanceFront = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_distance_front");
      final int _cursorIndexOfDistanceReverse = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_distance_reverse");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_distance");
      final int _cursorIndexOfDistance10PercentPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_distance_10pp_passed");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_rank");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_from_user");
      final int _cursorIndexOfConfirmedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_confirmed_by_user");
      final int _cursorIndexOfSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_speed_limit");
      final int _cursorIndexOfSpeedExceed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_speed_exceed");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_counter");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_amount");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_currency");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_points");
      final int _cursorIndexOfBan = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_ban");
      // In this reader, the _1 suffix marks the fines_ columns, because Position has no
      // missed-economy group. In the track readers, _1 marks missed_economy_ and _2 marks fines_.
      final int _cursorIndexOfCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_counter");
      final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
      final int _cursorIndexOfCurrency_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
      final int _cursorIndexOfPoints_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_points");
      final int _cursorIndexOfBan_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_ban");
      // Primitive fields (uid, trackId, coordinates, speed, speed exceed, time, accuracy, bearing
      // and the missed flag) are read without NULL checks. This matches the insert path, which
      // always binds them.
      final Position[] _result = new Position[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Position _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        final float _tmpSpeedExceed;
        _tmpSpeedExceed = _cursor.getFloat(_cursorIndexOfSpeedExceed);
        final DateTime _tmpTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfTime);
        _tmpTime = __converters.longToDateTime(_tmp);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        final boolean _tmpMissedEconomy;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMissedEconomy);
        _tmpMissedEconomy = _tmp_1 != 0;
        final Long _tmpVideoId;
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        }
        final Duration _tmpVideoTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVideoTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfVideoTime);
        }
        _tmpVideoTime = __converters.longToDuration(_tmp_2);
        final RadarCamera _tmpCamera;
        // The camera is null only when all sixteen camera columns are NULL. A single non-NULL
        // value, such as camera_id alone, produces a RadarCamera with the other fifteen fields
        // null.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLatitude_1) && _cursor.isNull(_cursorIndexOfLongitude_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDirectionType) && _cursor.isNull(_cursorIndexOfAngle) && _cursor.isNull(_cursorIndexOfDistanceFront) && _cursor.isNull(_cursorIndexOfDistanceReverse) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfDistance10PercentPassed) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfFromUser) && _cursor.isNull(_cursorIndexOfConfirmedByUser) && _cursor.isNull(_cursorIndexOfSpeedLimit) && _cursor.isNull(_cursorIndexOfSpeedExceed_1)) {
          _tmpCamera = null;
        } else {
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final Double _tmpLatitude_1;
          if (_cursor.isNull(_cursorIndexOfLatitude_1)) {
            _tmpLatitude_1 = null;
          } else {
            _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfLatitude_1);
          }
          final Double _tmpLongitude_1;
          if (_cursor.isNull(_cursorIndexOfLongitude_1)) {
            _tmpLongitude_1 = null;
          } else {
            _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfLongitude_1);
          }
          final PointType _tmpType;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfType);
          }
          // The nullable camera_type integer goes through intToPointType, so the converter
          // receives null when the column is NULL. camera_direction_type is handled the same way
          // with intToDirectionType.
          _tmpType = __converters.intToPointType(_tmp_3);
          final Integer _tmpDirection;
          if (_cursor.isNull(_cursorIndexOfDirection)) {
            _tmpDirection = null;
          } else {
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
          }
          final RadarPoint.PointDirectionType _tmpDirectionType;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfDirectionType)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfDirectionType);
          }
          _tmpDirectionType = __converters.intToDirectionType(_tmp_4);
          final Integer _tmpAngle;
          if (_cursor.isNull(_cursorIndexOfAngle)) {
            _tmpAngle = null;
          } else {
            _tmpAngle = _cursor.getInt(_cursorIndexOfAngle);
          }
          final Integer _tmpDistanceFront;
          if (_cursor.isNull(_cursorIndexOfDistanceFront)) {
            _tmpDistanceFront = null;
          } else {
            _tmpDistanceFront = _cursor.getInt(_cursorIndexOfDistanceFront);
          }
          final Integer _tmpDistanceReverse;
          if (_cursor.isNull(_cursorIndexOfDistanceReverse)) {
            _tmpDistanceReverse = null;
          } else {
            _tmpDistanceReverse = _cursor.getInt(_cursorIndexOfDistanceReverse);
          }
          final Float _tmpDistance;
          if (_cursor.isNull(_cursorIndexOfDistance)) {
            _tmpDistance = null;
          } else {
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
          }
          final Boolean _tmpDistance10PercentPassed;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfDistance10PercentPassed)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfDistance10PercentPassed);
          }
          if (_tmp_5 == null) {
            _tmpDistance10PercentPassed = null;
          } else {
            _tmpDistance10PercentPassed = _tmp_5 != 0;
          }
          final Float _tmpRank;
          if (_cursor.isNull(_cursorIndexOfRank)) {
            _tmpRank = null;
          } else {
            _tmpRank = _cursor.getFloat(_cursorIndexOfRank);
          }
          final Boolean _tmpFromUser;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfFromUser)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfFromUser);
          }
          if (_tmp_6 == null) {
            _tmpFromUser = null;
          } else {
            _tmpFromUser = _tmp_6 != 0;
          }
          final Boolean _tmpConfirmedByUser;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfConfirmedByUser)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfConfirmedByUser);
          }
          if (_tmp_7 == null) {
            _tmpConfirmedByUser = null;
          } else {
            _tmpConfirmedByUser = _tmp_7 != 0;
          }
          final Integer _tmpSpeedLimit;
          if (_cursor.isNull(_cursorIndexOfSpeedLimit)) {
            _tmpSpeedLimit = null;
          } else {
            _tmpSpeedLimit = _cursor.getInt(_cursorIndexOfSpeedLimit);
          }
          final Float _tmpSpeedExceed_1;
          if (_cursor.isNull(_cursorIndexOfSpeedExceed_1)) {
            _tmpSpeedExceed_1 = null;
          } else {
            _tmpSpeedExceed_1 = _cursor.getFloat(_cursorIndexOfSpeedExceed_1);
          }
          _tmpCamera = new RadarCamera(_tmpId,_tmpLatitude_1,_tmpLongitude_1,_tmpType,_tmpDirection,_tmpDirectionType,_tmpAngle,_tmpDistanceFront,_tmpDistanceReverse,_tmpDistance,_tmpDistance10PercentPassed,_tmpRank,_tmpFromUser,_tmpConfirmedByUser,_tmpSpeedLimit,_tmpSpeedExceed_1);
        }
        final Economy2 _tmpEconomy;
        if (_cursor.isNull(_cursorIndexOfCounter) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfBan)) {
          _tmpEconomy = null;
        } else {
          final Integer _tmpCounter;
          if (_cursor.isNull(_cursorIndexOfCounter)) {
            _tmpCounter = null;
          } else {
            _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
          }
          final Float _tmpAmount;
          if (_cursor.isNull(_cursorIndexOfAmount)) {
            _tmpAmount = null;
          } else {
            _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
          }
          final String _tmpCurrency;
          if (_cursor.isNull(_cursorIndexOfCurrency)) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
          }
          final Integer _tmpPoints;
          if (_cursor.isNull(_cursorIndexOfPoints)) {
            _tmpPoints = null;
          } else {
            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
          }
          final Long _tmp_8;
          if (_cursor.isNull(_cursorIndexOfBan)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getLong(_cursorIndexOfBan);
          }
          final Duration _tmpBan;
          _tmpBan = __converters.longToDuration(_tmp_8);
          _tmpEconomy = new Economy2(_tmpCounter,_tmpAmount,_tmpCurrency,_tmpPoints,_tmpBan);
        }
        final Economy2 _tmpFines;
        // Fines are rebuilt from the _1 indices with the same all-NULL rule as economy.
        if (_cursor.isNull(_cursorIndexOfCounter_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfCurrency_1) && _cursor.isNull(_cursorIndexOfPoints_1) && _cursor.isNull(_cursorIndexOfBan_1)) {
          _tmpFines = null;
        } else {
          final Integer _tmpCounter_1;
          if (_cursor.isNull(_cursorIndexOfCounter_1)) {
            _tmpCounter_1 = null;
          } else {
            _tmpCounter_1 = _cursor.getInt(_cursorIndexOfCounter_1);
          }
          final Float _tmpAmount_1;
          if (_cursor.isNull(_cursorIndexOfAmount_1)) {
            _tmpAmount_1 = null;
          } else {
            _tmpAmount_1 = _cursor.getFloat(_cursorIndexOfAmount_1);
          }
          final String _tmpCurrency_1;
          if (_cursor.isNull(_cursorIndexOfCurrency_1)) {
            _tmpCurrency_1 = null;
          } else {
            _tmpCurrency_1 = _cursor.getString(_cursorIndexOfCurrency_1);
          }
          final Integer _tmpPoints_1;
          if (_cursor.isNull(_cursorIndexOfPoints_1)) {
            _tmpPoints_1 = null;
          } else {
            _tmpPoints_1 = _cursor.getInt(_cursorIndexOfPoints_1);
          }
          final Long _tmp_9;
          if (_cursor.isNull(_cursorIndexOfBan_1)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getLong(_cursorIndexOfBan_1);
          }
          final Duration _tmpBan_1;
          _tmpBan_1 = __converters.longToDuration(_tmp_9);
          _tmpFines = new Economy2(_tmpCounter_1,_tmpAmount_1,_tmpCurrency_1,_tmpPoints_1,_tmpBan_1);
        }
        // Position's constructor takes camera, economy and fines before missedEconomy, videoId and
        // videoTime, which is not the column order.
        _item = new Position(_tmpUid,_tmpTrackId,_tmpLatitude,_tmpLongitude,_tmpSpeed,_tmpSpeedExceed,_tmpTime,_tmpAccuracy,_tmpBearing,_tmpCamera,_tmpEconomy,_tmpFines,_tmpMissedEconomy,_tmpVideoId,_tmpVideoTime);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads one track and its positions. The first pass over the cursor collects the uid as a key in
  // a LongSparseArray. fetchRelationshipPosition then fills that key's list with a second query,
  // and the first row is mapped into a Track. Both queries run inside one transaction, so the
  // track and its positions come from the same database state. Returns null when no track has the
  // uid.
  @Override
  public TrackWithPositions getTrackById(long uid) {
    final String _sql = "SELECT * FROM track WHERE uid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    // The transaction spans both the track query and the position query. endTransaction in the
    // outer finally runs even when mapping throws, and the transaction is rolled back in that
    // case.
    __db.beginTransaction();
    try {
      // The third argument is true here and false in the other reads in this class. This cursor is
      // walked twice: once to collect keys and once to build the track.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
        final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
        final int _cursorIndexOfCameraAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_alerts");
        final int _cursorIndexOfCameraSpeedExceeds = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_speed_exceeds");
        final int _cursorIndexOfCameraMissedAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_camera_alerts");
        final int _cursorIndexOfHavePremium = CursorUtil.getColumnIndexOrThrow(_cursor, "have_premium");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_counter");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_amount");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_currency");
        final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_points");
        final int _cursorIndexOfBan = CursorUtil.getColumnIndexOrThrow(_cursor, "economy_ban");
        final int _cursorIndexOfCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_counter");
        final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_amount");
        final int _cursorIndexOfCurrency_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_currency");
        final int _cursorIndexOfPoints_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_points");
        final int _cursorIndexOfBan_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "missed_economy_ban");
        final int _cursorIndexOfCounter_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_counter");
        final int _cursorIndexOfAmount_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_amount");
        final int _cursorIndexOfCurrency_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_currency");
        final int _cursorIndexOfPoints_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_points");
        final int _cursorIndexOfBan_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fines_ban");
        // Maps a track uid to the list that will receive its positions. The containsKey check
        // means repeated uids share one list rather than creating a new one.
        final LongSparseArray<ArrayList<Position>> _collectionPositions = new LongSparseArray<ArrayList<Position>>();
        while (_cursor.moveToNext()) {
          final Long _tmpKey;
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getLong(_cursorIndexOfUid);
          }
          // A NULL uid gets no entry in the map. If the row is mapped later, its track receives a
          // new empty list instead.
          if (_tmpKey != null) {
            if (!_collectionPositions.containsKey(_tmpKey)) {
              _collectionPositions.put(_tmpKey, new ArrayList<Position>());
            }
          }
        }
        // Rewinds the cursor after the key pass. The mapping step below then moves to the first
        // row.
        _cursor.moveToPosition(-1);
        // Runs the position query for the collected keys and fills the lists in place. With no
        // keys, as for an unknown uid, it returns without querying.
        fetchRelationshipPosition(_collectionPositions);
        final TrackWithPositions _result;
        // Only the first row is mapped. If the query matched nothing, moveToFirst returns false
        // and the method returns null.
        if(_cursor.moveToFirst()) {
          final Track _tmpTrack;
          final Long _tmpUid;
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
          }
          final DateTime _tmpBeginTime;
          final long _tmp;
          _tmp = _cursor.getLong(_cursorIndexOfBeginTime);
          _tmpBeginTime = __converters.longToDateTime(_tmp);
          final DateTime _tmpEndTime;
          final long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
          _tmpEndTime = __converters.longToDateTime(_tmp_1);
          final Integer _tmpDistance;
          if (_cursor.isNull(_cursorIndexOfDistance)) {
            _tmpDistance = null;
          } else {
            _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
          }
          final Integer _tmpCameraAlerts;
          if (_cursor.isNull(_cursorIndexOfCameraAlerts)) {
            _tmpCameraAlerts = null;
          } else {
            _tmpCameraAlerts = _cursor.getInt(_cursorIndexOfCameraAlerts);
          }
          final Integer _tmpCameraSpeedExceeds;
          if (_cursor.isNull(_cursorIndexOfCameraSpeedExceeds)) {
            _tmpCameraSpeedExceeds = null;
          } else {
            _tmpCameraSpeedExceeds = _cursor.getInt(_cursorIndexOfCameraSpeedExceeds);
          }
          final Integer _tmpCameraMissedAlerts;
          if (_cursor.isNull(_cursorIndexOfCameraMissedAlerts)) {
            _tmpCameraMissedAlerts = null;
          } else {
            _tmpCameraMissedAlerts = _cursor.getInt(_cursorIndexOfCameraMissedAlerts);
          }
          final boolean _tmpHavePremium;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHavePremium);
          _tmpHavePremium = _tmp_2 != 0;
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final Economy2 _tmpEconomy;
          if (_cursor.isNull(_cursorIndexOfCounter) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfBan)) {
            _tmpEconomy = null;
          } else {
            final Integer _tmpCounter;
            if (_cursor.isNull(_cursorIndexOfCounter)) {
              _tmpCounter = null;
            } else {
              _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            }
            final Float _tmpAmount;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmpAmount = null;
            } else {
              _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final Integer _tmpPoints;
            if (_cursor.isNull(_cursorIndexOfPoints)) {
              _tmpPoints = null;
            } else {
              _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
            }
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfBan)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfBan);
            }
            final Duration _tmpBan;
            Converters __converters = TrackDatabaseImpl.this.__converters;
            _tmpBan = __converters.longToDuration(_tmp_3);
            _tmpEconomy = new Economy2(_tmpCounter,_tmpAmount,_tmpCurrency,_tmpPoints,_tmpBan);
          }
          final Economy2 _tmpMissedEconomy;
          if (_cursor.isNull(_cursorIndexOfCounter_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfCurrency_1) && _cursor.isNull(_cursorIndexOfPoints_1) && _cursor.isNull(_cursorIndexOfBan_1)) {
            _tmpMissedEconomy = null;
          } else {
            final Integer _tmpCounter_1;
            if (_cursor.isNull(_cursorIndexOfCounter_1)) {
              _tmpCounter_1 = null;
            } else {
              _tmpCounter_1 = _cursor.getInt(_cursorIndexOfCounter_1);
            }
            final Float _tmpAmount_1;
            if (_cursor.isNull(_cursorIndexOfAmount_1)) {
              _tmpAmount_1 = null;
            } else {
              _tmpAmount_1 = _cursor.getFloat(_cursorIndexOfAmount_1);
            }
            final String _tmpCurrency_1;
            if (_cursor.isNull(_cursorIndexOfCurrency_1)) {
              _tmpCurrency_1 = null;
            } else {
              _tmpCurrency_1 = _cursor.getString(_cursorIndexOfCurrency_1);
            }
            final Integer _tmpPoints_1;
            if (_cursor.isNull(_cursorIndexOfPoints_1)) {
              _tmpPoints_1 = null;
            } else {
              _tmpPoints_1 = _cursor.getInt(_cursorIndexOfPoints_1);
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfBan_1)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfBan_1);
            }
            final Duration _tmpBan_1;
            Converters __converters_1 = TrackDatabaseImpl.this.__converters;
            _tmpBan_1 = __converters_1.longToDuration(_tmp_4);
            _tmpMissedEconomy = new Economy2(_tmpCounter_1,_tmpAmount_1,_tmpCurrency_1,_tmpPoints_1,_tmpBan_1);
          }
          final Economy2 _tmpFines;
          if (_cursor.isNull(_cursorIndexOfCounter_2) && _cursor.isNull(_cursorIndexOfAmount_2) && _cursor.isNull(_cursorIndexOfCurrency_2) && _cursor.isNull(_cursorIndexOfPoints_2) && _cursor.isNull(_cursorIndexOfBan_2)) {
            _tmpFines = null;
          } else {
            final Integer _tmpCounter_2;
            if (_cursor.isNull(_cursorIndexOfCounter_2)) {
              _tmpCounter_2 = null;
            } else {
              _tmpCounter_2 = _cursor.getInt(_cursorIndexOfCounter_2);
            }
            final Float _tmpAmount_2;
            if (_cursor.isNull(_cursorIndexOfAmount_2)) {
              _tmpAmount_2 = null;
            } else {
              _tmpAmount_2 = _cursor.getFloat(_cursorIndexOfAmount_2);
            }
            final String _tmpCurrency_2;
            if (_cursor.isNull(_cursorIndexOfCurrency_2)) {
              _tmpCurrency_2 = null;
            } else {
              _tmpCurrency_2 = _cursor.getString(_cursorIndexOfCurrency_2);
            }
            final Integer _tmpPoints_2;
            if (_cursor.isNull(_cursorIndexOfPoints_2)) {
              _tmpPoints_2 = null;
            } else {
              _tmpPoints_2 = _cursor.getInt(_cursorIndexOfPoints_2);
            }
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfBan_2)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfBan_2);
            }
            final Duration _tmpBan_2;
            Converters __converters_2 = TrackDatabaseImpl.this.__converters;
            _tmpBan_2 = __converters_2.longToDuration(_tmp_5);
            _tmpFines = new Economy2(_tmpCounter_2,_tmpAmount_2,_tmpCurrency_2,_tmpPoints_2,_tmpBan_2);
          }
          _tmpTrack = new Track(_tmpUid,_tmpBeginTime,_tmpEndTime,_tmpDistance,_tmpCameraAlerts,_tmpCameraSpeedExceeds,_tmpCameraMissedAlerts,_tmpEconomy,_tmpMissedEconomy,_tmpFines,_tmpHavePremium,_tmpTitle);
          final ArrayList<Position> _tmpPositionsCollection;
          final Long _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfUid);
          }
          // The list taken from the map is the same object that fetchRelationshipPosition filled.
          // It holds the positions whose track_id equals this uid, or is empty when the track has
          // none.
          if (_tmpKey_1 != null) {
            _tmpPositionsCollection = _collectionPositions.get(_tmpKey_1);
          } else {
            _tmpPositionsCollection = new ArrayList<Position>();
          }
          _result = new TrackWithPositions(_tmpTrack,_tmpPositionsCollection);
        } else {
          // null tells the caller that no track has this uid. The transaction still commits below.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the videos linked to one track, earliest begin_time first, mapped without a
  // transaction.
  @Override
  public TrackVideo[] getVideosForTrack(long trackId) {
    // Videos whose track_id is NULL never match, so a video not yet attached through
    // composeVideoTrackAndLocation is not returned for any track. Videos with equal begin_time
    // come back in an order the query does not fix.
    final String _sql = "SELECT * FROM video WHERE track_id == ? ORDER BY begin_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
      final int _cursorIndexOfTrackBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "track_begin_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final TrackVideo[] _result = new TrackVideo[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final TrackVideo _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final Long _tmpTrackId;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackId = null;
        } else {
          _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        }
        final DateTime _tmpBeginTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfBeginTime);
        _tmpBeginTime = __converters.longToDateTime(_tmp);
        final DateTime _tmpTrackBeginTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfTrackBeginTime);
        _tmpTrackBeginTime = __converters.longToDateTime(_tmp_1);
        final DateTime _tmpEndTime;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        _tmpEndTime = __converters.longToDateTime(_tmp_2);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final boolean _tmpProtected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfProtected);
        // is_protected becomes true for any non-zero value.
        _tmpProtected = _tmp_3 != 0;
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
        _item = new TrackVideo(_tmpUid,_tmpTrackId,_tmpBeginTime,_tmpTrackBeginTime,_tmpEndTime,_tmpFilename,_tmpProtected,_tmpLatitude,_tmpLongitude);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills each list in _map with the Position rows whose track_id equals that list's key. It
  // builds one SELECT with an IN clause holding one placeholder per key and binds the keys in map
  // order. Each mapped row is appended to the list found for its track_id. The query has no ORDER
  // BY, so position order within a list follows the cursor.
  private void fetchRelationshipPosition(
      final LongSparseArray<ArrayList<Position>> _map) {
    // An empty map means there are no track keys, so no query is issued and nothing changes.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits the number of bound parameters, so large key sets are fetched in chunks
    if (_map.size() > 999) {
      // RelationUtil calls this method again on smaller maps, each within the limit, so the lists
      // are filled chunk by chunk. This branch returns without running a query itself.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
        fetchRelationshipPosition((LongSparseArray<ArrayList<Position>>) __map);
        return Unit.INSTANCE;
      });
      return;
    }
    // The column list is written out explicitly, and the fixed indices 0 to 37 below depend on
    // this exact order. Adding or reordering a column here means updating those indices too.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `uid`,`track_id`,`latitude`,`longitude`,`speed`,`speed_exceed`,`time`,`accuracy`,`bearing`,`missed_economy`,`video_id`,`video_time`,`camera_id`,`camera_latitude`,`camera_longitude`,`camera_type`,`camera_direction`,`camera_direction_type`,`camera_angle`,`camera_distance_front`,`camera_distance_reverse`,`camera_distance`,`camera_distance_10pp_passed`,`camera_rank`,`camera_from_user`,`camera_confirmed_by_user`,`camera_speed_limit`,`camera_speed_exceed`,`economy_counter`,`economy_amount`,`economy_currency`,`economy_points`,`economy_ban`,`fines_counter`,`fines_amount`,`fines_currency`,`fines_points`,`fines_ban` FROM `Position` WHERE `track_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is one bound argument per key. For example, 3 track uids give IN (?,?,?) and an
    // argument count of 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // keyAt walks the map in ascending key order, filling placeholders 1 to n.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // This method opens no transaction of its own. When getTrackById calls it, the caller's
    // transaction covers this read.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "track_id");
      // If the cursor has no track_id column, the method returns and leaves the lists as they
      // were, which is empty for a fresh map.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These indices follow the SELECT list above, position by position, rather than being looked
      // up by column name.
      final int _cursorIndexOfUid = 0;
      final int _cursorIndexOfTrackId = 1;
      final int _cursorIndexOfLatitude = 2;
      final int _cursorIndexOfLongitude = 3;
      final int _cursorIndexOfSpeed = 4;
      final int _cursorIndexOfSpeedExceed = 5;
      final int _cursorIndexOfTime = 6;
      final int _cursorIndexOfAccuracy = 7;
      final int _cursorIndexOfBearing = 8;
      final int _cursorIndexOfMissedEconomy = 9;
      final int _cursorIndexOfVideoId = 10;
      final int _cursorIndexOfVideoTime = 11;
      final int _cursorIndexOfId = 12;
      final int _cursorIndexOfLatitude_1 = 13;
      final int _cursorIndexOfLongitude_1 = 14;
      final int _cursorIndexOfType = 15;
      final int _cursorIndexOfDirection = 16;
      final int _cursorIndexOfDirectionType = 17;
      final int _cursorIndexOfAngle = 18;
      final int _cursorIndexOfDistanceFront = 19;
      final int _cursorIndexOfDistanceReverse = 20;
      final int _cursorIndexOfDistance = 21;
      final int _cursorIndexOfDistance10PercentPassed = 22;
      final int _cursorIndexOfRank = 23;
      final int _cursorIndexOfFromUser = 24;
      final int _cursorIndexOfConfirmedByUser = 25;
      final int _cursorIndexOfSpeedLimit = 26;
      final int _cursorIndexOfSpeedExceed_1 = 27;
      final int _cursorIndexOfCounter = 28;
      final int _cursorIndexOfAmount = 29;
      final int _cursorIndexOfCurrency = 30;
      final int _cursorIndexOfPoints = 31;
      final int _cursorIndexOfBan = 32;
      final int _cursorIndexOfCounter_1 = 33;
      final int _cursorIndexOfAmount_1 = 34;
      final int _cursorIndexOfCurrency_1 = 35;
      final int _cursorIndexOfPoints_1 = 36;
      final int _cursorIndexOfBan_1 = 37;
      // Each row is routed to a list by its track_id. The IN clause limits the rows to requested
      // keys, and the null check skips any row whose key has no entry.
      while (_cursor.moveToNext()) {
        final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Position> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Position _item_1;
          final long _tmpUid;
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
          final long _tmpTrackId;
          _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final float _tmpSpeed;
          _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
          final float _tmpSpeedExceed;
          _tmpSpeedExceed = _cursor.getFloat(_cursorIndexOfSpeedExceed);
          final DateTime _tmpTime;
          final long _tmp;
          _tmp = _cursor.getLong(_cursorIndexOfTime);
          _tmpTime = __converters.longToDateTime(_tmp);
          final float _tmpAccuracy;
          _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
          final float _tmpBearing;
          _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
          final boolean _tmpMissedEconomy;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfMissedEconomy);
          _tmpMissedEconomy = _tmp_1 != 0;
          final Long _tmpVideoId;
          if (_cursor.isNull(_cursorIndexOfVideoId)) {
            _tmpVideoId = null;
          } else {
            _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
          }
          final Duration _tmpVideoTime;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfVideoTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfVideoTime);
          }
          _tmpVideoTime = __converters.longToDuration(_tmp_2);
          final RadarCamera _tmpCamera;
          // The same all-NULL rule as in getPositionForTime applies: sixteen NULL camera columns
          // give a null camera.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLatitude_1) && _cursor.isNull(_cursorIndexOfLongitude_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDirection) && _cursor.isNull(_cursorIndexOfDirectionType) && _cursor.isNull(_cursorIndexOfAngle) && _cursor.isNull(_cursorIndexOfDistanceFront) && _cursor.isNull(_cursorIndexOfDistanceReverse) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfDistance10PercentPassed) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfFromUser) && _cursor.isNull(_cursorIndexOfConfirmedByUser) && _cursor.isNull(_cursorIndexOfSpeedLimit) && _cursor.isNull(_cursorIndexOfSpeedExceed_1)) {
            _tmpCamera = null;
          } else {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Double _tmpLatitude_1;
            if (_cursor.isNull(_cursorIndexOfLatitude_1)) {
              _tmpLatitude_1 = null;
            } else {
              _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfLatitude_1);
            }
            final Double _tmpLongitude_1;
            if (_cursor.isNull(_cursorIndexOfLongitude_1)) {
              _tmpLongitude_1 = null;
            } else {
              _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfLongitude_1);
            }
            final PointType _tmpType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __converters.intToPointType(_tmp_3);
            final Integer _tmpDirection;
            if (_cursor.isNull(_cursorIndexOfDirection)) {
              _tmpDirection = null;
            } else {
              _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            }
            final RadarPoint.PointDirectionType _tmpDirectionType;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDirectionType)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfDirectionType);
            }
            _tmpDirectionType = __converters.intToDirectionType(_tmp_4);
            final Integer _tmpAngle;
            if (_cursor.isNull(_cursorIndexOfAngle)) {
              _tmpAngle = null;
            } else {
              _tmpAngle = _cursor.getInt(_cursorIndexOfAngle);
            }
            final Integer _tmpDistanceFront;
            if (_cursor.isNull(_cursorIndexOfDistanceFront)) {
              _tmpDistanceFront = null;
            } else {
              _tmpDistanceFront = _cursor.getInt(_cursorIndexOfDistanceFront);
            }
            final Integer _tmpDistanceReverse;
            if (_cursor.isNull(_cursorIndexOfDistanceReverse)) {
              _tmpDistanceReverse = null;
            } else {
              _tmpDistanceReverse = _cursor.getInt(_cursorIndexOfDistanceReverse);
            }
            final Float _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            }
            final Boolean _tmpDistance10PercentPassed;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDistance10PercentPassed)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfDistance10PercentPassed);
            }
            if (_tmp_5 == null) {
              _tmpDistance10PercentPassed = null;
            } else {
              _tmpDistance10PercentPassed = _tmp_5 != 0;
            }
            final Float _tmpRank;
            if (_cursor.isNull(_cursorIndexOfRank)) {
              _tmpRank = null;
            } else {
              _tmpRank = _cursor.getFloat(_cursorIndexOfRank);
            }
            final Boolean _tmpFromUser;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfFromUser)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfFromUser);
            }
            if (_tmp_6 == null) {
              _tmpFromUser = null;
            } else {
              _tmpFromUser = _tmp_6 != 0;
            }
            final Boolean _tmpConfirmedByUser;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfConfirmedByUser)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfConfirmedByUser);
            }
            if (_tmp_7 == null) {
              _tmpConfirmedByUser = null;
            } else {
              _tmpConfirmedByUser = _tmp_7 != 0;
            }
            final Integer _tmpSpeedLimit;
            if (_cursor.isNull(_cursorIndexOfSpeedLimit)) {
              _tmpSpeedLimit = null;
            } else {
              _tmpSpeedLimit = _cursor.getInt(_cursorIndexOfSpeedLimit);
            }
            final Float _tmpSpeedExceed_1;
            if (_cursor.isNull(_cursorIndexOfSpeedExceed_1)) {
              _tmpSpeedExceed_1 = null;
            } else {
              _tmpSpeedExceed_1 = _cursor.getFloat(_cursorIndexOfSpeedExceed_1);
            }
            _tmpCamera = new RadarCamera(_tmpId,_tmpLatitude_1,_tmpLongitude_1,_tmpType,_tmpDirection,_tmpDirectionType,_tmpAngle,_tmpDistanceFront,_tmpDistanceReverse,_tmpDistance,_tmpDistance10PercentPassed,_tmpRank,_tmpFromUser,_tmpConfirmedByUser,_tmpSpeedLimit,_tmpSpeedExceed_1);
          }
          final Economy2 _tmpEconomy;
          if (_cursor.isNull(_cursorIndexOfCounter) && _cursor.isNull(_cursorIndexOfAmount) && _cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfPoints) && _cursor.isNull(_cursorIndexOfBan)) {
            _tmpEconomy = null;
          } else {
            final Integer _tmpCounter;
            if (_cursor.isNull(_cursorIndexOfCounter)) {
              _tmpCounter = null;
            } else {
              _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            }
            final Float _tmpAmount;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmpAmount = null;
            } else {
              _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final Integer _tmpPoints;
            if (_cursor.isNull(_cursorIndexOfPoints)) {
              _tmpPoints = null;
            } else {
              _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
            }
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfBan)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfBan);
            }
            final Duration _tmpBan;
            _tmpBan = __converters.longToDuration(_tmp_8);
            _tmpEconomy = new Economy2(_tmpCounter,_tmpAmount,_tmpCurrency,_tmpPoints,_tmpBan);
          }
          final Economy2 _tmpFines;
          if (_cursor.isNull(_cursorIndexOfCounter_1) && _cursor.isNull(_cursorIndexOfAmount_1) && _cursor.isNull(_cursorIndexOfCurrency_1) && _cursor.isNull(_cursorIndexOfPoints_1) && _cursor.isNull(_cursorIndexOfBan_1)) {
            _tmpFines = null;
          } else {
            final Integer _tmpCounter_1;
            if (_cursor.isNull(_cursorIndexOfCounter_1)) {
              _tmpCounter_1 = null;
            } else {
              _tmpCounter_1 = _cursor.getInt(_cursorIndexOfCounter_1);
            }
            final Float _tmpAmount_1;
            if (_cursor.isNull(_cursorIndexOfAmount_1)) {
              _tmpAmount_1 = null;
            } else {
              _tmpAmount_1 = _cursor.getFloat(_cursorIndexOfAmount_1);
            }
            final String _tmpCurrency_1;
            if (_cursor.isNull(_cursorIndexOfCurrency_1)) {
              _tmpCurrency_1 = null;
            } else {
              _tmpCurrency_1 = _cursor.getString(_cursorIndexOfCurrency_1);
            }
            final Integer _tmpPoints_1;
            if (_cursor.isNull(_cursorIndexOfPoints_1)) {
              _tmpPoints_1 = null;
            } else {
              _tmpPoints_1 = _cursor.getInt(_cursorIndexOfPoints_1);
            }
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfBan_1)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfBan_1);
            }
            final Duration _tmpBan_1;
            _tmpBan_1 = __converters.longToDuration(_tmp_9);
            _tmpFines = new Economy2(_tmpCounter_1,_tmpAmount_1,_tmpCurrency_1,_tmpPoints_1,_tmpBan_1);
          }
          // The Position is built with the same argument order as in getPositionForTime and then
          // appended, so each list keeps the cursor's row order.
          _item_1 = new Position(_tmpUid,_tmpTrackId,_tmpLatitude,_tmpLongitude,_tmpSpeed,_tmpSpeedExceed,_tmpTime,_tmpAccuracy,_tmpBearing,_tmpCamera,_tmpEconomy,_tmpFines,_tmpMissedEconomy,_tmpVideoId,_tmpVideoTime);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed whether or not mapping throws. The filled lists remain in the
      // caller's map.
      _cursor.close();
    }
  }
}

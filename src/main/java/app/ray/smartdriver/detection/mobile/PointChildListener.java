/*
 * Mirrors Firebase child events for the tile queries set up in MobilePointsSync into point
 * storage, with one instance shared by all nine queries. An added child is read as a FirebasePoint
 * and stored, and a removed child is deleted by its "id" value. Changes and moves are only logged,
 * and a cancellation is logged as an error.
 */
package app.ray.smartdriver.detection.mobile;

import android.content.Context;

import app.core.AppContainer;
import app.core.Logger2;
import app.ray.smartdriver.detection.radarbaseinfo.models.FirebasePoint;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;

public final class PointChildListener implements ChildEventListener {
    /**
     * Passed to every storage call, so storage updates use the context the listener was created
     * with.
     */
    public final Context context;

    public PointChildListener(Context context) {
        this.context = context;
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
        Logger2.debug("MobilePoints", "onChildChanged");
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
        try {
            // getValue maps the child to FirebasePoint. A missing value yields null, and the getId
            // call then throws into the catch below.
            Object value = dataSnapshot.getValue(FirebasePoint.class);
            FirebasePoint point = (FirebasePoint)value;
            Logger2 logger = Logger2.instance;
            String message = "onChildAdded: " + point.getId();
            String logTag = "MobilePoints";
            String logMsg = message;
            logger.debug(logTag, logMsg);
            // Exceptions from parsing or storage are logged, not rethrown, so one bad child does
            // not escape the Firebase callback.
            AppContainer.instance.getPointStorage().addFirebasePoint(this.context, point);
        } catch (Exception e) {
            Logger2.error("MobilePoints", "Add point failed", e);
        }

    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        try {
            // Only the "id" child is read. The rest of the removed point is not needed to delete
            // it.
            DataSnapshot idSnapshot = dataSnapshot.child("id");
            Class idType = Long.TYPE;
            Object value = idSnapshot.getValue(idType);
            // A missing id gives null, and unboxing it throws a NullPointerException, which the
            // catch below logs.
            long id = (Long)value;
            Logger2 logger = Logger2.instance;
            String message = "onChildRemoved: " + id;
            String logTag = "MobilePoints";
            String logMsg = message;
            logger.debug(logTag, logMsg);
            AppContainer.instance.getPointStorage().removeFirebasePoint(this.context, id);
        } catch (Exception e) {
            Logger2.error("MobilePoints", "Remove point failed", e);
        }

    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
        Logger2.debug("MobilePoints", "onChildMoved");
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Logger2 logger = Logger2.instance;
        String message = "onCancelled: " + databaseError.getMessage();
        // The error is converted to a DatabaseException so the log keeps a stack trace.
        DatabaseException exception = databaseError.toException();
        logger.error("MobilePoints", message, exception);
    }
}

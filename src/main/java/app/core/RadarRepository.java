/*
 * Declares the storage calls for rides and their positions and videos. Tracks and videos are
 * addressed by long ids, which the update, remove and query calls take. getAllTracks is the only
 * call that returns observable LiveData; the other queries return arrays or a single result.
 */
package app.core;

import androidx.lifecycle.LiveData;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Room DAO of the ride tables (Track, Position, TrackVideo); TrackDatabaseImpl implements it.
 */
public interface RadarRepository {
  long insertTrack(Track track);

  void insertPosition(Position... positions);

  long insertVideo(TrackVideo video);

  /**
   * Writes the end time and distance, then three groups of totals (economy, missed economy and
   * fines), each given as counter, amount, currency, points and ban Duration.
   */
  void completeTrack(long trackId, DateTime endTime, int distance, int cameraAlerts,
      int missedCameraAlerts, int economyCounter, float economyAmount,
      String economyCurrency, int economyPoints, Duration economyBan,
      int missedEconomyCounter, float missedEconomyAmount, String missedEconomyCurrency,
      int missedEconomyPoints, Duration missedEconomyBan, int finesCounter, float finesAmount,
      String finesCurrency, int finesPoints, Duration finesBan);

  void composeVideoTrackAndLocation(long videoId, long trackId,
      DateTime trackBeginTime, double latitude, double longitude);

  void composeVideoEndTime(long videoId, DateTime endTime);

  void removeTrack(long trackId);

  void setTrackTitle(long trackId, String title);

  LiveData<Track[]> getAllTracks();

  Long[] getIdOfTracksLongerThen(int duration);

  Track[] getLastTrack(int limit);

  Position[] getPositionForTime(long timeFrom, long timeTo);

  TrackWithPositions getTrackById(long uid);

  TrackVideo[] getVideosForTrack(long trackId);
}

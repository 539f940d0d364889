package app.core;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callback that is notified when a client fails to connect to an API.
 */
public interface ConnectionFailedListener extends com.google.android.gms.common.api.c.b {

  /**
   * Called when there was an error connecting the client to the service.
   *
   * @param connectionResult the result of the connection attempt.
   */
  void onConnectionFailed(ConnectionResult connectionResult, com.google.android.gms.common.api.a api, boolean success);
}

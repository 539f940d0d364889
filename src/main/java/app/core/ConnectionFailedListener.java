package app.core;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Callback that is notified when a client fails to connect to an API.
 */
public interface ConnectionFailedListener extends GoogleApiClient.OnConnectionFailedListener {

  /**
   * Called when there was an error connecting the client to the service.
   *
   * @param connectionResult the result of the connection attempt.
   */
  void onConnectionFailed(ConnectionResult connectionResult, Api api, boolean success);
}

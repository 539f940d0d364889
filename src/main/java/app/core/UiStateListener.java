/*
 * Callback notified with a Context and the new CurrentUiState when the UI state changes.
 */
package app.core;

import android.content.Context;

import app.ray.smartdriver.ui.CurrentUiState;

public interface UiStateListener {
  void onUiStateChanged(Context ctx, CurrentUiState currentUiState);
}

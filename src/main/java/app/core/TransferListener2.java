/*
 * Callbacks for a LoadRequest that was canceled, completed or failed, each given two long timings;
 * onLoadError also gets the error and a count and returns a LoadResponse.
 */
package app.core;

import java.io.IOException;

public interface TransferListener2 {
  void onLoadCanceled(final LoadRequest request, final long time, final long duration, final boolean canceled);

  void onLoadCompleted(final LoadRequest request, final long time, final long duration);

  LoadResponse onLoadError(final LoadRequest request, final long time, final long duration, final IOException error, final int errorCount);
}

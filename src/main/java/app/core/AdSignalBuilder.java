/*
 * Chained setters take a context and an ad unit id; build returns the result.
 */
package app.core;

import android.content.Context;

public interface AdSignalBuilder {
    AdSignalBuilder withContext(Context context);

    AdSignalBuilder withAdUnitId(String adUnitId);

    AdSignalResult build();
}

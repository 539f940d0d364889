/*
 * Declares two Kotlin suspend-style Uri lookups, remote and local.
 */
package app.core;

import android.net.Uri;
import kotlin.coroutines.Continuation;

public interface UriResolver {

    Object remote(Uri id, Continuation c);

    Object local(Uri localId, Continuation c);

}

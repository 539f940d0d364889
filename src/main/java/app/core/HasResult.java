/*
 * Interface for types that expose their result as a kotlinx coroutines Flow.
 */
package app.core;

import kotlinx.coroutines.flow.Flow;

public interface HasResult {

    public Flow getResult();

}

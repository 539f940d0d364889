/*
 * A single-method callback that receives a ResultData once a result is ready.
 */
package app.core;

public interface ResultCallback3 {
    void onResult(ResultData resultData);
}

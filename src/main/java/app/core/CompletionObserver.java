/*
 * Stream callbacks: items arrive through onNext, and the stream ends with completion or an error.
 */
package app.core;

public interface CompletionObserver {
    void onComplete();

    void onError(Throwable th);

    void onNext(StreamItem item);
}

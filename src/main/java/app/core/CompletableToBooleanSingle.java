/*
 * Turns a Maybe source into a boolean that tells whether the source completed empty.
 * subscribeActual wraps each downstream observer in an IsEmptyObserver. That observer hands itself
 * downstream as the Disposable, so disposal reaches the upstream subscription. It maps onComplete
 * to TRUE and any success value to FALSE, and passes errors through unchanged.
 */
package app.core;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class CompletableToBooleanSingle extends MaybeWithUpstream {

    // emits TRUE when the source completes empty, FALSE when it yields a value
    public static final class IsEmptyObserver implements MaybeObserver, Disposable {

        public final MaybeObserver downstream;

        public Disposable upstream;

        public IsEmptyObserver(MaybeObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate rejects a second subscription once upstream is already set, so downstream
            // receives onSubscribe at most once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            // Callable only after onSubscribe has stored upstream.
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            this.downstream.onSuccess(Boolean.TRUE);
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onSuccess(Object obj) {
            this.downstream.onSuccess(Boolean.FALSE);
        }
    }

    public CompletableToBooleanSingle(MaybeSource source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver observer) {
        source.subscribe(new IsEmptyObserver(observer));
    }
}

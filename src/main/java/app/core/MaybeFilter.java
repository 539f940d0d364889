/*
 * RxJava Maybe operator that passes a source's success value downstream only if a predicate
 * accepts it, and turns a rejected value into completion. Each subscription wraps the downstream
 * observer in FilterMaybeObserver. That wrapper forwards errors and completion unchanged and
 * serves as the downstream's disposable.
 */
package app.core;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;

import io.reactivex.internal.disposables.DisposableHelper;

public final class MaybeFilter extends Maybe {
    public final MaybeSource source;
    public final Predicate predicate;

    public MaybeFilter(MaybeSource source, Predicate predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(MaybeObserver downstream) {
        this.source.subscribe(new FilterMaybeObserver(downstream, this.predicate));
    }

    public static final class FilterMaybeObserver implements MaybeObserver, Disposable {
        public final MaybeObserver downstream;
        public final Predicate predicate;
        public Disposable upstreamDisposable;

        public FilterMaybeObserver(MaybeObserver downstream, Predicate predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            // Marks this observer as disposed before disposing upstream, so isDisposed reports
            // true from then on.
            Disposable disposable = this.upstreamDisposable;
            this.upstreamDisposable = DisposableHelper.DISPOSED;
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstreamDisposable.isDisposed();
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public void onSubscribe(Disposable upstreamDisposable) {
            // validate rejects a second subscription by disposing the new disposable and reporting
            // the violation, so only the first upstream is kept.
            if (DisposableHelper.validate(this.upstreamDisposable, upstreamDisposable)) {
                this.upstreamDisposable = upstreamDisposable;
                // Downstream receives this observer rather than the upstream disposable, so
                // disposal goes through dispose above.
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            boolean passes;
            try {
                passes = this.predicate.test(value);
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                this.downstream.onError(throwable);
                return;
            }

            if (passes) {
                this.downstream.onSuccess(value);
            } else {
                this.downstream.onComplete();
            }
        }
    }
}

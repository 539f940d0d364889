package app.core;

import kotlin.coroutines.CoroutineContext;

public final class ExceptionHandlingCoroutine extends ChannelBackedCoroutine implements ChannelProducer {
    public ExceptionHandlingCoroutine(CoroutineContext coroutineContext, MessageChannel channel) {
        super(coroutineContext, channel, true, true);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void handleResult(Object obj) {
        cancelCoroutine((Unit) obj);
    }

    @Override
    public void handleException(Throwable th, boolean z) {
        // An error closes the channel. It goes to the context's handler only if the channel was
        // already closed and z is false.
        if (!getChannel().close(th) && !z) {
            CoroutineExceptions.handle(getContext(), th);
        }
    }

    public void cancelCoroutine(Unit unit) {
        // Normal completion cancels the channel with no cause.
        CancellableChannel.Defaults.cancel(getChannel(), null, 1, null);
    }
}

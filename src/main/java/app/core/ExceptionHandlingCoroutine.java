/*
 * Producer coroutine whose channel's lifetime follows its own: normal completion closes the
 * channel with no cause, and cancellation closes it with the cancellation cause.
 */
package app.core;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelCoroutine;
import kotlinx.coroutines.channels.ProducerScope;

import kotlin.coroutines.CoroutineContext;

public final class ExceptionHandlingCoroutine extends ChannelCoroutine implements ProducerScope {
    public ExceptionHandlingCoroutine(CoroutineContext coroutineContext, Channel channel) {
        super(coroutineContext, channel, true, true);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void onCompleted(Object obj) {
        cancelCoroutine((Unit) obj);
    }

    @Override
    public void onCancelled(Throwable th, boolean z) {
        // close returns false when the channel was already closed; the cause then goes to the
        // context's coroutine exception handler, unless z is true.
        if (!getChannel().close(th) && !z) {
            CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
        }
    }

    public void cancelCoroutine(Unit unit) {
        // Normal completion closes the channel with no cause.
        getChannel().close(null);
    }
}

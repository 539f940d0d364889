/*
 * Declares callbacks for decoder and audio sink events and provides EventDispatcher, which
 * forwards each event to a listener on the thread of a given Handler. A producer calls a dispatch
 * method, which posts a lambda to the handler. The lambda later calls the matching notify method,
 * which invokes the listener. With no listener the dispatcher keeps a null handler, and every
 * dispatch call does nothing. Some events fan out: an input format change reaches two listener
 * methods, and the first-frame event carries a timestamp taken when it was dispatched.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public interface DecoderEventListener {

	/**
	 * Reached through dispatchAudioSinkUnderrun, with both values forwarded unchanged.
	 */
	void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs);

	void onAudioSinkError(Exception e);

	void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

	void onDecoderCreated(String decoderName);

	/**
	 * Receives the VideoSize given to dispatchAudioSinkChanged.
	 */
	void onAudioSinkChanged(VideoSize playbackParameters);

	void onDecoderEnabled(DecoderCounters counters);

	/**
	 * When the event comes through EventDispatcher, this is called right after
	 * onAudioFormatChanged with the same Format.
	 */
	void onDecoderInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation);

	void onDecoderDisabled(DecoderCounters counters);

	/**
	 * Through the dispatcher, the first argument is the output passed to
	 * dispatchRenderedFirstFrame, and the second is the SystemClock.elapsedRealtime value read
	 * when that dispatch was made.
	 */
	void onAudioRenderedFirstFrame(Object audioSessionId, long elapsedSinceLastFeedMs);

	void onAudioFormatChanged(Format format);

	/**
	 * Through the dispatcher, receives the long and int given to dispatchDroppedFrames, in the
	 * same order.
	 */
	void onAudioFramesDropped(long oldPosition, int newPosition);

	/** Dispatches events to a {@link DecoderEventListener}. */
	final class EventDispatcher {
		/**
		 * Thread on which listener callbacks run. It is null exactly when listener is null, which
		 * turns every dispatch method into a no-op.
		 */
		public final Handler handler;
		/**
		 * Target of every notify method; it can be null only when handler is null too.
		 */
		public final DecoderEventListener listener;

		/**
		 * checkNotNull throws if a listener is given without a handler. With a null listener, the
		 * handler argument is discarded.
		 */
		public EventDispatcher(Handler handler, DecoderEventListener listener) {
			// A handler is only required when there is a listener to notify.
			this.handler = listener != null ? Assertions.checkNotNull(handler) : null;
			this.listener = listener;
		}

		/**
		 * Dispatch methods run on the caller's thread and only post. The callback runs later on
		 * the handler's thread, so the lambda holds references to the arguments, shared across
		 * both threads.
		 */
		public void dispatchDecoderCreated(String decoderName) {
			if (handler != null) {
				handler.post(() -> notifyDecoderCreated(decoderName));
			}
		}

		public void dispatchDecoderEnabled(DecoderCounters counters) {
			// Counters are brought up to date on the producing thread before posting, and again on
			// the handler thread in notifyDecoderEnabled.
			counters.ensureUpdated();
			if (handler != null) {
				handler.post(() -> notifyDecoderEnabled(counters));
			}
		}

		public void dispatchDecoderDisabled(DecoderCounters counters) {
			if (handler != null) {
				handler.post(() -> notifyDecoderDisabled(counters));
			}
		}

		public void dispatchDecoderInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
			if (handler != null) {
				handler.post(() -> notifyDecoderInputFormatChanged(format, decoderReuseEvaluation));
			}
		}

		public void dispatchDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
			if (handler != null) {
				handler.post(() -> notifyDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs));
			}
		}

		public void dispatchRenderedFirstFrame(Object output) {
			if (handler != null) {
				// The timestamp is read here at dispatch time, not when the handler runs the
				// callback, so any delay in the handler's queue does not change it.
				long startTime = SystemClock.elapsedRealtime();
				handler.post(() -> notifyRenderedFirstFrame(output, startTime));
			}
		}

		/**
		 * Forwarded to onAudioFramesDropped with the argument order kept.
		 */
		public void dispatchDroppedFrames(long droppedCount, int elapsedSinceLastFeedMs) {
			if (handler != null) {
				handler.post(() -> notifyDroppedFrames(droppedCount, elapsedSinceLastFeedMs));
			}
		}

		public void dispatchAudioSinkError(Exception audioSinkError) {
			if (handler != null) {
				handler.post(() -> notifyAudioSinkError(audioSinkError));
			}
		}

		public void dispatchAudioSinkChanged(VideoSize playbackParameters) {
			if (handler != null) {
				handler.post(() -> notifyAudioSinkChanged(playbackParameters));
			}
		}

		public void dispatchAudioSinkUnderrun(int bufferSize, long bufferSizeMs) {
			if (handler != null) {
				handler.post(() -> notifySinkUnderrun(bufferSize, bufferSizeMs));
			}
		}

		/**
		 * Notify methods call the listener directly on the current thread; they are what the
		 * posted lambdas run. castNonNull performs no runtime check, so calling a notify method
		 * when there is no listener throws a NullPointerException.
		 */
		public final void notifyDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
			Util.castNonNull(listener).onDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
		}

		public final void notifyDecoderCreated(String decoderName) {
			Util.castNonNull(listener).onDecoderCreated(decoderName);
		}

		public final void notifyDecoderEnabled(DecoderCounters counters) {
			// Called again here on the handler thread, just before the listener reads the
			// counters.
			counters.ensureUpdated();
			Util.castNonNull(listener).onDecoderEnabled(counters);
		}

		public final void notifySinkUnderrun(int bufferSize, long bufferSizeMs) {
			Util.castNonNull(listener).onAudioSinkUnderrun(bufferSize, bufferSizeMs);
		}

		public final void notifyDecoderDisabled(DecoderCounters counters) {
			Util.castNonNull(listener).onDecoderDisabled(counters);
		}

		/**
		 * One event produces two callbacks in a fixed order: onAudioFormatChanged with the format
		 * alone, then onDecoderInputFormatChanged with the reuse evaluation.
		 */
		public final void notifyDecoderInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
			Util.castNonNull(listener).onAudioFormatChanged(format);
			Util.castNonNull(listener).onDecoderInputFormatChanged(format, decoderReuseEvaluation);
		}

		/**
		 * renderTimeMs is the elapsedRealtime value captured in dispatchRenderedFirstFrame, not
		 * the time of this call.
		 */
		public final void notifyRenderedFirstFrame(Object output, long renderTimeMs) {
			Util.castNonNull(listener).onAudioRenderedFirstFrame(output, renderTimeMs);
		}

		public final void notifyDroppedFrames(long droppedCount, int elapsedSinceLastFeedMs) {
			Util.castNonNull(listener).onAudioFramesDropped(droppedCount, elapsedSinceLastFeedMs);
		}

		public final void notifyAudioSinkError(Exception audioSinkError) {
			Util.castNonNull(listener).onAudioSinkError(audioSinkError);
		}

		public final void notifyAudioSinkChanged(VideoSize playbackParameters) {
			Util.castNonNull(listener).onAudioSinkChanged(playbackParameters);
		}
	}
}

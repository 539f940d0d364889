/*
 * Renders subtitle text during playback. It reads sample buffers from the source, queues them to a
 * decoder from the factory, and shows the cues of decoded output whose time has been reached. On
 * each call render fetches the decoder's next output, advances cueIndex past passed event times,
 * swaps in the next output once due, and pushes cues. It then feeds input until none is available.
 * Cues go to output directly or through a handler on the given looper. decoderState tracks whether
 * an existing decoder must receive an end-of-stream buffer before it is replaced, and decode
 * errors clear cues and rebuild the decoder.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.Collections;
import java.util.List;

public final class SubtitleTextRenderer extends BaseRenderer implements Handler.Callback {

    /**
     * Used as the log tag and returned as the renderer name.
     */
    private static final String TAG = "TextRenderer";

    // Decoder states.
    private static final int STATE_IDLE = 0;
    /**
     * A stream change arrived while a decoder existed; the next render queues an end-of-stream
     * buffer instead of a sample.
     */
    private static final int STATE_DECODING = 1;
    /**
     * That end-of-stream buffer is queued; no more input is fed until the decoder is recreated.
     */
    private static final int STATE_AT_END = 2;

    /**
     * Null when no looper was given; cues are then delivered on the calling thread.
     */
    public final Handler handler;
    public final SubtitleOutput output;
    public final SubtitleDecoderFactory decoderFactory;
    /**
     * Receives the format from readSource; until it holds one, samples that are read are not
     * queued.
     */
    public final InputBuffer formatHolder;

    /**
     * Format of the current stream, taken from formats[0] on each change and used to create
     * decoders and in failure logs.
     */
    public Format format;
    public SubtitleDecoder decoder;
    public SubtitleInputBuffer inputBuffer;
    /**
     * Output whose cues are currently shown; released whenever it is replaced or buffers are
     * dropped.
     */
    public SubtitleOutputBuffer currentOutput;
    /**
     * Output already dequeued whose start time has not yet been reached; at most one is held
     * ahead.
     */
    public SubtitleOutputBuffer nextOutput;
    public int decoderState;
    public boolean inputStreamEnded;
    public boolean outputStreamEnded;
    /**
     * Set when a decoder is created; while true, buffers read from non-key-frame samples are not
     * queued, so a new decoder's first queued sample is a key frame.
     */
    public boolean pendingRequest;
    /**
     * TIME_UNSET means render never ends the stream by position.
     */
    public long streamOffsetUs;
    /**
     * Index into currentOutput's event times of the next event not yet passed; C.INDEX_UNSET (-1)
     * means there is no current output.
     */
    public int cueIndex;

    /**
     * @param output The output.
     * @param looper The looper to use to invoke the output, or {@code null} to invoke it directly.
     */
    public SubtitleTextRenderer(SubtitleOutput output, Looper looper) {
        // Uses the default decoder factory.
        this(output, looper, SubtitleDecoderFactory.DEFAULT);
    }

    /**
     * @param output         The output.
     * @param looper         The looper to use to invoke the output, or {@code null} to invoke it
     *                       directly.
     * @param decoderFactory A factory from which to obtain {@link SubtitleDecoder} instances.
     */
    public SubtitleTextRenderer(
            SubtitleOutput output, Looper looper, SubtitleDecoderFactory decoderFactory) {
        super(C.TRACK_TYPE_TEXT);
        // output must be non-null, while looper may be null.
        this.output = Preconditions2.checkNotNull(output);
        // this is the callback, so handleMessage receives the posted cue lists.
        handler = looper == null ? null : HandlerUtil.createHandler(looper, this);
        this.decoderFactory = decoderFactory;
        formatHolder = new InputBuffer();
        streamOffsetUs = C.TIME_UNSET;
    }

    /**
     * Sets the position at or after which the output stream is treated as ended.
     * <p>
     * Must only be called once the current stream has been read to its end.
     *
     * @param streamOffsetUs The position in microseconds.
     */
    public void setStreamOffsetUs(long streamOffsetUs) {
        // Guarded by n(), the same condition render tests before ending the stream at this offset.
        Preconditions2.checkState(n());
        this.streamOffsetUs = streamOffsetUs;
    }

    @Override
    public int supportsFormat(Format format) {
        if (decoderFactory.supportsFormat(format)) {
            // A format the factory can decode counts as handled only when its E field is zero;
            // otherwise it is reported as unsupported DRM.
            return FormatSupport.create(format.E == 0 ? C.FORMAT_HANDLED : C.FORMAT_UNSUPPORTED_DRM);
        }
        // A format the factory cannot decode is an unsupported subtype if its MIME type is text,
        // else an unsupported type.
        return MimeTypes.isText(format.l)
                ? FormatSupport.create(C.FORMAT_UNSUPPORTED_SUBTYPE)
                : FormatSupport.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean e() {
        // Reports ended once render has set outputStreamEnded.
        return outputStreamEnded;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void onPositionReset(long positionUs, boolean joining) {
        // Shown cues are cleared first, so nothing from before the jump stays on screen.
        clearCues();
        inputStreamEnded = false;
        outputStreamEnded = false;
        streamOffsetUs = C.TIME_UNSET;
        // A decoder in STATE_DECODING or STATE_AT_END is replaced, which also resets decoderState
        // to idle and sets pendingRequest; an idle decoder is only flushed after dropping buffers.
        if (decoderState != STATE_IDLE) {
            recreateDecoder();
        } else {
            releaseBuffers();
            Preconditions2.checkNotNull(decoder).flush();
        }
    }

    @Override
    public void onStreamChanged(Format[] formats, long offsetUs, long startPositionUs) {
        format = formats[0];
        // An existing decoder is not replaced here: STATE_DECODING makes render send it an
        // end-of-stream buffer, and once that end appears in its output it is recreated for the
        // new format.
        if (decoder != null) {
            decoderState = STATE_DECODING;
        } else {
            createDecoder();
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        // Once n() holds and playback passes a set streamOffsetUs, buffers are dropped and the
        // renderer reports ended without waiting for the decoder.
        if (n() && streamOffsetUs != C.TIME_UNSET && positionUs >= streamOffsetUs) {
            releaseBuffers();
            outputStreamEnded = true;
        }
        if (outputStreamEnded) {
            return;
        }
        // The decoder is asked for another output only after the previous nextOutput was taken.
        if (nextOutput == null) {
            Preconditions2.checkNotNull(decoder).setPositionUs(positionUs);
            try {
                nextOutput = Preconditions2.checkNotNull(decoder).dequeueOutputBuffer();
            } catch (SubtitleDecoderException e) {
                // The failure clears cues and rebuilds the decoder, then this call ends.
                deliverCueFailure(e);
                return;
            }
        }
        // Only output cues while the renderer is started.
        if (getState() != 2) {
            return;
        }
        boolean textRendererNeedsUpdate = false;
        // Steps cueIndex past every event time at or before positionUs; e.g. with event times 0,
        // 2000 and 5000, cueIndex 0 and position 3000, it stops at index 2 and flags an update.
        if (currentOutput != null) {
            long nextEventTime = getNextEventTimeUs();
            while (nextEventTime <= positionUs) {
                ++cueIndex;
                nextEventTime = getNextEventTimeUs();
                textRendererNeedsUpdate = true;
            }
        }
        if (nextOutput != null) {
            SubtitleOutputBuffer nextSubtitle = nextOutput;
            if (nextSubtitle.isEndOfStream()) {
                // End-of-stream output is acted on only once every event of the current output has
                // passed and none passed in this call.
                if (!textRendererNeedsUpdate && getNextEventTimeUs() == Long.MAX_VALUE) {
                    // When the end-of-stream came from the buffer queued for a stream change, a
                    // fresh decoder is made for the new format; otherwise the output stream ends.
                    if (decoderState == STATE_AT_END) {
                        recreateDecoder();
                    } else {
                        releaseBuffers();
                        outputStreamEnded = true;
                    }
                }
            } else if (nextSubtitle.timeUs <= positionUs) {
                if (currentOutput != null) {
                    currentOutput.release();
                }
                cueIndex = nextSubtitle.getNextEventTimeIndex(positionUs);
                currentOutput = nextSubtitle;
                nextOutput = null;
                textRendererNeedsUpdate = true;
            }
        }
        if (textRendererNeedsUpdate) {
            Preconditions2.checkNotNull(currentOutput);
            // currentOutput is non-null here, because the update flag is only set while it exists
            // or right after it is assigned.
            updateOutput(currentOutput.getCues(positionUs));
        }
        // No input is fed after the end-of-stream buffer until the decoder is recreated.
        if (decoderState == STATE_AT_END) {
            return;
        }
        try {
            while (!inputStreamEnded) {
                SubtitleInputBuffer nextInputBuffer = inputBuffer;
                if (nextInputBuffer == null) {
                    nextInputBuffer = Preconditions2.checkNotNull(decoder).dequeueInputBuffer();
                    if (nextInputBuffer == null) {
                        // No free input buffer; the next render tries again.
                        return;
                    }
                    inputBuffer = nextInputBuffer;
                }
                // A pending stream change: the held buffer is sent as end-of-stream instead of
                // being filled.
                if (decoderState == STATE_DECODING) {
                    nextInputBuffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                    Preconditions2.checkNotNull(decoder).queueInputBuffer(nextInputBuffer);
                    inputBuffer = null;
                    decoderState = STATE_AT_END;
                    return;
                }
                int result = readSource(formatHolder, nextInputBuffer, 0);
                if (result == C.RESULT_BUFFER_READ) {
                    if (nextInputBuffer.isEndOfStream()) {
                        inputStreamEnded = true;
                        // Cleared so that the end-of-stream buffer is queued even when no key
                        // frame came first.
                        pendingRequest = false;
                    } else {
                        Format nextFormat = formatHolder.format;
                        if (nextFormat == null) {
                            // We haven't received a format yet.
                            return;
                        }
                        nextInputBuffer.subsampleOffsetUs = nextFormat.p;
                        nextInputBuffer.flip();
                        // pendingRequest stays set until a key frame is read: true &= !false stays
                        // true, while true &= !true becomes false.
                        pendingRequest &= !nextInputBuffer.isKeyFrame();
                    }
                    // While still pending, the buffer stays in inputBuffer and the loop reads into
                    // it again.
                    if (!pendingRequest) {
                        Preconditions2.checkNotNull(decoder).queueInputBuffer(nextInputBuffer);
                        inputBuffer = null;
                    }
                } else if (result == C.RESULT_NOTHING_READ) {
                    // Nothing available yet; any other result, such as a format read, goes round
                    // the loop again.
                    return;
                }
            }
        } catch (SubtitleDecoderException e) {
            deliverCueFailure(e);
        }
    }

    @Override
    public void F() {
        // Clears format and offset, pushes empty cues, and releases the decoder, which must exist,
        // leaving decoderState idle.
        format = null;
        streamOffsetUs = C.TIME_UNSET;
        clearCues();
        releaseDecoder();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 0 is sent, by updateOutput, and its obj is the cue list.
        switch (msg.what) {
            case 0:
                deliverCues((List) msg.obj);
                return true;
            default:
                throw new IllegalStateException();
        }
    }

    public final long getNextEventTimeUs() {
        // -1 (INDEX_UNSET) means no output; Long.MAX_VALUE is also returned past the last event,
        // so callers treat both as having no further event.
        if (cueIndex == -1) {
            return Long.MAX_VALUE;
        }
        Preconditions2.checkNotNull(currentOutput);
        return cueIndex < currentOutput.getEventTimeCount()
                ? currentOutput.getEventTime(cueIndex)
                : Long.MAX_VALUE;
    }

    public final void updateOutput(List cues) {
        if (handler != null) {
            // Delivery then happens later on the looper's thread.
            handler.obtainMessage(0, cues).sendToTarget();
        } else {
            deliverCues(cues);
        }
    }

    public final void releaseBuffers() {
        // The held input buffer is dropped without release, while both outputs are released.
        inputBuffer = null;
        cueIndex = C.INDEX_UNSET;
        if (currentOutput != null) {
            currentOutput.release();
            currentOutput = null;
        }
        if (nextOutput != null) {
            nextOutput.release();
            nextOutput = null;
        }
    }

    public final void releaseDecoder() {
        releaseBuffers();
        // releaseBuffers runs first so the outputs are released before the decoder; the decoder
        // must exist.
        Preconditions2.checkNotNull(decoder).release();
        decoder = null;
        decoderState = STATE_IDLE;
    }

    public final void createDecoder() {
        // A new decoder must begin from a key frame, and format must already be set.
        pendingRequest = true;
        decoder = decoderFactory.createDecoder(Preconditions2.checkNotNull(format));
    }

    public final void recreateDecoder() {
        releaseDecoder();
        createDecoder();
    }

    public final void deliverCues(List cues) {
        output.onCues(cues);
        // Each list goes to both callbacks, once as-is and once wrapped in a CueList.
        output.onCueList(new CueList(cues));
    }

    public final void clearCues() {
        // An empty list clears the shown cues, through the handler when there is one.
        updateOutput(Collections.emptyList());
    }

    public final void deliverCueFailure(SubtitleDecoderException e) {
        // Logs with the stream format, clears cues, and starts over with a fresh decoder for the
        // same format.
        Logger3.log(TAG, "Subtitle decoding failed. streamFormat=" + format, e);
        clearCues();
        recreateDecoder();
    }
}

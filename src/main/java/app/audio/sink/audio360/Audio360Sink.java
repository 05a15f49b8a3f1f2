/*
 * Feeds 16-bit, 48 kHz PCM to an AudioTrackAdapter through a fixed ChannelMap and reports the
 * playback position in microseconds. handleBuffer counts the bytes written and checks each
 * buffer's timestamp against the time that count implies. Any jump beyond the threshold, or one
 * flagged by markDiscontinuity, is added into discontinuityOffsetUs. getPositionUs combines that
 * offset and the start offset with either the backend's frame position or the wall clock plus a
 * rolling average of backend-minus-clock offsets. configure must run before buffers are written,
 * because it sets channelCount (used as a divisor) and resets state; pause and reset clear the
 * averaged offsets.
 */
package app.audio.sink.audio360;

import android.media.AudioFormat;
import android.util.Log;

import app.audio360.engine.AudioTrackAdapter;
import app.audio360.engine.ChannelMap;
import app.audio360.engine.ChannelMaps;
import app.audio360.engine.PlayState;
import app.player.media.core.AppContextHolder;
import app.player.media.core.audio.ActiveFlagHolder;
import app.player.media.core.audio.SinkAttributes;

import java.nio.ByteBuffer;

public class Audio360Sink implements ActiveFlagHolder {
    private static final String TAG = "Audio360Sink";

    static final int STATE_STARTING = 0;
    static final int STATE_WRITING = 1;
    static final int STATE_DRAINING = 2;

    /**
     * The only rate configure accepts, and the divisor for every frame-to-microsecond conversion.
     */
    private static final int SAMPLE_RATE = 48000;
    /**
     * Minimum spacing, in microseconds (30 ms), between two offset samples taken by updateOffset.
     */
    private static final int COMPENSATION_CHECK_INTERVAL = 30000;
    /**
     * Capacity of the offsets ring buffer that the rolling average is taken over.
     */
    private static final int MAX_OFFSET_AVERAGE_COUNT = 10;

    /**
     * A timestamp more than 0.2 s away from the expected time counts as a discontinuity.
     */
    private static final int LINEAR_DISCONTINUITY_THRESHOLD_US = 200000;

    /**
     * STATE_STARTING until the first non-empty buffer arrives, then STATE_WRITING; STATE_DRAINING
     * makes the next buffer re-base discontinuityOffsetUs.
     */
    public int state;
    public Listener listener;

    public long startOffsetUs;
    /**
     * Timestamp of frame zero of the written stream, shifted by every discontinuity that has been
     * absorbed.
     */
    public long discontinuityOffsetUs;
    public long averageOffsetUs;
    public long lastCheckTimeUs;
    public int offsetCount;
    public int offsetIndex;
    /**
     * Ring of backend-minus-wall-clock samples; offsetIndex is the next slot to fill and
     * offsetCount is how many slots are valid.
     */
    public final long[] offsets;

    public ChannelMap channelMap;
    public AudioTrackAdapter backend;

    public long bytesWritten;
    public int channelCount;

    public Audio360Sink(AudioTrackAdapter backend, ChannelMap channelMap, double startOffsetMs) {
        this.backend = backend;
        this.channelMap = channelMap;

        this.discontinuityOffsetUs = 0;

        this.state = STATE_STARTING;

        this.offsets = new long[MAX_OFFSET_AVERAGE_COUNT];

        this.startOffsetUs = msToUs(startOffsetMs);
    }

    public final boolean isStarted() {
        return state != STATE_STARTING;
    }

    @Override
    public long getPositionUs(boolean sourceEnded) {
        // Long.MIN_VALUE means that no position exists yet, because no buffer has been accepted
        // since the last reset.
        if(!isStarted()) {
            return Long.MIN_VALUE;
        }

        // update if playing
        if(backend.getPlayState() == PlayState.PLAYING) {
            updateOffset();
        }

        long nowUs = System.nanoTime() / 1000L;

        // The backend frame position is used until one offset sample exists; after that, the
        // position is the wall clock plus the averaged offset, which moves smoothly between
        // backend updates.
        long positionUs = offsetCount == 0 ? getBackendTimeUs() : nowUs + averageOffsetUs;
        positionUs = positionUs - startOffsetUs;

        return positionUs + discontinuityOffsetUs;
    }

    @Override
    public void configure(int encoding, int channelCount, int sampleRate, int specifiedBufferSize, int[] outChannels, int trimStartFrames, int trimEndFrames)
            throws ConfigException {
        // verify audio params
        if(encoding != AudioFormat.ENCODING_PCM_16BIT) {
            throw new ConfigException("Incompatible bit depth");
        } else if(sampleRate != SAMPLE_RATE) {
            throw new ConfigException("Incompatible sample rate");
        }

        // The stream's channel count must match the layout that the ChannelMap expects.
        int expectedChannelCount = ChannelMaps.getChannelCount(channelMap);
        if(expectedChannelCount != channelCount) {
            throw new ConfigException(
                    "Incorrect number of channels for defined ChannelMap. The stream has " + channelCount + " channels, expected " + expectedChannelCount + " channels."
            );
        }

        this.channelCount = channelCount;
        reset();
    }

    @Override
    public boolean supportsEncoding(int encoding) {
        return encoding == AudioFormat.ENCODING_PCM_16BIT;
    }

    @Override
    public void play() {
        backend.playTrack();
    }

    @Override
    public void start() throws WriteException {
        backend.setPlaying(true);
    }

    @Override
    public void pause() {
        backend.pauseTrack();
        // A pause changes the relation between the wall clock and the playback position, so the
        // old offset samples are dropped.
        resetOffsets();
    }

    @Override
    public void flush() {

    }

    @Override
    public void reset() {
        // Flushes the track and returns to STATE_STARTING, so the next buffer's timestamp seeds
        // discontinuityOffsetUs again.
        backend.flushTrack();

        this.discontinuityOffsetUs = 0;
        this.state = STATE_STARTING;
        this.bytesWritten = 0L;

        bytesWritten = 0L;
        resetOffsets();
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public boolean handleBuffer(ByteBuffer audioData, long presentationTimeUs) throws InitException, WriteException {
        // An empty buffer is reported as consumed and leaves the state and byte count untouched.
        if (!audioData.hasRemaining()) {
            return true;
        }

        if (state == STATE_STARTING) {
            // Negative first timestamps are clamped to 0.
            discontinuityOffsetUs = Math.max(0, presentationTimeUs);
            state = STATE_WRITING;
        } else {
            // Check that presentationTimeUs is consistent with the expected value.
            long expectedPresentationTimeUs = discontinuityOffsetUs + samplesToUs(getFramesWritten());
            if (state == STATE_WRITING && Math.abs(expectedPresentationTimeUs - presentationTimeUs) > LINEAR_DISCONTINUITY_THRESHOLD_US) {
                Log.e(TAG, "Discontinuity detected [expected " + expectedPresentationTimeUs + ", got " + presentationTimeUs + "]");
                state = STATE_DRAINING;
            }
            if (state == STATE_DRAINING) {
                discontinuityOffsetUs += presentationTimeUs - expectedPresentationTimeUs;
                state = STATE_WRITING;
                if (listener != null) {
                    listener.onDiscontinuity();
                }
            }
        }

        // 16-bit samples in the buffer
        int framesToWrite = audioData.remaining() / 2;

        // write only when there's room for the whole buffer
        if(backend.getFramesAvailable(channelMap) < framesToWrite) {
            // bytesWritten is unchanged and nothing is written, so the caller can offer the same
            // buffer again.
            return false;
        } else {
            // write total bytes and increment position
            bytesWritten += audioData.remaining();
            backend.writeFrames(audioData, framesToWrite, channelMap);
            return true;
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public AppContextHolder getFormatSupport(AppContextHolder format) {
        return AppContextHolder.NONE;
    }

    @Override
    public AppContextHolder getDefaultFormatSupport() {
        return AppContextHolder.NONE;
    }

    @Override
    public boolean hasPendingFrames() {
        // Frames are treated as pending while the backend's available count differs from its
        // submitted count for this ChannelMap.
        return backend.getFramesAvailable(channelMap) != backend.getFramesSubmitted(channelMap);
    }

    @Override
    public boolean isEnded() {
        return backend.isDrained() && !hasPendingFrames();
    }

    @Override
    public void setVolume(float volume) {
        backend.setVolume(volume, 0f);
    }

    @Override
    public void setAttributes(SinkAttributes attributes) {

    }

    @Override
    public void setAudioSessionId(int audioSessionId) {

    }

    @Override
    public void markDiscontinuity() {
        // Forces DRAINING, so the next buffer's timestamp is taken as the new base regardless of
        // the threshold.
        if(state != STATE_STARTING)
            state = STATE_DRAINING;
    }

    // helper functions

    public final long getBackendTimeUs() {
        return samplesToUs(backend.getPositionFrames());
    }

    public final long samplesToUs(long samples) {
        // Multiplies before dividing to keep precision; for example, 48000 frames give 1,000,000
        // µs.
        return samples * 1000000L / (long) SAMPLE_RATE;
    }

    public final long msToUs(double ms) {
        return (long) (1000 * ms);
    }

    public final long getFramesWritten() {
        // Bytes divided by channels and by 2 bytes per sample; for example, 3840 bytes in stereo
        // give 960 frames, which is 20000 µs.
        return (bytesWritten / channelCount) / 2;
    }

    public final void updateOffset() {
        long backendTimeUs = getBackendTimeUs();

        // A backend position of 0 means playback has not advanced yet, so no sample is taken.
        if(backendTimeUs == 0)
            return;

        long nowUs = System.nanoTime() / 1000L;

        if(nowUs - lastCheckTimeUs >= COMPENSATION_CHECK_INTERVAL) {
            // The new sample overwrites the oldest slot once all ten are filled.
            offsets[offsetIndex] = (backendTimeUs - nowUs);
            offsetIndex = (offsetIndex + 1) % MAX_OFFSET_AVERAGE_COUNT;
            if(offsetCount < MAX_OFFSET_AVERAGE_COUNT) {
                offsetCount++;
            }

            lastCheckTimeUs = nowUs;

            averageOffsetUs = 0;
            for(int i = 0; i < offsetCount; i++) {
                // Each sample is divided before it is summed, so the mean truncates per element.
                averageOffsetUs += offsets[i] / offsetCount;
            }
        }
    }

    public final void resetOffsets() {
        averageOffsetUs = 0;
        offsetCount = 0;
        offsetIndex = 0;
        lastCheckTimeUs = 0;
    }
}

package app.audio.sink.audio360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.AudioFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import app.audio360.engine.AudioTrackAdapter;
import app.audio360.engine.ChannelMap;
import app.player.media.core.audio.ActiveFlagHolder;

/** J35: the spatial-audio sink writes PCM to the engine's track and keeps its timeline. */
@RunWith(RobolectricTestRunner.class)
public class Audio360SinkTest {

    @Test
    public void writesWholeBuffersAndRebasesOnADiscontinuity() throws Exception {
        AudioTrackAdapter track = new AudioTrackAdapter(19200);
        Audio360Sink sink = new Audio360Sink(track, ChannelMap.STEREO, 0);
        try {
            sink.configure(AudioFormat.ENCODING_PCM_16BIT, 2, 44100, 0, null, 0, 0);
            fail();
        } catch (ActiveFlagHolder.ConfigException expected) {
        }
        sink.configure(AudioFormat.ENCODING_PCM_16BIT, 2, 48000, 0, null, 0, 0);
        final int[] discontinuities = {0};
        sink.setListener(() -> discontinuities[0]++);
        assertEquals(Long.MIN_VALUE, sink.getPositionUs(false));

        // 4800 stereo frames = 100 ms (the track counts 16-bit samples)
        assertTrue(sink.handleBuffer(ByteBuffer.allocate(19200), 1000));
        assertTrue(sink.hasPendingFrames());
        // the next buffer must come at 101000 µs; 400 ms later is a discontinuity
        assertTrue(sink.handleBuffer(ByteBuffer.allocate(19200), 501000));
        assertEquals(1, discontinuities[0]);
        assertEquals(401000, sink.discontinuityOffsetUs);
        // the track is full: the buffer is offered again later
        assertFalse(sink.handleBuffer(ByteBuffer.allocate(4), 701000));

        track.consume(19200);
        assertTrue(sink.isEnded());
        // the track's clock: 19200 samples played at 48 kHz, plus the re-based offset
        assertEquals(400000 + 401000, sink.getPositionUs(true));

        // a start offset stays taken off the position when the source ends
        AudioTrackAdapter lateTrack = new AudioTrackAdapter(19200);
        Audio360Sink late = new Audio360Sink(lateTrack, ChannelMap.STEREO, 100);
        late.configure(AudioFormat.ENCODING_PCM_16BIT, 2, 48000, 0, null, 0, 0);
        assertTrue(late.handleBuffer(ByteBuffer.allocate(19200), 1000));
        lateTrack.consume(19200);
        assertEquals(late.getPositionUs(false), late.getPositionUs(true));
    }

    @Test
    public void opusRendererNeedsTheNativeLibrary() throws Exception {
        OpusAudioRenderer renderer = new OpusAudioRenderer(null);
        app.player.media.core.FileUtils format = new app.player.media.core.FileUtils();
        format.mimeType = "audio/opus";
        assertEquals(0, renderer.supportsFormat(null, format));
        format.maxInputSize = 100;
        assertEquals(100, renderer.createDecoder(format, null).initialOutputBufferSize);
    }
}

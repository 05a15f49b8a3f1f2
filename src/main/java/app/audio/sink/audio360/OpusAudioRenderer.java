/*
 * Audio renderer that uses OpusDecoder instances and passes the given sink to its superclass.
 * createDecoder builds a decoder with 16 input and 16 output buffers. supportsFormat reports 4
 * only for the audio/opus MIME type when OpusJNI.i1Iii11i is set, 2 for other formats with DRM
 * init data, and 0 otherwise.
 */
package app.audio.sink.audio360;

import com.twobigears.audio360exo2.OpusJNI;

import app.player.media.core.AppContextHolder;
import app.player.media.core.FileUtils;
import app.player.media.core.audio.ActiveFlagHolder;
import app.player.media.core.audio.PrefsStore;
import app.player.media.core.drm.DrmSession;
import app.player.media.core.drm.DrmSessionRef;

public final class OpusAudioRenderer extends PrefsStore {
    public OpusAudioRenderer(ActiveFlagHolder audioSink) {
        super(null, null, null, false, audioSink);
    }

    @Override
    public OpusDecoder createDecoder(FileUtils format, DrmSession drmSession) throws Audio360Exception {
        int decoderInputBuffers = 16;
        int decoderOutputBuffers = 16;
        int initialInputBufferSize = 5760;
        // Each output buffer starts at the size given by the format's maxInputSize.
        int initialOutputBufferSize = format.maxInputSize;
        return new OpusDecoder(
                decoderInputBuffers,
                decoderOutputBuffers,
                initialInputBufferSize,
                initialOutputBufferSize);
    }

    @Override
    public int supportsFormat(DrmSessionRef<DrmSession> drmSession, FileUtils format) {
        // The MIME check ignores case, so "AUDIO/OPUS" also matches.
        boolean supportsOpus = OpusJNI.i1Iii11i && "audio/opus".equalsIgnoreCase(format.mimeType);
        if (supportsOpus) {
            return 4;
        } else {
            return format.drmInitData != null ? 2 : 0;
        }
    }

    @Override
    public AppContextHolder getFormatSupport(AppContextHolder format) {
        return AppContextHolder.NONE;
    }

    @Override
    public AppContextHolder getDefaultFormatSupport() {
        return AppContextHolder.NONE;
    }
}

package app.player.media.core.audio;

import app.player.media.core.AppContextHolder;
import app.player.media.core.FileUtils;
import app.player.media.core.drm.DrmSession;
import app.player.media.core.drm.DrmSessionRef;

/** Stand-in for the media player (host engine): the base of audio renderers that decode into a sink. */
public abstract class PrefsStore {
    protected final ActiveFlagHolder audioSink;

    protected PrefsStore(Object eventHandler, Object eventListener, Object drmSessionManager,
                         boolean playClearSamplesWithoutKeys, ActiveFlagHolder audioSink) {
        this.audioSink = audioSink;
    }

    public abstract Object createDecoder(FileUtils format, DrmSession drmSession) throws SinkException;

    public abstract int supportsFormat(DrmSessionRef<DrmSession> drmSessionManager, FileUtils format);

    public abstract AppContextHolder getFormatSupport(AppContextHolder format);

    public abstract AppContextHolder getDefaultFormatSupport();
}

package app.player.media.core.drm;

/** Stand-in for the media player (host engine): a DRM session. */
public interface DrmSession {
}

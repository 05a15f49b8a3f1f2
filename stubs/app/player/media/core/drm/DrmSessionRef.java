package app.player.media.core.drm;

/** Stand-in for the media player (host engine): the manager that hands out DRM sessions. */
public interface DrmSessionRef<T extends DrmSession> {
}

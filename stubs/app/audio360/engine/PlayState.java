package app.audio360.engine;

/** Stand-in for the Audio360 spatial-audio engine (a host engine with native code that can't be had): playback states. */
public enum PlayState {
    PLAYING, PAUSED, STOPPED
}

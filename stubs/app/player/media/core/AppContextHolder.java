package app.player.media.core;

/** Stand-in for the media player (host engine): the support level of a format in a sink or renderer. */
public final class AppContextHolder {
    public static final AppContextHolder NONE = new AppContextHolder();

    private AppContextHolder() {
    }
}

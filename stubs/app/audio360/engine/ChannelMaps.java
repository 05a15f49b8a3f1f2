package app.audio360.engine;

/** Stand-in for the Audio360 spatial-audio engine (host engine): channels of each layout. */
public final class ChannelMaps {
    private ChannelMaps() {
    }

    public static int getChannelCount(ChannelMap map) {
        switch (map) {
            case EIGHT: return 8;
            case FOUR: return 4;
            case STEREO: return 2;
            default: return 1;
        }
    }
}

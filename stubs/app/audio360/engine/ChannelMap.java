package app.audio360.engine;

/** Stand-in for the Audio360 spatial-audio engine (host engine): the channel layouts of a stream. */
public enum ChannelMap {
    MONO, STEREO, FOUR, EIGHT
}

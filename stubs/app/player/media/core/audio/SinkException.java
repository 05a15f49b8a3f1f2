package app.player.media.core.audio;

/** Stand-in for the media player (host engine): a decoder's or sink's failure. */
public class SinkException extends Exception {
    public SinkException(String message) {
        super(message);
    }
}

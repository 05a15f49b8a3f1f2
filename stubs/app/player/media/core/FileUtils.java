package app.player.media.core;

/** Stand-in for the media player (host engine): a stream's format. */
public class FileUtils {
    public String mimeType;
    public int maxInputSize;
    public Object drmInitData;
}

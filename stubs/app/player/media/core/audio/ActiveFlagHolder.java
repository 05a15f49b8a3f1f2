package app.player.media.core.audio;

import java.nio.ByteBuffer;

import app.player.media.core.AppContextHolder;

/** Stand-in for the media player (host engine): the audio sink that its audio renderers write to. */
public interface ActiveFlagHolder {

    interface Listener {
        void onDiscontinuity();
    }

    class ConfigException extends Exception {
        public ConfigException(String message) {
            super(message);
        }
    }

    class InitException extends Exception {
        public InitException(String message) {
            super(message);
        }
    }

    class WriteException extends Exception {
        public WriteException(String message) {
            super(message);
        }
    }

    long getPositionUs(boolean sourceEnded);

    void configure(int encoding, int channelCount, int sampleRate, int specifiedBufferSize, int[] outChannels,
                   int trimStartFrames, int trimEndFrames) throws ConfigException;

    boolean supportsEncoding(int encoding);

    void play();

    void start() throws WriteException;

    void pause();

    void flush();

    void reset();

    void release();

    boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs) throws InitException, WriteException;

    void setListener(Listener listener);

    AppContextHolder getFormatSupport(AppContextHolder format);

    AppContextHolder getDefaultFormatSupport();

    boolean hasPendingFrames();

    boolean isEnded();

    void setVolume(float volume);

    void setAttributes(SinkAttributes attributes);

    void setAudioSessionId(int audioSessionId);

    void markDiscontinuity();
}

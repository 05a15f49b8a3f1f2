package app.audio360.engine;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Audio360 engine's audio-track queue (host engine, native): it accepts frames into a bounded
 * queue, plays them out only when told to by the test or host (consume), and counts them.
 */
public class AudioTrackAdapter {
    private final int capacityFrames;
    private long framesQueued;
    private long framesPlayed;
    private PlayState state = PlayState.STOPPED;

    public AudioTrackAdapter(int capacityFrames) {
        this.capacityFrames = capacityFrames;
    }

    public PlayState getPlayState() {
        return state;
    }

    public void playTrack() {
        state = PlayState.PLAYING;
    }

    public void setPlaying(boolean playing) {
        state = playing ? PlayState.PLAYING : PlayState.PAUSED;
    }

    public void pauseTrack() {
        state = PlayState.PAUSED;
    }

    public void flushTrack() {
        framesQueued = 0;
    }

    public int getFramesAvailable(ChannelMap map) {
        return (int) (capacityFrames - framesQueued);
    }

    public int getFramesSubmitted(ChannelMap map) {
        return capacityFrames;
    }

    public int writeFrames(ByteBuffer data, int frames, ChannelMap map) {
        data.position(data.limit());
        framesQueued += frames;
        return frames;
    }

    // Plays out queued frames (what the engine's audio thread does)
    public void consume(int frames) {
        int played = (int) Math.min(frames, framesQueued);
        framesQueued -= played;
        framesPlayed += played;
    }

    public boolean isDrained() {
        return framesQueued == 0;
    }

    public void setVolume(float volume, float balance) {
    }

    public long getPositionFrames() {
        return framesPlayed;
    }
}

package app.audio.sink.audio360;

/** Stand-in for the Opus decoder over the Audio360 native library (can't be had): it holds its buffer sizes. */
public class OpusDecoder {
    public final int inputBufferCount;
    public final int outputBufferCount;
    public final int initialInputBufferSize;
    public final int initialOutputBufferSize;

    public OpusDecoder(int inputBufferCount, int outputBufferCount, int initialInputBufferSize, int initialOutputBufferSize) {
        this.inputBufferCount = inputBufferCount;
        this.outputBufferCount = outputBufferCount;
        this.initialInputBufferSize = initialInputBufferSize;
        this.initialOutputBufferSize = initialOutputBufferSize;
    }
}

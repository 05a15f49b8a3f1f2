package ads.sdk.core.internal.net;

/** Stand-in for the bundled ad SDK's request body (outside code that can't be had): the encoded bytes. */
public class EventQueue {

    public final byte[] bytes;

    public EventQueue(byte[] bytes) {
        this.bytes = bytes;
    }
}

package ads.sdk.core.internal.net;

/** Stand-in for the bundled ad SDK's request factory (outside code that can't be had). */
public final class RequestFactory {

    public static NetRequest.Request create() {
        return new NetRequest.Request();
    }
}

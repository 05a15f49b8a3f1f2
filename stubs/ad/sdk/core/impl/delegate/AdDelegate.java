package ad.sdk.core.impl.delegate;

/** Stand-in for the express ad SDK's mediation delegate (outside code that can't be had): what a delegate is told. */
public interface AdDelegate {
    void onLoadStart();

    void onEvent(int event);
}

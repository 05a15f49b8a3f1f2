package ad.sdk.core.impl.custom;

/** Stand-in for the express ad SDK's privacy controller (outside code that can't be had): the device ids the host lets it use. */
public interface CustomController {
    String getOaid();

    boolean canUsePhoneState();

    String getImei();
}

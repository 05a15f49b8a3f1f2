package ad.sdk.core.express.model;

/** Stand-in for the express ad SDK's close details (outside code that can't be had), which its listeners pass on. */
public class AdCloseInfo {
}

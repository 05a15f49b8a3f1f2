package ad.sdk.core.impl.model;

/** Stand-in for the express ad SDK's ad metadata (outside code that can't be had): nothing is read from it here. */
public class AdMetaData {
}

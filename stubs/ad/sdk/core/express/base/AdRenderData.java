package ad.sdk.core.express.base;

/** Stand-in for the express ad SDK's render data (outside code that can't be had): nothing hands one on here. */
public class AdRenderData {
}

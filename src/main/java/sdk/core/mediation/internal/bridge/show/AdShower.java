package sdk.core.mediation.internal.bridge.show;

/** Shows the ads of a bridge listener's SDK once it is registered. */
public interface AdShower {
}

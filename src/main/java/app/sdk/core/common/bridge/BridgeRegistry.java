package app.sdk.core.common.bridge;

/** The modules that SdkBootstrap hands the app's start-up and activity calls to; a module not in the app stays null. */
public final class BridgeRegistry {
    public static BridgeListener moduleListener;
    public static BridgeListener deeplinkListener;
    public static BridgeListener sdkListener;
    public static BridgeListener cacheListener;
    public static BridgeListener activityListener;
    public static BridgeListener networkListener;
    public static BridgeListener reportListener;
    /** The plug-in module loader (app/modules), which activates the SDK once its modules are loaded. */
    public static BridgeListener lifecycleDispatcher = new app.modules.ModuleRegistry();
}

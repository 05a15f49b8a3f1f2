package app.sdk.core.common.bridge;

import android.app.Application;

/** Holds the application for the deeplinks that the app resolves once it runs. */
public final class DeeplinkResolver {
    public static final DeeplinkResolver instance = new DeeplinkResolver();

    public Application application;

    public void initApplication(Application application) {
        this.application = application;
    }
}

package ads.sdk.core.internal.util;

import android.content.Context;

/** Stand-in for the bundled ad SDK's context holder (outside code that can't be had): the context the SDK was started with. */
public final class ContextProvider {

    public static Context context;

    public static Context getContext() {
        return context;
    }
}

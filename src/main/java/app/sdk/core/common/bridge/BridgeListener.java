package app.sdk.core.common.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.sdk.core.common.bridge.callback.NetworkState;

/** A module that follows the app's start-up and its activities (registered in {@link BridgeRegistry}). */
public interface BridgeListener {
    default void prepare() {
    }

    default void onAttach(Application application, Context base) {
    }

    default void onAppCreate(Application application) {
    }

    default void onInit(Context context) {
    }

    /** A module that starts asynchronously tells the listener when it is ready. */
    default void addInitListener(NetworkState listener) {
    }

    default void onCreate(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    default void onNewIntent(Intent intent) {
    }
}

/*
 * Configures and creates a KeyValueStore. build picks a backing store by storageMode and
 * multiProcess, then optionally wraps it in InterceptingStore layers for logging and for a caller
 * listener. Setters return this for chaining and must run before build, because build reads the
 * fields when it is called. cacheReady records whether the last synced-store attempt returned a
 * store.
 */
package app.storage;

import android.content.Context;

import app.storage.wrapper.DefaultStoreListener;
import app.storage.wrapper.InterceptingStore;
import app.storage.wrapper.StoreListener;
import app.storage.sync.impl.SharedStoreFactory;
import app.storage.prefs.multiprocess.MultiProcessStoreFactory;
import app.storage.prefs.local.AdShower;

public class StorageBuilder {
    public volatile boolean cacheReady;
    public volatile boolean multiProcess;
    public volatile Context context;
    public volatile boolean logEnabled;
    public volatile int storageMode;
    public volatile StoreListener listener;
    public volatile String spName;

    public StorageBuilder setMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
        return this;
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    public StorageBuilder setStorageMode(int storageMode) {
        this.storageMode = storageMode;
        return this;
    }


    public StorageBuilder setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public StorageBuilder setContext(Context context) {
        if (context == null) {
            return this;
        }
        // Only the application context is kept, and it also seeds AppContextHolder if that is
        // still empty. A null context leaves both unchanged.
        this.context = context.getApplicationContext();
        AppContextHolder.initAppContext(this.context);
        return this;
    }

    public StorageBuilder setSpName(String spName) {
        this.spName = spName;
        return this;
    }

    public KeyValueStore build() {
        KeyValueStore store;
        // Any mode other than 2, including the default 0, uses the plain store from openStore.
        if (storageMode != 2) {
            store = openStore();
        } else {
            store = openSyncStore();
        }
        if (logEnabled) {
            InterceptingStore interceptingStore = new InterceptingStore(store);
            interceptingStore.setListener(new DefaultStoreListener());
            store = interceptingStore;
        }
        // When both flags apply, this listener wrapper sits outside the logging wrapper.
        if (listener != null) {
            InterceptingStore interceptingStore = new InterceptingStore(store);
            interceptingStore.setListener(listener);
            store = interceptingStore;
        }
        return store;
    }

    public final KeyValueStore openSyncStore() {
        KeyValueStore store = SharedStoreFactory.create(context, spName, multiProcess);
        cacheReady = true;
        // If the shared factory returns null, cacheReady is reset and the non-synced store from
        // openStore is used instead.
        if (store == null) {
            cacheReady = false;
            store = openStore();
        }
        return store;
    }

    public final KeyValueStore openStore() {
        KeyValueStore store;
        if (multiProcess) {
            store = MultiProcessStoreFactory.create(spName);
        } else {
            store = AdShower.create(spName, context);
        }
        return store;
    }
}

package app.storage.wrapper;

/** Told of each change made through an InterceptingStore. */
public interface StoreListener {
    void onPut(String key, Object value);

    void onRemove(String key);

    void onClear();
}

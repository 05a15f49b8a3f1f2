package app.net.listener;

import app.json.model.CacheRecord;

public interface AdRequestListener {

    void onFinished(CacheRecord cacheRecord);
}

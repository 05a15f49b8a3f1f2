/*
 * Callback contract taking one CacheRecord; AdRequestManager implements it by queuing the record.
 */
package app.net.listener;

import app.json.model.CacheRecord;

public interface AdRequestListener {

    void request(CacheRecord cacheRecord);
}

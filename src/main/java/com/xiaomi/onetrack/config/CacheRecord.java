/*
 * Holds one cached configuration entry as read back from the database: its key, content, save
 * time, optional extras JSON and a TTL taken from those extras. toString lists every field except
 * defaultInterval.
 */
package com.xiaomi.onetrack.config;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONObject;

/**
 * Description: 缓存记录
 */
public class CacheRecord {
    public String key;
    /**
     * Set by RecordQueryTask from ConfigManager2.getLimit applied to extras, not read from a
     * column of its own.
     */
    public long ttl;
    public long timestamp;
    public String content;
    public JSONObject extras;
    public long defaultInterval;

    @Override
    public String toString() {
        return ByteStringDecoder.decode(new byte[]{}, 114) + this.key + '\'' + StringDecoder2.decode(new byte[]{}, 24) + this.ttl + ByteStringDecoder.decode(new byte[]{}, 111) + this.timestamp + ByteStringDecoder.decode(new byte[]{}, 132) + this.content + '\'' + StringDecoder2.decode(new byte[]{}, 74) + this.extras + '\'' + '}';
    }
}

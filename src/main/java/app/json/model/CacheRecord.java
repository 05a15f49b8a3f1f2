/*
 * Holds a cache entry's key, version and digest and turns them into JSON text.
 */
package app.json.model;

import ad.request.core.AdReportListener;
import ad.util.Logger2;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONObject;

public class CacheRecord {

    public String digest;

    public int version = 1;

    public AdReportListener document;



    public String key;


    public JSONObject cachedJson;


    public CacheRecord() {

    }

    @Override
    public String toString() {

        // A preset cachedJson takes priority, so key, version and digest are ignored once it is
        // set.
        if (this.cachedJson != null) {

            return cachedJson.toString();
        }

        try {

            JSONObject json = new JSONObject();
            // The field names come from StringDecoder2. Version is written as a number and is 1
            // unless it was changed.
            json.put(StringDecoder2.decode(new byte[]{}, 77), this.key);
            json.put(StringDecoder2.decode(new byte[]{}, 173), this.version);
            json.put(StringDecoder2.decode(new byte[]{}, 213), this.digest);

            return json.toString();
        } catch (Exception e) {
            Logger2.errorThrowable(StringDecoder2.decode(new byte[]{}, 180), 
                StringDecoder2.decode(new byte[]{}, 190), e);
            // Returns null when building the JSON throws.
            return null;
        }
    }

}

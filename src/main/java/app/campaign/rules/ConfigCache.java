package app.campaign.rules;

import ads.mediation.util.AppLog;
import net.welrolor.payload.PayloadNode;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigCache {

    public static ConfigCache instance;

    public static ConfigCache getInstance() {
        if (instance == null)
            instance = new ConfigCache();

        return instance;
    }

    public CopyOnWriteArrayList<PayloadNode> items = new CopyOnWriteArrayList<>();
    public boolean loaded = false;
    public boolean locked = false;



    public void requestSync(boolean loadData) {
        RuleEngine.getInstance().applyCampaigns(loadData, null);
    }

    public final List<PayloadNode.ItemDetail> parseItems(JSONArray rawItems) {
        try {
            List<PayloadNode.ItemDetail> result = null;

            if (rawItems.length() > 0) {
                result = new CopyOnWriteArrayList<>();

                ConcurrentHashMap<String, PayloadNode.ItemDetail> childMap = new ConcurrentHashMap<>(),
                        otherMap = new ConcurrentHashMap<>();

                CopyOnWriteArrayList<PayloadNode.ItemDetail> rootList = new CopyOnWriteArrayList<>();
                ConcurrentHashMap<String, PayloadNode.ItemDetail> secondaryMap = new ConcurrentHashMap<>(), tertiaryMap = new ConcurrentHashMap<>();

                for (int i = 0; i < rawItems.length(); i++) {
                    JSONObject activityJson = rawItems.getJSONObject(i);

                    if (activityJson != null) {
                        PayloadNode.ItemDetail itemDetail = new PayloadNode.ItemDetail();
                        itemDetail.setId(activityJson.optString(ByteStringDecoder.decode(new byte[]{}, 139)));
                        itemDetail.setPriority(activityJson.optInt(ByteStringDecoder.decode(new byte[]{}, 231)));
                        itemDetail.setMaxShows(activityJson.optInt(ByteStringDecoder.decode(new byte[]{}, 36)));
                        itemDetail.setSampleRate(activityJson.optInt(ByteStringDecoder.decode(new byte[]{}, 3)));
                        itemDetail.setGroup(activityJson.optString(ByteStringDecoder.decode(new byte[]{}, 96)));

                        int configType = activityJson.optInt(StringDecoder.decode(new byte[]{}, 50));
                        itemDetail.setType(configType);

                        if (configType == 4) {
                            collectKeys(itemDetail, activityJson);
                        }

                        String configKey = activityJson.optString(ByteStringDecoder.decode(new byte[]{}, 97));
                        itemDetail.setKey(configKey);
                        itemDetail.setTitle(activityJson.optString(StringDecoder.decode(new byte[]{}, 24)));
                        itemDetail.setVersion(activityJson.optInt(ByteStringDecoder.decode(new byte[]{}, 37)));
                        itemDetail.setLabel(activityJson.optString(StringDecoder.decode(new byte[]{}, 140)));

                        String parentKey = activityJson.optString(StringDecoder.decode(new byte[]{}, 224));
                        itemDetail.setParentKey(parentKey);

                        itemDetail.setDescription(activityJson.optString(ByteStringDecoder.decode(new byte[]{}, 13)));
                        itemDetail.setMinValue(activityJson.optInt(ByteStringDecoder.decode(new byte[]{}, 213)));
                        itemDetail.setMaxValue(activityJson.optInt(ByteStringDecoder.decode(new byte[]{}, 210)));
                        itemDetail.setOrder(activityJson.optInt(ByteStringDecoder.decode(new byte[]{}, 131)));
                        itemDetail.setFlags(activityJson.optInt(StringDecoder.decode(new byte[]{}, 221)));

                        if (configType == 1) {
                            rootList.add(itemDetail);
                            itemDetail.setRootList(rootList);
                        }

                        if (ByteStringDecoder.decode(new byte[]{}, 232).equals(parentKey)) {
                            childMap.put(configKey, itemDetail);
                            itemDetail.setChildMap(childMap);
                        } else {
                            otherMap.put(configKey, itemDetail);
                            itemDetail.setOtherMap(otherMap);
                        }

                        itemDetail.setSecondaryMap(secondaryMap);
                        itemDetail.setTertiaryMap(tertiaryMap);
                        result.add(itemDetail);
                    }
                }
            }

            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public void updateItems(JSONArray json, int mode) {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 107), mode + ByteStringDecoder.decode(new byte[]{}, 88) + json);

        try {
            if (json.length() > 0) {
                // 一旦以 mode 2 完整加载过，后续的更新都会被忽略
                if (locked) {
                    AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 117));
                    return;
                }

                if (this.items != null && this.items.size() > 0)
                    this.items.clear();

                for (int i = 0; i < json.length(); i++) {
                    JSONObject activityJson = json.getJSONObject(i);

                    if (activityJson != null) {
                        PayloadNode payloadNode = new PayloadNode();

                        payloadNode.setLevel(activityJson.getInt(StringDecoder.decode(new byte[]{}, 172)));
                        payloadNode.setCode(activityJson.getInt(ByteStringDecoder.decode(new byte[]{}, 117)));
                        payloadNode.setName(activityJson.getString(StringDecoder.decode(new byte[]{}, 30)));

                        payloadNode.setChildren(parseItems(activityJson.getJSONArray(StringDecoder.decode(new byte[]{}, 0))));
                        payloadNode.setJson(activityJson);

                        this.items.add(payloadNode);
                    }
                }

                AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 239));
                if (mode == 2) {
                    locked = true;
                }
                this.loaded = true;
            } else if (mode == 1) {
                requestSync(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void collectKeys(PayloadNode.ItemDetail item, JSONObject activityJson) {
        try {
            JSONArray cKeys = activityJson.optJSONArray(ByteStringDecoder.decode(new byte[]{-26, -123, -15, -104, -9, -103, -58, -74, -41, -91, -60, -87, -38}, 135));

            if (cKeys.length() > 0) {
                List<Object> keys = new CopyOnWriteArrayList<Object>();

                for (int i = 0; i < cKeys.length(); i++) {
                    Iterator it = cKeys.getJSONObject(i).keys();

                    while (it.hasNext()) {
                        keys.add(it.next());
                    }
                }

                item.setKeys(keys);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Persists paid but unshipped orders as one map in PreferenceStore, keyed by the order's referer
 * as trade id, with each value being the order's field map from ConfigSettings.toMap. Every method
 * is synchronized and re-reads the whole stored map, changes it and writes it back, so the stored
 * map is the only state. PayManager.updateOrder adds orders, fetchPendingItems lists them, and
 * requestCredential removes one when the game ships it.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.mediation.util.PreferenceStore;
import app.tasks.model.TaskInfo;
import app.tasks.model.TaskStatus;

/**
 * The paid orders that the game has not shipped yet (lost orders, e.g. when the game closed while paying),
 * kept in PreferenceStore by trade id until the game consumes them.
 */
public class SyncManager {
    public static final String UNSHIPPED = "pay_unshipped_orders";
    public static SyncManager instance;

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Returns a fresh empty map when nothing is stored, so callers never get null.
     */
    public synchronized HashMap<String, HashMap<String, String>> orders() {
        HashMap<String, HashMap<String, String>> orders = PreferenceStore.getMap(UNSHIPPED);
        return orders == null ? new HashMap<String, HashMap<String, String>>() : orders;
    }

    public synchronized void addPaidOrder(ConfigSettings order) {
        // Without a referer there is no key, so the order is not kept. A later order with the same
        // referer replaces the earlier one.
        if (order.getReferer() == null) {
            return;
        }
        HashMap<String, HashMap<String, String>> orders = orders();
        orders.put(order.getReferer(), ConfigSettings.toMap(order));
        PreferenceStore.putMap(UNSHIPPED, orders);
    }

    /** The unshipped orders, as the game reads them. */
    public synchronized List<TaskStatus> fetchPendingItems() {
        List<TaskStatus> items = new ArrayList<>();
        // Each order's fields are copied as strings into TaskStatus fields: referer as file name,
        // host as owner, fee id as region, pay type as kind, and so on. The list follows HashMap
        // iteration, so its order is not defined.
        for (HashMap<String, String> map : orders().values()) {
            ConfigSettings order = new ConfigSettings(map);
            TaskStatus item = new TaskStatus();
            item.setFileName(order.getReferer());
            item.setOwner(order.getHost());
            item.setRegion(String.valueOf(order.getFeeId()));
            item.setKind(String.valueOf(order.getPayType()));
            item.setVersion(String.valueOf(order.getPrice()));
            item.setState(String.valueOf(order.getStatus()));
            item.setUrl(order.getRemark());
            items.add(item);
        }
        return items;
    }

    /** Ships (consumes) the order of this trade id; null when there is no such unshipped order. */
    public synchronized TaskInfo requestCredential(String tradeId) {
        HashMap<String, HashMap<String, String>> orders = orders();
        // The order is removed and the map saved before the TaskInfo is built, so each trade id
        // ships once and a second call returns null.
        HashMap<String, String> map = orders.remove(tradeId);
        if (map == null) {
            return null;
        }
        PreferenceStore.putMap(UNSHIPPED, orders);
        ConfigSettings order = new ConfigSettings(map);
        return new TaskInfo.TaskInfoBuilder().withTaskId(order.getFeeId()).withTitle(tradeId)
                .withSelected(true).withPath(order.getHost()).build();
    }

    /**
     * Reads the order without removing it, unlike requestCredential.
     */
    public synchronized ConfigSettings legacyLookup(String tradeId) {
        HashMap<String, String> map = orders().get(tradeId);
        return map == null ? null : new ConfigSettings(map);
    }
}

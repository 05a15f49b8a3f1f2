/*
 * Holds a parsed payload: a node with a code, a name, a JSON object and a list of ItemDetail
 * children. Each ItemDetail carries numeric and text attributes and maps that point to other
 * ItemDetail objects by string key. All state is in public fields that getters and setters read
 * and write directly. The only other logic adds to and removes from the down and left link maps.
 */
package net.welrolor.payload;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PayloadNode {

	public int code;

	public String name;

	/**
	 * The setter stores the caller's list itself, so later changes made through that reference
	 * show up here.
	 */
	public List<ItemDetail> children;

	public JSONObject json;

	public void setCode(int code) {
		this.code = code;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}

	public List<ItemDetail> getChildren() {
		return children;
	}

	public int getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChildren(List<ItemDetail> children) {
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public void setLevel(int level) {
		
	}

	/**
	 * ItemDetail objects link to one another through the concurrent maps below, so one item can
	 * appear in the maps of several others.
	 */
	public static class ItemDetail {
		public String id;
		public int priority;
		public int maxShows;
		public int sampleRate;
		public String group;
		public int type;
		public String parentKey;
		public String description;
		public int minValue;
		public int maxValue;
		public int order;
		/**
		 * Typed as List<Object>, while onKeysChanged takes List<String>; setKeys is the only
		 * method here that writes this field.
		 */
		public List<Object> keys;
		/**
		 * The copy-on-write list and the concurrent maps let readers iterate while other threads
		 * change them, without extra locking.
		 */
		public CopyOnWriteArrayList<ItemDetail> rootList;
		public ConcurrentHashMap<String, ItemDetail> childMap;
		public ConcurrentHashMap<String, ItemDetail> otherMap;
		public ConcurrentHashMap<String, ItemDetail> secondaryMap;
		public ConcurrentHashMap<String, ItemDetail> tertiaryMap;

		public void setId(String id) {
			this.id = id;
		}

		public void setPriority(int priority) {
			this.priority = priority;
		}

		public void setMaxShows(int maxShows) {
			this.maxShows = maxShows;
		}

		public void setSampleRate(int sampleRate) {
			this.sampleRate = sampleRate;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setParentKey(String parentKey) {
			this.parentKey = parentKey;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setMinValue(int minValue) {
			this.minValue = minValue;
		}

		public void setMaxValue(int maxValue) {
			this.maxValue = maxValue;
		}

		public void setOrder(int order) {
			this.order = order;
		}

		/**
		 * Writes the same flag field as setFlag, so the two setters are interchangeable.
		 */
		public void setFlags(int flags) {
			this.flag = flags;
		}

		public void setKeys(List<Object> keys) {
			this.keys = keys;
		}

		/**
		 * Like the other map and list setters, this stores the given object itself, not a copy.
		 */
		public void setRootList(CopyOnWriteArrayList<ItemDetail> rootList) {
			this.rootList = rootList;
		}

		public void setChildMap(ConcurrentHashMap<String, ItemDetail> childMap) {
			this.childMap = childMap;
		}

		public void setOtherMap(ConcurrentHashMap<String, ItemDetail> otherMap) {
			this.otherMap = otherMap;
		}

		public void setSecondaryMap(ConcurrentHashMap<String, ItemDetail> secondaryMap) {
			this.secondaryMap = secondaryMap;
		}

		public void setTertiaryMap(ConcurrentHashMap<String, ItemDetail> tertiaryMap) {
			this.tertiaryMap = tertiaryMap;
		}


		/**
		 * These fields are set and read only through the plain setters and getters that follow;
		 * none is derived from another.
		 */
		public int total;
		public String title;
		public String path;
		public String url;
		public int flag;
		public int version;
		public int depth;
		public int count;
		public int groupId;
		public String tag;
		public String key;
		public int rank;
		public int position;
		public int index;
		public String label;
		/**
		 * All four link maps start null. leftLinks and downLinks must be set with their setters
		 * before putLeftLink or putDownLink is used.
		 */
		public ConcurrentHashMap<String, ItemDetail> leftLinks;
		public ConcurrentHashMap<String, ItemDetail> rightLinks;
		public ConcurrentHashMap<String, ItemDetail> downLinks;
		public ConcurrentHashMap<String, ItemDetail> upLinks;

		public ConcurrentHashMap<String, ItemDetail> getDownLinks() {
			return downLinks;
		}

		public int getDepth() {
			return depth;
		}

		public void setLeftLinks(
				ConcurrentHashMap<String, PayloadNode.ItemDetail> leftLinks) {
			this.leftLinks = leftLinks;
		}

		public ConcurrentHashMap<String, ItemDetail> getUpLinks() {
			return upLinks;
		}

		public int getGroupId() {
			return groupId;
		}
		
		/**
		 * The body is empty, so a call changes no state; ItemDetail is not final, so a subclass
		 * can override it.
		 */
		public void onKeysChanged(List<String> keys) {
			
		}

		public String getKey() {
			return key;
		}
		
		/**
		 * Also empty, like onKeysChanged.
		 */
		public void onKeyChanged(String key) {
			
		}

		public ConcurrentHashMap<String, ItemDetail> getRightLinks() {
			return rightLinks;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setDepth(int depth) {
			this.depth = depth;
		}

		/**
		 * Throws NullPointerException if downLinks was never set, or if path or item is null,
		 * because ConcurrentHashMap rejects null keys and values.
		 */
		public void putDownLink(String path, ItemDetail item) {
			downLinks.put(path, item);
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getPosition() {
			return position;
		}

		public String getTitle() {
			return title;
		}

		public void setRightLinks(
				ConcurrentHashMap<String, ItemDetail> rightLinks) {
			this.rightLinks = rightLinks;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public void setDownLinks(
				ConcurrentHashMap<String, ItemDetail> downLinks) {
			this.downLinks = downLinks;
		}

		public void setUpLinks(ConcurrentHashMap<String, ItemDetail> upLinks) {
			this.upLinks = upLinks;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public int getTotal() {
			return total;
		}

		public String getLabel() {
			return label;
		}

		/**
		 * Empty as well; the list passed in is not stored.
		 */
		public void onListLoaded(
				CopyOnWriteArrayList<PayloadNode.ItemDetail> dataProvider) {
			
		}
		
		/**
		 * Unlike putLeftLink, this does nothing when the map is unset. A null path still throws,
		 * because ConcurrentHashMap.remove rejects null keys.
		 */
		public void removeLeftLink(String path) {
			if (leftLinks != null) {
				leftLinks.remove(path);
			}
		}

		/**
		 * Has the same null-map guard as removeLeftLink.
		 */
		public void removeDownLink(String path) {
			if (downLinks != null) {
				downLinks.remove(path);
			}
		}

		public String getPath() {
			return path;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getFlag() {
			return flag;
		}

		public int getVersion() {
			return version;
		}

		public String getUrl() {
			return url;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Has no null check, unlike removeLeftLink, so an unset leftLinks throws
		 * NullPointerException.
		 */
		public void putLeftLink(String path, ItemDetail item) {
			leftLinks.put(path, item);
		}

		public ConcurrentHashMap<String, ItemDetail> getLeftLinks() {
			return leftLinks;
		}

		public int getRank() {
			return rank;
		}

		public int getCount() {
			return count;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * This is the item's own field; the path arguments of the link methods are only map keys
		 * and are never compared with it.
		 */
		public void setPath(String path) {
			this.path = path;
		}

	}

}

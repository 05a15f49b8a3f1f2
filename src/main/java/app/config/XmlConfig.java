/*
 * Parses an XML configuration document read from the app's private files or its assets into two
 * results: plain element text stored in the settings map by tag name, and Item records collected
 * into items. parseXml first calls readFileOrAsset, keeps the raw text in xmlText, then walks
 * pull-parser events in two modes switched by the inItem flag. Results accumulate across calls,
 * since neither collection is ever cleared, and a later element with the same tag name overwrites
 * an earlier setting.
 */
package app.config;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML配置解析器
 *
 * - 项以外的元素文本作为 key/value 键值对保存
 * - 读取多个项（id/order/title/url/weight）
 */
public class XmlConfig {

    public HashMap<String, String> settings = new HashMap<>();
    public List<Item> items = new ArrayList<>();
    public String xmlText = null;

    public XmlConfig() {
    }

    /**
     * 从fileName读取XML并解析
     * @param context 上下文
     * @param fileName 应用私有文件名，或 assets 内文件名
     */
    public void parseXml(Context context, String fileName) {
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();
            // A null result means neither source could be read, so nothing is parsed and xmlText
            // and both collections keep their previous contents.
            String content = readFileOrAsset(context, fileName);
            if (null == content)
                return;
            xmlText = content;
            parser.setInput(new StringReader(content));
            int eventType = parser.getEventType();
            String currentName;
            Item currentItem = null;
            boolean inItem = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (!inItem) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentName = parser.getName();
                        // The parser is advanced here, and every branch below uses continue, so
                        // the event reached now is examined on the next loop pass without the
                        // extra next() at the bottom.
                        eventType = parser.next();
                        // A start tag with this name is passed over without storing anything, so
                        // its children are then handled as if they were top-level elements.
                        if (StringDecoder2.decode(new byte[]{}, 132).equals(currentName)) {
                            continue;
                        }
                        // From here on events go to the item branch. The Item itself is created
                        // lazily, only once a child element carries text.
                        if (StringDecoder2.decode(new byte[]{}, 197).equals(currentName)) {
                            // 开始一个新的项
                            currentItem = null;
                            inItem = true;
                            continue;
                        }
                        // Only text directly after the start tag is stored. An element that starts
                        // with whitespace before its child elements gets an empty string under its
                        // own name after trimming. For example, an element whose text is " 30 " is
                        // stored as "30".
                        if (eventType == XmlPullParser.TEXT) {
                            String val = parser.getText();
                            if (null != val) {
                                val = val.trim();
                                settings.put(currentName, val);
                            }
                        }
                        continue;
                    }
                } else {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            currentName = parser.getName();
                            // 只读取紧随开始标签的文本，之后再前进一次
                            if (parser.next() == XmlPullParser.TEXT) {
                                String val = parser.getText();
                                if (null != val) {
                                    val = val.trim();
                                    // An item whose children carry no text never gets an Item, so
                                    // nothing is added when it closes.
                                    if (null == currentItem) {
                                        currentItem = new Item();
                                    }
                                    if (StringDecoder2.decode(new byte[]{}, 225).equals(currentName)) {
                                        // A non-numeric value throws NumberFormatException, which
                                        // ends parsing in the catch below. Items already added
                                        // stay in the list.
                                        currentItem.setId(Integer.parseInt(val));
                                    } else if (StringDecoder2.decode(new byte[]{}, 90).equals(currentName)) {
                                        currentItem.setOrder(Integer.parseInt(val));
                                    } else if (StringDecoder2.decode(new byte[]{}, 213).equals(currentName)) {
                                        currentItem.setTitle(val);
                                    } else if (StringDecoder2.decode(new byte[]{}, 64).equals(currentName)) {
                                        currentItem.setUrl(val);
                                    } else if (StringDecoder2.decode(new byte[]{}, 193).equals(currentName)) {
                                        currentItem.setWeight(Float.parseFloat(val));
                                    }
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // On the item's closing tag the built Item, if any, is appended, and
                            // parsing returns to settings mode.
                            if (StringDecoder2.decode(new byte[]{}, 170).equals(parser.getName())) {
                                if (null != currentItem) {
                                    items.add(currentItem);
                                }
                                inItem = false;
                                continue;
                            }
                            break;
                    }
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parse or number-format failure is only logged, so a caller sees a partially
            // filled result rather than an exception.
            String msg = e.toString();
            Log.e(StringDecoder.decode(new byte[]{}, 34), msg);
        }
    }

    /**
     * 优先从应用文件目录读取，如果没有再从assets读取
     */
    public final String readFileOrAsset(Context context, String fileName) {
        // 先尝试作为内部存储文件
        try {
            FileInputStream fis = context.openFileInput(fileName);
            // The buffer is sized from available() and filled by a single read() call.
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            fis.close();
            return new String(buf);
        } catch (IOException e) {
            // fallthrough to assets
        }

        // 再尝试作为assets文件
        try {
            InputStream is = context.getAssets().open(fileName);
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.close();
            return new String(buf);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Linear scan that returns the first item with a matching id, or null when there is none.
     * Items without an id child keep the default id of 0.
     */
    public Item findById(int id) {
        for (Item item : items) {
            if (item != null && item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public String getXmlText() {
        return xmlText;
    }

    public static class Item {
        public int id;
        public int order;
        public String title = "";
        public String url = "";
        public float weight = 0;

        public Item() { }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public int getId() {
            return id;
        }

        public int getOrder() {
            return order;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Joins all five fields into one line, each preceded by a decoded separator string, with
         * weight printed by Java's default float formatting.
         */
        public String describe() {
            String ret = StringDecoder2.decode(new byte[]{}, 239) + id
                    + StringDecoder2.decode(new byte[]{}, 98) + order
                    + StringDecoder2.decode(new byte[]{}, 74) + title
                    + StringDecoder2.decode(new byte[]{}, 115) + url
                    + StringDecoder.decode(new byte[]{}, 155)
                    + weight + StringDecoder.decode(new byte[]{}, 88);
            return ret;
        }
    }
}

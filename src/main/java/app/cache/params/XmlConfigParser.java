/*
 * Parses an XML string with a pull parser into three public collections: a map of tag text
 * gathered inside one section, a list of delimited values split from one tag's text, and a list of
 * one attribute's values taken from another tag. Tag names, the input encoding and the split
 * delimiter all come from StringDecoder and StringDecoder2 calls. A call with the same content as
 * the previous call returns at once. The map is rebuilt on each new parse, but the two lists are
 * never cleared, so they keep growing across parses of different content.
 */
package app.cache.params;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {

    /**
     * Content of the latest parse call. It is set even when parsing failed, so the same failing
     * input is not retried.
     */
    public String lastSource;

    /**
     * Null until the section's start tag has been seen in the current parse. Callers must check
     * for null before reading.
     */
    public HashMap<String, String> values;

    /**
     * Filled by appending only, across every parse call with new content.
     */
    public final ArrayList<String> splitValues = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();

    public void parse(String xmlContent) {
        if (lastSource != null && lastSource.equals(xmlContent)) { // 不需要重复解析
            return;
        }
        // The map is dropped before parsing, so content without the section leaves it null rather
        // than holding old entries.
        values = null;

        XmlPullParser pullParser = Xml.newPullParser();
        // getBytes() uses the platform default charset, while setInput below is given a separate
        // encoding name, so the two must agree for non-ASCII text.
        ByteArrayInputStream sourceStream = new ByteArrayInputStream(xmlContent.getBytes());

        try {
            pullParser.setInput(sourceStream, StringDecoder.decode(new byte[0], 67));
            ArrayList<QueryParams> queueList = null;

            QueryParams queueItem = null;
            // while set, every child tag's text is stored in values under its tag name
            boolean queueValue = false;

            // The loop reads events until END_DOCUMENT; only START_TAG and END_TAG events are
            // acted on, and text is read only through nextText.
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = pullParser.getName();
                    if (StringDecoder2.decode(new byte[0], 106).equals(tagName)) {
                        queueList = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[0], 248).equals(tagName)) {
                        queueList = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[0], 104).equals(tagName)) {
                        queueList = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[0], 239).equals(tagName)) {
                        queueList = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[0], 175).equals(tagName)) {
                        queueList = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[0], 248).equals(tagName)) {
                        HashMap<String, String> map = new HashMap<>();
                        int attributeCount = pullParser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            map.put(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
                        }
                        queueItem = new QueryParams(map);
                    } else if (StringDecoder2.decode(new byte[0], 120).equals(tagName)) {
                        values = new HashMap<>();
                        // From here until the matching end tag, any start tag that none of the
                        // earlier branches match is stored by name. Tags named in those earlier
                        // branches still take their own branch inside the section.
                        queueValue = true;
                    } else if (queueValue) {
                        // nextText moves the parser to this element's end tag, so the next() call
                        // at the bottom of the loop goes past it. If the element holds child
                        // elements, nextText throws, the catch below ends the whole parse, and any
                        // parts not yet reached are left unset. A tag name that repeats overwrites
                        // the earlier text.
                        String value = pullParser.nextText();
                        values.put(tagName, value);
                    } else if (StringDecoder.decode(new byte[0], 197).equals(tagName)) {
                        String splitValue = pullParser.nextText();
                        if (splitValue.length() > 0) {
                            // This local array hides the field of the same name. An empty text is
                            // skipped before splitting, so no empty entry is added for an empty
                            // tag.
                            String[] values = splitValue.split(StringDecoder.decode(new byte[0], 214));
                            if (values.length > 0) {
                                Collections.addAll(splitValues, values);
                            }
                        }
                    } else if (StringDecoder.decode(new byte[0], 41).equals(tagName)) {
                        // With a null namespace the attribute is looked up by name alone; a tag
                        // without it gives null and adds nothing.
                        String attributeValue = pullParser.getAttributeValue(null, StringDecoder.decode(new byte[0], 33));
                        if (attributeValue != null) {
                            attributeValues.add(attributeValue);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tagName = pullParser.getName();
                    if (StringDecoder.decode(new byte[0], 155).equals(tagName)) {
                        if (queueList != null) {
                            queueList.add(queueItem);
                        }
                    } else if (StringDecoder2.decode(new byte[0], 252).equals(tagName)) {
                        // This ends the section, so later unmatched tags are ignored again.
                        queueValue = false;
                    }
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed document keeps whatever was collected before the error.
            e.printStackTrace();
        }

        lastSource = xmlContent;
    }
}

/*
 * Builds a flat map from an XML document with a DOM parser, keeping one entry per direct child
 * element of the root. Each entry pairs the child's tag name with the value of that child's first
 * node. fromXml is the entry point: it returns a filled reader, or null for empty or unparseable
 * input. getValue then reads entries with a fallback.
 */
package app.cache.params;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlMapReader {

    public final HashMap<String, String> entries = new HashMap<>();

    public static XmlMapReader fromXml(String content) {
        if (TextUtils.isEmpty(content)) {
            // Empty or null content gives null before any parser is built.
            return null;
        }
        XmlMapReader data = new XmlMapReader();
        boolean result = data.parseElements(content);
        return result ? data : null;
    }

    public final boolean parseElements(String xml) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Turning off external general and parameter entities stops the parser from loading
            // content that the document points to outside itself.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // the platform parser does not offer these features
        }
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
            Document dom = db.parse(new ByteArrayInputStream(xml.getBytes()));
            Element root = dom.getDocumentElement();
            if (root != null) {
                // Only direct children of the root are read; deeper elements are not visited. For
                // example, <r><a>1</a><b/><c><d>2</d></c></r> gives a="1", skips b because it has
                // no child, and gives c a null value, since its first child is an element whose
                // node value is null.
                NodeList children = root.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node node = children.item(i);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element data = (Element) node;
                        if (data.getFirstChild() != null) {
                            entries.put(data.getNodeName(), data.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            // A parse failure can leave entries that were already added, but fromXml drops the
            // reader when false is returned.
            return false;
        }

        return true;
    }

    public String getValue(String key, String defaultVal) {
        // containsKey is checked instead of testing the value for null, so a key stored with a
        // null value returns null, not defaultVal.
        if (entries.containsKey(key)) {
            return entries.get(key);
        }
        return defaultVal;
    }
}

package app.asset.crypto.loader;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The table ConfigFacade reads names and values from: an XML file whose top-level elements hold a value each,
 * or, for a pair, one value per child element. The stored copy in the files dir wins over the one in assets.
 */
public class IpCityDb {
    public static final String FILE_NAME = "ipcity.xml";

    private final Context context;
    private final HashMap<String, String> values = new HashMap<>();
    private final HashMap<String, HashMap<String, String>> pairs = new HashMap<>();

    private IpCityDb(Context context) {
        this.context = context;
        reload();
    }

    public static IpCityDb create(Context context) {
        return new IpCityDb(context);
    }

    /** The value stored under name; force re-reads the table first. */
    public synchronized String lookupText(String name, boolean force) {
        if (force) {
            reload();
        }
        return lookupValue(name);
    }

    public synchronized String lookupPair(String name, String subName) {
        HashMap<String, String> pair = pairs.get(name);
        String value = pair == null ? null : pair.get(subName);
        return value == null ? "" : value;
    }

    public synchronized String lookupValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    private void reload() {
        values.clear();
        pairs.clear();
        String text = AssetLoader.load(context, FILE_NAME);
        if (text.isEmpty()) {
            text = AssetLoader.loadEncryptedString(context, FILE_NAME);
        }
        if (text.isEmpty()) {
            return;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes("UTF-8")))
                    .getDocumentElement();
            NodeList entries = root.getChildNodes();
            for (int i = 0; i < entries.getLength(); i++) {
                if (entries.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element entry = (Element) entries.item(i);
                values.put(entry.getNodeName(), entry.getTextContent().trim());
                HashMap<String, String> pair = new HashMap<>();
                NodeList subs = entry.getChildNodes();
                for (int j = 0; j < subs.getLength(); j++) {
                    if (subs.item(j).getNodeType() == Node.ELEMENT_NODE) {
                        pair.put(subs.item(j).getNodeName(), subs.item(j).getTextContent().trim());
                    }
                }
                pairs.put(entry.getNodeName(), pair);
            }
        } catch (Exception e) {
            com.cyretro.unity.Logger.warn("IpCityDb", "unreadable " + FILE_NAME, e);
        }
    }
}

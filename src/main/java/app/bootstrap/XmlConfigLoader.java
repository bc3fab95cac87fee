/*
 * Loads an XML configuration from the app's internal files, falling back to bundled assets, and
 * turns it into two in-memory views: a name-to-text map for simple elements and a list of Entry
 * records for entry elements. loadConfig reads the text through readFileOrAsset, keeps it in
 * rawXml, then walks it with a pull parser. The find methods and getters only read the state that
 * call leaves behind. Tag names are compared against strings decoded at run time, and nothing is
 * cleared between loads, so repeated calls add to the existing map and list.
 */
package app.bootstrap;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;

public class XmlConfigLoader {
    /**
     * Filled by loadConfig with the trimmed text of each element that is neither the skipped tag
     * nor an entry tag; a later element with the same name replaces the earlier value.
     */
    public HashMap<String, String> attributes = new HashMap();
    /**
     * Holds, in document order, only entries that received at least one text child; every find
     * method scans it front to back.
     */
    public List<Entry> entries = new ArrayList();
    /**
     * Stays null until a load reads the file or asset; it is set before parsing, so it keeps the
     * text even when parsing later fails.
     */
    public String rawXml = null;

    /**
     * One parsed entry element; a field keeps its default when its child is absent: type and level
     * 0, label and text empty, scale 0.
     */
    public static class Entry {
        public int level;
        public String label = "";
        public float scale = 0.0f;
        public String text = "";
        public int type;

        public int getLevel() {
            return this.level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLabel() {
            return this.label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        /**
         * Joins decoded fragments with type, level, label, text and scale, in that order, into one
         * summary string.
         */
        public String describe() {
            return TextDecoder.decode(new byte[]{}, 246) + this.type
                    + StringDecoder.decode(new byte[]{}, 13) + this.level
                    + TextDecoder.decode(new byte[]{}, 188) + this.label
                    + TextDecoder.decode(new byte[]{}, 122) + this.text
                    + StringDecoder.decode(new byte[]{}, 124) + this.scale
                    + StringDecoder.decode(new byte[]{}, 63);
        }
    }

    public int getEntryCount() {
        return this.entries.size();
    }

    /**
     * Returns the earliest match in list order, or null when none matches.
     */
    public Entry findFirstByType(int type) {
        for (Entry entry : this.entries) {
            if (entry != null && entry.getType() == type) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The list is created only on the first match, so the caller gets null rather than an empty
     * list when nothing matches.
     */
    public List<Entry> findAllByType(int type) {
        List<Entry> list = null;
        for (Entry entry : this.entries) {
            if (entry != null && entry.getType() == type) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Reads the XML from internal storage (or assets as fallback), stores plain top-level
     * values in {@link #attributes} and collects entry elements into {@link #entries}.
     */
    public void loadConfig(Context context, String fileName) {
        XmlPullParser parser;
        int eventType;
        try {
            parser = Xml.newPullParser();
            // A null result means neither internal storage nor assets supplied the file, and the
            // loader returns with its state untouched.
            String xml = readFileOrAsset(context, fileName);
            if (xml == null) {
                return;
            }
            this.rawXml = xml;
            parser.setInput(new StringReader(xml));
            eventType = parser.getEventType();
        } catch (Exception e) {
            // A failure while creating the parser or setting its input ends the load after
            // logging.
            Log.e(StringDecoder.decode(new byte[]{}, 182), e.toString());
            return;
        }
        try {
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                String name = parser.getName();
                // After this call eventType describes the event following the start tag, which the
                // branches below inspect, e.g. TEXT for a tag written as name, value, close.
                eventType = parser.next();
                // Text directly after this tag is ignored, and the walk goes on into its children.
                if (StringDecoder.decode(new byte[]{}, 20).equals(name)) {
                    continue;
                }
                // Any other non-entry tag whose next event is text becomes a map pair keyed by the
                // tag name.
                if (!StringDecoder.decode(new byte[]{}, 78).equals(name)) {
                    if (eventType == XmlPullParser.TEXT) {
                        String text = parser.getText();
                        if (text != null) {
                            this.attributes.put(name, text.trim());
                        }
                    }
                    continue;
                }
                // Collect the child values of one entry until its closing tag
                Entry entry = null;
                // Each child start tag followed by text fills one field; the walk stops at the end
                // tag matching the second decoded name, or at the end of the document.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String childName = parser.getName();
                        if (parser.next() == XmlPullParser.TEXT) {
                            String text = parser.getText();
                            if (text != null) {
                                String value = text.trim();
                                // Creating the entry lazily keeps entries without any text
                                // children out of the list.
                                if (entry == null) {
                                    entry = new Entry();
                                }
                                if (TextDecoder.decode(new byte[]{}, 45).equals(childName)) {
                                    // A non-numeric value throws NumberFormatException, which the
                                    // outer catch logs, ending the whole load while entries
                                    // already added stay.
                                    entry.setType(Integer.parseInt(value));
                                } else if (TextDecoder.decode(new byte[]{}, 80).equals(childName)) {
                                    entry.setLevel(Integer.parseInt(value));
                                } else if (StringDecoder.decode(new byte[]{}, 240).equals(childName)) {
                                    entry.setLabel(value);
                                } else if (TextDecoder.decode(new byte[]{}, 29).equals(childName)) {
                                    entry.setText(value);
                                } else if (TextDecoder.decode(new byte[]{}, 242).equals(childName)) {
                                    entry.setScale(Float.parseFloat(value));
                                }
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG
                            && TextDecoder.decode(new byte[]{}, 76).equals(parser.getName())) {
                        if (entry != null) {
                            this.entries.add(entry);
                        }
                        // The break leaves eventType on this END_TAG, so the outer loop simply
                        // steps past it.
                        break;
                    }
                    // In the child branch this step also passes the TEXT event already consumed
                    // above, landing on the child's end tag.
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
            // Any parse or number error stops the walk here, and partial results remain in
            // attributes and entries.
            Log.e(StringDecoder.decode(new byte[]{}, 182), e.toString());
        }
    }

    /**
     * Tries internal storage first and falls back to assets on any IOException, including a
     * missing file; returns null if both fail.
     */
    public final String readFileOrAsset(Context context, String fileName) {
        try {
            FileInputStream fileIn = context.openFileInput(fileName);
            // The buffer is sized from available() and filled by a single read; the bytes become
            // text with the platform default charset.
            byte[] fileBytes = new byte[fileIn.available()];
            fileIn.read(fileBytes);
            fileIn.close();
            return new String(fileBytes);
        } catch (IOException e) {
            try {
                InputStream assetIn = context.getAssets().open(fileName);
                byte[] assetBytes = new byte[assetIn.available()];
                assetIn.read(assetBytes);
                assetIn.close();
                return new String(assetBytes);
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Both type and level must match; returns the first such entry in list order, or null.
     */
    public Entry findByTypeAndLevel(int type, int level) {
        for (Entry entry : this.entries) {
            if (entry != null && entry.getType() == type && entry.getLevel() == level) {
                return entry;
            }
        }
        return null;
    }

    public String getRawXml() {
        return this.rawXml;
    }
}

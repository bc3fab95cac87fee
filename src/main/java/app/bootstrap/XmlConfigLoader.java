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
    public HashMap<String, String> attributes = new HashMap();
    public List<Entry> entries = new ArrayList();
    public String rawXml = null;

    public static class Entry {
        public int level;
        public String label = "";
        public float scale = 0.0f;
        public String text = "";
        public int type;

        public int getLevel() {
            return this.level;
        }

        public void setLevel(int i) {
            this.level = i;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int i) {
            this.type = i;
        }

        public String getLabel() {
            return this.label;
        }

        public void setLabel(String str) {
            this.label = str;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String str) {
            this.text = str;
        }

        public void setScale(float f) {
            this.scale = f;
        }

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

    public Entry findFirstByType(int i) {
        for (Entry entry : this.entries) {
            if (entry != null && entry.getType() == i) {
                return entry;
            }
        }
        return null;
    }

    public List<Entry> findAllByType(int i) {
        List<Entry> list = null;
        for (Entry entry : this.entries) {
            if (entry != null && entry.getType() == i) {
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
    public void loadConfig(Context context, String str) {
        XmlPullParser newPullParser;
        int eventType;
        try {
            newPullParser = Xml.newPullParser();
            String xml = readFileOrAsset(context, str);
            if (xml == null) {
                return;
            }
            this.rawXml = xml;
            newPullParser.setInput(new StringReader(xml));
            eventType = newPullParser.getEventType();
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 182), e.toString());
            return;
        }
        try {
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = newPullParser.next();
                    continue;
                }
                String str2 = newPullParser.getName();
                eventType = newPullParser.next();
                if (StringDecoder.decode(new byte[]{}, 20).equals(str2)) {
                    continue;
                }
                if (!StringDecoder.decode(new byte[]{}, 78).equals(str2)) {
                    if (eventType == XmlPullParser.TEXT) {
                        String text = newPullParser.getText();
                        if (text != null) {
                            this.attributes.put(str2, text.trim());
                        }
                    }
                    continue;
                }
                // Collect the child values of one entry until its closing tag
                Entry entry = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String childName = newPullParser.getName();
                        if (newPullParser.next() == XmlPullParser.TEXT) {
                            String text = newPullParser.getText();
                            if (text != null) {
                                String value = text.trim();
                                if (entry == null) {
                                    entry = new Entry();
                                }
                                if (TextDecoder.decode(new byte[]{}, 45).equals(childName)) {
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
                            && TextDecoder.decode(new byte[]{}, 76).equals(newPullParser.getName())) {
                        if (entry != null) {
                            this.entries.add(entry);
                        }
                        break;
                    }
                    eventType = newPullParser.next();
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 182), e.toString());
        }
    }

    public final String readFileOrAsset(Context context, String str) {
        try {
            FileInputStream openFileInput = context.openFileInput(str);
            byte[] bArr = new byte[openFileInput.available()];
            openFileInput.read(bArr);
            openFileInput.close();
            return new String(bArr);
        } catch (IOException e) {
            try {
                InputStream open = context.getAssets().open(str);
                byte[] bArr2 = new byte[open.available()];
                open.read(bArr2);
                open.close();
                return new String(bArr2);
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public Entry findByTypeAndLevel(int i, int i1) {
        for (Entry entry : this.entries) {
            if (entry != null && entry.getType() == i && entry.getLevel() == i1) {
                return entry;
            }
        }
        return null;
    }

    public String getRawXml() {
        return this.rawXml;
    }
}

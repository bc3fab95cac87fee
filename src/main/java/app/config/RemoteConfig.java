/*
 * Reads a JSON configuration either from an asset file or from the text of an element in an XML
 * file under the app's files directory, and parses it into categories (each holding items), groups
 * and rules. load tries the asset first and keeps it only when its enabled flag is set; otherwise
 * it prefers the XML result. During parsing, a nested string is also copied into the static
 * jsonText, which getAssetVersion and getFileVersion parse later. Because that field and the
 * cached versions are static, every instance shares them, and the getters reflect whichever config
 * was parsed last. JSON keys, the file names and the log text all come from StringDecoder and
 * StringDecoder2 calls.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.asset.crypto.loader.JsonUtils;
import com.cyretro.unity.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

// 远程配置：解析分类、分组、规则列表，并保存用于读取版本号的 jsonText。
public class RemoteConfig {
    /**
     * Caches the last value getAssetVersion read. It stays 0 until that method finds a non-empty
     * jsonText.
     */
    public static int assetVersion = 0;
    public static int fileVersion = 0;
    /**
     * Written only by parseJson. While it is empty, both version getters skip parsing and return
     * their cached value.
     */
    public static String jsonText = "";
    /**
     * The raw text that passed parseJson, set by fromJson only on success.
     */
    public String source;
    public final ConfigCategoryList categories = new ConfigCategoryList();
    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigRuleList rules = new ConfigRuleList();
    /**
     * Set to true only when the config's flag field reads as the integer 1. load uses it to decide
     * whether the asset config wins over the XML one.
     */
    public boolean enabled = false;

    public RemoteConfig() {
        StringDecoder2.decode(new byte[]{}, 89);
    }

    /**
     * Re-parses jsonText on every call. optInt yields 0 for a missing or non-numeric field, so a
     * jsonText without the version resets assetVersion to 0. Malformed JSON is caught, which
     * leaves the previous value in place.
     */
    public static int getAssetVersion() {
        try {
            if (!TextUtils.isEmpty(jsonText)) {
                JSONObject rootJson = new JSONObject(jsonText);
                assetVersion = rootJson.optInt(StringDecoder.decode(new byte[]{}, 0x89));
                Logger.log(StringDecoder.decode(new byte[]{}, 0xBE), StringDecoder2.decode(new byte[]{}, 161) + assetVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assetVersion;
    }

    /**
     * Precedence: an enabled asset config wins. Otherwise any XML config that parses wins, even
     * one that is not enabled. Failing that, the asset config is returned as is. Example: the
     * asset parses with its flag at 0 and the XML file is absent, so the disabled asset config is
     * returned. If neither source parses, the result is null.
     */
    public static RemoteConfig load(@NonNull Context context) {
        RemoteConfig assetConfig = fromJson(readAsset(context));
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }
        RemoteConfig xmlConfig = fromJson(readLocalXml(context));
        return xmlConfig != null ? xmlConfig : assetConfig;
    }

    /**
     * Returns null for null or empty text, and also when parseJson reports failure. In that case
     * the partly filled instance is dropped, so callers never see a half-parsed config.
     */
    public static RemoteConfig fromJson(String fileContent) {
        if (TextUtils.isEmpty(fileContent)) {
            return null;
        }
        RemoteConfig remoteConfig = new RemoteConfig();
        if (remoteConfig.parseJson(fileContent)) {
            remoteConfig.source = fileContent;
            return remoteConfig;
        }
        return null;
    }

    /**
     * Works like getAssetVersion but reads a different field into fileVersion. A missing field
     * resets it to 0, and a parse error keeps the old value.
     */
    public static int getFileVersion() {
        try {
            if (!TextUtils.isEmpty(jsonText)) {
                JSONObject rootJson = new JSONObject(jsonText);
                fileVersion = rootJson.optInt(StringDecoder2.decode(new byte[]{}, 0x2C));
                Logger.log(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 236) + fileVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileVersion;
    }

    /**
     * Lists the asset root first, so an absent file returns null without an open attempt. The
     * content is decoded as UTF-8. Any IOException while listing or reading also returns null.
     */
    public static String readAsset(@NonNull Context context) {
        final String configFileName = StringDecoder2.decode(new byte[]{}, 0x7C);
        try {
            String[] fileNames = context.getAssets().list("");
            boolean exists = false;
            if (fileNames != null) {
                for (String name : fileNames) {
                    if (name.equals(configFileName)) {
                        exists = true;
                        break;
                    }
                }
            }

            if (exists) {
                InputStream is = context.getAssets().open(configFileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the text content of the first element with the given tag name anywhere under the
     * document root. A missing file, a parse error or no such element all end in null, because
     * every exception is swallowed.
     */
    public static String readLocalXml(@NonNull Context context) {
        String path = context.getFilesDir().getAbsolutePath()
                + File.separator
                + StringDecoder2.decode(new byte[]{}, 160);
        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // If the factory rejects this feature, the exception is ignored and parsing goes ahead
        // with the factory's defaults. When the feature is accepted, a document with a DOCTYPE
        // fails to parse and the method returns null.
        try {
            // 禁止 DOCTYPE，避免解析外部实体
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // try-with-resources closes the stream even when parsing throws.
            try (FileInputStream fis = new FileInputStream(file)) {
                Document document = documentBuilder.parse(fis);
                Element root = document.getDocumentElement();
                NodeList textNode = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 0xFE));
                Element item = (Element) textNode.item(0);
                if (item != null) {
                    return item.getTextContent();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Matches the category by name, ignoring case, and skips null entries. Only the first matching
     * category is searched. If it lacks the item, null is returned, even when a later category has
     * the same name. Example: with categories "main" and "MAIN", asking for ("Main", x) looks only
     * inside "main". Empty input or an empty list returns null at once.
     */
    public ConfigItem findGroupItem(String display, String name) {
        if (categories.size() <= 0
                || TextUtils.isEmpty(display)
                || TextUtils.isEmpty(name)) {
            return null;
        }

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i) == null
                    || !ConfigCategory.getName(categories.get(i)).toLowerCase().equals(display.toLowerCase())) {
                continue;
            }
            return categories.get(i).findItem(name);
        }

        return null;
    }

    public ConfigCategoryList getCategories() {
        return categories;
    }

    public String getSource() {
        return source;
    }

    /**
     * Clearing first means a repeated parse replaces the list instead of appending to it. An entry
     * that is not an object, or fails ConfigCategory.parse, is skipped. The result depends only on
     * the array being non-empty: two non-object entries leave the list empty yet return true.
     */
    public final boolean parseCategories(JSONArray categoryArray) {
        categories.clear();
        for (int i = 0; i < categoryArray.length(); i++) {
            try {
                ConfigCategory category = new ConfigCategory();
                if (category.parse(categoryArray.getJSONObject(i))) {
                    categories.add(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categoryArray.length() > 0;
    }

    /**
     * Same pattern as parseCategories. ConfigGroup.parse returns true for every object entry, so
     * only non-object entries are dropped.
     */
    public final boolean parseGroups(JSONArray groupArray) {
        groups.clear();
        for (int i = 0; i < groupArray.length(); i++) {
            try {
                ConfigGroup group = new ConfigGroup();
                if (group.parse(groupArray.getJSONObject(i))) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return groupArray.length() > 0;
    }

    /**
     * Same pattern as parseCategories. ConfigRule.parse always returns true, so every object entry
     * is kept, even one whose arrays failed to read.
     */
    public final boolean parseRules(JSONArray ruleArray) {
        rules.clear();
        for (int i = 0; i < ruleArray.length(); i++) {
            try {
                ConfigRule rule = new ConfigRule();
                if (rule.parse(ruleArray.getJSONObject(i))) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ruleArray.length() > 0;
    }

    /**
     * Succeeds only when the categories, groups and rules arrays are all present and non-empty.
     * Example: categories and groups are present but the rules key is absent, so the result is
     * false and fromJson returns null. A JSONException from any of the three array reads, or from
     * a root that is not an object, ends the method with false.
     */
    public final boolean parseJson(String fileContent) {
        try {
            JSONObject rootJson = new JSONObject(fileContent);
            boolean parsedCategories = false;
            if (rootJson.has(StringDecoder2.decode(new byte[]{}, 170))) {
                JSONArray categoryArray = rootJson.getJSONArray(StringDecoder.decode(new byte[]{}, 137));
                parsedCategories = parseCategories(categoryArray);
            }

            boolean parsedGroups = false;
            if (rootJson.has(StringDecoder.decode(new byte[]{}, 0xD7))) {
                JSONArray groupArray = rootJson.getJSONArray(StringDecoder.decode(new byte[]{}, 129));
                parsedGroups = parseGroups(groupArray);
            }

            boolean parsedRules = false;
            if (rootJson.has(StringDecoder.decode(new byte[]{}, 0xF9))) {
                JSONArray ruleArray = rootJson.getJSONArray(StringDecoder2.decode(new byte[]{}, 251));
                parsedRules = parseRules(ruleArray);
            }

            // 以下字段解析失败不影响返回结果
            try {
                // One JSONException anywhere in this block skips everything after it. So jsonText
                // changes only if every earlier field that is present reads cleanly. enabled stays
                // false when its key is absent.
                if (rootJson.has(StringDecoder2.decode(new byte[]{}, 40))) {
                    enabled = rootJson.getInt(StringDecoder2.decode(new byte[]{}, 243)) == 1;
                }

                if (rootJson.has(StringDecoder.decode(new byte[]{}, 44))) {
                    rootJson.getString(StringDecoder.decode(new byte[]{}, 227));
                }

                if (rootJson.has(StringDecoder2.decode(new byte[]{}, 0x30))) {
                    rootJson.getString(StringDecoder.decode(new byte[]{}, 0xFA));
                }

                if (rootJson.has(StringDecoder2.decode(new byte[]{}, 8))) {
                    rootJson.getString(StringDecoder2.decode(new byte[]{}, 0));
                }

                if (rootJson.has(StringDecoder.decode(new byte[]{}, 175))) {
                    // The field holds JSON as a string. An empty string leaves jsonText untouched.
                    // Text that is not JSON throws, and the inner catch leaves jsonText unchanged.
                    // optString returns "" when the nested field is missing, and that overwrites
                    // any earlier jsonText with empty.
                    String ad = rootJson.getString(StringDecoder.decode(new byte[]{}, 242));
                    if (!TextUtils.isEmpty(ad)) {
                        JSONObject json = new JSONObject(ad);
                        jsonText = json.optString(StringDecoder.decode(new byte[]{}, 199));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return parsedCategories && parsedGroups && parsedRules;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * A named group of items. parse reads the name before the items, so each item can be stamped
     * with it. parse returns false when the items key is absent or its read throws. parseItems
     * appends without clearing, so parsing the same instance twice duplicates its items.
     */
    public static class ConfigCategory {
        public String name;
        public final ArrayList<ConfigItem> items = new ArrayList<>();

        public static String getName(ConfigCategory category) {
            return category.name;
        }

        public boolean parse(JSONObject categoryObject) {
            name = JsonUtils.optString(categoryObject, StringDecoder.decode(new byte[]{}, 0xAA), "");
            JsonUtils.optString(categoryObject, StringDecoder2.decode(new byte[]{}, 192), "");
            JsonUtils.optString(categoryObject, StringDecoder.decode(new byte[]{}, 0xAF), "");
            if (categoryObject.has(StringDecoder2.decode(new byte[]{}, 130))) {
                try {
                    JSONArray itemArray = categoryObject.getJSONArray(StringDecoder.decode(new byte[]{}, 160));
                    parseItems(itemArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Returns the first item whose name matches, ignoring case. A null query never matches, so
         * it returns null.
         */
        public ConfigItem findItem(String name) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ConfigItem item = items.get(i);
                    if (ConfigItem.nameOf(item).equalsIgnoreCase(name)) {
                        return item;
                    }
                }
            }
            return null;
        }

        public ArrayList<ConfigItem> getItems() {
            return items;
        }

        /**
         * Each item gets the category name before it is parsed. ConfigItem.parse always returns
         * true, so every object entry is kept and non-object entries are skipped.
         */
        public void parseItems(JSONArray itemsArray) {
            for (int i = 0; i < itemsArray.length(); i++) {
                try {
                    ConfigItem item = new ConfigItem();
                    ConfigItem.setCategoryName(item, name);
                    if (item.parse(itemsArray.getJSONObject(i))) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * A single named value in a category. Each field comes from the item JSON, with "" as the
     * default for strings and -1 for order.
     */
    public static class ConfigItem {
        public String value;
        public String name;
        public String type;
        public int order;
        public String extra;
        public String categoryName;

        public static String nameOf(ConfigItem item) {
            return item.name;
        }

        /**
         * Returns the name it stored.
         */
        public static String setCategoryName(ConfigItem item, String categoryName) {
            item.categoryName = categoryName;
            return categoryName;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Always returns true. Missing fields just take their defaults, so any JSON object yields
         * an item.
         */
        public boolean parse(JSONObject itemObject) {
            name = JsonUtils.optString(itemObject, StringDecoder.decode(new byte[]{}, 154), "");
            value = JsonUtils.optString(itemObject, StringDecoder2.decode(new byte[]{}, 188), "");
            JsonUtils.optString(itemObject, StringDecoder.decode(new byte[]{}, 8), "");
            type = JsonUtils.optString(itemObject, StringDecoder2.decode(new byte[]{}, 215), "");
            JsonUtils.optInt(itemObject, StringDecoder.decode(new byte[]{}, 97), -1);
            order = JsonUtils.optInt(itemObject, StringDecoder2.decode(new byte[]{}, 9), -1);
            extra = JsonUtils.optString(itemObject, StringDecoder.decode(new byte[]{}, 88), "");
            return true;
        }

        public String getType() {
            return this.type;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public String getName() {
            return this.name;
        }

        public String getExtra() {
            return this.extra;
        }

        public int getOrder() {
            return this.order;
        }


    }

    public static class ConfigRuleList extends ArrayList<ConfigRule> {
    }

    /**
     * A list of keys and an optional list of integer ids. The keys are read first. If the keys
     * array is missing or invalid, the exception is caught before the ids are read, and the rule
     * is still accepted with both lists empty. A non-integer id stops the loop and leaves the ids
     * read so far.
     */
    public static class ConfigRule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> keys = new ArrayList<>();

        public boolean parse(JSONObject ruleObject) {
            JsonUtils.optString(ruleObject, StringDecoder2.decode(new byte[]{}, 129), "");
            try {
                JSONArray keyArray = ruleObject.getJSONArray(StringDecoder.decode(new byte[]{74, 85, 119, 111, 87, 119, 61, 61, 10}, 0x56));
                for (int i = 0; i < keyArray.length(); i++) {
                    keys.add(keyArray.getString(i));
                }

                if (ruleObject.has(StringDecoder.decode(new byte[]{}, 0x3F))) {
                    JSONArray idArray = ruleObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 110));
                    for (int i = 0; i < idArray.length(); i++) {
                        ids.add(idArray.getInt(i));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Declared as an inner class, so each list belongs to an enclosing RemoteConfig instance.
     */
    public class ConfigGroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * params gathers the id, label, type, priority (as a decimal string), the rejoined tags and
     * every extras entry. The extras go in last, so one whose name matches a fixed entry
     * overwrites it.
     */
    public static class ConfigGroup {
        public final HashMap<String, String> params = new HashMap<>();
        public String id;
        public String label;

        public String type;
        public int priority;
        public String[] tags = null;
        public HashMap<String, String> extras = null;

        public boolean parse(JSONObject groupObject) {
            id = JsonUtils.optString(groupObject, StringDecoder.decode(new byte[]{}, 160), "");
            label = JsonUtils.optString(groupObject, StringDecoder2.decode(new byte[]{}, 54), "");
            type = JsonUtils.optString(groupObject, StringDecoder2.decode(new byte[]{}, 178), "");
            // Priority defaults to 100 when the field is missing or not numeric.
            priority = JsonUtils.optInt(groupObject, StringDecoder.decode(new byte[]{}, 205), 100);
            String tagStr = JsonUtils.optString(groupObject, StringDecoder.decode(new byte[]{}, 129), "");
            if (!TextUtils.isEmpty(tagStr)) {
                // String.split treats the separator as a regular expression.
                tags = tagStr.split(StringDecoder.decode(new byte[]{}, 237));
            }

            params.put(StringDecoder.decode(new byte[]{}, 224), id);
            params.put(StringDecoder2.decode(new byte[]{}, 85), label);
            params.put(StringDecoder.decode(new byte[]{}, 68), type);
            params.put(StringDecoder.decode(new byte[]{}, 233), priority + "");
            if (tags != null) {
                String tag = "";
                // The tags are rejoined in their split order into a single params entry.
                for (String s : tags) {
                    tag = tag.concat(s);
                    tag = tag.concat(StringDecoder.decode(new byte[]{}, 49));
                }

                tag = tag.substring(0, tag.length() - 1);
                params.put(StringDecoder.decode(new byte[]{}, 153), tag);
            }

            // The extras map is created before the read. A JSONException partway through therefore
            // leaves it partly filled or empty, but not null. getString turns non-string values
            // such as numbers into text, so every extra ends up stored as a string in both maps.
            if (groupObject.has(StringDecoder2.decode(new byte[]{}, 247))) {
                try {
                    extras = new HashMap<>();
                    JSONObject extraObject = groupObject.getJSONObject(StringDecoder.decode(new byte[]{}, 68));
                    JSONArray names = extraObject.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            extras.put(names.getString(i), extraObject.getString(names.getString(i)));
                            params.put(names.getString(i), extraObject.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public static class ConfigCategoryList extends ArrayList<ConfigCategory> {
    }
}

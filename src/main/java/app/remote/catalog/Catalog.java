/*
 * Builds an in-memory catalog from one JSON object: the constructor reads two counts, two optional
 * dimension blocks, an optional attribute array and an item array, and wraps the nested objects in
 * the inner Dimensions, ItemList, Item and Option classes. Options are kept both in arrival order
 * and in a map keyed by label, and attribute entries are kept the same way by name. All parsing
 * happens once in the constructor; the getters only return what it stored, and any field it never
 * reached stays null or zero.
 */
package app.remote.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cyretro.unity.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class Catalog {

    /**
     * Option entries in the order of the source array; stays null when the constructor is given
     * null.
     */
    public List<Option> items;
    /**
     * Holds the same Option objects as items, keyed by label; when two options share a label, the
     * later one replaces the earlier in the map while both stay in items.
     */
    public HashMap<String, Option> itemsByName;
    public int count;
    public int total;
    public Dimensions size;
    public Dimensions thumbSize;
    public ItemList attributes;
    public String logTag = Catalog.class.getSimpleName();

    /**
     * A null argument is logged and the constructor returns at once, so every field except logTag
     * keeps its default. Any exception during parsing is printed and swallowed: fields set before
     * the failure keep their values and the rest stay null or zero.
     */
    public Catalog(JSONObject catJson) {
        if (catJson == null) {
            Logger.log(logTag, StringDecoder.decode(new byte[]{}, 208));
            return;
        }
        try {

            // count
            count = catJson.optInt(StringDecoder2.decode(new byte[]{4, 108, 3, 116, 43, 70, 39, 95}, 119));

            // total
            total = catJson.optInt(StringDecoder2.decode(new byte[]{}, 150));

            // size
            if (catJson.optJSONObject(StringDecoder2.decode(new byte[]{}, 232)) != null) {
                size = new Dimensions(catJson.optJSONObject(StringDecoder2.decode(new byte[]{}, 197)));
            }

            // thumbSize
            if (catJson.optJSONObject(StringDecoder.decode(new byte[]{}, 67)) != null) {
                thumbSize = new Dimensions(catJson.optJSONObject(StringDecoder.decode(new byte[]{}, 45)));
            } else {
                Logger.log(logTag, StringDecoder.decode(new byte[]{}, 208));
            }

            // attributes
            if (catJson.optJSONArray(StringDecoder.decode(new byte[]{}, 59)) != null) {
                attributes = new ItemList(catJson.optJSONArray(StringDecoder2.decode(new byte[]{}, 217)));
            }

            // items
            JSONArray itemArray = catJson.optJSONArray(StringDecoder.decode(new byte[]{}, 198));
            // Both collections are created before the loop, so they exist even when the array is
            // absent or empty, and they keep any options added before an exception.
            items = new ArrayList<>();
            itemsByName = new HashMap<>();

            if (itemArray != null && itemArray.length() > 0) {
                for (int i = 0; i < itemArray.length(); i++) {
                    // getJSONObject throws if element i is not an object, which ends the loop
                    // through the outer catch and keeps the options read so far.
                    Option option = new Option(itemArray.getJSONObject(i));
                    itemsByName.put(Option.getLabel(option), option);
                    items.add(option);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return count;
    }

    public Dimensions getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public Dimensions getThumbSize() {
        return thumbSize;
    }

    public ItemList getAttributes() {
        return attributes;
    }

    public class Option {
        public String label;
        public int code;
        public int position;
        public int flags;

        public Option(JSONObject option) {

            label = option.optString(StringDecoder2.decode(new byte[]{}, 203));

            // A missing or non-numeric value gives -1 here instead of optInt's usual 0, so an
            // absent code can be told apart from a code of 0.
            code = option.optInt(StringDecoder2.decode(new byte[]{}, 44), -1);

            position = option.optInt(StringDecoder2.decode(new byte[]{}, 203));

            flags = option.optInt(StringDecoder.decode(new byte[]{}, 209));

            // value is read but not kept
            option.optInt(StringDecoder.decode(new byte[]{}, 233));

        }

        public static String getLabel(Option option) {
            return option.label;
        }
    }

    public class Dimensions {
        public int width;
        public int height;
        public int depth;
        public int margin;

        /**
         * Each key that is absent or not numeric leaves its field at 0; two of the reads discard
         * their results.
         */
        public Dimensions(JSONObject json) {
            width = json.optInt(StringDecoder2.decode(new byte[]{}, 153));
            height = json.optInt(StringDecoder2.decode(new byte[]{}, 171));
            json.optInt(StringDecoder.decode(new byte[]{}, 211));
            depth = json.optInt(StringDecoder.decode(new byte[]{}, 170));
            margin = json.optInt(StringDecoder.decode(new byte[]{}, 140));
            json.optInt(StringDecoder.decode(new byte[]{}, 79));
        }

    }

    public class Item {
        public String name;
        public int quantity;
        public int stock;
        public int priceCents;
        public int discountPercent;
        public int rank;
        public int index;

        /**
         * Each numeric field becomes 0 when its key is missing or its value is not a number.
         */
        public Item(JSONObject data) {

            name = data.optString(StringDecoder2.decode(new byte[]{}, 7));

            quantity = data.optInt(StringDecoder.decode(new byte[]{}, 163));

            stock = data.optInt(StringDecoder2.decode(new byte[]{}, 13));

            priceCents = data.optInt(StringDecoder.decode(new byte[]{}, 18));

            discountPercent = data.optInt(StringDecoder2.decode(new byte[]{}, 199));

            rank = data.optInt(StringDecoder2.decode(new byte[]{}, 58));

            index = data.optInt(StringDecoder2.decode(new byte[]{}, 30));

            // value is read but not kept
            data.optInt(StringDecoder.decode(new byte[]{}, 176));

        }
    }

    public class ItemList {
        public List<Item> entries;
        public HashMap<String, Item> entriesByKey;

        /**
         * A null array throws on length() inside the try and is printed, which leaves both
         * collections empty. An element that is not an object also stops the loop and keeps the
         * items read so far. A later item with the same name replaces the earlier one in
         * entriesByKey, but both stay in entries.
         */
        public ItemList(JSONArray attributes) {
            entries = new ArrayList<>();
            entriesByKey = new HashMap<>();
            try {
                for (int i = 0; i < attributes.length(); i++) {
                    JSONObject data = attributes.getJSONObject(i);
                    Item item = new Item(data);
                    entries.add(item);
                    entriesByKey.put(item.name, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

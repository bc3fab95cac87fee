/*
 * Holds one record's fields twice: as public fields, and as entries in a map that toString turns
 * into JSON. One constructor takes the fields as arguments and writes each one into the map. The
 * other takes an existing map and reads the fields back out of it with casts. Both constructors
 * end by calling buildDisplayText, which builds a display string from mode, category and kind and
 * adds it to the map.
 */
package app.sdk.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.agent.base.AdItem;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class RecordData {
   public String title;
   public int count;
   public String token;
   public String owner;
   public String subtitle;
   public String url;
   /**
    * Source of the JSON produced by toString. The map constructor replaces this map with the
    * caller's own map, so later writes by buildDisplayText also land in the caller's map.
    */
   public Map<String, Object> values = new HashMap();
   public int mode;
   public String displayText;


   public RecordData(String title, int count, String subtitle, String url, String owner, String kind, int mode, int level, int category, String token, boolean isDisable) {
      this.title = title;
      this.count = count;
      this.subtitle = subtitle;
      this.url = url;
      this.owner = owner;
      this.kind = kind;
      this.mode = mode;
      this.level = level;
      this.category = category;
      this.token = token;
      // The flag is inverted: isDisable true stores 0, false stores 1. For example, a disabled
      // record serializes its enabled entry as 0.
      this.enabled = isDisable?0:1;
      this.values.put(StringDecoder2.decode(new byte[]{}, 47), this.title);
      this.values.put(StringDecoder.decode(new byte[]{}, 255), this.count);
      this.values.put(StringDecoder.decode(new byte[]{}, 92), this.subtitle);
      this.values.put(StringDecoder2.decode(new byte[]{}, 187), this.url);
      this.values.put(StringDecoder2.decode(new byte[]{}, 174), this.owner);
      this.values.put(StringDecoder.decode(new byte[]{}, 193), this.kind);
      this.values.put(StringDecoder2.decode(new byte[]{}, 93), this.mode);
      this.values.put(StringDecoder.decode(new byte[]{}, 180), this.level);
      this.values.put(StringDecoder.decode(new byte[]{}, 152), this.category);
      this.values.put(StringDecoder2.decode(new byte[]{}, 138), this.token);
      this.values.put(StringDecoder2.decode(new byte[]{}, 224), this.enabled);
      // Runs after all entries are put, so the display text is the last entry added. It reads
      // kind, which must be non-null when mode is 0.
      buildDisplayText();
   }

   @Override
   public String toString() {
      // Reflects only what is in the map. Direct field assignments, including setDisplayText,
      // appear here only if they were also written into the map.
      return new JSONObject(this.values).toString();
   }

   public String getUrl() {
      return this.url;
   }

   public void setDisplayText(String displayText) {
      // Does not update the values map. A later buildDisplayText call overwrites this field when
      // mode is 0. Otherwise that call copies the field into the map.
      this.displayText = displayText;
   }

   public String getSubtitle() {
      return this.subtitle;
   }

   public String getOwner() {
      return this.owner;
   }

   public void buildDisplayText() {
      // Only mode 0 derives text. For any other mode, displayText keeps its current value, which
      // is null right after construction, and that value is still stored in the map below.
      if (this.mode == 0){
         //显示类别
         if (this.category == AdItem.PRIMARY_CATEGORY){
            // The base text depends only on whether category equals the primary category constant.
            this.displayText = StringDecoder2.decode(new byte[]{}, 251);
         }else {
            this.displayText = StringDecoder.decode(new byte[]{}, 156);
         }

         // Wraps the base text in a prefix and suffix chosen by kind. The first matching branch
         // wins. If no branch matches, the base text is left unwrapped. A null kind throws
         // NullPointerException here.
         if (this.kind.equals(StringDecoder.decode(new byte[]{}, 192))){
            this.displayText = StringDecoder.decode(new byte[]{}, 227)+this.displayText+StringDecoder2.decode(new byte[]{}, 43);
         }else if (this.kind.equals(StringDecoder2.decode(new byte[]{}, 118))){
            this.displayText = StringDecoder2.decode(new byte[]{}, 179)+this.displayText+StringDecoder.decode(new byte[]{}, 59);
         }else if (this.kind.equals(StringDecoder2.decode(new byte[]{}, 85))){
            this.displayText = StringDecoder2.decode(new byte[]{}, 66)+this.displayText+StringDecoder.decode(new byte[]{}, 136);
         }else if (this.kind.equals(StringDecoder.decode(new byte[]{}, 45))){
            this.displayText = StringDecoder.decode(new byte[]{}, 235)+this.displayText+StringDecoder2.decode(new byte[]{}, 169);
         }else if (this.kind.equals(StringDecoder.decode(new byte[]{}, 252))){
            this.displayText = StringDecoder2.decode(new byte[]{}, 112)+this.displayText+StringDecoder.decode(new byte[]{}, 78);
         }else if (this.kind.equals(StringDecoder2.decode(new byte[]{}, 41))){
            this.displayText = StringDecoder2.decode(new byte[]{}, 250)+this.displayText+StringDecoder.decode(new byte[]{}, 107);
         }else if (this.kind.equals(StringDecoder.decode(new byte[]{}, 133))){
            this.displayText = StringDecoder.decode(new byte[]{}, 204)+this.displayText+StringDecoder.decode(new byte[]{}, 251);
         }else if (this.kind.equals(StringDecoder2.decode(new byte[]{}, 0))){
            this.displayText = StringDecoder.decode(new byte[]{}, 52)+this.displayText+StringDecoder2.decode(new byte[]{}, 102);
         }else if (this.kind.equals(StringDecoder2.decode(new byte[]{}, 129))){
            this.displayText = StringDecoder2.decode(new byte[]{}, 61)+this.displayText+StringDecoder.decode(new byte[]{}, 215);
         }else if (this.kind.equals(StringDecoder2.decode(new byte[]{}, 209))){
            this.displayText = StringDecoder.decode(new byte[]{}, 235)+this.displayText+StringDecoder2.decode(new byte[]{}, 151);
         }else if (this.kind.equals(StringDecoder2.decode(new byte[]{}, 7))){
            this.displayText = StringDecoder2.decode(new byte[]{}, 82)+this.displayText+StringDecoder.decode(new byte[]{}, 58);
         }
      }
      // Runs whatever the mode, so the map always holds an entry for the display text after this
      // method, even when that entry is null.
      this.values.put(StringDecoder2.decode(new byte[]{}, 148), this.displayText);
   }

   public String getToken() {
      return this.token;
   }

   public int getCount() {
      return this.count;
   }

   public String getKind() {
      return this.kind;
   }

   public int getEnabled() {
      return this.enabled;
   }

   public String getTitle() {
      return this.title;
   }

   public int getLevel() {
      return this.level;
   }

   public int getMode() {
      return this.mode;
   }

   public int level;
   public String kind;
   /**
    * Java applies this initializer before either constructor body runs, despite its position in
    * the file. Both constructors then overwrite it.
    */
   public int enabled = 1;
   public int category;

   public RecordData(Map<String, Object> item){
      // The caller's map is kept by reference, not copied.
      this.values = item;
      this.title = (String)item.get(StringDecoder.decode(new byte[]{}, 212));
      // Each int field is cast from Object and unboxed. A missing key yields null and a
      // NullPointerException, and a non-Integer value throws ClassCastException. The String fields
      // simply become null when their key is missing.
      this.count = (int)this.values.get(StringDecoder.decode(new byte[]{}, 200));
      this.subtitle = (String)this.values.get(StringDecoder.decode(new byte[]{}, 84));
      this.url = (String)this.values.get(StringDecoder2.decode(new byte[]{}, 235));
      this.owner = (String)this.values.get(StringDecoder.decode(new byte[]{}, 243));
      this.kind = (String)this.values.get(StringDecoder.decode(new byte[]{}, 162));
      this.mode = (int)this.values.get(StringDecoder.decode(new byte[]{}, 218));
      this.level = (int)this.values.get(StringDecoder.decode(new byte[]{}, 21));
      this.category = (int)this.values.get(StringDecoder2.decode(new byte[]{}, 141));
      this.token = (String)this.values.get(StringDecoder2.decode(new byte[]{}, 111));
      this.enabled = (int)this.values.get(StringDecoder2.decode(new byte[]{}, 95));
      // Recomputes the display text from the fields just read and writes it back into the caller's
      // map.
      buildDisplayText();
   }
}

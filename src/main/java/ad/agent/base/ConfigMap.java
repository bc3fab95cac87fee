/*
 * Keeps a string map parsed from JSON and answers lookups from it; loadMap swaps in a new map only
 * when it contains a required key, and each getter returns an empty string in place of null.
 */
package ad.agent.base;

import app.ads.banner.RemoteConfig;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import java.util.HashMap;

// 配置json 存储的对象
public class ConfigMap {
    public HashMap<String, String> entries = null;

    public String getAppId() {
        return getValue(StringDecoder2.decode(new byte[]{}, 14));
    }

    /**
     * The result is an empty string both when no map is loaded and when the key is absent, so
     * callers cannot tell the two apart.
     */
    public String getValue(String key) {
        String value = entries != null ? entries.get(key) : null;
        return value != null ? value : "";
    }

    public boolean loadMap(String json) {
        HashMap<String, String> map = RemoteConfig.parseJsonMap(json);
        // A parsed map without this key is rejected, and the earlier entries stay in place.
        if (map.containsKey(StringDecoder2.decode(new byte[]{}, 88))) {
            entries = map;
            return true;
        }
        return false;
    }

    public String getFallbackValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 1));
    }
}

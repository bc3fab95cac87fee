/*
 * Holds one ad's fields: the constructor sets the identity and link fields, setDetails fills in
 * the descriptive ones, and toJson writes all eight into a JSON object string.
 */
package ad.agent.base;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    public int adType;
    public String adName;
    public String adId;
    public String adTitle;
    public String pageUrl;
    public String adLink;
    public String imageUrl;
    public String clickUrl;

    public AdInfo(String adId, String adLink, String imageUrl, String clickUrl) {
        this.adId = adId;
        this.adLink = adLink;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    /**
     * Fields that were never set are still written by toJson, and a null String value leaves that
     * key out of the JSONObject instead of storing null.
     */
    public void setDetails(String adName, String adTitle, String pageUrl, int adType) {
        this.adName = adName;
        this.adTitle = adTitle;
        this.pageUrl = pageUrl;
        this.adType = adType;
    }

    public String getAdLink() {
        return adLink;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // If any put throws, the partly built object is thrown away and the method returns an
            // empty string instead of incomplete JSON.
            json.put(StringDecoder.decode(new byte[]{}, 70), adType);
            json.put(StringDecoder.decode(new byte[]{}, 168), adName);
            json.put(StringDecoder2.decode(new byte[]{}, 66), adTitle);
            json.put(StringDecoder.decode(new byte[]{}, 114), pageUrl);
            json.put(StringDecoder2.decode(new byte[]{}, 33), adId);
            json.put(StringDecoder.decode(new byte[]{}, 0), adLink);
            json.put(StringDecoder2.decode(new byte[]{}, 203), imageUrl);
            json.put(StringDecoder2.decode(new byte[]{}, 90), clickUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return json.toString();
    }
}

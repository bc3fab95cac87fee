/*
 * Attaches a thumbnail and its pixel size to the card registered for an ad item, or reports an
 * error when there is no card or the card has nothing to show. load finds the card through
 * AdRegistry and then takes one of three paths: fetch the first item URL through the shared
 * ImageLoader, reuse a thumbnail the card already holds, or check that the card has some other
 * content. Sizes go as decimal strings into the extras map of the card's host item, not of the
 * item passed in.
 */
package app.ads.banner;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ad.agent.base.AdItem;
import ad.agent.base.manager.AdRegistry;
import app.card.layout.BaseCard;
import app.image.cache.ImageLoader.LoadListener;
import app.image.cache.ImageLoader;
import com.cyretro.unity.Logger;
import app.common.text.codec.strings.AltStringDecoder;
import app.common.text.codec.strings.StringDecoder;
import app.stats.report.AppContextHolder;

public class BannerLoader {

    /**
     * A null item returns at once without a report, since every error path reports through the
     * item itself.
     */
    public static void load(final AdItem adItem) {
        if (adItem == null) {
            return;
        }
        BaseCard baseCard = AdRegistry.getInstance().findCard(adItem);
        if (baseCard == null) {
            adItem.reportError(AltStringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 52), "", "");
            return;
        }
        // Only the first entry of the card's item list is fetched and later entries are ignored; a
        // null or empty list falls through to the thumbnail and content checks.
        if (baseCard.getItems() != null && baseCard.getItems().size() > 0) {
            final String imageUrl = baseCard.getItems().get(0);
            ImageLoader.shared().fetchImage(AppContextHolder.getInstance().getApplication(), imageUrl, new LoadListener() {
                @Override
                public void onBitmapLoaded(String key, Bitmap bitmap) {
                    // A thumbnail already on the card is kept, so a repeated load neither replaces
                    // it nor rewrites the sizes, and a null bitmap is dropped without a report.
                    // For a 320 by 50 bitmap the host's extras receive the strings 320 and 50.
                    if (bitmap != null && baseCard.getThumbnail() == null) {
                        baseCard.setThumbnail(bitmap);
                        AdItem parent = baseCard.getHost();
                        if (parent != null) {
                            HashMap<String, String> ext = parent.getExtras();
                            if (ext != null) {
                                String w = String.valueOf(bitmap.getWidth());
                                ext.put(StringDecoder.decode(new byte[]{}, 25) , w);
                                String h = String.valueOf(bitmap.getHeight());
                                ext.put(StringDecoder.decode(new byte[]{}, 185) , h);
                                String log = AltStringDecoder.decode(new byte[]{}, 245) + adItem.getSlot() + AltStringDecoder.decode(new byte[]{}, 81) + adItem.getIndex();
                                Logger.e(AltStringDecoder.decode(new byte[]{}, 215), log);
                                String logSize = AltStringDecoder.decode(new byte[]{}, 212) + bitmap.getWidth() + AltStringDecoder.decode(new byte[]{}, 65) + bitmap.getHeight();
                                Logger.e(AltStringDecoder.decode(new byte[]{}, 209), logSize);
                            }
                        }
                    }
                }

                @Override
                public void onError(String key, String reason) {
                    // The failing key and reason are joined into the description, so the report
                    // shows which image failed and why.
                    String desc = AltStringDecoder.decode(new byte[]{}, 90) + key + AltStringDecoder.decode(new byte[]{}, 70) + reason;
                    adItem.reportError(AltStringDecoder.decode(new byte[]{}, 236), desc, "", "");
                }
            });
        } else if (baseCard.getThumbnail() != null) {
            // Nothing is fetched on this path; the existing thumbnail's size is copied into the
            // host's extras so they carry dimensions here too.
            AdItem parent = baseCard.getHost();
            if (parent != null) {
                HashMap<String, String> ext = parent.getExtras();
                if (ext != null) {
                    String w = String.valueOf(baseCard.getThumbnail().getWidth());
                    ext.put(AltStringDecoder.decode(new byte[]{}, 13) , w);
                    String h = String.valueOf(baseCard.getThumbnail().getHeight());
                    ext.put(StringDecoder.decode(new byte[]{}, 222) , h);
                }
            }
        } else if (TextUtils.isEmpty(baseCard.getTitle()) && baseCard.getContentView() == null && !TextUtils.equals(baseCard.getPresenter(), AltStringDecoder.decode(new byte[]{}, 221))) {
            // Reached only when the card has no items, no thumbnail, no title and no content view,
            // and its presenter differs from the decoded value; a card with any of these gets no
            // report.
            adItem.reportError(AltStringDecoder.decode(new byte[]{}, 250), AltStringDecoder.decode(new byte[]{}, 54), "", "");
        }
    }
}

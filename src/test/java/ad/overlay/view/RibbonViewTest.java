/*
 * Checks how RibbonView places itself and three child frames from a layout JSON stored in one item
 * param. That JSON holds a content rect plus an array with an image rect and a text rect. rect()
 * builds a JSON object of four int fields under keys the caller supplies, and assertFrame prints a
 * view's FrameLayout margins and size as one string. A second test covers an item with no layout
 * param.
 */
package ad.overlay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.yx.qyzbt.nearme.gamecenter.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.core.config.AdItem;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class RibbonViewTest {
    /**
     * The key names are passed in, so each call site supplies its own for every field.
     */
    private static JSONObject rect(String left, int l, String top, int t, String width, int w, String height, int h) throws Exception {
        return new JSONObject().put(left, l).put(top, t).put(width, w).put(height, h);
    }

    private static void assertFrame(View view, int left, int top, int width, int height) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(left + "," + top + " " + width + "x" + height, p.leftMargin + "," + p.topMargin + " " + p.width + "x" + p.height);
    }

    @Test
    public void placesImageTextAndContentFramesFromTheLayoutJsonAndShows() throws Exception {
        JSONObject image = rect(StringDecoder.decode(new byte[]{}, 15), 10, StringDecoder2.decode(new byte[]{}, 72), 20,
                StringDecoder.decode(new byte[]{}, 172), 100, StringDecoder2.decode(new byte[]{}, 110), 50);
        JSONObject text = rect(StringDecoder2.decode(new byte[]{}, 110), 0, StringDecoder.decode(new byte[]{}, 254), 80,
                StringDecoder2.decode(new byte[]{}, 138), 200, StringDecoder.decode(new byte[]{}, 26), 30);
        JSONObject content = rect(StringDecoder2.decode(new byte[]{}, 159), 30, StringDecoder.decode(new byte[]{}, 179), 10,
                StringDecoder2.decode(new byte[]{}, 156), 150, StringDecoder.decode(new byte[]{}, 72), 60);
        JSONObject layout = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 12), content)
                .put(StringDecoder2.decode(new byte[]{}, 69), new JSONArray().put(image).put(text));
        AdItem item = Cards.item(0);
        item.putParam(StringDecoder.decode(new byte[]{}, 6), layout.toString());
        RibbonView view = new RibbonView(RuntimeEnvironment.getApplication(), Cards.card(item, 120, 60));

        // The view takes the bounding box of all three rects. Its left is the smallest left, 0,
        // and its top the smallest top, 10, from the content rect. Its width of 200 comes from the
        // text's right edge, and its height of 80 + 30 − 10 = 100 from the text's bottom.
        assertFrame(view, 0, 10, 200, 100);
        // Children are placed relative to that box, so each top drops by 10: image 20 → 10, text
        // 80 → 70, content 10 → 0. The lefts stay the same because the box starts at 0.
        assertFrame(view.backgroundView, 10, 10, 100, 50);
        assertFrame(view.textView, 0, 70, 200, 30);
        assertFrame(view.contentFrame, 30, 0, 150, 60);
        // The media image sits inside contentFrame, and the source label inside cornerLayout.
        assertTrue(view.contentFrame.findViewById(R.id.sg8) != null);
        assertTrue(view.cornerLayout.findViewById(R.id.tv_source) != null);

        Cards.Host host = new Cards.Host(Cards.activity());
        host.show(view);
        assertEquals(StringDecoder.decode(new byte[]{}, 201), host.tag);
        assertTrue(view.isAttachedToWindow());
        // close() is called directly after a text click; it detaches the view, and the host counts
        // one close.
        view.textView.performClick();
        view.close();
        assertNull(view.getParent());
        assertEquals(1, host.closed);
    }

    @Test
    public void aCardWithoutLayoutJsonStillBuilds() {
        AdItem item = Cards.item(0);
        RibbonView view = new RibbonView(RuntimeEnvironment.getApplication(), Cards.card(item, 120, 60));
        // With no layout JSON, the view still holds three entries in views and nests cornerLayout
        // in contentFrame.
        assertEquals(3, view.views.size());
        assertEquals(view.cornerLayout.getParent(), view.contentFrame);
    }
}

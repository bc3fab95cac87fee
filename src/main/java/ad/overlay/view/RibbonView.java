/*
 * Builds an ad card whose root frame stacks a media frame, a background colour view and a text
 * view, plus a corner row for source views. initViews creates these children, gives them ids and
 * stores a ViewConfigBuilder that maps the text view, media frame and corner row to action, media
 * and source ids. isReady then reads a JSON parameter from adItem and sizes this view to the union
 * of an image rectangle, a text rectangle and a content rectangle. It places each child at its own
 * rectangle relative to that union's top-left corner. setBitmap and onChildAdded put media centred
 * inside the media frame, so initViews must run before any other method here.
 */
package ad.overlay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yx.qyzbt.nearme.gamecenter.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyretro.unity.Logger;
import app.card.layout.CardPresenter;
import app.ui.gallery.card.BaseAdView;
import app.card.layout.ViewConfigBuilder;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class RibbonView extends BaseAdView {
    /**
     * Sized to the layout object's rectangle; holds the media and, after isReady, the corner row.
     */
    public FrameLayout contentFrame;
    /**
     * Sized to the first array entry's rectangle and shows that entry's colour when one is given.
     */
    public View backgroundView;
    /**
     * Sized to the second array entry's rectangle, or to the first entry's when there is no
     * second.
     */
    public TextView textView;
    /**
     * Parent of the three layered children, added to this view with wrap-content size.
     */
    public FrameLayout rootFrame;
    /**
     * Horizontal row filled by addSourceViews and pinned to the bottom-right of contentFrame.
     */
    public LinearLayout cornerLayout;

    public RibbonView(@NonNull Context context, CardPresenter presenter) {
        super(context, presenter);
        Logger.log(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 195) + presenter);
    }

    @Override
    public void initViews() {
        contentFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        textView = new TextView(getContext());
        rootFrame = new FrameLayout(getContext());
        cornerLayout = new LinearLayout(getContext());
        cornerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout draws children in add order, so contentFrame is at the bottom,
        // backgroundView covers it and textView is on top.
        rootFrame.addView(contentFrame);
        rootFrame.addView(backgroundView);
        rootFrame.addView(textView);
        addView(rootFrame, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentFrame.setId(R.id.e1b);
        backgroundView.setId(R.id.zn_);
        textView.setId(R.id.whl);
        // Both stay transparent unless isReady finds a usable colour, so by default the media
        // beneath shows through.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        textView.setBackgroundColor(Color.TRANSPARENT);
        cornerLayout.setId(R.id.xo5);
        ViewConfigBuilder builder = new ViewConfigBuilder(rootFrame);
        builder.setActionId(R.id.whl);
        builder.setMediaId(R.id.e1b);
        builder.setSourceId(R.id.xo5);
        // Stored in the inherited layoutBuilder field, so the base class can find these views by
        // id.
        layoutBuilder = builder;
    }

    @Override
    public void onChildAdded(View view) {
        // Every added child fills contentFrame and is centred in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        contentFrame.addView(view, params);
    }

    @Override
    public boolean isReady() {
        try {
            // A JSONException or NullPointerException anywhere in this block skips the sizing,
            // leaving the initViews layout; the corner row and view registration below still run.
            final String ctx = adItem.getParam(StringDecoder.decode(new byte[]{}, 6));
            JSONObject jsonContext = new JSONObject(ctx);
            Logger.log(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 212) + ctx);
            final JSONObject layoutContext = jsonContext.optJSONObject(StringDecoder2.decode(new byte[]{}, 12));
            final JSONArray contextArray = jsonContext.optJSONArray(StringDecoder2.decode(new byte[]{}, 69));
            // Sizing needs the layout object and at least one array entry; otherwise no layout
            // params change.
            if (contextArray != null && contextArray.length() > 0 && layoutContext != null) {
                JSONObject imgContext = contextArray.optJSONObject(0);
                JSONObject textContext = null;
                if (contextArray.length() > 1) {
                    textContext = contextArray.optJSONObject(1);
                    if (textContext != null) {
                        String color = textContext.optString(StringDecoder.decode(new byte[]{}, 190));
                        // The colour is applied only when it is non-empty and contains the decoded
                        // marker substring.
                        if (!TextUtils.isEmpty(color) && color.contains(StringDecoder2.decode(new byte[]{}, 167))) {
                            textView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }
                String color = imgContext.optString(StringDecoder.decode(new byte[]{}, 184));
                if (!TextUtils.isEmpty(color) && color.contains(StringDecoder2.decode(new byte[]{}, 222))) {
                    backgroundView.setBackgroundColor(Color.parseColor(color));
                }
                int imgLeft = imgContext.optInt(StringDecoder.decode(new byte[]{}, 15));
                int imgTop = imgContext.optInt(StringDecoder2.decode(new byte[]{}, 72));
                int imgWidth = imgContext.optInt(StringDecoder.decode(new byte[]{}, 172));
                int imgHeight = imgContext.optInt(StringDecoder2.decode(new byte[]{}, 110));
                // Right and bottom edges are derived as origin plus size.
                int imgRight = imgLeft + imgWidth;
                int imgBottom = imgHeight + imgTop;
                int textLeft;
                int textTop;
                int textWidth;
                int textHeight;
                int textRight;
                int textBottom;
                if (textContext != null) {
                    textLeft = textContext.optInt(StringDecoder2.decode(new byte[]{}, 110));
                    textTop = textContext.optInt(StringDecoder.decode(new byte[]{}, 254));
                    textWidth = textContext.optInt(StringDecoder2.decode(new byte[]{}, 138));
                    textHeight = textContext.optInt(StringDecoder.decode(new byte[]{}, 26));
                    textRight = textLeft + textWidth;
                    textBottom = textHeight + textTop;
                } else {
                    // Without a second entry, the text rectangle copies the image rectangle, so it
                    // never widens the union.
                    textLeft = imgLeft;
                    textTop = imgTop;
                    textWidth = imgWidth;
                    textHeight = imgHeight;
                    textRight = imgRight;
                    textBottom = imgBottom;
                }
                int contentLeft = layoutContext.optInt(StringDecoder2.decode(new byte[]{}, 159));
                int contentTop = layoutContext.optInt(StringDecoder.decode(new byte[]{}, 179));
                int contentWidth = layoutContext.optInt(StringDecoder2.decode(new byte[]{}, 156));//contentWidth
                int contentHeight = layoutContext.optInt(StringDecoder.decode(new byte[]{}, 72));
                // Union of the three rectangles; e.g. image (10,20,100x50), text (0,80,200x30),
                // content (5,5,50x50) give left 0, top 5, width max(110,200,55)-0=200, height
                // max(70,110,55)-5=105.
                int finalLeft = Math.min(Math.min(imgLeft, textLeft), contentLeft);
                int finalTop = Math.min(Math.min(imgTop, textTop), contentTop);
                int finalWidth = Math.max(Math.max(imgRight, textRight), contentLeft + contentWidth) - finalLeft;
                int finalHeight = Math.max(Math.max(imgBottom, textBottom), contentTop + contentHeight) - finalTop;
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(finalWidth, finalHeight);
                layoutParam.topMargin = finalTop;
                layoutParam.leftMargin = finalLeft;
                // This view takes the union's size, offset in its parent by the union's top-left
                // corner.
                setLayoutParams(layoutParam);
                //重新设置所有子view的变换
                FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(imgWidth, imgHeight);
                // Child margins are each rectangle's origin minus the union origin, so none is
                // negative; in the example above the background sits at left 10, top 15.
                contentParam.topMargin = imgTop - finalTop;
                contentParam.leftMargin = imgLeft - finalLeft;
                backgroundView.setLayoutParams(contentParam);

                FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(textWidth, textHeight);
                textParam.topMargin = textTop - finalTop;
                textParam.leftMargin = textLeft - finalLeft;
                textView.setLayoutParams(textParam);

                // With the example numbers, contentFrame gets left 5, top 0 and size 50x50.
                FrameLayout.LayoutParams marginParam = new FrameLayout.LayoutParams(contentWidth, contentHeight);
                marginParam.topMargin = contentTop - finalTop;
                marginParam.leftMargin = contentLeft - finalLeft;
                contentFrame.setLayoutParams(marginParam);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        FrameLayout.LayoutParams cornerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cornerParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Adding cornerLayout gives it a parent, so this method expects one call per view
        // instance.
        contentFrame.addView(cornerLayout, cornerParams);
        addSourceViews(cornerLayout);

        // The inherited views list receives these three children in this order.
        views.add(backgroundView);
        views.add(contentFrame);
        views.add(textView);
        // Returns true whenever it finishes, whether or not the JSON sizing succeeded.
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView, so repeated calls stack images inside contentFrame.
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setId(R.id.sg8);
        imgView.setImageBitmap(bitmap);
        //广告内的子view居中布局
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        contentFrame.addView(imgView, params);
    }

    @Override
    public String getShowTag() {
        // A fixed tag, decoded on every call.
        return StringDecoder.decode(new byte[]{}, 201);
    }

}

package app.ui.gallery.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yx.qyzbt.nearme.gamecenter.R;

import java.util.List;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;
import ad.agent.base.AdConfig;
import ad.agent.base.AdHost;
import ad.sdk.core.config.AdItem;
import app.ui.gallery.view.CardData;
import app.card.layout.CardPresenter;
import app.card.layout.ViewConfig;
import app.core.net.sdk.DensityUtil;
import app.common.text.codec.strings.HiddenColor;
import app.image.cache.ImageLoader;
import com.cyretro.unity.Logger;

/**
 * 用于显示广告
 */

public abstract class BaseAdView extends BaseOverlayLayout {

    public BaseAdView(@NonNull Context context, CardPresenter presenter) {
        this(context, null, presenter);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, CardPresenter presenter) {
        this(context, attrs, 0, presenter);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, CardPresenter presenter) {
        super(context, attrs, defStyleAttr, presenter);
        if (isReady()) {
            loadContent(null);
        }
    }

    public void attachTitle(TextView textView) {
        config.setPresenter(new CardData.PresenterMarker() {
        });
    }

    public ImageView createImageView(Context context, Bitmap thumbnail) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setTag(StringDecoder.decode(new byte[]{}, 52));
        if (thumbnail != null) {
            iv.setImageBitmap(thumbnail);
        } else {
            iv.setBackgroundColor(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 53), Color.LTGRAY));
        }
        return iv;
    }

    @Override
    public void bindViews(ViewConfig viewConfig) {
        try {
            config.applyConfigLayout(viewConfig, views,
                    (FrameLayout.LayoutParams) viewConfig.getAnchor().getLayoutParams());
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 145), e);
        }

        try {
            config.applyLayoutParams((ViewGroup) viewConfig.getAnchor(),
                    views, viewConfig.getAnchor().getLayoutParams());
        } catch (Exception e) {
            Logger.warn(TextDecoder.decode(new byte[]{}, 190), TextDecoder.decode(new byte[]{}, 181), e);
        }
    }

    /**
     * 优先使用文本信息，如果没有则使用Title信息
     */
    public String getDisplayText() {
        if (config != null) {
            final List<String> items = config.getItems();
            if (items != null && items.size() > 0) {
                for (String s : items) {
                    if (!TextUtils.isEmpty(s)) {
                        return s;
                    }
                }
            }
            return config.getTitle();
        }
        return null;
    }

    @Override
    public void loadContent(AdHost adHost) {
        final View contentView = config.getContentView();
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentReady = true;
            onChildAdded(contentView);
        } else {
            final String text = getDisplayText();
            final Bitmap thumbnail = config.getThumbnail();
            if (thumbnail != null) {
                contentReady = true;
                setBitmap(thumbnail);
            } // 否则按文本地址加载图片
            else {
                // 如果文本为空
                if (TextUtils.isEmpty(text)) {
                    if (adItem.getPriority() != -1) {
                        adItem.reportError(TextDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 255), "", "");
                    } else {
                        AdItem.report(adItem.getParam(StringDecoder.decode(new byte[]{}, 84)), AdItem.Action.SHOW, adItem.getSceneId());
                    }
                    return;
                }

                loadImage(text, new ImageLoader.LoadListener() {
                    @Override
                    public void onError(String url, String desc) {
                        if (adItem == null) {
                            Logger.error(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 227));
                            return;
                        }
                        if (adItem.getPriority() != -1) {
                            adItem.reportError(TextDecoder.decode(new byte[]{}, 209), desc, "", "");
                        } else {
                            AdItem.report(adItem.getParam(StringDecoder.decode(new byte[]{}, 3)), AdItem.Action.SHOW, adItem.getSceneId());
                        }
                    }

                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (adItem == null) {
                            Logger.error(TextDecoder.decode(new byte[]{}, 142), TextDecoder.decode(new byte[]{}, 94));
                            return;
                        }
                        if (bitmap == null) {
                            adItem.reportError(TextDecoder.decode(new byte[]{}, 158), TextDecoder.decode(new byte[]{}, 198), "", "");
                        } else {
                            if (bitmap.isRecycled()) {
                                adItem.reportError(StringDecoder.decode(new byte[]{}, 160), TextDecoder.decode(new byte[]{}, 201), "", "");
                            } else {
                                config.setThumbnail(bitmap);
                                contentReady = true;
                                BaseAdView.this.setBitmap(bitmap);
                                if (layoutBuilder != null) {
                                    BaseAdView.this.bindViews(layoutBuilder.build());
                                }
                                handToHost(adHost == null ? host : adHost, getShowTag());
                            }
                        }

                    }
                });
            }
        }
    }

    public void loadImage(String url, ImageLoader.LoadListener listener) {
        ImageLoader.shared().fetchImage(getContext(), url, listener);
    }

    @Override
    public void showWhenReady(AdHost adHost) {
        if (contentReady) {
            if (layoutBuilder != null) {
                bindViews(layoutBuilder.build());
            }
            handToHost(adHost, getShowTag());
        }
    }

    @Override
    public void handToHost(AdHost adHost, String value) {
        if (adItem != null) {
            adItem.markClicked();
            adItem.onComplete();
            if (adItem.getPriority() != -1) {
                if (!TextDecoder.decode(new byte[]{}, 251).equalsIgnoreCase(adItem.getParam(TextDecoder.decode(new byte[]{}, 92)))
                        && !StringDecoder.decode(new byte[]{}, 3).equalsIgnoreCase(adItem.getParam(TextDecoder.decode(new byte[]{}, 216)))) {
                    adItem.reload();
                }
            } else {
                AdItem.report(adItem.getParam(StringDecoder.decode(new byte[]{}, 200)), AdItem.Action.CLICK, adItem.getSceneId());
            }
        }
        try {
            if (adHost != null) {
                adHost.loadAdIntoView(this, value);
            } else {
                AdConfig.getLoader().attach(this, value);
            }
        } catch (Exception e) {
            Logger.warn(TextDecoder.decode(new byte[]{}, 214), TextDecoder.decode(new byte[]{}, 113), e);
        }

    }

    /**
     * 添加广告的标注信息
     */
    public void addSourceViews(LinearLayout layout) {
        if (config == null) {
            return;
        }
        if (!TextUtils.isEmpty(config.getSourceLabel())) {
            TextView tvSource = new TextView(getContext());
            tvSource.setId(R.id.tv_source);
            tvSource.setBackgroundColor(HiddenColor.parse(TextDecoder.decode(new byte[]{}, 91), Color.DKGRAY));
            tvSource.setText(config.getSourceLabel());
            tvSource.setPadding(DensityUtil.toPx(getContext(), 5.0F), 0, DensityUtil.toPx(getContext(), 5.0F), 0);
            tvSource.setGravity(Gravity.CENTER);
            tvSource.setTextColor(Color.WHITE);
            tvSource.setTextSize(10.0F);
            tvSource.setText(config.getSourceLabel());
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(tvSource, tvParams);
        }
        // LOGO
        int logoHeight = DensityUtil.toPx(getContext(), 15.0F);
        int logoWidth;
        ImageView imageView = new ImageView(getContext());
        if (config.getSourceLogo() != null) {// 优先
            // 按比例自适应
            logoWidth = logoHeight * config.getSourceLogo().getWidth() / config.getSourceLogo().getHeight();
            imageView.setImageBitmap(config.getSourceLogo());
        } else {
            logoWidth = DensityUtil.toPx(getContext(), 30.0F);// 默认
            imageView.setImageResource(R.drawable.riz);
        }
        imageView.setId(R.id.to9);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(logoWidth, DensityUtil.toPx(getContext(), 15.0F));
        imageParams.leftMargin = DensityUtil.toPx(getContext(), 10.0F);
        layout.addView(imageView, imageParams);
    }

    public int getDelay(AdItem item) {
        int delay = item.getInt(StringDecoder.decode(new byte[]{}, 61));
        return delay < 0 ? 1000 : delay;
    }

}

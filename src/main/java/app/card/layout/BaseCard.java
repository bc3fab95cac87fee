package app.card.layout;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.config.AdItem;

/**
 * A native ad's content as the ad layer stores it by id: its ad item, image URLs, thumbnail, title or own view,
 * and the ad manager's item it was bound to (its host).
 */
public class BaseCard {
    public final AdItem adItem;
    public ad.agent.base.AdItem host;
    public List<String> items = new ArrayList<>();
    public Bitmap thumbnail;
    public String title;
    public View contentView;
    public String presenter;

    public BaseCard(AdItem adItem) {
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public List<String> getItems() {
        return items;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public View getContentView() {
        return contentView;
    }

    public ad.agent.base.AdItem getHost() {
        return host;
    }

    public String getPresenter() {
        return presenter;
    }
}

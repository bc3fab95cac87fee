package ad.agent.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.agent.base.AdConfig;
import ad.agent.base.AdHost;
import ad.agent.base.AdItem;
import ad.agent.base.BaseAdAgent;
import ad.agent.base.ConfigMap;
import ad.agent.core.agents.MobAdAgent;
import app.ads.banner.RemoteConfig;
import app.card.layout.BaseCard;
import app.core.ad.base.AdCardView;
import app.stats.report.AppContextHolder;

/**
 * The ads the manager hands out: kept by id with the position tag they were asked for, routed to the ad agent,
 * and followed back to the manager's event hub. Also the positions the game switched on or off and their
 * priorities, the cards bound to ads, and the default host an ad is shown in (the activity on top).
 */
public class AdRegistry implements AdHost, AdItem.Listener {
    private static final AdRegistry INSTANCE = new AdRegistry();

    public BaseAdAgent agent = new MobAdAgent();
    public final SparseArray<AdItem> ads = new SparseArray<>();
    public final SparseArray<BaseCard> cards = new SparseArray<>();
    public final HashMap<String, Boolean> positions = new HashMap<>();
    public final HashMap<String, Integer> priorities = new HashMap<>();
    private final SparseIntArray statuses = new SparseIntArray();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        agent.applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        agent.applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        agent.init(activity);
    }

    public void activityOnPause(Activity activity) {
        agent.onPause();
    }

    public void activityOnResume(Activity activity) {
        agent.onResume();
    }

    public void activityOnDestroy(Activity activity) {
        agent.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return AppContextHolder.getInstance().getTopActivity();
    }

    @Override
    public void loadAdIntoView(View view, String tag) {
        AdConfig.getLoader().attach(view, tag);
    }

    /** The ad of a payload (a JSON object); a payload that is the network's config starts the agent's SDK too. */
    public List<AdItem> parseAds(String payload) {
        ConfigMap config = new ConfigMap();
        if (config.loadMap(payload)) {
            agent.loadAdSource(config);
        }
        List<AdItem> list = new ArrayList<>();
        HashMap<String, String> params = RemoteConfig.parseJsonMap(payload);
        if (params != null) {
            list.add(new AdItem(params));
        }
        return list;
    }

    public String buildKey(AdItem ad) {
        return ad.getParam(AdItem.KEY_TAG);
    }

    /**
     * Routes an ad to the agent. A load is a new ad, kept and followed; a later step (open, close, timeout) is
     * for the ad kept for the same position, which takes the command's parameters.
     */
    public void notifyAd(AdItem ad, String key) {
        List<AdItem> known = findAdsByPosition(key);
        if (!TextUtils.isEmpty(ad.getParam(AdItem.KEY_OP)) && !known.isEmpty()) {
            AdItem target = known.get(known.size() - 1);
            target.getExtras().putAll(ad.getExtras());
            ad = target;
        } else {
            ads.put(ad.getId(), ad);
            ad.setListener(this);
            AdManager.getInstance().handleAdEvent(ad);
            AdManager.getInstance().dispatchListenerEvent(0, 0);
        }
        agent.checkAD(ad);
    }

    public void showAd(String info) {
        for (AdItem ad : parseAds(info)) {
            notifyAd(ad, buildKey(ad));
        }
    }

    public void cancel(AdItem ad) {
        ads.remove(ad.getId());
        ad.close();
    }

    /** What happens to a kept ad reaches the manager: opens, clicks, and each change of its status. */
    @Override
    public void onAdEvent(AdItem item, AdItem.Event event, String message) {
        AdManager manager = AdManager.getInstance();
        if (event == AdItem.Event.SHOW) {
            manager.handleOpen(item);
            manager.handleOpenResult(item, null);
            manager.dispatchListenerEvent(2, 0);
        } else if (event == AdItem.Event.EXPOSURE) {
            manager.dispatchListenerEvent(1, 0);
        } else if (event == AdItem.Event.CLICK) {
            manager.handleClick(item);
        } else if (event == AdItem.Event.FAILED || event == AdItem.Event.LOAD_FAILED) {
            manager.dispatchListenerEvent(3, 0);
        }
        int status = item.getStatus();
        if (status != statuses.get(item.getId())) {
            statuses.put(item.getId(), status);
            if (status == AdItem.STATUS_DONE) {
                manager.handleClose(item);
            } else if (status == AdItem.STATUS_LOADED && cards.get(item.getId()) != null) {
                manager.notifyNativeLoaded(item);
            }
            manager.handleStatus(item);
        }
    }

    /**
     * Keeps the card for its ad and shows the card's own view, if it has one, through the host; a card bound to an
     * ad already loaded has the load handed on at once.
     */
    public void bindCard(BaseCard card, AdHost host) {
        cards.put(card.getHost().getId(), card);
        if (card.getHost().getStatus() == AdItem.STATUS_LOADED) {
            AdManager.getInstance().notifyNativeLoaded(card.getHost());
        }
        if (card.getContentView() != null) {
            host.loadAdIntoView(card.getContentView(), card.getHost().getParam(AdItem.KEY_TAG));
        }
    }

    public BaseCard findCard(AdItem ad) {
        return cards.get(ad.getId());
    }

    public AdItem findAd(int id) {
        return ads.get(id);
    }

    public List<AdItem> findAdsByPosition(String position) {
        List<AdItem> found = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            if (!TextUtils.isEmpty(position) && position.equals(ads.valueAt(i).getParam(AdItem.KEY_TAG))) {
                found.add(ads.valueAt(i));
            }
        }
        return found;
    }

    public int countLoaded() {
        int count = 0;
        for (int i = 0; i < ads.size(); i++) {
            if (ads.valueAt(i).getStatus() == AdItem.STATUS_LOADED) {
                count++;
            }
        }
        return count;
    }

    /** Switches a position on or off (a position never saved is on). */
    public void saveConfig(String position, boolean enabled, int configType) {
        positions.put(position, enabled);
    }

    public boolean isEnabled(String position) {
        return !Boolean.FALSE.equals(positions.get(position));
    }

    public boolean showCard(AdCardView card) {
        return AdManager.getInstance().showAdDefault(card.position);
    }

    public void refresh(String position) {
        for (AdItem ad : findAdsByPosition(position)) {
            agent.checkAD(ad);
        }
    }

    public void unregister(String position) {
        positions.remove(position);
        for (AdItem ad : findAdsByPosition(position)) {
            ads.remove(ad.getId());
        }
    }

    public void markClicked(String position) {
        for (AdItem ad : findAdsByPosition(position)) {
            ad.onClicked();
        }
    }

    public void recordImpression(String position) {
        for (AdItem ad : findAdsByPosition(position)) {
            ad.notifyShown();
        }
    }

    public void markReported(String position) {
    }

    public void release(String position) {
        for (AdItem ad : findAdsByPosition(position)) {
            cancel(ad);
        }
    }

    public void clearAll() {
        while (ads.size() > 0) {
            cancel(ads.valueAt(0));
        }
    }

    public int getPriority(int id) {
        Integer priority = priorities.get(String.valueOf(id));
        return priority != null ? priority : 0;
    }

    public void setPriority(String id, int priority) {
        priorities.put(id, priority);
    }

    public void pause() {
        agent.onPause();
    }
}

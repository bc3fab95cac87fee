/*
 * Turns ad items into overlay views and tracks them in two SparseArrays keyed by ad id: one holds
 * each item's card data and the other holds the view currently on screen. dispatchNativeAd picks a
 * view first by show type, then by ad type and open type, and schedules show() 200 ms later on the
 * main handler. show() stores the view under the item id, attaches a close listener that drops
 * both entries, and displays the view with the given host or one looked up from AdConfig. The
 * native splash view is kept in its own field instead of the arrays. The close and lookup methods
 * find views by id or, through the card data, by ad id.
 */
package ads.nativeview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daldavel.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.stats.report.AppContextHolder;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import ad.agent.base.AdConfig;
import ad.agent.base.AdHost;
import ad.sdk.core.config.AdItem;
import app.card.layout.BaseCard;
import app.card.layout.CardPresenter;
import app.ui.gallery.card.OnCloseListener;
import app.ui.gallery.card.OverlayHost;
import ad.overlay.core.ui.view.PositionedAdView;
import ad.overlay.view.MutualAdView;
import ad.overlay.view.ImageTextAdView;
import ad.overlay.view.BannerAdView;
import ad.overlay.view.CardAdView;
import ad.overlay.view.EmbeddedAdView;
import ad.overlay.view.ImageAdView;
import ad.overlay.view.NativeTemplateView;
import ad.overlay.view.OverlayAdView;
import ad.overlay.view.RibbonView;
import app.sdk.ad.view.fullscreen.FullScreenAdView;

/**
 *<p>描述：原生广告</p>
 * <ul>
 *     <li>根据广告数据的广告类型进行广告原生view的显示</li>
 * </ul>
 */

public class NativeAdManager {
	/**
	 * Log tag for most Logger calls here; closeNativeAD passes its own tags instead.
	 */
	public String TAG = StringDecoder.decode(new byte[]{}, 92);
	/** The show type whose view is picked by the ad type (the first branch of dispatchNativeAd). */
	public static final String SHOW_BY_TYPE = StringDecoder.decode(new byte[]{}, 142);
	/** The ad type and open type shown in a card (CardAdView). */
	public static final String CARD_TYPE = StringDecoder2.decode(new byte[]{}, 192);
	/**
	 * First of the open types 16 to 18 that createViewByType maps to CardAdView.
	 */
	public static final int CARD_OPEN_TYPE = 16;

	/**
	 * Filled only by putNativeData and emptied by removeNativeData; closeNativeAD and
	 * getNativeItemsByAdId scan it, so an item is found by ad id only if its card was put here.
	 */
	private SparseArray<BaseCard> nativeDataArray = new SparseArray<BaseCard>();
	/**
	 * Written by show through putBaseNativeView; eventCallBack, closeEmbeddedAd and
	 * closeNativeAdById read views from here.
	 */
	private SparseArray<OverlayHost> nativeViewArray = new SparseArray();
	/**
	 * showNatSplash closes the previous splash before replacing it, and the close listener clears
	 * this field only for items whose id is -1.
	 */
	private FullScreenAdView nativeSplashView;//开屏单独处理
	/**
	 * Returns null for an unmatched ad type and for the splash ad type, which starts
	 * SplashActivity instead of building a view.
	 */
	private OverlayHost createViewByType(Context context, AdItem aditem, CardPresenter cardPresenter) {
		OverlayHost view = null;
		String adType = aditem.getAdType();
		int openType = aditem.getOpenType();

		if (adType.equals(StringDecoder.decode(new byte[]{}, 234))) {
			view = new BannerAdView(context, cardPresenter);
		} else if (adType.equals(StringDecoder.decode(new byte[]{}, 178))) {
			view = new RibbonView(context, cardPresenter);
		} else if (adType.equals(StringDecoder2.decode(new byte[]{}, 0))) {
			// Open type 5 gives ImageAdView, 6 to 8 give ImageTextAdView (e.g. 7), and every other
			// value gives NativeTemplateView.
			if (openType == 5) {
				view = new ImageAdView(context, cardPresenter);
			} else if (openType > 5 && openType < 9) {
				view = new ImageTextAdView(context, cardPresenter);
			} else {
				view = new NativeTemplateView(context, cardPresenter);
			}
		} else if (adType.equals(StringDecoder2.decode(new byte[]{}, 192))) {
			if (openType == 27) {
				String adId = aditem.getParam(StringDecoder2.decode(new byte[]{}, 214));
				List<AdItem> mutualAdItemList = AdConfig.getInstance().getMutualAdItems(adId);
				// 两条物料时用 MutualAdView 展示，不足两条时退回 OverlayAdView
				if (!TextUtils.isEmpty(adId) && mutualAdItemList != null && mutualAdItemList.size() == 2) {
					view = new MutualAdView(context, adId);
				} else if (mutualAdItemList != null && mutualAdItemList.size() < 2) {
					view = new OverlayAdView(context, cardPresenter);
				}
			} else {
				switch (openType) {
					case 16:
					case 17:
					case 18:
						view = new CardAdView(context, cardPresenter);
						break;
					default:
						view = new OverlayAdView(context, cardPresenter);
						break;
				}
			}
		} else if (adType.equals(StringDecoder.decode(new byte[]{}, 128))) {
			view = new FullScreenAdView(context, cardPresenter);
		} else if (adType.equals(StringDecoder2.decode(new byte[]{}, 246))) {
			// The context passed in by dispatchNativeAd is the Application, and starting an
			// activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			Intent intent = new Intent(context, SplashActivity.class);
			intent.putExtra(StringDecoder.decode(new byte[]{}, 253), aditem.getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return view;
	}

	private OverlayHost createViewByType(Context context, List<AdItem> aditem, List<CardPresenter> cardPresenter) {
		OverlayHost view = null;
		for (int i = 0; i < aditem.size(); i++) {
			if (!aditem.get(i).getAdType().equals(StringDecoder2.decode(new byte[]{}, 70))) {
				return null;
			}
		}
		return view;
	}

	/**
	 * The listener is attached before display so that closing always clears state: for ids other
	 * than -1 it removes both map entries; for -1 nothing was stored, because putBaseNativeView
	 * skips negative ids, so only the splash field is cleared.
	 */
	private void show(AdItem aditem , AdHost adHost , OverlayHost view ){
		view.setOnCloseListener(new OnCloseListener() {
			@Override
			public void onClose() {
				if(aditem.getId()!=-1){
					removeBaseNativeView(aditem.getId());
					removeNativeData(aditem.getId());
				}else{
					nativeSplashView = null;
				}

			}
		});

		putBaseNativeView(aditem.getId(),view );
		if(adHost != null ){
			// A null host makes show ask AdConfig for the item's own host.
			view.display(adHost);
		}else{
			view.display(AdConfig.getInstance().getAdHost(aditem));
		}
	}

	/**分发自己的广告
	 * @param aditem
	 * @param adHost
	 */
	public boolean dispatchNativeAd(AdItem aditem, AdHost adHost) {
		// Returns false when there is no card, the show type is unknown, or no view could be
		// built, and true once the splash activity is launched or display is scheduled.
		Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 92) + aditem.getId());
		String showType = aditem.getShowType();
		BaseCard baseCard = AdConfig.getInstance().getBaseCard(aditem);
		Application context = AppContextHolder.getInstance().getApplication();
		// A non-null card must also be a CardPresenter or this throws ClassCastException; casting
		// null passes, so the null check below still works.
		CardPresenter cardPresenter = (CardPresenter) baseCard;

		OverlayHost view = null;
		String slotId = aditem.getSlotId();
		
		if (baseCard == null) {
			Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 82));
			return false;
		}
		
		// 是否展示这个广告
		if (showType.equals(StringDecoder.decode(new byte[]{}, 142))) {
			view = createViewByType(context, aditem , cardPresenter);
			if (view == null && StringDecoder2.decode(new byte[]{}, 246).equals(aditem.getAdType())) {// the type that started SplashActivity
				return true;
			}
		} else if (showType.equals(StringDecoder2.decode(new byte[]{}, 67))) {
			// This show type always gets a full-screen view, whatever the ad type.
			view = new FullScreenAdView(context, cardPresenter);
		} else if (showType.equals(StringDecoder.decode(new byte[]{}, 166))) {
			// Except for one ad type, one param is copied into another key before the
			// PositionedAdView is built and a second param is set after; that ad type falls back
			// to the ad-type chooser.
			if (!aditem.getAdType().equals(StringDecoder2.decode(new byte[]{}, 126))) {
				aditem.putParam(StringDecoder2.decode(new byte[]{}, 142), aditem.getParam(StringDecoder2.decode(new byte[]{}, 39)));
				view = new PositionedAdView(context,cardPresenter);
				aditem.putParam(StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 19));
			} else {
				view = createViewByType(context, aditem, cardPresenter);
			}
		} else {
			// An unknown show type reports an error and drops the item's card data.
			aditem.reportError(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 73) + slotId);
			Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 208) + slotId);
			removeNativeData(aditem.getId());
			return false;
		}
		if (view == null) {// 生成控件为空，直接移除数据
			aditem.reportError(StringDecoder2.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 147));
			Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 174));
			removeNativeData(aditem.getId());
			return false;
		}
		final OverlayHost overlayHost = view ;
		// view is reassigned above, so a final copy is needed for the Runnable. Display runs 200
		// ms later, so true means scheduled, not shown.
		MainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				show(aditem,adHost,overlayHost);
			}
		},200);

		return true;
	}

	/**
	 * 展示原生开屏，先关闭已有的开屏
	 */
	public  void  showNatSplash(BaseCard baseCard){
		// Only one native splash is kept; the old one is closed before the field is overwritten.
		if(nativeSplashView != null){
			nativeSplashView.close();
		}
		AdItem aditem = baseCard.getAdItem();
		nativeSplashView = new FullScreenAdView(AppContextHolder.getInstance().getApplication(),(CardPresenter)baseCard);
		show(aditem ,  AdConfig.getInstance().getAdHost(aditem),nativeSplashView);
	}

	/**
	 * 广告事件回调
	 * @param id 广告 id
	 * @param type 事件类型，1 为点击
	 * @param obj
	 */
	public void eventCallBack(int id, int type, Object obj) {
		OverlayHost overlayHost = nativeViewArray.get(id);
		// Only event type 1 is handled, and only when a view exists for the id; obj is not used.
		if(type==1 && overlayHost != null){
			overlayHost.onClick();
		}

	}

	/** 移除广告数据
	 * @param id 广告 id
	 */
	public void removeNativeData(int id) {
		Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 237));
		// Only the card data is removed; the view entry is dropped separately by
		// removeBaseNativeView.
		if(nativeDataArray.get(id) != null) {
			Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 37)+id+StringDecoder.decode(new byte[]{}, 132)+nativeDataArray.size());
			nativeDataArray.remove(id);
			Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 207)+nativeDataArray.size());
		} else{
			Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 42)+id );
		}
	}

	/**
	 * 关闭嵌入广告：用新数据更新原有广告并关闭其视图
	 * @param item
	 */
	public boolean closeEmbeddedAd(AdItem item) {
		//找出原有广告再取出广告视图
		AdItem old = AdConfig.getInstance().getAdItemById(item.getId());
		if(old != null){
			// The stored item is updated even when no view exists, but true is returned only if a
			// view was found and closed.
			old.updateFrom(item);
			OverlayHost  overlayHost = nativeViewArray.get(item.getId());
			if(overlayHost!= null){
				overlayHost.close();
				return true;
			}
		}
		return false;
	}

	/***
	 * 关闭弹片广告
	 * @param id
	 */
	public void closeNativeAdById(int id) {
		// Negative or unknown ids find no view, so nothing happens.
		OverlayHost nativeAdView = getBaseNativeViewById(id);
		if(nativeAdView!=null){
			nativeAdView.close();
		}
		
	}

	public void closeNativeAD(String adId) {
		try {
			// Scans cards in ascending id order and closes only the first one with a matching ad
			// id that still has a view; matching items without a view are skipped. Any exception,
			// such as a card with no item, is logged and ends the scan.
			for (int i = 0; i < nativeDataArray.size(); i++) {
				AdItem aditem= nativeDataArray.valueAt(i).getAdItem();
				Logger.debug(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 100) + aditem.getAdId());
				if(TextUtils.equals(aditem.getAdId(),adId)){
					OverlayHost nativeAdView = nativeViewArray.get(aditem.getId());
					if (nativeAdView != null) {
						Logger.info(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 121) + aditem.getId());
						closeNativeAdById(aditem.getId());
						return;
					}
				}

			}
		} catch (Exception exception) {
			Logger.error(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 219), exception);
		}
	}

	public List<AdItem> getNativeItemsByAdId(String adId) {
		List<AdItem> items = new ArrayList<AdItem>();
		// TextUtils.equals treats two nulls as equal, so a null adId collects items whose ad id is
		// null; the list is empty, not null, when nothing matches.
		for (int i = 0; i < nativeDataArray.size(); i++) {
			AdItem aditem = nativeDataArray.valueAt(i).getAdItem();
			if (TextUtils.equals(aditem.getAdId(), adId)) {
				items.add(aditem);
			}
		}
		return items;
	}

	public void putNativeData(int id ,  Object obj) {
		// Negative ids are ignored and an existing card is never replaced; obj must be a BaseCard
		// or the cast throws.
		if(id >= 0) {
			if (nativeDataArray.get(id) == null) {
				nativeDataArray.put(id,  (BaseCard)obj);
			}
		}
	}

	public void putBaseNativeView(int id, OverlayHost overlayHost) {
		// Unlike putNativeData, this replaces any view already stored for the id.
		if(id >= 0) {
			nativeViewArray.put(id, overlayHost);
		}
	}
	public OverlayHost getBaseNativeViewById(int id) {
		OverlayHost baseNativeView = null;
		// Returns null for negative ids without touching the array.
		if(id >= 0) {
			baseNativeView = nativeViewArray.get(id);
		}
		return baseNativeView;
	}

	public void removeBaseNativeView(int id) {
		if(id >= 0) {
			nativeViewArray.remove(id);
		}
	}
	public Object getNativeDataById(int id) {
		Object obj = null;
		// Returns null for negative or unknown ids.
		if(id >= 0) {
			obj = nativeDataArray.get(id);
		}
		return obj;
	}

	public boolean openEmbeddedAd(BaseCard baseCard , AdHost adHost) {
		boolean isSuccess = false;
		try {
			// show runs right away here, with no 200 ms delay; any Throwable from building or
			// showing the view is printed and turns into a false result.
			OverlayHost embeddedView = new EmbeddedAdView(AppContextHolder.getInstance().getApplication(),(CardPresenter) baseCard);
			show(baseCard.getAdItem(),adHost,embeddedView);
			isSuccess = true;
		} catch (Throwable exception) {
			exception.printStackTrace();
		}
		return isSuccess;
	}
}

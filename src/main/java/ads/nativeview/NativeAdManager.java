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
import ad.overlay.core.ui.view.AdReporter;
import ad.overlay.view.AdRequest;
import ad.overlay.view.AdViewFactory;
import ad.overlay.view.BannerAdView;
import ad.overlay.view.CardAdView;
import ad.overlay.view.FallbackAdView;
import ad.overlay.view.ImageAdView;
import ad.overlay.view.NativeAdSpec;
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
	public String TAG = StringDecoder.decode(new byte[]{}, 92);
	/** The show type whose view is picked by the ad type (the first branch of dispatchNativeAd). */
	public static final String SHOW_BY_TYPE = StringDecoder.decode(new byte[]{}, 142);
	/** The ad type and open type shown in a card (CardAdView). */
	public static final String CARD_TYPE = StringDecoder2.decode(new byte[]{}, 192);
	public static final int CARD_OPEN_TYPE = 16;

	private SparseArray<BaseCard> nativeDataArray = new SparseArray<BaseCard>();
	private SparseArray<OverlayHost> nativeViewArray = new SparseArray();
	private FullScreenAdView nativeSplashView;//开屏单独处理
	private OverlayHost getMsgViewByOpentype(Context context, AdItem aditem, CardPresenter cardPresenter) {
		OverlayHost mShowView = null;
		String adType = aditem.getAdType();
		int openType = aditem.getOpenType();

		if (adType.equals(StringDecoder.decode(new byte[]{}, 234))) {
			mShowView = new BannerAdView(context, cardPresenter);
		} else if (adType.equals(StringDecoder.decode(new byte[]{}, 178))) {
			mShowView = new RibbonView(context, cardPresenter);
		} else if (adType.equals(StringDecoder2.decode(new byte[]{}, 0))) {
			if (openType == 5) {
				mShowView = new ImageAdView(context, cardPresenter);
			} else if (openType > 5 && openType < 9) {
				mShowView = new AdViewFactory(context, cardPresenter);
			} else {
				mShowView = new NativeAdSpec(context, cardPresenter);
			}
		} else if (adType.equals(StringDecoder2.decode(new byte[]{}, 192))) {
			if (openType == 27) {
				String adId = aditem.getParam(StringDecoder2.decode(new byte[]{}, 214));
				List<AdItem> mutualAdItemList = AdConfig.getInstance().getMutualAdItems(adId);
				// 两条物料时用 AdRequest 展示，不足两条时退回 OverlayAdView
				if (!TextUtils.isEmpty(adId) && mutualAdItemList != null && mutualAdItemList.size() == 2) {
					mShowView = new AdRequest(context, adId);
				} else if (mutualAdItemList != null && mutualAdItemList.size() < 2) {
					mShowView = new OverlayAdView(context, cardPresenter);
				}
			} else {
				switch (openType) {
					case 16:
					case 17:
					case 18:
						mShowView = new CardAdView(context, cardPresenter);
						break;
					default:
						mShowView = new OverlayAdView(context, cardPresenter);
						break;
				}
			}
		} else if (adType.equals(StringDecoder.decode(new byte[]{}, 128))) {
			mShowView = new FullScreenAdView(context, cardPresenter);
		} else if (adType.equals(StringDecoder2.decode(new byte[]{}, 246))) {
			Intent intent = new Intent(context, SplashActivity.class);
			intent.putExtra(StringDecoder.decode(new byte[]{}, 253), aditem.getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return mShowView;
	}

	private OverlayHost getMsgViewByOpentype(Context context, List<AdItem> aditem, List<CardPresenter> cardPresenter) {
		OverlayHost mShowView = null;
		for (int i = 0; i < aditem.size(); i++) {
			if (!aditem.get(i).getAdType().equals(StringDecoder2.decode(new byte[]{}, 70))) {
				return null;
			}
		}
		return mShowView;
	}

	private void show(AdItem aditem , AdHost adHost , OverlayHost mShowView ){
		mShowView.setOnCloseListener(new OnCloseListener() {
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

		putBaseNativeView(aditem.getId(),mShowView );
		if(adHost != null ){
			mShowView.display(adHost);
		}else{
			mShowView.display(AdConfig.getInstance().getAdHost(aditem));
		}
	}

	/**分发自己的广告
	 * @param aditem
	 * @param adHost
	 */
	public boolean dispatchNativeAd(AdItem aditem, AdHost adHost) {
		Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 92) + aditem.getId());
		String sucType = aditem.getShowType();
		BaseCard baseCard = AdConfig.getInstance().getBaseCard(aditem);
		Application context = AppContextHolder.getInstance().getApplication();
		CardPresenter cardPresenter = (CardPresenter) baseCard;

		OverlayHost mShowView = null;
		String add_id = aditem.getSlotId();
		
		if (baseCard == null) {
			Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 82));
			return false;
		}
		
		// 是否展示这个广告
		if (sucType.equals(StringDecoder.decode(new byte[]{}, 142))) {
			mShowView = getMsgViewByOpentype(context, aditem , cardPresenter);
			if (mShowView == null && StringDecoder2.decode(new byte[]{}, 246).equals(aditem.getAdType())) {// the type that started SplashActivity
				return true;
			}
		} else if (sucType.equals(StringDecoder2.decode(new byte[]{}, 67))) {
			mShowView = new FullScreenAdView(context, cardPresenter);
		} else if (sucType.equals(StringDecoder.decode(new byte[]{}, 166))) {
			if (!aditem.getAdType().equals(StringDecoder2.decode(new byte[]{}, 126))) {
				aditem.putParam(StringDecoder2.decode(new byte[]{}, 142), aditem.getParam(StringDecoder2.decode(new byte[]{}, 39)));
				mShowView = new AdReporter(context,cardPresenter);
				aditem.putParam(StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 19));
			} else {
				mShowView = getMsgViewByOpentype(context, aditem, cardPresenter);
			}
		} else {
			aditem.reportError(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 73) + add_id);
			Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 208) + add_id);
			removeNativeData(aditem.getId());
			return false;
		}
		if (mShowView == null) {// 生成控件为空，直接移除数据
			aditem.reportError(StringDecoder2.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 147));
			Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 174));
			removeNativeData(aditem.getId());
			return false;
		}
		final OverlayHost overlayHost = mShowView ;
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
		if(nativeSplashView != null){
			nativeSplashView.close();
		}
		AdItem aditem = baseCard.getAdItem();
		nativeSplashView = new FullScreenAdView(AppContextHolder.getInstance().getApplication(),(CardPresenter)baseCard);
		show(aditem ,  AdConfig.getInstance().getAdHost(aditem),nativeSplashView);
	}

	/**
	 * 广告事件回调
	 * @param mId 广告 id
	 * @param type 事件类型，1 为点击
	 * @param obj
	 */
	public void eventCallBack(int mId, int type, Object obj) {
		OverlayHost overlayHost = nativeViewArray.get(mId);
		if(type==1 && overlayHost != null){
			overlayHost.onClick();
		}

	}

	/** 移除广告数据
	 * @param aditemid 广告 id
	 */
	public void removeNativeData(int aditemid) {
		Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 237));
		if(nativeDataArray.get(aditemid) != null) {
			Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 37)+aditemid+StringDecoder.decode(new byte[]{}, 132)+nativeDataArray.size());
			nativeDataArray.remove(aditemid);
			Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 207)+nativeDataArray.size());
		} else{
			Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 42)+aditemid );
		}
	}

	/**
	 * 关闭嵌入广告：用新数据更新原有广告并关闭其视图
	 * @param _id
	 */
	public boolean closeEmbeddedAd(AdItem _id) {
		//找出原有广告再取出广告视图
		AdItem old = AdConfig.getInstance().getAdItemById(_id.getId());
		if(old != null){
			old.updateFrom(_id);
			OverlayHost  overlayHost = nativeViewArray.get(_id.getId());
			if(overlayHost!= null){
				overlayHost.close();
				return true;
			}
		}
		return false;
	}

	/***
	 * 关闭弹片广告
	 * @param mId
	 */
	public void closeNativeAdById(int mId) {
		OverlayHost nativeAdView = getBaseNativeViewById(mId);
		if(nativeAdView!=null){
			nativeAdView.close();
		}
		
	}

	public void closeNativeAD(String adId) {
		try {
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
		for (int i = 0; i < nativeDataArray.size(); i++) {
			AdItem aditem = nativeDataArray.valueAt(i).getAdItem();
			if (TextUtils.equals(aditem.getAdId(), adId)) {
				items.add(aditem);
			}
		}
		return items;
	}

	public void putNativeData(int _id ,  Object obj) {
		if(_id >= 0) {
			if (nativeDataArray.get(_id) == null) {
				nativeDataArray.put(_id,  (BaseCard)obj);
			}
		}
	}

	public void putBaseNativeView(int _id, OverlayHost overlayHost) {
		if(_id >= 0) {
			nativeViewArray.put(_id, overlayHost);
		}
	}
	public OverlayHost getBaseNativeViewById(int _id) {
		OverlayHost baseNativeView = null;
		if(_id >= 0) {
			baseNativeView = nativeViewArray.get(_id);
		}
		return baseNativeView;
	}

	public void removeBaseNativeView(int _id) {
		if(_id >= 0) {
			nativeViewArray.remove(_id);
		}
	}
	public Object getNativeDataById(int id) {
		Object obj = null;
		if(id >= 0) {
			obj = nativeDataArray.get(id);
		}
		return obj;
	}

	public boolean openEmbeddedAd(BaseCard baseCard , AdHost adHost) {
		boolean isSuccess = false;
		try {
			OverlayHost webAdView = new FallbackAdView(AppContextHolder.getInstance().getApplication(),(CardPresenter) baseCard);
			show(baseCard.getAdItem(),adHost,webAdView);
			isSuccess = true;
		} catch (Throwable exception) {
			exception.printStackTrace();
		}
		return isSuccess;
	}
}

/*
 * Shows a splash ad for a request id taken from the launching intent. onCreate looks up the native
 * ad data stored under that id in NativeAdBridge and wraps it in a SplashCard. It then installs an
 * AdHost that places delivered ad views into the layout. startCountdown runs a 15-second
 * countdown, after which the close button appears. Tapping it releases the card, commits a report
 * for the request id and finishes. Back presses are ignored, so the close button is the only exit
 * here.
 */
package com.daldavel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixletro.CountdownView;
import com.yx.qyzbt.nearme.gamecenter.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import ad.agent.base.AdHost;
import ad.agent.base.NativeAdBridge;
import app.core.ad.base.ReportManager;
import app.card.layout.CardPresenter;
import app.core.ad.card.view.SplashCard;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;

public class SplashActivity extends Activity {

    public static final String TAG =  SplashActivity.class.getSimpleName();
    
    public CardPresenter provider;
    public LinearLayout splashContainer;
    public int requestId;
    public SplashCard adLoader;
            
    public LinearLayout adContainer;
    public CountdownView countdownView;
    public ImageView closeView;

    /**
     * These static accessors let the anonymous AdHost, the Runnable and the lambdas below read and
     * write fields through an explicit activity reference.
     */
    public static int getRequestId(SplashActivity activity) {
        return activity.requestId;
    }

    public static ImageView getCloseView(SplashActivity activity) {
        return activity.closeView;
    }

    public static SplashCard getAdLoader(SplashActivity activity) {
        return activity.adLoader;
    }

    public static CountdownView getCountdownView(SplashActivity activity) {
        return activity.countdownView;
    }

    public static LinearLayout getAdContainer(SplashActivity activity) {
        return activity.adContainer;
    }

    /**
     * Returns the loader it stored so the call can be used as an expression. The close handler
     * passes null here to drop the card after releasing it.
     */
    public static SplashCard setAdLoader(SplashActivity activity, SplashCard loader) {
        activity.adLoader = loader;
        return loader;
    }

    public static LinearLayout getSplashContainer(SplashActivity activity) {
        return activity.splashContainer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TAG, StringDecoder2.decode(new byte[]{},97));
        setContentView(R.layout.xmi);
        Intent intent = getIntent();
        // -1 is the default when the extra is absent, so an intent without that key takes the
        // branch below.
        requestId = intent.getIntExtra(StringDecoder.decode(new byte[]{},253), -1);
        // 未传入有效的请求 ID 时，输出日志并结束
        if (requestId == -1) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{},180));
            finish();
            return;
        }

        // The object stored under requestId must be a CardPresenter, or this cast throws
        // ClassCastException.
        provider=(CardPresenter) NativeAdBridge.getInstance().getNativeData(requestId);
        adLoader=new SplashCard(this,provider);
        
        adContainer = findViewById(com.heytap.msp.mobad.api.R.id.ad_container);
        splashContainer=findViewById(R.id.ed8);

        countdownView = findViewById(R.id.pu1);
        closeView = findViewById(R.id.p2q);
        adLoader.setHost(new AdHost(){
            @Override
            public Activity getActivity() {
                return SplashActivity.this;
            }

           
            @Override
            public void loadAdIntoView(View adView, String tag) {
                // An ad view with no layout params gets match-parent FrameLayout params, and
                // existing params are kept. Both containers are cleared before adding, so a
                // repeated call replaces the views rather than stacking them.
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                adView.setLayoutParams(layoutParams);
                getAdContainer(SplashActivity.this).removeAllViews();
                getAdContainer(SplashActivity.this).addView(adView);
                getSplashContainer(SplashActivity.this).removeAllViews();
                getSplashContainer(SplashActivity.this).addView(getAdLoader(SplashActivity.this).getView());
            }
        });

        // The countdown starts at once, whether or not an ad view has been delivered yet.
        startCountdown();
    }

    public final void startCountdown(){
        // After 15000 ms this swaps the countdown for the close button. Until then the close
        // button has no visibility change made in this class.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCloseView(SplashActivity.this).setVisibility(View.VISIBLE);
                getCountdownView(SplashActivity.this).setVisibility(View.GONE);
            }
        }, 15000);

        //give duration and start ...
        countdownView.setVisibility(View.VISIBLE);
        // View.post defers setup until the view is attached. The 15000 ms duration matches the
        // delay above, so the counter reaches zero at about the time the close button appears.
        countdownView.post(() -> {
            getCountdownView(SplashActivity.this).setDurationMillis(15000);
            getCountdownView(SplashActivity.this).startCountdown(15000);
        });

        closeView.setOnClickListener(v->{
            try{
                // The first tap clears adLoader before finishing, so any later tap fails this
                // check and does nothing.
                if (getAdLoader(SplashActivity.this)!=null) {
                    getAdLoader(SplashActivity.this).release();
                    ReportManager.getInstance().report(getRequestId(SplashActivity.this)).commit();

                    setAdLoader(SplashActivity.this,null);
                    finish();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * super is not called, so the default back behaviour that would finish the activity never
     * runs.
     */
    @Override
    public void onBackPressed() {
        // 禁止返回
    }
}

/*
 * An activity that shows one ad, described by a JSON string passed as an intent extra, and closes
 * itself when that ad ends. onCreate parses the extra and finishes at once if parsing gives null.
 * Otherwise it reads an integer slot from the map, asks the registry to show the ad and registers
 * a callback with the ad manager that calls finish. onResume skips the first resume and calls
 * makeTranslucent on each later one. makeTranslucent clears the window background and then calls
 * Activity's own declared methods through reflection.
 */
package com.ads.interstitial;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qq.e.base.IInApp;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.lang.reflect.Method;
import java.util.HashMap;

import ad.agent.base.manager.OpenResult;
import ad.agent.base.AdInfo;
import ad.agent.base.AdItem;
import ad.agent.base.manager.AdManager;
import ad.agent.base.manager.AdRegistry;
import app.ads.banner.RemoteConfig;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringDecryptor;

public class InterstitialActivity extends Activity implements IInApp {
    /**
     * Key of the intent extra that carries the ad description string.
     */
    public static final String EXTRA_AD_INFO = StringDecryptor.decode(new byte[]{}, 232);

    /**
     * Cleared by the first onResume, so only later resumes reach makeTranslucent.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cro);
        Intent intent = getIntent();
        if (intent != null) {
            String info = intent.getStringExtra(EXTRA_AD_INFO);
            HashMap<String, String> adInfoMap = RemoteConfig.parseJsonMap(info);
            // A null map, for example from an absent extra, ends the activity before any ad is
            // requested.
            if (adInfoMap == null) {
                finish();
                return;
            }
            // Integer.parseInt throws if this entry is absent or not numeric, and nothing here
            // catches it.
            int adType = Integer.parseInt(adInfoMap.get(StringDecoder2.decode(new byte[]{}, 117)));
            // The registry receives the raw JSON string, not the parsed map.
            AdRegistry.getInstance().showAd(info);
            AdManager.getInstance()
                    .registerCallback(new AdManager.AdCallback() {
                        @Override
                        public void onStatusChanged(AdItem ad, int newState) {
                            if (newState == AdItem.STATUS_DONE) {
                                // Only an item in done state whose slot equals adType closes this
                                // screen, so other ads finishing elsewhere are ignored.
                                if (ad.getSlot() == adType) {
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onClicked(AdItem ad) {

                        }


                        @Override
                        public void onOpenResult(AdItem ad, OpenResult type, AdInfo adInfo) {
                            // Unlike the status check, any CLOSE result finishes the activity
                            // whatever the ad's slot.
                            if (type == OpenResult.CLOSE) {
                                finish();
                            }
                        }

                        @Override
                        public void onNativeLoaded(AdItem ad) {

                        }

                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            makeTranslucent(this);
        } else {
            firstResume = false;
        }
    }

    /**
     * Each of the steps below returns on its first Throwable, so a later step runs only if every
     * earlier step succeeded.
     */
    public final void makeTranslucent(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.getWindow().getDecorView().setBackground(null);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // Filled by invoking a no-argument method declared on Activity, looked up by the decoded
        // name, and passed on to the final call.
        Object options = null;
        String optionsMethodName = StringDecryptor.decode(new byte[]{}, 146);
        try {
            Method method = Activity.class.getDeclaredMethod(optionsMethodName);
            method.setAccessible(true);
            options = method.invoke(activity);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        Class<?> klass = null;
        try {
            Class<?>[] klasses = Activity.class.getDeclaredClasses();
            // There is no break, so if several nested classes match, the last one in
            // getDeclaredClasses order is kept, and if none match, klass stays null.
            for (Class<?> temp : klasses) {
                if (temp.getSimpleName().contains(StringDecryptor.decode(new byte[]{}, 254))) {
                    klass = temp;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String targetMethodName = StringDecoder2.decode(new byte[]{}, 41);
        try {
            Method method = Activity.class.getDeclaredMethod(targetMethodName, klass, ActivityOptions.class);
            method.setAccessible(true);
            // The first argument is passed as null and the second is the object obtained by the
            // earlier reflective call.
            method.invoke(activity, null, options);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
    }

}

/*
 * Shows a text notice, taken from the launching Intent, in a small window pinned to the top of the
 * screen, which closes when the close view is tapped or when a touch lands outside it. onCreate
 * first sets the orientation and window attributes before calling super.onCreate, then inflates
 * the layout, fills tvContent and restores its landscape styling. The outside-tap close depends on
 * the window flags set in onCreate, which make onTouchEvent receive ACTION_OUTSIDE.
 * getStatusBarHeight supplies the vertical offset used in portrait.
 */
package com.selnedor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yx.qyzbt.nearme.gamecenter.R;

import app.core.net.sdk.DensityUtil;
import app.asset.crypto.loader.PrefsHelper;
import com.cyretro.unity.Logger;
import app.config.AppSettings;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class NoticeActivity extends Activity {

    public String message;
    public TextView tvContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdk = this.getApplicationInfo().targetSdkVersion;
        int orientation = AppSettings.getInstance().getScreenOrientation();
        // The orientation request is skipped only when the app targets API 28 or higher and the
        // device runs API 26 or 27; that case logs instead.
        if (targetSdk >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.log(StringDecoder.decrypt(new byte[]{},126),StringDecoder.decrypt(new byte[]{},241));
        } else {
            this.setRequestedOrientation(orientation);
        }

        Window window = this.getWindow();
        // NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, and
        // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE, which onTouchEvent uses
        // to finish.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.horizontalMargin = 0;

        // Landscape stretches the window to full width at the very top; any other orientation
        // pushes it down by the status bar height so it sits below the bar.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.verticalMargin = 0;
            params.y = 0;
        } else {
            params.y = getStatusBarHeight();
        }
        // Attributes are applied before super.onCreate and setContentView, so the first layout
        // already uses this position.
        window.setAttributes(params);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.cdy);

        findViewById(R.id.ujw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        message = intent.getStringExtra(StringDecoder.decrypt(new byte[]{},49));

        tvContent = findViewById(R.id.gy5);

        // Landscape shrinks the text to 10sp, aligns it left and gives it margins of
        // DensityUtil.toPx(this, 10) at each side and toPx(this, 2) on top.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Logger.debug(StringDecoder.decrypt(new byte[]{},167), StringDecoder2.decrypt(new byte[]{},64));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvContent.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.toPx(this, 10);
            layoutParams.rightMargin = DensityUtil.toPx(this, 10);
            layoutParams.topMargin = DensityUtil.toPx(this, 2);
            tvContent.setLayoutParams(layoutParams);
        }
        tvContent.setText(message);
        // A boolean preference is set to true each time the notice is created, after its text is
        // shown.
        PrefsHelper.putBoolean(StringDecoder2.decrypt(new byte[]{},14), StringDecoder.decrypt(new byte[]{},90), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE only arrives because of WATCH_OUTSIDE_TOUCH; consuming it closes the
        // notice, and every other event goes to the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Looks up a dimension resource by name, type and package. A resId of 0 means no match and
     * returns 0, and any exception falls back to the value DensityUtil.toPx gives for 30.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resId = getResources().getIdentifier(StringDecoder.decrypt(new byte[]{},49), StringDecoder2.decrypt(new byte[]{},92), StringDecoder2.decrypt(new byte[]{},15));
            if (resId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
            statusBarHeight = DensityUtil.toPx(this,30);
        }
        return statusBarHeight;
    }

}

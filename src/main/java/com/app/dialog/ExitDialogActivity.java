/*
 * Shows a centered, full-width window whose two buttons both close it. The back key is ignored, so
 * those buttons are the only dismissal path defined here. onCreate sets orientation and
 * full-screen mode before super.onCreate, then inflates the layout, wires both buttons and sizes
 * the window.
 */
package com.app.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.yx.qyzbt.nearme.gamecenter.R;

import app.config.AppSettings;

public class ExitDialogActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cr2) {
            finish();
        } else if (v.getId() == R.id.asz) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * The empty body swallows the back key instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        // The orientation request is skipped only on Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(AppSettings.getInstance().getScreenOrientation());
        }
        AppSettings.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lal);
        findViewById(R.id.cr2).setOnClickListener(this);
        findViewById(R.id.asz).setOnClickListener(this);
        // This runs after setContentView so that the content defines the wrapped height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }
}

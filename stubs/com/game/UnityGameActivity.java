/*
 * Shows a centred white text view on dark grey and forwards each lifecycle callback, after the
 * superclass call, to a LifecycleDelegate, whose Lifecycle it returns as its own.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.yx.qyzbt.nearme.gamecenter.R;

import app.sdk.core.LifecycleDelegate;

/**
 * Stand-in for the game engine's activity (a host, not rebuilt): it shows a plain view and forwards its
 * lifecycle to the SDK's LifecycleDelegate.
 */
public class UnityGameActivity extends Activity implements LifecycleOwner {
    private final LifecycleDelegate delegate = new LifecycleDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.game_host);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        setContentView(view);
        delegate.onActivityCreated(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onActivityResumed(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        delegate.onFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public Lifecycle getLifecycle() {
        return delegate.getLifecycle();
    }
}

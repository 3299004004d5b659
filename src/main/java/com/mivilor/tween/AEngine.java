package com.mivilor.tween;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import aurelienribon.tweenengine.TweenManager;

/**
 * Runs the app's tweens: while a screen is up, a main-thread loop advances tweenManager every
 * 16 ms by the real time elapsed (SystemClock.uptimeMillis), so callbacks run on the UI thread.
 */
public class AEngine {
    public static TweenManager tweenManager = new TweenManager();

    private static final long FRAME_MS = 16;
    private static Handler handler;
    private static long lastTime;

    private static final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float delta = Math.max(0, now - lastTime) / 1000f;
            lastTime = now;
            handler.postDelayed(this, FRAME_MS);
            tweenManager.update(delta);
        }
    };

    /** Starts the loop, or restarts it from now when it runs already. */
    public static void initEngine(Context context) {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        handler = new Handler(Looper.getMainLooper());
        lastTime = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MS);
    }

    /** Stops the loop; tweens already started wait until the next initEngine. */
    public static void quite() {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
    }
}

/*
 * Adapts an Android view to the tween engine. getValues reads the current value for a tween type
 * into the array and returns how many slots it filled; setValues writes interpolated values back.
 * Instances also serve as tween targets, so distroy stops their tweens in AEngine's shared
 * manager.
 */
package com.mivilor.tween;

import android.view.View;
import android.widget.ImageView;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * A view as a tween target. Tween types: 1 x, 2 y, 3 x and y (the view's position in its
 * parent), 4 alpha 0-255 (an ImageView's image alpha), 10 scroll y, 11 scroll x and y.
 */
public class AView implements TweenAccessor<AView> {
    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int ALPHA = 4;
    public static final int SCROLL_Y = 10;
    public static final int SCROLL_XY = 11;

    private View view;

    public AView(View view) {
        this.view = view;
    }

    /** Stops every tween that moves this view. */
    public void distroy() {
        // The match is on this object, so only tweens started with this same AView as target are
        // stopped.
        AEngine.tweenManager.killTarget(this);
    }

    @Override
    public int getValues(AView target, int tweenType, float[] returnValues) {
        // The view is read from the target argument, not from this, so one instance can act as
        // accessor for any AView.
        View v = target.view;
        switch (tweenType) {
            case X:
                returnValues[0] = v.getX();
                return 1;
            case Y:
                returnValues[0] = v.getY();
                return 1;
            case XY:
                returnValues[0] = v.getX();
                returnValues[1] = v.getY();
                return 2;
            case ALPHA:
                // A plain view's 0 to 1 alpha is scaled to 0 to 255, so both kinds of view tween
                // on the same scale.
                returnValues[0] = v instanceof ImageView ? ((ImageView) v).getImageAlpha() : v.getAlpha() * 255;
                return 1;
            case SCROLL_Y:
                returnValues[0] = v.getScrollY();
                return 1;
            case SCROLL_XY:
                returnValues[0] = v.getScrollX();
                returnValues[1] = v.getScrollY();
                return 2;
            default:
                throw new IllegalArgumentException("tween type " + tweenType);
        }
    }

    @Override
    public void setValues(AView target, int tweenType, float[] newValues) {
        View v = target.view;
        switch (tweenType) {
            case X:
                v.setX(newValues[0]);
                break;
            case Y:
                v.setY(newValues[0]);
                break;
            case XY:
                v.setX(newValues[0]);
                v.setY(newValues[1]);
                break;
            case ALPHA:
                // Rounded and clamped because eased values may overshoot: 262.4 gives 255, and for
                // a plain view 128 gives an alpha of about 0.5.
                int alpha = Math.max(0, Math.min(255, Math.round(newValues[0])));
                if (v instanceof ImageView) {
                    ((ImageView) v).setImageAlpha(alpha);
                } else {
                    v.setAlpha(alpha / 255f);
                }
                break;
            case SCROLL_Y:
                // Only y changes; the current x scroll is kept.
                v.scrollTo(v.getScrollX(), Math.round(newValues[0]));
                break;
            case SCROLL_XY:
                v.scrollTo(Math.round(newValues[0]), Math.round(newValues[1]));
                break;
            default:
                throw new IllegalArgumentException("tween type " + tweenType);
        }
    }
}

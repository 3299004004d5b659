/*
 * Base for content blocks drawn into a LinearLayout of HDPersonalCenterActivity. It holds the
 * activity, the container and the activity's image loader; subclasses fill the container in init
 * and stop their work in cancel.
 */
package com.mivilor.hd.center;

import android.widget.LinearLayout;

import com.mivilor.hd.ImageLoaderUtil;

/**
 * 
 * @Description: 默认内容
 * 
 */
public abstract class DefaultContentComponent {
    protected ImageLoaderUtil imageLoaderUtil;
    protected LinearLayout ly;
    protected HDPersonalCenterActivity activity;

    public DefaultContentComponent(HDPersonalCenterActivity iMainActivity,
            LinearLayout ll) {
        this.activity = iMainActivity;
        this.ly = ll;
        // Read once at construction, so the activity's imageLoaderUtil must already be set when a
        // component is built.
        this.imageLoaderUtil = this.activity.imageLoaderUtil;
    }

    protected abstract void init();

    protected abstract void cancel();
}

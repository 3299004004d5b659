/*
 * An ImageView with one untyped public field, object, for attaching arbitrary data to the view;
 * its three constructors only forward to ImageView's.
 */
package com.mivilor.hd.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HotImageView extends ImageView {
	public Object object = null;
	public HotImageView(Context context) {
		super(context);
	}

	public HotImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public HotImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
}

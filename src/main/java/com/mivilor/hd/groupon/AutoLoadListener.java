/*
 * Extends the image loader's scroll listener, so image loading pauses while a list scrolls or
 * flings, and adds a bottom-of-list trigger. onScroll records whether the last item is visible
 * past the first row. When scrolling then stops, onScrollStateChanged calls the callback's string
 * execute with an empty string. It also stores the first child's height in a static field shared
 * by all instances.
 */
package com.mivilor.hd.groupon;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class AutoLoadListener extends PauseOnScrollListener {
	private AutoLoadCallBack mCallback;
	private boolean canLodding = false;
	public static int itemHeight = 0;

	public AutoLoadListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
	}

	public AutoLoadListener(AutoLoadCallBack callback) {
		super(ImageLoader.getInstance(), true, true);
		mCallback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Measured on every idle state while the list has children; it stays 0 until then.
			if (view.getChildCount() > 0) itemHeight = view.getChildAt(0).getHeight();
			if (canLodding) {
				if (mCallback != null && view.getLastVisiblePosition() == (view.getCount() - 1)) {
					mCallback.execute("");
				}
			}
			break;
		// 滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		// 惯性滑动状态
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// /判断是否滚动到底部
		if ((firstVisibleItem + visibleItemCount) == totalItemCount && firstVisibleItem != 0) {
			canLodding = true;
		} else {
			canLodding = false;
		}
	}

	public interface AutoLoadCallBack {
		void execute(String url);

		void execute(int scrollY);
	}

}

/*
 * Base for order-confirmation panels that slide up from below the screen over a dimming shade.
 * initComps must run before display or hidden. It builds a full-screen shade image and a panel
 * half the screen wide and 70% high, adds both to the activity's root layout, and wraps them in
 * AView tween targets. display moves the panel from the bottom edge to the vertical centre while
 * fading the shade in. hidden reverses this and hides the shade when the fade ends. Subclasses
 * supply the displayBefore and hiddenBefore hooks.
 */
package com.mivilor.hd.cart;

import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.mivilor.hd.BasicCompment;
import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;

public abstract class BasicSureOrderComponent extends BasicCompment {

	// base
	protected OrderConfirmActivity act;
	/**
	 * Root layout of the activity; the shade and the panel are both added to it.
	 */
	protected RelativeLayout root;
	protected ImageView bg;
	protected LinearLayout layout;

	protected ViewGroup.LayoutParams fullLP;

	// layout
	protected int layoutW = 0;
	/**
	 * Panel size in pixels, set in initComps: for a 1280 x 800 screen this is 640 x 560, since 800
	 * * 0.7 = 560 after the int cast.
	 */
	protected int layoutH = 0;

	// config
	protected float animTime = 2f; // second

	// animation
	protected AView layoutAView;
	/**
	 * Tween targets wrapping the panel and the shade; the Y and ALPHA tweens act on the wrapped
	 * views.
	 */
	protected AView bgAView;

	/**
	 * Supplies the screen metrics, root view, input manager and context for every view this class
	 * creates.
	 */
	protected MainActivity activity;

	public BasicSureOrderComponent(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the confirm activity in the MainActivity field, so OrderConfirmActivity must be a
	 * MainActivity subtype.
	 */
	public BasicSureOrderComponent(OrderConfirmActivity sureOrderAct) {
		this.activity = sureOrderAct;
	}

	@Override
	protected void initComps() {
		fullLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

		// The cast requires the root view to be a RelativeLayout, because the RelativeLayout
		// params below depend on it.
		root = (RelativeLayout) activity.getRootView(activity);

		bg = new ImageView(activity);
		layout = new LinearLayout(activity);

		// layout
		layoutW = activity.metrics.widthPixels / 2;
		layoutH = (int) (activity.metrics.heightPixels * 0.7);

		// layout(component)
		RelativeLayout.LayoutParams bglp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		bg.setLayoutParams(bglp);
		bg.setImageResource(R.drawable.shade_bg);
		// The shade starts transparent and gone; display makes it visible and fades its alpha to
		// 255.
		bg.setAlpha(0);
		bg.setVisibility(View.GONE);
		bg.setClickable(true); // 阻止滑动事件

		RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(layoutW, layoutH);
		// The left margin centres the panel, e.g. (1280-640)/2 = 320. The top margin equals the
		// screen height, so the panel starts just below the visible area; the bottom margin of minus
		// that height keeps its height there.
		layoutlp.setMargins((activity.metrics.widthPixels-layoutW)/2, activity.metrics.heightPixels, 0, -activity.metrics.heightPixels);
		layout.setLayoutParams(layoutlp);
		layout.setBackgroundColor(0);
		layout.setClickable(true);// 阻止滑动事件

		// layout(animation)
		root.addView(bg);
		// Added after the shade, so the panel draws above it.
		root.addView(layout);

		layoutAView = new AView(layout);
		bgAView = new AView(bg);

	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public void cancel() {
		
	}

	/**
	 * Runs the subclass hook first, then shows the shade. The panel animates only when effect is
	 * true; otherwise no tween runs, so the panel's position and the shade's alpha stay as they
	 * were.
	 */
	public void display(int orderHeight, boolean effect) {
		displayBefore(orderHeight);
		bg.setVisibility(View.VISIBLE);
		if (effect) {
			// Snaps the panel to the bottom edge, then slides it to centre and fades the shade in
			// together over animTime seconds. For example, with a screen height of 800 and a panel
			// height of 560, the panel ends at Y 120.
			Timeline.createSequence()
					.push(Tween.set(layoutAView, AView.Y).target(activity.metrics.heightPixels))
					.beginParallel()
					.push(Tween.to(layoutAView, AView.Y, animTime).target((activity.metrics.heightPixels - layoutH) / 2))
					.push(Tween.to(bgAView, AView.ALPHA, animTime).target(255))
					.end().start(AEngine.tweenManager);
		}
	}

	/**
	 * Same animation as display(int, boolean) with effect true, but it skips the displayBefore
	 * hook.
	 */
	public void display() {
		bg.setVisibility(View.VISIBLE);
		bg.setClickable(true);
		Timeline.createSequence()
				.push(Tween.set(layoutAView, AView.Y).target(activity.metrics.heightPixels))
				.beginParallel()
				.push(Tween.to(layoutAView, AView.Y, animTime).target((activity.metrics.heightPixels - layoutH) / 2))
				.push(Tween.to(bgAView, AView.ALPHA, animTime).target(255))
				.end().start(AEngine.tweenManager);
	}

	public abstract void displayBefore(int orderHeight);

	/**
	 * Runs the hook and closes the keyboard before animating the panel from the centre back to the
	 * bottom edge.
	 */
	public void hidden() {
		hiddenBefore();
		closeSoftInput();
		Timeline.createSequence()
				.push(Tween.set(layoutAView, AView.Y).target((activity.metrics.heightPixels - layoutH) / 2))
				.beginParallel()
				.push(Tween.to(layoutAView, AView.Y, animTime).target(activity.metrics.heightPixels))
				.push(Tween.to(bgAView, AView.ALPHA, animTime).target(0)).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Runs when the fade-out tween completes, the default trigger, so the
						// invisible shade stops catching touches.
						bg.setVisibility(View.GONE);
					}
				})
				.end()
				.start(AEngine.tweenManager);
	}

	public abstract void hiddenBefore();

	/**
	 * Hides the soft keyboard using the focused view's window token. It does nothing when the
	 * input method is inactive or no view has focus.
	 */
	protected void closeSoftInput() {
		if (activity.imm.isActive()) {
			View curView = activity.getCurrentFocus();
			if (curView != null) {
				IBinder iBinder = curView.getWindowToken();
				activity.imm.hideSoftInputFromWindow(iBinder, 0);
			}
		}
	}

	// toast
	protected void showMsg(String txt) {
		Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
	}

}

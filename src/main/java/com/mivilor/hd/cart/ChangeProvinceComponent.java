/*
 * Shows a popup whose default message says the order address does not match the selected province,
 * with two buttons. initComps inflates the layout into a focusable PopupWindow a third of the
 * screen wide and a quarter high. It fills the message from HDHomeModule.provinceName and finds
 * both buttons. initListeners then forwards each button's click to whichever callback the caller
 * registered. configContent can replace the message, parsed as HTML, and the button titles.
 * display centres the popup on the root view, and hidden dismisses it.
 */
package com.mivilor.hd.cart;

import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivilor.hd.BasicCompment;
import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.home.module.HDHomeModule;

public class ChangeProvinceComponent extends BasicCompment {

	private MainActivity activity;
	private PopupWindow popWindow;
	private TextView changeContent;
	private View view;
	private Button changeAddressBtn;
	private Button changeProvinceBtn;
	
	/**
	 * Callbacks set through the add methods; a click with no callback set does nothing.
	 */
	public ILeftBtnClickListener leftBtnClickListener;
	public IRightBtnClickListener rightBtnClickListener;

	public ChangeProvinceComponent(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void initComps() {

		view = activity.getLayoutInflater().inflate(R.layout.hd_cart_order_address_error_popwindow, null, false);
		// Size comes from screen pixels, so 1280 x 800 gives 426 x 200; the final true makes the
		// popup focusable.
		popWindow = new PopupWindow(view, activity.metrics.widthPixels/3, activity.metrics.heightPixels/4, true);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		// On older Android versions a background drawable is needed for outside touches to dismiss
		// the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		changeContent = (TextView) view.findViewById(R.id.hd_cart_order_address_error_popwindow_changeprovince_content);
		// The province name is read once here, so later changes appear only if configContent
		// replaces the text.
		changeContent.setText("订单地址与收货省份"+HDHomeModule.provinceName+"地址不一致，无法下单。切换省份，会使您购物车中的部分商品价格变化或者不能购买。");

		changeAddressBtn = (Button) view.findViewById(R.id.hd_cart_order_address_error_popwindow_changeaddress);
		changeProvinceBtn = (Button) view.findViewById(R.id.hd_cart_order_address_error_popwindow_changeprovince);
	}
	
	/**
	 * @param leftBtnTitle  左侧按钮内容
	 * @param rightBtnTitle 右侧按钮内容
	 * @param contentString 显示内容
	 */
	public void configContent(String leftBtnTitle,String rightBtnTitle,String contentString) {
		// configContent must follow initComps to take effect: before it these views are null and
		// nothing changes, and initComps then writes the default message.
		if(changeContent != null) {
			changeContent.setText(Html.fromHtml(contentString));
		}
		if(changeAddressBtn != null) {
			changeAddressBtn.setText(leftBtnTitle);
		}
		if(changeProvinceBtn != null) {
			changeProvinceBtn.setText(rightBtnTitle);
		}
	}

	@Override
	protected void initListeners() {
		// Must run after initComps, which finds these buttons. The callback fields are read at
		// click time, so callbacks may be registered before or after.
		changeAddressBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(leftBtnClickListener != null) {
					leftBtnClickListener.click();
				}
			}
		});

		changeProvinceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rightBtnClickListener != null) {
					rightBtnClickListener.click();
				}
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	public void cancel() {
	}

	public void display() {
		System.out.println("ChangeProvinceComponent Display()");
		// Centred on the root view and moved down by 55 dp converted to pixels.
		popWindow.showAtLocation(activity.getRootView(activity), Gravity.CENTER, 0, activity.dip2px(activity, 55));
	}

	public void hidden() {
		System.out.println("ChangeProvinceComponent hidden()");
		popWindow.dismiss();
	}
	
	/**
	 * a view that make use of interface can interact
	 */
	public void addLeftButtonClickListener(ILeftBtnClickListener leftBtnClickListener) {
		// Replaces any earlier left callback; passing null turns the left button's action off.
		this.leftBtnClickListener = leftBtnClickListener;
	}
	
	/**
	 * a view that make use of interface can interact
	 */
	public void addRightButtonClickListener(IRightBtnClickListener rightBtnClickListener) {
		this.rightBtnClickListener = rightBtnClickListener;
	}
	
	/**
	 * 点击事件
	 *
	 */
	public interface ILeftBtnClickListener {
		/**
		 * 实现该方法，可实现 左侧按钮点击事件
		 */
		void click();
	}
	
	/**
	 * 点击事件
	 *
	 */
	public interface IRightBtnClickListener {
		/**
		 * 实现该方法，可实现 右侧按钮点击事件
		 */
		void click();
	}

}

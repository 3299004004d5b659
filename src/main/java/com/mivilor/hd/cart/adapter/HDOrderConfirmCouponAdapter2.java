/*
 * Lists the coupons in CartModule's couponArrayList2 using the same row layout and text as the
 * first coupon adapter. Here the checkbox shows getCanUse instead of the checked state. Tapping
 * the right part loads the coupon's detail lines into couponRuleArrayList and shows the rule view.
 * Binding the last row adds a pre-draw listener that reports that row's height to the component;
 * the isRead flag keeps it to a single report per adapter.
 */
package com.mivilor.hd.cart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.cart.OrderConfirmCouponComponent;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.util.DensityUtil;
import com.prinevo.mobile.vo.coupon.CouponVO;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 显示优惠券组的类
 */
public class HDOrderConfirmCouponAdapter2 extends BaseAdapter {

	private MainActivity context;
	private OrderConfirmCouponComponent component;
	/**
	 * True until the first height report; nothing in this class resets it.
	 */
	private boolean isRead = true;
	// 获取优惠券的时间
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	/**
	 * With the year formatter, these produce the year, month and day parts of each date, using the
	 * default locale and time zone.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

	public HDOrderConfirmCouponAdapter2(MainActivity context, OrderConfirmCouponComponent component) {
		this.context = context;
		this.component = component;
	}

	public int getCount() {
		return CartModule.getInstance().couponArrayList2.size();
	}

	public Object getItem(int position) {
		return CartModule.getInstance().couponArrayList2.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		CouponViewHolder holder;
		// Views are found once per inflated row and cached in the tag; recycled rows reuse the
		// cached holder.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.hd_orderconfirm_coupon_item,null);
			holder = new CouponViewHolder();
			holder.moneyTextView = (TextView) v.findViewById(R.id.sureorder_couponitem_money_tv);
			holder.couponNameTextView = (TextView) v.findViewById(R.id.sureorder_couponitem_couponexplain_tv);
			holder.couponDataTextView = (TextView) v.findViewById(R.id.sureorder_couponitem_day_tv);
			holder.couponTextView = (TextView) v.findViewById(R.id.sureorder_couponitem_rule_tv);
			holder.detailButton = (ImageView) v.findViewById(R.id.sureorder_couponitem_rule_btn);
			holder.canUseImg = (ImageView) v.findViewById(R.id.sureorder_couponitem_check_iv);
			holder.leftLayout = (LinearLayout) v.findViewById(R.id.sureorder_couponitem_left_relative);
			holder.rightLayout = (RelativeLayout) v.findViewById(R.id.sureorder_couponitem_right_relative);
			v.setTag(holder);
		} else {
			holder = (CouponViewHolder) v.getTag();
		}
		final CouponVO vo = CartModule.getInstance().couponArrayList2.get(position);
		holder.moneyTextView.setText("￥" + vo.getAmount().toString()); // 优惠价格
		holder.couponNameTextView.setText(vo.getDescription().replaceAll("", "")); // 优惠券名称
		// A threshold of 200 and an amount of 20 gives "满200抵20".
		holder.couponTextView.setText("满" + vo.getThreshOld() + "抵"+ vo.getAmount()); // 优惠规则
		// The result is "有效期：" followed by begin and end, each as year/month/day, with a hyphen
		// between them.
		holder.couponDataTextView.setText("有效期：" + yearFormat.format(vo.getBeginTime())
						+ "/" + monthFormat.format(vo.getBeginTime()) + "/"
						+ dayFormat.format(vo.getBeginTime()) + "-"
						+ yearFormat.format(vo.getExpiredTime()) + "/"
						+ monthFormat.format(vo.getExpiredTime()) + "/"
						+ dayFormat.format(vo.getExpiredTime())); // 有效期
		Lg.i("有效期:" + vo.getBeginTime() + vo.getExpiredTime());
		//可用的优惠券显示为选中
		if (vo.getCanUse()){
			holder.canUseImg.setImageResource(R.drawable.order_checkbox_checked);					
		}else{
			holder.canUseImg.setImageResource(R.drawable.order_checkbox_unchecked);			
		}
		
		holder.rightLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Old lines are cleared before each coupon's rules load; splitting on "\n" turns
				// "x\ny" into two rows, and trailing empty pieces are dropped.
				CartModule.getInstance().couponRuleArrayList.clear();
				String[] ss = vo.getDetailDescription().split("\n"); // 拆分字符串
				for (String string : ss) {
					Lg.i(string + "-");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("label", string);
					CartModule.getInstance().couponRuleArrayList.add(map);
				}
				// The second argument passed with COUPON_RULE is false.
				component.display(OrderConfirmCouponComponent.COUPON_RULE, false);	
			}
			
		});

		// 最后一项的监听器中获取列表的高度
		if (position == CartModule.getInstance().couponArrayList2.size() - 1) {
			v.getViewTreeObserver().addOnPreDrawListener(
					new DrawListener(v));
		}
		return v;
	}

	class DrawListener implements ViewTreeObserver.OnPreDrawListener {

		private View v;

		/**
		 * 构造函数
		 * 
		 * @param v
		 */
		public DrawListener(View v) {
			this.v = v;
		}

		@Override
		public boolean onPreDraw() {
			// The listener unhooks itself before it reports, so it runs once whatever isRead
			// holds.
			v.getViewTreeObserver().removeOnPreDrawListener(this);
			if (isRead) {
				// Passes the row height plus DensityUtil.dip2px(context, 5.0F) to the component.
				component.refreshListHeight(v.getHeight() + DensityUtil.dip2px(context, 5.0F));
				isRead = false;
			}
			return true;
		}
	}

	/**
	 * Caches one row's child views so rebinding skips findViewById.
	 */
	public class CouponViewHolder {
		private TextView moneyTextView; // 显示优惠价格
		private TextView couponNameTextView; // 显示优惠名称
		private TextView couponTextView; // 显示优惠规则信息
		private TextView couponDataTextView; // 显示优惠券的有效期
		private ImageView detailButton; // 显示查看详情的按钮
		private ImageView canUseImg; // 显示优惠券是否可用的图片
		private LinearLayout leftLayout;
		private RelativeLayout rightLayout;
	}

}

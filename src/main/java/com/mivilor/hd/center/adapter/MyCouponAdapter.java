/*
 * Shows a list of coupons from a list passed in by the caller, inflating a new row for every
 * position. Each row shows the amount, a threshold description, the date range and the rule text.
 * The personal-center activity's getTag value sets a state overlay: 2 shows the used icon, 3 shows
 * the due icon, and any other value hides the overlay.
 */
package com.mivilor.hd.center.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.coupon.CouponVO;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	private List<CouponVO> list;
	private HDPersonalCenterActivity c;
	
	public MyCouponAdapter(List<CouponVO> list,HDPersonalCenterActivity c) {
		this.list = list;
		this.c=c;
	}

	@Override
	public int getCount() {
		// Logs the size each time the list view asks for the count.
		Log.i("HDPersonalCenter", list.size()+"");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is inflated on every call.
		CouponVO _couponVO = list.get(position);
		RelativeLayout layout = (RelativeLayout) LayoutInflater
				.from(c.getApplicationContext()).inflate(R.layout.hd_my_coupon_item,
						null);
		TextView price = (TextView) layout.findViewById(R.id.coupon_price);
		TextView desc = (TextView) layout.findViewById(R.id.coupon_desc);
		TextView validity = (TextView)layout.findViewById(R.id.coupon_validity);
		ImageView item_bg = (ImageView)layout.findViewById(R.id.my_coupon_text_bg);
		ImageView coupon_state = (ImageView)layout.findViewById(R.id.my_coupon_text_state);
		TextView rule_text = (TextView)layout.findViewById(R.id.coupon_rule_tv);
		rule_text.setText(_couponVO.getDescription());
		
		// The background drawable of item_bg is mutated, so that only this row's copy is set fully
		// transparent, before the state icon is chosen.
		Drawable d = item_bg.getBackground().mutate();
		d.setAlpha(0);
		item_bg.setBackgroundDrawable(d);
		item_bg.setVisibility(View.VISIBLE);
		coupon_state.setVisibility(View.VISIBLE);
		if (c.getTag() == 2) {
			d = c.getResources().getDrawable(R.drawable.coupon_used_icon);
			coupon_state.setBackgroundDrawable(d);
		} else if (c.getTag() == 3) {
			d = c.getResources().getDrawable(R.drawable.coupon_due_icon);
			coupon_state.setBackgroundDrawable(d);
		}else{
			item_bg.setVisibility(View.GONE);
			coupon_state.setVisibility(View.GONE);
		}
		// Only the integer part of the amount is shown here, for example 20.5 is shown as "20".
		// The description line below uses the full amount.
		price.setText("￥ "+_couponVO.getAmount().intValue()+"元");
		desc.setText("满"+_couponVO.getThreshOld()+"抵"+_couponVO.getAmount());
		// Both dates are formatted with the pattern yyyy/MM/dd and joined with a hyphen.
		validity.setText("有效日期："+Util.getDateString(_couponVO.getBeginTime(),"yyyy/MM/dd")
				+"-"+Util.getDateString(_couponVO.getExpiredTime(),"yyyy/MM/dd"));
		
		return layout;
	}

}

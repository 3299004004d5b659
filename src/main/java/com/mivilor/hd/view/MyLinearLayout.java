/*
 * A LinearLayout for a cart promotion item that binds its tag, name, state, gallery and
 * point-strip children to public fields once inflated from XML. The getCloneOf* helpers build new
 * views that copy a few properties from a source view. They then append each copy to the source's
 * parent, so calling them changes the live hierarchy.
 */
package com.mivilor.hd.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.R;

public class MyLinearLayout extends LinearLayout implements Cloneable{
	
	/**
	 * Context used to construct every copied view.
	 */
	private Context mcontext;
	public TextView mHdCartPromoItemTagTv;//promo tag
	public TextView mHdCartPromoItemPromotNameTv;//promo name
	public TextView mHdCartPromoItemStateTv;//promo status
	public ViewPager mHdCartPromoItemViewPager;//promo product gallery
	public LinearLayout mHdCartPromoItemPointLinear;//gallery product point
	public MyLinearLayout(Context context) {
		super(context);
		this.mcontext = context;
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mcontext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHdCartPromoItemTagTv = (TextView) findViewById(R.id.hd_cart_promo_item_tag_tv);
		mHdCartPromoItemPromotNameTv = (TextView) findViewById(R.id.hd_cart_promo_item_promot_name_tv);
		mHdCartPromoItemStateTv = (TextView) findViewById(R.id.hd_cart_promo_item_state_tv);
		mHdCartPromoItemViewPager = (ViewPager) findViewById(R.id.hd_cart_promo_item_viewpager);
		mHdCartPromoItemPointLinear = (LinearLayout) findViewById(R.id.hd_cart_promo_item_point_linear);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {  
		return super.clone();  
	} 

	//Clone a TextView
	public TextView getCloneOfTextView(TextView textView){
		// Copies text, size, colours, gravity and typeface only; padding and layout params are not
		// carried over.
		TextView tv = new TextView(mcontext);
		tv.setText(textView.getText());
		// getTextSize() is in pixels
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
		tv.setTextColor(textView.getTextColors());
		tv.setGravity(textView.getGravity());
		tv.setTypeface(textView.getTypeface());
		//Setting some common attributes
		getCommonViewAttributes(textView, tv);
		return tv;
	}
	
	// Clone a ImageView
	public ImageView getCloneOfImageView(ImageView imageView){
		ImageView tv = new ImageView(mcontext);
		// A non-null drawable must be a BitmapDrawable, or the cast throws ClassCastException.
		if(imageView.getDrawable() != null)
			tv.setImageBitmap(((BitmapDrawable)imageView.getDrawable()).getBitmap());
		//Setting some common attributes
		getCommonViewAttributes(imageView, tv);
		
		return tv;
	}
	
	public View getCloneOfView(View view){
		// A bare View: only tag, id and parent placement come from the source.
		View v = new View(mcontext);
		//Setting some common attributes
		getCommonViewAttributes(view, v);
		return v;
	}
	
	private void getCommonViewAttributes(View source, View target){ 
		target.setTag(source.getTag());
		// The copy takes the source's id, so both views carry the same id.
		target.setId(source.getId());
		// addView with no params appends the target at the end of the parent using the parent's
		// default layout params; a source with no parent leaves the copy detached.
		if(source.getParent() != null){
			((ViewGroup)source.getParent()).addView(target);
		}
	}
}

/*
 * Binds the shared GroupOnModule.grouponList to list rows, one deal per row. getView reuses rows
 * through a HolderView tag and sizes the image to a quarter of the screen from the given metrics.
 * It loads the middle image through the shared ImageLoader with cached options, then fills in the
 * price, original price, discount, buyer count and name. A static listener fades each image in
 * only the first time its URI loads, until distory() clears that record.
 */
package com.mivilor.hd.groupon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.mivilor.hd.R;
import com.mivilor.hd.groupon.module.GroupOnModule;
import com.mivilor.main.Config;
import com.prinevo.mobile.vo.groupon.GrouponVO;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GrouponAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context cxt;
	public DisplayMetrics metrics;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public GrouponAdapter(Context cxt, DisplayMetrics metrics) {
		this.cxt = cxt;
		this.metrics = metrics;
		// The loading stub, an empty URI and a failed load all show the same default image;
		// results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image_160x160)
				.showImageForEmptyUri(R.drawable.default_image_160x160).showImageOnFail(R.drawable.default_image_160x160)
				.displayer(new RoundedBitmapDisplayer(0)).cacheInMemory(true).cacheOnDisc(true).build();
	}

	public void distory() {
		this.mInflater = null;
		this.cxt = null;
		this.metrics = null;
		// The URI list is static, so clearing it makes images fade in again for every adapter
		// instance, not just this one.
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	@Override
	public int getCount() {
		// Count and items read the module list live, so callers must call notifyDataSetChanged
		// after changing it.
		return GroupOnModule.getInstance().grouponList.size();
	}

	@Override
	public Object getItem(int position) {
		return GroupOnModule.getInstance().grouponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder = null;
		if (v == null) {
			v = LayoutInflater.from(cxt).inflate(R.layout.hd_groupon_item, null);
			holder = new HolderView();
			holder.itemLinear = (LinearLayout) v.findViewById(R.id.hd_groupon_item);
			holder.imageView = (ImageView) v.findViewById(R.id.hd_groupon_item_imageView);
			holder.price = (TextView) v.findViewById(R.id.hd_groupon_item_price);
			holder.oldPrice = (TextView) v.findViewById(R.id.hd_groupon_item_oldprice_tv);
			holder.discountTV = (TextView) v.findViewById(R.id.hd_groupon_item_discount_tv);
			holder.hadBuyTV = (TextView) v.findViewById(R.id.hd_groupon_item_hadbuy_tv);
			holder.nameTV = (TextView) v.findViewById(R.id.hd_groupon_item_name_tv);
			holder.bonttomLine = v.findViewById(R.id.hd_groupon_item_bottomline);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
			// A recycled row still holds the previous deal's image; clearing it keeps that image
			// from showing until the new one loads.
			holder.imageView.setImageBitmap(null);
			holder.imageView.setBackgroundResource(R.drawable.default_image_160x160);
		}

		if ((metrics != null) && (holder.imageView != null) && (holder.itemLinear != null)) {
			// Sizes follow the screen: 1080x1920 pixels gives a 270 px wide row and image and a
			// 480 px tall image. With null metrics the inflated sizes are kept.
			holder.itemLinear.getLayoutParams().width = metrics.widthPixels / 4;
			holder.imageView.getLayoutParams().width = metrics.widthPixels / 4;
			holder.imageView.getLayoutParams().height = metrics.heightPixels / 4;
		}

		GrouponVO vo = null;
		if (GroupOnModule.getInstance().grouponList != null && position < GroupOnModule.getInstance().grouponList.size()) {
			vo = GroupOnModule.getInstance().grouponList.get(position);
		}
		String url = vo.getMiddleImageUrl();
		if (!TextUtils.isEmpty(url)) {

			if (Config.isDownloadImg()) {
				ImageLoader.getInstance().displayImage(url, holder.imageView, options, animateFirstListener);
			} else {
				ImageLoader.getInstance().displayImage(url, holder.imageView, options, animateFirstListener);
			}
		} else {
			// With no image URL, the default drawable is set as the background; recycled rows
			// already had their bitmap cleared above.
			holder.imageView.setBackgroundDrawable(cxt.getResources().getDrawable(R.drawable.default_image_160x160));
		}

		// replace0 shows whole amounts without ".0".
		holder.price.setText("￥" + replace0(vo.getPrice()));
		// The original price and discount views are hidden when their values are null, so a
		// recycled row never shows stale text in them.
		if (vo.getProductVO().getMaketPrice() != null) {
			holder.oldPrice.setVisibility(View.VISIBLE);
			holder.oldPrice.setText("原价:￥" + replace0(vo.getProductVO().getMaketPrice()));
		} else {
			holder.oldPrice.setVisibility(View.GONE);
		}
		if (vo.getDiscount() != null) {
			holder.discountTV.setVisibility(View.VISIBLE);
			holder.discountTV.setText("折扣:" + vo.getDiscount().toString() + "折");
		} else {
			holder.discountTV.setVisibility(View.GONE);
		}
		holder.hadBuyTV.setText(vo.getPeopleNumber().toString());
		holder.nameTV.setText(vo.getName());
		return v;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms only on the URI's first completed load; later loads
					// appear at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Turns 12.0 into "12" and leaves 12.5 as "12.5"; price must not be null.
	 */
	public String replace0(Double price) {
		String newPrice = price.toString();
		if (newPrice.endsWith(".0")) {
			newPrice = newPrice.replace(".0", "");
		}
		return newPrice;
	}

	/**
	 * Keeps the row's views, found once at inflation, so getView avoids repeated findViewById
	 * calls.
	 */
	public class HolderView {
		private ImageView imageView;
		private TextView price;
		private TextView oldPrice;
		private TextView discountTV;
		private TextView hadBuyTV;
		private TextView nameTV;
		private LinearLayout itemLinear;
		private View bonttomLine;
	}
}

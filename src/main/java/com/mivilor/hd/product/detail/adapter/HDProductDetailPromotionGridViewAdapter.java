/*
 * Binds a list of promotion products to grid cells. The cell layout is inflated only when no
 * recycled view is passed, and its child views are kept in a HolderView stored as the view's tag.
 * Each cell shows a sold-out marker when stock is zero, the getCnName text, the total quantity
 * limit, and the product image loaded through the activity's imageLoaderUtil. The type string
 * given at construction picks the price display: "redemption" shows the price text from
 * Util.getPriceString, and "promotionGift" shows the price image instead.
 */
package com.mivilor.hd.product.detail.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.main.Config;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.List;

public class HDProductDetailPromotionGridViewAdapter extends BaseAdapter {

	private MainActivity cxt;
	private List<ProductVO> list;
	private String type;

	public HDProductDetailPromotionGridViewAdapter(MainActivity context,
			List<ProductVO> list, String type) {
		this.cxt = context;
		this.list = list;
		this.type = type;
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list != null ? list.get(position) : 0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View v, ViewGroup parent) {
		HolderView holder = null;
		// A null view means a fresh cell. Otherwise the holder saved by setTag on that view's
		// first use is reused, so the findViewById lookups run once per cell.
		if (v == null) {
			v = LayoutInflater.from(cxt).inflate(R.layout.hd_product_detail_promotion_item, null);
			holder = new HolderView();

			holder.finishImage = (ImageView) v
					.findViewById(R.id.product_detail_promotion_finish_iv);
			holder.proImg = (ImageView) v
					.findViewById(R.id.product_detail_promotion_iv);
			holder.explain = (TextView) v
					.findViewById(R.id.product_detail_promotion_tv);
			holder.price = (TextView) v
					.findViewById(R.id.product_detail_promotion_price_tv);
			holder.priceImage = (ImageView) v
					.findViewById(R.id.product_detail_promotion_price_iv);
			holder.num = (TextView) v
					.findViewById(R.id.product_detail_promotion_num_tv);

			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}

		ProductVO productVO = list.get(position);

		if (productVO != null) {

			// Only a stock of exactly 0 shows the finish marker; any other value hides it.
			if (0 == productVO.getStockNumber())
				holder.finishImage.setVisibility(View.VISIBLE);
			else
				holder.finishImage.setVisibility(View.GONE);

			holder.explain.setText(productVO.getCnName());

			// Any other type changes neither price view, so both keep the visibility from the last
			// time this recycled cell was bound.
			if (type.equals("redemption")) {

				holder.price.setVisibility(View.VISIBLE);
				holder.priceImage.setVisibility(View.GONE);
				holder.price.setText(Util.getPriceString(productVO));

			} else if (type.equals("promotionGift")) {
				holder.price.setVisibility(View.GONE);
				holder.priceImage.setVisibility(View.VISIBLE);
			}
			
			holder.num.setText(productVO.getTotalQuantityLimit());

			String url = productVO.getMiniDefaultProductUrl();
			if (!TextUtils.isEmpty(url)) {
				holder.proImg.setTag(url);
				if(Config.isDownloadImg())
				cxt.imageLoaderUtil.loadImage(url, holder.proImg);
				else
				cxt.imageLoaderUtil.loadImage(url, holder.proImg, Integer.valueOf(1));
			} else {
				// Without a URL the drawable is cleared so a recycled cell does not keep the
				// previous product's image, and the default picture is set as background.
				holder.proImg.setImageDrawable(null);
				holder.proImg
						.setBackgroundResource(R.drawable.default_image_160x160);
			}

		}
		return v;
	}

	public class HolderView {

		private ImageView proImg;
		private ImageView finishImage;
		private TextView explain;
		private TextView price;
		private ImageView priceImage;
		private TextView num;
	}
}

/*
 * Pages promotional products four to a page in a ViewPager and lets the user join or leave a
 * product's promotion through a checkbox on its tile. The constructor builds every page up front
 * with initItemView, which fills each tile through setViewPagerItem and stores the product image
 * URL in the image view's tag. instantiateItem later attaches the prebuilt page and starts loading
 * those tagged images, so pictures load only when a page is instantiated. A checkbox click sends
 * an add or delete request through MainAsyncTask; on success it posts a cart-update message to the
 * supplied handler, and on failure it restores the checkbox.
 */
package com.mivilor.hd.cart.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilor.hd.R;
import com.mivilor.hd.cart.ImageSingleLoaderUtil;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.cart.AddProductResult;
import com.prinevo.mobile.vo.cart.CartItemVO;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 * 促销商品分页显示，每页4个商品
 *
 */
public class HDCartPromoViewPagerAdapter extends PagerAdapter {

	private Context context = null;
	private Handler handler;
	private List<ProductVO> list = null;
	/**
	 * Cart items already in the user's promotions; a product whose id matches one of them starts
	 * out checked.
	 */
	private List<CartItemVO> listUserPromos;
	/**
	 * One prebuilt page per index, kept after destroyItem so a page can be added again without
	 * being rebuilt.
	 */
	private List<LinearLayout> listViews = new ArrayList<LinearLayout>();
	/**
	 * Tiles per page; it has to match the four tile layouts in a page and the four children read
	 * in instantiateItem.
	 */
	private static int PAGESIZE = 4;
	private LayoutInflater inflater = null;
	private ImageSingleLoaderUtil imageLoader;
	
	public HDCartPromoViewPagerAdapter(Context context, List<ProductVO> list, List<CartItemVO> listUserPromos, Handler handler, ImageSingleLoaderUtil imageSingleLoaderUtil) {
		
		this.list = list;
		this.context = context;
		this.listUserPromos = listUserPromos;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		imageLoader = imageSingleLoaderUtil;
		Log.i("test", "HDCartPromoViewPagerAdapter");
		
		// getCount reads list, so list has to be assigned before this loop runs.
		for (int i = 0, count = getCount(); i < count; i ++) {
			listViews.add(initItemView(i));
		}
		
	}

	@Override
	public int getCount() {
		// Ceiling division: 9 products give (9 + 3) / 4 = 3 pages, 8 give 2, and an empty list
		// gives 0, so no page is built.
		return (list.size() + PAGESIZE - 1) / PAGESIZE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so an identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the page stays in listViews for reuse.
		LinearLayout linearLayout = (LinearLayout) object;
		((ViewPager) container).removeView(linearLayout);
	}

	/**
	 * Fills page position from products position*4 through position*4+3. The first tile is always
	 * filled, since every page index below getCount has at least one product. Example: with 9
	 * products, page 2 fills tile 1 from index 8 and hides tiles 2 to 4.
	 */
	private LinearLayout initItemView(int position) {		

		Long startTime = System.currentTimeMillis();
		
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.hd_cart_promo_viewpager_item, null);

		Log.i("test", "PagerAdapter inflate: " + (System.currentTimeMillis() - startTime));			
		
		RelativeLayout relativeLayout1 = (RelativeLayout) linearLayout
				.findViewById(R.id.hd_cart_promo_viewpager_item1);
		RelativeLayout relativeLayout2 = (RelativeLayout) linearLayout
				.findViewById(R.id.hd_cart_promo_viewpager_item2);
		RelativeLayout relativeLayout3 = (RelativeLayout) linearLayout
				.findViewById(R.id.hd_cart_promo_viewpager_item3);
		RelativeLayout relativeLayout4 = (RelativeLayout) linearLayout
				.findViewById(R.id.hd_cart_promo_viewpager_item4);

		setViewPagerItem(relativeLayout1, list.get(PAGESIZE * position));

		if (list.size() > PAGESIZE * position + 1) {
			setViewPagerItem(relativeLayout2, list.get(PAGESIZE * position + 1));
		} else {
			// Hidden tiles never get an image tag, so instantiateItem skips loading for them.
			relativeLayout2.setVisibility(View.INVISIBLE);
		}

		if (list.size() > PAGESIZE * position + 2) {
			setViewPagerItem(relativeLayout3, list.get(PAGESIZE * position + 2));
		} else {
			relativeLayout3.setVisibility(View.INVISIBLE);
		}

		if (list.size() > PAGESIZE * position + 3) {
			setViewPagerItem(relativeLayout4, list.get(PAGESIZE * position + 3));
		} else {
			relativeLayout4.setVisibility(View.INVISIBLE);
		}
		
		Log.i("test", "PagerAdapter: " + (System.currentTimeMillis() - startTime));
		
		return linearLayout;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		Long startTime = System.currentTimeMillis();
		
		((ViewPager) container).addView(listViews.get(position), 0);
		
		// getChildAt(0) to getChildAt(3) rely on the page layout's first four children being the
		// tiles; setViewPagerItem put the URL into each tag.
		ImageView productImageView0 = (ImageView) listViews.get(position).getChildAt(0).findViewById(R.id.hd_cart_promo_gallery_item_iv);
		String imgUrl0 = (String)productImageView0.getTag();
		if(imgUrl0 != null && !imgUrl0.isEmpty() && productImageView0 != null){
			imageLoader.load(imgUrl0, productImageView0);
		}
		
		ImageView productImageView1 = (ImageView) listViews.get(position).getChildAt(1).findViewById(R.id.hd_cart_promo_gallery_item_iv);
		String imgUrl1 = (String)productImageView1.getTag();
		if(imgUrl1 != null && !imgUrl1.isEmpty() && productImageView1 != null){
			imageLoader.load(imgUrl1, productImageView1);
		}
		
		ImageView productImageView2 = (ImageView) listViews.get(position).getChildAt(2).findViewById(R.id.hd_cart_promo_gallery_item_iv);
		String imgUrl2 = (String)productImageView2.getTag();
		if(imgUrl2 != null && !imgUrl2.isEmpty() && productImageView2 != null){
			imageLoader.load(imgUrl2, productImageView2);
		}
		
		ImageView productImageView3 = (ImageView) listViews.get(position).getChildAt(3).findViewById(R.id.hd_cart_promo_gallery_item_iv);
		String imgUrl3 = (String)productImageView3.getTag();
		if(imgUrl3 != null && !imgUrl3.isEmpty() && productImageView3 != null){
			imageLoader.load(imgUrl3, productImageView3);
		}
		
		Log.i("test", "instantiateItem: " + (System.currentTimeMillis() - startTime));
		
		return listViews.get(position);
	}

	private void setViewPagerItem(RelativeLayout relativeLayout,
			final ProductVO productVO) {
		
		Long startTime = System.currentTimeMillis();
		
		final CheckBox checkBox = (CheckBox) relativeLayout
				.findViewById(R.id.hd_cart_promo_gallery_item_check);
		ImageView soldOutImg = (ImageView) relativeLayout
				.findViewById(R.id.hd_cart_promo_gallery_no_count_iv);
		ImageView productImageView = (ImageView) relativeLayout
				.findViewById(R.id.hd_cart_promo_gallery_item_iv);
		TextView productNameTV = (TextView) relativeLayout
				.findViewById(R.id.hd_cart_promo_gallery_item_name_tv);
		TextView productPriceTV = (TextView) relativeLayout
				.findViewById(R.id.hd_cart_promo_gallery_item_price_tv);
		TextView productCountTV = (TextView) relativeLayout
				.findViewById(R.id.hd_cart_promo_gallery_item_count_tv);

		// A sold-out value of 1 replaces the checkbox with the sold-out badge; any other value
		// shows the checkbox.
		if (productVO.getIsSoldOut() == 1) {
			soldOutImg.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
		} else {
			soldOutImg.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
		}

		if (productVO.getCanBuy()) {
			checkBox.setEnabled(true);
		} else {
			checkBox.setEnabled(false);
			// A product that cannot be bought gets a disabled checkbox with the unable background,
			// which can still be visible.
			checkBox.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.cart_checkbox_unable));
		}

		// Checks the tile when any user promo item has the same product id; the loop never
		// unchecks, so a freshly inflated checkbox stays unchecked when nothing matches.
		for (int i = 0; i < listUserPromos.size(); i++) {
			if (listUserPromos.get(i).getProduct().getProductId()
					.equals(productVO.getProductId())) {
				checkBox.setChecked(true);
			}
		}

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the checkbox has already toggled, so checked means the
				// user just asked to join and unchecked means leave.
				if (checkBox.isChecked()) {
					MainAsyncTask mainAsyncTask = new MainAsyncTask(
							"addPromotionProduct",
							new MainAsyncTask.AsyncTaskCallback() {
								@Override
								public void callBack(Object result) {
									AddProductResult addProductResult = (AddProductResult) result;
									// Only a result code of 1 counts as success. A null result or
									// any other code goes to the failure branch, which shows the
									// error text when present and unchecks the box.
									if (addProductResult != null
											&& Integer
													.valueOf(1)
													.equals(addProductResult
															.getResultCode())) {
										showToast("参加成功");
										checkBox.setChecked(true);
										Message message = new Message();
										// Asks the handler's owner to refresh the cart, using the
										// cart_updatecart id as the message code.
										message.what = R.id.cart_updatecart;
										handler.sendMessage(message);
									} else {
										if (addProductResult != null && addProductResult.getErrorInfo() != null) {
											showToast(addProductResult
													.getErrorInfo());
										} else {
											showToast("参加活动失败，请稍后再试~");
										}
										checkBox.setChecked(false);
									}
								}
							}, false);
					// Passes the user token, product id, merchant id, the value 1L and the
					// promotion id; the delete call below sends the same arguments without 1L.
					mainAsyncTask.execute(User.token, productVO.getProductId(),
							productVO.getMerchantId(), 1L,
							productVO.getPromotionId());
				} else {
					MainAsyncTask mainAsyncTask = new MainAsyncTask(
							"deletePromotionProduct",
							new MainAsyncTask.AsyncTaskCallback() {
								@Override
								public void callBack(Object result) {
									Integer delResult = (Integer) result;
									// 删除成功
									if (delResult != null && delResult == 1) {
										showToast("删除成功");
										checkBox.setChecked(false);
										Message message = new Message();
										message.what = R.id.cart_updatecart;
										handler.sendMessage(message);
									} else {
										showToast("删除失败");
										checkBox.setChecked(true);
									}
								}
							}, false);
					mainAsyncTask.execute(User.token, productVO.getProductId(),
							productVO.getMerchantId(),
							productVO.getPromotionId());

				}
			}
		});

		// Only stores the URL; the load waits until instantiateItem shows the page.
		if (productVO.getMiniDefaultProductUrl() != null) {
			productImageView.setTag(productVO.getMiniDefaultProductUrl());
		}

		productNameTV.setText(productVO.getCnName());
		productPriceTV.setText(Util.getPriceString(productVO
				.getPromotionPrice().doubleValue()));
		productCountTV.setText(productVO.getTotalQuantityLimit());
		
		Log.i("test", "setViewPagerItem: " + (System.currentTimeMillis() - startTime));
	}

	/**
	 * Builds the toast from the application context.
	 */
	public void showToast(String text) {
		Toast.makeText(context.getApplicationContext(), text,
				Toast.LENGTH_SHORT).show();
	}
}

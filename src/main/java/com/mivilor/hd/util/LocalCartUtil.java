/*
 * Keeps a shopping cart on the device in the content provider's localcart table, converting
 * between CartItemVO/ProductVO objects and rows. Adding a product first asks queryLocalCartProduct
 * for its stored quantity, then either raises that quantity through updateLocalCart or inserts a
 * new row. Reads rebuild VOs from cursors and close them in finally. Rows are matched by product
 * id alone, except in the two-argument delete, which can narrow by promotion id.
 */
package com.mivilor.hd.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivilor.hd.provider.Thestoredb;
import com.prinevo.mobile.vo.cart.CartItemVO;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.List;

public class LocalCartUtil {
	/**
	 * ContentResolver
	 */
	private ContentResolver contentResolver;

	public LocalCartUtil(Activity context) {
		this.contentResolver = context.getContentResolver();
	}

	/**
	 * 添加商品至购物车
	 * 
	 * @param cartVO
	 */
	public void addLocalCart(CartItemVO cartVO) {
		ProductVO productVO = cartVO.getProduct();
		// A product without a merchant id or cnName is dropped silently and nothing is stored.
		if (productVO.getMerchantId() == null || productVO.getCnName() == null) {
			return;
		}
		int quantity = queryLocalCartProduct(productVO.getProductId());
		// Example: with 2 stored and 3 being added, the row is updated to 5. A stored quantity of
		// 0 counts as absent, so a second row for the same product would be inserted.
		if (quantity > 0) {
			updateLocalCart(productVO.getProductId(), cartVO.getBuyQuantity() + quantity);
		} else {
			final ContentValues values = new ContentValues();
			values.put(Thestoredb.LocalCart.PRODUCTID, productVO.getProductId());
			values.put(Thestoredb.LocalCart.MERCHANTID, productVO.getMerchantId());
			values.put(Thestoredb.LocalCart.CNNAME, productVO.getCnName());
			values.put(Thestoredb.LocalCart.MINIDEFAULTPRODUCTURL, productVO.getMiniDefaultProductUrl());
			values.put(Thestoredb.LocalCart.PRICE, productVO.getPrice());
			values.put(Thestoredb.LocalCart.SHOPPINGCOUNT, productVO.getShoppingCount());
			values.put(Thestoredb.LocalCart.PROMOTIONID, productVO.getPromotionId());
			values.put(Thestoredb.LocalCart.PROMOTIONPRICE, productVO.getPromotionPrice());
			values.put(Thestoredb.LocalCart.HASGIFT, productVO.getHasGift());
			values.put(Thestoredb.LocalCart.HASREDEMPTION, productVO.getHasRedemption());
			values.put(Thestoredb.LocalCart.HASCASHPROMOTION, productVO.getHasCash());
			values.put(Thestoredb.LocalCart.BUYQUANTITY, cartVO.getBuyQuantity());
			contentResolver.insert(Thestoredb.LocalCart.CONTENT_URI, values);
		}
	}

	/**
	 * 更新购物车商品的购买数量
	 * 
	 * @param productId
	 * @param quantity
	 */
	public void updateLocalCart(Long productId, int quantity) {
		final ContentValues values = new ContentValues();
		values.put(Thestoredb.LocalCart.BUYQUANTITY, quantity);
		// Every row with this product id gets the new quantity, whatever its promotion id.
		// productId must be non-null because toString is called on it.
		contentResolver.update(Thestoredb.LocalCart.CONTENT_URI, values, Thestoredb.LocalCart.PRODUCTID + "=?",
				new String[] { productId.toString() });

	}

	/**
	 * 删除购物车商品,
	 * 
	 * @param productId
	 */
	public void delLocalCart(Long productId) {
		contentResolver.delete(Thestoredb.LocalCart.CONTENT_URI, Thestoredb.LocalCart.PRODUCTID + "=?",
				new String[] { productId.toString() });

	}

	/**
	 * 删除购物车商品,
	 * 
	 * @param productId
	 */
	public void delLocalCart(Long productId, String promotionId) {
		// A null or empty promotion id falls back to deleting every row of the product; otherwise
		// only rows matching both ids are removed.
		if (TextUtils.isEmpty(promotionId)) {
			delLocalCart(productId);
		} else {
			contentResolver.delete(Thestoredb.LocalCart.CONTENT_URI, Thestoredb.LocalCart.PRODUCTID
					+ "=? and "+Thestoredb.LocalCart.PROMOTIONID+"=?", new String[] { productId.toString(),promotionId });
		}
	}

	/**
	 * 清空购物车商品
	 */
	public void clearLocalCart() {
		// A null selection and null arguments delete all rows in the table.
		contentResolver.delete(Thestoredb.LocalCart.CONTENT_URI, null, null);

	}

	/**
	 * 获取购物车列表
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public List<CartItemVO> getLocalCart() {
		List<CartItemVO> list = new ArrayList<CartItemVO>();
		// Rows come back newest-created first, overriding the table's modified_date default.
		final Cursor cursor = contentResolver.query(Thestoredb.LocalCart.CONTENT_URI, null, null, null,
				Thestoredb.LocalCart.CREATED_DATE + " DESC");
		try {
			while (cursor.moveToNext()) {
				CartItemVO cartItemVO = new CartItemVO();
				ProductVO productVO = new ProductVO();
				cartItemVO.setBuyQuantity(cursor.getInt(cursor.getColumnIndex(Thestoredb.LocalCart.BUYQUANTITY)));
				productVO.setProductId(cursor.getLong(cursor.getColumnIndex(Thestoredb.LocalCart.PRODUCTID)));
				productVO.setMerchantId(cursor.getLong(cursor.getColumnIndex(Thestoredb.LocalCart.MERCHANTID)));
				productVO.setCnName(cursor.getString(cursor.getColumnIndex(Thestoredb.LocalCart.CNNAME)));
				productVO.setMiniDefaultProductUrl(cursor.getString(cursor
						.getColumnIndex(Thestoredb.LocalCart.MINIDEFAULTPRODUCTURL)));
				productVO.setPrice(cursor.getDouble(cursor.getColumnIndex(Thestoredb.LocalCart.PRICE)));
				productVO.setShoppingCount(cursor.getInt(cursor.getColumnIndex(Thestoredb.LocalCart.SHOPPINGCOUNT)));
				// Promotion fields are copied only for a non-empty promotion id, so items without
				// one leave promotion id and price unset on the new ProductVO.
				if (cursor.getString(cursor.getColumnIndex(Thestoredb.LocalCart.PROMOTIONID)) != null
						&& !cursor.getString(cursor.getColumnIndex(Thestoredb.LocalCart.PROMOTIONID)).equals("")) {
					productVO.setPromotionId(cursor.getString(cursor.getColumnIndex(Thestoredb.LocalCart.PROMOTIONID)));
					productVO.setPromotionPrice(cursor.getDouble(cursor
							.getColumnIndex(Thestoredb.LocalCart.PROMOTIONPRICE)));
				}
				productVO.setHasGift(cursor.getInt(cursor.getColumnIndex(Thestoredb.LocalCart.HASGIFT)));
				productVO.setHasRedemption(cursor.getInt(cursor.getColumnIndex(Thestoredb.LocalCart.HASREDEMPTION)));
				// HASCASHPROMOTION is read as a string, while the gift and redemption flags are
				// read as ints, matching the types the setters take.
				productVO.setHasCash(cursor.getString(cursor.getColumnIndex(Thestoredb.LocalCart.HASCASHPROMOTION)));
				cartItemVO.setProduct(productVO);
				cartItemVO.setUpdateType(0);
				list.add(cartItemVO);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 获取购物车数量
	 * 
	 * @return
	 */
	public Long getLocalCartQuantity() {
		// Sums buy quantities across all rows by loading the whole cart; rows of 2 and 3 give 5,
		// and an empty cart gives 0.
		List<CartItemVO> list = getLocalCart();
		Long quantity = 0l;
		for (CartItemVO cartitemvo : list) {
			quantity = quantity + cartitemvo.getBuyQuantity();
		}
		return quantity;
	}

	/**
	 * 查询购物车是否有该商品。
	 * 
	 * @param productId
	 * @return
	 */
	public int queryLocalCartProduct(Long productId) {
		final Cursor cursor = contentResolver.query(Thestoredb.LocalCart.CONTENT_URI, null,
				Thestoredb.LocalCart.PRODUCTID + "=?", new String[] { productId.toString() }, null);
		int buyQuantity = 0;
		try {
			// Only the first matching row is read, in whatever order the provider returns, since
			// no sort is given; with no match, 0 is returned.
			if (cursor.moveToNext()) {
				buyQuantity = cursor.getInt(cursor.getColumnIndex(Thestoredb.LocalCart.BUYQUANTITY));
				return buyQuantity;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return buyQuantity;
	}
}

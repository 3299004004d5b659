/*
 * Keeps a list of recently browsed products in a content provider table and reads it back as view
 * objects. saveOrUpdateProduct looks a product up by id. A match goes to updateBrowseTime;
 * otherwise addProduct inserts a new row, after first trimming the table when it already holds 50
 * rows. queryRecentlyBrowse rebuilds a RecentlyBrowseVO for each row, filling defaults for empty
 * columns. Every method goes through the one ContentResolver taken from the context in the
 * constructor.
 */
package com.mivilor.hd.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivilor.hd.provider.Thestoredb;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.List;

public class RecentlyBrowseUtil  {
	
	/**
	 * Resolver fetched once at construction and shared by every query, insert, update and delete
	 * below.
	 */
	private ContentResolver mContentResolver;
	
	public RecentlyBrowseUtil(Context context){
		mContentResolver = context.getContentResolver();
	}

	/**
	 * save the product
	 * @param productVO  product vo
	 * @param isGroupon 
	 * @param isMall
	 * @param isPhoneExclusive 
	 * @param peooleNumber
	 * @param grouponId	 
	 * @param categoryId 
	 * @param areaId 
	 */
	
	public void saveOrUpdateProduct(ProductVO productVO,boolean isGroupon, boolean isMall, boolean isPhoneExclusive,
			int peooleNumber,long grouponId,int categoryId,long areaId) {
		Long productId = productVO.getProductId();
		// Numeric id is bound as a string selection argument, the same form deleteByProductId
		// receives.
		Cursor cursor = mContentResolver.query(Thestoredb.RecentlyBrowse.CONTENT_URI, null,
				"productid = ?", new String[]{ String.valueOf(productId) }, null);
		// A null cursor and a cursor with no rows both count as "not stored yet", so either case
		// goes to addProduct.
		if (cursor != null && cursor.moveToFirst()) {
			updateBrowseTime(productId);
		}
		else {
			addProduct(productVO,isGroupon,isMall,isPhoneExclusive,peooleNumber,grouponId,categoryId,areaId);
		}
		// Closed after either branch; the cursor is only used to test for existence.
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * Maps the int flags of the VO to booleans, treating only the value 1 as true. A null
	 * isPrinevo counts as 1, and isPrinevo then fills the isMall argument. Example: isGroupon() 1
	 * with isPrinevo null gives isMall true, which addProduct stores as ismall 0.
	 */
	public void saveOrUpdateProduct(RecentlyBrowseVO recentlyBrowseVO) {
		Integer isPrinevo = recentlyBrowseVO.getProductVO().getIsPrinevo();
		if(isPrinevo == null) isPrinevo = 1;
		saveOrUpdateProduct(recentlyBrowseVO.getProductVO(),recentlyBrowseVO.isGroupon() == 1,
				isPrinevo == 1,recentlyBrowseVO.getIsPhoneExclusive() == 1 ? true : false,
						recentlyBrowseVO.getPeopleNumber(),recentlyBrowseVO.getGrouponId(),
						recentlyBrowseVO.getCategoryId(),recentlyBrowseVO.getAreaId());
	}

	private void addProduct(ProductVO productVO,boolean isGroupon, 
			boolean isMall,boolean isPhoneExclusive,int peooleNumber,long grouponId,
			int categoryId,long areaId) {
		// Unfiltered and unsorted query, so the row reached by moveToLast is whichever row the
		// provider's default order puts last.
		Cursor cursor = mContentResolver.query(Thestoredb.RecentlyBrowse.CONTENT_URI, null,
				null, null, null);
		// keep at most 50 entries: drop the last one before adding
		if (cursor.getCount() >= 50 && cursor.moveToLast()) {
			String productId = cursor.getString(cursor.getColumnIndex("productid"));
			deleteByProductId(productId);
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("productid", productVO.getProductId());
		values.put("merchantid", productVO.getMerchantId());
		values.put("cnname", productVO.getCnName());
		values.put("middledefaultproducturl", productVO.getMidleDefaultProductUrl());
		values.put("minidefaultproducturl", productVO.getMiniDefaultProductUrl());
		values.put("marketprice", productVO.getMaketPrice());
		values.put("price", productVO.getPrice());
		values.put("canbuy", productVO.getCanBuy());
		values.put("score", productVO.getScore());
		values.put("experiencecount", productVO.getExperienceCount());
		values.put("shoppingcount", productVO.getShoppingCount());
		values.put("isgroupon", isGroupon ? 1 : 0);
		// For non-groupon rows ismall comes from the product itself, with null read as 1, and the
		// isMall argument is ignored.
		Integer isPrinevo = productVO.getIsPrinevo();
		if(isPrinevo == null) isPrinevo = 1;
		// Groupon rows store the inverse of isMall: isMall true stores 0 and false stores 1.
		// Non-groupon rows store isPrinevo, for example 1 when it is null.
		values.put("ismall", isGroupon ? (isMall ? 0 : 1) : isPrinevo);
		values.put("isphoneexclusive", isPhoneExclusive ? 1 : 0);
		values.put("peoplenumber", peooleNumber);
		values.put("grouponid", grouponId);
		values.put("grouponcategoryid", categoryId);
		values.put("grouponareaid", areaId);
		// Province is taken from the current User state at insert time, not from the product.
		values.put("provinceid", Long.valueOf(User.provinceId));
		mContentResolver.insert(Thestoredb.RecentlyBrowse.CONTENT_URI, values);
	}
	
	/**
	 * Updates rows matching the id with an empty ContentValues, so any visible effect of the call
	 * is up to the provider.
	 */
	private void updateBrowseTime(Long productId) {
		ContentValues values = new ContentValues();
		mContentResolver.update(Thestoredb.RecentlyBrowse.CONTENT_URI, values, 
				"productid = ?", new String[]{ String.valueOf(productId) });
	}
	
	public void deleteByProductId(String productId) {
		mContentResolver.delete(Thestoredb.RecentlyBrowse.CONTENT_URI, 
				"productid = ?", new String[] { productId });
	}
	
	public void deleteAll() {
		// Null selection removes every row in the table.
		mContentResolver.delete(Thestoredb.RecentlyBrowse.CONTENT_URI, null, null);
	}
	
	public List<RecentlyBrowseVO> queryRecentlyBrowse() {
		List<RecentlyBrowseVO> list = new ArrayList<RecentlyBrowseVO>();
		// No sort order is passed, so the list follows the provider's default row order. A null
		// cursor yields an empty list.
		Cursor cursor = mContentResolver.query(Thestoredb.RecentlyBrowse.CONTENT_URI, 
				null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ProductVO pv = new ProductVO();
				// Ids are read as strings and parsed. A null productid or merchantid makes
				// Long.valueOf throw NumberFormatException, so these columns must be filled.
				pv.setProductId(Long.valueOf(cursor.getString(cursor.getColumnIndex("productid"))));
				pv.setMerchantId(Long.valueOf(cursor.getString(cursor.getColumnIndex("merchantid"))));
				pv.setCnName(cursor.getString(cursor.getColumnIndex("cnname")));
				pv.setMiniDefaultProductUrl(cursor.getString(cursor.getColumnIndex("minidefaultproducturl")));
				String marketPrice = cursor.getString(cursor.getColumnIndex("marketprice"));
				// Null prices, score and counts fall back to "0" before parsing, so a row without
				// them still loads.
				if(marketPrice == null) marketPrice = "0";
				pv.setMaketPrice(Double.valueOf(marketPrice));
				String price = cursor.getString(cursor.getColumnIndex("price"));
				if(price == null) price = "0";
				pv.setPrice(Double.valueOf(price));
				String canBuy = cursor.getString(cursor.getColumnIndex("canbuy"));
				// canBuy is true only when the stored text is exactly "1".
				pv.setCanBuy("1".equals(canBuy));
				String scroe = cursor.getString(cursor.getColumnIndex("score"));
				if(scroe == null) scroe = "0";
				pv.setScore(Integer.valueOf(scroe));
				String experiencecount = cursor.getString(cursor.getColumnIndex("experiencecount"));
				if(experiencecount == null) experiencecount = "0";
				pv.setExperienceCount(Integer.valueOf(experiencecount));
				String shoppingcount = cursor.getString(cursor.getColumnIndex("shoppingcount"));
				if(shoppingcount == null) shoppingcount = "0";
				pv.setShoppingCount(Integer.valueOf(shoppingcount));
				String isMall = cursor.getString(cursor.getColumnIndex("ismall"));
				// An empty or null ismall reads back as 1, matching the write-side default for
				// isPrinevo.
				if(TextUtils.isEmpty(isMall)) isMall = "1";
				pv.setIsPrinevo(Integer.valueOf(isMall));
				
				RecentlyBrowseVO rv = new RecentlyBrowseVO();
				rv.setProductVO(pv);
				String isGroupon = cursor.getString(cursor.getColumnIndex("isgroupon"));
				if(TextUtils.isEmpty(isGroupon)) isGroupon = "0";
				// isphoneexclusive and peoplenumber get no default, so a null in either column
				// throws NumberFormatException from Integer.valueOf.
				rv.setIsPhoneExclusive(Integer.valueOf(cursor.getString(cursor.getColumnIndex("isphoneexclusive"))));
			    rv.setPeopleNumber(Integer.valueOf(cursor.getString(cursor.getColumnIndex("peoplenumber"))));
				rv.setGroupon(Integer.valueOf(isGroupon));
				String grouponId = cursor.getString(cursor.getColumnIndex("grouponid"));
				String grouponAreaid = cursor.getString(cursor.getColumnIndex("grouponareaid"));
				String grouponCategoryid = cursor.getString(cursor.getColumnIndex("grouponcategoryid"));
				// Missing groupon id, area and category each become 0.
				if(grouponId == null) grouponId = "0";
				if(grouponAreaid == null) grouponAreaid = "0";
				if(grouponCategoryid == null) grouponCategoryid="0";
				rv.setAreaId(Long.valueOf(grouponAreaid));
				rv.setGrouponId(Long.valueOf(grouponId));
				rv.setCategoryId(Integer.valueOf(grouponCategoryid));
				list.add(rv);
			}
			cursor.close();
		}
		return list;
	}
}

/*
 * Shows the user's recently browsed products in a grid, with an empty-state panel when there are
 * none. Each time the screen resumes, the list is reloaded from local storage through
 * RecentlyBrowseUtil. A background request is then started for fresh details of some entries, and
 * handleResult swaps the returned ProductVO objects into that same list. Tapping an entry saves it
 * again and opens a detail screen chosen by its groupon and isPrinevo flags. Long press and the
 * clear button open confirmation dialogs that delete one or all entries from storage and from
 * mProducts.
 */
package com.mivilor.hd.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.product.adapter.HDRecentlyBrowseGridViewAdapter;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.detail.MallProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.util.RecentlyBrowseUtil;
import com.mivilor.hd.util.RecentlyBrowseVO;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HDRecentlyBrowseActivity extends MainActivity {

	private GridView mRecentlyBrowseGridView;
	private HDRecentlyBrowseGridViewAdapter mAdapter;
	/**
	 * Replaced on every resume; the listeners, dialogs and handleResult all read or change this
	 * list in place and then call notifyDataSetChanged.
	 */
	private List<RecentlyBrowseVO> mProducts;
	private RecentlyBrowseUtil mRecentlyBrowseUtil;
	/**空数据时显示*/
	private LinearLayout mRecentlyBrowseNullProductLinear;
	private Button mDeleteButton,mshowppingButton;
	/**
	 * Last product list returned by the getProductDetails request; it stays here after
	 * handleResult merges it.
	 */
	private List<ProductVO> mProductList;

	/**
	 * Dialog ids passed to showDialog; onCreateDialog builds a dialog by comparing against them,
	 * so they must differ from each other and from ids the superclass handles.
	 */
	private static final int CLEAR_RECENTLY_ID = 98;
	private static final int DELETE_DIALOG_ID = CLEAR_RECENTLY_ID + 872;
	/**
	 * Set by the long-press handler before the delete dialog is shown. The dialog's button reads
	 * it at click time, so a reused dialog still deletes the latest choice.
	 */
	private long deleted_productId;
	/**
	 * Set true when a non-empty list is shown and false when this screen empties it; the clear
	 * button opens its dialog only while it is true.
	 */
	private boolean clickable = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_recently_browse_activity);
		// Both the helper and the views found by initializeView must exist before onResume, which
		// runs after onCreate and uses them.
		mRecentlyBrowseUtil = new RecentlyBrowseUtil(this);
		initializeView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 查询最近浏览的商品
		 */
		mProducts = mRecentlyBrowseUtil.queryRecentlyBrowse();
		// With no entries the grid is hidden and the clear button is made INVISIBLE, so it keeps
		// its space in the layout. The clickable flag is left as it was.
		if (mProducts.isEmpty()) {
			mRecentlyBrowseGridView.setVisibility(View.GONE);
			mRecentlyBrowseNullProductLinear.setVisibility(View.VISIBLE);
			mDeleteButton.setVisibility(View.INVISIBLE);
		} else {
			mDeleteButton.setVisibility(View.VISIBLE);
			mRecentlyBrowseGridView.setVisibility(View.VISIBLE);
			mRecentlyBrowseNullProductLinear.setVisibility(View.GONE);
			// Only non-groupon entries whose getIsPrinevo() is exactly 1 are refreshed from the
			// server. A null flag leaves an entry out here, although the click handler treats null
			// as 1.
			List<Long> productIds = new ArrayList<Long>();
			for (RecentlyBrowseVO rv : mProducts) {
				ProductVO pVo = rv.getProductVO();
				if (rv.isGroupon() == 0 && pVo.getIsPrinevo() != null && pVo.getIsPrinevo().intValue() == 1) {
					productIds.add(pVo.getProductId());
				}
			}
			clickable = true;
			// A new adapter and new listeners are created on every resume, each bound to the list
			// just loaded.
			mAdapter = new HDRecentlyBrowseGridViewAdapter(this, mProducts, handler,imageLoaderUtil);
			mRecentlyBrowseGridView.setAdapter(mAdapter);
			mRecentlyBrowseGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// The id is stored rather than the position, so the delete dialog matches the
					// entry by product id.
					deleted_productId = mProducts.get(position).getProductVO().getProductId();
					showDialog(DELETE_DIALOG_ID);
					// Returning true consumes the long press, so the item click listener does not
					// also open a detail screen.
					return true;
				}
			});
			mRecentlyBrowseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NONE);
					RecentlyBrowseVO rv = mProducts.get(position);
					mRecentlyBrowseUtil.saveOrUpdateProduct(rv);
					ProductVO pvo = rv.getProductVO();
					Intent i = null;
					// Routing: a non-groupon entry with isPrinevo null or 1 opens
					// HDProductDetailActivity, and any other value opens
					// MallProductDetailActivity. A groupon entry always opens
					// HDProductDetailActivity with its groupon id, and the category id is added
					// only when isPrinevo equals 1. The selected product is handed over through
					// the HDProductModule singleton, set before startActivity.
					int isGroupon = rv.isGroupon();
					if(isGroupon == 0){
						Integer isPrinevo = pvo.getIsPrinevo();
						if(isPrinevo==null) isPrinevo=1;
						if(isPrinevo == 1){
							HDProductModule.getInstance().view1SelectProductVO=pvo;
							i = new Intent(HDRecentlyBrowseActivity.this, HDProductDetailActivity.class);
							HDRecentlyBrowseActivity.this.startActivity(i);
						}else{
							HDProductModule.getInstance().view1SelectProductVO=pvo;
							i = new Intent(HDRecentlyBrowseActivity.this, MallProductDetailActivity.class);
							HDRecentlyBrowseActivity.this.startActivity(i);
						}
					}else{
						HDProductModule.getInstance().view1SelectProductVO=pvo;
						if (Integer.valueOf(1).equals(pvo.getIsPrinevo())) {
							i = new Intent(HDRecentlyBrowseActivity.this, HDProductDetailActivity.class);
							i.putExtra("GROUPON_DETAIL_INTENT_GROUPONID", rv.getGrouponId());
							i.putExtra("GROUPON_DETAIL_INTENT_CATAGORYID", rv.getCategoryId());
							HDRecentlyBrowseActivity.this.startActivity(i);
						} else {
							i = new Intent(HDRecentlyBrowseActivity.this, HDProductDetailActivity.class);
							i.putExtra("GROUPON_DETAIL_INTENT_GROUPONID", rv.getGrouponId());
							HDRecentlyBrowseActivity.this.startActivity(i);
						}
					}
				}
			});
			// The request is skipped when no entry qualifies. Its result comes back through
			// handler with what set to R.id.product_getproductdetails, which handleResult handles.
			if(!productIds.isEmpty()){
				MainAsyncTask task = new MainAsyncTask("getProductDetails", handler, R.id.product_getproductdetails, false);
				task.execute(DBHelper.getTrader(), productIds, Long.valueOf(User.provinceId));
			}
		}
	}
	@Override
	public void handleResult(Message msg) {
		switch (msg.what) {
		case R.id.product_getproductdetails:
			// A null result leaves the stored entries untouched.
			mProductList = (List<ProductVO>) msg.obj;
			if (mProductList != null) {
				/**
				 * 将加载的商品信息替换原来的
				 */
				for (int i = 0; i < mProducts.size(); i++) {
					RecentlyBrowseVO v = mProducts.get(i);
					ProductVO rpo = v.getProductVO();
					for (int j = 0; j < mProductList.size(); j++) {
						ProductVO po = mProductList.get(j);
						// Ids are compared as long values, because == on two Long objects compares
						// identity. If the result holds the same id twice, the later one wins.
						if (rpo.getProductId().longValue() == po.getProductId().longValue()) {
							v.setProductVO(po);
						}
					}
				}
				 mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			super.handleResult(msg);
			break;
		}
	}
	/**
	 * 初始化页面元素
	 */

	public void initializeView(Activity activity) {
		mRecentlyBrowseGridView = (GridView) findViewById(R.id.hd_recently_browse_gridview);
		mRecentlyBrowseNullProductLinear = (LinearLayout) findViewById(R.id.recently_browse_null_product_linear);
		mDeleteButton = (Button) findViewById(R.id.recently_browse_clear_btn);
		mDeleteButton.setOnClickListener(this);
		mshowppingButton = (Button) findViewById(R.id.hd_recently_browse_showpping_btn);
		mshowppingButton.setOnClickListener(this);
	}
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == CLEAR_RECENTLY_ID) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("清空浏览历史?").setMessage("确认清空全部的浏览历史?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Storage is emptied first, then the in-memory list, then the same
							// empty state that onResume shows is applied.
							mRecentlyBrowseUtil.deleteAll();
							mProducts.clear();
							clickable = false;
							mAdapter.notifyDataSetChanged();
							mRecentlyBrowseGridView.setVisibility(View.GONE);
							mRecentlyBrowseNullProductLinear.setVisibility(View.VISIBLE);
							mDeleteButton.setVisibility(View.INVISIBLE);
						}
					}).setNegativeButton("取消", null);
			dialog = builder.create();
		}else if(id == DELETE_DIALOG_ID){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("删除浏览历史?").setMessage("确认删除选择的浏览历史?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							mRecentlyBrowseUtil.deleteByProductId(String.valueOf(deleted_productId));
							// Only the first entry with the id is removed. For example, with ids
							// [5, 7] and 7 deleted, the list becomes [5] and the grid stays
							// visible.
							Iterator<RecentlyBrowseVO> it = mProducts.iterator();
							while(it.hasNext()){
								RecentlyBrowseVO r = it.next();
								if(r.getProductVO().getProductId().longValue()==deleted_productId){
									it.remove();
									break;
								}
							}
							mAdapter.notifyDataSetChanged();
							// Removing the last entry switches to the empty state and disables the
							// clear button.
							if(mProducts.isEmpty()){
								clickable = false;
								mRecentlyBrowseGridView.setVisibility(View.GONE);
								mRecentlyBrowseNullProductLinear.setVisibility(View.VISIBLE);
								mDeleteButton.setVisibility(View.INVISIBLE);
							}
						}
					}).setNegativeButton("取消", null);
			dialog = builder.create();
		}else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recently_browse_clear_btn:
			// Ignored unless clickable, so a tap on the clear button opens no dialog while the
			// list has been emptied here.
			if(clickable)
			showDialog(CLEAR_RECENTLY_ID);
			break;
		case R.id.hd_recently_browse_showpping_btn:
			 intentHome();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Left empty; the views are set up by initializeView, which onCreate calls.
	 */
	@Override
	public void initViews() {
	}
}

/*
 * Holds one lazily created, process-wide instance of shared product-screen state: the keyword,
 * selected and comment products, a product list, a progress bar and the search parameters.
 * getInstance creates it on the first call and returns that same object afterwards.
 */
package com.mivilor.hd.product.module;

import android.widget.ProgressBar;

import com.mivilor.hd.product.title.ProductSearchParam;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.List;

public class HDProductModule {
	public static HDProductModule instance;
	public String keywordText = "";
	public ProductVO view1SelectProductVO = null;
	//记录每一次点击的商品
	public ProductVO view2SelectProductVO = null;

	public ProductVO productCommentVO = null;
	public ProductVO productCommentVO2 = null;
	/**
	 * 放置商品对象
	 */
	public List<ProductVO> proList = new ArrayList<ProductVO>();
	public ProgressBar progressBar;
	public ProductSearchParam searchParam = new ProductSearchParam();

	private HDProductModule() {
	}

	public static HDProductModule getInstance() {
		if (instance == null) {
			instance = new HDProductModule();
		}
		return instance;
	}
}

/*
 * Holds a column name and its list of products, each exposed only through a getter; nothing in the
 * class assigns them, so they stay null unless set from outside it.
 */
package com.prinevo.mobile.vo.promotion;

import com.prinevo.mobile.vo.product.ProductVO;

import java.io.Serializable;
import java.util.List;

public class CmsColumnVO implements Serializable {

	private static final long serialVersionUID = 8490082197303001284L;

	private String name;
	private List<ProductVO> productList;

	public String getName() {
		return name;
	}

	public List<ProductVO> getProductList() {
		return productList;
	}

}

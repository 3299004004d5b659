/*
 * Serializable promotion block pairing a title with a list of ProductVO entries, both read-only
 * and possibly null.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;
import java.util.List;

public class MobilePromotionVO implements Serializable {

	private static final long serialVersionUID = -2822620455947842364L;

	private String title;
	private List<ProductVO> productVOList;

	public String getTitle() {
		return title;
	}

	public List<ProductVO> getProductVOList() {
		return productVOList;
	}

}

/*
 * Serializable bean carrying one groupon entry for a product variant: the groupon it belongs to,
 * the main and sub product ids, colour and size text, and two counts. Every field is a boxed type
 * left null until its setter runs, and the setters store values without checking them.
 */
package com.prinevo.mobile.vo.groupon;

import java.io.Serializable;

public class GrouponSerialVO implements Serializable {
	/**
	 * 团购流水VO
	 */
	private static final long serialVersionUID = 8342823331248694044L;
	private Long id;
	/**
	 * Only the id of the groupon is held, not the groupon object itself.
	 */
	private Long grouponId;
	private Long mainProductId;
	private Long subProductId;
	private String productColor;
	private String productSize;
	/**
	 * Nothing compares this limit with boughtNum, and a null value unboxed into int arithmetic
	 * throws NullPointerException.
	 */
	private Integer upperSaleNum;
	private Integer boughtNum;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGrouponId() {
		return grouponId;
	}

	public void setGrouponId(Long grouponId) {
		this.grouponId = grouponId;
	}

	public Long getMainProductId() {
		return mainProductId;
	}

	public void setMainProductId(Long mainProductId) {
		this.mainProductId = mainProductId;
	}

	public Long getSubProductId() {
		return subProductId;
	}

	public void setSubProductId(Long subProductId) {
		this.subProductId = subProductId;
	}

	public String getProductColor() {
		return productColor;
	}

	public void setProductColor(String productColor) {
		this.productColor = productColor;
	}

	public String getProductSize() {
		return productSize;
	}

	public void setProductSize(String productSize) {
		this.productSize = productSize;
	}

	public Integer getUpperSaleNum() {
		return upperSaleNum;
	}

	public void setUpperSaleNum(Integer upperSaleNum) {
		this.upperSaleNum = upperSaleNum;
	}

	public Integer getBoughtNum() {
		return boughtNum;
	}

	public void setBoughtNum(Integer boughtNum) {
		this.boughtNum = boughtNum;
	}

}

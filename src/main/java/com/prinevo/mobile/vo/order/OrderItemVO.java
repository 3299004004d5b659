/*
 * Serializable line of an order: the product, how many were bought and a rule type code.
 * Serializing it needs the referenced ProductVO to be serializable as well, or Java throws
 * NotSerializableException.
 */
package com.prinevo.mobile.vo.order;

import com.prinevo.mobile.vo.product.ProductVO;

import java.io.Serializable;

public class OrderItemVO implements Serializable {

	private static final long serialVersionUID = 289563465228392030L;

	private ProductVO product = null;

	private Integer buyQuantity = null;

	private Integer ruleType = null;

	public ProductVO getProduct() {
		return product;
	}

	public void setProduct(ProductVO product) {
		this.product = product;
	}

	public Integer getBuyQuantity() {
		return buyQuantity;
	}

	public void setBuyQuantity(Integer buyQuantity) {
		this.buyQuantity = buyQuantity;
	}

	public Integer getRuleType() {
		return ruleType;
	}

	public void setRuleType(Integer ruleType) {
		this.ruleType = ruleType;
	}

}

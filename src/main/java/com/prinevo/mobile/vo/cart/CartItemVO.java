/*
 * Serializable cart line pairing a ProductVO with a buy quantity and an update type. updateType
 * can be set but has no getter, so it is write-only through this class, and buyQuantity is boxed,
 * so it may be null.
 */
package com.prinevo.mobile.vo.cart;

import com.prinevo.mobile.vo.product.ProductVO;

import java.io.Serializable;

public class CartItemVO implements Serializable {

	private static final long serialVersionUID = -793388434304449347L;

	private ProductVO product;
	private Integer buyQuantity;
	private Integer updateType;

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

	public void setUpdateType(Integer updateType) {
		this.updateType = updateType;
	}

}

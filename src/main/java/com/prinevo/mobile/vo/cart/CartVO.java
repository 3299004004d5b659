/*
 * Serializable cart snapshot with a total quantity and a list of CartItemVO lines; nothing here
 * computes the total from the list.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;
import java.util.List;

public class CartVO implements Serializable {

	private static final long serialVersionUID = 1863187616005014207L;

	private Long totalquantity;
	private List<CartItemVO> cartItemList;

	public Long getTotalquantity() {
		return totalquantity;
	}

	public List<CartItemVO> getCartItemList() {
		return cartItemList;
	}

}

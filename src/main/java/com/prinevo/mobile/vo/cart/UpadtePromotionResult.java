/*
 * Holds no state; the class declares nothing but its serialVersionUID constant.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;

public class UpadtePromotionResult implements Serializable {

	private static final long serialVersionUID = 1932296395285899375L;

}

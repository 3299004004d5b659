/*
 * Empty serializable type: no fields or methods besides serialVersionUID.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;

public class OptionalPromotionInCartVO implements Serializable {

	private static final long serialVersionUID = -261216250257181782L;

}

/*
 * Serializable class with no data fields; only its version id is declared.
 */
package com.prinevo.mobile.vo.cart;

import java.io.Serializable;

public class CartInputVO implements Serializable {

	private static final long serialVersionUID = -6870265069631698260L;

}

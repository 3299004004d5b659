/*
 * Serializable class holding no data beyond the serialization version id.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;

public class ProductDescVO implements Serializable {

	private static final long serialVersionUID = 9175956916757219523L;

}

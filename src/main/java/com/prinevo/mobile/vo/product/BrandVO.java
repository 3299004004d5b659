/*
 * Declares only a serialVersionUID; instances carry no data.
 */
package com.prinevo.mobile.vo.product;

import java.io.Serializable;

public class BrandVO implements Serializable {

	private static final long serialVersionUID = 192500876642858947L;

}

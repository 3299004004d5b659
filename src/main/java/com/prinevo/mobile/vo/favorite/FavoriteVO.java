/*
 * Serializable favourite entry with its own id, an mcsiteid value and the ProductVO it refers to,
 * all exposed through getters only.
 */
package com.prinevo.mobile.vo.favorite;

import com.prinevo.mobile.vo.product.ProductVO;

import java.io.Serializable;

public class FavoriteVO implements Serializable {

	private static final long serialVersionUID = 6745507367451140424L;

	private Long id;
	private Long mcsiteid;
	private ProductVO product;

	public Long getId() {
		return id;
	}

	public Long getMcsiteid() {
		return mcsiteid;
	}

	public ProductVO getProduct() {
		return product;
	}

}

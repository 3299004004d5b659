/*
 * Serializable value holding a Long id and a String name, readable only through its getters.
 */
package com.prinevo.mobile.vo.bussiness;

import java.io.Serializable;

public class FacetValue implements Serializable {

	private static final long serialVersionUID = -1616736668763162255L;

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}

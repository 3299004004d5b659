/*
 * Mutable serializable category pair of a Long id and a name, each with a plain getter and setter
 * and no validation.
 */
package com.prinevo.mobile.vo.groupon;

import java.io.Serializable;

public class GrouponCategoryVO implements Serializable {

	private static final long serialVersionUID = 8150346871572708481L;

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

/*
 * Holds a page id and name behind getters only; the class never assigns either, so both are null
 * unless filled from outside.
 */
package com.prinevo.mobile.vo.promotion;

import java.io.Serializable;

public class CmsPageVO implements Serializable {

	private static final long serialVersionUID = -4667527309738316643L;

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}

/*
 * Serializable pair of Integer bounds, start and end; either may be null and nothing here checks
 * their order.
 */
package com.prinevo.mobile.vo.bussiness;

import java.io.Serializable;

public class PriceRange implements Serializable {

	private static final long serialVersionUID = -4695703677803245685L;

	private Integer start;
	private Integer end;

	public Integer getStart() {
		return start;
	}

	public Integer getEnd() {
		return end;
	}

}

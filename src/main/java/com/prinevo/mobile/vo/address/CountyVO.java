/*
 * Serializable county entry pairing an id with a county name; no setters are declared.
 */
package com.prinevo.mobile.vo.address;

import java.io.Serializable;

public class CountyVO implements Serializable {

	private static final long serialVersionUID = 4140435322929604757L;

	private Long id;
	private String countyName;

	public Long getId() {
		return id;
	}

	public String getCountyName() {
		return countyName;
	}

}

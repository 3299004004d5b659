/*
 * Serializable city entry holding an id and a name, exposed through getters only.
 */
package com.prinevo.mobile.vo.address;

import java.io.Serializable;

public class CityVO implements Serializable {

	private static final long serialVersionUID = -4890304803956387586L;

	private Long id;
	private String cityName;

	public Long getId() {
		return id;
	}

	public String getCityName() {
		return cityName;
	}

}

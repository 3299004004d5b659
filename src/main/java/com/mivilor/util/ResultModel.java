/*
 * Plain holder for a list of AddressCompant values, read and written through one getter and setter
 * pair.
 */
package com.mivilor.util;

import java.util.List;

public class ResultModel {
	private List<AddressCompant> address_components;

	public List<AddressCompant> getAddress_components() {
		return address_components;
	}

	public void setAddress_components(List<AddressCompant> address_components) {
		this.address_components = address_components;
	}

}

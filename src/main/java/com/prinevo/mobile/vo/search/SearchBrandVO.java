/*
 * Holds the brand facet of a search: a label and the facet values under it, exposed through
 * getters only and null unless set from outside.
 */
package com.prinevo.mobile.vo.search;

import com.prinevo.mobile.vo.bussiness.FacetValue;

import java.io.Serializable;
import java.util.List;

public class SearchBrandVO implements Serializable {

	private static final long serialVersionUID = -3310068074539583878L;

	private String brandName;
	private List<FacetValue> brandChilds;

	public String getBrandName() {
		return brandName;
	}

	public List<FacetValue> getBrandChilds() {
		return brandChilds;
	}

}

/*
 * Holds the price facet of a search: a label and its list of price ranges, readable through
 * getters only and null unless set from outside.
 */
package com.prinevo.mobile.vo.search;

import com.prinevo.mobile.vo.bussiness.PriceRange;

import java.io.Serializable;
import java.util.List;

public class SearchPriceVO implements Serializable {

	private static final long serialVersionUID = -2381304165263531068L;

	private String name;
	private List<PriceRange> childs;

	public String getName() {
		return name;
	}

	public List<PriceRange> getChilds() {
		return childs;
	}

}

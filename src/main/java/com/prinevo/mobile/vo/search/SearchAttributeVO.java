/*
 * Holds one search facet: an attribute id, its name and the list of facet values under it. Getters
 * only; the class never assigns these fields, so each is null unless filled from outside.
 */
package com.prinevo.mobile.vo.search;

import com.prinevo.mobile.vo.bussiness.FacetValue;

import java.io.Serializable;
import java.util.List;

public class SearchAttributeVO implements Serializable {

	private static final long serialVersionUID = -2603027467829483144L;

	private Long attrId;
	private String attrName;
	private List<FacetValue> attrChilds;

	public Long getAttrId() {
		return attrId;
	}

	public String getAttrName() {
		return attrName;
	}

	public List<FacetValue> getAttrChilds() {
		return attrChilds;
	}

}

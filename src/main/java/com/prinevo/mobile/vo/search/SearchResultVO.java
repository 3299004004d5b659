/*
 * Bundles one page of product results with the facet data beside it: the brand facet, the price
 * facet and a list of attribute facets. Only getters exist and the class never assigns a field, so
 * any part the source left out reads as null; the returned objects and list are the held ones, not
 * copies.
 */
package com.prinevo.mobile.vo.search;

import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.ProductVO;

import java.io.Serializable;
import java.util.List;

public class SearchResultVO implements Serializable {

	private static final long serialVersionUID = 5239965388799291156L;

	private Page<ProductVO> page;
	private SearchBrandVO searchBrandVO;
	private SearchPriceVO searchPriceVO;
	private List<SearchAttributeVO> searchAttributes;

	public Page<ProductVO> getPage() {
		return page;
	}

	public SearchBrandVO getSearchBrandVO() {
		return searchBrandVO;
	}

	public SearchPriceVO getSearchPriceVO() {
		return searchPriceVO;
	}

	public List<SearchAttributeVO> getSearchAttributes() {
		return searchAttributes;
	}

}

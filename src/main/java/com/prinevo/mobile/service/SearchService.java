/*
 * Declares keyword and product search for a client described by a Trader: hot keywords by type,
 * keyword suggestions for a typed keyword, and two searches, one returning products and one
 * returning only filter attributes such as brand and price.
 */
package com.prinevo.mobile.service;

import java.util.List;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.search.SearchKeywordVO;
import com.prinevo.mobile.vo.search.SearchParameterVO;
import com.prinevo.mobile.vo.search.SearchResultVO;

/**
 * The two search methods share their argument list, except that only searchProductsOnly takes
 * pageNo and pageSize.
 */
public interface SearchService {
	/**
	 * 获取热门搜索关键词
	 */
	public Page<String> getHotSearchKeywords(Trader trader, Long type, Integer pageNo, Integer pageSize);

	/**
	 * 搜索联想词
	 */
	public List<SearchKeywordVO> getSearchKeyword(Trader trader, Long type, String keyword, Long provinceId);

	/**
	 * 只搜索商品
	 */
	public SearchResultVO searchProductsOnly(Trader trader, Long provinceId, Long unKnow, Integer merchantType,
			SearchParameterVO searchParameterVO, Integer pageNo, Integer pageSize, String token);

	/**
	 * 只搜索筛选属性（品牌、价格、属性）
	 */
	public SearchResultVO searchAttributesOnly(Trader trader, Long provinceId, Long unKnow, Integer merchantType,
			SearchParameterVO searchParameterVO, String token);
}

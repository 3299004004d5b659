package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.favorite.FavoriteVO;

/**
 * addFavorite takes productId as a String while delFavorite takes a Long, so callers must convert
 * between the two forms.
 */
public interface FavoriteService {
	/**
	 * 添加商品到我的关注列表中
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param productId
	 *            商品编号
	 * @param sourceType
	 *            关注来源 ： 1 talk ,2 看看 ,3 导购
	 * @return 1/-1
	 */
	public Integer addFavorite(String sessionId, String productId,
			Long sourceType);

	/**
	 * 从我的关注列表中删除商品
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param productId
	 *            商品编号
	 * @return 1/-1
	 */
	public Integer delFavorite(String sessionId, Long productId);

	/**
	 * 获取我的关注列表
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param keyword
	 *            查询条件
	 * @param pageNo
	 *            分页条件
	 * @param pageSize
	 *            分页页面限制
	 * @return 关注列表
	 */
	public Page<FavoriteVO> getMyFavoriteList(String sessionId, String keyword,
			Integer pageNo, Integer pageSize);
}

package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.FacetValue;
import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.home.HomeModuleVO;
import com.prinevo.mobile.vo.home.HomeSelectionVO;
import com.prinevo.mobile.vo.home.QualityAppVO;

import java.util.List;

/**
 * 
 * 功能：首页接口
 */
public interface HomeService {
	/**
	 * 获取App的首页模块列表, 有些模块需要重新获取数据
	 * 
	 * @param trader
	 * @return
	 */
	public List<HomeModuleVO> getHomeModuleList(Trader trader);

	/**
	 * 获取App首页优品推荐数据列表
	 * 
	 * @return
	 */
	public Page<QualityAppVO> getQualityAppList(Trader trader, Integer pageNo,
			Integer pageSize);

	/**
	 * 获取App首页精选页面数据
	 * 
	 * @return
	 */
	public Page<HomeSelectionVO> getHomeSelection(Trader trader, Long areaId,
			Integer pageNo, Integer pageSize);

	/**
	 * 获得首页度数最高的商品元素
	 * 
	 * @param trader
	 * @param catCount
	 * @return
	 */
	public List<FacetValue> getHomeHotElement(
											  Trader trader, int catCount);
}

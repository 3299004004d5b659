package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.groupon.GrouponAreaVO;
import com.prinevo.mobile.vo.groupon.GrouponCategoryVO;
import com.prinevo.mobile.vo.groupon.GrouponOrderSubmitResult;
import com.prinevo.mobile.vo.groupon.GrouponOrderVO;
import com.prinevo.mobile.vo.groupon.GrouponSortAttributeVO;
import com.prinevo.mobile.vo.groupon.GrouponVO;

import java.util.List;

/**
 * Site-level queries take a Trader, while order operations take a sessionId instead.
 * getCurrentGrouponList has three overloads that add sortType and then status, in that order,
 * after the paging arguments. Only the seven-argument form accepts the ascending or descending
 * status. getMyGrouponList takes status as a primitive int, so unlike the other filters it cannot
 * be null. submitGrouponOrder takes nine positional arguments, six of them Long, so swapped ids
 * compile without error. createGrouponOrder, getMyGrouponOrder and saveGateWayToGrouponOrder all
 * take sessionId and grouponId, and none takes an order id.
 */
public interface GrouponService {
	/**
	 * 
	 * 描述： 获取所有地区列表（站点）
	 * 
	 * @param trader
	 *            站点标志,根据金贝壳来确定传值
	 * @return
	 *         1.GrouponAreaVO.areaName:地区名称2.GrouponAreaVO.areaId:地区ID3.GrouponAreaVO
	 *         .defaultArea:是否默认地区 1: 是默认地区 0 : 不是默认地区
	 */
	public List<GrouponAreaVO> getGrouponAreaList(Trader trader);

	/**
	 * 
	 * 描述：根据省份ID获取到当前地区ID
	 * 
	 * @param trader
	 *            站点标志,根据金贝壳来确定传值
	 * @param provinceId
	 *            省份编号
	 * @return
	 */
	public Long getGrouponAreaIdByProvinceId(Trader trader, Long provinceId);

	/**
	 * 描述：获取各个地区的团购品类列表,竖直排列
	 * 
	 * @param trader
	 *            站点标志,根据金贝壳来确定传值
	 * @param areaId
	 *            地区编号
	 * @return
	 */
	public List<GrouponCategoryVO> getGrouponCategoryList(Trader trader,
														  Long areaId);

	/**
	 * 描述：获取某一品类下所有团购活动列表
	 * 
	 * @param trader
	 *            站点标志,根据金贝壳来确定传值
	 * @param areaId
	 *            地区编号
	 * @param categoryId
	 *            品类ID
	 * @param pageNo
	 *            页面编号
	 * @param pageSize
	 *            页面大小
	 * @return
	 */
	public Page<GrouponVO> getCurrentGrouponList(Trader trader, Long areaId,
			Long categoryId, Integer pageNo, Integer pageSize);

	/**
	 * 
	 * 描述：获取某一品类下所有团购活动列表排序和升降序 sortType:1排序根据价格 2排序根据销量 3根据剩余数量排序
	 * status:4升序 5降序
	 * 
	 * @param trader
	 *            站点标志,根据金贝壳来确定传值
	 * @param areaId
	 *            地区编号
	 * @param categoryId
	 *            品类ID
	 * @param pageNo
	 *            页面编号
	 * @param pageSize
	 *            页面大小
	 * @param sortType
	 *            排序类型
	 * @return
	 */
	public Page<GrouponVO> getCurrentGrouponList(Trader trader, Long areaId,
			Long categoryId, Integer pageNo, Integer pageSize, Integer sortType);

	/**
	 * 
	 * 描述：获取某一团购活动的详细信息
	 * 
	 * @param trader
	 *            站点标志,根据金贝壳来确定传值
	 * @param grouponId
	 *            团购活动ID
	 * @param productId
	 * @return
	 */
	public GrouponVO getGrouponDetail(Trader trader, Long grouponId,
			Long productId);

	/**
	 * 
	 * 描述：获取当前品类下团购属性集合
	 * 
	 * @param categoryId
	 * @return
	 */
	public List<GrouponSortAttributeVO> getGroupOnSortAttribute(
			Trader trader, Long categoryId);

	/**
	 * 返回各个地区团购活动提交结果接口
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param grouponId
	 *            团购编号
	 * @param productId
	 *            商品编号
	 * @param addressId
	 *            地址编号
	 * @param payId
	 *            支付编号
	 * @param businessPrice
	 *            商家价格（取决于是否支持预订单）
	 * @param remark
	 *            订单备注
	 * @param couponId
	 *            优惠组合编号
	 * @param bankId
	 *            银行编号（不需要银行编号，传0）
	 * @return GrouponOrderSubmitResult 提交结果
	 */
	public GrouponOrderSubmitResult submitGrouponOrder(String sessionId,
			Long grouponId, Long productId, Long addressId, Long payId,
			Double businessPrice, String remark, Long couponId, Long bankId);

	/**
	 * 获取某地区的当前团购列表
	 * @param trader 站点信息
	 * @param areaId 区域编号
	 * @param categoryId 品类
	 * @param pageNo 页面编号
	 * @param pageSize 页面大小
	 * @param sortType 排序类型
	 * @param status 优惠状态
	 * @return 当前团购列表
	 */
	public Page<GrouponVO> getCurrentGrouponList(Trader trader, Long areaId,
			Long categoryId, Integer pageNo, Integer pageSize,
			Integer sortType, Integer status);
	
	/**
	 * 点右上角购买生成团购订单
	 * 
	 * @param sessionId
	 * @param grouponId
	 * @param productId
	 * @param quantity
	 */
	public GrouponOrderVO createGrouponOrder(String sessionId, Long grouponId,
			Long productId, Long quantity);
	/**
	 * 获取用户的团购列表---拓展
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param status
	 *            status
	 * @param pageNo
	 *            pageNo
	 * @param pageSize
	 *            pageSize
	 * @return 列表
	 */
	public Page<GrouponOrderVO> getMyGrouponList(String sessionId, int status, Integer pageNo,
											 Integer pageSize);

	
	
	/**
	 * 获取用户的团购订单
	 * 
	 * @param sessionId
	 * @param grouponId
	 * @return
	 */
	public GrouponOrderVO getMyGrouponOrder(String sessionId, Long grouponId);
	/**
	 * 更新团购支付方式
	 * @param sessionId
	 * @param grouponId
	 * @param payId
	 * @return 状态代码
	 */
	public Long saveGateWayToGrouponOrder(String sessionId, Long grouponId,
			Long payId);
}

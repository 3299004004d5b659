/*
 * Declares the address calls: the receiver-address list and its add, change and delete, all keyed
 * by the user's token, plus city and county lookups that take a Trader and a parent region id.
 * Add, change and delete return a count rather than the saved record.
 */
package com.prinevo.mobile.service;

import java.util.List;

import com.prinevo.mobile.vo.address.CityVO;
import com.prinevo.mobile.vo.address.CountyVO;
import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.bussiness.Trader;

public interface AddressService {
	/**
	 * 获取用户的收货地址列表
	 */
	public List<GoodReceiverVO> getGoodReceiverListByToken(String token);

	/**
	 * 新增收货地址，成功返回1
	 */
	public Integer insertGoodReceiverByToken(String token, GoodReceiverVO goodReceiverVO);

	/**
	 * 修改收货地址，成功返回1
	 */
	public Integer updateGoodReceiverByToken(String token, GoodReceiverVO goodReceiverVO);

	/**
	 * 删除收货地址，成功返回1，失败返回0
	 */
	public Integer deleteGoodReceiverByToken(String token, Long goodReceiverId);

	/**
	 * 根据省份获取城市列表
	 */
	public List<CityVO> getCityByProvinceId(Trader trader, Long provinceId);

	/**
	 * 根据城市获取区县列表
	 */
	public List<CountyVO> getCountyByCityId(Trader trader, Long cityId);
}

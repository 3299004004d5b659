package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.pay.BankVO;

/**
 * getBankVOList needs a sessionId, a bankId and paging. getBankVOByID needs only the site and the
 * bankId.
 */
public interface PayService {
	/**
	 * 
	  * 描述：获得支付列表
	 * @param trader
	 * @param sessionId
	 * @param bankId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<BankVO> getBankVOList(Trader trader,String sessionId,
			Long bankId, Integer pageNo, Integer pageSize);
	/**
	 * 
	 * 描述：根据ID获得支付的详细信息
	 * @param trande
	 * @param bankId
	 * @return
	 */
	public BankVO getBankVOByID(Trader trande, Long bankId);
	
}

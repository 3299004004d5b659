/*
 * Declares seckill calls: listing seckill products for a city, a seckill and a pre-seckill for one
 * product and store, and checking whether one product, or a list of products, is under seckill.
 */
package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.seckill.CheckSecKillResult;
import com.prinevo.mobile.vo.seckill.SeckillResultVO;

import java.util.List;

public interface SeckillProductService {

    /**
     * Product ids arrive as one String, not a list.
     */
    List<SeckillResultVO> getSeckillProductList(Long cityId, String productIds);

    SeckillResultVO seckillProduct(String token, Long productId, String couponCode, Long storeId);

    SeckillResultVO preSeckillProduct(String token, Long productId, String couponCode, Long storeId);

    CheckSecKillResult checkIfSecKill(Trader trader, String token, Long productId, Long cityId);

    /**
     * Products are Strings here, while checkIfSecKill takes a Long productId.
     */
    List<CheckSecKillResult> checkIfSecKillForList(Trader trader, List<String> products, List<Long> storeIds, Long cityId);

}

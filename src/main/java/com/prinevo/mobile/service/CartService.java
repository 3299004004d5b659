package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.cart.AddOrDeletePromotionResult;
import com.prinevo.mobile.vo.cart.AddProductResult;
import com.prinevo.mobile.vo.cart.CartInputVO;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.cart.DeliveryDescriptionVO;
import com.prinevo.mobile.vo.cart.ExistOptionalResult;
import com.prinevo.mobile.vo.cart.OptionalPromotionInCartVO;
import com.prinevo.mobile.vo.cart.UpadtePromotionResult;
import com.prinevo.mobile.vo.cart.UpdateCartResult;
import com.prinevo.mobile.vo.product.MobilePromotionVO;

import java.util.List;
import java.util.Map;

public interface CartService{
	/**
	 * 批量删除购物车商品
	 * @param sessionId sessionId
	 * @param productIds 商品编号
	 * @param merchantIds 商品所属商家
	 * @return 删除数量
	 */
	public Integer delProducts(String sessionId, List<Long> productIds, List<Long> merchantIds, List<String> sources);
	/**
	 * 添加普通商品到购物车
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productIds
	 *            商品编号
	 * @param merchantIds
	 *            商品所属商家编号
	 * @param quantities
	 *            商品数量
	 * @return 添加商品数
	 */
	public List<Integer> addProducts(String sessionId, List<Long> productIds, List<Long> merchantIds, List<Long> quantities);
	/**
	 * 批量添加商品到购物车
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productIds
	 *            商品编号
	 * @param merchantIds
	 *            商品所属商家编号
	 * @param quantities
	 *            商品数量
	 * @param sources
	 *            商品来源
	 * @return 添加商品数
	 */
	public List<Integer> addProducts(String sessionId, List<Long> productIds, List<Long> merchantIds, List<Long> quantities, List<String> sources);
	/**
	 * 查询用户的购物车明细，区分普通商品，优惠组合，O2O商品
	 * 
	 * @param sessionId sessionId
	 * @return 购物车明细
	 */
	public CartVO getSessionCart(String sessionId);
	/**
	 * 统计用户购物车总数，区分普通商品、优惠组合、O2O商品总数
	 * 
	 * @param sessionId sessionId
	 * @param appId 站点标志
	 * @return 购物车数量
	 */
	public Map<String, Integer> countSessionCart(String sessionId, Integer appId);
	/**
	 * 批量添加商品到购物车
	 * @param sessionId sessionId
	 * @param productIds 商品编号
	 * @param merchantIds 商品所属商家
	 * @param quantities 商品数量
	 * @param sources 商品来源
	 * @return 添加结果
	 */
	public List<AddProductResult> addProductsV2(String sessionId, List<Long> productIds, List<Long> merchantIds, List<Long> quantities, List<String> sources);
	  /**
	 * 批量添加普通商品到购物车
     *
     * @param sessionId
     * @param productIds
     * @param merchantIds
     * @param quantities
     * @return 添加结果
     */
    public AddProductResult addNormalProducts(String sessionId, List<Long> productIds, List<Long> merchantIds, List<Long> quantities);
    /**
     * 新商详页和落地页加入购物车接口
     * @param sessionId
     * @param productIds
     * @param merchantIds
     * @param landingpageIds
     * @param sources
     */
    public AddProductResult addLandingpageProducts(String sessionId, List<Long> productIds, List<Long> merchantIds, List<Long> landingpageIds, List<String> sources);
	
	
	/**
	 * 添加普通商品到购物车
	 * @param sessionId sessionId
	 * @param productId 商品编号
	 * @param merchantId 商品所属商家编号
	 * @param qty 商品数量
	 * @return 添加结果
	 */
	public AddProductResult addNormalProduct(String sessionId, Long productId,
									Long merchantId, Long qty);

	/**
	 * 添加普通的商品到购物车
	 * 
	 * @param sessionId sessionId
	 * @param productId 商品编号
	 * @param merchantId 商品所属商家编号
	 * @param qty 商品数量
	 * @return 商品数量
	 */
	public Integer addProduct(String sessionId, Long productId, Long merchantId, Long qty);

	/**
	 * 移除购物车普通商品
	 * @param sessionId sessionId
	 * @param productId 商品编号
	 * @param merchantId 商品所属商家编号
	 * @param qty 商品数量
	 * @return 1
	 */
	public Integer delProduct(String sessionId, Long productId, Long merchantId, Integer qty);

	/**
	 * 移除购物车普通商品
	 * @param sessionId sessionId
	 * @param productId 商品编号
	 * @param merchantId 商品所属商家编号
	 * @return 结果
	 */
	public Integer deleteNormalProduct(String sessionId, Long productId, Long merchantId);

	/**
	 * 移除购物车所有商品
	 * @param sessionId sessionId
	 * @return 1
	 */
	public Integer delAllProduct(String sessionId);
	/**
	 * 批量删除购物车商品
	 * @param sessionId sessionId
	 * @param delProducts 商品信息
	 * @return 删除数目
	 */
	public Integer deleteProducts(String sessionId, Map<String, List<CartInputVO>> delProducts);
		//购物车（o2o）
	/**
	 * 添加落地页商品到购物车
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param promotionId
	 *            促销Id
	 * @param source
	 *            请求来源字符串
	 * @return 添加结果
	 */
	public AddProductResult addPromotionProduct(String sessionId, Long productId,
												Long merchantId, Long promotionId, String source);

	/**
	 * 删除落地页加车商品
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param promotionId
	 *            促销Id
	 * @param source
	 *            请求来源字符串
	 * @return 结果
	 */
	public Integer deletePromotionProduct(String sessionId, Long productId, Long promotionId,
										  String source);

	/**
	 * 非全球购商品加车
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param quantity
	 *            购买数量
	 * @param source
	 *            请求来源字符串
	 * @return 结果
	 */
	public Integer addProduct(String sessionId, Long productId, Long merchantId, Long quantity,
			String source); 

	/**
	 * 商品加车
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param quantity
	 *            购买数量
	 * @param source
	 *            请求来源字符串
	 * @return 添加结果
	 */
	public AddProductResult addProductV2(String sessionId, Long productId, Long merchantId, Long quantity,
			String source);

	/**
	 * 更新购物车中普通商品数量
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param masterId
	 * 			  组合商品编号
	 * @param quantity
	 *            购买数量
	 * @return 结果
	 */
	public Integer updateCartItemQuantity(String sessionId, Long productId, Long merchantId, 
			Long masterId, Integer quantity);

	/**
	 * 更新购物车中普通商品数量
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param masterId
	 * 			  组合商品编号
	 * @param quantity
	 *            购买数量
	 * @param source
	 *            请求来源字符串
	 * @return 结果
	 */
	public Integer updateCartItemQuantity(String sessionId, Long productId, Long merchantId, 
			Long masterId, Integer quantity, String source);

	/**
	 * 更新购物车中商品数量
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param masterId
	 * 			  组合商品编号
	 * @param quantity
	 *            购买数量
	 * @param source
	 *            请求来源字符串
	 * @return 更新结果
	 */
	public UpdateCartResult updateCartItemQuantityV2(String sessionId, Long productId, Long merchantId, 
			Long masterId, Integer quantity, String source);
	
	/**
	 * 删除非全球购商品
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param quantity
	 *            商品购买数量
	 * @param source
	 *            请求来源字符串
	 * @return 结果
	 */
	public Integer delProduct(String sessionId, Long productId, Long merchantId, Integer quantity,
			String source); 

	/**
	 * 添加落地页商品
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param landingpageId
	 *            落地页Id
	 * @param source
	 *            请求来源字符串
	 * @return 添加返回结果
	 */
	public AddProductResult addLandingpageProduct(String sessionId, Long productId,
												  Long merchantId, Long landingpageId, String source);

	/**
	 * 更新普通商品数量
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param quantity
	 *            购买数量
	 * @return 更新结果
	 */
	public UpdateCartResult updateNormalProductQuantity(String sessionId,
			Long productId, Long merchantId, Long quantity);
	
	/**
	 * 更新落地页商品数量
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param merchantId
	 *            商家Id
	 * @param quantity
	 *            购买数量
	 * @param source
	 *            请求来源字符串
	 * @return 结果
	 */
	public UpdateCartResult updateLandingpageProductQuantity(String sessionId,
			Long productId, Long merchantId, Long quantity, String source);
	/**
	 * 删除落地页商品
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param landingpageId
	 *            落地页Id
	 * @param source
	 *            请求来源字符串
	 * @return 结果
	 */
	public Integer deleteLandingpageProduct(String sessionId, Long productId,
											Long landingpageId, String source);
	
	
	/**
	 * 更新结算商品赠品
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productIds
	 *            商品Ids
	 * @param sources
	 *            商品来源
	 * @param merchantIds
	 *            商家Ids
	 * @param giftIds
	 *            赠品ids
	 * @return 1
	 */
	public Integer updateGiftProducts(String sessionId, List<Long> productIds,
			List<String> sources, List<Long> merchantIds, List<Long> giftIds);
	

	/**
	 * 更新购物车可选商品
	 * @param sessionId sessionId
	 * @param productIds 商品编号
	 * @param merchantIds 商品所属商家
	 * @param promotionIds 促销编号
	 * @param optionalIds 可选商品编号
	 * @param qtyList 商品数量
	 * @return 1/0
	 */
	public UpadtePromotionResult updateOptional(String sessionId,
												List<Long> productIds, List<Long> merchantIds, List<Long> promotionIds,
												List<Long> optionalIds, List<Integer> qtyList);
	
	/**
	 * 更新购物车现金活动
	 * @param sessionId sessionId
	 * @param productIds 商品编号
	 * @param sources 商品促销类型
	 * @param merchantIds 商品所属商家
	 * @param promotionIds 商品所属促销
	 * @param itemId 购物车商品明细编号
	 * @return 键
	 */
	public Integer updateCartPromotion(String sessionId, List<Long> productIds,
			List<String> sources, List<Long> merchantIds,
			List<Long> promotionIds, int itemId);
	/**
	 * 购物车可选商品加车
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productIds
	 *            商品Ids
	 * @param promotionIds
	 *            促销Ids
	 * @param optionalIds
	 *            可选商品ids
	 * @param qtyList
	 *            购买数量集合
	 * @return AddOrDeletePromotionResult 输出结果
	 */
	public AddOrDeletePromotionResult addOptional(String sessionId, List<Long> productIds,
			List<Long> merchantIds, List<Long> promotionIds, List<Long> optionalIds, List<Integer> qtyList);

	/**
	 * 购物车可选商品删除
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param promotion
	 *            促销信息
	 * @return AddOrDeletePromotionResult 删除结果
	 */
	public AddOrDeletePromotionResult deleteOptional(String sessionId, OptionalPromotionInCartVO promotion);
	/**
	 * 添加可选商品到购物车
	 * @param sessionId 提交订单的sessionId
	 * @param productIds 商品Id列表
	 * @param merchantIds 商家Id列表
	 * @param optionalIds 可选商品Id列表
	 * @param source 来源
	 * @return AddProductResult 添加结果
	 */
	public AddProductResult addOptionalProduct(String sessionId, List<Long> productIds, List<Long> merchantIds, List<Long> optionalIds, List<String> source);
	
	/**
	 * 批量删除商品
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productIds
	 *            商品Id列表
	 * @param merchantIds
	 *            商家Id列表
	 * @param optionalIds
	 *            可选商品Id列表
	 * @param action
	 *            操作
	 * @return 删除数量
	 */
	public Integer deleteOptionalProduct(String sessionId, List<Long> productIds, List<Long> merchantIds,
			List<Long> optionalIds, List<String> action);
	
	/**
	 * 购物车是否存在可选商品
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @param productId
	 *            商品Id
	 * @param promotionId
	 *            促销Id
	 * @param merchantId
	 *            商家Id
	 * @return ExistOptionalResult 可选结果
	 */
	public ExistOptionalResult isExistOptionalInCart(String sessionId,
			Long productId, Long promotionId, Long merchantId);

	/**
	 * 获取全部现金活动
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @return 现金活动列表
	 */
	public List<MobilePromotionVO> getCashList(String sessionId);
	
	
	/**
	 * 获取赠品活动
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @return 赠品活动列表
	 */
	public List<MobilePromotionVO> getGiftList(String sessionId);
	
	/**
	 * 获取换购活动
	 * 
	 * @param sessionId
	 *            提交订单的sessionId
	 * @return 换购活动列表
	 */
	public List<MobilePromotionVO> getRedemptionList(String sessionId);

	/**
	 * 购物车配送方式描述接口
	 * @param trader 站点标志
	 * @param stype 配送类型
	 * @return DeliveryDescriptionVO 配送商品总信息
	 */
	public DeliveryDescriptionVO getDeliveryDescriptionVO(Trader trader, Integer stype);
}

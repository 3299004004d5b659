package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.AdvertisementVO;
import com.prinevo.mobile.vo.product.BrandVO;
import com.prinevo.mobile.vo.product.CategoryVO;
import com.prinevo.mobile.vo.product.HotPointVO;
import com.prinevo.mobile.vo.product.MobilePromotionVO;
import com.prinevo.mobile.vo.product.ProductDescVO;
import com.prinevo.mobile.vo.product.ProductVO;
import com.prinevo.mobile.vo.promotion.MobilePromotion;

import java.util.List;

/**
 * 
 * 功能：商品接口
 */
public interface ProductService {
	/**
	 * 获取App首页轮播广告列表数据 App首页轮播广告列表数据
	 * 
	 * @param areaId
	 *            广告所属区域
	 * @param pageNo
	 *            分页页码 缺省为1
	 * @param pageSize
	 *            分页页面大小 缺省为20
	 * @return
	 */
	public Page<AdvertisementVO> getAdvertisementList(Trader trader, Long areaId,
													  Integer pageNo, Integer pageSize);

	/**
	 * 获取App服务端推荐的热点信息列表数据
	 * 
	 * @param areaId
	 *            区域Id
	 * @param pageNo
	 *            分页页码 缺省为1
	 * @param pageSize
	 *            分页页面大小 缺省为20
	 * @return
	 */
	public Page<HotPointVO> getHomeHotPointList(Trader trader, Long areaId,
												Integer pageNo, Integer pageSize);

	/**
	 * 获取App推荐的精种看点
	 * 
	 * @return
	 */
	public List<ProductVO> getHomeHotProductTop5List(Trader trader, Long areaId);

	/**
	 * 获取一级品类列表数据，页面展示为竖直排列
	 * 
	 * @param areaId
	 *            区域Id
	 * @param pageNo
	 *            分页页码 缺省为1
	 * @param pageSize
	 *            分页页面大小 缺省为20
	 * @return
	 */
	public Page<CategoryVO> getCategoryByRootCategoryId(Trader trader, Long categoryId,
														Long areaId, Integer pageNo, Integer pageSize);

	/**
	 * 获取二级品类下的品牌列表
	 * 
	 * @param categoryId
	 *            品类Id
	 * @param pageNo
	 *            分页页码 缺省为1
	 * @param pageSize
	 *            分页页面大小 缺省为20
	 * @return
	 */
	public Page<BrandVO> getBrandByCategoryId(Trader trader, Long categoryId,
											  Integer pageNo, Integer pageSize);

	/**
	 * 获取商品概要信息(名称，微信分享所需信息)
	 * 
	 * @param productId
	 *            商品Id
	 * @return
	 */
	public ProductVO getProductDetail(Trader trader, Long productId, Long areaId);
	
	/**
	 * 获取商品概要信息(名称，微信分享所需信息)
	 *
	 * @param trader
	 * @param productId
	 * @param areaId
	 * @param source shangou或者空, 如果为shangou获取采购商品的信息
	 * @return
	 */
	public ProductVO getProductDetail(Trader trader, Long productId, Long areaId, String source);

	/**
	 * Takes merchantId where the other product-detail methods take areaId.
	 */
	public ProductVO getProductDetailComment(Trader trader, Long productId,
			Long merchantId);

	/**
	 * 获取商品简介信息
	 * 
	 * @param productId
	 *            商品Id
	 * @return
	 */
	public ProductVO getProductDetailDescription(Trader trader, Long productId,
			Long areaId);

	/**
	 * 获取商品详情页详情列表页
	 * 
	 * @param trader
	 * @param productId
	 *            商品编号
	 * @param areaId
	 *            区域编号
	 * @return 商品详情
	 */
	public List<ProductDescVO> getProductDetailDescriptionV2(Trader trader, Long productId,
			Long areaId);

	/**
	 * 获取品类品牌下的商品列表
	 * 
	 * @param categoryId
	 * @param brandCode
	 * @return
	 */
	public Page<ProductVO> getHotProductPageByCategoryId(Trader trader,
														 Long categoryId, Long brandCode, Integer pageNo, Integer pageSize);

	/**
	 * 获取活动对应的商品列表
	 * 
	 * @param actId
	 * @return
	 */
	public Page<ProductVO> getHotProductByActivityID(Trader trader,
													 Long actId, Long areaId, Integer pageNo, Integer pageSize);

	/**
	 * Overload without areaId. The other form inserts areaId before the paging arguments.
	 */
	public Page<ProductVO> getMoreInterestedProducts(Trader trader,
			Long productId, Integer pageNo, Integer pageSize);

	/**
	 * Positional callers must match this argument order, since areaId sits between productId and
	 * pageNo.
	 */
	public Page<ProductVO> getMoreInterestedProducts(Trader trader, Long productId,
													 Long areaId, Integer pageNo, Integer pageSize);
	
	/**
	 * Keyed by sessionId rather than Trader, so results follow the user session.
	 */
	public Page<ProductVO> getUserInterestedProducts(String sessionId, Integer pageNo, Integer pageSize);
	
	/**
	 * Not paged. Returns a plain list for the site and area.
	 */
	public List<ProductVO> getHotRandomProducts(Trader trader, Long areaId);

	/**
	 * Session-scoped form. The four-argument overload takes a Trader and a promotionId instead.
	 */
	public List<MobilePromotionVO> getPromotionGiftList(String sessionId,
			List<Long> productIds, List<Long> merchantIds);

	/**
	 * Takes the same pair of id lists as getPromotionGiftList, but returns redemption promotions.
	 */
	public List<MobilePromotionVO> getRedemptionPromotionList(String sessionId,
			List<Long> productIds, List<Long> merchantIds);
	
	/**
	 * Takes the same pair of id lists as getPromotionGiftList, but returns cash promotions.
	 */
	public List<MobilePromotionVO> getCashPromotionList(String sessionId,
			List<Long> productIds, List<Long> merchantIds);

	/**
	 * Batch counterpart of getProductDetail, taking several product ids for one area.
	 */
	public List<ProductVO> getProductDetails(Trader trader, List<Long> productIds, Long areaId);

	/**
	 * Returns MobilePromotion from the promotion package, not MobilePromotionVO.
	 */
	public MobilePromotion getMobilePromotion(Trader trader, Long promotionId, List<Long> productIds, List<Long> merchantIds);
	
	/**
	 * Pages the products of one promotion within an area.
	 */
	public Page<ProductVO> getPromotionProductPage(Trader trader,
												   Long areaId, Long promotionId, Integer pageNo, Integer pageSize);
	
	/**
	 * Site-scoped overload that selects gifts by promotionId.
	 */
	public List<MobilePromotionVO> getPromotionGiftList(Trader trader, Long promotionId,
														List<Long> productIds, List<Long> merchantIds);
	
	/**
	 * Takes only a Trader, with no session argument.
	 */
	public List<String> getUserInterestedProductsCategorys (Trader trader);
	
	/**
	 * Returns a list, so one barcode may yield more than one product.
	 */
	public List<ProductVO> getProductByBarcode(Trader trader, String barcode, Long areaId);
	
	/**
	 * 取某一大分类下品牌列表
	 * 
	 * @param trader
	 * @param rootCategoryId
	 * @return
	 */
	public Page<CategoryVO> getMallCategoryByRootCategoryId(Trader trader,
			String rootCategoryId, Integer pageNo, Integer pageSize);
	/**
	 * 该接口根据rootCategoryId获取来获取大分类下的某个品牌
	 * 
	 * @param trader
	 * @param rootCategoryId
	 * @param pageNo
	 * @param pageSize
	 * @param areaId
	 * @return
	 */
	public Page<ProductVO> getPackageProducts(Trader trader,
			Long rootCategoryId, Integer pageNo, Integer pageSize, Long areaId);
	/**
	 * 获得某一品类下的商品总数
	 * 
	 * @param trader
	 * @param categoryId
	 * @param areaId
	 * @return
	 */
	public Long getHotProductCountByCategoryId(Trader trader,
			Long categoryId, Long areaId);
	
	/**
	 * 用户流量轨迹
	 * 
	 * @param sessionId
	 * @param pageNo
	 * @param pageSize
	 */
	public Page<ProductVO> getUserBehavior(String sessionId, Integer pageNo, Integer pageSize);
}

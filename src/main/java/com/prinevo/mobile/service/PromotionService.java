/*
 * Declares the promotion calls of the mobile service: hot-sale topics, CMS pages and columns,
 * advertising promotions, the rock game with its flows, results, prizes and product list, the
 * storage box of game items, invitee checks and coupons by activity. Many calls take a Trader, and
 * paged lookups take pageNo and pageSize and return a Page. The game and storage box calls name
 * the user by a token string.
 */
package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.coupon.AddCouponByActivityIdResult;
import com.prinevo.mobile.vo.promotion.AddStorageBoxResult;
import com.prinevo.mobile.vo.promotion.AdvertisingPromotion;
import com.prinevo.mobile.vo.promotion.AwardsResult;
import com.prinevo.mobile.vo.promotion.CheckRockGameResult;
import com.prinevo.mobile.vo.promotion.CheckRockResultResult;
import com.prinevo.mobile.vo.promotion.CmsColumnVO;
import com.prinevo.mobile.vo.promotion.CmsPageVO;
import com.prinevo.mobile.vo.promotion.HotPointNewVO;
import com.prinevo.mobile.vo.promotion.InviteeResult;
import com.prinevo.mobile.vo.promotion.PromotionVO;
import com.prinevo.mobile.vo.promotion.RockGameFlowVO;
import com.prinevo.mobile.vo.promotion.RockGameProductVO;
import com.prinevo.mobile.vo.promotion.RockGameVO;
import com.prinevo.mobile.vo.promotion.RockProductVO;
import com.prinevo.mobile.vo.promotion.RockResult;
import com.prinevo.mobile.vo.promotion.RockResultV2;
import com.prinevo.mobile.vo.promotion.StorageBoxVO;
import com.prinevo.mobile.vo.promotion.UpdateStroageBoxResult;

import java.util.List;

public interface PromotionService {

    /**
     * 获取我上报活动后的中奖轮盘
     *
     * @param trader
     */
    AwardsResult getAwardsResults(Trader trader);

    /**
     * 批量获取首页热卖主题
     */
    Page<HotPointNewVO> getHomeHotPointListNew(Trader trader, Long cityId, Integer pageNo, Integer pageSize);

    /**
     * 根据热卖Id获取热卖详情信息
     */
    HotPointNewVO getHotPointNewVOById(Trader trader, Long topicId, Long cityId);

    /**
     * 获取推广页
     */
    PromotionVO getPromotionByTopicID(Trader trader, Long topicId);

    /**
     * 获取看点专题
     *
     * @param trader
     */
    Page<CmsPageVO> getCmsPageList(Trader trader, Long showAppPropId, Long appPropId, Integer pageNo, Integer pageSize);

    /**
     * 获取看点分类
     * type 0为全部，1为默认
     */
    Page<CmsColumnVO> getCmsColumnList(Trader trader, Long showAppPropId, Long appPropId, String type, Integer pageNo, Integer pageSize);

    /**
     * 获取看点分类
     * type 0为全部，1为默认
     */
    Page<CmsColumnVO> getCmsColumnListV2(Trader trader, Long showAppPropId, Long appPropId, String type, Integer pageNo, Integer pageSize);

    /**
     * type 0为全部，1为默认
     */
    Page<CmsColumnVO> getCmsColumnList(Trader trader, Long cmsPageId, Long columnId, String type, String productCode, Integer pageNo, Integer pageSize);

    /**
     * type 0为全部，1为默认
     */
    CmsColumnVO getCmsColumnByColumnById(Trader trader, Long cmsPageId, Long columnId, String type, String productCode, Integer pageNo, Integer pageSize);

    /**
     * 获取看点专题信息
     */
    AdvertisingPromotion getCmsAdvertisingPromotion(Trader trader, Long cmsPageId, String token);

    /**
     * Takes only the token and returns an Integer, while createRockGameFlow returns a Long.
     */
    Integer createRockGame(String token);

    /**
     * The rockGameId here is a Long, the same type that checkResult, rockRock and getRockResult
     * take.
     */
    Integer processGameFlow(String token, Long rockGameId);

    /**
     * Receives the whole flow as one RockGameFlowVO and returns a Long.
     */
    Long createRockGameFlow(String token, RockGameFlowVO rockGameFlowVO);

    /**
     * Returns a plain List with no paging parameters, unlike the Page-returning lookups.
     */
    List<RockGameProductVO> getPresentsByToken(String token);

    /**
     * productType is a Long here, but updateStroageBoxProductType and getMyStorageBoxList take it
     * as an Integer, so callers must convert between them.
     */
    AddStorageBoxResult addStorageBox(String token, Long productType, String productImage, String productName, Integer data1, Long productId);

    //摇一摇相关接口
    RockGameVO getRockGameByToken(String token, Integer flag);

    /**
     * Takes a Trader, a game id and a token. Its name is close to checkRockResult, which takes a
     * different set of arguments.
     */
    CheckRockGameResult checkResult(Trader trader, Long rockGameId, String token);

    /**
     * Besides the game and store ids, takes coordinates as Doubles and an orderInfo string, and
     * returns a String.
     */
    String rockRock(Trader trader, Long rockGameId, String token, Long storeId, Double longitude, Double latitude, String orderInfo);

    /**
     * Takes the same Trader, game id, token and store id as rockRock, but no location or order
     * info.
     */
    RockResult getRockResult(Trader trader, Long rockGameId, String token, Long storeId);

    /**
     * startTime is a Long passed next to the paging arguments.
     */
    Page<RockProductVO> getRockProductList(Trader trader, Long startTime, Integer pageNo, Integer pageSize);

    /**
     * Names the user by token rather than Trader, and takes an order code, a userRockTimesId and a
     * couponCodeId.
     */
    CheckRockResultResult checkRockResult(String token, Long rockGameId, String orderCode, Integer userRockTimesId, Long couponCodeId);

    /**
     * 获取摇一摇随机触发任务
     *
     * @param trader
     * @param gameId
     */
    RockResultV2 getRockResultV2(Trader trader, Long gameId);

    /**
     * 获取摇一摇随机触发任务
     *
     * @param token
     */
    RockResultV2 getRockResultV2(String token);

    /**
     * 获取摇一摇随机触发任务
     *
     * @param trader
     * @param gameId
     */
    RockResultV2 getRockResultV3(Trader trader, Long gameId, Double lat, Double lng);

    /**
     * 获取摇一摇随机触发任务
     *
     * @param token
     */
    RockResultV2 getRockResultV3(String token, Double lat, Double lng);

    //检查兑奖码
    RockGameProductVO getRockGameProductVO(Long couponCode);

    /**
     * Takes a userToken string in addition to the Trader.
     */
    InviteeResult isCanInviteeUser(Trader trader, String userToken);

    /**
     * Takes only the token, with none of the order code, product id or type arguments that
     * updateStroageBoxProductType takes.
     */
    UpdateStroageBoxResult updateStroageBoxProductForDelAll(String token);

    /**
     * Order codes and product ids come as two separate lists, with one productType for the call.
     */
    public UpdateStroageBoxResult updateStroageBoxProductType(String token, List<String> orderCodes, List<Long> productIds, Integer productType);

    /**
     * productType is an Integer and is passed after the paging arguments.
     */
    Page<StorageBoxVO> getMyStorageBoxList(String token, Integer pageNo, Integer pageSize, Integer productType);

    /**
     * type is a Long and showType is an Integer, and the result pages HotPointNewVO items.
     */
    Page<HotPointNewVO> getAdvertisingPromotionVOByType(Trader trader, Long type, Integer showType, Integer pageNo, Integer pageSize);

    /**
     * 根据促销id获取优惠券
     *
     * @param token
     * @param activityId
     */
    AddCouponByActivityIdResult addCouponByActivityId(String token, Long activityId);
}

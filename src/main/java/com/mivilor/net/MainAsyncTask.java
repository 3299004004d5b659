/*
 * Runs one named remote interface call on a background thread, with a response cache in front of
 * it and automatic re-login when the server reports an expired token, then delivers the result to
 * a Handler or to an AsyncTaskCallback. onPreExecute records the current User.token,
 * doInBackground builds a cache key, returns a still-valid cached value without any network call
 * or publishes an expired one through onProgressUpdate, and then calls DBHelper. Token-expiry
 * errors are handled under a lock on the class: first a retry with a token another task may have
 * obtained, otherwise recall, which logs in again with the stored credentials. Successful results
 * are written back to the cache, and onPostExecute clears the session-cart cache after cart
 * methods, shows a toast for failed calls and hands over the result. User.token is shared static
 * state that this code both reads and rewrites.
 */
package com.mivilor.net;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mivilor.main.Config;
import com.mivilor.util.CacheMgr;
import com.mivilor.util.Cart;
import com.mivilor.util.ErrorMsg;
import com.mivilor.util.TheLogger;
import com.mivilor.util.User;
import com.mivilor.util.event.Event;
import com.mivilor.util.event.EventDispatcher;
import com.thoughtworks.xstream.XStream;
import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.user.LoginResult;
import com.prinevo.thelib.R;

public class MainAsyncTask extends AsyncTask<Object, Integer, Object> {
    /**
     * Server method names passed in as methodName; the same name is also the cache key prefix and,
     * joined with the host, the key of the cache rule.
     */
    public static final String HOME_GETLOGOINFO = "getStartupPicVOList";

    /**
     * Used by recall to log in again when a token has expired.
     */
    public static final String USER_LOGINV3 = "loginV3";
    public static final String USER_LOGIN = "login";
    public static final String USER_LOGINV2 = "loginV2";
    public static final String USER_LOGOUT = "logout";
    public static final String USER_CHECKUSERNAME = "checkUserName";
    public static final String USER_REGISTERV3 = "registerV3";
    public static final String USER_REGISTER = "register";
    public static final String USER_REGISTERV2 = "registerV2";
    public static final String USER_CHANGEPROVINCE = "changeProvince";
    public static final String USER_MODIFYPASSWORD = "modifyPassword";
    public static final String USER_GETVERIFYCODEURL = "getVerifyCodeUrl";
    public static final String USER_UPDATECARTPRODUCTUNLOGIN = "updateCartProductUnlogin";
    public static final String USER_GETSESSIONUSER = "getSessionUser";
    public static final String USER_GETMYYIHAODIANSESSIONUSER = "getMyPrinevoSessionUser";
    public static final String USER_SENDVALIDCODEFORPHONEREGISTER = "sendValidCodeForPhoneRegister";
    public static final String USER_CHECKVALIDCODEFORPHONEREGISTER = "checkValidCodeForPhoneRegister";
    public static final String USER_FINDPASSWORDBYEMAIL = "findPasswordByEmail";
    /**
     * Sent by uploadErrorLog to report failed calls.
     */
    public static final String USER_INSERTAPPERRORLOG = "insertAppErrorLog";
    public static final String USER_UNIONLOGIN = "unionLogin";
    public static final String USER_GETUSERSITETYPEANDAUTH = "getUserSitetypeAndAuth";
    public static final String USER_AUTHORIZE = "updateUserAgreeAuth";

    public static final String COUPON_GETMYCOUPONLIST = "getMyCouponList";

    public static final String BALANCE_GETUSERACOUNTLOGLIST = "getUserAcountLogList";

    /**
     * Also gets special handling: its cache key carries the province id, and onPostExecute drops
     * its cached entry after any method listed in Cart.cartMethods.
     */
    public static final String CART_GETSESSIONCART = "getSessionCart";
    public static final String CART_COUNTSESSIONCART = "countSessionCart";
    public static final String CART_ADDPRODUCTV2 = "addProductV2";
    public static final String CART_ADDNORMALPRODUCT = "addNormalProduct";
    public static final String CART_ADDPROMOTIONPRODUCT = "addPromotionProduct";
    public static final String CART_ADDNORMALPRODUCTS = "addNormalProducts";

    public static final String CART_ADDLANDINGPAGEPRODUCTS = "addLandingpageProducts";
    public static final String CART_ADDLANDINGPAGEPRODUCT = "addLandingpageProduct";

    public static final String CART_ADDOPTIONALPRODUCT = "addOptionalProduct";
    public static final String CART_DELETEOPTIONALPRODUCT = "deleteOptionalProduct";

    public static final String CART_DELETENORMALPRODUCT = "deleteNormalProduct";
    public static final String CART_DELETEPRODUCTS = "deleteProducts";
    public static final String CART_DELALLPRODUCT = "delAllProduct";
    public static final String CART_UPDATENORMALPRODUCTQUANTITY = "updateNormalProductQuantity";

    public static final String CART_UPDATELANDINGPAGEPRODUCTQUANTITY = "updateLandingpageProductQuantity";

    public static final String CART_ISEXISTOPTIONALINCART = "isExistOptionalInCart";

    public static final String CART_DELETEPROMOTIONPRODUCT = "deletePromotionProduct";

    public static final String CART_DELETELANDINGPAGEPRODUCT = "deleteLandingpageProduct";

    public static final String CART_GETDELIVERYDESCRIPTIONVO = "getDeliveryDescriptionVO";

    public static final String CART_GETCASHLIST = "getCashList";
    public static final String CART_GETGIFTLIST = "getGiftList";
    public static final String CART_GETREDEMPTIONLIST = "getRedemptionList";
    public static final String CART_UPDATEOPTIONAL = "updateOptional";
    public static final String CART_DELETEOPTIONAL = "deleteOptional";

    public static final String PROMITION_ADDOPTIONAL = "addOptional";

    public static final String ALIPAY_SIGNATURE = "aliPaySignature";

    public static final String ALIPAY_SIGNATUREV2 = "aliPaySignatureV2";

    public static final String ORDER_GETORDERDETAILBYORDERIDEX = "getOrderDetailByOrderIdEx";

    public static final String ORDER_GETMYORDERLISTBYTOKENEX = "getMyOrderListByTokenEx";

    public static final String ORDER_GETMYORDERCOUNT = "getMyOrderCount";

    public static final String ORDER_GETMYORDERLISTBYTOKEN = "getMyOrderListByToken";

    public static final String ORDER_GETSESSIONORDER = "getSessionOrder";

    public static final String ORDER_CREATESESSIONORDER = "createSessionOrder";

    public static final String ORDER_CREATESESSIONORDERV2 = "createSessionOrderV2";

    public static final String ORDER_REMOVESESSIONORDER = "removeSessionOrder";

    public static final String ORDER_SAVEGOODRECEIVERTOSESSIONORDER =
        "saveGoodReceiverToSessionOrder";

    public static final String ORDER_SAVEGOODRECEIVERTOSESSIONORDERV2 =
        "saveGoodReceiverToSessionOrderV2";

    public static final String ORDER_SAVEPAYMENTTOSESSIONORDER = "savePaymentToSessionOrder";

    public static final String ORDER_SAVEINVOICETOSESSIONORDER = "saveInvoiceToSessionOrder";

    public static final String ORDER_SAVECOUPONTOSESSIONORDER = "saveCouponToSessionOrder";

    public static final String ORDER_SAVECOUPONTOSESSIONORDERV2 = "saveCouponToSessionOrderV2";

    public static final String ORDER_DELETECOUPONFROMSESSIONORDER = "deleteCouponFromSessionOrder";

    public static final String ORDER_GETCOUPONLISTFORSESSIONORDER = "getCouponListForSessionOrder";

    public static final String ORDER_GETCOUPONCHECKCODE = "getCouponCheckCode";

    public static final String ORDER_SAVEPAYBYACCOUNT = "savePayByAccount";

    public static final String ORDER_SUBMITORDER = "submitOrder";

    public static final String ORDER_SUBMITORDEREX = "submitOrderEx";

    public static final String ORDER_GETORDERDETAILBYORDERID = "getOrderDetailByOrderId";

    public static final String ORDER_VERIFYCOUPONCHECKCODE = "verifyCouponCheckCode";

    public static final String ORDER_GETPAYMENTMETHODSFORSESSIONORDER =
        "getPaymentMethodsForSessionOrder";

    public static final String ORDER_CUPSIGNATURE = "CUPSignature";

    public static final String ORDER_SAVEGATEWAYTOORDER = "saveGateWayToOrder";

    public static final String ORDER_CHECKSMS = "checkSms";

    public static final String ORDER_NEEDSMSCHECK = "needSmsCheck";

    public static final String ORDER_SENDVALIDCODETOUSERBINDMOBILE =
        "sendValidCodeToUserBindMobile";

    public static final String ORDER_SUBMITORDERV2 = "submitOrderV2";
    public static final String ORDER_UPDATEORDERFINISH = "updateOrderFinish";

    public static final String ORDER_CANCELORDER = "cancelOrder";

    public static final String ORDER_GETORDERSTATUSHEADER = "getOrderStatusHeader";

    public static final String ORDER_GETORDERSTATUSTRACK = "getOrderStatusTrack";

    public static final String ORDER_REBUYORDER = "rebuyOrder";

    public static final String FEEDBACK_ADDFEEDBACK = "addFeedback";

    public static final String BRAND_PROMOTION_LIST = "getAdvertisingPromotionVOByType";

    public static final String PRODUCT_GETPRODUCTDETAIL = "getProductDetail";

    public static final String PRODUCT_GETPRODUCTDETAILDESCRIPTION = "getProductDetailDescription";

    public static final String PRODUCT_GETPRODUCTDETAILCOMMENT = "getProductDetailComment";

    public static final String PRODUCT_GETUSERINTERESTEDPRODUCTS = "getUserInterestedProducts";

    public static final String PRODUCT_GETMOREINTERESTEDPRODUCTS = "getMoreInterestedProducts";
    public static final String PRODUCT_GETUSERINTERESTEDPRODUCTSCATEGORYS =
        "getUserInterestedProductsCategorys";

    public static final String PRODUCT_GETPACKAGEPRODUCTS = "getPackageProducts";

    public static final String PRODUCT_GETPRODUCTDETAILS = "getProductDetails";

    public static final String PRODUCT_GETMOBILEPROMOTION = "getMobilePromotion";

    public static final String SEARCH_GETHOTSEARCHKEYWORDS = "getHotSearchKeywords";

    public static final String SEARCH_SEARCHBYNETNOTE = "searchByNetNote";

    public static final String SEARCH_GETPRODUCTBYBARCODE = "getProductByBarcode";

    public static final String SEARCH_GETRELATEPRODUCTBYBARCODE = "getRelateProductByBarcode";

    public static final String SEARCH_GETMALLCATEGORYBYROOTCATEGORYID =
        "getMallCategoryByRootCategoryId";

    public static final String SEARCH_GETSEARCHKEYWORD = "getSearchKeyword";

    public static final String USER_BINDMOBILEVALIDATE = "bindMobileValidate";
    public static final String USER_ISBINDMOBILE = "isBindMobile";
    public static final String USER_SENDVALIDATECODEFORBINDMOBILE =
            "sendValidateCodeForBindMobile";

    public static final String SEARCH_SEARCHCATEGORY_ONLY = "searchCategorysOnly";
    public static final String SEARCH_SEARCHPRODUCT_ONLY = "searchProductsOnly";
    public static final String SEARCH_SEARCHATTRI_ONLY = "searchAttributesOnly";

    public static final String PRODUCT_GETHOMEHOTPRODUCTTOP5LIST = "getHomeHotProductTop5List";
    public static final String PRODUCT_GETHOMEHOTPOINTLIST = "getHomeHotPointList";

    public static final String PRODUCT_GETADVERTISEMENTLIST = "getAdvertisementList";

    public static final String PROMOTION_GETPROMOTIONBYTOPICID = "getPromotionByTopicID";

    public static final String PROMOTION_GETPROMOTIONDETAILPAGEVO = "getPromotionDetailPageVO";

    public static final String PROMOTION_GETHOMEHOTPOINTLISTNEW = "getHomeHotPointListNew";

    public static final String PROMOTION_GETADVERTISINGPROMOTIONVOBYTYPE =
        "getAdvertisingPromotionVOByType";

    public static final String PROMOTION_GETMYSTORAGEBOXLIST = "getMyStorageBoxList";

    public static final String PROMOTION_ADDSTORAGEBOX = "addStorageBox";

    public static final String PROMOTION_CHECKROCKRESULT = "checkRockResult";

    public static final String PROMOTION_ROCKROCK = "rockRock";

    public static final String PROMOTION_GETROCKGAMEBYTOKEN = "getRockGameByToken";

    public static final String PROMOTION_CREATEROCKGAME = "createRockGame";

    public static final String PROMOTION_CREATEROCKGAMEFLOW = "createRockGameFlow";

    public static final String PROMOTION_GETPRESENTSBYTOKEN = "getPresentsByToken";

    public static final String PROMOTION_GETCMSCOLUMNLIST = "getCmsColumnList";

    public static final String PROMOTION_GETCMSPAGELIST = "getCmsPageList";

    public static final String PRODUCT_GETHOTPRODUCTCOUNTBYCATEGORYID =
        "getHotProductCountByCategoryId";

    public static final String PRODUCT_GETHOTPRODUCTPAGEBYCATEGORYID =
        "getHotProductPageByCategoryId";

    public static final String PRODUCT_GETBRANDBYCATEGORYID = "getBrandByCategoryId";

    public static final String PRODUCT_GETCATEGORYBYROOTCATEGORYID = "getCategoryByRootCategoryId";

    public static final String PRODUCT_GETHOTPRODUCTBYACTIVITYID = "getHotProductByActivityID";

    public static final String PRODUCT_GETPROMOTIONGIFTLIST = "getPromotionGiftList";

    public static final String PRODUCT_GETPROMOTIONPRODUCTPAGE = "getPromotionProductPage";

    public static final String PROMOTION_GETROCKPRODUCTLIST = "getRockProductList";

    public static final String PROMOTION_GETROCKRESULT = "getRockResult";

    public static final String PROMOTION_GETROCKRESULTV2 = "getRockResultV2";

    public static final String PROMOTION_ADDCOUPONBYACTIVITYID = "addCouponByActivityId";

    public static final String HOME_GETHOMESELECTION = "getHomeSelection";

    /**
     * Same string as CART_ISEXISTOPTIONALINCART, so calls made through either constant share cache
     * entries and the cache rule; the same holds for PROMOTION_DELOPTIONAL with
     * CART_DELETEOPTIONAL and PROMOTION_UPDATEOPTIONAL with CART_UPDATEOPTIONAL.
     */
    public static final String PROMOTION_ISEXISTOPTIONALINCART = "isExistOptionalInCart";

    public static final String PROMOTION_DELOPTIONAL = "deleteOptional";

    public static final String PROMOTION_UPDATEOPTIONAL = "updateOptional";

    public static final String MESSAGE_GETMESSAGELIST = "getMessageList";

    public static final String MESSAGE_GETUNREADMESSAGECOUNT = "getUnreadMessageCount";

    public static final String MESSAGE_DELETEMESSAGEBYID = "deleteMessageById";

    public static final String MESSAGE_GETMESSAGEDETAILBYID = "getMessageDetailById";

    public static final String HOME_GETHOMEHOTELEMENT = "getHomeHotElement";

    public static final String HOME_GETCMSADVERTISINGPROMOTION = "getCmsAdvertisingPromotion";

    public static final String HOME_GETQUALITYAPPLIST = "getQualityAppList";

    public static final String PROMOTION_ISCANINVITEEUSER = "isCanInviteeUser";

    public static final String HOME_GETHOMEMODULELIST = "getHomeModuleList";

    public static final String PRODUCT_GETHOTRANDOMPRODUCTS = "getHotRandomProducts";
    /**
     * Same string as SEARCH_GETPRODUCTBYBARCODE, so both share one cache entry per parameter set.
     */
    public static final String PRODUCT_GETPRODUCTBYBARCODE = "getProductByBarcode";
    //收货人地址相关接口
    public static final String
        ADDRESS_INSERTGOODRECEIVERBYTOKEN = "insertGoodReceiverByToken";

    public static final String ADDRESS_UPDATEGOODRECEIVERBYTOKEN = "updateGoodReceiverByToken";

    //删除收货人地址
    public static final String ADDRESS_DELETEGOODRECEIVERBYTOKEN = "deleteGoodReceiverByToken";

    //返回收货人地址列表
    public static final String ADDRESS_GETGOODRECEIVERLISTBYTOKEN = "getGoodReceiverListByToken";

    //省市区相关接口
    //返回所有省信息list
    public static final String ADDRESS_GETALLPROVINCE = "getAllProvince";

    //返回城市信息
    public static final String ADDRESS_GETCITYBYPROVINCEID = "getCityByProvinceId";

    //返回区县信息
    public static final String ADDRESS_GETCOUNTYBYCITYID = "getCountyByCityId";

    //收藏相关接口
    public static final String FAVORITE_GETMYFAVORITELIST = "getMyFavoriteList";

    public static final String FAVORITE_ADDFAVORITE = "addFavorite";

    public static final String FAVORITE_DELFAVORITE = "delFavorite";

    public static final String PRODUCT_GETUSERBEHAVIOR = "getUserBehavior";

    //获取客服端下载地址
    public static final String SYSTEM_GETCLIENTAPPLICATIONDOWNLOADURL =
        "getClientApplicationDownloadUrl";

    public static final String SYSTEM_GETPRODUCTQRCODE = "getProductQRcode";
    public static final String SYSTEM_GETSERVERTIMESTAMP = "getServerTimeStamp";
    public static final String SYSTEM_REGISTERLAUNCHINFO = "registerLaunchInfo";

    public static final String GROUPON_GETCURRENTGROUPONLIST = "getCurrentGrouponList";
    public static final String GROUPON_GETGROUPONAREALIST = "getGrouponAreaList";
    public static final String GROUPON_GETGROUPONAREAIDBYPROVINCEID =
        "getGrouponAreaIdByProvinceId";
    public static final String GROUPON_GETGROUPONDETAIL = "getGrouponDetail";
    public static final String GROUPON_CREATEGROUPONORDER = "createGrouponOrder";
    public static final String GROUPON_GETMYGROUPONLIST = "getMyGrouponList";
    public static final String GROUPON_GETGROUPONCATEGORYLIST = "getGrouponCategoryList";
    public static final String GROUPON_GETMYGROUPONORDER = "getMyGrouponOrder";
    public static final String GROUPON_SUBMITGROUPONORDER = "submitGrouponOrder";
    public static final String GROUPON_SAVEGATEWAYTOGROUPONORDER = "saveGateWayToGrouponOrder";

    // ******************************* 支付相关与结果处理接口 *******************************/
    public static final String PAY_GETBANKVOLIST = "getBankVOList";
    public static final String PAY_GETBANKVOBYID = "getBankVOByID";
    public static final String PAY_GETPAYMENTMETHODSFORSESSIONORDERV2 =
        "getPaymentMethodsForSessionOrderV2";

    private AsyncTaskCallback callback;
    /**
     * Zero means no toast; otherwise a string resource id that onPostExecute shows when the result
     * is null.
     */
    private int toast_msg = 0;
    /**
     * Selects which host string is used for the cache and is passed on to DBHelper to pick the
     * interface.
     */
    private boolean isMall = true;
    private String methodName;
    private Handler handler;
    private int handlerId;
    // Sent back in the message data under the method name
    private String requestToken = null;
    // User.token when execute was called, the token that the params carry
    private String callToken;
    /**
     * Cached content from an expired entry, delivered early through onProgressUpdate while the
     * fresh call runs.
     */
    private Object cacheresult = null;

    /**
     * Cleared to the rule's refresh flag when stale cache was already delivered, so the fresh
     * result reaches the UI only if the rule asks for it.
     */
    private boolean isResponeToHandler = true;

    /**
     * Receiver of results when no Handler is given; callBack gets the result, which may be null,
     * or the stale cached value first.
     */
    public static abstract class AsyncTaskCallback {
        public abstract void callBack(Object obj);

        /**
         * Called instead of callBack when automatic re-login failed; it dispatches a
         * "token_expired" event, and onPostExecute ignores the returned value.
         */
        public boolean interceptCallBack() {
            EventDispatcher.dispatcher(new Event("token_expired"));
            return false;
        }
    }

    /**
     * With neither Handler nor callback set, the call still runs and fills the cache, but nothing
     * is delivered.
     */
    public MainAsyncTask(String methodName, boolean isMall) {
        this.methodName = methodName;
        this.isMall = isMall;
    }

    public MainAsyncTask(String methodName, AsyncTaskCallback callback, boolean isMall) {
        this(methodName, isMall);
        this.callback = callback;
    }

    public MainAsyncTask(String methodName, Handler handler, int handlerId, boolean isMall) {
        this(methodName, isMall);
        this.handler = handler;
        this.handlerId = handlerId;
    }

    /**
     * The extra token is not sent to the server; it is echoed back in the message Bundle under the
     * method name so the receiver can match replies to requests.
     */
    public MainAsyncTask(
        String methodName, Handler handler, int handlerId, String token, boolean isMall) {
        this(methodName, handler, handlerId, isMall);
        this.requestToken = token;
    }

    /**
     * Delivers the stale cached value the same way onPostExecute delivers a final result: a
     * Handler message gets priority over the callback.
     */
    protected void onProgressUpdate(Integer... progress) {
        if (!this.isCancelled()) {
            super.onProgressUpdate(progress);

            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = handlerId;
                message.obj = cacheresult;
                Bundle bundle = message.getData();
                bundle.putString(methodName, requestToken);
                handler.sendMessage(message);
            } else if (callback != null) {
                callback.callBack(cacheresult);
            }
        }
    }

    /**
     * Params are passed unchanged to DBHelper; only the copy used for the cache key is filtered.
     */
    protected Object doInBackground(Object... params) {

        // Trader and token are left out of the cache key
        Object[] paramArray = new Object[params.length];
        for (int i = 0; i < paramArray.length; i++) {
            if (params[i] != null) {
                if (params[i] instanceof Trader) {
                } else if (params[i].equals(User.token)) {
                } else {
                    paramArray[i] = params[i];
                }
            }
        }

        Object ret = null;

            String paramString = CacheMgr.GSON.toJson(paramArray);

            // The session cart differs per province, so the province id is appended to keep carts
            // of different provinces in separate entries.
            if(CART_GETSESSIONCART.equals(methodName)){
            paramString = paramString+"_"+User.provinceId;
            }

            CacheMgr.CacheResult<Object> cache =
                CacheMgr.getCache(methodName, paramString, isMall?"interface.m.1mall.com": "interface.m.prinevo.com");

            CacheMgr.Rule rule = CacheMgr.cacheRule.get(methodName+"_"+(isMall?"interface.m.1mall.com": "interface.m.prinevo.com"));

            // A valid entry ends the task with no network call and no cache write; an expired one
            // is shown at once and then refreshed below.
            if (cache != null) {
                if (!rule.isExpires()) {
                    cacheresult = cache.getContent();

                    return cache.getContent();
                } else {
                    cacheresult = cache.getContent();
                    publishProgress();
                    this.isResponeToHandler = rule.isRefreshUI();
                }
            }

            // Goes on to the network whether there was no cache entry or an expired one.
            ret = DBHelper.callInterfaceObj(methodName, isMall, params);

            if (ret instanceof ErrorMsg) {
                ErrorMsg errorMsg = (ErrorMsg) ret;
                switch (errorMsg.getErrCode()) {
                    // The lock on the class is the same monitor that static synchronized recall
                    // uses, so only one task at a time can retry or log in again, and recall can
                    // be entered from inside this block.
                    case ErrorMsg.ERR_TOKEN_OVERDUE:
                        Object[] result = null;
                        synchronized (MainAsyncTask.class) {
                            String currentToken = User.token;
                            // Another task may already have logged in again; retry with its token
                            // first.
                            if (callToken != null && currentToken != null
                                && !callToken.equals(currentToken)) {
                                for (int i = 0; i < params.length; i++) {
                                    if (params[i] != null && params[i].equals(callToken)) {
                                        params[i] = currentToken;
                                    }
                                }
                                Object retry = DBHelper.callInterfaceObj(methodName, isMall, params);
                                // A retry that fails with anything but token expiry is final:
                                // other errors become null with no toast, and the failed retry is
                                // not reported through uploadErrorLog.
                                if (!(retry instanceof ErrorMsg
                                    && ((ErrorMsg) retry).getErrCode() == ErrorMsg.ERR_TOKEN_OVERDUE)) {
                                    result = new Object[]{
                                        retry instanceof ErrorMsg ? null : retry, 0};
                                }
                            }
                            // recall compares params with User.token; after the swap above the
                            // params already hold the current token, so recall still finds and
                            // replaces them.
                            if (result == null) {
                                result = recall(params, isMall, methodName);
                            }
                        }
                        // result[1] is zero after a successful re-login or retry, and
                        // auto_login_fail when login was impossible or refused.
                        ret = result[0];
                        toast_msg = (Integer) result[1];

                        break;
                    // A null result with net_retry makes onPostExecute show a retry toast before
                    // delivering null.
                    case ErrorMsg.ERR_RESPONSE:
                        toast_msg = R.string.net_retry;
                        ret = null;
                        break;
                    // These failures are reported to the server and then delivered as null with no
                    // toast.
                    case ErrorMsg.ERR_DEFAULT:
                    case ErrorMsg.ERR_XSTREAM_PARSE:
                    case ErrorMsg.ERR_TRADER:
                        uploadErrorLog(params, ret);
                        ret = null;
                        break;
                    // Any other ErrorMsg code is delivered to the caller as the ErrorMsg itself
                    // and is not cached.
                    default:
                        break;
                }
            }

            // The key built from the filtered params is reused here, so a result fetched after a
            // token swap is stored under the same entry.
            if (ret != null && !(ret instanceof ErrorMsg)) {
                CacheMgr.saveCache(methodName, paramString, isMall?"interface.m.1mall.com": "interface.m.prinevo.com", ret);
            }

        return ret;
    }

    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so this is the token the caller put into
        // the params.
        callToken = User.token;
    }

    protected void onPostExecute(Object result) {
        // Runs even when the task is cancelled, so the next session-cart request skips the stale
        // cached cart; only the cart entry under the mall host string is removed.
        if (Cart.cartMethods.contains(methodName)){
            CacheMgr.removeCache(CART_GETSESSIONCART,"interface.m.1mall.com");
            Log.e("cartChanged=====", "true");
        }

        // When stale cache was shown and the rule does not ask for a UI refresh, the fresh result
        // is only cached, never delivered.
        if (!this.isCancelled() && this.isResponeToHandler) {
            if (result == null && toast_msg != 0) {
                Toast.makeText(Config.app(), toast_msg, Toast.LENGTH_SHORT).show();
                // A failed re-login replaces normal delivery: the Handler gets a message whose
                // what and obj are the auto_login_fail resource id, or the callback gets
                // interceptCallBack, and callBack is not called.
                if (toast_msg == R.string.auto_login_fail) {
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.what = R.string.auto_login_fail;
                        message.obj = R.string.auto_login_fail;
                        handler.sendMessage(message);
                        return;
                    } else if (callback != null) {
                        callback.interceptCallBack();
                        return;
                    }
                } else if (toast_msg == R.string.net_retry) {
                }
            }

            // Normal delivery: the Handler wins over the callback, with what set to the caller's
            // handlerId and the echoed request token in the Bundle.
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = this.handlerId;
                message.obj = result;
                Bundle bundle = message.getData();
                bundle.putString(methodName, requestToken);
                handler.sendMessage(message);
            } else if (callback != null) {
                callback.callBack(result);
            }
        }
    }

    /**
     * Joins method name, params as XML and the result text with "<br/>" separators and sends them
     * through insertAppErrorLog, using the current trader and User.token; the reply is ignored.
     */
    private void uploadErrorLog(Object[] params, Object ret) {
        //如果当前版本不为测试服务器则上传错误日志
        if (!Config.isChooseServer()) {
            XStream xStream = DBHelper.getxStream();
            String content = methodName + "<br/>" + xStream.toXML(params) + "<br/>" + (ret == null
                ? "null"
                : ret.toString());
            DBHelper.callInterfaceObj(USER_INSERTAPPERRORLOG, isMall, DBHelper.getTrader(),
                content, "", User.token);
        }
    }

    /**
     * Logs in again with the stored username and password and repeats the call; returns a
     * two-element array of the result (null on any failure) and a toast resource id (zero for no
     * toast).
     */
    public static synchronized Object[] recall(Object[] params, boolean isMall, String methodName) {
        TheLogger.log("u=" + User.username);
        Object ret = null;
        // Stays auto_login_fail unless login succeeds or there is no token at all.
        int toast_msg = R.string.auto_login_fail;
        if (!TextUtils.isEmpty(User.username) && !TextUtils.isEmpty(User.password)) {
            //如果token过期了，那么就要重新登录。
            Object loginRet = DBHelper.callInterfaceObj(USER_LOGINV3, false, DBHelper.getTrader(),
                User.provinceId, User.username, User.password, 1, "", "", "");
            if (loginRet instanceof LoginResult) {
                LoginResult loginresult = (LoginResult) loginRet;
                if (loginresult.getResultCode() == 1) {
                    toast_msg = 0;
                    // Params are matched against the old User.token, so this swap must happen
                    // before User.token is overwritten below.
                    for (int i = 0; i < params.length; i++) {
                        if (params[i] != null && params[i].equals(User.token)) {
                            params[i] = loginresult.getToken();
                        }
                    }
                    User.token = loginresult.getToken();
                    // The new token is saved so later sessions start with it.
                    Config.app().saveToken();
                    ret = DBHelper.callInterfaceObj(methodName, isMall, params);
                    // Any error on the repeated call, including another expiry, becomes null; the
                    // toast stays zero, so onPostExecute delivers null with no toast.
                    if (ret instanceof ErrorMsg) {
                        ErrorMsg errInfo = (ErrorMsg) ret;
                        switch (errInfo.getErrCode()) {
                            case ErrorMsg.ERR_TOKEN_OVERDUE:
                                TheLogger.log("Wow!! We called recall but Token 再次过期.");
                                break;
                            default:
                                break;
                        }
                        ret = null;
                    }
                } else {
                    TheLogger.log("LoginV3登录失败[1]");
                }
            } else {
                TheLogger.log("LoginV3登录失败[2]");
            }
        } else {
            // With no stored credentials, a missing token means the user was never logged in, so
            // no login-failure toast is shown; a token that exists but has expired keeps
            // auto_login_fail.
            if (User.token == null) {
                toast_msg = 0;
            }
        }
        return new Object[]{ret, toast_msg};
    }
}

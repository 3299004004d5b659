package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.ProductVO;
import com.prinevo.mobile.vo.user.BindMobileResult;
import com.prinevo.mobile.vo.user.CheckUserNameResult;
import com.prinevo.mobile.vo.user.CheckValidCodeForPhoneRegisterResult;
import com.prinevo.mobile.vo.user.LoginResult;
import com.prinevo.mobile.vo.user.PushMappingResult;
import com.prinevo.mobile.vo.user.RegisterResult;
import com.prinevo.mobile.vo.user.SendBindValidateCodeResult;
import com.prinevo.mobile.vo.user.SendValidCodeForPhoneRegisterResult;
import com.prinevo.mobile.vo.user.UpdateUserAgreeAuthResult;
import com.prinevo.mobile.vo.user.UserAccountLogVO;
import com.prinevo.mobile.vo.user.UserVO;
import com.prinevo.mobile.vo.user.VerifyCodeVO;

import java.util.List;

/**
 * Three login versions coexist. login returns a String, while loginV2 and loginV3 return a
 * LoginResult and add parameters.
 */
public interface UserService {

    public CheckUserNameResult checkUserName(Trader trader, String userName);

    public String login(Trader trader, Long device, String userName, String password);

    /**
     * cartFlag is a primitive int, so every caller must supply a value. It cannot be left null.
     */
    public LoginResult loginV2(Trader trader, Long device, String userName, String password, int cartFlag);

    /**
     * Same as loginV2 plus deviceID, channel and userAgent.
     */
    public LoginResult loginV3(Trader trader, Long device, String userName, String password, int cartFlag, String deviceID, String channel, String userAgent);

    /**
     * 第三方登录
     *
     * @param trader
     * @param device
     * @param userName
     * @param password
     * @param channel
     */
    public String unionLogin(Trader trader, Long device, String userName, String password, String channel);

    /**
     * Works without a token: identity comes only from the Trader. Product ids and counts arrive as
     * two separate lists.
     */
    public List<ProductVO> updateCartProductUnlogin(Trader trader, List<Long> productIds, List<Long> counts, Long cityId);

    /**
     * 修改密码 （注：新密码请使用MD5加密方式后进行传输，加密前长度为6-20位）
     */
    public Integer modifyPassword(String tokenId, String oldPassword, String newPassword, String enabledToken);

    /**
     * 获取用户注册验证码地址
     */
    public VerifyCodeVO getVerifyCodeUrl(Trader trader);

    /**
     * 用户注册
     *
     * @param trader
     * @param emailAddress
     * @param mobile
     * @param password
     * @param validCode
     */
    public Integer register(Trader trader, String emailAddress, String mobile, String password, String validCode);

    /**
     * registerV2 takes syncCart as a String. registerV3 takes an Integer type instead. Both return
     * RegisterResult, while register returns a bare Integer.
     */
    public RegisterResult registerV2(Trader trader, String emailAddress, String mobile, String password, String validCode, String syncCart);

    public RegisterResult registerV3(Trader trader, String emailAddress, String mobile, String password, String validCode, Integer type);

    /**
     * 设置设备推送
     *
     * @param trader
     * @param token
     * @param enable
     * @param pushType
     * @param objectType
     */
    public PushMappingResult enableDeviceForPushMsg(Trader trader, String token, Boolean enable, Integer pushType, Integer objectType);

    /**
     * Same lookup key and return type as getMyPrinevoSessionUser, so only the method name tells
     * the two calls apart.
     */
    public UserVO getSessionUser(String tokenId);

    public UserVO getMyPrinevoSessionUser(String tokenId);

    /**
     * Unlike the Page methods that take pageNo and pageSize, this one takes rows and
     * recordStartIndex. startDate and endDate are Integers.
     */
    public Page<UserAccountLogVO> getUserAcountLogList(String tokenId, Integer isInUse, Integer rows, Integer recordStartIndex,
            Integer startDate, Integer endDate);

    /**
     * 修改用户当前省市
     *
     * @param token
     * @param provinceId
     */
    public Integer changeProvince(String token, Long provinceId);

    /**
     * 用户主动退出
     *
     * @param token
     */
    public Integer logout(String token);

    /**
     * 通过邮箱找回密码，1, 成功 0, 邮箱无效, 405,该用户未注册邮箱
     *
     * @param trader
     * @param userName
     * @param email
     * @param validCode
     */
    public Integer findPasswordByEmail(Trader trader, String userName, String email, String validCode);

    public Integer getUserSitetypeAndAuth(String token);

    public Integer insertAppErrorLog(Trader trader, String token, String errorLog, String module);

    /**
     * Takes only a token, while bindMobileValidate and sendValidateCodeForBindMobile also take a
     * userId.
     */
    public BindMobileResult isBindMobile(String token);

    /**
     * 手机绑定,用于微信登录的一种手机绑定
     *
     * @param token
     * @param userId
     * @param validCode
     */
    public BindMobileResult bindMobileValidate(String token, Long userId, String validCode);

    /**
     * 手机绑定,用于微信登录的一种手机绑定
     *
     * @param token
     * @param userId
     */
    public SendBindValidateCodeResult sendValidateCodeForBindMobile(String token, Long userId);

    /**
     * Sending and checking the registration code are separate calls. The check call names its
     * number parameter mobile instead of mobileNumber.
     */
    public SendValidCodeForPhoneRegisterResult sendValidCodeForPhoneRegister(Trader trader, String mobileNumber);

    /**
     * 核对手机注册验证码
     *
     * @param trader
     * @param mobile
     * @param validCode
     */
    public CheckValidCodeForPhoneRegisterResult checkValidCodeForPhoneRegister(Trader trader, String mobile, String validCode);

    /**
     * enableToken is passed alongside the Trader, with no user token argument.
     */
    public UpdateUserAgreeAuthResult updateUserAgreeAuth(Trader trader, String enableToken);

}

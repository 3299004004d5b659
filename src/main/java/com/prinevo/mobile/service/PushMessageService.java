package com.prinevo.mobile.service;

/**
 * Each method takes one message string and returns void, so callers get no delivery result back.
 */
public interface PushMessageService {

    /**
     * 推送运送信息
     *
     * @param Msg
     */
    public void pushOrderDeliveryInfoMsg(String Msg);

    /**
     * 推送支付信息
     *
     * @param Msg
     */
    public void pushOrderPayInfoMsg(String Msg);

    /**
     * 优惠信息
     *
     * @param Msg
     */
    public void pushCouponMsg(String Msg);

    /**
     * 活动信息
     *
     * @param Msg
     */
    public void pushActivityMsg(String Msg);
}

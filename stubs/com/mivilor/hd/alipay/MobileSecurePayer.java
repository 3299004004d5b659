/*
 * Stand-in for the Alipay mobile secure-pay client (com.mivilor.hd.alipay.MobileSecurePayer, from
 * the Alipay SDK), which cannot be had here. It takes no payment: pay() posts back, as the service
 * would, a result whose resultStatus is not 9000 (success), i.e. not paid.
 */
package com.mivilor.hd.alipay;

import android.content.Context;
import android.os.Handler;

public class MobileSecurePayer {
    private static final String NOT_PAID = "resultStatus={4000};memo={支付服务不可用，未支付};result={}";

    /** Sends the result string to handler with the given what; true: the request was taken. */
    public boolean pay(String orderInfo, Handler handler, int what, Context context) {
        handler.sendMessage(handler.obtainMessage(what, NOT_PAID));
        return true;
    }
}

/*
 * Stand-in for the UnionPay UPOMP payment plugin (com.unionpay.upomp.lthj.util.PluginHelper),
 * which cannot be had here. It takes no payment: it opens nothing and answers the calling
 * activity's onActivityResult, as the plugin would, with a result message whose respCode is not
 * "0000" (not paid), carrying the request's merchantId, merchantOrderId and merchantOrderTime.
 */
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginHelper {
    private static final int REQUEST_CODE = 10;
    private static final String NOT_PAID_CODE = "9999";

    public static void LaunchPlugin(final Activity activity, Bundle bundle) {
        byte[] request = bundle.getByteArray("xml");
        String requestXml = "";
        try {
            requestXml = request == null ? "" : new String(request, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there.
        }
        String answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp>"
                + element(requestXml, "merchantId") + element(requestXml, "merchantOrderId")
                + element(requestXml, "merchantOrderTime")
                + "<respCode>" + NOT_PAID_CODE + "</respCode><respDesc>未支付</respDesc></upomp>";
        final Intent data = new Intent();
        try {
            data.putExtra("xml", answer.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there.
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    Log.e("PluginHelper", "cannot answer the payment request", e);
                }
            }
        });
    }

    /** The named element copied from the request, or an empty one. */
    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return "<" + name + ">" + (m.find() ? m.group(1) : "") + "</" + name + ">";
    }
}

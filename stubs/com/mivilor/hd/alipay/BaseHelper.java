/*
 * Stand-in for the helper class of the Alipay mobile secure-pay SDK sample
 * (com.mivilor.hd.alipay.BaseHelper), which cannot be had here: logging and a message dialog.
 */
package com.mivilor.hd.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class BaseHelper {

    public static void log(String tag, String info) {
        Log.i(tag, info);
    }

    public static void showDialog(Context context, String title, String message, int iconRes) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(iconRes)
                .setPositiveButton("确定", null).show();
    }
}

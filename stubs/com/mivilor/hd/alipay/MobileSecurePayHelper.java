/*
 * Stand-in for the Alipay mobile secure-pay service check (com.mivilor.hd.alipay.
 * MobileSecurePayHelper, from the Alipay SDK), which cannot be had here. The stand-in service
 * (MobileSecurePayer) counts as present; it never pays, so nothing needs installing.
 */
package com.mivilor.hd.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class MobileSecurePayHelper {

    /** Called when the user chooses another way to pay. */
    public interface IMobileSecurePayHelper {
        void reelect();
    }

    private IMobileSecurePayHelper reelectListener;

    public MobileSecurePayHelper(Context context, Handler handler) {
    }

    public void addReelectListener(IMobileSecurePayHelper listener) {
        reelectListener = listener;
    }

    /** True: the (stand-in) secure-pay service is there, so no install prompt is posted. */
    public boolean detectMobile_sp() {
        return true;
    }

    /** No progress is shown by this stand-in. */
    public void closeProgress() {
    }

    /** Says the service is missing and offers to choose another way to pay. */
    public void showInstallConfirmDialog(Context context, String apkPath, Long gatewayId, Long orderId,
                                         Integer orderType, boolean isGroupon) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("未安装支付宝安全支付服务。")
                .setPositiveButton("更换支付方式", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (reelectListener != null) {
                            reelectListener.reelect();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}

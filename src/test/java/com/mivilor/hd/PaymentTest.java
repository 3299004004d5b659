/*
 * Drives the pay screen shown after an order is submitted, against the test shop server.
 * submitAndOpen logs in, places an order of product 1001 through the same server calls the
 * checkout makes, and writes the new order id and the matching bank into CartModule's singleton
 * before starting HDOrderConfirmActivity. Each test then acts on that screen and checks the result
 * in its views or by reading the order back with order(orderId). The orderId field is shared
 * between the helper and the assertions, so every test calls submitAndOpen first.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.mivilor.hd.cart.HDOrderConfirmActivity;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.net.DBHelper;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.pay.BankVO;

import java.text.DecimalFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pay screen after a submitted order paid online (网上支付) with a chosen bank; the
 * order is placed through the server calls the checkout sends, then the screen opens as after submit.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest extends ShopTestCase {

    /**
     * Id of the order the running test placed; set by submitAndOpen and used to read the stored
     * order back, so the checks compare against the server's data rather than the screen's.
     */
    private long orderId;

    @Test
    public void submittedOrderShowsServerCodeAndAmount() {
        HDOrderConfirmActivity screen = submitAndOpen(501L);
        // The order is fetched again so the expected code and amount are the server's values;
        // DecimalFormat("0.00") always shows two decimals, e.g. 19.8 becomes ￥19.80.
        OrderV2 order = order(orderId);
        assertEquals("订单号：" + order.getOrderCode(), text(screen, R.id.hd_orderconfirm_order_code));
        assertEquals("￥" + new DecimalFormat("0.00").format(order.getPaymentAccount()), text(screen, R.id.hd_orderconfirm_price_tv));
        assertEquals("网上银行支付", text(screen, R.id.hd_orderconfirm_pay_btn));
    }

    @Test
    public void choosingBankSavesGatewayOnOrder() {
        HDOrderConfirmActivity screen = submitAndOpen(501L);
        screen.findViewById(R.id.hd_orderconfirm_choose_bank_btn).performClick();
        ListView banks = (ListView) screen.findViewById(R.id.hd_tosettle_payonline_listView);
        // The bank list loads after the chooser opens; the adapter must exist and the list must
        // have slid into view before an item click can act on it.
        waitFor("banks", () -> banks.getAdapter() != null);
        waitFor("the bank list", () -> shown(banks));
        shadowOf(banks).performItemClick(2);
        // Waiting on the pay button's label shows the screen took the new choice; the next line
        // then checks that the gateway was also saved on the server.
        waitFor("gateway saved", () -> "手机钱包支付".equals(text(screen, R.id.hd_orderconfirm_pay_btn)));
        assertEquals(Long.valueOf(421), order(orderId).getGateway());
    }

    @Test
    public void wapPayOpensPayPageOfOrderAndGateway() {
        HDOrderConfirmActivity screen = submitAndOpen(501L);
        screen.findViewById(R.id.hd_orderconfirm_pay_btn).performClick();
        // follow fails the test unless the pay click started WapOnlinePayActivity.
        WapOnlinePayActivity wap = follow(screen, WapOnlinePayActivity.class);
        String url = shadowOf((WebView) wap.findViewById(R.id.hd_wap_online_pay_webview)).getLastLoadedUrl();
        // Only the prefix is compared: order id, gateway 501 and 1 in the path; anything after the
        // last slash is not checked.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/mw/wappay/" + orderId + "/501/1/"));
    }

    @Test
    public void alipayThroughStandInReportsNotPaid() {
        // With gateway 421 the pay click ends in a result dialog instead of opening the web pay
        // page.
        HDOrderConfirmActivity screen = submitAndOpen(421L);
        screen.findViewById(R.id.hd_orderconfirm_pay_btn).performClick();
        waitFor("pay result", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("未完成支付，用户中途停止。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The order keeps the 待结算 status because the payment was not completed.
        assertEquals("待结算", order(orderId).getOrderStatusForString());
    }

    /** Logs in as the login panel does, places an order paid online with the given bank as the checkout does, and opens the pay screen. */
    private HDOrderConfirmActivity submitAndOpen(long gateway) {
        login();
        // Pays with method 1 and the requested gateway; placeOrder buys two of the product.
        orderId = placeOrder(1001L, 1L, gateway);
        CartModule.getInstance().orderId = orderId;
        // Cleared first so that, if no bank in the list matches, bankVO stays null instead of
        // keeping an earlier test's bank.
        CartModule.getInstance().bankVO = null;
        // Reads up to 100 banks in one page and keeps the one with the wanted gateway; if several
        // matched, the last one would win.
        for (Object b : ((Page<?>) call("getBankVOList", DBHelper.getTrader(), "", -1L, 1, 100)).getObjList()) {
            if (((BankVO) b).getGateway() == gateway) {
                CartModule.getInstance().bankVO = (BankVO) b;
            }
        }
        HDOrderConfirmActivity screen = start(HDOrderConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(), HDOrderConfirmActivity.class));
        // The order code stays empty until the detail reply arrives; returning earlier would let
        // tests read blank views.
        waitFor("order detail", () -> text(screen, R.id.hd_orderconfirm_order_code).length() > 0);
        return screen;
    }
}

/*
 * Drives the personal center's order screens against the test server. Each test logs in, places an
 * order, opens the center and waits for that order's row before acting on it. The row's buttons
 * then lead to the product grid, cancelling, buying again, paying online and the order detail.
 * Where a test needs the server's own view of an order, listed asks the server directly instead of
 * reading the screen, so a cancelled order is checked on both sides.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.hd.center.HDOrderDetail;
import com.mivilor.hd.center.HDOrderProductDetailActivity;
import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.order.OrderV2;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The personal center's orders, opened from the title's user button. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CenterOrdersTest extends ShopTestCase {

    /** Places two 澄川 苏打饼干 (4.5 each, 10 delivery) paid in cash; returns the order id. */
    private static Long placeOrder() {
        // The total the other helpers wait for follows from this order: 2 × 4.5 for the items plus
        // 10 delivery gives ￥19.0.
        return placeOrder(1003L, 2L, -1L);
    }

    /** The first row of the in-progress list once the placed order shows in it. */
    private static View firstRow(HDPersonalCenterActivity center) {
        // The list fills in only after the server answers, so getChildAt(0) would be null before
        // that. Waiting for the ￥19.0 total also ties the row to the order just placed.
        waitFor("the in-progress order", () -> text(center, "￥19.0") != null);
        return ((ListView) center.findViewById(R.id.order_list_lv)).getChildAt(0);
    }

    /**
     * The server returns a raw Object, so the cast to Page<OrderV2> is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static boolean listed(int type, Long orderId) {
        // Only the first page of ten is fetched, so this holds only while the user has ten or
        // fewer orders of that type, which is true in these tests.
        Page<OrderV2> page = (Page<OrderV2>) call("getMyOrderListByToken", User.token, type, 1, 10);
        // anyMatch uses equals on the boxed ids, so Long values above the small-value cache still
        // compare correctly.
        return page.getObjList().stream().anyMatch(o -> o.getOrderId().equals(orderId));
    }

    /**
     * Logging in through the title's user button also opens the personal center, which follow then
     * picks up from the home screen.
     */
    @Test
    public void userButtonLogsInAndCenterListsSubmittedOrderInProgress() {
        HDHomeActivity home = start(HDHomeActivity.class);
        loginWithPanel(home, R.id.hd_common_title_user_btn, "123456");
        waitFor("the login", () -> User.token != null);
        placeOrder();

        HDPersonalCenterActivity center = follow(home, HDPersonalCenterActivity.class);
        View row = firstRow(center);
        waitFor("the user's name", () -> "测试用户".equals(text(center, R.id.my_coupon_username_tv)));
        // Exactly one row is expected, because the user had no orders before this test placed one.
        assertEquals(1, ((ListView) center.findViewById(R.id.order_list_lv)).getAdapter().getCount());
        assertEquals("处理中", text(row, R.id.hd_order_item_order_status_tv));
        assertEquals("张三", text(row, R.id.hd_order_item_receive_name_tv));
        settle(500);
        snapshot(center, "center-orders");

        row.findViewById(R.id.hd_order_item_products_layout).performClick();
        HDOrderProductDetailActivity products = follow(center, HDOrderProductDetailActivity.class);
        GridView grid = (GridView) products.findViewById(R.id.hd_order_product_detail_gridview);
        // The order holds one product line with two units, so the grid shows one cell, not two.
        assertEquals(1, grid.getCount());

        center.findViewById(R.id.personal_center_mallOrder_relative).performClick();
        assertEquals(View.VISIBLE, center.findViewById(R.id.personal_center_mall_linear).getVisibility());
        // The mall tab loads its orders in a WebView, and the shadow records the URL without any
        // network load.
        String url = shadowOf((WebView) center.findViewById(R.id.maill1_order_webview)).getLastLoadedUrl();
        // NO_WRAP keeps the encoded token free of line breaks inside the URL, and startsWith
        // leaves any later path segments unchecked.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/mw/grporderlist/1/"
                + Base64.encodeToString(User.token.getBytes(), Base64.NO_WRAP)));
    }

    /**
     * Cancelling is confirmed in three places: the in-progress list empties, the server files the
     * order under type 3 and not type 4, and the cancelled tab shows it.
     */
    @Test
    public void cancelFromListMovesOrderToCancelled() {
        login();
        Long id = placeOrder();
        HDPersonalCenterActivity center = start(HDPersonalCenterActivity.class);
        View row = firstRow(center);
        // The order code is read before cancelling because the row is gone from the in-progress
        // list afterwards.
        String code = text(row, R.id.hd_order_item_order_code_tv);
        row.findViewById(R.id.hd_order_item_cancel_order_btn).performClick();
        // The cancel button asks first, and confirm answers that dialog.
        confirm();
        waitFor("the empty view", () -> text(center, "没有正在处理的订单") != null);
        assertTrue(listed(3, id));
        assertFalse(listed(4, id));

        center.findViewById(R.id.personal_center_canceledOrder_relative).performClick();
        waitFor("the order among the cancelled", () -> text(center, code) != null);
    }

    @Test
    public void buyAgainPutsItemsBackIntoCart() {
        login();
        placeOrder();
        HDPersonalCenterActivity center = start(HDPersonalCenterActivity.class);
        firstRow(center).findViewById(R.id.hd_order_item_rebuy_btn).performClick();
        confirm();
        TextView badge = (TextView) center.findViewById(R.id.hd_common_title_cart_count_textvie);
        // The badge reaches 2 because the order held two units of the one product.
        waitFor("the badge", () -> "2".equals(badge.getText().toString()));
        CartVO cart = sessionCart();
        assertEquals(Long.valueOf(2), cart.getTotalquantity());
        assertEquals(Long.valueOf(1003), cart.getCartItemList().get(0).getProduct().getProductId());
    }

    @Test
    public void unpaidOnlineOrderPaysThroughChosenBank() {
        login();
        // The third argument is 203 here instead of -1. This yields an unpaid order whose row
        // offers a bank choice instead of buying again.
        Long id = placeOrder(1003L, 1L, 203L);
        HDPersonalCenterActivity center = start(HDPersonalCenterActivity.class);
        View row = firstRow(center);
        assertEquals(View.GONE, row.findViewById(R.id.hd_order_item_rebuy_btn).getVisibility());
        TextView pay = (TextView) row.findViewById(R.id.hd_order_item_pay_btn);
        assertEquals("银行卡快捷支付", pay.getText().toString());
        row.findViewById(R.id.hd_order_item_choose_bank_btn).performClick();
        ListView banks = (ListView) center.findViewById(R.id.hd_tosettle_payonline_listView);
        // Both waits are needed: the bank list first gets its four rows from the server, then
        // becomes visible.
        waitFor("the banks", () -> banks.getCount() == 4);
        waitFor("the bank list", () -> shown(banks));
        shadowOf(banks).performItemClick(3);
        settle(100);
        // The first row is looked up again after the choice and read through the list's current
        // child, instead of reusing the earlier row reference.
        View again = ((ListView) center.findViewById(R.id.order_list_lv)).getChildAt(0);
        TextView chosen = (TextView) again.findViewById(R.id.hd_order_item_pay_btn);
        assertEquals("网上银行支付", chosen.getText().toString());
        chosen.performClick();
        Intent wap = shadowOf(center).getNextStartedActivity();
        assertEquals(WapOnlinePayActivity.class.getName(), wap.getComponent().getClassName());
        // The fourth bank, position 3, is expected to carry gateway 501 in the started pay screen,
        // while the order id travels as a String, not a long.
        assertEquals(501L, wap.getLongExtra("GATEWAY_ID", 0));
        assertEquals(String.valueOf(id), wap.getStringExtra("ORDER_ID"));
    }

    /**
     * The detail screen keeps its own copy of the order's state, so after cancelling, its track
     * and package state change without leaving the screen.
     */
    @Test
    public void detailShowsTracksAmountsAndCancels() {
        login();
        Long id = placeOrder();
        HDPersonalCenterActivity center = start(HDPersonalCenterActivity.class);
        firstRow(center).findViewById(R.id.hd_order_item_package_detail_btn).performClick();
        HDOrderDetail detail = follow(center, HDOrderDetail.class);
        waitFor("the track", () -> text(detail, "您的订单已提交，等待处理") != null);
        assertEquals("包裹状态：处理中", text(detail, R.id.package_state));
        // The first flow step holds the label and, after a line break, more text; only the label
        // is checked.
        assertTrue(text(detail, R.id.order_detail_flow1_tv).startsWith("提交订单\n"));
        assertEquals("￥19.0", text(detail, R.id.order_detail_need_pay_tv));

        detail.findViewById(R.id.order_detail_cancel_order_tv).performClick();
        // Cancelling takes two steps: a tap on the popup's content, then the confirm dialog.
        popup().getContentView().performClick();
        confirm();
        waitFor("the cancel track", () -> text(detail, "您的订单已取消") != null);
        assertEquals("包裹状态：已取消", text(detail, R.id.package_state));
        // The product section still holds one row after cancelling.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.order_detail_product_linear)).getChildCount());
        assertTrue(listed(3, id));
    }
}

package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.mivilor.hd.cart.HDCartActivity;
import com.mivilor.hd.cart.HDOrderConfirmActivity;
import com.mivilor.hd.cart.OrderConfirmActivity;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.order.OrderV2;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The checkout that the cart opens (OrderConfirmActivity and its panels). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutTest extends ShopTestCase {

    /**
     * The chosen 上海 address (no county there) is edited; a new address is refused without a receiver,
     * and without a city once the province changed from 北京, whose city and county it then leaves
     * behind; it is saved with the pickers and chosen for the order.
     */
    @Test
    public void addressesAreEditedCheckedSavedAndChosen() {
        OrderConfirmActivity confirm = checkout(1001);
        click(confirm, R.id.hd_confirm_receiveinfo_linear);
        ListView list = (ListView) confirm.findViewById(R.id.hd_sureorderaddress_listView);
        waitFor("the address list", () -> shown(list));
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.hd_sureorder_address_item_edit_linear).performClick();
        waitFor("the address form", () -> shown(confirm.findViewById(R.id.hd_sureorder_address_detail_recivername_et)));
        type(confirm, R.id.hd_sureorder_address_detail_recivername_et, "张三丰");
        click(confirm, R.id.hd_sureorder_address_detail_submit_btn);
        waitFor("the edited receiver", () -> text(confirm, R.id.hd_confirm_receivename_tv).equals("张三丰"));

        click(confirm, R.id.hd_sureorderaddress_title_add_btn);
        type(confirm, R.id.hd_sureorder_address_detail_detailaddress_et, "漕溪北路8号");
        type(confirm, R.id.hd_sureorder_address_detail_mobile_et, "13900000001");
        click(confirm, R.id.hd_sureorder_address_detail_submit_btn);
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.hd_sureorder_address_detail_recivername_et, "李四");
        pick(confirm, R.id.hd_sureorder_address_detail_province_et, 1);
        waitFor("the city of 北京", () -> CartModule.getInstance().popCityArrayList.size() == 1);
        pick(confirm, R.id.hd_sureorder_address_detail_city_et, 0);
        waitFor("the counties", () -> CartModule.getInstance().popCountyArrayList.size() == 4);
        pick(confirm, R.id.hd_sureorder_address_detail_district_et, 2);
        pick(confirm, R.id.hd_sureorder_address_detail_province_et, 0);
        click(confirm, R.id.hd_sureorder_address_detail_submit_btn);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertEquals(1, receivers().size());

        waitFor("the cities of 上海", () -> CartModule.getInstance().popCityArrayList.size() == 5);
        pick(confirm, R.id.hd_sureorder_address_detail_city_et, 1);
        click(confirm, R.id.hd_sureorder_address_detail_submit_btn);
        waitFor("the new address in the list", () -> list.getAdapter().getCount() == 2);
        click(confirm, R.id.hd_confirm_receiveinfo_linear);
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.hd_sureorder_address_item_linear).performClick();
        waitFor("the chosen receiver", () -> text(confirm, R.id.hd_confirm_receivename_tv).equals("李四"));
        assertEquals("上海 徐汇区 \n漕溪北路8号", text(confirm, R.id.hd_confirm_receiveaddress_tv));
        assertEquals("李四", sessionOrder().getGoodReceiver().getReceiveName());
    }

    /** A coupon code typed in the coupon panel comes off the amount still to pay. */
    @Test
    public void couponCodeLowersAmount() {
        OrderConfirmActivity confirm = checkout(1001, 1002);
        assertEquals("￥49.7", text(confirm, R.id.ha_confirm_stillneedpay_tv));
        click(confirm, R.id.hd_confirm_usevouchers_relative);
        waitFor("the coupon panel", () -> shown(confirm.findViewById(R.id.hd_sureorder_coupon_couponnum_et)));
        type(confirm, R.id.hd_sureorder_coupon_couponnum_et, "PV30003");
        click(confirm, R.id.hd_sureorder_coupon_use_btn);
        waitFor("the lower amount", () -> text(confirm, R.id.ha_confirm_stillneedpay_tv).equals("￥44.7"));
        assertEquals("- ￥5.0", text(confirm, R.id.hd_confirm_coupon_tv));
        assertEquals(Double.valueOf(44.7), sessionOrder().getOrderAmount());
    }

    /** A coupon picked from the list shows its amount in the coupon row; tapping the amount opens the coupon panel again. */
    @Test
    public void listedCouponAmountReopensCouponPanel() {
        OrderConfirmActivity confirm = checkout(1001, 1002);
        click(confirm, R.id.hd_confirm_usevouchers_relative);
        ListView coupons = (ListView) confirm.findViewById(R.id.hd_sureorder_coupon_listView);
        waitFor("the usable coupon", () -> coupons.getCount() == 1);
        shadowOf(coupons).performItemClick(0);
        waitFor("the coupon amount", () -> confirm.findViewById(R.id.hd_confirm_usevouchers_money_tv).isShown());
        settle(2200);
        View panel = confirm.findViewById(R.id.hd_sureorder_coupon_couponnum_et);
        assertFalse(shown(panel));
        click(confirm, R.id.hd_confirm_usevouchers_money_tv);
        settle(2200);
        assertTrue(shown(panel));
    }

    /** Cash on delivery with a company invoice: submitting places the order on the server, empties the cart and opens the pay screen. */
    @Test
    public void submitPlacesOrderAndEmptiesCart() {
        OrderConfirmActivity confirm = checkout(1001, 1002);
        click(confirm, R.id.hd_confirm_paymethod_xianjin_tv);
        click(confirm, R.id.hd_confirm_needbill_relative);
        waitFor("the invoice form", () -> shown(confirm.findViewById(R.id.hd_sureorder_needbill_sure_btn)));
        click(confirm, R.id.hd_sureorder_needbill_unit_relative);
        type(confirm, R.id.hd_sureorder_needbill_unitname_et, "Prinevo科技");
        pick(confirm, R.id.hd_sureorder_needbill_billcontent_tv, 1);
        click(confirm, R.id.hd_sureorder_needbill_sure_btn);
        assertEquals("Prinevo科技", text(confirm, R.id.confirm_needbill_billtitle_tv));
        settle(2200);
        snapshot(confirm, "checkout");
        click(confirm, R.id.hd_confirm_submitorder_btn);
        waitFor("the pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        HDOrderConfirmActivity pay = follow(confirm, HDOrderConfirmActivity.class);
        assertTrue(confirm.isFinishing());

        OrderV2 order = order(CartModule.getInstance().orderId);
        assertEquals("货到付现金", order.getPaymentMethodForString());
        assertEquals(Integer.valueOf(2), order.getProductCount());
        assertEquals("Prinevo科技", order.getInvoiceList().get(0).getTitle());
        assertEquals("办公用品", order.getInvoiceList().get(0).getContent());
        assertEquals(Long.valueOf(0), sessionCart().getTotalquantity());
        waitFor("the order code", () -> text(pay, R.id.hd_orderconfirm_order_code).contains(order.getOrderCode()));
    }

    /** Both submit buttons tapped before the first reply: the second tap is ignored and one pay screen opens. */
    @Test
    public void secondSubmitTapIsIgnored() {
        OrderConfirmActivity confirm = checkout(1001);
        click(confirm, R.id.hd_confirm_paymethod_xianjin_tv);
        confirm.findViewById(R.id.hd_confirm_submitorder_btn).performClick();
        confirm.findViewById(R.id.hd_confirm_title_submitorder_btn).performClick();
        waitFor("the pay screen", () -> shadowOf(confirm).getNextStartedActivity() != null);
        settle(1000);
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** The cart emptied elsewhere after the checkout began: submitting shows the server's refusal and stays. */
    @Test
    public void submitRefusalIsShown() {
        OrderConfirmActivity confirm = checkout(1001);
        click(confirm, R.id.hd_confirm_paymethod_shuaka_tv);
        call("delAllProduct", User.token);
        click(confirm, R.id.hd_confirm_title_submitorder_btn);
        waitFor("the refusal", () -> "购物车中没有可结算的商品，请返回购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
    }

    /** Logs in as test the way the login panel does after loginV3, fills the cart and checks out from the cart screen. */
    private OrderConfirmActivity checkout(long... products) {
        login();
        for (long p : products) {
            call("addNormalProduct", User.token, p, 1L, 1L);
        }
        HDCartActivity cart = start(HDCartActivity.class);
        waitFor("the cart", () -> cart.findViewById(R.id.hd_cart_checkout_btn).isShown());
        click(cart, R.id.hd_cart_checkout_btn);
        waitFor("the session order", () -> shadowOf(cart).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = follow(cart, OrderConfirmActivity.class);
        waitFor("the order", () -> text(confirm, R.id.hd_confirm_receivename_tv).length() > 0);
        settle(500);
        return confirm;
    }

    /** Opens the picker the view shows and picks the row. */
    private static void pick(Activity a, int id, int row) {
        click(a, id);
        ListView list = (ListView) ((android.view.ViewGroup) popup().getContentView()).getChildAt(0);
        shadowOf(list).performItemClick(row);
        settle(300);
    }
}

package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.cart.HDCartActivity;
import com.mivilor.hd.cart.OrderConfirmActivity;
import com.mivilor.net.DBHelper;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.cart.CartItemVO;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: the cart screen, logged in (server cart) and logged out (local cart), and checkout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest extends ShopTestCase {

    private static List<CartItemVO> serverCart() {
        return ((CartVO) DBHelper.callInterfaceObj("getSessionCart", false, User.token)).getCartItemList();
    }

    private static String shown(HDCartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /** Taps a row's button; a delete is confirmed in its dialog. */
    private static void tap(HDCartActivity cart, int row, int button) {
        ((LinearLayout) cart.findViewById(R.id.hd_cart_items_linear)).getChildAt(row).findViewById(button).performClick();
        if (button == R.id.hd_cart_item_del_btn) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(100);
        }
    }

    @Test
    public void serverCartIsListedAndEditsChangeIt() {
        User.token = LoginTest.serverToken();
        DBHelper.callInterfaceObj("addNormalProduct", false, User.token, 1002L, 1L, 1L);
        DBHelper.callInterfaceObj("addNormalProduct", false, User.token, 1003L, 1L, 2L);
        HDCartActivity cart = start(HDCartActivity.class);
        waitFor("the server cart", () -> HomeTest.text(cart, "澄川 苏打饼干 100g") != null);
        assertEquals("共3件商品", shown(cart, R.id.hd_cart_count_tv));
        assertEquals("合计：￥35.80", shown(cart, R.id.hd_cart_totalprice_tv));

        tap(cart, 0, R.id.hd_cart_item_add_btn);
        waitFor("the new total", () -> "共4件商品".equals(shown(cart, R.id.hd_cart_count_tv)));
        assertEquals("合计：￥62.60", shown(cart, R.id.hd_cart_totalprice_tv));
        assertEquals(2, (int) serverCart().get(0).getBuyQuantity());

        tap(cart, 1, R.id.hd_cart_item_del_btn);
        waitFor("the line to go", () -> "共2件商品".equals(shown(cart, R.id.hd_cart_count_tv)));
        assertEquals("合计：￥53.60", shown(cart, R.id.hd_cart_totalprice_tv));
        assertEquals(1, serverCart().size());
        snapshot(cart, "cart");
    }

    @Test
    public void loggedOutLocalCartIsListedAndEdited() {
        HDCartActivity cart = start(HDCartActivity.class);
        ProductVO p = new ProductVO();
        p.setProductId(1003L);
        p.setMerchantId(1L);
        p.setCnName("澄川 苏打饼干 100g");
        p.setPrice(4.5);
        cart.addProduct(p, 1);
        cart.finish();
        HDCartActivity again = start(HDCartActivity.class);
        assertEquals("共1件商品", shown(again, R.id.hd_cart_count_tv));

        tap(again, 0, R.id.hd_cart_item_add_btn);
        assertEquals("合计：￥9.00", shown(again, R.id.hd_cart_totalprice_tv));
        assertEquals(2, (int) again.localCartUtil.getLocalCart().get(0).getBuyQuantity());

        tap(again, 0, R.id.hd_cart_item_del_btn);
        assertEquals(0, again.localCartUtil.getLocalCart().size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.hd_cart_null_linear).getVisibility());
    }

    /** Logged out, checkout asks for the login; the merged cart is then checked out. */
    @Test
    public void checkoutOpensOrderConfirmationWithCartItems() {
        HDCartActivity cart = start(HDCartActivity.class);
        ProductVO p = new ProductVO();
        p.setProductId(1002L);
        p.setMerchantId(1L);
        p.setCnName("禾沐 什锦饼干礼盒 500g");
        p.setPrice(26.8);
        cart.addProduct(p, 2);
        cart.findViewById(R.id.hd_cart_checkout_btn).performClick();
        ((EditText) cart.findViewById(R.id.hd_user_login_name_et)).setText("test");
        ((EditText) cart.findViewById(R.id.hd_user_login_password_et)).setText("123456");
        cart.findViewById(R.id.hd_user_login_btn).performClick();
        waitFor("the merged cart", () -> cart.localCartUtil.getLocalCart().isEmpty() && serverCart().size() == 1
                && "共2件商品".equals(shown(cart, R.id.hd_cart_count_tv)) && !cart.findViewById(R.id.hd_user_login_btn).isShown());

        cart.findViewById(R.id.hd_cart_checkout_btn).performClick();
        waitFor("the session order", () -> shadowOf(cart).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = follow(cart, OrderConfirmActivity.class);
        waitFor("the order's items", () -> HomeTest.text(confirm, "商品数量：2件") != null);
        snapshot(confirm, "order-confirm");
    }
}

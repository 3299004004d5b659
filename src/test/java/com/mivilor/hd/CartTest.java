/*
 * Checks the cart screen against the local server in both modes. Logged in, its lines come from
 * the server's session cart and edits go back to it; logged out, lines live in the activity's
 * local cart and outlast a restart of the screen. A checkout while logged out logs in, merges the
 * local cart into the server one, then opens order confirmation. tap is the shared way to press a
 * row's button and adds the confirmation that a delete needs.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import com.mivilor.hd.cart.HDCartActivity;
import com.mivilor.hd.cart.OrderConfirmActivity;
import com.mivilor.util.User;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The cart screen, logged in (server cart) and logged out (local cart), and checkout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest extends ShopTestCase {

    /** Taps a row's button; a delete is confirmed in its dialog. */
    private static void tap(HDCartActivity cart, int row, int button) {
        ((LinearLayout) cart.findViewById(R.id.hd_cart_items_linear)).getChildAt(row).findViewById(button).performClick();
        // A delete asks for confirmation; without confirm the row would stay, and the short settle
        // lets the confirmed removal take effect.
        if (button == R.id.hd_cart_item_del_btn) {
            confirm();
            settle(100);
        }
    }

    @Test
    public void serverCartIsListedAndEditsChangeIt() {
        login();
        // The server cart is set up through the trader: product 1002 once and 1003 twice, so the
        // screen must count 3 pieces.
        call("addNormalProduct", User.token, 1002L, 1L, 1L);
        call("addNormalProduct", User.token, 1003L, 1L, 2L);
        HDCartActivity cart = start(HDCartActivity.class);
        // The product's name appearing marks the server list as drawn.
        waitFor("the server cart", () -> text(cart, "澄川 苏打饼干 100g") != null);
        assertEquals("共3件商品", text(cart, R.id.hd_cart_count_tv));
        // The later totals give 26.80 for 1002 and 4.50 for 1003: 26.80 + 2 × 4.50 = 35.80.
        assertEquals("合计：￥35.80", text(cart, R.id.hd_cart_totalprice_tv));

        // Row 0 is 1002: one more gives 4 pieces and 35.80 + 26.80 = 62.60, and the session cart's
        // first line reaches quantity 2.
        tap(cart, 0, R.id.hd_cart_item_add_btn);
        waitFor("the new total", () -> "共4件商品".equals(text(cart, R.id.hd_cart_count_tv)));
        assertEquals("合计：￥62.60", text(cart, R.id.hd_cart_totalprice_tv));
        assertEquals(2, (int) sessionCart().getCartItemList().get(0).getBuyQuantity());

        // Row 1 holds 1003 at quantity 2; removing the line drops 2 pieces and 2 × 4.50 = 9.00,
        // leaving 2 pieces, 53.60 and one server line.
        tap(cart, 1, R.id.hd_cart_item_del_btn);
        waitFor("the line to go", () -> "共2件商品".equals(text(cart, R.id.hd_cart_count_tv)));
        assertEquals("合计：￥53.60", text(cart, R.id.hd_cart_totalprice_tv));
        assertEquals(1, sessionCart().getCartItemList().size());
        snapshot(cart, "cart");
    }

    @Test
    public void loggedOutLocalCartIsListedAndEdited() {
        HDCartActivity cart = start(HDCartActivity.class);
        // Logged out, addProduct puts the line in the local cart; finishing and starting the
        // screen again shows it is kept and not only drawn.
        cart.addProduct(product(1003L, "澄川 苏打饼干 100g", 4.5), 1);
        cart.finish();
        HDCartActivity again = start(HDCartActivity.class);
        assertEquals("共1件商品", text(again, R.id.hd_cart_count_tv));

        tap(again, 0, R.id.hd_cart_item_add_btn);
        // 2 × 4.50 = 9.00, checked without waiting, so the local edit updates the total at once.
        assertEquals("合计：￥9.00", text(again, R.id.hd_cart_totalprice_tv));
        assertEquals(2, (int) again.localCartUtil.getLocalCart().get(0).getBuyQuantity());

        tap(again, 0, R.id.hd_cart_item_del_btn);
        // Deleting the only line empties the local cart, and the empty-cart panel must then be
        // visible.
        assertEquals(0, again.localCartUtil.getLocalCart().size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.hd_cart_null_linear).getVisibility());
    }

    /** Logged out, checkout asks for the login; the merged cart is then checked out. */
    @Test
    public void checkoutOpensOrderConfirmationWithCartItems() {
        HDCartActivity cart = start(HDCartActivity.class);
        // Two pieces of 1002 go into the local cart before any login.
        cart.addProduct(product(1002L, "禾沐 什锦饼干礼盒 500g", 26.8), 2);
        loginWithPanel(cart, R.id.hd_cart_checkout_btn, "123456");
        // All four must hold together: local cart emptied, one server line, a count of 2 and the
        // login button hidden, so the merge is finished and the screen redrawn.
        waitFor("the merged cart", () -> cart.localCartUtil.getLocalCart().isEmpty() && sessionCart().getCartItemList().size() == 1
                && "共2件商品".equals(text(cart, R.id.hd_cart_count_tv)) && !cart.findViewById(R.id.hd_user_login_btn).isShown());

        // The second press, now logged in, starts order confirmation.
        cart.findViewById(R.id.hd_cart_checkout_btn).performClick();
        waitFor("the session order", () -> shadowOf(cart).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = follow(cart, OrderConfirmActivity.class);
        waitFor("the order's items", () -> text(confirm, "商品数量：2件") != null);
        snapshot(confirm, "order-confirm");
    }
}

/*
 * Covers login and session handling against the test server. A wrong password leaves the app
 * logged out, and logging in moves the local cart to the server and opens the gated screen. A
 * token kept from an earlier run that the server no longer knows is replaced by logging in again,
 * and a second call made with that token also succeeds. Logout clears the token in memory, in
 * preferences and on the server. keepSession writes the preferences a screen reads on start, so it
 * must run before start.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mivilor.hd.cart.HDCartActivity;
import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.ErrorMsg;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.cart.CartItemVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login panel, session restore, silent re-login and logout. */
public class LoginTest extends ShopTestCase {

    /** The session a last run left in the preferences, which the next screen restores. */
    private static void keepSession(String token) {
        // commit writes the preferences synchronously, so the values are stored before the next
        // screen starts and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.mivilor.version_preferences", 0).edit()
                .putString("STORE_LOGIN_TOKEN", token).putString("STORE_LOGIN_USERNAME", "test")
                .putString("STORE_LOGIN_PASSWORD", "123456").commit();
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() {
        HDHomeActivity home = start(HDHomeActivity.class);
        // A wrong password is refused by the server, and its message is shown unchanged in the
        // toast.
        loginWithPanel(home, R.id.hd_common_title_user_btn, "654321");
        waitFor("the answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(User.token);
        assertTrue(home.findViewById(R.id.hd_user_login_btn).isShown());
        // No screen is started when login fails.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loginMergesLocalCartAndOpensGatedScreen() {
        HDHomeActivity home = start(HDHomeActivity.class);
        // Two units are added while logged out, so they sit only in the local cart until the login
        // merges them.
        home.addProduct(product(1003L, "澄川 苏打饼干 100g", 4.5), 2);
        loginWithPanel(home, R.id.hd_common_title_user_btn, "123456");
        // Both conditions are needed: the token arrives before the local cart has been moved to
        // the server.
        waitFor("the local cart to move to the server", () -> User.token != null && home.localCartUtil.getLocalCart().isEmpty());
        assertFalse(home.findViewById(R.id.hd_user_login_btn).isShown());
        assertEquals(home.sp.getString("STORE_LOGIN_TOKEN", ""), User.token);
        CartItemVO line = sessionCart().getCartItemList().get(0);
        assertEquals(Long.valueOf(1003), line.getProduct().getProductId());
        assertEquals(2, (int) line.getBuyQuantity());
        waitFor("the badge", () -> "2".equals(text(home, R.id.hd_common_title_cart_count_textvie)));
        // Logging in from the title's user button goes on to the personal center.
        HDPersonalCenterActivity center = follow(home, HDPersonalCenterActivity.class);
        waitFor("the user's name", () -> text(center, "测试用户") != null);
    }

    /** The token kept from the last run is unknown to the server: the app logs in again with the kept name and password. */
    @Test
    public void expiredTokenIsRenewedSilently() {
        // A real token is fetched only to fill the server cart; the app itself is given the stale
        // one.
        String token = serverToken();
        call("addNormalProduct", token, 1001L, 1L, 3L);
        keepSession("stale");
        HDCartActivity cart = start(HDCartActivity.class);
        // The server cart can show only after the app has logged in again, so its item proves the
        // renewal.
        waitFor("the server cart", () -> text(cart, "禾沐 黄油曲奇 200g") != null);
        assertNotEquals("stale", User.token);
        assertEquals(cart.sp.getString("STORE_LOGIN_TOKEN", ""), User.token);
        // No login panel view exists on the cart screen, because the renewal needed no user input.
        assertNull(cart.findViewById(R.id.hd_user_login_btn));
    }

    /** Two calls started with the expired token: the first logs in again, the second is sent again with the new token. */
    @Test
    public void secondCallWithExpiredTokenGetsRenewedToken() {
        login();
        // The token is overwritten after logging in, so both calls below start with a token the
        // server rejects.
        User.token = "stale";
        List<Object> results = new ArrayList<Object>();
        for (String method : new String[] {"getSessionCart", "getGoodReceiverListByToken"}) {
            new MainAsyncTask(method, new MainAsyncTask.AsyncTaskCallback() {
                @Override
                public void callBack(Object result) {
                    results.add(result);
                }
            }, false).execute(User.token);
        }
        waitFor("both answers", () -> results.size() == 2);
        // A null result would mean a call failed instead of being retried.
        assertFalse(results.contains(null));
    }

    @Test
    public void logoutClearsSession() {
        String token = serverToken();
        keepSession(token);
        HDPersonalCenterActivity center = start(HDPersonalCenterActivity.class);
        assertEquals(token, User.token);
        center.findViewById(R.id.prsonal_center_exit_btn).performClick();
        // The exit button asks first; confirm answers the dialog.
        confirm();
        waitFor("the logout", () -> User.token == null);
        assertTrue(center.isFinishing());
        assertEquals("", center.sp.getString("STORE_LOGIN_TOKEN", ""));
        // The server also rejects the old token, so logout ended the session there, not only on
        // the device.
        assertTrue(call("getSessionCart", token) instanceof ErrorMsg);
    }
}

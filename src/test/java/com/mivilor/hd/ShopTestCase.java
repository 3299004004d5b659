package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivilor.main.Config;
import com.mivilor.main.view.PullToRefreshGridView;
import com.mivilor.net.DBHelper;
import com.mivilor.util.CacheMgr;
import com.mivilor.util.Cart;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.order.OrderVO;
import com.prinevo.mobile.vo.product.CategoryVO;
import com.prinevo.mobile.vo.product.ProductVO;
import com.prinevo.mobile.vo.user.LoginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * The app on a tablet screen against the replacement shop server, started on a free port for each
 * test and set into Config as the choose-server dialog sets it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ShopTestCase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        String host = "127.0.0.1:" + server.port();
        Config.THE_STORE_SERVLET_IP = host;
        Config.THE_MALL_SERVLET_IP = host;
        Config.THE_STORE_WAPSERVLET_IP = host;
        Config.THE_MALL_WAPSERVLET_IP = host;
        User.token = null;
        User.username = null;
        User.password = null;
        User.provinceId = 1L;
        Cart.cartTotal = 0;
        CacheMgr.removeAllCache();
    }

    /**
     * Lets the screens' calls end while the server still answers, so that none fails afterwards and
     * shows its toast in the next test's setup.
     */
    @After
    public void stopServer() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the screens' calls to end", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
        server.stop();
    }

    /** Runs the main looper (and so the tweens and the replies of the server) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending work and tweens run for the given time. */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return start(type, next);
    }

    /** Saves a picture of what the activity shows, with a dialog over it, into target/screens/NAME.png. */
    protected static void snapshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls the server as the app does. */
    protected static Object call(String method, Object... args) {
        return DBHelper.callInterfaceObj(method, false, args);
    }

    /** A token of the demo user, as a login on the server gives it. */
    protected static String serverToken() {
        return ((LoginResult) call("loginV3", DBHelper.getTrader(), User.provinceId, "test", "123456", 1, "", "", "")).getToken();
    }

    /** Sets the session the way the login panel does after loginV3. */
    protected static void login() {
        User.token = serverToken();
        User.username = "test";
        User.password = "123456";
    }

    /** Places two of the product with the given payment through the checkout's calls; returns the order id. */
    protected static Long placeOrder(long product, long payMethod, long gateway) {
        call("addNormalProduct", User.token, product, 1L, 2L);
        assertEquals(1, call("createSessionOrderV2", User.token));
        call("saveGoodReceiverToSessionOrder", User.token, sessionOrder().getGoodReceiver().getId());
        assertEquals(1, call("savePaymentToSessionOrder", User.token, payMethod, gateway));
        return (Long) call("submitOrderEx", User.token);
    }

    protected static OrderVO sessionOrder() {
        return (OrderVO) call("getSessionOrder", User.token);
    }

    protected static CartVO sessionCart() {
        return (CartVO) call("getSessionCart", User.token);
    }

    protected static OrderV2 order(Long id) {
        return (OrderV2) call("getOrderDetailByOrderIdEx", User.token, id);
    }

    protected static List<?> receivers() {
        return (List<?>) call("getGoodReceiverListByToken", User.token);
    }

    /** A product of merchant 1 as a list hands it to the cart. */
    protected static ProductVO product(long id, String name, double price) {
        ProductVO p = new ProductVO();
        p.setProductId(id);
        p.setMerchantId(1L);
        p.setCnName(name);
        p.setPrice(price);
        return p;
    }

    /** Opens the login panel with the given button (no screen opens yet) and logs in as test with the password. */
    protected static void loginWithPanel(Activity a, int opener, String password) {
        click(a, opener);
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertTrue(a.findViewById(R.id.hd_user_login_name_et).isShown());
        type(a, R.id.hd_user_login_name_et, "test");
        type(a, R.id.hd_user_login_password_et, password);
        click(a, R.id.hd_user_login_btn);
    }

    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        settle(300);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Whether some of the view can be seen on the screen: a slide-in panel that is in and has a height. */
    protected static boolean shown(View v) {
        return v.getGlobalVisibleRect(new Rect());
    }

    /** Presses the positive button of the latest dialog. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The product grid of a list screen. */
    protected static GridView grid(Activity a) {
        return ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    /** What the text view with the id shows. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view in the tree that passes the test. */
    protected static View find(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view in the tree that shows the text. */
    protected static TextView text(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    protected static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    /** Home's category slider once it lists the server's first level. */
    protected static ListView slider(Activity a) {
        return (ListView) find(a.getWindow().getDecorView(), v -> v instanceof ListView && ((ListView) v).getCount() == 3
                && ((ListView) v).getItemAtPosition(0) instanceof CategoryVO);
    }
}

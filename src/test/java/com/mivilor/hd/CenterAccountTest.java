/*
 * Exercises the personal center's account pages against the local server: it logs in from home's
 * title button, opens each menu entry, and compares what the screen shows with what the server
 * reports through call. Helpers keep the steps short: center logs in and returns the opened
 * center, serverCount reads the size of a returned page, pick opens a province, city or county
 * popup and picks an entry, save presses save and waits for the given toast, and county reads a
 * row's county text.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.hd.center.HDRecentlyBrowseActivity;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.detail.HDProductDetailActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.ProductVO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coupons, favourites, addresses and recently browsed, from the personal center's menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CenterAccountTest extends ShopTestCase {

    /** Logs in through the title's user button and the login panel; returns the center it opens on. */
    private static HDPersonalCenterActivity center() {
        HDHomeActivity home = start(HDHomeActivity.class);
        // While logged out, home's user button opens the login panel; after the login, home starts
        // the center, which is then followed.
        loginWithPanel(home, R.id.hd_common_title_user_btn, "123456");
        waitFor("the center to open", () -> shadowOf(home).peekNextStartedActivity() != null);
        HDPersonalCenterActivity center = follow(home, HDPersonalCenterActivity.class);
        // Gives the center time to draw before tests click its menu.
        settle(500);
        return center;
    }

    /**
     * Calls the named server method through call and counts the objList of the Page it returns;
     * any other result fails the cast.
     */
    private static int serverCount(String method, Object... args) {
        return ((Page<?>) call(method, args)).getObjList().size();
    }

    @Test
    public void eachCouponTabShowsTheServersCouponsOfThatState() {
        HDPersonalCenterActivity center = center();
        center.findViewById(R.id.personal_center_myCoupon_relative).performClick();
        ListView list = (ListView) center.findViewById(R.id.my_coupon_list);
        // The unused tab opens first and must list three rows; the adapter is null until loaded,
        // hence the null check.
        waitFor("the unused coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The server agrees when asked with state 1, the number matching this tab; 2 below matches
        // the used tab.
        assertEquals(3, serverCount("getMyCouponList", User.token, 1, 1, 10));
        snapshot(center, "center-coupons");

        center.findViewById(R.id.my_coupon_used_btn).performClick();
        // The used tab has no coupons and shows its empty text instead of rows.
        waitFor("the used tab's empty view", () -> text(center, "还没有使用过抵用券") != null);
        assertEquals(0, serverCount("getMyCouponList", User.token, 2, 1, 10));

        center.findViewById(R.id.my_coupon_outofdata_btn).performClick();
        // The list must be visible again after the used tab's empty view, with the expired
        // coupon's text drawn.
        waitFor("the expired coupon", () -> list.getVisibility() == View.VISIBLE && text(center, "全场商品满500减50元") != null);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the coupon opens its rule dialog; the settle lets its texts be set before the
        // decor view is read.
        shadowOf(list).performItemClick(0);
        Dialog rule = ShadowDialog.getLatestDialog();
        settle(300);
        assertEquals("全场商品可以使用抵用券", text(rule.getWindow().getDecorView(), R.id.message_tip_tv));
        assertTrue(text(rule.getWindow().getDecorView(), "满500减50元") != null);

        // only the coupon rows' white went transparent: after a logout the login panel's box is still white
        center.findViewById(R.id.prsonal_center_exit_btn).performClick();
        // Logout also asks for confirmation; User.token returning to null marks it done.
        confirm();
        waitFor("the logout", () -> User.token == null);
        HDHomeActivity home = start(HDHomeActivity.class);
        click(home, R.id.hd_common_title_user_btn);
        View box = home.findViewById(R.id.hd_user_login_name_et);
        // Climbs from the name box to the first ancestor with a plain colour background; alpha 255
        // means that white stayed fully opaque.
        while (!(box.getBackground() instanceof ColorDrawable)) {
            box = (View) box.getParent();
        }
        assertEquals(255, box.getBackground().getAlpha());
    }

    @Test
    public void removedFavouriteDisappearsOnTheServer() {
        HDPersonalCenterActivity center = center();
        // Both favourites are added on the server before the list opens, so it loads two rows.
        call("addFavorite", User.token, "", 1003L);
        call("addFavorite", User.token, "", 1001L);
        center.findViewById(R.id.personal_center_collect_relative).performClick();
        ListView list = (ListView) center.findViewById(R.id.collect_list_lv);
        waitFor("the favourites", () -> list.getChildCount() == 2);
        snapshot(center, "center-favourites");
        // Removing row 0 must shrink both the list and the server's favourites to one.
        list.getChildAt(0).findViewById(R.id.hd_center_favorite_item_remove_btn).performClick();
        waitFor("the row to go", () -> list.getAdapter().getCount() == 1);
        assertEquals(1, serverCount("getMyFavoriteList", User.token, null, 1, 30));
    }

    /** Picks an entry of the province, city or county popup that the button opens, once the entries are there. */
    private static void pick(Dialog dialog, int button, int index) {
        // A one-element array lets the condition lambda hand the found list out, since a captured
        // local must be effectively final.
        ListView[] entries = new ListView[1];
        waitFor("the picker's entries", () -> {
            // The button is pressed inside the condition, so each evaluation reopens the popup and
            // reads its list anew until it holds more than index entries.
            dialog.findViewById(button).performClick();
            entries[0] = (ListView) popup().getContentView().findViewById(R.id.hd_cart_order_pop_list);
            return entries[0].getCount() > index;
        });
        shadowOf(entries[0]).performItemClick(index);
    }

    /**
     * Presses the dialog's save button and waits until the latest toast is exactly the given text,
     * which serves for success and refusal alike; returns the dialog so a refused save can be
     * corrected and saved again.
     */
    private static Dialog save(Dialog dialog, String toast) {
        dialog.findViewById(R.id.receice_address_dialog_save_btn).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return dialog;
    }

    /**
     * Reads a row's county text; the row must already be drawn, or getChildAt returns null.
     */
    private static String county(ListView list, int row) {
        return text(list.getChildAt(row), R.id.receice_address_district_tv);
    }

    @Test
    public void addressNeedsAPhoneIsListedEditedAndDeleted() {
        HDPersonalCenterActivity center = center();
        center.findViewById(R.id.personal_center_deliveryAddress_relative).performClick();
        ListView list = (ListView) center.findViewById(R.id.receice_address_lv);
        // The server starts with one demo address.
        waitFor("the demo address in 上海", () -> list.getChildCount() == 1);
        // 上海 has no counties: its address is edited without one
        list.getChildAt(0).findViewById(R.id.receice_address_edit_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.receice_address_dialog_mobilphone)).setText("13900002222");
        // Only the phone changes, and the save must report success.
        save(ShadowDialog.getLatestDialog(), "修改成功");

        waitFor("the list again", () -> list.getChildCount() == 1);
        center.findViewById(R.id.delivery_address_new_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.receice_address_dialog_person)).setText("李四");
        // Province index 1 is 北京 and county index 1 is 西城区, as the asserts after the add show.
        pick(dialog, R.id.receice_address_dialog_province_et, 1);
        pick(dialog, R.id.receice_address_dialog_city_et, 0);
        pick(dialog, R.id.receice_address_dialog_district_et, 1);
        ((EditText) dialog.findViewById(R.id.receice_address_dialog_address)).setText("长安街1号");
        // Without a phone the save is refused with the phone prompt and the dialog stays open for
        // the retry.
        save(dialog, "请输入电话号码或者11位手机号码");
        snapshot(center, "center-address-new");
        ((EditText) dialog.findViewById(R.id.receice_address_dialog_mobilphone)).setText("13800001111");
        save(dialog, "添加成功");
        waitFor("the new address", () -> list.getChildCount() == 2);
        assertEquals("北京", text(list.getChildAt(1), R.id.receice_address_province_tv));
        assertEquals("西城区", county(list, 1));

        // the county picker of an edited address offers its city's counties
        list.getChildAt(1).findViewById(R.id.receice_address_edit_btn).performClick();
        // County index 2 of the same city gives 朝阳区, showing the edit dialog loaded that city's
        // counties.
        pick(ShadowDialog.getLatestDialog(), R.id.receice_address_dialog_district_et, 2);
        save(ShadowDialog.getLatestDialog(), "修改成功");
        waitFor("the new county", () -> list.getChildCount() == 2 && "朝阳区".equals(county(list, 1)));

        // moved to 上海, it keeps neither the city nor the county of 北京
        list.getChildAt(1).findViewById(R.id.receice_address_edit_btn).performClick();
        Dialog moved = ShadowDialog.getLatestDialog();
        // Province 0 is 上海; switching clears the city and county, so a save without a city is
        // refused.
        pick(moved, R.id.receice_address_dialog_province_et, 0);
        save(moved, "请选择城市");
        // City index 2 under 上海 is 静安区; with no county level there, the row's county view ends up
        // hidden.
        pick(moved, R.id.receice_address_dialog_city_et, 2);
        save(moved, "修改成功");
        waitFor("the moved address", () -> list.getChildCount() == 2 && "静安区".equals(text(list.getChildAt(1), R.id.receice_address_city_tv)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.receice_address_district_tv).getVisibility());

        // Deleting the moved address leaves only the demo one, which must still carry the phone
        // set in the first edit.
        list.getChildAt(1).findViewById(R.id.receice_address_delete_btn).performClick();
        confirm();
        waitFor("the list to shrink", () -> list.getChildCount() == 1);
        assertEquals("13900002222", ((GoodReceiverVO) receivers().get(0)).getReceiverMobile());
    }

    @Test
    public void productOpenedFromAListComesFirstInRecentlyBrowsed() {
        HDHomeActivity home = start(HDHomeActivity.class);
        home.mHdCommonTitleSearchEdittext.setText("禾沐");
        // A search from home's title opens the product grid.
        home.mHdCommonTitleSearchBtn.performClick();
        HDProductGridViewActivity grid = follow(home, HDProductGridViewActivity.class);
        GridView products = grid(grid);
        waitFor("the results", () -> products.getChildCount() >= 2);
        shadowOf(products).performItemClick(1);
        settle(50);
        // Positions 1 then 0 are opened, so position 0 is the most recently opened product.
        shadowOf(products).performItemClick(0);
        // The product last opened is read from the shared module's current selection.
        ProductVO opened = HDProductModule.getInstance().view1SelectProductVO;

        home.findViewById(R.id.hd_home_recently_btn).performClick();
        HDRecentlyBrowseActivity recent = follow(home, HDRecentlyBrowseActivity.class);
        GridView browsed = (GridView) recent.findViewById(R.id.hd_recently_browse_gridview);
        settle(500);
        snapshot(recent, "recently-browsed");
        // Both opened products are listed, the last one first, matched by item id.
        assertEquals(2, browsed.getCount());
        assertEquals(opened.getProductId(), Long.valueOf(browsed.getItemIdAtPosition(0)));
        assertTrue(text(recent, opened.getCnName()) != null);

        // Adding to cart from the history's second row sets the title's cart count to 1.
        browsed.getChildAt(1).findViewById(R.id.product_gridview_iv_addcart).performClick();
        assertEquals("1", text(recent, R.id.hd_common_title_cart_count_textvie));
        // Tapping that row opens the detail with the product whose id sits at position 1.
        shadowOf(browsed).performItemClick(1);
        follow(recent, HDProductDetailActivity.class);
        assertEquals(Long.valueOf(browsed.getItemIdAtPosition(1)), HDProductModule.getInstance().view1SelectProductVO.getProductId());
    }
}

/*
 * Shows a popup of provinces grouped by region and switches the app's current province when one is
 * tapped. A tap records the name and a 1-based id in HDHomeModule, then changeProvince runs one of
 * three paths: a server call when a user token exists, a repricing call for the local cart when
 * there is none, or an immediate switch when that cart is empty. Each path ends in backToHome,
 * which saves the province and refreshes or opens the home screen. The popup is built lazily, and
 * its first group holds a single entry kept in gpstitle so the static provinceName can be written
 * into it later.
 */
package com.mivilor.hd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.main.Config;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.Cart;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.cart.CartItemVO;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceWindow extends BasicCompment {

    /**
     * Host activity; supplies screen metrics, preferences, the local cart, async task cancelling
     * and the home navigation used below.
     */
    private MainActivity activity;

    /**
     * Kept in fields so cancel() can stop whichever province request is in flight.
     */
    private MainAsyncTask taskChangeProvince;

    private MainAsyncTask taskUpdateCartProductUnlogin;

    /**
     * Null until first built; the touch listener below sets it back to null, so the next display
     * builds a fresh popup.
     */
    private PopupWindow popupWindow;

    /**
     * Static, so it is shared by every instance; it fills the first group when the popup is built
     * and overwrites that entry on each display or flushTitle.
     */
    public static String provinceName = "";

    private TextView gpstitle;

    public ProvinceWindow(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only logs the message object for the two province request ids; no branch changes state.
     */
    private Handler h = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.user_changeprovince:
                    Lg.i(msg.obj);
                    break;
                case R.id.user_updatecartproductunlogin:
                    Lg.i(msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The tapped view is always one of the province TextViews created in initPopuptWindow.
     */
    private View.OnClickListener provinceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView _tv = null;
            _tv = (TextView) v;
            HDHomeModule.provinceName = _tv.getText().toString();
            String[] names = Config.getProvinceNameArray();
            // The id is the name's position plus one, so a match at index 0 gives "1"; with no
            // match the previous provinceId is kept.
            for (int i = 0; i < names.length; i++) {
                if (_tv.getText().toString().equals(names[i])) {
                    HDHomeModule.provinceId = (i + 1 + "");
                }
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Lg.i(HDHomeModule.provinceName + "-" + HDHomeModule.provinceId);
            // The callback runs only on the branch with no token and an empty local cart; the
            // other branches call backToHome from their task callbacks.
            ProvinceWindow.this.changeProvince(Long.parseLong(HDHomeModule.provinceId), new ProvinceCallback() {
                @Override
                public void success() {
                    Lg.i("购物车无数据, 直接切换");
                    ProvinceWindow.this.backToHome();
                }
            });
        }

    };

    @Override
    protected void initComps() {


    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void cancel() {
        // Both tasks are cancelled even if only one, or neither, was started.
        activity.cancelAsyncTask(taskChangeProvince);
        activity.cancelAsyncTask(taskUpdateCartProductUnlogin);
    }

    /**
     * An existing popup is only dismissed here, not rebuilt; only a null popup is built again.
     */
    protected void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    public void displayOrHidden(View v) {
        // A showing popup is closed. Otherwise it is shown with an x offset of -widthPixels/4,
        // e.g. -320 on a 1280 px screen, for a popup widthPixels/2 wide.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // If the popup existed but was hidden, it is dismissed and then shown again by the next
        // line.
        getPopupWindow();
        // 打开或者关闭窗口
        popupWindow.showAsDropDown(v, -activity.metrics.widthPixels / 2 / 2, 0);
        // 显示定位省份
        if (null != gpstitle) {
            // Refreshes the located-province entry, since provinceName may have changed after the
            // popup was built.
            gpstitle.setText(provinceName);
        }
    }

    /**
     * 初始化popuptWindow
     */
    private void initPopuptWindow() {
        // 获取自定义布局文件hd_popupwindow_location.xml的视图
        View popupWindow_view = activity.getLayoutInflater().inflate(
                R.layout.hd_popupwindow_location, null, false);
        // 创建PopupWindow实例,
        popupWindow = new PopupWindow(popupWindow_view,
                activity.metrics.widthPixels / 2, activity.metrics.heightPixels / 2, true);

        // Focusable is set to true in the constructor above, so the popup takes key and touch
        // focus while shown.
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // Province names and titles are clickable and consume their own touches, so this runs only
        // for touches that no child takes, such as the padding.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (null != popupWindow) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
                // Returning false leaves the event unconsumed after dismissing.
                return false;
            }
        });

        // Each group has a title and a child array of names; the first group's only child is
        // provinceName as it stands at build time.
        String json = "[{\"title\":\"定位省份\",\"child\":[\"" + provinceName + "\"]},"
                + "{\"title\":\"华东地区\",\"child\":[\"上海\",\"江苏\",\"浙江\",\"安徽\",\"山东\"]},"
                + "{\"title\":\"华北东北\",\"child\":[\"北京\",\"天津\",\"河北\",\"山西\",\"内蒙古\",\"辽宁\",\"吉林\",\"黑龙江\"]},"
                + "{\"title\":\"华南西南\",\"child\":[\"广东\",\"广西\",\"海南\",\"福建\",\"四川\",\"重庆\",\"贵州\",\"云南\",\"西藏\"]},"
                + "{\"title\":\"华中西北\",\"child\":[\"湖北\",\"湖南\",\"河南\",\"江西\",\"陕西\",\"甘肃\",\"青海\",\"宁夏\",\"新疆\"]}]";
        LinearLayout layout = (LinearLayout) popupWindow_view.findViewById(R.id.hd_province_popupwindow);
        // The paddings are given in dp and converted to pixels, e.g. 10 dp becomes 20 px at a
        // density of 2.
        layout.setPadding(activity.dip2px(activity, 10), activity.dip2px(activity, 0),
                activity.dip2px(activity, 10), activity.dip2px(activity, 15));
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                JSONArray array = jsonObject.getJSONArray("child");
                final TextView title = new TextView(activity);
                title.setPadding(0, 0, 10, 0);
                title.setBackgroundColor(Color.parseColor("#33999999"));
                title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                title.setText(jsonObject.getString("title"));
                Lg.println(title.getText());
                title.setPadding(activity.dip2px(activity, 10), activity.dip2px(activity, 5),
                        activity.dip2px(activity, 10), activity.dip2px(activity, 5));
                // Clickable with no listener, so a tap on a title does nothing and does not reach
                // the root touch listener.
                title.setClickable(true);
                layout.addView(title);
                // One horizontal row per group holds all of that group's names.
                final LinearLayout row = new LinearLayout(activity);
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setPadding(activity.dip2px(activity, 10), activity.dip2px(activity, 5),
                        activity.dip2px(activity, 10), activity.dip2px(activity, 5));
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int k = 0; k < array.length(); k++) {
                    final TextView tv = new TextView(activity);
                    tv.setPadding(4, 2, 4, 2);
                    tv.setTextColor(Color.parseColor("#77000000"));
                    tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv.setText(array.getString(k));
                    tv.setClickable(true);
                    tv.setOnClickListener(provinceClickListener);
                    row.addView(tv);
                    // Group 0 has a single child, so gpstitle ends up as that one TextView.
                    if (j == 0) {
                        gpstitle = tv;
                    }
                }
                layout.addView(row);
            }
        } catch (JSONException e) {
            // A parse failure stops building groups, leaving whatever was already added to the
            // layout.
            e.printStackTrace();
        }

    }

    public void backToHome() {
        // Parses the id set by the click handler, so a non-numeric provinceId throws
        // NumberFormatException here.
        activity.saveNewProvice(Long.parseLong(HDHomeModule.provinceId));
        // Outside the home activity a new home screen is started; on it the title text and hot
        // images are refreshed in place.
        if (!(activity instanceof HDHomeActivity)) {
            activity.startActivity(new Intent(activity, HDHomeActivity.class));
        } else {
            if (activity.mHdCommonTitleLocationText != null) {
                activity.mHdCommonTitleLocationText.setText(HDHomeModule.provinceName);
                activity.flushHotImg();
            }
        }
        activity.getSessionCart();
        // Copies User.provinceId as it stands after the calls above into the product search
        // parameters.
        HDProductModule.getInstance().searchParam.provinceId = User.provinceId;
        Lg.v("省份切换成功-" + User.provinceId);
    }

    public void changeProvince(long provinceID, final ProvinceCallback callback) {
        // Logged-in path: the server is told the new province, and backToHome runs whatever result
        // comes back.
        if (null != User.token) {
            taskChangeProvince = new MainAsyncTask("changeProvince",
                    new MainAsyncTask.AsyncTaskCallback() {
                        @Override
                        public void callBack(Object result) {
                            Lg.i("登陆切换省份:" + result);
                            backToHome();
                        }
                    }, false);
            taskChangeProvince.execute(User.token, provinceID);
        } else {
            // 未登陆的情况切换省份
            // 1.读取本地购物车
            List<CartItemVO> cartItemVOs = activity.localCartUtil.getLocalCart();
            List<Long> productIds = new ArrayList<Long>();
            List<Long> merchantIds = new ArrayList<Long>();
            // Product and merchant ids are added at the same index for each cart item, keeping the
            // two lists parallel.
            if (cartItemVOs.size() > 0) {
                for (CartItemVO itemVO : cartItemVOs) {
                    productIds.add(itemVO.getProduct().getProductId());
                    merchantIds.add(itemVO.getProduct().getMerchantId());
                }
                //2.调用updateCartProductUnlogin
                taskUpdateCartProductUnlogin = new MainAsyncTask("updateCartProductUnlogin",
                        new MainAsyncTask.AsyncTaskCallback() {
                            @Override
                            public void callBack(Object result) {
                                Lg.i("未登陆切换省份:" + result);
                                if (result != null) {
                                    // A null result leaves the local cart untouched but still
                                    // switches the province.
                                    changeProvinceUnLogin((List<ProductVO>) result);
                                }
                                backToHome();
                            }

                        }, false);
                taskUpdateCartProductUnlogin.execute(DBHelper.getTrader(), productIds, merchantIds, provinceID);
            } else {
                // 直接切换
                callback.success();
            }
        }
    }

    public void changeProvinceUnLogin(List<ProductVO> productVOs) {
        List<CartItemVO> cartItemVOs = activity.localCartUtil.getLocalCart();
        List<CartItemVO> newCartItemVOs = new ArrayList<CartItemVO>();
        // An item is kept only if the result contains its product id, and it then takes the
        // repriced product; an id that appears twice in the result adds the item twice.
        for (CartItemVO cartItemVO : cartItemVOs) {
            for (ProductVO productVO : productVOs) {
                if (cartItemVO.getProduct().getProductId().equals(productVO.getProductId())) {
                    cartItemVO.setProduct(productVO);
                    newCartItemVOs.add(cartItemVO);
                }
            }
        }
        // 新省份下没有的产品会从本地购物车中移除
        activity.localCartUtil.clearLocalCart();
        for (CartItemVO cartItemVO : newCartItemVOs) {
            activity.localCartUtil.addLocalCart(cartItemVO);
        }
        List<ProductVO> productVOList = new ArrayList<ProductVO>();
        try {
            // A parse failure keeps the empty list, and a null result is handled below, so both
            // give a count of zero.
            productVOList = new Gson().fromJson(activity.sp.getString("localCart", ""),
                    new TypeToken<List<ProductVO>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int mallLocalCartCount = 0;
        if (null != productVOList) {
            mallLocalCartCount = productVOList.size();
        }
        // With the flag set, three local items plus two stored under "localCart" give a total of
        // 5; otherwise only the three local items count.
        if (Cart.isLawAllowed) {
            Cart.cartTotal = activity.localCartUtil.getLocalCartQuantity()
                    + mallLocalCartCount;
        } else {
            Cart.cartTotal = activity.localCartUtil.getLocalCartQuantity();
        }

        activity.setCartImage(Long.valueOf(Cart.cartTotal));
    }

    /**
     * Stores the id in User and in preferences, then shows the success message; commit writes
     * synchronously.
     */
    public void changeProvinceSuccessInfo(long provinceId) {
        activity.cancelProgress();
        User.provinceId = provinceId;
        activity.sp.edit().putLong("province", provinceId).commit();
        activity.showToast(R.string.homepersonal_changeprovince_success);
    }

    /**
     * A string that is not a number throws NumberFormatException before anything is written.
     */
    public void saveProvince(String string) {
        activity.sp.edit()
                .putLong("province", Long.parseLong(string))
                .commit();
    }

    /**
     * 刷新title
     */
    public void flushTitle() {
        if (null != gpstitle) {
            gpstitle.setText(provinceName);
        }
    }

    /**
     * Signals that the province can be switched with no server call.
     */
    public interface ProvinceCallback {
        void success();
    }
}

/*
 * Shows the shopping cart and lets the user change it. Each onResume calls loadCart. Without a
 * token, loadCart reads the local cart. With a token, it runs getSessionCart, and that result
 * draws the item rows, then starts the three promotion lookups and the purchase-history lookup.
 * Edits go through updateQuantity, deleteItem and clearCart. These either change the local cart
 * and reload it at once, or call changeCart, which sends a server method and reloads when the
 * result code is 1. Each task field holds at most one running task of its kind. Starting a new one
 * cancels the previous one, and finish cancels them all.
 */
package com.mivilor.hd.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.MallCartActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.cart.adapter.HDCartBuyHisAdapter;
import com.mivilor.hd.cart.adapter.HDCartPromoViewPagerAdapter;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.hd.view.MyLinearLayout;
import com.mivilor.main.Config;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.Const;
import com.mivilor.util.User;
import com.mivilor.util.Util;
import com.prinevo.mobile.vo.cart.CartItemVO;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.cart.UpdateCartResult;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.order.OrderV2;
import com.prinevo.mobile.vo.product.MobilePromotionVO;
import com.prinevo.mobile.vo.product.ProductVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：登录时读服务器购物车（含促销活动和购买历史），未登录时读本地购物车
 */
public class HDCartActivity extends MainActivity {

    private LinearLayout mContentLinear;
    private LinearLayout mNullLinear;
    private LinearLayout mItemsLinear;
    private LinearLayout mPromoLinear;
    private LinearLayout mBuyHisLinear;
    private ListView mBuyHisListView;
    private TextView mCountTv;
    private TextView mTotalPriceTv;
    /**
     * Created again on every loadPromotions call. It is shared by all promotion pager adapters of
     * that load and released in onDestroy.
     */
    private ImageSingleLoaderUtil imageSingleLoader;

    private MainAsyncTask taskGetSessionCart;
    private MainAsyncTask taskChangeCart;
    private MainAsyncTask taskGetMyOrderList;
    private MainAsyncTask taskCreateSessionOrder;
    /**
     * One slot per entry of PROMOTION_METHODS, so a new lookup cancels only the older lookup of
     * the same kind.
     */
    private MainAsyncTask[] taskPromotions = new MainAsyncTask[3];

    // 赠品、换购、满减活动
    private static final String[] PROMOTION_METHODS = { "getGiftList", "getRedemptionList", "getCashList" };
    /**
     * Label shown on rows coming from the method at the same index. Both arrays must stay the same
     * length, because loadPromotions indexes this one with PROMOTION_METHODS.length.
     */
    private static final String[] PROMOTION_TAGS = { "赠品", "换购", "满减" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_cart);
        initViews();
        setNavigationTitle(getString(R.string.cart_title));
    }

    @Override
    public void initViews() {
        mContentLinear = (LinearLayout) findViewById(R.id.hd_cart_content_linear);
        mNullLinear = (LinearLayout) findViewById(R.id.hd_cart_null_linear);
        mItemsLinear = (LinearLayout) findViewById(R.id.hd_cart_items_linear);
        mPromoLinear = (LinearLayout) findViewById(R.id.hd_cart_promo_linear);
        mBuyHisLinear = (LinearLayout) findViewById(R.id.hd_cart_buyhis_linear);
        mBuyHisListView = (ListView) findViewById(R.id.hd_cart_buyhis_lv);
        mCountTv = (TextView) findViewById(R.id.hd_cart_count_tv);
        mTotalPriceTv = (TextView) findViewById(R.id.hd_cart_totalprice_tv);
        findViewById(R.id.hd_cart_clear_btn).setOnClickListener(this);
        findViewById(R.id.hd_cart_checkout_btn).setOnClickListener(this);
        findViewById(R.id.hd_cart_mall_btn).setOnClickListener(this);
        findViewById(R.id.hd_cart_null_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on other screens, such as a local cart
        // merged after login.
        loadCart();
    }

    @Override
    public void handleResult(Message msg) {
        // Any cart_updatecart message sent through the handler triggers a full reload. Every other
        // message is left to the base class.
        if (msg.what == R.id.cart_updatecart) {
            loadCart();
        } else {
            super.handleResult(msg);
        }
    }

    /**
     * 登录后合并本地购物车、切换省份后都会调用，这里重读整个购物车
     */
    @Override
    protected void getSessionCart() {
        loadCart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hd_cart_item_sub_btn:
        case R.id.hd_cart_item_add_btn:
            CartItemVO item = (CartItemVO) v.getTag();
            // Add and subtract change the quantity by one. updateQuantity drops results below 1,
            // so subtracting at quantity 1 sends nothing.
            updateQuantity(item, item.getBuyQuantity() + (v.getId() == R.id.hd_cart_item_add_btn ? 1 : -1));
            break;
        case R.id.hd_cart_item_count_tv:
            showQuantityDialog((CartItemVO) v.getTag());
            break;
        case R.id.hd_cart_item_del_btn:
            // The product is captured before the dialog opens, so the OK listener deletes the row
            // that was tapped.
            final ProductVO product = ((CartItemVO) v.getTag()).getProduct();
            confirm(R.string.cart_del_message, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteItem(product);
                }
            });
            break;
        case R.id.hd_cart_clear_btn:
            confirm(R.string.cart_delall_message, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearCart();
                }
            });
            break;
        case R.id.hd_cart_checkout_btn:
            checkout();
            break;
        case R.id.hd_cart_mall_btn:
            Intent intent = new Intent(this, MallCartActivity.class);
            intent.putExtra("url", "http://" + Config.THE_MALL_WAPSERVLET_IP + "/mw/cart");
            startActivity(intent);
            break;
        case R.id.hd_cart_null_btn:
            intentHome();
            break;
        default:
            super.onClick(v);
        }
    }

    private void loadCart() {
        // Cancelling the pending load stops an older response from repainting the list after a
        // newer one.
        cancelAsyncTask(taskGetSessionCart);
        if (User.token == null) {
            setCartImage(localCartUtil.getLocalCartQuantity());
            showCart(localCartUtil.getLocalCart());
            mPromoLinear.removeAllViews();
            mBuyHisLinear.setVisibility(View.GONE);
            return;
        }
        showProgress();
        taskGetSessionCart = new MainAsyncTask("getSessionCart", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                cancelProgress();
                CartVO cartVO = (CartVO) result;
                if (cartVO != null) {
                    // A null item list counts as empty, so showCart switches to the empty-cart
                    // panel. A null cartVO only closes the progress indicator and leaves the
                    // screen as it was.
                    List<CartItemVO> items = cartVO.getCartItemList() == null ? new ArrayList<CartItemVO>() : cartVO.getCartItemList();
                    setCartImage(cartVO.getTotalquantity());
                    showCart(items);
                    loadPromotions(items);
                    loadBuyHistory();
                }
            }

            @Override
            public boolean interceptCallBack() {
                // 自动登录失败：打开登录面板，并改为显示本地购物车
                super.interceptCallBack();
                // loadCart chooses the local or server branch from User.token at this moment, so
                // the screen follows whatever login state the super call leaves.
                loadCart();
                return false;
            }
        }, false);
        taskGetSessionCart.execute(User.token);
    }

    /**
     * Rebuilds every row from scratch. The count sums the quantities and the total sums price
     * times quantity. Example: 2 units at 10.0 and 1 unit at 5.5 give a count of 3 and a total of
     * 25.5. An empty list shows a count of 0 and a total of 0.
     */
    private void showCart(List<CartItemVO> items) {
        mItemsLinear.removeAllViews();
        mContentLinear.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        mNullLinear.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        long count = 0;
        double total = 0;
        for (CartItemVO item : items) {
            ProductVO product = item.getProduct();
            int quantity = item.getBuyQuantity();
            double price = getItemPrice(product);
            count += quantity;
            total += price * quantity;
            View row = getLayoutInflater().inflate(R.layout.hd_cart_item, mItemsLinear, false);
            imageLoaderUtil.loadImage(product.getMiniDefaultProductUrl(), (ImageView) row.findViewById(R.id.hd_cart_item_iv));
            ((TextView) row.findViewById(R.id.hd_cart_item_name_tv)).setText(product.getCnName());
            ((TextView) row.findViewById(R.id.hd_cart_item_price_tv)).setText(Util.getPriceString(price));
            ((TextView) row.findViewById(R.id.hd_cart_item_subtotal_tv)).setText(Util.getPriceString(price * quantity));
            ((TextView) row.findViewById(R.id.hd_cart_item_count_tv)).setText(String.valueOf(quantity));
            // Subtract is disabled at quantity 1, matching the lower bound that updateQuantity
            // enforces.
            row.findViewById(R.id.hd_cart_item_sub_btn).setEnabled(quantity > 1);
            int[] buttons = { R.id.hd_cart_item_sub_btn, R.id.hd_cart_item_add_btn, R.id.hd_cart_item_count_tv, R.id.hd_cart_item_del_btn };
            for (int id : buttons) {
                // Every clickable view in the row carries the row's CartItemVO, which onClick
                // reads back through getTag.
                row.findViewById(id).setTag(item);
                row.findViewById(id).setOnClickListener(this);
            }
            mItemsLinear.addView(row);
        }
        mCountTv.setText(getString(R.string.cart_product_count_str, count));
        mTotalPriceTv.setText(getString(R.string.cart_totalprice_str, Util.getPriceString(total)));
    }

    // 活动商品按促销价计
    private static double getItemPrice(ProductVO product) {
        // The promotion price applies only when both a promotion id and a promotion price are
        // present. A promotion id with a null price falls back to the regular price.
        if (!TextUtils.isEmpty(product.getPromotionId()) && product.getPromotionPrice() != null) {
            return product.getPromotionPrice();
        }
        return product.getPrice();
    }

    /**
     * view may be null, giving a plain message dialog. The negative button only dismisses the
     * dialog.
     */
    private void confirm(int messageId, View view, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(messageId).setView(view).setPositiveButton(R.string.cart_dialog_ok, okListener)
                .setNegativeButton(R.string.cart_dialog_no, null).show();
    }

    private void showQuantityDialog(final CartItemVO item) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(item.getBuyQuantity()));
        confirm(R.string.cart_dialog_message, input, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = input.getText().toString().trim();
                // Accepts 1 to 4 digits, so the largest value is 9999 and parseInt cannot
                // overflow. Empty or non-digit input is ignored without a message. "0" passes here
                // but is rejected by updateQuantity.
                if (text.length() > 0 && text.length() < 5 && TextUtils.isDigitsOnly(text)) {
                    updateQuantity(item, Integer.parseInt(text));
                }
            }
        });
    }

    private void updateQuantity(CartItemVO item, int quantity) {
        ProductVO product = item.getProduct();
        // No request is made for a quantity below 1 or one equal to the current quantity.
        if (quantity < 1 || quantity == item.getBuyQuantity()) {
            return;
        }
        if (User.token == null) {
            localCartUtil.updateLocalCart(product.getProductId(), quantity);
            loadCart();
        } else if (TextUtils.isEmpty(product.getPromotionId())) {
            changeCart("updateNormalProductQuantity", 0, R.string.cart_update_fail, User.token, product.getProductId(),
                    product.getMerchantId(), Long.valueOf(quantity));
        } else {
            changeCart("updateLandingpageProductQuantity", 0, R.string.cart_update_fail, User.token, product.getProductId(),
                    product.getMerchantId(), Long.valueOf(quantity), product.getPromotionId());
        }
    }

    private void deleteItem(ProductVO product) {
        String promotionId = product.getPromotionId();
        if (User.token == null) {
            localCartUtil.delLocalCart(product.getProductId(), promotionId);
            showToast(R.string.cart_del_succes);
            loadCart();
        } else if (TextUtils.isEmpty(promotionId)) {
            changeCart("deleteNormalProduct", R.string.cart_del_succes, R.string.cart_del_fail, User.token, product.getProductId(),
                    product.getMerchantId());
        } else {
            // The delete method is chosen by whether the promotion id contains "landingpage" in
            // any letter case. Any other promotion id uses deletePromotionProduct.
            changeCart(promotionId.toLowerCase().contains("landingpage") ? "deleteLandingpageProduct" : "deletePromotionProduct",
                    R.string.cart_del_succes, R.string.cart_del_fail, User.token, product.getProductId(), product.getMerchantId(),
                    promotionId);
        }
    }

    private void clearCart() {
        if (User.token == null) {
            localCartUtil.clearLocalCart();
            showToast(R.string.cart_delall_succes);
            loadCart();
        } else {
            changeCart("delAllProduct", R.string.cart_delall_succes, R.string.cart_delall_fail, User.token);
        }
    }

    /**
     * 修改服务器购物车：结果为1（或resultCode为1的UpdateCartResult）时重读购物车
     */
    private void changeCart(String methodName, final int successMsg, final int failMsg, Object... args) {
        // Only one cart change runs at a time. Starting another cancels the one in flight, so only
        // the newest result is shown.
        cancelAsyncTask(taskChangeCart);
        showProgress();
        taskChangeCart = new MainAsyncTask(methodName, new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                cancelProgress();
                String errorInfo = null;
                // An UpdateCartResult is unwrapped to its resultCode and errorInfo, so both result
                // shapes go through the same check below.
                if (result instanceof UpdateCartResult) {
                    errorInfo = ((UpdateCartResult) result).getErrorInfo();
                    result = ((UpdateCartResult) result).getResultCode();
                }
                // equals treats null and any non-Integer result as a failure. For failures, server
                // error text takes priority over failMsg.
                if (Integer.valueOf(1).equals(result)) {
                    if (successMsg != 0) {
                        showToast(successMsg);
                    }
                    loadCart();
                } else if (!TextUtils.isEmpty(errorInfo)) {
                    showToast(errorInfo);
                } else {
                    showToast(failMsg);
                }
            }
        }, false);
        taskChangeCart.execute(args);
    }

    private void loadPromotions(List<CartItemVO> items) {
        // Rows from the previous load are cleared first. An empty cart clears the section and
        // starts no lookups.
        mPromoLinear.removeAllViews();
        if (items.isEmpty()) {
            return;
        }
        // 已参加活动的商品，促销列表中据此勾选
        final List<CartItemVO> userPromos = new ArrayList<CartItemVO>();
        for (CartItemVO item : items) {
            if (!TextUtils.isEmpty(item.getProduct().getPromotionId())) {
                userPromos.add(item);
            }
        }
        imageSingleLoader = new ImageSingleLoaderUtil(Const.STORE_CACHE_NAME_HD);
        // The three lookups append rows as each one finishes, so the order of rows across
        // promotion kinds depends on which response arrives first.
        for (int i = 0; i < PROMOTION_METHODS.length; i++) {
            final String tag = PROMOTION_TAGS[i];
            cancelAsyncTask(taskPromotions[i]);
            taskPromotions[i] = new MainAsyncTask(PROMOTION_METHODS[i], new MainAsyncTask.AsyncTaskCallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void callBack(Object result) {
                    if (result != null) {
                        for (MobilePromotionVO promotion : (List<MobilePromotionVO>) result) {
                            addPromotionRow(tag, promotion, userPromos);
                        }
                    }
                }
            }, false);
            taskPromotions[i].execute(User.token);
        }
    }

    private void addPromotionRow(String tag, MobilePromotionVO promotion, List<CartItemVO> userPromos) {
        List<ProductVO> products = promotion.getProductVOList();
        if (products == null || products.isEmpty()) {
            return;
        }
        boolean joined = false;
        for (ProductVO product : products) {
            for (CartItemVO item : userPromos) {
                // A promotion counts as joined if any of its products matches any cart item that
                // carries a promotion id.
                joined |= item.getProduct().getProductId().equals(product.getProductId());
            }
        }
        MyLinearLayout row = (MyLinearLayout) getLayoutInflater().inflate(R.layout.hd_cart_promo_item, mPromoLinear, false);
        row.mHdCartPromoItemTagTv.setText(tag);
        row.mHdCartPromoItemPromotNameTv.setText(promotion.getTitle());
        row.mHdCartPromoItemStateTv.setText(joined ? "已参加" : "未参加");
        HDCartPromoViewPagerAdapter adapter = new HDCartPromoViewPagerAdapter(this, products, userPromos, handler, imageSingleLoader);
        row.mHdCartPromoItemViewPager.setAdapter(adapter);
        // 每页一个圆点，当前页点亮
        final LinearLayout points = row.mHdCartPromoItemPointLinear;
        // One dot per pager page, with the first page lit because the pager starts there.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView point = new ImageView(this);
            point.setPadding(4, 4, 4, 4);
            point.setImageResource(i == 0 ? R.drawable.on : R.drawable.off);
            points.addView(point);
        }
        row.mHdCartPromoItemViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is repainted on each page change, so exactly one dot is lit.
                for (int i = 0; i < points.getChildCount(); i++) {
                    ((ImageView) points.getChildAt(i)).setImageResource(i == position ? R.drawable.on : R.drawable.off);
                }
            }
        });
        mPromoLinear.addView(row);
    }

    private void loadBuyHistory() {
        cancelAsyncTask(taskGetMyOrderList);
        taskGetMyOrderList = new MainAsyncTask("getMyOrderListByToken", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void callBack(Object result) {
                Page<OrderV2> page = (Page<OrderV2>) result;
                boolean hasOrders = page != null && page.getObjList() != null && !page.getObjList().isEmpty();
                // The history section is hidden when the page is null or has no orders.
                mBuyHisLinear.setVisibility(hasOrders ? View.VISIBLE : View.GONE);
                if (hasOrders) {
                    mBuyHisListView.setAdapter(new HDCartBuyHisAdapter(HDCartActivity.this, page.getObjList(), imageLoaderUtil));
                }
            }
        }, false);
        // 已完成订单（类型2）的第一页
        taskGetMyOrderList.execute(User.token, 2, 1, 10);
    }

    private void checkout() {
        // Unlike the other checks in this class, an empty token also goes to login here.
        if (TextUtils.isEmpty(User.token)) {
            // 先登录：登录后合并的购物车在本画面重读，再结算
            startActivityForLogin(null);
            return;
        }
        cancelAsyncTask(taskCreateSessionOrder);
        showProgress();
        taskCreateSessionOrder = new MainAsyncTask("createSessionOrderV2", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                cancelProgress();
                Integer code = (Integer) result;
                // Code 1 means the session order was created.
                if (Integer.valueOf(1).equals(code)) {
                    // 上一单选的银行不带到新订单
                    CartModule.getInstance().bankVO = null;
                    startActivity(new Intent(HDCartActivity.this, OrderConfirmActivity.class));
                } else {
                    String[] messages = getResources().getStringArray(R.array.create_session_order_error_msg);
                    // Negative codes index the error message array. For example, -2 shows
                    // messages[2]. A null code, 0, a positive code or an index past the end all
                    // show messages[0].
                    int index = code == null ? 0 : -code;
                    showToast(messages[index > 0 && index < messages.length ? index : 0]);
                }
            }
        }, false);
        taskCreateSessionOrder.execute(User.token);
    }

    @Override
    public void finish() {
        cancelAsyncTask(taskGetSessionCart);
        cancelAsyncTask(taskChangeCart);
        cancelAsyncTask(taskGetMyOrderList);
        cancelAsyncTask(taskCreateSessionOrder);
        // Promotion slots that never started a lookup are still passed to cancelAsyncTask.
        for (MainAsyncTask task : taskPromotions) {
            cancelAsyncTask(task);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The loader exists only after a cart with items has loaded promotions, hence the null
        // check.
        if (imageSingleLoader != null) {
            imageSingleLoader.onActivityDestroy();
        }
        super.onDestroy();
    }
}

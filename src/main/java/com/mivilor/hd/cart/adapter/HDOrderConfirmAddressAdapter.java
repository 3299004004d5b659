/*
 * Shows the order-confirm address list from CartModule's addressArrayList. Each row is a map
 * holding a GoodReceiverVO under "goodreceiver" and a Boolean under "selected". getView fills a
 * row and then calls itemClick for its three touch areas; itemClick tells the areas apart by
 * comparing them with the view fields getView has just set, so those fields must be assigned
 * before each itemClick call. Tapping a row whose province differs from HDHomeModule.provinceId
 * opens the change-province dialog. Otherwise the selection moves to that row at once and is sent
 * to the server, and restoreSelect puts the earlier choice back if the save does not succeed.
 */
package com.mivilor.hd.cart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.ProvinceWindow;
import com.mivilor.hd.R;
import com.mivilor.hd.cart.ChangeProvinceComponent;
import com.mivilor.hd.cart.OrderConfirmActivity;
import com.mivilor.hd.cart.OrderConfirmAdressComponent;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.order.SaveGoodReceiverResult;

import java.util.HashMap;

/**
 * 确认订单中地址组的适配器
 */
public class HDOrderConfirmAddressAdapter extends BaseAdapter {

    /**
     * Host activity, whose change-province dialog, province window, getOrderInfo and showToast are
     * used by the click handlers.
     */
    private OrderConfirmActivity activity;
    private LayoutInflater inflater;
    /**
     * Panel that opens the address detail view and is hidden after a successful save.
     */
    private OrderConfirmAdressComponent addressCom;
    // 内容
    LinearLayout contentLayout;
    // 选中线性布局
    LinearLayout checkImgLayout;
    // 编辑线性布局
    LinearLayout editLayout;
    // 单选图片
    ImageView chekImageView;
    // 收件人
    TextView name;
    // 地址
    TextView address;
    // 区域
    TextView area;
    // 电话
    TextView mobile;

    /**
     * Row and receiver of the last tapped row, written on every tap; the dialog button handlers
     * read them later, so they see whichever row was tapped most recently.
     */
    private HashMap<String, Object> map;
    private GoodReceiverVO goodReceiverVO;

    public HDOrderConfirmAddressAdapter(OrderConfirmActivity context, OrderConfirmAdressComponent addressCom) {
        this.activity = context;
        this.addressCom = addressCom;
        // The inflater is built from the application context rather than from the activity.
        inflater = LayoutInflater.from(context.getApplicationContext());
    }

    /**
     * Count reads the shared list directly, so the list must change before notifyDataSetChanged is
     * called.
     */
    public int getCount() {
        return CartModule.getInstance().addressArrayList.size();
    }

    public Object getItem(int position) {
        return CartModule.getInstance().addressArrayList.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, but no holder is kept, so every call looks up all eight child
        // views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hd_orderconfirm_adress_item, null);
        }
        contentLayout = (LinearLayout) convertView.findViewById(R.id.hd_sureorder_address_item_linear);
        checkImgLayout = (LinearLayout) convertView.findViewById(R.id.hd_sureorder_address_item_check_linear);
        editLayout = (LinearLayout) convertView.findViewById(R.id.hd_sureorder_address_item_edit_linear);
        chekImageView = (ImageView) convertView.findViewById(R.id.hd_sureorder_address_item_check_iv);
        name = (TextView) convertView.findViewById(R.id.hd_sureorder_address_item_name_tv);
        area = (TextView) convertView.findViewById(R.id.hd_sureorder_address_item_area_tv);
        address = (TextView) convertView.findViewById(R.id.hd_sureorder_address_item_address_tv);
        mobile = (TextView) convertView.findViewById(R.id.hd_sureorder_address_item_mobile_tv);

        HashMap<String, Object> map = CartModule.getInstance().addressArrayList.get(position);
        // Unboxing cast: a row without a "selected" value throws NullPointerException here.
        boolean isSelected = (Boolean) map.get("selected");
        GoodReceiverVO vo = (GoodReceiverVO) map.get("goodreceiver");

        name.setText(vo.getReceiveName());
        address.setText(vo.getAddress1());
        // Rows in Shanghai show only province and city, and every other row adds the county,
        // giving "province city county".
        if (vo.getProvinceName().equals("上海")) {
            area.setText(vo.getProvinceName() + " " + vo.getCityName());
        } else {
            area.setText(vo.getProvinceName() + " " + vo.getCityName() + " "
                    + vo.getCountyName());
        }
        mobile.setText(vo.getReceiverMobile());
        if (isSelected) {
            chekImageView.setImageResource(R.drawable.order_checkbox_checked);
        } else {
            chekImageView.setImageResource(R.drawable.order_checkbox_unchecked);
        }
        // Listeners are set on every bind and replace those left from the row the recycled view
        // showed before; the edit area gets no checkbox.
        itemClick(contentLayout, chekImageView, position);
        itemClick(checkImgLayout, chekImageView, position);
        itemClick(editLayout, null, position);
        return convertView;
    }

    /**
     * The handler is chosen by identity against the fields set in getView, so any other view gets
     * no listener.
     */
    public void itemClick(View v, final ImageView chekImageView, final int position) {
        if (v == contentLayout || v == checkImgLayout) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The row is read again by position at tap time, so it reflects the list as it
                    // is then.
                    map = CartModule.getInstance().addressArrayList.get(position);
                    goodReceiverVO = (GoodReceiverVO) map.get("goodreceiver");
                    System.out.println("vo.getId():" + goodReceiverVO.getId());
                    System.out.println("vo.getId():" + goodReceiverVO.getProvinceId() + "-" + HDHomeModule.provinceId);
                    // Long.parseLong throws NumberFormatException if HDHomeModule.provinceId is
                    // not a plain number.
                    if (goodReceiverVO.getProvinceId() != Long.parseLong(HDHomeModule.provinceId)) {
                        // 提示切换省份
                        activity.componentChangeProvince.display();
                        // The message puts the current province name in a red font tag and warns
                        // that switching can change prices or block some cart items.
                        activity.componentChangeProvince.configContent("修改地址", "切换省份", "订单地址与收货省份<font color=\"#FF0000\" size=\"16px\">" + HDHomeModule.provinceName + "</font>不一致。" + "切换省份，会使您购物车中的部分商品价格变化或者不能购买。");
                        activity.componentChangeProvince.addLeftButtonClickListener(new ChangeProvinceComponent.ILeftBtnClickListener() {
                            @Override
                            public void click() {
                                // The left button opens the detail view for this row with its
                                // current flag, then closes the dialog.
                                addressCom.showAddressDetailView(position, (Boolean)map.get("selected"));
                                activity.componentChangeProvince.hidden();
                            }
                        });
                        activity.componentChangeProvince.addRightButtonClickListener(new ChangeProvinceComponent.IRightBtnClickListener() {
                            @Override
                            public void click() {
                                // 切换省份
                                HDHomeModule.provinceId = goodReceiverVO.getProvinceId().toString();
                                // Together with the id set just above, this makes the global
                                // province follow the receiver in the goodReceiverVO field.
                                HDHomeModule.provinceName = goodReceiverVO.getProvinceName();

                                // The province window is created and initialised once, then reused
                                // by later taps.
                                if (activity.compnentProvince == null) {
                                    activity.compnentProvince = new ProvinceWindow(activity);
                                    activity.compnentProvince.init();
                                }
                                activity.compnentProvince.changeProvince(Long.parseLong(HDHomeModule.provinceId), new ProvinceWindow.ProvinceCallback() {
                                    @Override
                                    public void success() {
                                        Lg.i("购物车无数据, 直接切换");
                                        // Once the province change reports success, the window
                                        // returns to home.
                                        activity.compnentProvince.backToHome();

                                    }
                                });
                            }
                        });
                    } else {
                        HashMap<String, Object> selectedBefore = null;
                        // The loop keeps overwriting, so the last flagged row is remembered; if no
                        // row is flagged, previous is null.
                        for (HashMap<String, Object> row : CartModule.getInstance().addressArrayList) {
                            if ((Boolean) row.get("selected")) {
                                selectedBefore = row;
                            }
                        }
                        final HashMap<String, Object> previous = selectedBefore;
                        // The selection changes before the server answers, so the new checkbox
                        // shows at once.
                        cancelSelect();
                        chekImageView.setImageResource(R.drawable.order_checkbox_checked);
                        map.put("selected", true);
                        //保存收货地址 到session
                        MainAsyncTask taskSaveAddress = new MainAsyncTask("saveGoodReceiverToSessionOrderV2", new MainAsyncTask.AsyncTaskCallback() {
                            @Override
                            public void callBack(Object result) {
                                // A null result restores the earlier selection.
                                if (result != null) {
                                    // 保存收货地址返回
                                    SaveGoodReceiverResult vo =
                                            (SaveGoodReceiverResult) result;
                                    // Result code 1 reloads the order info, hides the address
                                    // panel and redraws the list. Any other code shows the
                                    // server's error text and undoes the change. Example: with
                                    // rows A (selected) and B, tapping B gives previous = A and
                                    // flags B alone; a code of 0 then flags A again and clears B.
                                    if(vo.getResultCode()==1){
                                        activity.getOrderInfo();
                                        addressCom.hidden();
                                        notifyDataSetChanged();
                                    }else{
                                        activity.showToast(vo.getErrorInfo());
                                        restoreSelect(previous);
                                    }
                                } else {
                                    restoreSelect(previous);
                                }
                            }
                        }, false);
                        // The save sends User.token and the chosen receiver's id.
                        taskSaveAddress.execute(User.token,goodReceiverVO.getId());

                    }
                }
            });
        }else if(v==editLayout){
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map = CartModule.getInstance().addressArrayList.get(position);
                    goodReceiverVO = (GoodReceiverVO) map.get("goodreceiver");
                    System.out.println("vo.getId():"+goodReceiverVO.getId());
                    Lg.i("点击编辑收件地址");
                    boolean selected = (Boolean)map.get("selected");
                    if (selected) {
                        System.out.println("当前已选择");
                    } else {
                        System.out.println("当前未选择");
                    }
                    // The edit tap opens the detail view whether or not the row is selected, and
                    // passes the flag along.
                    addressCom.showAddressDetailView(position, (Boolean)map.get("selected"));
                    GoodReceiverVO vo = (GoodReceiverVO) CartModule.getInstance().addressArrayList.get(position).get("goodreceiver");
                    // The district button is hidden for Shanghai, matching the row text that
                    // leaves out the county there.
                    if (vo.getProvinceName().equals("上海")) {
                        addressCom.districtBtn.setVisibility(View.GONE);
                    } else {
                        addressCom.districtBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Clears the flag on every row; callers then flag one row again or leave none.
     */
    private void cancelSelect() {
        for (HashMap<String, Object> map : CartModule.getInstance().addressArrayList) {
            map.put("selected", false);
        }
    }

    /**
     * Puts the selection back on the given row, or on none if it is null, and redraws.
     */
    private void restoreSelect(HashMap<String, Object> previous) {
        // All flags are cleared first, so only previous, if it is still in the list, ends up
        // selected.
        cancelSelect();
        if (previous != null) {
            previous.put("selected", true);
        }
        notifyDataSetChanged();
    }
}

/*
 * Runs the delivery-address part of the order confirmation screen: a list of the user's saved
 * receivers and a form to add or edit one, swapped inside the base component's layout by
 * changeView. Province, city and county are chosen from one shared popup whose rows (CartModule
 * popArrayList) are refilled from a cached list for the level tapped; picking a province loads its
 * cities and picking a city loads its counties, each through MainAsyncTask. On submit,
 * checkAddress validates the form, then the address is inserted or updated on the server and the
 * receiver list is reloaded. When the list holds exactly one address, or an edited address was the
 * selected one, it is saved to the session order and the activity refetches order info.
 */
package com.mivilor.hd.cart;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.mivilor.hd.R;
import com.mivilor.hd.cart.adapter.HDOrderConfirmAddressAdapter;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.LocationUtil;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.address.CityVO;
import com.prinevo.mobile.vo.address.CountyVO;
import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.order.SaveGoodReceiverResult;

import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the form's submit button, the title confirm button and the three region
 * buttons; the add, back and close buttons get their own listeners in initListeners.
 */
public class OrderConfirmAdressComponent extends BasicSureOrderComponent implements View.OnClickListener{
    /**
     * Popup levels stored in currentSelectPop; their values 1 to 3 stay apart from the view and
     * mode flags 4 to 7.
     */
    private static final int PROVINCE_POP = 1;
    private static final int CITY_POP = 2;
    private static final int COUNTY_POP = 3;//区县
    /**
     * Public flags: ADDRESS_LIST and ADDRESS_DETAIL pick the view in changeView and displayBefore,
     * while EDIT and ADD are the values of EDIT_OR_ADD.
     */
    public static int ADDRESS_LIST = 4;
    public static int ADDRESS_DETAIL = 5;
    public static int EDIT = 6;
    public static int ADD = 7;
    /**
     * Static, so the add/edit mode is shared by every instance of this class; addBtn sets ADD and
     * showAddressDetailView sets EDIT before showing the form, and the submit branch of onClick
     * reads it.
     */
    private static int EDIT_OR_ADD = ADD;
    /**
     * 地址Adapter
     */
    private HDOrderConfirmAddressAdapter adressAdapter;

    /**
     * Root of the saved-address list screen; it is attached to layout first, in initComps.
     */
    private View addressListView;
    private Button addressListcloseBtn;
    private ListView listView;
    private Button addBtn;

    /**
     * Root of the add/edit form screen; changeView swaps it with addressListView.
     */
    public View addressDetailView;
    public Button addressDetailcloseBtn;
    private LinearLayout addressDetailLinearLayout;
    public EditText receiverNameEt;
    public Button provinceBtn;
    public Button cityBtn;
    public Button districtBtn;
    public EditText detailAddessEt;
    public EditText mobileEt;
    public EditText phoneEt;
    private Button submitBtn;
    public Button titleSureBtn;
    /**
     * Filled in the same order as CartModule addressArrayList, so a row position in the list view
     * is also an index here, which showAddressDetailView relies on.
     */
    protected List<GoodReceiverVO> goodReceiverList;
    /**
     * One popup serves all three region levels; popAdapter is bound to CartModule popArrayList, so
     * displayPopWindow refills that list in place and notifies instead of building a new adapter.
     */
    private PopupWindow popupWindow;
    private ListView listViewPop;
    private SimpleAdapter popAdapter;
    private String[] provinceArrays;
    private List<CityVO> cityList;
    private List<CountyVO> countyList;
    /**
     * An id of 0 means nothing has been picked at that level; checkAddress rejects a province or
     * city id of 0, and a county id of 0 unless the province is 上海.
     */
    private long selectProvinceId = 0;
    private String selectProvinceName;
    private long selectCityId = 0;
    private String selectCityName;
    private long selectCountyId = 0;
    private String selectCountyName;
    /**
     * Built anew on each add submit that passes validation, then sent by taskInsertAddress.
     */
    private GoodReceiverVO vo = null;
    /**
     * The entry from goodReceiverList being edited; submit writes the form values into this same
     * object before sending it.
     */
    private GoodReceiverVO editAddressVo;
    /**
     * Tells the shared popup item listener which level the tapped row belongs to; displayPopWindow
     * sets it before each show.
     */
    private int currentSelectPop = PROVINCE_POP;

    public OrderConfirmAdressComponent(OrderConfirmActivity sureOrderAct) {
        super(sureOrderAct);
        this.act = sureOrderAct;
    }

    @Override
    public void onClick(View v) {
        // Submit and title confirm share one branch; the three region buttons each open the popup
        // at their own level.
        switch (v.getId()) {
            case R.id.hd_sureorder_address_detail_title_sure_btn:
            case R.id.hd_sureorder_address_detail_submit_btn:
                // Asks the activity to cancel any pending insert, list and update tasks before a
                // new request starts, and hides the soft keyboard.
                cancel();
                closeSoftInput();
                if(EDIT_OR_ADD == ADD){
                    if(checkAddress()){
                        vo = new GoodReceiverVO();
                        vo.setReceiveName(receiverNameEt.getText().toString().trim());
                        vo.setReceiverMobile(mobileEt.getText().toString().trim());
                        vo.setReceiverPhone(phoneEt.getText().toString().trim());
                        vo.setAddress1(detailAddessEt.getText().toString().trim());
                        vo.setRecordName(detailAddessEt.getText().toString().trim());
                        vo.setCityId(selectCityId);
                        vo.setCityName(cityBtn.getText().toString().trim());
                        vo.setCountryId(1l);
                        vo.setCountryName("中国");
                        vo.setCountyId(selectCountyId);
                        // When the district button is hidden (the 上海 case) the county name is sent
                        // empty rather than the button's placeholder text.
                        vo.setCountyName(districtBtn.getVisibility() == View.VISIBLE ? districtBtn.getText().toString().trim() : "");
                        vo.setId(1l);
                        vo.setProvinceId(selectProvinceId);
                        vo.setProvinceName(provinceBtn.getText().toString().trim());
                    } else {
                        // Leaves the switch so no request is sent; checkAddress has already shown
                        // the message for the first failing field.
                        break;
                    }
                    // A result of Integer 1 means success: the message is shown, the list reloaded
                    // and the component hidden; any other Integer shows the failure message, as
                    // does null.
                    taskInsertAddress = new MainAsyncTask("insertGoodReceiverByToken", new MainAsyncTask.AsyncTaskCallback() {
                        @Override
                        public void callBack(Object result) {
                            if (result == null) {
                                showMsg("添加失败");
                            }
                            if (result instanceof Integer) {
                                int resultCode = (Integer) result;
                                if (resultCode == 1) {
                                    showMsg("添加成功");
                                    getGoodsReceiversList();
                                    hidden();
                                } else {
                                    showMsg("添加失败");
                                }
                            }
                        }
                    },false);
                    taskInsertAddress.execute(User.token,vo);
                }else if(EDIT_OR_ADD == EDIT){
                    // The update task is created before validation but only executed further down
                    // when checkAddress passes and editAddressVo is set.
                    taskUpdateAddress = new MainAsyncTask("updateGoodReceiverByToken", new MainAsyncTask.AsyncTaskCallback() {
                        @Override
                        public void callBack(Object result) {
                            // On failure the list is reloaded as well, which rebuilds the rows
                            // from the server's data after editAddressVo was changed in place.
                            if (result == null) {
                                showMsg("修改失败");
                                getGoodsReceiversList();
                            } else if (result instanceof Integer) {
                                int resultCode = (Integer) result;
                                if (resultCode == 1) {
                                    showMsg("修改成功");
                                    changeView(OrderConfirmAdressComponent.ADDRESS_LIST);
                                    getGoodsReceiversList();
                                    // isSelectedAddress comes from showAddressDetailView; if the
                                    // edited address is the one chosen for this order it is saved
                                    // to the session again, and a result code of 1 makes the
                                    // activity reload the order so it shows the new details.
                                    if(isSelectedAddress){
                                        MainAsyncTask taskSaveAddress = new MainAsyncTask
                                                ("saveGoodReceiverToSessionOrderV2", new MainAsyncTask
                                                        .AsyncTaskCallback() {
                                                    @Override
                                                    public void callBack(Object result) {
                                                        if(result!=null){
                                                            SaveGoodReceiverResult vo = (SaveGoodReceiverResult) result;
                                                            Lg.i("save Address:"+vo.getResultCode());
                                                            if(vo.getResultCode().intValue()==1){
                                                                act.getOrderInfo();
                                                            }
                                                        }
                                                    }
                                                },false);
                                        taskSaveAddress.execute(User.token,editAddressVo.getId());
                                    }
                                } else {
                                    showMsg("修改失败");
                                    getGoodsReceiversList();
                                }
                            }
                        }
                    },false);
                    // Copies the form into the existing entry, keeping its id, so the update
                    // targets the same record; country fields are left as they were.
                    if(checkAddress()&&editAddressVo!=null){
                        editAddressVo.setReceiveName(receiverNameEt.getText().toString().trim());
                        editAddressVo.setReceiverMobile(mobileEt.getText().toString().trim());
                        editAddressVo.setReceiverPhone(phoneEt.getText().toString().trim());
                        editAddressVo.setAddress1(detailAddessEt.getText().toString().trim());
                        editAddressVo.setRecordName(detailAddessEt.getText().toString().trim());
                        editAddressVo.setCityId(selectCityId);
                        editAddressVo.setCityName(cityBtn.getText().toString().trim());
                        editAddressVo.setCountyId(selectCountyId);
                        editAddressVo.setCountyName(districtBtn.getText().toString().trim());
                        editAddressVo.setProvinceId(selectProvinceId);
                        editAddressVo.setProvinceName(provinceBtn.getText().toString().trim());
                        taskUpdateAddress.execute(User.token, editAddressVo);
                    }
                }
                break;
            // Each region button opens the popup anchored below itself.
            case R.id.hd_sureorder_address_detail_province_et:
                displayPopWindow(v, PROVINCE_POP);
                break;
            case R.id.hd_sureorder_address_detail_city_et:
                displayPopWindow(v, CITY_POP);
                break;
            case R.id.hd_sureorder_address_detail_district_et:
                displayPopWindow(v, COUNTY_POP);
                break;
            default:
                break;
        }
    }

    /**
     * Each branch records the level, replaces popArrayList with the cached province, city or
     * county rows, notifies the adapter and drops the popup below v; any other flag does nothing.
     */
    private void displayPopWindow(View v, int flag){
        if (flag == PROVINCE_POP) {
            currentSelectPop = PROVINCE_POP;
            CartModule.getInstance().popArrayList.clear();
            CartModule.getInstance().popArrayList.addAll(CartModule.getInstance().popProvinceArrayList);
            popAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(v);
        } else if (flag == CITY_POP) {
            currentSelectPop = CITY_POP;
            CartModule.getInstance().popArrayList.clear();
            CartModule.getInstance().popArrayList.addAll(CartModule.getInstance().popCityArrayList);
            popAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(v);
        } else if (flag == COUNTY_POP) {
            currentSelectPop = COUNTY_POP;
            CartModule.getInstance().popArrayList.clear();
            CartModule.getInstance().popArrayList.addAll(CartModule.getInstance().popCountyArrayList);
            popAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(v);
        }
    }

    /**校验地址*/
    private boolean checkAddress(){
        // Checks fields in a fixed order and stops at the first failure, showing only that message
        // and returning false. Limits are 20 characters for the receiver name, 100 for the detail
        // address and exactly 11 characters for the mobile after trimming; the landline phone is
        // not checked. Province 上海 needs no district text and no county id.
        boolean flag = false;
        if(receiverNameEt!=null && !receiverNameEt.getText().toString().trim().equals("")){
            if(receiverNameEt.getText().toString().trim().length() > 20){
                showMsg("收货人不能超过20个字");
            }else if(provinceBtn != null && !provinceBtn.getText().toString().trim().equals("")){
                if(cityBtn != null && !cityBtn.getText().toString().trim().equals("")){
                    // Only the button texts are tested here, and placeholders such as 选择城市 count
                    // as non-empty text; the id checks below catch them.
                    if(districtBtn != null && (!districtBtn.getText().toString().trim().equals("") || provinceBtn.getText().equals("上海"))){
                        if(detailAddessEt != null && !detailAddessEt.getText().toString().trim().equals("")){
                            if(detailAddessEt.getText().toString().trim().length() > 100){
                                showMsg("详细地址不能超过100个字");
                            }else if(mobileEt!=null && mobileEt.getText().toString().trim().length()==11){
                                // Example: after a province is picked the city button reads 城市 and
                                // selectCityId is 0, so the text checks pass and this chain shows
                                // 请选择城市.
                                if(selectProvinceId == 0){
                                    showMsg("请选择省份");
                                }else if(selectCityId == 0){
                                    showMsg("请选择城市");
                                }else if(selectCountyId == 0 && !provinceBtn.getText().equals("上海")){
                                    showMsg("请选择区县");
                                }else{
                                    flag = true;
                                }
                            } else {
                                showMsg("请输入11位手机号码");
                            }
                        }else {
                            showMsg("请输入详细地址");
                        }
                    }else{
                        showMsg("请选择区域");
                    }
                }else{
                    showMsg("请选择城市城市");
                }
            }else{
                showMsg("请选择省份省份");
            }
        }else{
            showMsg("请输入收货人");
        }
        return flag;
    }

    /**
     * Inflates the list and form screens and finds their widgets; city and district stay disabled
     * until their lists have loaded.
     */
    @Override
    protected void initComps() {
        super.initComps();
        addressListView = LayoutInflater.from(act.getApplicationContext()).inflate(R.layout.hd_orderconfirm_adress, null);
        addressListcloseBtn = (Button) addressListView.findViewById(R.id.hd_sureorderaddress_title_back_btn);
        addBtn = (Button) addressListView.findViewById(R.id.hd_sureorderaddress_title_add_btn);
        listView = (ListView) addressListView.findViewById(R.id.hd_sureorderaddress_listView);

        addressDetailView = act.getLayoutInflater().inflate(R.layout.hd_orderconfirm_adress_detail, null,false);
        addressDetailLinearLayout = (LinearLayout) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_root);
        addressDetailcloseBtn = (Button) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_title_back_btn);
        titleSureBtn = (Button) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_title_sure_btn);
        receiverNameEt = (EditText) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_recivername_et);
        provinceBtn = (Button) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_province_et);
        cityBtn = (Button) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_city_et);
        cityBtn.setEnabled(false);
        districtBtn = (Button) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_district_et);
        districtBtn.setEnabled(false);
        detailAddessEt = (EditText) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_detailaddress_et);
        mobileEt = (EditText) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_mobile_et);
        phoneEt = (EditText) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_phone_et);
        submitBtn = (Button) addressDetailView.findViewById(R.id.hd_sureorder_address_detail_submit_btn);

        /**初始化省*/
        provinceBtn.setText(HDHomeModule.provinceName);
        // HDHomeModule.provinceId must be a numeric string, since Long.parseLong throws
        // NumberFormatException otherwise.
        selectProvinceId = Long.parseLong(HDHomeModule.provinceId);
        selectProvinceName = HDHomeModule.provinceName;
        // The list screen is shown first; changeView swaps it out later.
        layout.addView(addressListView, fullLP);
    }

    @Override
    protected void initData() {
        // Builds the shared popup and the province rows, wires the row listener, then starts the
        // first loads.
        View popUpView = act.getLayoutInflater().inflate(R.layout.hd_cart_order_pop,null,false);
        listViewPop = (ListView) popUpView.findViewById(R.id.hd_cart_order_pop_list);

        // SimpleAdapter shows each row map's "label" value in the item's label view; the "id"
        // value is read only by the click listener.
        popAdapter = new SimpleAdapter(act, CartModule.getInstance().popArrayList, R.layout.hd_cart_order_pop_item,
                new String[] { "label" }, new int[] { R.id.hd_cart_order_pop_item_label });
        listViewPop.setAdapter(popAdapter);
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        provinceArrays = act.getResources().getStringArray(R.array.province);
        CartModule.getInstance().popProvinceArrayList.clear();
        // Each province row maps "label" to the name from the resource array and "id" to the id
        // LocationUtil gives for that name.
        for (int i = 0; i < provinceArrays.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("label", provinceArrays[i]);
            map.put("id", LocationUtil.getProvinceID(provinceArrays[i]));
            CartModule.getInstance().popProvinceArrayList.add(map);
        }

        listViewPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes popArrayList, which holds whatever level displayPopWindow
                // loaded last, so currentSelectPop decides how the row is read.
                final HashMap<String, Object> map = CartModule.getInstance().popArrayList.get(position);
                if (currentSelectPop == PROVINCE_POP) {
                    // Picking a province resets the city and district labels and ids and disables
                    // the district. The province's cities are then loaded, and the city button is
                    // enabled once they arrive.
                    selectProvinceId = (Long)map.get("id");
                    selectProvinceName = map.get("label").toString();
                    provinceBtn.setText(map.get("label").toString());
                    cityBtn.setText("城市");
                    cityBtn.setEnabled(false);
                    districtBtn.setText("区县");
                    selectCityId = 0;
                    selectCountyId = 0;
                    districtBtn.setEnabled(false);
                    // 上海 hides the district button, matching the checkAddress exemption that
                    // allows it with no county.
                    if(selectProvinceName.equals("上海")){
                        districtBtn.setVisibility(View.GONE);
                    }else{
                        districtBtn.setVisibility(View.VISIBLE);
                    }

                    // Same loading as getCityByProvinceid, but kept local, so cancel() does not
                    // reach it.
                    MainAsyncTask task = new MainAsyncTask("getCityByProvinceId", new MainAsyncTask.AsyncTaskCallback() {
                        @Override
                        public void callBack(Object result) {
                            if(result!=null){
                                cityList = (List<CityVO>) result;
                                CartModule.getInstance().popCityArrayList.clear();
                                for(CityVO cityVO:cityList){
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("label", cityVO.getCityName());
                                    map.put("id", cityVO.getId());
                                    CartModule.getInstance().popCityArrayList.add(map);
                                }
                                cityBtn.setEnabled(true);
                            }
                        }
                    }, false);
                    task.execute(DBHelper.getTrader(),selectProvinceId);
                } else if (currentSelectPop == CITY_POP) {
                    // Picking a city resets the district label and id. The district button is
                    // enabled once that city's counties arrive.
                    selectCityId = (Long) map.get("id");
                    selectCityName = map.get("label").toString();
                    cityBtn.setText(map.get("label").toString());
                    districtBtn.setText("区县");
                    selectCountyId = 0;
                    // Loads counties for the new city and keeps the district button disabled until
                    // they arrive.
                    getCountyByCityId();
                } else if (currentSelectPop == COUNTY_POP) {
                    selectCountyName = map.get("label").toString();
                    selectCountyId = (Long) map.get("id");
                    districtBtn.setText(map.get("label").toString());
                }
                // The popup closes after a pick at any level.
                popupWindow.dismiss();
            }
        });
        // Initial loads: the saved receivers, and the cities of the default province taken from
        // HDHomeModule in initComps.
        getGoodsReceiversList();
        getCityByProvinceid();
    }

    /**
     * 获取市
     */
    private MainAsyncTask taskGetCityByProvince;
    /**
     * Loads cities for the current selectProvinceId, rebuilds popCityArrayList from them and
     * enables the city button; a null result leaves the old rows and button state as they were.
     */
    public void getCityByProvinceid(){
        taskGetCityByProvince = new MainAsyncTask("getCityByProvinceId", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                if(result!=null){
                    cityList = (List<CityVO>) result;
                    CartModule.getInstance().popCityArrayList.clear();
                    for(CityVO cityVO:cityList){
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("label", cityVO.getCityName());
                        map.put("id", cityVO.getId());
                        CartModule.getInstance().popCityArrayList.add(map);
                    }
                    cityBtn.setEnabled(true);
                }
            }
        },false);
        taskGetCityByProvince.execute(DBHelper.getTrader(),selectProvinceId);
    }

    /**
     * 获取 地址
     */
    private MainAsyncTask taskGetGoodsReceiverList = null;
    /**
     * Fetches the user's receivers and rebuilds CartModule addressArrayList, one map per address
     * with keys "goodreceiver" and "selected", then sets a new adapter. A row is selected when its
     * id, compared as text, matches CartModule defaultGoodReceiver. Exactly one address is also
     * saved to the session order and always marked selected; an empty list gives no rows but still
     * sets an adapter.
     */
    public void getGoodsReceiversList(){
        taskGetGoodsReceiverList = new MainAsyncTask("getGoodReceiverListByToken", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                if(result!=null){
                    goodReceiverList = (List<GoodReceiverVO>) result;
                    CartModule.getInstance().addressArrayList.clear();
                    System.out.println(goodReceiverList.size());
                    if(goodReceiverList.size() == 1){
                        MainAsyncTask taskSaveAddress = new MainAsyncTask
                                ("saveGoodReceiverToSessionOrderV2", new MainAsyncTask
                                        .AsyncTaskCallback() {
                                    @Override
                                    public void callBack(Object result) {
                                        if(result!=null){
                                            SaveGoodReceiverResult vo = (SaveGoodReceiverResult) result;
                                            Lg.i("save Address:"+vo.getResultCode());
                                            if(vo.getResultCode().intValue()==1){
                                                act.getOrderInfo();
                                            }
                                        }
                                    }
                                },false);
                        // Saving the only address to the session makes it the order's receiver; a
                        // result code of 1 makes the activity reload the order.
                        taskSaveAddress.execute(User.token,goodReceiverList.get(0).getId());

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("goodreceiver", goodReceiverList.get(0));
                            if(CartModule.getInstance().defaultGoodReceiver!=null &&
                                    CartModule.getInstance().defaultGoodReceiver.getId().toString().equals(
                                            goodReceiverList.get(0).getId().toString())){
                                map.put("selected", true);
                            }else{
                                map.put("selected", false);
                            }
                        CartModule.getInstance().addressArrayList.add(map);
                        // Forces the only row to selected even when it differs from
                        // defaultGoodReceiver.
                        HashMap<String, Object> map1 = CartModule.getInstance().addressArrayList.get(0);
                        map1.put("selected", true);
                    }else{
                        for(GoodReceiverVO goodReceiverVO : goodReceiverList) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("goodreceiver", goodReceiverVO);
                            if(CartModule.getInstance().defaultGoodReceiver!=null &&
                                    CartModule.getInstance().defaultGoodReceiver.getId().toString().equals(
                                            goodReceiverVO.getId().toString())){
                                map.put("selected", true);
                                System.out.println("selected");
                            }else{
                                map.put("selected", false);
                            }
                            CartModule.getInstance().addressArrayList.add(map);
                        }
                    }
                    adressAdapter = new HDOrderConfirmAddressAdapter(act, OrderConfirmAdressComponent.this);
                    listView.setAdapter(adressAdapter);
                }
            }
        },false);
        taskGetGoodsReceiverList.execute(User.token);
    }

    /**
     * Links the form buttons to onClick and gives the add, back and close buttons their own
     * listeners.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        submitBtn.setOnClickListener(this);
        titleSureBtn.setOnClickListener(this);
        provinceBtn.setOnClickListener(this);
        cityBtn.setOnClickListener(this);
        districtBtn.setOnClickListener(this);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 10 or more rows no new address can be added and the form does not open.
                if(CartModule.getInstance().addressArrayList.size()>=10){
                    showMsg("收货地址不能超过10个");
                }else{
                    // Resets the form for a new address: default province from HDHomeModule, city
                    // and county ids back to 0, and the province's cities reloaded.
                    EDIT_OR_ADD = ADD;
                    changeView(ADDRESS_DETAIL);
                    receiverNameEt.setText("");
                    provinceBtn.setText(HDHomeModule.provinceName);
                    selectProvinceId = Long.parseLong(HDHomeModule.provinceId);
                    selectCityId = 0;
                    selectCountyId = 0;
                    getCityByProvinceid();
                    cityBtn.setText("选择城市");
                    districtBtn.setText("选择区县");
                    if(provinceBtn.getText().equals("上海")){
                        districtBtn.setVisibility(View.GONE);
                    }else{
                        districtBtn.setVisibility(View.VISIBLE);
                    }
                    detailAddessEt.setText("");
                    mobileEt.setText("");
                    phoneEt.setText("");
                }
            }
        });
        // Going back from the form returns to the list without saving; the field values stay until
        // the next add or edit refills them.
        addressDetailcloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeView(ADDRESS_LIST);
            }
        });

        // Closing the list hides the whole component.
        addressListcloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidden();
            }
        });
    }


    @Override
    public void hiddenBefore() {

    }

    /**
     * Only ADDRESS_LIST and ADDRESS_DETAIL switch the view; any other flag leaves the current view
     * in place.
     */
    @Override
    public void displayBefore(int flag) {
        if (flag == ADDRESS_LIST) {
            changeView(ADDRESS_LIST);
        } else if (flag == ADDRESS_DETAIL) {
            changeView(ADDRESS_DETAIL);
        }
    }

    @Override
    public void cancel() {
        act.cancelAsyncTask(taskInsertAddress);
        act.cancelAsyncTask(taskGetGoodsReceiverList);
        act.cancelAsyncTask(taskUpdateAddress);
    }

    /**
     * Set by showAddressDetailView to say whether the address being edited is the one selected for
     * this order.
     */
    private boolean isSelectedAddress = false;
    /**
     * Removes every child from layout before adding one screen, so a flag other than the two
     * screens leaves the layout empty.
     */
    public void changeView(int flag){
        layout.removeAllViews();
        if (flag == ADDRESS_LIST) {
            layout.addView(addressListView,fullLP);
        }else if (flag == ADDRESS_DETAIL) {
            layout.addView(addressDetailView,fullLP);
        }
    }


    /**
     * Opens the form in EDIT mode filled from goodReceiverList at position, which must match the
     * list row tapped. The ids are copied too, so checkAddress passes without picking again, and
     * the cities and counties of the saved province and city are reloaded so the popups offer the
     * right choices.
     */
    public void showAddressDetailView(int position,boolean flag){
        isSelectedAddress = flag;
        EDIT_OR_ADD = EDIT;
        changeView(ADDRESS_DETAIL);
        editAddressVo = goodReceiverList.get(position);
        receiverNameEt.setText(editAddressVo.getReceiveName());
        provinceBtn.setText(editAddressVo.getProvinceName());
        cityBtn.setText(editAddressVo.getCityName());
        districtBtn.setText(editAddressVo.getCountyName());
        detailAddessEt.setText(editAddressVo.getAddress1());
        mobileEt.setText(editAddressVo.getReceiverMobile());
        phoneEt.setText(editAddressVo.getReceiverPhone());
        selectCityId = editAddressVo.getCityId();
        selectCountyId = editAddressVo.getCountyId();
        selectProvinceId = editAddressVo.getProvinceId();
        getCityByProvinceid();
        if(provinceBtn.getText().equals("上海")){
            districtBtn.setVisibility(View.GONE);
        }else{
            districtBtn.setVisibility(View.VISIBLE);
        }
        getCountyByCityId();
    }

    /**
     * Disables the district button, then loads counties for selectCityId, rebuilds
     * popCountyArrayList and enables the button again; a null result leaves it disabled.
     */
    private void getCountyByCityId(){
        districtBtn.setEnabled(false);
        MainAsyncTask task = new MainAsyncTask("getCountyByCityId",new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                if(result!=null){
                    countyList = (List<CountyVO>) result;
                    CartModule.getInstance().popCountyArrayList.clear();
                    for(CountyVO countyVO:countyList){
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("label", countyVO.getCountyName());
                        map.put("id", countyVO.getId());
                        CartModule.getInstance().popCountyArrayList.add(map);
                    }
                    districtBtn.setEnabled(true);
                }
            }
        },false);
        task.execute(DBHelper.getTrader(),selectCityId);
    }

    /**
     * Set when a submit starts its request and read by cancel(); they stay null until the first
     * add or edit.
     */
    private MainAsyncTask taskInsertAddress = null;
    private MainAsyncTask taskUpdateAddress = null;

}

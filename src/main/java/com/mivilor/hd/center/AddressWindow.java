/*
 * Runs an add-or-edit dialog for a delivery address. init builds the dialog and its fields, then
 * initData fills a province list and wires one shared popup that shows provinces, cities or
 * counties depending on which button opened it. Picking a province starts a city lookup and
 * picking a city starts a county lookup; each reply fills a level list in the CartModule
 * singleton, which displayPopWindow copies into the list the popup adapter reads. saveAddress
 * validates with checkAddress and sends either a new GoodReceiverVO or the one handed to
 * editAddress, then refreshes the activity's address list on success. init must run before
 * editAddress, dialogShow or saveAddress, since those use the views it creates.
 */
package com.mivilor.hd.center;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilor.hd.R;
import com.mivilor.hd.cart.module.CartModule;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.DeviceInfo;
import com.mivilor.util.LocationUtil;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.address.CityVO;
import com.prinevo.mobile.vo.address.CountyVO;
import com.prinevo.mobile.vo.address.GoodReceiverVO;

import java.util.HashMap;
import java.util.List;

public class AddressWindow extends DefaultContentComponent {
    private Dialog dialog;
    private EditText receviceNameEditText;
    private Button provinceBtn, cityBtn, districtBtn;
    private EditText recordAddresEditText;
    private EditText mobileEditText;
    private EditText phoneEditText;
    private TextView titleNameView;
    private String receViceName = "";
    private String recordAddres = "";
    private String mobile = "";
    private String phone = "";
    /**
     * Placeholder labels shown on the three picker buttons until a choice is made; checkAddress
     * only tests that the button text is non-empty, so these labels pass that test and the id
     * checks catch an unmade choice.
     */
    private String city = "城市";
    private String province = "省";
    private String district = "区县";
    private ListView listViewPop;
    private SimpleAdapter popAdapter;
    private PopupWindow popupWindow;
    private String[] provinceArrays;
    private List<CityVO> cityList;
    private List<CountyVO> countyList;
    private MainAsyncTask taskGetCityByProvinceId;
    private MainAsyncTask taskGetCountyByCityId;
    private MainAsyncTask taskInsertGoodReceiverByToken;
    private MainAsyncTask taskUpdateGoodReceiverByToken;
    /**
     * Popup levels; currentSelectPop records which one is showing so the shared item-click handler
     * knows whether a row is a province, city or county.
     */
    private final int PROVINCE_POP = 1;
    private final int CITY_POP = 2;
    private final int COUNTY_POP = 3;
    /**
     * Zero means nothing chosen at that level; checkAddress rejects a zero province or city id,
     * and a zero county id unless the province is 上海.
     */
    private long selectProvinceId = 0;
    private long selectCityId = 0;
    private long selectCountyId = 0;
    private String selectProvinceName;
    private String selectCityName;
    private String selectCountyName;
    private int currentSelectPop = PROVINCE_POP;

    public AddressWindow(HDPersonalCenterActivity activity, LinearLayout view) {
        super(activity, view);
    }


    @Override
    public void init() {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.receice_address_dialog);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog takes 90% of the screen height and 60% of its width, truncated by the cast;
        // for a 1000 x 1280 screen that gives 900 by 768.
        p.height = (int) (DeviceInfo.getInstance().getScreenHeight() * 0.90);
        p.width = (int) (DeviceInfo.getInstance().getScreenWidth() * 0.6);
        View dialogRootView = dialog.getWindow().getDecorView();
        // The edited attributes only take effect once written back to the window here.
        dialog.getWindow().setAttributes(p);
        DialogClick click = new DialogClick();
        Button dialogSave = (Button) dialogRootView
                .findViewById(R.id.receice_address_dialog_save_btn);
        Button dialogComfirm = (Button) dialogRootView
                .findViewById(R.id.receice_add_confirm_btn);
        Button dialogClose = (Button) dialogRootView
                .findViewById(R.id.receice_add_close_btn);
        dialogSave.setOnClickListener(click);
        dialogComfirm.setOnClickListener(click);
        dialogClose.setOnClickListener(click);
        titleNameView = (TextView) dialogRootView
                .findViewById(R.id.receice_title_tv);
        cityBtn = (Button) dialogRootView
                .findViewById(R.id.receice_address_dialog_city_et);
        cityBtn.setText(city);
        provinceBtn = (Button) dialogRootView
                .findViewById(R.id.receice_address_dialog_province_et);
        provinceBtn.setText(province);
        districtBtn = (Button) dialogRootView
                .findViewById(R.id.receice_address_dialog_district_et);
        districtBtn.setText(district);
        receviceNameEditText = (EditText) dialogRootView
                .findViewById(R.id.receice_address_dialog_person);
        receviceNameEditText.setText(receViceName);
        recordAddresEditText = (EditText) dialogRootView
                .findViewById(R.id.receice_address_dialog_address);
        recordAddresEditText.setText(recordAddres);
        mobileEditText = (EditText) dialogRootView
                .findViewById(R.id.receice_address_dialog_mobilphone);
        mobileEditText.setText(mobile);
        phoneEditText = (EditText) dialogRootView
                .findViewById(R.id.receice_address_dialog_tellPhone);
        phoneEditText.setText(phone);
        dialog.show();
        provinceBtn.setOnClickListener(click);
        cityBtn.setOnClickListener(click);
        districtBtn.setOnClickListener(click);

        // strip special characters from the receiver name
        receviceNameEditText.addTextChangedListener(new TextWatcher() {
            // tmp holds the text as it was before the current edit, set in beforeTextChanged;
            // digits lists every character that is removed, ASCII and full-width forms alike.
            String tmp = "";
            String digits = "@#$&＠＃￥＆";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The caret is moved to the end after every change, including the one made by
                // setText below, so an edit in the middle of the text leaves the caret at the end.
                receviceNameEditText.setSelection(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // setText re-enters this watcher, and the text is written back only when a
                // character was stripped. For "ab" typed to "a@b", the first pass writes "ab" over
                // "a@b", the second finds nothing to strip and writes nothing. An ordinary
                // keystroke with nothing to strip is not written back.
                if (!str.equals(tmp)) {
                    // Rebuilds the text without any character found in digits, so "a#b" becomes
                    // "ab".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if (digits.indexOf(str.charAt(i)) < 0) {
                            sb.append(str.charAt(i));
                        }
                    }
                    tmp = sb.toString();
                    if (!tmp.equals(str)) {
                        receviceNameEditText.setText(tmp);
                    }

                }
            }

        });
        // strip special characters from the detailed address
        recordAddresEditText.addTextChangedListener(new TextWatcher() {
            // Same filter as the receiver-name watcher, applied to the detailed address.
            String tmp = "";
            String digits = "@#$&＠＃￥＆";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                recordAddresEditText.setSelection(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Same re-entry rule as above: the text is written back only when a character was
                // stripped, and the second pass finds nothing left to strip.
                if (!str.equals(tmp)) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if (digits.indexOf(str.charAt(i)) < 0) {
                            sb.append(str.charAt(i));
                        }
                    }
                    tmp = sb.toString();
                    if (!tmp.equals(str)) {
                        recordAddresEditText.setText(tmp);
                    }

                }
            }

        });

        // Runs after the views exist, because the popup click handler it installs writes to the
        // three picker buttons.
        initData();
    }

    private void initData() {
        // A freshly built window always starts in add mode; editAddress switches it to edit
        // afterwards.
        EDIT_OR_ADD = ADD;
        // 省份/城市/区县选择popwindow
        final View popUpView = activity.getLayoutInflater().inflate(
                R.layout.hd_cart_order_pop, null, false);
        listViewPop = (ListView) popUpView
                .findViewById(R.id.hd_cart_order_pop_list);
        // The adapter is bound to the shared popArrayList object; displayPopWindow clears and
        // refills that same list in place, so the list must never be replaced by a new object or
        // the adapter would stop seeing updates.
        popAdapter = new SimpleAdapter(activity, CartModule.getInstance().popArrayList,
                R.layout.hd_cart_order_pop_item, new String[]{"label"},
                new int[]{R.id.hd_cart_order_pop_item_label});
        listViewPop.setAdapter(popAdapter);
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Together with setOutsideTouchable, the background lets a touch outside the list close
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        provinceArrays = activity.getResources().getStringArray(R.array.province);

        // The three level lists live in the CartModule singleton, so they are emptied here before
        // the province list is rebuilt from the string-array resource.
        CartModule.getInstance().popProvinceArrayList.clear();
        CartModule.getInstance().popCityArrayList.clear();
        CartModule.getInstance().popCountyArrayList.clear();
        for (int i = 0; i < provinceArrays.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("label", provinceArrays[i]);
            // The click handler casts this id to Long, so whatever LocationUtil returns must box
            // to a Long.
            map.put("id", LocationUtil.getProvinceID(provinceArrays[i]));
            CartModule.getInstance().popProvinceArrayList.add(map);
        }

        listViewPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes popArrayList, which displayPopWindow filled with the level
                // named by currentSelectPop just before showing the popup.
                HashMap<String, Object> map = CartModule.getInstance().popArrayList.get(position);
                if (currentSelectPop == PROVINCE_POP) {
                    selectProvinceId = (Long) map.get("id");
                    selectProvinceName = map.get("label").toString();
                    provinceBtn.setText(map.get("label").toString());
                    cityBtn.setText("城市");
                    // The city button stays disabled until the new city list arrives; if the
                    // lookup returns null it stays disabled, so cities of the previous province
                    // cannot be picked.
                    cityBtn.setEnabled(false);
                    districtBtn.setText("区县");
                    selectCityId = 0;
                    selectCountyId = 0;
                    // 上海 has no county picker; checkAddress skips both the county text and the
                    // county id for it.
                    if (provinceBtn.getText().equals("上海")) {
                        districtBtn.setVisibility(View.GONE);
                    } else {
                        districtBtn.setVisibility(View.VISIBLE);
                    }
                    // Any earlier city lookup is cancelled before a new one is started for the
                    // newly chosen province.
                    activity.cancelAsyncTask(taskGetCityByProvinceId);
                    taskGetCityByProvinceId = new MainAsyncTask(
                            "getCityByProvinceId", new MainAsyncTask.AsyncTaskCallback() {

                        @Override
                        public void callBack(Object result) {
                            if (result != null) {
                                cityList = (List<CityVO>) result;
                                CartModule.getInstance().popCityArrayList.clear();
                                for (CityVO cityVO : cityList) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("label", cityVO.getCityName());
                                    map.put("id", cityVO.getId());
                                    CartModule.getInstance().popCityArrayList.add(map);
                                }
                                cityBtn.setEnabled(true);
                            }

                        }
                    }, false);
                    // Arguments are the trader from DBHelper and the chosen province id.
                    taskGetCityByProvinceId.execute(DBHelper.getTrader(),
                            selectProvinceId);
                } else if (currentSelectPop == CITY_POP) {
                    selectCityId = (Long) map.get("id");
                    selectCityName = map.get("label").toString();
                    cityBtn.setText(map.get("label").toString());

                    // A new city invalidates the county, so the county label and id are reset
                    // before the counties of the new city are loaded.
                    districtBtn.setText("区县");
                    selectCountyId = 0;
                    getCountyByCityid();
                } else if (currentSelectPop == COUNTY_POP) {
                    selectCountyName = map.get("label").toString();
                    selectCountyId = (Long) map.get("id");
                    districtBtn.setText(map.get("label").toString());
                }
                // Every pick closes the popup, whatever the level.
                popupWindow.dismiss();
            }
        });
        // On a fresh window selectProvinceId is still 0, so this lookup runs with province id 0.
        getCityByProvinceid();
    }

    public void getCityByProvinceid() {
        // Same lookup as the province-pick path, but the city button is not disabled first; a
        // non-null reply replaces the city list and enables the button.
        activity.cancelAsyncTask(taskGetCityByProvinceId);
        taskGetCityByProvinceId = new MainAsyncTask(
                "getCityByProvinceId", new MainAsyncTask.AsyncTaskCallback() {

            @Override
            public void callBack(Object result) {
                if (result != null) {
                    cityList = (List<CityVO>) result;
                    CartModule.getInstance().popCityArrayList.clear();
                    for (CityVO cityVO : cityList) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("label", cityVO.getCityName());
                        map.put("id", cityVO.getId());
                        CartModule.getInstance().popCityArrayList.add(map);
                    }
                    cityBtn.setEnabled(true);
                }

            }
        }, false);
        taskGetCityByProvinceId.execute(DBHelper.getTrader(), selectProvinceId);
    }

    /**
     * Loads the counties of selectCityId, after a city pick and for the address being edited.
     */
    public void getCountyByCityid() {
        // Same cancel rule for counties, keyed by the chosen city.
        activity.cancelAsyncTask(taskGetCountyByCityId);
        // The county button is disabled until a non-null reply fills the county list; a null reply
        // leaves it disabled.
        districtBtn.setEnabled(false);
        taskGetCountyByCityId = new MainAsyncTask(
                "getCountyByCityId", new MainAsyncTask.AsyncTaskCallback() {

            @Override
            public void callBack(Object result) {
                if (result != null) {
                    countyList = (List<CountyVO>) result;
                    CartModule.getInstance().popCountyArrayList.clear();
                    for (CountyVO cityVO : countyList) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("label", cityVO.getCountyName());
                        map.put("id", cityVO.getId());
                        CartModule.getInstance().popCountyArrayList.add(map);
                    }
                    districtBtn.setEnabled(true);
                }
            }
        }, false);
        taskGetCountyByCityId.execute(DBHelper.getTrader(),
                selectCityId);
    }


    /**
     * Shows the existing dialog again with whatever the fields and selections held when it was
     * last dismissed.
     */
    public void dialogShow() {
        dialog.show();
    }

    public void dialogDismis() {
        // Guarded so a close while already hidden does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }


    }

    /**
     * Copies the chosen level list into the shared popArrayList, refreshes the adapter and drops
     * the popup below the clicked button; a flag other than the three levels shows nothing and
     * leaves currentSelectPop unchanged.
     */
    private void displayPopWindow(final View v, int flag) {
        if (flag == PROVINCE_POP) {
            currentSelectPop = PROVINCE_POP;
            CartModule.getInstance().popArrayList.clear();
            CartModule.getInstance().popArrayList
                    .addAll(CartModule.getInstance().popProvinceArrayList);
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
            CartModule.getInstance().popArrayList
                    .addAll(CartModule.getInstance().popCountyArrayList);
            popAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * One listener for all six buttons, routed by view id; the save and confirm buttons do the
     * same thing.
     */
    private class DialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.receice_address_dialog_save_btn:
                    saveAddress();
                    break;
                case R.id.receice_add_confirm_btn:
                    saveAddress();
                    break;
                case R.id.receice_add_close_btn:
                    dialogDismis();
                    break;
                case R.id.receice_address_dialog_province_et:
                    displayPopWindow(v, PROVINCE_POP);
                    break;
                case R.id.receice_address_dialog_city_et:
                    displayPopWindow(v, CITY_POP);
                    break;
                case R.id.receice_address_dialog_district_et:
                    displayPopWindow(v, COUNTY_POP);
                    break;

                default:
                    break;
            }

        }

    }

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void saveAddress() {
        // The task is built and any earlier one cancelled before validation, but it is executed
        // only when checkAddress passes; a failed check leaves a new, unstarted task in the field.
        if (EDIT_OR_ADD == ADD) {// 新增地址

            activity.cancelAsyncTask(taskInsertGoodReceiverByToken);
            taskInsertGoodReceiverByToken = new MainAsyncTask(
                    "insertGoodReceiverByToken", new MainAsyncTask.AsyncTaskCallback() {

                @Override
                public void callBack(Object result) {
                    // A null result reports failure; an Integer of 1 is success, any other Integer
                    // is failure with a format hint, and a non-null result of another type shows
                    // nothing.
                    if (result == null) {
                        showMsg("添加失败");
                    }
                    if (result instanceof Integer) {
                        if (((Integer) result).intValue() == 1) {
                            showMsg("添加成功");
                            dialogDismis();
                            // On success the activity reloads its address list so the new entry
                            // appears.
                            activity.getAllDeliveryAddress();
                        } else {
                            showMsg("添加失败,请检查地址格式和电话格式并重试");
                        }
                    }
                }
            }, false);
            if (checkAddress()) {
                GoodReceiverVO vo = new GoodReceiverVO();
                // Text fields are trimmed before sending, while the city, county and province
                // names come from the button labels, which always show the latest pick.
                vo.setReceiveName(receviceNameEditText.getText().toString()
                        .trim());
                vo.setReceiverMobile(mobileEditText.getText().toString().trim());
                vo.setAddress1(recordAddresEditText.getText().toString().trim());
                // The record name is filled with the same detailed-address text as address1.
                vo.setRecordName(recordAddresEditText.getText().toString()
                        .trim());
                // The landline number is sent as typed, without trimming.
                vo.setReceiverPhone(phoneEditText.getText().toString());
                vo.setCityId(selectCityId);
                vo.setCityName(cityBtn.getText().toString().trim());
                // New records are always sent with country id 1, country name 中国 and record id 1.
                vo.setCountryId((long) 1);
                vo.setCountryName("中国");
                vo.setCountyId(selectCountyId);
                vo.setCountyName(districtBtn.getText().toString().trim());
                vo.setId((long) 1);
                vo.setProvinceId(selectProvinceId);
                vo.setProvinceName(provinceBtn.getText().toString().trim());
                taskInsertGoodReceiverByToken.execute(User.token, vo);
            }
        } else if (EDIT_OR_ADD == EDIT) {// 编辑地址

            // Edit mode follows the same cancel, validate and execute order as add mode.
            activity.cancelAsyncTask(taskUpdateGoodReceiverByToken);
            taskUpdateGoodReceiverByToken = new MainAsyncTask(
                    "updateGoodReceiverByToken", new MainAsyncTask.AsyncTaskCallback() {
                @Override
                public void callBack(Object result) {
                    // Unlike the add callback, null and Integer results are handled in one else-if
                    // chain; a non-Integer, non-null result shows nothing.
                    if (result == null) {
                        showMsg("修改失败");
                    } else if (result instanceof Integer) {
                        if (((Integer) result).intValue() == 1) {
                            showMsg("修改成功");
                            dialogDismis();
                            activity.getAllDeliveryAddress();
                        } else {
                            showMsg("修改失败,请检查地址格式和电话格式并重试");
                        }
                    }
                }
            }, false);

            if (checkAddress()) {
                // The object passed to editAddress is changed in place, so the caller's reference
                // sees the new values even if the update fails.
                editAddressVo.setReceiveName(receviceNameEditText.getText()
                        .toString().trim());
                editAddressVo.setReceiverMobile(mobileEditText.getText()
                        .toString().trim());
                editAddressVo.setAddress1(recordAddresEditText.getText()
                        .toString().trim());
                editAddressVo.setRecordName(recordAddresEditText.getText()
                        .toString().trim());
                editAddressVo.setReceiverPhone(phoneEditText.getText()
                        .toString());
                editAddressVo.setCityId(selectCityId);
                editAddressVo.setCityName(cityBtn.getText().toString().trim());
                editAddressVo.setCountyId(selectCountyId);
                editAddressVo.setCountyName(districtBtn.getText().toString().trim());
                editAddressVo.setProvinceId(selectProvinceId);
                editAddressVo.setProvinceName(provinceBtn.getText().toString()
                        .trim());
                taskUpdateGoodReceiverByToken
                        .execute(User.token, editAddressVo);
            }

        }
    }

    /**
     * The two mode values compared by saveAddress; EDIT_OR_ADD is set to ADD by initData and to
     * EDIT by editAddress.
     */
    private final int EDIT = 6;
    private final int ADD = 7;
    private int EDIT_OR_ADD = ADD;
    private GoodReceiverVO editAddressVo;// 编辑地址时传来的地址信息实体

    /**
     * Fills the dialog from an existing address and switches saveAddress to update mode; init must
     * already have run, since titleNameView and the inputs are created there. Null or empty values
     * become empty text, after which checkAddress will ask for them. The saved ids are copied into
     * the selection fields, and both lookups are started so the city and county popups hold lists
     * for the saved province and city without picking again. A null argument still switches to
     * edit mode but changes no field.
     */
    public final void editAddress(GoodReceiverVO goodReceiverVo) {
        titleNameView.setText("编辑地址");
        EDIT_OR_ADD = EDIT;
        editAddressVo = goodReceiverVo;
        if (goodReceiverVo != null) {
            if (goodReceiverVo.getReceiveName() != null
                    && !goodReceiverVo.getReceiveName().equals("")) {
                receviceNameEditText.setText(goodReceiverVo.getReceiveName()
                        .toString());
            } else {
                receviceNameEditText.setText("");
            }
            if (goodReceiverVo.getAddress1() != null
                    && !goodReceiverVo.getAddress1().equals("")) {
                recordAddresEditText.setText(goodReceiverVo.getAddress1()
                        .toString());
            } else {
                recordAddresEditText.setText("");
            }
            if (goodReceiverVo.getReceiverMobile() != null
                    && !goodReceiverVo.getReceiverMobile().equals("")) {
                mobileEditText.setText(goodReceiverVo.getReceiverMobile()
                        .toString());
            } else {
                mobileEditText.setText("");
            }
            if (goodReceiverVo.getReceiverPhone() != null
                    && !goodReceiverVo.getReceiverPhone().equals("")) {
                phoneEditText
                        .setText(goodReceiverVo.getReceiverPhone().toString());
            } else {
                phoneEditText.setText("");
            }
            if (goodReceiverVo.getCityName() != null
                    && !goodReceiverVo.getCityName().equals("")) {
                cityBtn.setText(goodReceiverVo.getCityName().toString());
            } else {
                cityBtn.setText("");
            }
            if (goodReceiverVo.getProvinceName() != null
                    && !goodReceiverVo.getProvinceName().equals("")) {
                provinceBtn.setText(goodReceiverVo.getProvinceName().toString());
            } else {
                provinceBtn.setText("");
            }
            if (goodReceiverVo.getCountyName() != null
                    && !goodReceiverVo.getCountyName().equals("")) {
                districtBtn.setText(goodReceiverVo.getCountyName().toString());
            } else {
                districtBtn.setText("");
            }
            // Visibility follows the province name just loaded, so an address in 上海 hides the
            // county button as a fresh pick would.
            if (provinceBtn.getText().equals("上海")) {
                districtBtn.setVisibility(View.GONE);
            } else {
                districtBtn.setVisibility(View.VISIBLE);
            }
            // Only the ids are restored; the selected names keep their previous values, and the
            // labels come from the text set above.
            selectCityId = editAddressVo.getCityId();
            selectCountyId = editAddressVo.getCountyId();
            selectProvinceId = editAddressVo.getProvinceId();

            getCityByProvinceid();
            getCountyByCityid();
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown; returns true only when
     * every check passes. For example, the default province label "省" passes the text check, and
     * the later selectProvinceId == 0 check then reports a missing province.
     */
    private boolean checkAddress() {
        boolean flag = false;

        if (receviceNameEditText == null
                || receviceNameEditText.getText().toString().trim().equals("")) {// 收货人
            showMsg("请输入收货人");
        } else if (receviceNameEditText.getText().toString().trim().length() > 20) {
            showMsg("收货人不能超过20个字");
        } else if (provinceBtn == null
                || provinceBtn.getText().toString().trim().equals("")) {
            showMsg("请选择省份省份");
        } else if (cityBtn == null
                || cityBtn.getText().toString().trim().equals("")) {
            showMsg("请选择城市城市");
        } else if (districtBtn == null || districtBtn.getVisibility() == View.VISIBLE
                && districtBtn.getText().toString().trim().equals("")) {
            showMsg("请选择区域");
        } else if (recordAddresEditText == null
                || recordAddresEditText.getText().toString().trim().equals("")) {
            showMsg("请输入详细地址");
        } else if (recordAddresEditText.getText().toString().trim().length() > 100) {
            showMsg("详细地址不能超过100个字");
        } else if ((phoneEditText == null || phoneEditText.getText().toString()
                .trim().equals(""))
                && (mobileEditText == null || mobileEditText.getText()
                .toString().trim().length() != 11)) {// 联系方式
            // 固定电话和移动电话任选一个
            showMsg("请输入电话号码或者11位手机号码");
        } else if (selectProvinceId == 0) {
            showMsg("请选择省份");
        } else if (selectCityId == 0) {
            showMsg("请选择城市");
        } else if (selectCountyId == 0 && !provinceBtn.getText().equals("上海")) {// 上海不选区县
            showMsg("请选择区县");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void cancel() {
        activity.cancelAsyncTask(taskGetCityByProvinceId);
        activity.cancelAsyncTask(taskGetCountyByCityId);
        activity.cancelAsyncTask(taskInsertGoodReceiverByToken);
        activity.cancelAsyncTask(taskUpdateGoodReceiverByToken);
    }

}

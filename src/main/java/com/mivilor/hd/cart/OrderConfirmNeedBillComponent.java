/*
 * Drives the invoice panel of the order-confirmation screen. It inflates a panel into the
 * inherited layout and lets the user switch invoicing on or off, pick a personal or unit title,
 * and choose the content from a popup list built from a string-array resource. On confirm it
 * writes the title and content into the activity's invoiceVO and summary views. It shares state
 * with OrderConfirmActivity through `act.isNeedBill`: the back button and the off toggle set it
 * false, while confirm and each display set it true. When the panel hides with the flag false,
 * hiddenBefore wipes the summary. initListeners uses the views found in initComps, so initComps
 * must run first.
 */
package com.mivilor.hd.cart;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.net.MainAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderConfirmNeedBillComponent extends BasicSureOrderComponent implements
        View.OnClickListener {
	public static int NEEDBILL_VIEW = 1;

	private ImageView needBillIv, personalIcon, unitIcon;
	private LinearLayout billContentLayout;
	private RelativeLayout personalLayout, unitLayout;
	private TextView billContentTv;
	private EditText unitNameEt;
	private Button sureBtn, billCloseBtn;
	private String[] invoiceContentArray;
	private MainAsyncTask mainAsyncTask;// 网络加载并发送

	private String invoTitle = ""; // 发票抬头
	/**
	 * Each entry is a single-key map "content" to one resource string, the shape SimpleAdapter
	 * needs; the list is rebuilt each time the popup opens, and the item click indexes it by row
	 * position.
	 */
	private List<HashMap<String, String>> invoiceContentList = new ArrayList<HashMap<String, String>>(); // 发票内容

	// 创建popListView
	private ListView listViewPop;
	private PopupWindow popupWindow;
	private View popUpView;
	private SimpleAdapter popAdapter;

	private View billView;
	/**
	 * Defaults to personal; it decides where the title comes from on confirm and which icon
	 * displayBefore shows.
	 */
	private boolean isPersonal = true; // 判断是否为个人发票

	public OrderConfirmNeedBillComponent(OrderConfirmActivity sureOrderAct) {
		super(sureOrderAct);
		this.act = sureOrderAct;
	}

	@Override
	protected void initComps() {
		super.initComps();

		// Inflated with no parent and attached to the inherited layout at full size once all its
		// child views have been looked up.
		billView = LayoutInflater.from(act).inflate(
				R.layout.hd_orderconfirm_needbill, null);

		// 返回按钮
		billCloseBtn = (Button) billView
				.findViewById(R.id.hd_sureorder_needbill_title_back_btn);
		// 是否需要发票按钮
		needBillIv = (ImageView) billView
				.findViewById(R.id.hd_sureorder_needbill_isneed_btn);
		needBillIv.setBackgroundResource(R.drawable.sureorder_needbtn_open);
		// 发票内容主显示区
		billContentLayout = (LinearLayout) billView
				.findViewById(R.id.hd_sureorder_needbill_billcontent_linear);
		// 发票内容主显示区--发票类型: 个人
		personalLayout = (RelativeLayout) billView
				.findViewById(R.id.hd_sureorder_needbill_personal_relative);
		personalIcon = (ImageView) billView
				.findViewById(R.id.hd_sureorder_needbill_personalicon_iv);
		// 发票内容主显示区--发票类型: 单位
		unitLayout = (RelativeLayout) billView
				.findViewById(R.id.hd_sureorder_needbill_unit_relative);
		unitIcon = (ImageView) billView
				.findViewById(R.id.hd_sureorder_needbill_unit_icon_iv);
		// The starting icons match isPersonal's default: the personal mark is visible and the unit
		// mark is hidden.
		unitIcon.setVisibility(View.INVISIBLE);
		unitNameEt = (EditText) billView
				.findViewById(R.id.hd_sureorder_needbill_unitname_et);

		// 发票内容主显示区--发票内容类型
		billContentTv = (TextView) billView
				.findViewById(R.id.hd_sureorder_needbill_billcontent_tv);

		// 确定按钮
		sureBtn = (Button) billView
				.findViewById(R.id.hd_sureorder_needbill_sure_btn);

		// 发票内容popListView
		popUpView = activity.getLayoutInflater().inflate(
				R.layout.hd_orderconfirm_needbill_contentlist, null, false);
		listViewPop = (ListView) popUpView
				.findViewById(R.id.hd_sureorder_needbill_contentlist_lv);

		layout.addView(billView, fullLP);

	}

	@Override
	protected void initListeners() {
		super.initListeners();
		needBillIv.setOnClickListener(this);
		billContentLayout.setOnClickListener(this);
		personalLayout.setOnClickListener(this);
		unitLayout.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		billContentTv.setOnClickListener(this);
		billCloseBtn.setOnClickListener(this);
		// A row tap copies that entry's text into the content field and closes the popup held in
		// the popupWindow field.
		listViewPop
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 取出 "{content=...}" 中的内容文本
						String billContent = invoiceContentList.get(position)
								.toString();
						// toString of the map gives "{content=X}", so stripping the prefix and
						// brace leaves "X".
						billContent = billContent.replace("{content=", "");
						billContent = billContent.replace("}", "");
						billContentTv.setText(billContent);
						popupWindow.dismiss();

					}
				});

	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上级
		case R.id.hd_sureorder_needbill_title_back_btn:
			// Clearing the flag before hiding makes hiddenBefore wipe the summary, so backing out
			// discards any earlier choice.
			act.isNeedBill = false;
			hidden();
			break;
		// 发票按钮
		case R.id.hd_sureorder_needbill_isneed_btn:
			// Flips between showing and hiding the invoice details; INVISIBLE keeps the details'
			// space in the layout.
			if (!act.isNeedBill) {
				billContentLayout.setVisibility(View.VISIBLE);
				needBillIv
						.setBackgroundResource(R.drawable.sureorder_needbtn_open);
				act.isNeedBill = true;
			} else {
				billContentLayout.setVisibility(View.INVISIBLE);
				needBillIv
						.setBackgroundResource(R.drawable.sureorder_needbtn_close);

				act.isNeedBill = false;
			}
			break;

		// 个人
		case R.id.hd_sureorder_needbill_personal_relative:
			isPersonal = true;
			personalIcon.setVisibility(View.VISIBLE);
			unitIcon.setVisibility(View.INVISIBLE);
			unitNameEt.setVisibility(View.INVISIBLE);
			break;

		// 单位
		case R.id.hd_sureorder_needbill_unit_relative:
			isPersonal = false;
			personalIcon.setVisibility(View.INVISIBLE);
			unitIcon.setVisibility(View.VISIBLE);
			unitNameEt.setVisibility(View.VISIBLE);
			break;

		// 发票内容
		case R.id.hd_sureorder_needbill_billcontent_tv:
			// Clearing first stops repeated opens from appending the same entries again.
			invoiceContentArray = act.getResources().getStringArray(
					R.array.invoice_content_arr);
			invoiceContentList.clear();
			for (int i = 0; i < invoiceContentArray.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				String str = invoiceContentArray[i];
				map.put("content", str);
				invoiceContentList.add(map);
			}
			popAdapter = new SimpleAdapter(activity, invoiceContentList,
					R.layout.hd_orderconfirm_needbill_contentlist_item,
					new String[] { "content" },
					new int[] { R.id.hd_sureorder_needbill_contentlist_item_label });

			listViewPop.setAdapter(popAdapter);
			// 设置PopupWindow的View
			popupWindow = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			// 设置背景图片，不能在布局中设置，要通过代码来设置
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 点击外部消失
			popupWindow.setOutsideTouchable(true);
			// 设置可以获得焦点
			popupWindow.setFocusable(true);
			// 设置弹窗位置
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
					(activity.metrics.widthPixels - activity.dip2px(activity,
							120.0F)) / 2,
					(activity.metrics.heightPixels - activity.dip2px(activity,
							160.0F)) / 2 - 10);

			break;

		// 确定按钮
		case R.id.hd_sureorder_needbill_sure_btn:
			// 发票内容check
			if ("".equals(billContentTv.getText().toString())
					|| billContentTv.getText().toString() == null) {
				act.showToast("请填写发票内容~");
				break;
			}

			// 个人类型check

			if (isPersonal) {
				// A personal invoice takes the receiver name from the main screen as its title,
				// while the summary shows the fixed label.
				invoTitle = act.mHdConfirmReceivenameTv.getText().toString(); // 发票抬头---往往和收货人名称一致
				act.mHdConfirmBillTitleTv.setText("个人");

			} else {
				// The summary shows the trimmed unit name, but invoTitle keeps the text as typed.
				if (!"".equals(unitNameEt.getText().toString().trim())
						&& unitNameEt.getText().toString() != null) {
					act.mHdConfirmBillTitleTv.setText(unitNameEt.getText()
							.toString().trim());
					invoTitle = unitNameEt.getText().toString();
				} else {
					act.showToast("请填写发票抬头~");
					break;
				}
			}
			// 主窗体发票类型显示
			act.mHdConfirmNeedbillRelative
					.setBackgroundResource(R.drawable.sureorder_payonling_bg);

			act.invoiceVO.setTitle(invoTitle); // 发票抬头
			act.invoiceVO.setContent(billContentTv.getText().toString()
					.trim()); // 开票内容
			// Setting the flag before hidden() makes hiddenBefore keep the summary just written.
			act.isNeedBill = true;
			hidden();
			break;

		default:
			break;
		}
	}

	// 清除发票信息
	private void clearBill() {
		// Resets only the main-screen summary and the flag; act.invoiceVO keeps its last title and
		// content.
		act.mHdConfirmBillTitleTv.setText("");

		act.mHdConfirmNeedbillRelative
				.setBackgroundResource(R.drawable.hd_confirm_linear_bg);
		act.isNeedBill = false;
	}

	@Override
	public void displayBefore(int viewId) {

		// Every display starts with invoicing on and rebuilds the personal/unit marks from
		// isPersonal, so a previous choice is shown again.
		act.isNeedBill = true;

		billContentLayout.setVisibility(View.VISIBLE);
		needBillIv.setBackgroundResource(R.drawable.sureorder_needbtn_open);
		if (isPersonal) {
			personalIcon.setVisibility(View.VISIBLE);
			unitIcon.setVisibility(View.INVISIBLE);
			unitNameEt.setVisibility(View.INVISIBLE);
		} else {
			personalIcon.setVisibility(View.INVISIBLE);
			unitIcon.setVisibility(View.VISIBLE);
			unitNameEt.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void hiddenBefore() {

		// The summary is cleared only when the flag ended false, that is after the back button or
		// after toggling off without confirming.
		if (!act.isNeedBill) {
			clearBill();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		// Stops the task only when one exists and is not already cancelled.
		if (mainAsyncTask != null && !mainAsyncTask.isCancelled()) {
			mainAsyncTask.cancel(true);
		}
	}

}

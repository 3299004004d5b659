/*
 * Shows the online-payment bank list and reports the chosen bank. initComps inflates the list into
 * the inherited layout, and initData starts an asynchronous "getBankVOList" request; its callback
 * replaces the bank list and installs the adapter. Tapping a row hides the panel and passes that
 * row's BankVO to the ItemClickListener. The listener comes from the constructor or from
 * addItemClickListener, and a later call replaces an earlier one. cancel stops the request while
 * it is still running.
 */
package com.mivilor.hd.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.cart.adapter.HDOrderConfirmPayAdapter;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.pay.BankVO;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmPayMethodComponent extends BasicSureOrderComponent {

	private Button payCloseBtn;
	private HDOrderConfirmPayAdapter payAdapter;
	/**
	 * Stays empty until the request returns; it is then replaced by the page's list, so row
	 * positions index the same list the adapter shows.
	 */
	private List<BankVO> bankVOlist = new ArrayList<BankVO>();// 在线支付银行

	private View payOnlineView;
	private ListView payListView;

	private MainAsyncTask taskGetBankList;

	private ItemClickListener callback;

	public OrderConfirmPayMethodComponent(MainActivity sureOrderAct) {
		super(sureOrderAct);
		this.activity = sureOrderAct;
	}

	public OrderConfirmPayMethodComponent(OrderConfirmActivity sureOrderAct,
			ItemClickListener callback) {
		// Chains to the single-argument constructor, then stores the listener that receives bank
		// choices.
		this(sureOrderAct);
		this.callback = callback;
	}

	@Override
	protected void initComps() {
		super.initComps();

		// 在线支付页面
		payOnlineView = LayoutInflater.from(
				activity.getApplicationContext()).inflate(
				R.layout.hd_orderconfirm_payonline, null);
		payCloseBtn = (Button) payOnlineView
				.findViewById(R.id.hd_tosettle_payonline_title_back_btn);
		payListView = (ListView) payOnlineView
				.findViewById(R.id.hd_tosettle_payonline_listView);
		layout.addView(payOnlineView);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		payCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidden();
			}
		});
		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides first, then reports; with no listener set, a tap only closes the panel.
				hidden();
				if (callback != null)
					callback.callback(bankVOlist.get(position));
			}

		});
	}

	@Override
	protected void initData() {
		super.initData();
		taskGetBankList = new MainAsyncTask("getBankVOList",
				new MainAsyncTask.AsyncTaskCallback() {
					public void callBack(Object object) {
						// A null result leaves the list empty and the ListView without an adapter.
						if (object != null) {
							Page p = (Page) object;
							bankVOlist = p.getObjList();
							payAdapter = new HDOrderConfirmPayAdapter(
									activity, bankVOlist);
							payListView.setAdapter(payAdapter);
						}
					}
				}, false);
		// Runs asynchronously, so the list is filled only after initData has returned.
		taskGetBankList.execute(DBHelper.getTrader(), "", -1L, 1, 100);
	}

	public static interface ItemClickListener {
		public void callback(BankVO bank);
	}

	@Override
	public void cancel() {
		// Cancels only the bank-list request and only if it has not been cancelled already.
		if (taskGetBankList != null && !taskGetBankList.isCancelled()) {
			taskGetBankList.cancel(true);
		}
	}

	@Override
	public void displayBefore(int viewId) {

	}

	@Override
	public void hiddenBefore() {

	}

	/**
	 * Replaces any listener given to the constructor.
	 */
	public void addItemClickListener(ItemClickListener callback) {
		this.callback = callback;
	}

}

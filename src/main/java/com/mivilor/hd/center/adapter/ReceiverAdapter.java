/*
 * Lists the user's delivery addresses from a list passed in by the caller, inflating a new row for
 * every position. The delete button asks for confirmation and then, if the activity reports a
 * network connection, runs "deleteGoodReceiverByToken". Its result goes to the activity's handler
 * under the address-delete message id, so this adapter does not change the list itself. The edit
 * button opens an address editing window for the row's receiver. A field that equals the empty
 * string hides its text view; a null field is not equal to "" and is passed to setText instead.
 */
package com.mivilor.hd.center.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.R;
import com.mivilor.hd.center.AddressWindow;
import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.address.GoodReceiverVO;

import java.util.List;

public class ReceiverAdapter extends BaseAdapter {
	List<GoodReceiverVO> getReceiverList;
	private HDPersonalCenterActivity c;
	/**
	 * A single editing window is shared by all rows. It is created and initialised on the first
	 * edit click and then reused, with editAddress loading the clicked receiver each time.
	 */
	private AddressWindow addressWindow = null;
	
	public ReceiverAdapter(List<GoodReceiverVO> getReceiverList,
			HDPersonalCenterActivity c) {
		this.getReceiverList = getReceiverList;
		this.c = c;
	}

	@Override
	public int getCount() {
		return getReceiverList.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned rather than the receiver object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The receiver is final so the click listeners below can read it after getView returns.
		final GoodReceiverVO _GoodReceiverVO = getReceiverList.get(position);
		LinearLayout relativeLayout = (LinearLayout) LayoutInflater
				.from(c.getApplicationContext()).inflate(
						R.layout.receice_address_item, null);
		Button deleteBtn=(Button) relativeLayout.findViewById(R.id.receice_address_delete_btn);
		Button editBtn=(Button) relativeLayout.findViewById(R.id.receice_address_edit_btn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				builder.setTitle("删除确认");
				builder.setMessage("是否要删除该地址？");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Without a network connection the confirm button does nothing,
								// and the dialog closes without a request.
								if (c.isConnectNet()) {
									// The task is given the activity's handler and the message id
									// R.id.address_deletegoodreceiverbytoken, so the activity
									// handles the result and refreshes the list.
									MainAsyncTask mainAsyncTask = new MainAsyncTask(
											"deleteGoodReceiverByToken",c.handler, R.id.address_deletegoodreceiverbytoken,false);
									mainAsyncTask.execute(
											User.token,
											_GoodReceiverVO
													.getId());
								}
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(addressWindow == null){
					// The second constructor argument is null here.
					addressWindow = new AddressWindow(c,null);
					addressWindow.init();
				}
				addressWindow.editAddress(_GoodReceiverVO);
				addressWindow.dialogShow();
			}
		});	
		TextView name = (TextView) relativeLayout
				.findViewById(R.id.receice_address_name_tv);
		name.setText(_GoodReceiverVO.getReceiveName());

		TextView province = (TextView) relativeLayout
				.findViewById(R.id.receice_address_province_tv);
		// String comparison puts the literal first, so a null province name does not throw; it
		// leaves the view visible and sets null as its text.
		if ("".equals(_GoodReceiverVO.getProvinceName()))
			province.setVisibility(View.GONE);
		else
			province.setText(_GoodReceiverVO.getProvinceName());

		TextView city = (TextView) relativeLayout
				.findViewById(R.id.receice_address_city_tv);
		if ("".equals(_GoodReceiverVO.getCityName()))
			city.setVisibility(View.GONE);
		else
			city.setText(_GoodReceiverVO.getCityName());
		
		TextView district = (TextView) relativeLayout
				.findViewById(R.id.receice_address_district_tv);
		if ("".equals(_GoodReceiverVO.getCountyName()))
			district.setVisibility(View.GONE);
		else
			district.setText(_GoodReceiverVO.getCountyName());

		// This runs after the empty-county check and overrides it. For 上海 the district is hidden.
		// For any other province it is made visible, unless the county name is empty.
		if (province.getText().equals("上海")) {
			district.setVisibility(View.GONE);
		}else if (!"".equals(_GoodReceiverVO.getCountyName())) {
			district.setVisibility(View.VISIBLE);
		}
		
		TextView address = (TextView) relativeLayout
				.findViewById(R.id.receice_address_address_tv);
		if ("".equals(_GoodReceiverVO.getAddress1()))
			address.setVisibility(View.GONE);
		else
			address.setText(_GoodReceiverVO.getAddress1());

		TextView mobilephone = (TextView) relativeLayout
				.findViewById(R.id.receice_address_mobilephoneNumber_tv);
		if ("".equals(_GoodReceiverVO.getReceiverMobile()))
			mobilephone.setVisibility(View.GONE);
		else
			mobilephone.setText(_GoodReceiverVO.getReceiverMobile());
		
		TextView telephone = (TextView) relativeLayout
				.findViewById(R.id.receice_address_telephoneNumber_tv);
		if ("".equals(_GoodReceiverVO.getReceiverPhone()))
			telephone.setVisibility(View.GONE);
		else
			telephone.setText(_GoodReceiverVO.getReceiverPhone());

		
		
		return relativeLayout;

	}
	
}

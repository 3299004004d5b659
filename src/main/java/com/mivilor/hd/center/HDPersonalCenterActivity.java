/*
 * Builds the personal-center screen: a left column of nine menu rows beside a shared content area
 * that each row fills with a different panel (order lists by status, store orders in a WebView,
 * coupons, favourites, delivery addresses, a feedback form, the user agreement). A row click goes
 * through onClick, which compares the row id with compnentFlag, tears down the current panel with
 * cancelComponent, records the new id, hides the keyboard, recolours the menu with
 * changButtonStyle and then builds the new panel. Network calls run as MainAsyncTask objects that
 * post to handler, and handleResult dispatches on msg.what to show the user name, the address
 * list, the feedback result or the logout result. CenterModule's defaultView picks the first
 * panel, and onNewIntent resets to in-progress orders. finish stops the image loader and cancels
 * the four tracked tasks before the activity closes.
 */
package com.mivilor.hd.center;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.cart.ImageSingleLoaderUtil;
import com.mivilor.hd.center.adapter.ReceiverAdapter;
import com.mivilor.hd.center.module.CenterModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.main.Config;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.DeviceInfo;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.address.GoodReceiverVO;
import com.prinevo.mobile.vo.user.UserVO;

import java.util.ArrayList;
import java.util.List;

public class HDPersonalCenterActivity extends MainActivity 
{
    /**
     * Preference key under which cacheUserInfo stores the user object as JSON.
     */
    public static final String CACHE_USER_INFO = "CACHE_USER_INFO";
	public final int ADDRESS_DELETE = 1;
	/**
	 * Dialog id that onCreateDialog turns into a new AddressWindow instead of a returned Dialog.
	 */
	public final int ADDRESS_NEW_ADDRESS_DIALOG = 4;
    /**
     * View id of the menu row whose panel is shown now. onClick compares against it to ignore
     * repeat clicks, and cancelComponent reads it to pick which component to stop, so it must be
     * updated only after the old panel is cancelled.
     */
    private int compnentFlag;
    /** 用户名 */
    private TextView mMyCouponUsernameTv;
    /** 进行中订单 */
    private RelativeLayout mPersonalCenterProcessingorderRelative;
    private TextView mMenulistItemCentertext1Tv;
    /** 已完成订单 */
    private RelativeLayout mPersonalCenterAccomplishorderRelative;
    private TextView mMenulistItemCentertext2Tv;
    /** 已取消订单 */
    private RelativeLayout mPersonalCenterCanceledorderRelative;
    private TextView mMenulistItemCentertext3Tv;
    /** 商城订单 */
    private RelativeLayout mPersonalCenterMallorderRelative;
    private TextView mMenulistItemCentertext4Tv;
    /** 我的优惠券 */
    private RelativeLayout mPersonalCenterMycouponRelative;
    private TextView mMenulistItemCentertext5Tv;
    /** 我的收藏 */
    private RelativeLayout mPersonalCenterCollectRelative;
    private TextView mMenulistItemCentertext6Tv;
    /** 收货地址 */
    private RelativeLayout mPersonalCenterDeliveryaddressRelative;
    private TextView mMenulistItemCentertext7Tv;
    /** 用户反馈 */
    private RelativeLayout mPersonalCenterUserfeedbackRelative;
    private TextView mMenulistItemCentertext8Tv;
    /** 用户协议  */
    private RelativeLayout mPersonalCenterUseragreementRelative;
    private TextView mMenulistItemCentertext9Tv;
	/**
	 * Shared container for every panel except store orders. Each init method either clears it
	 * itself or hands it to a component that fills it.
	 */
	private LinearLayout mPersonalCenterContentLinear;
	private Button mPrsonalCenterExitBtn;
	public Dialog dialog;

	// 商城订单
	private LinearLayout mPersonalCenterMallLinear;
	/**
	 * Store-order page, held in mPersonalCenterMallLinear rather than the shared content area,
	 * with its own back, forward and refresh buttons.
	 */
	private WebView webView;
	private ImageButton mGoBackIvBtn;
	private ImageButton mForwardIvBtn;
	private ImageButton mRefreshIvBtn;
    
	/**
	 * Parallel arrays: index i of relativeLayout and of tv belong to the same menu row, and that
	 * index is the position passed to changButtonStyle.
	 */
	private RelativeLayout relativeLayout[];
	private TextView tv[];
	/**
	 * Index of the highlighted row. It starts at 0 by Java default, which matches the row that
	 * initViews paints red by hand.
	 */
	private int isSelect;

	/**
	 * Dialog id handled by onCreateDialog.
	 */
	private static final int PERSONALCENTER_EXIT = 0;

	/** 收货地址 */
	private ListView deliveryAddressList;
	private ProgressBar deliveryProgressBar;
	private TextView deliveryNoData;
	private ReceiverAdapter receiverAdapter;
	/**
	 * Last address list returned by the server. The new-address button checks its size before
	 * allowing another address.
	 */
	private List<GoodReceiverVO> getReceiverList;
	private int tag;
	public GoodReceiverVO goodReceiverVO = null;
	// 已完成的订单
	private static final int DONE = 2;
	// 已取消的订单
	private static final int CANCELED = 3;
	// 进行中的订单
	private static final int DOING = 4;

	/**
	 * Each field keeps the last task started for that call, so a new request can cancel its
	 * predecessor and cancel() can stop all four.
	 */
	private MainAsyncTask taskAddFeedback;
	private MainAsyncTask taskGetGoodReceiverListByToken;
	private MainAsyncTask taskGetMyPrinevoSessionUser;
	private MainAsyncTask taskLogout;

	private EditText fbText;

	private CanceledOrdersCompnent componentCanceledOrdersCompnent;
	private MallOrderComponent componentMallOrderComponent;
	private MyCouponCompnent componentMyCouponCompnent;
	private UserAgreement componentUserAgreement;
	private AddressWindow componentAddressWindow;
    public MyFavoriteCompnent componentMyFavoriteCompnent;
	private ImageSingleLoaderUtil imageSingleLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_personal_center);
		LayoutInflater.from(getApplicationContext());
		// Layout must be set before initViews, because every findViewById there looks up views in
		// hd_personal_center.
		initViews();
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() 
	{
		// Requests only run when logged in. The reply arrives in handleResult, which writes the
		// user's real name into mMyCouponUsernameTv and then starts an isBindMobile request.
		if (User.token != null) {
			// Drops any earlier request of the same kind so that only one reply can update the
			// name.
			cancelAsyncTask(taskGetMyPrinevoSessionUser);
			taskGetMyPrinevoSessionUser = new MainAsyncTask(
					"getMyPrinevoSessionUser", handler,
					R.id.user_getmyyihaodiansessionuser, false);
			taskGetMyPrinevoSessionUser.execute(User.token);
		}
	}

	@Override
	public void initViews() 
	{
		/** 进行中订单 */
		mPersonalCenterProcessingorderRelative = (RelativeLayout) findViewById(R.id.personal_center_processingOrder_relative);
		mMenulistItemCentertext1Tv = (TextView) findViewById(R.id.menulist_item_centertext1_tv);
		/** 已完成订单 */
		mPersonalCenterAccomplishorderRelative = (RelativeLayout) findViewById(R.id.personal_center_accomplishOrder_relative);
		mMenulistItemCentertext2Tv = (TextView) findViewById(R.id.menulist_item_centertext2_tv);
		/** 已取消订单 */
		mPersonalCenterCanceledorderRelative = (RelativeLayout) findViewById(R.id.personal_center_canceledOrder_relative);
		mMenulistItemCentertext3Tv = (TextView) findViewById(R.id.menulist_item_centertext3_tv);
		/** 商城订单 */
		mPersonalCenterMallorderRelative = (RelativeLayout) findViewById(R.id.personal_center_mallOrder_relative);
		mMenulistItemCentertext4Tv = (TextView) findViewById(R.id.menulist_item_centertext4_tv);
		/** 我的优惠券 */
		mPersonalCenterMycouponRelative = (RelativeLayout) findViewById(R.id.personal_center_myCoupon_relative);
		mMenulistItemCentertext5Tv = (TextView) findViewById(R.id.menulist_item_centertext5_tv);
		/** 我的收藏 */
		mPersonalCenterCollectRelative = (RelativeLayout) findViewById(R.id.personal_center_collect_relative);
		mMenulistItemCentertext6Tv = (TextView) findViewById(R.id.menulist_item_centertext6_tv);
		/** 收货地址 */
		mPersonalCenterDeliveryaddressRelative = (RelativeLayout) findViewById(R.id.personal_center_deliveryAddress_relative);
		mMenulistItemCentertext7Tv = (TextView) findViewById(R.id.menulist_item_centertext7_tv);
		/** 用户反馈 */
		mPersonalCenterUserfeedbackRelative = (RelativeLayout) findViewById(R.id.personal_center_userfeedback_relative);
		mMenulistItemCentertext8Tv = (TextView) findViewById(R.id.menulist_item_centertext8_tv);
		/** 用户协议 */
		mPersonalCenterUseragreementRelative = (RelativeLayout) findViewById(R.id.personal_center_useragreement_relative);
		mMenulistItemCentertext9Tv = (TextView) findViewById(R.id.menulist_item_centertext9_tv);
		/** 用户名 */
		mMyCouponUsernameTv = (TextView) findViewById(R.id.my_coupon_username_tv);
		/** 退出 */
		mPrsonalCenterExitBtn = (Button) findViewById(R.id.prsonal_center_exit_btn);
		/** 内容布局 */
		mPersonalCenterContentLinear = (LinearLayout) findViewById(R.id.personal_center_content_linear);
		mPersonalCenterMallLinear = (LinearLayout) findViewById(R.id.personal_center_mall_linear);
		webView = (WebView)findViewById(R.id.maill1_order_webview);
		mGoBackIvBtn = (ImageButton)findViewById(R.id.hd_mall1_order_go_back_iv_btn);
		mForwardIvBtn = (ImageButton)findViewById(R.id.hd_mall1_order_forward_iv_btn);
		mRefreshIvBtn = (ImageButton)findViewById(R.id.hd_mall1_order_refresh_iv_btn);
		
		// Back and forward start disabled. MyWebViewClient.onLoadResource re-enables them once the
		// WebView has history in that direction.
		mGoBackIvBtn.setEnabled(false);
		mForwardIvBtn.setEnabled(false);

		MallOrderOnclickListener mallorderonclicklistener = new MallOrderOnclickListener();
		mGoBackIvBtn.setOnClickListener(mallorderonclicklistener);
		mForwardIvBtn.setOnClickListener(mallorderonclicklistener);
		mRefreshIvBtn.setOnClickListener(mallorderonclicklistener);
		
		// Order sets the indices used by onClick: 0 in-progress, 1 completed, 2 cancelled, 3 store
		// orders, 4 coupons, 5 favourites, 6 addresses, 7 feedback, 8 agreement.
		relativeLayout = new RelativeLayout[] { mPersonalCenterProcessingorderRelative,
				mPersonalCenterAccomplishorderRelative,
				mPersonalCenterCanceledorderRelative,
				mPersonalCenterMallorderRelative,
				mPersonalCenterMycouponRelative, mPersonalCenterCollectRelative,
				mPersonalCenterDeliveryaddressRelative,
				mPersonalCenterUserfeedbackRelative,
				mPersonalCenterUseragreementRelative, };
		tv = new TextView[] { mMenulistItemCentertext1Tv,
				mMenulistItemCentertext2Tv, mMenulistItemCentertext3Tv,
				mMenulistItemCentertext4Tv, mMenulistItemCentertext5Tv,
				mMenulistItemCentertext6Tv, mMenulistItemCentertext7Tv,
				mMenulistItemCentertext8Tv, mMenulistItemCentertext9Tv, };

		// 设置默认是进行中 (设置颜色)
		relativeLayout[0].setBackgroundResource(R.color.red);
		tv[0].setTextColor(getResources().getColor(R.color.white));


		// The exit button and every menu row share the activity's onClick, which switches on the
		// view id.
		mPrsonalCenterExitBtn.setOnClickListener(this);
		
		imageSingleLoader = new ImageSingleLoaderUtil("theStoreHD");
		for (int i = 0; i < relativeLayout.length; i++) 
		{
			RelativeLayout rl = relativeLayout[i];
			rl.setOnClickListener(this);
		}
		
		initUserInfo();
		// 设置当前线性布局为左侧选中
		compnentFlag = R.id.personal_center_processingOrder_relative;
		
		// A defaultView of 5 opens favourites; every other value opens in-progress orders. After a
		// favourites start the value is set to 4, which this switch treats like any non-5 value,
		// so the next creation opens in-progress orders unless 5 is set again.
		int defaultView = CenterModule.getInstance().defaultView;
		switch (defaultView)
		{
		case 5:
		    // Index 5 is the favourites row, so that row is highlighted instead of row 0.
		    changButtonStyle(5);
    		initCollect();
    		compnentFlag = R.id.personal_center_collect_relative;
    		CenterModule.getInstance().defaultView = 4;
		    break;
		default:
    		changButtonStyle(0);
    		initProcessingOrder(DOING);
		    break;
		}
	}
	
	/**
	 * 隐藏反馈输入框的软键盘
	 */
	private void closeSoftInputMethod() 
	{
		// fbText stays null until the feedback panel has been built once, so there may be no
		// keyboard to hide.
		if (fbText != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fbText.getWindowToken(), 0);
		}
	}
	
	/**
	 * Stops the component behind the current panel. All three order rows use
	 * componentCanceledOrdersCompnent, because initProcessingOrder builds that one class for every
	 * status. The address and feedback rows fall to default and nothing is cancelled for them.
	 */
	public void cancelComponent() {
	    switch (compnentFlag) {
	        case R.id.personal_center_processingOrder_relative:
	        {
	            componentCanceledOrdersCompnent.cancel();
	        }
	        break;
	        case R.id.personal_center_accomplishOrder_relative:
	        {
	            componentCanceledOrdersCompnent.cancel();
	        }
	        break;
	        case R.id.personal_center_canceledOrder_relative:
	        {
	            componentCanceledOrdersCompnent.cancel();
	        }
	        break;
	        case R.id.personal_center_mallOrder_relative:
	        {
	            componentMallOrderComponent.cancel();
	            // initMallOrder hid the shared content area, so leaving store orders must show it
	            // again for the next panel.
	            mPersonalCenterContentLinear.setVisibility(View.VISIBLE);
	        }
	        break;
	        case R.id.personal_center_myCoupon_relative:
	        {
	            componentMyCouponCompnent.cancel();
	        }
	        break;
	        case R.id.personal_center_collect_relative:
	        {
	            componentMyFavoriteCompnent.cancel();
	        }
	        break;
	        case R.id.personal_center_useragreement_relative:
	        {
	            componentUserAgreement.cancel();
	        }
	        break;
	        default:
	            break;
	    }
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		// 进行中
		case R.id.personal_center_processingOrder_relative:
			// Clicking the row already on screen does nothing, so the panel is not rebuilt and its
			// request is not restarted.
			if (compnentFlag != R.id.personal_center_processingOrder_relative) 
			{
                // The old component is cancelled while compnentFlag still names it. Swapping these
                // two lines would cancel the wrong component or none.
                cancelComponent();
				compnentFlag = R.id.personal_center_processingOrder_relative;
				// 判断是否要隐藏软键盘
				closeSoftInputMethod();
				// 设置按钮样式
				changButtonStyle(0);
				// DOING, DONE and CANCELED choose which orders the same component loads.
				initProcessingOrder(DOING);
			}
			break;
		// 已完成
		case R.id.personal_center_accomplishOrder_relative:
			if (compnentFlag != R.id.personal_center_accomplishOrder_relative) 
			{
                cancelComponent();
				compnentFlag = R.id.personal_center_accomplishOrder_relative;
				closeSoftInputMethod();
				changButtonStyle(1);
				initProcessingOrder(DONE);
			}
			break;
		// 已取消
		case R.id.personal_center_canceledOrder_relative:
			if (compnentFlag != R.id.personal_center_canceledOrder_relative) 
			{
                cancelComponent();
				compnentFlag = R.id.personal_center_canceledOrder_relative;
				closeSoftInputMethod();
				changButtonStyle(2);
				initProcessingOrder(CANCELED);
			}
			break;
		// 商城订单
		case R.id.personal_center_mallOrder_relative:
			if (compnentFlag != R.id.personal_center_mallOrder_relative) 
			{
                cancelComponent();
				compnentFlag = R.id.personal_center_mallOrder_relative;
				closeSoftInputMethod();
				changButtonStyle(3);
				initMallOrder();
			}
			break;
		// 我的优惠券
		case R.id.personal_center_myCoupon_relative:
			if (compnentFlag != R.id.personal_center_myCoupon_relative) 
			{
                cancelComponent();
				compnentFlag = R.id.personal_center_myCoupon_relative;
				closeSoftInputMethod();
				changButtonStyle(4);
				initMyCoupon();
			}
			break;
		// 我的收藏
		case R.id.personal_center_collect_relative:
			if (compnentFlag != R.id.personal_center_collect_relative) 
			{
                cancelComponent();
				compnentFlag = R.id.personal_center_collect_relative;
				closeSoftInputMethod();
				changButtonStyle(5);
				initCollect();
			}
			break;
		// (收货地址)
		case R.id.personal_center_deliveryAddress_relative:
			if (compnentFlag != R.id.personal_center_deliveryAddress_relative) 
			{
                cancelComponent();
				compnentFlag = R.id.personal_center_deliveryAddress_relative;
				closeSoftInputMethod();
				changButtonStyle(6);
				initDeliveryAddress();
			}
			break;
		// 用户反馈
		case R.id.personal_center_userfeedback_relative:
			if (compnentFlag != R.id.personal_center_userfeedback_relative) 
			{
                cancelComponent();
				compnentFlag = R.id.personal_center_userfeedback_relative;
				closeSoftInputMethod();
				changButtonStyle(7);
				initUserFeedback();
			}
			break;
		case R.id.personal_center_useragreement_relative:
			if (compnentFlag != R.id.personal_center_useragreement_relative) 
			{
                cancelComponent();
				compnentFlag = R.id.personal_center_useragreement_relative;
				closeSoftInputMethod();
				changButtonStyle(8);
				initUseragreement();
			}
			break;
		case R.id.prsonal_center_exit_btn:
		{
			
			// Logout needs confirmation. The cancel button only closes the dialog, and the confirm
			// button starts the logout request only when isConnectNet is true. The reply in
			// handleResult finishes the activity on success.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit_title);
			builder.setMessage(R.string.login_exit);
			builder.setNegativeButton(R.string.personal_cancle,new DialogInterface.OnClickListener() 
			{
						@Override
						public void onClick(DialogInterface dialog,int which) 
						{
						}
					});
			builder.setPositiveButton(R.string.personal_sure,new DialogInterface.OnClickListener() 
			{
						@Override
						public void onClick(DialogInterface dialog,int which) 
						{
							if (!isConnectNet()) 
							{
							} 
							else 
							{
								// A second confirm replaces any logout request still running.
								cancelAsyncTask(taskLogout);
								taskLogout = new MainAsyncTask("logout",handler, R.id.user_logout, false);
								taskLogout.execute(User.token);
							}
						}
					});
			Dialog dialog = builder.create();
			dialog.show();
		}
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 改变按钮点亮状态
	 * 
	 * @param position
	 *            所选择的按钮
	 */
	private void changButtonStyle(int position) 
	{
		// Repaints only when the selection changes. It resets every row to the menu background
		// with black text, then paints the selected index red with white text. For example,
		// changButtonStyle(3) from 0 turns row 3 red and row 0 back to normal. Because isSelect
		// starts at 0, the first changButtonStyle(0) changes nothing, which is why initViews
		// paints row 0 itself.
		if (isSelect != position) 
		{
			isSelect = position;
			for (int i = 0; i < relativeLayout.length; i++) 
			{
				RelativeLayout rl = relativeLayout[i];
				rl.setBackgroundResource(R.color.personal_center_menu_bg);
				tv[i].setTextColor(getResources().getColor(R.color.black));
				if (isSelect == i) 
				{
					rl.setBackgroundResource(R.color.red);
					tv[i].setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
	}
	
    /**
     * Serialises the user with gson into sp under CACHE_USER_INFO. commit() writes synchronously
     * before returning.
     */
    private void cacheUserInfo(UserVO userVO) 
    {
        sp.edit().putString(CACHE_USER_INFO, gson.toJson(userVO)).commit();
    }

	/**
	 * 初始化用户协议
	 */
	private void initUseragreement() 
	{
		// A new component is built on every visit and given the shared content area to fill.
		componentUserAgreement = new UserAgreement(this,mPersonalCenterContentLinear);
		componentUserAgreement.init();
	}

	/**
	 * 初始化用户反馈
	 */
	private void initUserFeedback() 
	{
		// The feedback panel is built inline, so the previous panel's views must be cleared first.
		mPersonalCenterContentLinear.removeAllViews();

		LayoutInflater lif = LayoutInflater.from(getApplicationContext());
		LinearLayout ll = (LinearLayout) lif.inflate(R.layout.hd_prsonal_center_userfeedback,null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		mPersonalCenterContentLinear.addView(ll, lp);

		fbText = (EditText) ll.findViewById(R.id.feekback_commit_edt);
		fbText.requestFocus();
		Button comitBtn = (Button) ll.findViewById(R.id.userfeedback_comit_btn);

		// Taller screens get an eight-line box and others get four, with 600 as the threshold on
		// the height reported by DeviceInfo.
		if (DeviceInfo.getInstance().getScreenHeight() > 600) 
		{
			fbText.setLines(8);
		} 
		else 
		{
			fbText.setLines(4);
		}
		// Strips every character listed in digits, the ASCII symbols and their full-width forms,
		// as the user types or pastes.
		fbText.addTextChangedListener(new TextWatcher() 
		{
			// Text as it was before the current edit. It lets afterTextChanged skip edits that
			// left the text unchanged.
			String tmp = "";
			String digits = "@#$&＠＃￥＆";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				// Keeps the cursor at the end, including after the filter replaces the text.
				fbText.setSelection(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
				tmp = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				String str = s.toString();
				// When the new text differs, it is rebuilt without the listed symbols. For
				// example, typing "a@b" becomes "ab". setText runs only when something was
				// removed. That triggers the watcher again, but the second pass removes nothing
				// and so never calls setText.
				if (!str.equals(tmp)) 
				{
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < str.length(); i++) 
					{
						if (digits.indexOf(str.charAt(i)) < 0) 
						{
							sb.append(str.charAt(i));
						}
					}
					tmp = sb.toString();
					if (!tmp.equals(str))
					{
						fbText.setText(tmp);
					}
				}
			}

		});
		comitBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				closeSoftInput();
				String feekback = fbText.getText().toString();
				// Submits only when the trimmed text is non-empty and has no '&'. A text of only
				// spaces fails both tests and shows the "please leave your opinion" toast.
				if ((feekback != null) && (feekback.trim().length() > 0)
						&& feekback.trim().indexOf("&") == -1) 
				{
					// When no one is logged in, the click does nothing. On a successful reply,
					// handleResult clears the box.
					if (User.token != null) 
					{
						cancelAsyncTask(taskAddFeedback);
						taskAddFeedback = new MainAsyncTask("addFeedback",handler, R.id.feedback_addfeedback, false);
						taskAddFeedback.execute(User.token, fbText.getText().toString());
					}
				} 
				else if (feekback.trim().indexOf("&") != -1) 
				{
					showToast("提交反馈失败，请重试！");
				} 
				else 
				{
					showToast("请留下您宝贵的意见！");
				}
			}
		});
	}

	/**
	 * 初始化收货地址
	 */
	private void initDeliveryAddress() 
	{
		// Clears the previous panel before inflating the address layout.
		mPersonalCenterContentLinear.removeAllViews();

		LayoutInflater lif = LayoutInflater.from(getApplicationContext());
		RelativeLayout ll = (RelativeLayout) lif.inflate(R.layout.delivery_address, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		mPersonalCenterContentLinear.addView(ll, lp);

		deliveryAddressList = (ListView) ll.findViewById(R.id.receice_address_lv);
		deliveryProgressBar = (ProgressBar) ll.findViewById(R.id.hd_receice_progressbar);
		deliveryNoData = (TextView) ll.findViewById(R.id.hd_receice_no_data);

		// Starts the list request. The progress indicator shown at the end of this method is
		// hidden when handleResult receives the list.
		getAllDeliveryAddress();

		Button newBut = (Button) ll.findViewById(R.id.delivery_address_new_btn);
		newBut.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Ten or more saved addresses block a new one with a notice. A list that has not
				// loaded yet (null) does not block.
				if (getReceiverList != null && getReceiverList.size() >= 10) 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(HDPersonalCenterActivity.this);
					builder.setTitle("注意");
					builder.setMessage("您的收货地址不能超过10个");
					builder.setPositiveButton("确认",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog,int which) 
						{
						}
					});
					Dialog dialog = builder.create();
					dialog.show();
				} 
				else 
				{
					componentAddressWindow = new AddressWindow(HDPersonalCenterActivity.this,null);
					componentAddressWindow.init();
					// Keeps the address row as the current panel while the AddressWindow is open.
					compnentFlag = R.id.personal_center_deliveryAddress_relative;
				}
			}
		});
		showProgress();
	}

	/**
	 * 获取所有收货地址
	 */
	public void getAllDeliveryAddress() 
	{
		// Also called after a successful delete, so an earlier fetch is cancelled first and only
		// the newest list fills the view.
		cancelAsyncTask(taskGetGoodReceiverListByToken);
		taskGetGoodReceiverListByToken = new MainAsyncTask("getGoodReceiverListByToken", handler,R.id.address_getgoodreceiverlistbytoken, false);
		taskGetGoodReceiverListByToken.execute(User.token);
	}

	/**
	 * 初始化我的收藏
	 */
	private void initCollect() 
	{
	    // The favourites component is rebuilt each time and given the shared content area.
	    componentMyFavoriteCompnent = new MyFavoriteCompnent(this, mPersonalCenterContentLinear);
	    componentMyFavoriteCompnent.init();
	}
	
	/**
	 * 初始化商城订单，在WebView中加载订单列表页
	 */
	private void initMallOrder() 
	{
		// Store orders swap the shared area for the WebView area. Network images are blocked until
		// onPageFinished unblocks them, so the page text appears first.
		componentMallOrderComponent = new MallOrderComponent(this, mPersonalCenterMallLinear);
		mPersonalCenterContentLinear.setVisibility(View.GONE);
		mPersonalCenterMallLinear.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(true);
		if (User.token != null)
		{
			// The token goes into the URL path as Base64. NO_WRAP keeps line breaks out of the
			// path. When no one is logged in, the area is shown but no page is loaded.
			String b64TokenStr = Base64.encodeToString(User.token.getBytes(), Base64.NO_WRAP);
			String urlStr = "http://" + Config.THE_MALL_WAPSERVLET_IP + "/mw/grporderlist/1/" + b64TokenStr
					+ "/40/0/2/2";
			webView.setWebViewClient(new MyWebViewClient());
			webView.loadUrl(urlStr);
		}
	}

	/**
	 * 初始化订单
	 */
	private void initProcessingOrder(int orderteype) 
	{
		// Each call replaces the order component. onClick and onNewIntent cancel the old one
		// through cancelComponent before getting here.
		componentCanceledOrdersCompnent = new CanceledOrdersCompnent(this,mPersonalCenterContentLinear, orderteype);
		componentCanceledOrdersCompnent.init();
	}

	/**
	 * 初始化我的优惠券
	 */
	private void initMyCoupon() 
	{
		componentMyCouponCompnent = new MyCouponCompnent(this,mPersonalCenterContentLinear);
		componentMyCouponCompnent.init();
	}

	@Override
	public void handleResult(Message msg) 
	{
		switch (msg.what) 
		{
		case R.id.address_deletegoodreceiverbytoken:
			if (msg.obj != null) 
			{
				Integer result = (Integer) msg.obj;
				// 1 means the delete succeeded, so the list is fetched again. 0 shows a failure
				// toast, and any other value shows nothing.
				if (result == 1) 
				{
					showToast("删除成功！");
					getAllDeliveryAddress();
				} 
				else if (result == 0) 
				{
					showToast("删除失败！");
				}
			}
			break;
		case R.id.address_getgoodreceiverlistbytoken:
			if (msg.obj != null) 
			{
				// The reply's list replaces the stored one and the adapter is rebuilt around it.
				// An empty list or a null reply hides the list and shows the no-data label, and
				// both hide the progress indicator.
				getReceiverList = new ArrayList<GoodReceiverVO>();
				getReceiverList = (List<GoodReceiverVO>) msg.obj;
				Log.i("HDPer", "收货地址"+getReceiverList.size());
				cancelProgress();
				if (getReceiverList != null)
				{
					receiverAdapter = new ReceiverAdapter(getReceiverList,this);
					deliveryAddressList.setAdapter(receiverAdapter);
					if (receiverAdapter == null) 
					{
						receiverAdapter = new ReceiverAdapter(getReceiverList,this);
						deliveryAddressList.setAdapter(receiverAdapter);
					} 
					else 
					{
						receiverAdapter.notifyDataSetChanged();
					}
					if (getReceiverList.size() > 0) 
					{
    					deliveryNoData.setVisibility(View.GONE);
    					deliveryAddressList.setVisibility(View.VISIBLE);
    					if(deliveryAddressList == null)
    					{
    					    deliveryAddressList = (ListView) findViewById(R.id.receice_address_lv);
    					}
						deliveryAddressList.setVisibility(View.VISIBLE);
					}
					else
					{
						deliveryNoData.setVisibility(View.VISIBLE);
						deliveryAddressList.setVisibility(View.GONE);
					}
				}
				else
				{
					deliveryNoData.setVisibility(View.VISIBLE);
					deliveryAddressList.setVisibility(View.GONE);
				}
			}
			else
			{
				cancelProgress();
				deliveryNoData.setVisibility(View.VISIBLE);
				deliveryAddressList.setVisibility(View.GONE);
			}
			break;
		case R.id.cart_delproducts:
		{
		    // Comparing with Integer.valueOf(1).equals treats a null reply as failure instead of
		    // throwing on unboxing.
		    Integer delResult = (Integer)msg.obj;
		    if (Integer.valueOf(1).equals(delResult))
		    {
		        //删除成功
		        showToast(R.string.cart_del_succes);
		    }
		    else
		    {
		        //批量删除商品失败
		        showToast(R.string.cart_del_fail);
		    } 
		    break;
		}
		case R.id.feedback_addfeedback:
			if (msg.obj != null) 
			{
				// A null reply is reported as exceeding the length limit. 1 clears the box, 0
				// reports failure and other values show nothing.
				int result = (Integer) msg.obj;
				if (result == 1) 
				{
					showToast("提交成功!");
					fbText.setText("");
				} 
				else if (result == 0) 
				{
					showToast("提交失败!");
				}
			}
			else
			{
				showToast("超过字数限制");
			}
			break;
		case R.id.user_getmyyihaodiansessionuser:
			if (msg.obj != null) 
			{
				UserVO userVO = (UserVO) msg.obj;
				//显示用户真实名称
				mMyCouponUsernameTv.setText(userVO.getUserRealName().toString());
			}
			// Runs even when the user reply was null. Its result id is not handled here, so it
			// reaches super.handleResult through the default branch.
			MainAsyncTask mainAsyncTask = new MainAsyncTask("isBindMobile",
					handler, R.id.user_isbindmobile, false);
			mainAsyncTask.execute(User.token);
			break;
		case R.id.user_logout:
			if (msg.obj != null) 
			{
				Integer result = (Integer) msg.obj;
				// 退出成功
				if (result == 1) 
				{
					// On 1 the session is cleared, a toast is shown and the activity finishes. Any
					// other value shows the failure toast, and a null reply does nothing.
					logoutSuccess();
					showToast(R.string.mystore_logout_success);
					finish();
				}
				// 退出失败
				else 
				{
					showToast(R.string.mystore_logout_fail);
				}
			}
			break;
		case R.id.update_cart_image:
		{
			Log.i("T", "Person update_cart_image");
			setCartImage();
			break;
		}
		default:
			// Ids not handled here, such as the bind-mobile reply, go to MainActivity.
			super.handleResult(msg);
			break;
		}
	}


	@Override
	public Dialog onCreateDialog(int id) 
	{
		// PERSONALCENTER_EXIT shows and returns a dialog built from receice_address_dialog.
		// ADDRESS_NEW_ADDRESS_DIALOG opens an AddressWindow and returns null, and so does any
		// unknown id.
		Dialog res = null;
		switch (id) 
		{
		case PERSONALCENTER_EXIT:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.receice_address_dialog);
			dialog.show();
			res = dialog;
			break;
		case ADDRESS_NEW_ADDRESS_DIALOG:
		    new AddressWindow(this, null).init();
		    break;
		default:
			break;
		}
		return res;
	}

	public int getTag() 
	{
		return tag;
	}

	public void setTag(int t) 
	{
		this.tag = t;
	}

	/**
	 * Gives panels the single image loader created in initViews, so finish can stop it in one
	 * place.
	 */
	public ImageSingleLoaderUtil getImageSingleLoaderUtil()
	{
		return imageSingleLoader;
	}

	public void cancel() 
	{
		// Cancels only the four tasks held in fields. Panel components are stopped through
		// cancelComponent.
		cancelAsyncTask(taskAddFeedback);
		cancelAsyncTask(taskGetGoodReceiverListByToken);
		cancelAsyncTask(taskGetMyPrinevoSessionUser);
		cancelAsyncTask(taskLogout);
	}

	@Override
	public void finish() 
	{
		// Every close, including logout success, passes through here, so the loader is stopped and
		// requests are cancelled before super.finish.
		imageSingleLoader.onActivityDestroy();
		imageSingleLoader.stopThread();
		cancel();
		super.finish();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
	    // A reused instance goes back to in-progress orders by the same steps as clicking that
	    // row. Unlike onClick, it rebuilds the panel even if that row is already shown.
	    super.onNewIntent(intent);
	    
	    //设置默认为正在进行的订单
	    cancelComponent();
	    compnentFlag = R.id.personal_center_processingOrder_relative;
	    closeSoftInputMethod();
	    changButtonStyle(0);
	    initProcessingOrder(DOING);
	}
	
	/** MallOrder de WebViewClient类 */
    class MyWebViewClient extends WebViewClient 
    {
        /**
         * Each loaded resource updates the back and forward buttons to match the WebView's
         * history.
         */
        @Override
        public void onLoadResource(WebView view, String url) 
        {
            super.onLoadResource(view, url);
            Lg.i("onLoadResource:" + url);
            mGoBackIvBtn.setEnabled(view.canGoBack());
            mForwardIvBtn.setEnabled(view.canGoForward());
        }

        @Override
        public void onPageFinished(WebView view, String url) 
        {
            super.onPageFinished(view, url);
            // Images were blocked in initMallOrder; unblocking them here lets them load once the
            // page is done.
            webView.getSettings().setBlockNetworkImage(false);
            cancelProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            view.loadUrl(url);
            cancelProgress();
            return true;
        }
    }
	/** MallOrder WebView 按钮的点击事件 */
    private class MallOrderOnclickListener  implements View.OnClickListener
    {

        /**
         * Back, forward and refresh act on webView's own history. The first two stay disabled
         * until MyWebViewClient enables them.
         */
        @Override
        public void onClick(View v) 
        {
            switch (v.getId()) 
            {
            case R.id.hd_mall1_order_go_back_iv_btn:
                webView.goBack();
                break;
            case R.id.hd_mall1_order_forward_iv_btn:
                webView.goForward();
                break;
            case R.id.hd_mall1_order_refresh_iv_btn:
                webView.reload();
                break;
            default:
                break;
            }
        }
        
    }
    LayoutInflater layoutInflater;
}

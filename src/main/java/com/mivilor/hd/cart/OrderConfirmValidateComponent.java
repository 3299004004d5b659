/*
 * Runs a dialog-like panel in which the user confirms a coupon by SMS code, either binding a new
 * phone number (UNBIND_VIEW) or, for an already bound number, only entering the code (BIND_VIEW).
 * displayBefore picks the mode, and two text watchers and two state methods keep the send-code and
 * confirm buttons in step with the inputs. The network calls go through MainAsyncTask and end
 * either in inline callbacks or in the shared handler. The chain always ends in
 * saveCouponToSessionOrderV2, whose success hands the static couponVO to the registered listener
 * and hides the panel. A once-per-second runnable on tHandler drives the resend countdown.
 */
package com.mivilor.hd.cart;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.util.Lg;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.coupon.CouponVO;
import com.prinevo.mobile.vo.order.CouponGetCheckCodeResult;
import com.prinevo.mobile.vo.order.CouponSaveResult;
import com.prinevo.mobile.vo.order.CouponVerifyCheckCodeResult;

/**
 * Relies on the inherited activity and layout fields, and on the lifecycle hooks initComps,
 * initListeners and initData, which must run before the widgets are touched.
 */
public class OrderConfirmValidateComponent extends BasicSureOrderComponent {

	private View view;
	private Button closeBtn;
	// 1环信息
	private TextView info1;
	// 2环信息
	private TextView info2;
	// 3环信息
	private TextView info3;
	// 手机号
	private EditText mobileEditText;
	private Button mobileClearBtn;
	// 手机号输入框状态
	private TextView mobileTextView;
	// 手机号输入结果
	private TextView mobileResultTextView;
	// 1个按钮
	private Button mobileButton;
	// 验证码输入框
	private EditText codeEditText;
	// 验证码输入框状态
	private TextView codeTextView;
	// 验证码绑定结果
	private TextView codeResultTextView;
	// 2个按钮
	private Button codeButton;
	private ItemClickListener callback;
	/**
	 * Counts save failures that are neither success nor -30; it is reset to 0 when it reaches 3.
	 */
	private int count = 0;
	private boolean sendSuccess = false;

	/**
	 * The mode flags are static, so currentViewId is shared by every instance, and it is read by
	 * the watchers, the click handler and the countdown.
	 */
	public static int BIND_VIEW = 5;
	public static int UNBIND_VIEW = 6;
	public static int currentViewId = UNBIND_VIEW;

	/**
	 * States of mobileButton; mobileBtnChangeStatus maps each one to a label, colour, background
	 * and clickability.
	 */
	private final int GET_CODE_CLICK_N = 1;
	private final int GET_CODE_CLICK_Y = 2;
	private final int GET_CODE_CLICK_R_Y = 3;
	private final int GET_CODE_CLICK_R_N = 4;
	/**
	 * The initial value matches none of the four states, so a click does nothing until initData or
	 * displayBefore sets a real state.
	 */
	private int mobileBtnStatus = 16;
	/**
	 * Seconds left in the resend countdown; the runnable decrements it and puts it back to 60 when
	 * it runs out.
	 */
	private int time = 60;
	/**
	 * States of codeButton: BIND_* for the unbound-phone mode and BINDED_* for the bound mode,
	 * where _Y means enabled and _N disabled.
	 */
	private final int BIND_N = 5;
	private final int BIND_Y = 6;
	private final int BINDED_Y = 7;
	private final int BINDED_N = 8;

	private int codeBtnStatus = 32;
	
	/**
	 * Shared static input: couponVO is passed to the listener on a successful save, and a
	 * non-empty mobile means the phone is already bound.
	 */
	public static CouponVO couponVO = null;
	public static String mobile = "";

	/**
	 * Both handlers use the main looper, so the countdown ticks and the task results run on the UI
	 * thread.
	 */
	Handler tHandler = new Handler(activity.getMainLooper());
	/**
	 * Each tick reposts itself after 1000 ms while time > 1, so starting from 60 the label counts
	 * 59 down to 1 over about 59 seconds before the button re-enables.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (time > 1) {
				time--;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mobileButton.setText("重新获取验证码(" + time + "s)");
					}
				});

				tHandler.postDelayed(this, 1000);
			} else {
				// In both modes the countdown ends by switching to the clickable resend state and
				// re-enabling the number field.
				time = 60;
				if (currentViewId == BIND_VIEW) {
					mobileBtnChangeStatus(GET_CODE_CLICK_R_Y);
				} else if (currentViewId == UNBIND_VIEW) {
					mobileBtnChangeStatus(GET_CODE_CLICK_R_Y);
				}
			}
		}
	};

	public OrderConfirmValidateComponent(MainActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initComps() {
		super.initComps();
		// Builds the panel's own view tree and adds it to the inherited layout at the end of this
		// method.
		view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.hd_orderconfirm_validate, null);
		closeBtn = (Button) view.findViewById(R.id.hd_tosettle_validate_title_back_btn);
		info1 = (TextView) view.findViewById(R.id.validate_info1);
		info2 = (TextView) view.findViewById(R.id.validate_info2);
		info3 = (TextView) view.findViewById(R.id.validate_info3);
		mobileEditText = (EditText) view.findViewById(R.id.validate_mobile_editview);
		mobileClearBtn = (Button) view.findViewById(R.id.validate_mobile_editview_clear);
		activity.cleanEditText(mobileEditText, mobileClearBtn);
		mobileTextView = (TextView) view.findViewById(R.id.validate_mobile_status_textview);
		mobileResultTextView = (TextView) view.findViewById(R.id.validate_mobile_result);
		mobileButton = (Button) view.findViewById(R.id.validate_mobile_button);
		codeEditText = (EditText) view.findViewById(R.id.validate_code_edittext);
		activity.cleanEditText(codeEditText, (Button) view.findViewById(R.id.validate_code_edittext_clear));
		codeTextView = (TextView) view.findViewById(R.id.validate_code_status_textview);
		codeResultTextView = (TextView) view.findViewById(R.id.validate_code_result);
		codeButton = (Button) view.findViewById(R.id.validate_code_button);

		layout.addView(view);
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initListeners() {
		super.initListeners();
		// Closing hides the panel and the keyboard without cancelling running tasks; the countdown
		// stops through hiddenBefore.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hidden();
				closeSoftInput();
			}
		});
		mobileEditText.addTextChangedListener(mobileTextChange);
		codeEditText.addTextChangedListener(codeTextChange);
		// Only the two enabled states start a request; the disabled states (N and R_N) are ignored
		// here as well as being unclickable.
		mobileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				if (mobileBtnStatus == GET_CODE_CLICK_R_Y) {
					System.out.println("重新获取");
					asyncGetCode();
				} else if (mobileBtnStatus == GET_CODE_CLICK_Y) {
					System.out.println("获取验证码");
					asyncGetCode();
				}
			}
		});
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Runs only after the code watcher has enabled the button; in bound mode it only
				// verifies the code, and in unbound mode it also sends the typed number.
				if (codeBtnStatus == BIND_Y || codeBtnStatus == BINDED_Y) {
					if (currentViewId == BIND_VIEW) {
						Lg.v("绑定抵用卷,(手机已经绑定)");
						asyncBindCoupon();
					} else if (currentViewId == UNBIND_VIEW) {
						Lg.v("绑定手机号,(手机没有绑定)");
						asyncBindMobie();
					}
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	@Override
	protected void initData() {
		super.initData();
		// A stored bound number is shown read-only, and the countdown starts at once as if a code
		// had already been sent; without one, both buttons stay disabled.
		if (mobile != null && !mobile.equals("")) {
			mobileEditText.setText(mobile);
			mobileEditText.setSelection(mobile.length());
			mobileEditText.setFocusable(false);
			activity.showToast("已发送验证码到您的手机号，请查收");
			mobileBtnChangeStatus(GET_CODE_CLICK_R_N);
			mobileTextView.setText("已绑定");
			sendSuccess = true;
			codeBtnChangeStatus(BINDED_N);
		} else {
			mobileTextView.setText("未绑定");
			codeBtnChangeStatus(BIND_N);
		}
	}

	@Override
	public void cancel() {
	}

	@Override
	public void displayBefore(int viewId) {
		// setText triggers the watchers at once, and while currentViewId still holds the previous
		// mode, so the explicit status calls below must come after the setText calls to win.
		codeEditText.setText("");
		currentViewId = viewId;

		if (viewId == BIND_VIEW) {
			info2.setText("获取验证码");
			mobileTextView.setText("已绑定");
			mobileEditText.setText(mobile);
			mobileEditText.setEnabled(false);
			// R_N also restarts the 60-second countdown, so entering bound mode always starts a
			// fresh wait.
			mobileBtnChangeStatus(GET_CODE_CLICK_R_N);
			codeBtnChangeStatus(BINDED_N);
			info3.setVisibility(View.INVISIBLE);
			mobileClearBtn.setVisibility(View.GONE);
		} else if (viewId == UNBIND_VIEW) {
			info2.setText("请输入手机号，并获取验证码");
			mobileTextView.setText("未绑定");
			mobileEditText.setText("");
			mobileEditText.setEnabled(true);
			mobileBtnChangeStatus(GET_CODE_CLICK_Y);
			codeBtnChangeStatus(BIND_N);
			info3.setVisibility(View.VISIBLE);
			mobileClearBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Setting time to 0 makes the next tick take the else branch: time goes back to 60, the chain
	 * ends and the button turns to resend.
	 */
	@Override
	public void hiddenBefore() {
		// 停止多线程
		time = 0;
	}

	public void backBtnClickHandler(View view) {
	}

	/**
	 * Values other than the four states change nothing; R_Y and R_N also change whether the number
	 * field is editable.
	 */
	private void mobileBtnChangeStatus(int status) {
		switch (status) {
		case GET_CODE_CLICK_N:
			mobileBtnStatus = GET_CODE_CLICK_N;
			mobileButton.setText("获取验证码");
			mobileButton.setTextColor(Color.parseColor("#999999"));
			mobileButton.setBackgroundResource(R.drawable.validate5);
			mobileButton.setClickable(false);
			break;
		case GET_CODE_CLICK_Y:
			closeSoftInput();
			mobileBtnStatus = GET_CODE_CLICK_Y;
			mobileButton.setText("获取验证码");
			mobileButton.setTextColor(Color.WHITE);
			mobileButton.setBackgroundResource(R.drawable.validate7);
			mobileButton.setClickable(true);
			break;
		case GET_CODE_CLICK_R_Y:
			mobileBtnStatus = GET_CODE_CLICK_R_Y;
			closeSoftInput();
			mobileButton.setText("重新发送");
			mobileButton.setTextColor(Color.parseColor("#ffffff"));
			mobileButton.setBackgroundResource(R.drawable.validate7);
			mobileButton.setClickable(true);
			mobileEditText.setEnabled(true);
			break;
		// Resets time to 60 and restarts the tick chain, replacing any pending tick.
		case GET_CODE_CLICK_R_N:
			time = 60;
			mobileBtnStatus = GET_CODE_CLICK_R_N;
			closeSoftInput();
			mobileButton.setText("重新获取验证码(" + time + "s)");
			mobileButton.setTextColor(Color.parseColor("#999999"));
			mobileButton.setBackgroundResource(R.drawable.validate5);
			mobileButton.setClickable(false);
			mobileEditText.setEnabled(false);

			tHandler.removeCallbacks(runnable);
			tHandler.postDelayed(runnable, 1000);
			break;
		}
	}

	/**
	 * Unknown values leave the button unchanged; only the _Y states make it clickable.
	 */
	private void codeBtnChangeStatus(int status) {
		switch (status) {
		case BIND_N:
			codeBtnStatus = BIND_N;
			codeButton.setText("完成并绑定手机");
			codeButton.setTextColor(Color.parseColor("#999999"));
			codeButton.setBackgroundResource(R.drawable.validate5);
			codeButton.setClickable(false);
			break;
		case BIND_Y:
			codeBtnStatus = BIND_Y;
			codeButton.setText("完成并绑定手机");
			codeButton.setTextColor(Color.WHITE);
			codeButton.setBackgroundResource(R.drawable.validate7);
			codeButton.setClickable(true);
			break;
		case BINDED_Y:
			codeBtnStatus = BINDED_Y;
			codeButton.setText("完成");
			codeButton.setTextColor(Color.parseColor("#ffffff"));
			codeButton.setBackgroundResource(R.drawable.validate7);
			codeButton.setClickable(true);
			break;
		case BINDED_N:
			codeBtnStatus = BINDED_N;
			codeButton.setText("完成");
			codeButton.setTextColor(Color.parseColor("#999999"));
			codeButton.setBackgroundResource(R.drawable.validate5);
			codeButton.setClickable(false);
			break;
		}
	}

	private TextWatcher mobileTextChange = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only the length is checked, not the digits: 11 characters enable the send button,
			// and any other length, including an empty field, disables it.
			if (s.toString().length() == 11) {
				mobileBtnChangeStatus(GET_CODE_CLICK_Y);
			} else {
				mobileBtnChangeStatus(GET_CODE_CLICK_N);
			}

		}
	};

	private TextWatcher codeTextChange = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any non-empty code enables the confirm button in the current mode, and clearing the
			// field disables it again; with an unknown mode nothing changes.
			if (s.toString().length() != 0) {
				if (currentViewId == BIND_VIEW) {
					codeBtnChangeStatus(BINDED_Y);
				} else if (currentViewId == UNBIND_VIEW) {
					codeBtnChangeStatus(BIND_Y);
				}
			} else {
				if (currentViewId == BIND_VIEW) {
					codeBtnChangeStatus(BINDED_N);
				} else if (currentViewId == UNBIND_VIEW) {
					codeBtnChangeStatus(BIND_N);
				}
			}

		}
	};

	/**
	 * Checks the number first (empty, then length 11); with a stored bound number it skips the SMS
	 * request and calls the save directly, which the handler treats as "code sent" on result -30.
	 */
	public void asyncGetCode() {
		if (mobileEditText.getText().toString().equals("")) {
			mobileResultTextView.setVisibility(View.VISIBLE);
			mobileResultTextView.setText("手机号码不能为空，请输入");
		} else if (mobileEditText.getText().toString().length() != 11) {
			mobileResultTextView.setVisibility(View.VISIBLE);
			mobileResultTextView.setText("手机号码格式不对，请检查");
		} else {
			if (mobile != null && !mobile.equals("")) {
				activity.showProgress();
				MainAsyncTask mainAsyncTask = new MainAsyncTask("saveCouponToSessionOrderV2", handler, R.id.order_savecoupontosessionorderv2, false);
				mainAsyncTask.execute(User.token, OrderConfirmCouponComponent.number);
			} else {
				activity.showProgress();
				mobileResultTextView.setVisibility(View.GONE);
				// Asks for an SMS code for the typed number; on result 1 the countdown starts, and
				// otherwise the server's error text is shown.
				MainAsyncTask mainAsyncTask = new MainAsyncTask("getCouponCheckCode", new MainAsyncTask.AsyncTaskCallback() {
					@Override
					public void callBack(Object result) {
						activity.cancelProgress();
						if (result != null) {
							CouponGetCheckCodeResult res = (CouponGetCheckCodeResult) result;
							int resultCode = res.getResultCode();
							if (resultCode == 1) {
								activity.showToast("发送验证码成功");
								sendSuccess = true;
								mobileBtnChangeStatus(GET_CODE_CLICK_R_N);
							} else {
								activity.showToast(res.getErrorInfo());
								sendSuccess = false;
							}
						} else {
							// A null result, for example a failed request, only clears the
							// progress with no message.
							activity.cancelProgress();
						}
					}
				}, false);
				mainAsyncTask.execute(User.token, mobileEditText.getText().toString().trim());
			}
		}
	}

	/**
	 * In bound mode binding is only code verification; the save follows in the handler.
	 */
	public void asyncBindCoupon() {
		asyncVerifyCode();
	}

	public void asyncBindMobie() {
		// When either field is empty this branch only updates the error labels and never sends a
		// request; for example, "138" with an empty code shows the format error and returns before
		// the code label is touched.
		if (codeEditText.getText().toString().equals("") || mobileEditText.getText().toString().equals("")) {
			if (mobileEditText.getText().toString().equals("")) {
				mobileResultTextView.setText("手机号码不能为空，请输入");
				mobileResultTextView.setVisibility(View.VISIBLE);
			} else if (mobileEditText.getText().toString().length() != 11) {
				mobileResultTextView.setVisibility(View.VISIBLE);
				mobileResultTextView.setText("手机号码格式不对，请检查");
				return;
			} else {
				mobileResultTextView.setVisibility(View.GONE);
			}
			if (codeEditText.getText().toString().equals("")) {
				codeResultTextView.setVisibility(View.VISIBLE);
			} else {
				codeResultTextView.setVisibility(View.GONE);
			}
		} else if (mobileEditText.getText().toString().length() != 11) {
			mobileResultTextView.setVisibility(View.VISIBLE);
			mobileResultTextView.setText("手机号码格式不对，请检查");
		} else {
			mobileResultTextView.setVisibility(View.GONE);
			codeResultTextView.setVisibility(View.GONE);
			activity.showProgress();
			// Verifies the number and code together; on success it chains straight into the save,
			// whose result reaches the shared handler.
			MainAsyncTask mainAsyncTask = new MainAsyncTask("verifyCouponCheckCode", new MainAsyncTask.AsyncTaskCallback() {
				@Override
				public void callBack(Object result) {
					activity.cancelProgress();
					if (result != null) {
						CouponVerifyCheckCodeResult res = (CouponVerifyCheckCodeResult) result;
						int resultCode = res.getResultCode();
						if (resultCode == 1) {
							MainAsyncTask mainAsyncTask = new MainAsyncTask("saveCouponToSessionOrderV2", handler, R.id.order_savecoupontosessionorderv2, false);
							mainAsyncTask.execute(User.token, OrderConfirmCouponComponent.number);
						} else {
							activity.showToast(res.getErrorInfo());
						}
					} else {
						activity.cancelProgress();
					}
				}
			}, false);
			mainAsyncTask.execute(User.token, mobileEditText.getText().toString().trim(), codeEditText.getText().toString().trim());
		}
	}

	/**
	 * Sends the displayed number with the code; the result arrives in the handler under
	 * order_verifycouponcheckcode, not through a callback.
	 */
	public void asyncVerifyCode() {
		MainAsyncTask mainAsyncTask = new MainAsyncTask("verifyCouponCheckCode", handler, R.id.order_verifycouponcheckcode, false);
		mainAsyncTask.execute(User.token, mobileEditText.getText().toString().trim(), codeEditText.getText().toString().trim());
	}

	/**
	 * Results from the verify and save tasks arrive here by message id; any other id is ignored.
	 */
	private Handler handler = new Handler(activity.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.order_verifycouponcheckcode:
				activity.cancelProgress();
				// A null result only removes the progress indicator.
				if (msg.obj != null) {
					CouponVerifyCheckCodeResult result = (CouponVerifyCheckCodeResult) msg.obj;
					int resultCode = result.getResultCode();
					if (resultCode == 1) {
						MainAsyncTask mainAsyncTask = new MainAsyncTask("saveCouponToSessionOrderV2", handler, R.id.order_savecoupontosessionorderv2, false);
						mainAsyncTask.execute(User.token, OrderConfirmCouponComponent.number);
					} else {
						activity.showToast(result.getErrorInfo());
					}
				}
				break;
			case R.id.order_savecoupontosessionorderv2:
				if (msg.obj != null) {
					CouponSaveResult result = (CouponSaveResult) msg.obj;
					int resultCode = result.getResultCode();
					if (resultCode == 1) {
						Lg.v("验证码通过验证，调用使用验证码回调方法，callback.callback(couponVO);");
						// callback must have been set through addItemClickListener before a save
						// succeeds, and activity must be an OrderConfirmActivity for the refresh
						// call.
						callback.callback(couponVO);
						((OrderConfirmActivity) activity).getOrderInfo();
						hidden();
					} else if (resultCode == -30) {
						activity.showToast("发送验证码成功");
						sendSuccess = true;
						mobileBtnChangeStatus(GET_CODE_CLICK_R_N);
					} else {
						// 如果发送验证码操作，超过3次
						count++;
						if (count == 3) {
							activity.showToast("每个用户当天只能获取3次验证码哦，请您明天再试");
							count = 0;
						} else {
							activity.showToast(result.getErrorInfo());
						}
						sendSuccess = false;
					}
					activity.cancelProgress();
				} else {
					activity.cancelProgress();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Keeps one listener only; a later call replaces the earlier one.
	 */
	public void addItemClickListener(ItemClickListener listener) {
		callback = listener;
	}

	/**
	 * Gets the confirmed coupon after a successful save, just before the order info is reloaded
	 * and the panel is hidden.
	 */
	public interface ItemClickListener {
		public void callback(CouponVO couponVO);
	}
}

package com.mivilor.hd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivilor.adapter.ListAdapterBase;
import com.mivilor.hd.cart.HDCartActivity;
import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.hd.center.HDUserLoginCompnent;
import com.mivilor.hd.center.module.CenterModule;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.keyword.KeywordCompnent;
import com.mivilor.hd.util.Lg;
import com.mivilor.hd.util.LocalCartUtil;
import com.mivilor.main.Config;
import com.mivilor.main.MyApplication;
import com.mivilor.main.view.PullToRefreshAdapterViewBase;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.net.MainAsyncTask.AsyncTaskCallback;
import com.mivilor.scan.camera.CameraManager;
import com.mivilor.tween.AEngine;
import com.mivilor.util.CacheMgr;
import com.mivilor.util.Cart;
import com.mivilor.util.DeviceInfo;
import com.mivilor.util.LocationUtil;
import com.mivilor.util.TheLogger;
import com.mivilor.util.User;
import com.mivilor.util.Util;
import com.mivilor.util.event.Event;
import com.mivilor.util.event.EventDispatcher;
import com.mivilor.util.event.OnListener;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.cart.AddProductResult;
import com.prinevo.mobile.vo.cart.CartItemVO;
import com.prinevo.mobile.vo.cart.CartVO;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.ProductVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 
 * Main 界面框架
 */
public abstract class MainActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Shared Gson instance; onSaveInstanceState and restoreIfKilled use it to turn the trader into
     * JSON under "user.trader" and back again.
     */
    public static final Gson gson = new Gson();

    // Title处控件
    protected Button mHdCommonTitleBackBtn;
    /**
     * The title-bar fields stay null when setTitleView(-1) was called before setContentView, which
     * is why setCartNum, setCartImage and the setNavigation helpers check for null first.
     */
    private Button mHdCommonTitleHomeBtn;
    protected Button mHdCommonTitleClearBtn;
    private Button mHdCommonTitleUserBtn;
    private Button mHdCommonTitleCartBtn;
    private TextView mHdCommonTitleCartNumTextView;
    private ImageView mHdCommonTitleLogoImg;
    private TextView mHdCommonTitleTitleText;
    private ImageView mHdCommonTitleLocationImg;
    protected ImageView mHdCommonTitleSearchIconIv;

    public TextView mHdCommonTitleLocationText;
    public EditText mHdCommonTitleSearchEdittext;
    public Button mHdCommonTitleSearchBtn;
    public Button mHdCommonTitleSort;
    /**
     * Created in onCreate, so it is available to subclasses as soon as super.onCreate returns.
     */
    public ImageLoaderUtil imageLoaderUtil;

    public MyApplication application;

    /**
     * Title ViewStub; setContentView and setTitleResource look it up and inflate it, after which
     * it no longer sits in the view hierarchy.
     */
    public ViewStub title;
    /** 
     *@Fields titleResId : 当前页面标题栏 
     **/
    private int titleResId = R.layout.hd_common_title;

    /**
     * Created in onCreate; finish stops its location updates.
     */
    public LocationUtil locationUtil;

    /**
     * Filled from the default display in onCreate; setFont reads its densityDpi.
     */
    public DisplayMetrics metrics;
    public Util util;
    // localCartUtil
    public LocalCartUtil localCartUtil;
    // 每页商品数量
    public int pageSize = 36;
    // 商品总数
    public int totalSize = 0;
    // 当前页
    public int currentPage = 1;
    // 正在加载中
    private boolean isLoading = false;
    /**
     * Loading footer shown under a paged list while more pages remain; setUpListView inflates it
     * lazily and refreshListView adds or removes it.
     */
    private LinearLayout footLoadingView;
    // 初始化输入法操作类
    public InputMethodManager imm;
    /**
     * Persistent preferences holding the login token and credentials, the chosen province and the
     * last seen app version.
     */
    public SharedPreferences sp;
    /**
     * Cache preferences that checkLocalDataVersion wipes on every app version change; getMyCart
     * and changeProvince read the logged-out cart from its "localCart" JSON entry.
     */
    public SharedPreferences spCache;
    /**
     * Built in onCreate with this activity as its callback, so its messages go to handleMessage
     * and then handleResult.
     */
    public Handler handler;

    /**
     * Directory named theStore under the external storage root, resolved once when the class
     * loads.
     */
    private static final File CACHE_ROOT_DIR = new File(Environment.getExternalStorageDirectory(), "theStore");
    /**
     * Only one progress dialog is kept; each showProgress replaces the one held here before
     * creating a new one.
     */
    private ProgressDialog progressDialog;
    //切换省份
    public ProvinceWindow compnentProvince;
    //搜索关键字
    protected KeywordCompnent compnentKeyword;
    // 购物车相关异步任务
    private MainAsyncTask taskAddNormalProduct;
    /**
     * Every cart task is held in a field so that finish can cancel it; starting a new task of the
     * same kind overwrites the field, so only the latest one of each kind gets cancelled.
     */
    private MainAsyncTask taskAddPromotionProduct;
    private MainAsyncTask taskAddLandingpageProduct;
    private MainAsyncTask taskAddNormalProducts;
    private MainAsyncTask taskAddLandingpageProducts;
    private MainAsyncTask taskGetSessionCart;
    private MainAsyncTask taskChangeProvince;
    // 未登陆时切换省份
    private MainAsyncTask taskUpdateCartProductUnlogin;
    // 登录过期时由当前显示的画面打开登录面板
    private OnListener tokenExpiredListener;

    /**
     * The subclass calls super.onCreate and then setContentView, so everything set up here, and
     * the window feature in particular, is in place before the frame is inflated.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised with this activity here and again in onResume, so that the engine follows
        // whichever screen is in front.
        AEngine.initEngine(this);
        // *必须要放在setContentView(int )之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The metrics are read once per activity; setFont relies on them.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        application = (MyApplication) getApplication();
        // update if necessary
        if (DeviceInfo.getInstance().getScreenHeight() == 0 || DeviceInfo.getInstance().getScreenWidth() == 0)
            DeviceInfo.getInstance().setScreen(this);
        util = new Util(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        sp = getSharedPreferences("com.mivilor.version_preferences", MODE_PRIVATE);
        spCache = getSharedPreferences("com.mivilor.version_preferences_cache", MODE_PRIVATE);
        locationUtil = new LocationUtil(this);
        handler = new Handler(this);
        // Runs before anything else touches the cache, so that data left by an older app version
        // is cleared before it can be read.
        checkLocalDataVersion();
        // Restores the token first and then lets restoreIfKilled override the province and server
        // addresses from the saved bundle, so after a process kill the saved values win over the
        // stored ones.
        restoreUserFromSp();
        restoreIfKilled(savedInstanceState);
        imageLoaderUtil = new ImageLoaderUtil();

        localCartUtil = new LocalCartUtil(MainActivity.this);

        // Registered under "token_expired" in onResume; it clears the login, opens the login panel
        // with no follow-up intent and removes any progress dialog.
        tokenExpiredListener = new OnListener() {
            @Override
            public void handMessage(Event e) {
                logoutSuccess();
                hdUserLoginCompnent.openView(null);
                cancelProgress();
            }
        };
        // Province 1 is used when none was saved; for example a stored 13 gives provinceId "13"
        // and the matching name from LocationUtil.
        HDHomeModule.provinceId = "" + sp.getLong("province", 1);
        HDHomeModule.provinceName = LocationUtil.getProvinceName(sp.getLong("province", 1));

        Lg.println(this);
    }

    /**
     * Passing -1 does nothing. Call it only after setContentView and only when no title was
     * inflated there (after setTitleView(-1)), because an inflated ViewStub leaves the hierarchy
     * and can no longer be found by its id.
     */
    public void setTitleResource(int resId) {
        if (resId != -1) {
            title = (ViewStub) findViewById(R.id.title_stub);
            title.setLayoutResource(resId);
            title.inflate();

        }
    }

    /**
     * The given layout never becomes the whole screen: the common frame is inflated first, then
     * the title stub (unless titleResId is -1), and the subclass layout goes into body_stub.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.hd_common_frame);
        if (titleResId != -1) {
            title = (ViewStub) findViewById(R.id.title_stub);
            title.setLayoutResource(titleResId);
            title.inflate();
            // Sets the activity title, not the title-bar text; setNavigationTitle changes the
            // visible text.
            setTitle(R.string.app_name);
            mHdCommonTitleBackBtn = (Button) findViewById(R.id.hd_common_title_back_btn);
            mHdCommonTitleHomeBtn = (Button) findViewById(R.id.hd_common_title_home_btn);
            mHdCommonTitleUserBtn = (Button) findViewById(R.id.hd_common_title_user_btn);
            mHdCommonTitleCartBtn = (Button) findViewById(R.id.hd_common_title_cart_btn);
            mHdCommonTitleCartNumTextView = (TextView) findViewById(R.id.hd_common_title_cart_count_textvie);
            mHdCommonTitleLogoImg = (ImageView) findViewById(R.id.hd_common_title_logo_img);
            mHdCommonTitleTitleText = (TextView) findViewById(R.id.hd_common_title_title_text);
            mHdCommonTitleLocationImg = (ImageView) findViewById(R.id.hd_common_title_location_img);
            mHdCommonTitleLocationText = (TextView) findViewById(R.id.hd_common_title_location_text);
            mHdCommonTitleSearchEdittext = (EditText) findViewById(R.id.hd_common_title_search_edittext);
            mHdCommonTitleSearchIconIv = (ImageView) findViewById(R.id.hd_common_title_search_icon_iv);
            mHdCommonTitleSearchBtn = (Button) findViewById(R.id.hd_common_title_search_btn);
            mHdCommonTitleSort = (Button) findViewById(R.id.hd_common_title_sort_btn);
            mHdCommonTitleClearBtn = (Button) findViewById(R.id.hd_common_title_clear_btn);

            // Links the search field to its clear button, so the button shows only while the field
            // has text.
            cleanEditText(mHdCommonTitleSearchEdittext, mHdCommonTitleClearBtn);

            // Assigned here and again after the body is inflated, so rootView is set even when no
            // title bar is used.
            rootView = (RelativeLayout) findViewById(R.id.main_root);
            Lg.i("RootView : " + rootView);
            compnentProvince = new ProvinceWindow(this);
            compnentProvince.init();

            // A single listener is shared, so tapping either the location icon or the location
            // text toggles the province picker.
            View.OnClickListener locationWindowDisplay = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    compnentProvince.displayOrHidden(v);

                }
            };
            mHdCommonTitleLocationImg.setOnClickListener(locationWindowDisplay);
            mHdCommonTitleLocationText.setOnClickListener(locationWindowDisplay);
            // Shows the province name and syncs User.provinceId from the string that onCreate
            // built from the stored long, e.g. "13" gives 13L; this overrides the province that
            // restoreUserFromSp and restoreIfKilled set earlier.
            mHdCommonTitleLocationText.setText(HDHomeModule.provinceName);
            User.provinceId = Long.parseLong(HDHomeModule.provinceId);

            Lg.i("User.provinceId:" + User.provinceId);

            // Wired only after every title field has been looked up, since each helper does
            // nothing when its button is null.
            setNavigationBack();
            setNavigationCart();
            setNavigationCenter();
            setNavigationHome();

            compnentKeyword = new KeywordCompnent(this);
            compnentKeyword.init();
        }
        // The body is inflated whether or not a title bar was inflated.
        ViewStub stubBody = (ViewStub) findViewById(R.id.body_stub);
        stubBody.setLayoutResource(layoutResID);
        body = stubBody.inflate();
        rootView = (RelativeLayout) findViewById(R.id.main_root);
        Lg.i("RootView : " + rootView);

        // Created last, so the login component is null until setContentView has run; handleResult,
        // the token-expired listener, onActivityResult and onDestroy all use it.
        hdUserLoginCompnent = new HDUserLoginCompnent(this);

    }

    public abstract void initViews();

    /**
     * Compares the stored version with Config.getAppVersion(); a missing entry (fresh install)
     * counts as a change. If the stored value is A and the current one is B, it saves B, clears
     * spCache and CacheMgr, then calls onAppVersionChanged(A, B). Returns whether the clear
     * happened.
     */
    private boolean checkLocalDataVersion() {
        String oldVer = sp.getString("APP_LOCAL_DATA_VERSION", null);
        boolean needClear = !Config.getAppVersion().equals(oldVer);
        if (needClear) {
            sp.edit().putString("APP_LOCAL_DATA_VERSION", Config.getAppVersion()).commit();
            spCache.edit().clear().commit();
            CacheMgr.removeAllCache();
            onAppVersionChanged(oldVer, Config.getAppVersion());
        }
        return needClear;
    }

    /**
     * 当版本升级时调用, 例如可以在这里更新一些文件到文件系统中的固定目录去.
     *
     * @param oldVer
     * @param newVer
     */
    public void onAppVersionChanged(String oldVer, String newVer) {

    }

    //退出程序
    private void exitApp() {
        // Restarts the package through ActivityManager, closes the camera driver if one is open,
        // then ends the process with System.exit(0).
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.restartPackage(getPackageName());
        // 退出摄像头扫描，然后再退
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }

        System.gc();
        System.exit(0);
        finish();

    }

    /**
     * Every close path through finish, including the back button and intentHome, releases the
     * province and keyword components, all pending cart tasks, the soft keyboard and location
     * updates before the activity ends.
     */
    @Override
    public void finish() {
        AEngine.quite();
        if (compnentProvince != null) {
            compnentProvince.cancel();
        }
        if (compnentKeyword != null) {
            compnentKeyword.cancel();
        }

        cancelAsyncTask(taskAddLandingpageProduct);
        cancelAsyncTask(taskAddLandingpageProducts);
        cancelAsyncTask(taskAddNormalProduct);
        cancelAsyncTask(taskAddNormalProducts);
        cancelAsyncTask(taskAddPromotionProduct);
        cancelAsyncTask(taskChangeProvince);
        cancelAsyncTask(taskGetSessionCart);
        cancelAsyncTask(taskUpdateCartProductUnlogin);

        // Hides the keyboard only when an input method is active and some view holds focus, since
        // the window token comes from that view.
        if (imm.isActive()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }
        locationUtil.stopLocation();
        super.finish();

    }

    /**
     * Final so that subclasses handle messages through handleResult instead; returning false lets
     * the Handler run its own handleMessage as well.
     */
    public final boolean handleMessage(Message msg) {
        handleResult(msg);
        return false;
    }

    /**
     * Subclasses override this and should call super to keep the two shared cases. For
     * add_cart_success, msg.obj must be an Integer holding the new cart total. For
     * auto_login_fail, the local login is cleared and the login panel opens.
     */
    public void handleResult(Message msg) {
        switch (msg.what) {
        case R.id.add_cart_success:
            Cart.cartTotal = (Integer) msg.obj;
            setCartImage();
            showToast(R.string.search_buy_succes);
            break;

        case R.string.auto_login_fail:
            logoutSuccess();
            hdUserLoginCompnent.openView(null);
            break;
        default:
        }
    }

    /**
     * Returns the first child of the window's content frame, which is the common frame root when
     * this class's setContentView was used.
     */
    public View getRootView(Activity context) {
        ViewGroup root = (ViewGroup) context.findViewById(android.R.id.content);
        return root.getChildAt(0);
    }

    /**
     * Dialog id for the customer-service dialog, passed to showDialog.
     */
    public static final int DIALOG_CUSTOMER_SERVICE_ID = 999;

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_CUSTOMER_SERVICE_ID:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("客服热线").setMessage("每日9:00-21:00\n400-555-0100").setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call by itself.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4005550100"));

                    // 启动
                    MainActivity.this.startActivity(phoneIntent);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            return builder.create();
        // The message depends on whether a token exists, so the negative button removes the dialog
        // instead of dismissing it, and the next showDialog rebuilds it with the current login
        // state.
        case R.id.exit_application_dialog:
            int message;
            if (User.token != null) {
                message = R.string.exit_content_login;
            } else {
                message = R.string.exit_content;
            }
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(R.string.exit_title);
            ab.setIcon(R.drawable.ic_launcher);
            ab.setMessage(message);

            ab.setNegativeButton(R.string.exit_no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeDialog(R.id.exit_application_dialog);
                }
            });
            ab.setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming ends the whole process through exitApp, not just this screen.
                    exitApp();
                }
            });
            return ab.create();
        case R.id.show_process:
            ProgressDialog p = new ProgressDialog(this);
            p.setMessage(this.getResources().getString(R.string.loading_net));
            return p;
        default:
            return super.onCreateDialog(id);
        }
    }

    /**
     * Static login and server fields are lost if the process is killed, so the trader JSON,
     * province, both server addresses and the login code are saved under the same keys that
     * restoreIfKilled reads back.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            String trader = gson.toJson(DBHelper.getTrader());
            outState.putString("user.trader", trader);

            outState.putLong("user.provinceId", User.provinceId);

            outState.putString("user.serverip", Config.THE_MALL_SERVLET_IP);

            outState.putString("user.wapserverip", Config.THE_MALL_WAPSERVLET_IP);

            outState.putString("user.logincocode", User.logincocode);
        }
    }

    /**
     * Activity.onTouchEvent is reached only when no view consumed the touch, so tapping empty
     * space hides the keyboard of the focused field.
     */
    public boolean onTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }

        return super.onTouchEvent(event);
    }

    // 恢复被杀掉的程序
    private void restoreIfKilled(Bundle savedInstanceState) {

        // With no saved bundle only the trader check at the end runs.
        if (savedInstanceState != null) {
            String trader = savedInstanceState.getString("user.trader");
            long province = savedInstanceState.getLong("user.provinceId");
            String serverIP = savedInstanceState.getString("user.serverip");
            String wapServerIp = savedInstanceState.getString("user.wapserverip");
            String logincocode = savedInstanceState.getString("user.logincocode");
            // A trader string that fails to parse is ignored and the current trader stays in
            // place.
            if (trader != null) {
                try {
                    DBHelper.setTrader(gson.fromJson(trader, Trader.class));
                } catch (Exception e) {
                }
            }

            if (serverIP != null) {
                Config.THE_MALL_SERVLET_IP = serverIP;
            }

            if (wapServerIp != null) {
                Config.THE_MALL_WAPSERVLET_IP = wapServerIp;
            }

            // A missing key reads as 0, which maps to province 1; for example a saved 13 restores
            // 13.
            if (province != 0L) {
                User.provinceId = province;
            } else {
                User.provinceId = 1;
            }
            if (logincocode != null) {
                User.logincocode = logincocode;
            }
        }

        // Runs on every create: a trader without a client app version gets the OS version and the
        // UUID from Config.
        if (DBHelper.getTrader().getClientAppVersion() == null) {
            DBHelper.setTrader(Util.getAndroidSystemVersion(), Config.getUUid());
        }

    }

    // 登录用户信息从SP中获得
    private void restoreUserFromSp() {
        // A token already in memory is kept; otherwise an empty stored token means nobody is
        // logged in and the other credential fields stay untouched.
        if (User.token == null) {
            String token = sp.getString("STORE_LOGIN_TOKEN", "");
            if (!TextUtils.isEmpty(token)) {
                User.token = token;
                User.cocode = sp.getString("STORE_LOGIN_COCODE", "");
                User.logincocode = User.cocode;
                User.userIcon = sp.getString("STORE_LOGIN_ICON", "");
                User.username = sp.getString("STORE_LOGIN_USERNAME", "");
                User.password = sp.getString("STORE_LOGIN_PASSWORD", "");
            }
        }
        // The province is always reset from LocationUtil here, whether or not a user was restored.
        User.provinceId = LocationUtil.getProvinceId();
    }

    /**
     *@Fields rootView : Main主界面的跟界面
     */
    public RelativeLayout rootView;
    /**
     *@Fields body : 加载的主框架中的内容部分 
     */
    private View body;

    /**
     * Returns the inflated subclass layout, or null before setContentView has run.
     */
    public View getBody() {
        return body;
    }

    /**
     *@Fields hdUserLoginCompnent : 登录画面的compnent 
     */
    private HDUserLoginCompnent hdUserLoginCompnent;

    /**
     * Without a token the intent goes to the login panel instead of being started; with one it
     * starts directly.
     */
    public void startActivityForLogin(Intent intent) {
        Lg.e("token", TextUtils.isEmpty(User.token) ? "empty" : "present");
        if (TextUtils.isEmpty(User.token)) {
            hdUserLoginCompnent.openView(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * True only when an active network exists and reports itself available.
     */
    public boolean isConnectNet() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isAvailable();
    }

    /**
     * Checks the Wi-Fi network alone, whether or not it is the active one.
     */
    public boolean isConnectWifi() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mNetworkInfo != null && mNetworkInfo.isAvailable();
    }

    /**
     * Does nothing if either view is null. The clear button's visibility is set from the current
     * text once, then a TextWatcher updates it on each change; a click empties the field, which in
     * turn hides the button.
     */
    public void cleanEditText(final EditText input, final Button clear) {
        if (input != null && clear != null) {
            if (!Util.isEmpty(input)) {
                clear.setVisibility(View.VISIBLE);
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input.setText("");
                    }
                });
            } else {
                clear.setVisibility(View.GONE);
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!Util.isEmpty(input)) {
                        clear.setVisibility(View.VISIBLE);
                        clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                input.setText("");
                            }
                        });
                    } else {
                        clear.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            input.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Opens the home screen and finishes this one, so finish's cleanup runs.
     */
    public void intentHome() {
        Intent intent = new Intent(this, HDHomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The default loading text, cancelable with back.
     */
    public void showProgress() {
        showProgress(R.string.loading_net, true);
    }

    public void showProgress(boolean canBack) {
        showProgress(R.string.loading_net, canBack);
    }

    /**
     * Dismisses the previous dialog only if it is still showing, then shows a new one; canBack
     * decides whether back cancels it.
     */
    public void showProgress(int resID, boolean canBack) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        }
        progressDialog = ProgressDialog.show(this, "", getResources().getString(resID));
        progressDialog.setCancelable(canBack);

    }

    /**
     * Always dismisses any previous dialog before showing one with the given text.
     */
    public void showProgress(String res, boolean canBack) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        progressDialog = ProgressDialog.show(this, "", res);
        progressDialog.setCancelable(canBack);

    }

    /**
     * Dismisses the dialog but keeps the reference, so a later showProgress or cancelProgress
     * dismisses it again.
     */
    public void cancelProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Resolves the string resource first and then shows it for the long duration.
     */
    public void showToast(int msgId) {
        String msg = getString(msgId);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Subclasses override this to fetch page toPage and then call refreshListView with the
     * returned Page.
     */
    public void loadData(int toPage) {
        Lg.w("Main", "loadData should be overrided");
    }

    /**
     * An empty adapter means a first query, so paging resets to page 0 and the request is for page
     * 1; otherwise with currentPage 3 it asks for page 4. isLoading stays true until
     * refreshListView, which stops the scroll listeners from sending the same request twice.
     */
    public void startQuery(ListView listview, BaseAdapter adapter) {
        if (adapter.getCount() == 0) {
            // the first query
            currentPage = 0;
            totalSize = 0;
            listview.removeFooterView(footLoadingView);
        }

        int toPage = currentPage + 1;
        isLoading = true;
        loadData(toPage);
    }

    /**
     * Clears isLoading even when page is null, so a failed load can be retried by scrolling. On
     * page 1 it adds the loading footer if the list has none.
     */
    public void refreshListView(ListView listview, BaseAdapter adapter, Page page) {
        if ((listview == null) || (adapter == null))
            return;

        isLoading = false;
        if (page != null) {
            totalSize = page.getTotalSize();
            currentPage = page.getCurrentPage();
            if (currentPage == 1 && listview.getFooterViewsCount() == 0) {
                listview.addFooterView(footLoadingView, null, false);
            }
            // Adapters of list type 2 show two items per row, so their row count is doubled before
            // it is compared with totalSize; with totalSize 50 and 25 rows, diff is 50 and the
            // footer is removed. A totalSize of 0 also removes it.
            int diff = adapter.getCount();
            if (adapter instanceof ListAdapterBase) {
                diff = ((ListAdapterBase) adapter).getListType() == 2 ? diff * 2 : diff;
                // if we have gone past the query result by the nature of mix row
            }
            if (diff >= totalSize || totalSize == 0) {
                // all done, remove progress
                listview.removeFooterView(footLoadingView);
            }

            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Called only after an add succeeds: resultCode 1 from the server, or any local add while
     * logged out.
     */
    public interface AddProductCallback {
        void success();
    }

    /**
     * The footer is added before setAdapter and removed right after, because older ListView
     * versions accept footers later (as refreshListView does) only if one existed when the adapter
     * was set.
     */
    public void setUpListView(final PullToRefreshAdapterViewBase<ListView> listView, final BaseAdapter adapter) {
        if (footLoadingView == null) {
            footLoadingView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.groupon_progressbar, null);
        }
        ListView actualListView = listView.getRefreshableView();

        actualListView.addFooterView(footLoadingView, null, false);
        actualListView.setAdapter(adapter);
        actualListView.removeFooterView(footLoadingView);
        // Records the raw Y position while dragging outside a refresh and resets it on release;
        // returning false leaves normal scrolling and refreshing to the list.
        actualListView.setOnTouchListener(new View.OnTouchListener() {
            private float lastY = -1;

            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    if (listView != null && !listView.isRefreshing()) {
                        if (lastY < 0.0f) {
                            lastY = ev.getRawY();
                        } else {
                            float yDiff = ev.getRawY() - lastY;
                            lastY = ev.getRawY();
                        }
                    }
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    lastY = -1;

                }

                return false;
            }
        });
        seListOnScrollListener(listView, adapter);

    }

    /**
     * 设置ListView滚动事件
     *
     * @param listView
     * @param adapter
     */
    public void seListOnScrollListener(final PullToRefreshAdapterViewBase<ListView> listView, final BaseAdapter adapter) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean isCancelRefresh;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state sets isCancelRefresh, and nothing clears it, so after the
                // first scroll each return to idle calls onRefreshComplete.
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (isCancelRefresh)
                        listView.onRefreshComplete();
                    break;

                default:
                    isCancelRefresh = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 36 items, totalSize 100 and no load in progress, reaching the last row
                // starts a query for the next page on the inner ListView.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {

                    // check if we have gone through all the query result
                    int diff = adapter.getCount();
                    if (adapter instanceof ListAdapterBase) {
                        diff = ((ListAdapterBase) adapter).getListType() == 2 ? diff * 2 : diff;
                        // if we have gone past the query result by the nature of mix row
                    }

                    if (diff < totalSize && !isLoading) {
                        ListView list_actual = listView.getRefreshableView();
                        startQuery(list_actual, adapter);
                    }

                }

                // Reaching within one row of the end also closes a pending refresh once scrolling
                // has happened.
                if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
                    if (isCancelRefresh)
                        listView.onRefreshComplete();
                }

            }

        });
    }

    /**
     * Plain ListView version: uses the same footer step before setAdapter so refreshListView can
     * add the footer later.
     */
    public void setUpListView(final ListView listView, final BaseAdapter adapter) {
        if (footLoadingView == null) {
            footLoadingView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.groupon_progressbar, null);
        }
        listView.addFooterView(footLoadingView, null, false);
        listView.setAdapter(adapter);
        listView.removeFooterView(footLoadingView);
        seListOnScrollListener(listView, adapter);
    }

    /**
     * 设置ListView滚动事件
     *
     * @param listView
     * @param adapter
     */
    private void seListOnScrollListener(final ListView listView, final BaseAdapter adapter) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                if ((firstVisible + visibleCount) == totalCount) {

                    // check if we have gone through all the query result
                    int diff = adapter.getCount();
                    if (adapter instanceof ListAdapterBase) {
                        diff = ((ListAdapterBase) adapter).getListType() == 2 ? diff * 2 : diff;
                        // if we have gone past the query result by the nature of mix row
                    }
                    if (diff >= totalSize)
                        return; // already all query results

                    // start fetching
                    if (!isLoading) {
                        startQuery(listView, adapter);
                    }
                }
            }

        });
    }

    // 设置购物车数量
    public void setCartNum(int num) {
        if (mHdCommonTitleCartNumTextView != null) {
            if (num > 0) {
                mHdCommonTitleCartNumTextView.setVisibility(View.VISIBLE);
                mHdCommonTitleCartNumTextView.setBackgroundResource(R.drawable.cart_num);
                mHdCommonTitleCartNumTextView.setText("" + num);
            } else {
                mHdCommonTitleCartNumTextView.setVisibility(View.GONE);
            }
        }
    }

    //设置商品数量
    public void setCartImage() {
        if (mHdCommonTitleCartNumTextView != null) {
            if (Cart.cartTotal > 0) {
                mHdCommonTitleCartNumTextView.setVisibility(View.VISIBLE);
                mHdCommonTitleCartNumTextView.setBackgroundResource(R.drawable.cart_num);
                mHdCommonTitleCartNumTextView.setText(String.valueOf(Cart.cartTotal));
            } else {
                mHdCommonTitleCartNumTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setCartImage(Long num) {
        Cart.cartTotal = num;
        setCartImage();
    }

    /**
     * With isAdd the amount is added to the total, otherwise it replaces it: a total of 3 plus 2
     * gives 5, while 2 without isAdd gives 2.
     */
    public void setCartImage(Long num, boolean isAdd) {
        if (isAdd) {
            Cart.cartTotal = Cart.cartTotal + num;
        } else {
            Cart.cartTotal = num;
        }
        setCartImage();
    }

    /**
     * Takes effect only if called before setContentView; -1 leaves the frame without a title bar.
     */
    public void setTitleView(int id) {
        titleResId = id;
    }

    /**
     * Serves subclasses that register this activity as a click listener; only the cart button id
     * is handled here, while the title cart button has its own listener from setNavigationCart.
     */
    @Override
    public void onClick(View view) {
        final Intent intent = new Intent();
        switch (view.getId()) {
        case R.id.hd_common_title_cart_btn:
            intent.setClass(this, HDCartActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    /**
     * Back goes through finish, so its cleanup runs.
     */
    public void setNavigationBack() {
        if (mHdCommonTitleBackBtn != null) {
            mHdCommonTitleBackBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Starts the home screen through an action string and keeps this screen in the back stack,
     * unlike intentHome.
     */
    public void setNavigationHome() {
        if (mHdCommonTitleHomeBtn != null) {
            mHdCommonTitleHomeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent i = new Intent("com.mivilor.hd.home.HDHomeActivity");
                    startActivity(i);
                }
            });
        }
    }

    /**
     * The personal center requires a login, so it goes through startActivityForLogin.
     */
    public void setNavigationCenter() {
        if (mHdCommonTitleUserBtn != null) {
            mHdCommonTitleUserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(MainActivity.this, HDPersonalCenterActivity.class);
                    startActivityForLogin(intent);
                }
            });
        }
    }

    public void setNavigationCart() {
        if (mHdCommonTitleCartBtn != null) {
            mHdCommonTitleCartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(MainActivity.this, HDCartActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    public void setNavigationTitle(String title) {
        if (mHdCommonTitleTitleText != null) {
            mHdCommonTitleTitleText.setText(title);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void setNavigationHidden() {

    }

    public void setNavigationDisplay() {

    }

    /* 用户验证 */
    public void loginSuccess() {
        List<CartItemVO> listLocalCart = localCartUtil.getLocalCart();
        if (listLocalCart.size() > 0) {
            /* 首先 数据处理 */
            // 实物
            List<Long> productIdsNormal = new ArrayList<Long>();
            List<Long> merchantIdsNormal = new ArrayList<Long>();
            List<Long> quantitysNormal = new ArrayList<Long>();
            // 营销活动
            List<Long> productIdsPromotion = new ArrayList<Long>();
            List<Long> merchantIdsPromotion = new ArrayList<Long>();
            List<Long> quantitysPromotion = new ArrayList<Long>();
            List<String> promotionsPromotion = new ArrayList<String>();

            for (int i = 0, size = listLocalCart.size(); i < size; i++) {
                if (TextUtils.isEmpty(listLocalCart.get(i).getProduct().getPromotionId())) {
                    productIdsNormal.add(listLocalCart.get(i).getProduct().getProductId());
                    merchantIdsNormal.add(listLocalCart.get(i).getProduct().getMerchantId());
                    quantitysNormal.add((long) listLocalCart.get(i).getBuyQuantity());
                } else {
                    productIdsPromotion.add(listLocalCart.get(i).getProduct().getProductId());
                    merchantIdsPromotion.add(listLocalCart.get(i).getProduct().getMerchantId());
                    quantitysPromotion.add((long) listLocalCart.get(i).getBuyQuantity());
                    promotionsPromotion.add(listLocalCart.get(i).getProduct().getPromotionId());
                }
            }
            if (productIdsNormal.size() != 0) {
                taskAddNormalProducts = new MainAsyncTask("addNormalProducts", new AsyncTaskCallback() {
                    @Override
                    public void callBack(final Object resultNormal) {
                        if (productIdsPromotion.size() != 0) {
                            taskAddLandingpageProducts = new MainAsyncTask("addLandingpageProducts", new AsyncTaskCallback() {

                                @Override
                                public void callBack(Object result) {
                                    // The local cart is kept unless both the normal and the
                                    // promotion batch returned results, so nothing is lost when
                                    // either fails.
                                    if (resultNormal != null && result != null) {
                                        localCartUtil.clearLocalCart();
                                    }
                                    getSessionCart();
                                }
                            }, false);
                            taskAddLandingpageProducts.execute(User.token, productIdsPromotion, merchantIdsPromotion, quantitysPromotion,
                                    promotionsPromotion);
                        } else {
                            if (resultNormal != null) {
                                localCartUtil.clearLocalCart();
                            }
                            getSessionCart();
                        }
                    }

                    @Override
                    public boolean interceptCallBack() {
                        return false;
                    }

                }, false);
                taskAddNormalProducts.execute(User.token, productIdsNormal, merchantIdsNormal, quantitysNormal);
            } else {
                if (productIdsPromotion.size() != 0) {
                    taskAddLandingpageProducts = new MainAsyncTask("addLandingpageProducts", new AsyncTaskCallback() {

                        @Override
                        public void callBack(Object result) {
                            if (result != null) {
                                localCartUtil.clearLocalCart();
                            }
                            getSessionCart();
                        }

                        @Override
                        public boolean interceptCallBack() {
                            return false;
                        }
                    }, false);
                    taskAddLandingpageProducts.execute(User.token, productIdsPromotion, merchantIdsPromotion, quantitysPromotion, promotionsPromotion);
                }
            }
        } else {
            // 重新读购物车数量
            getSessionCart();
        }
    }

    /**
     * With a token it loads the server cart, sets Cart.cartTotal and the badge, and broadcasts the
     * cart so other open screens update through their receivers. The task's interceptCallBack hook
     * logs the user out here. Without a token the badge shows the local quantity only when it is
     * above zero.
     */
    protected void getSessionCart() {
        if (User.token != null) {
            taskGetSessionCart = new MainAsyncTask("getSessionCart", new AsyncTaskCallback() {
                @Override
                public void callBack(Object result) {
                    CartVO cartVO = (CartVO) result;
                    if (cartVO != null) {
                        Cart.cartTotal = cartVO.getTotalquantity();
                        setCartImage();

                        Intent intent = new Intent();
                        intent.setAction("HDCART_GETSESSIONCART_SUCCESS");
                        intent.putExtra("CART_GETSESSIONCART.cartVO", cartVO);
                        sendBroadcast(intent);
                    }
                }

                @Override
                public boolean interceptCallBack() {
                    logoutSuccess();
                    return false;
                }

            }, false);
            taskGetSessionCart.execute(User.token);
        } else if (localCartUtil.getLocalCartQuantity() > 0) {
            setCartImage(localCartUtil.getLocalCartQuantity());
        }
    }

    /**
     * Like getSessionCart, but the badge is updated only through the broadcast. Without a token it
     * counts the products in spCache's "localCart" JSON, not their quantities; an empty string
     * makes Gson return null, which gives 0.
     */
    protected void getMyCart() {
        if (User.token != null) {
            taskGetSessionCart = new MainAsyncTask("getSessionCart", new AsyncTaskCallback() {
                @Override
                public void callBack(Object result) {

                    CartVO cartVO = (CartVO) result;
                    if (cartVO != null) {
                        Intent intent = new Intent();
                        intent.setAction("HDCART_GETSESSIONCART_SUCCESS");
                        intent.putExtra("CART_GETSESSIONCART.cartVO", cartVO);
                        sendBroadcast(intent);
                    }
                }

                @Override
                public boolean interceptCallBack() {
                    logoutSuccess();
                    return false;
                }

            }, false);
            taskGetSessionCart.execute(User.token);
        } else {
            List<ProductVO> productVOList = new Gson().fromJson(spCache.getString("localCart", ""), new TypeToken<List<ProductVO>>() {
            }.getType());
            if (productVOList != null && productVOList.size() > 0) {
                setCartImage((long) productVOList.size());
            } else {
                setCartImage((long) 0);
            }
        }
    }

    /*
     * 登出成功
     * 清除所有的token
     */
    public void logoutSuccess() {
        User.token = null;
        User.logincocode = null;
        User.cocode = null;
        User.password = null;
        AccessTokenKeeper.clear(getApplicationContext());
        sp.edit().putString("STORE_LOGIN_PASSWORD", "").putString("STORE_LOGIN_COCODE", "").putString("STORE_LOGIN_ICON", "").commit();
        Cart.order_count = 0L;
        setCartImage((long) 0);
        Config.app().clearToken();

        // 未记住密码时清除保存的密码
        boolean isRemember = sp.getBoolean(CenterModule.IS_REMEMBER, true);
        if (!isRemember) {
            sp.edit().remove(CenterModule.USER_PASSWORD).commit();
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 1.5 gives 15.5,
     * which becomes 15.
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Reverse conversion with the same rounding: 30px at density 1.5 gives 20.5, which becomes 20.
     */
    public int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void closeSoftInput() {
        if (imm.isActive()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }
    }

    /**
     * Logged in, the server changes the province and the task reports to handler under
     * user_changeprovince. Logged out with a local cart, the product and merchant ids are checked
     * for the new province under user_updatecartproductunlogin. With an empty cart the
     * callBackCode message is sent at once, carrying the province id, and callBackCode is used
     * only in that case.
     */
    public void changeProvince(final long provinceId, Handler handler, final int callBackCode) {
        if (User.token != null) {
            TheLogger.log("登录状态切换省份");
            taskChangeProvince = new MainAsyncTask("changeProvince", handler, R.id.user_changeprovince, String.valueOf(provinceId), false);
            taskChangeProvince.execute(User.token, provinceId);
        } else {
            TheLogger.log("未登录时切换省份");
            // 获取本地购物车
            List<ProductVO> localProducts = new Gson().fromJson(spCache.getString("localCart", ""), new TypeToken<List<ProductVO>>() {
            }.getType());
            List<Long> productIds = new ArrayList<Long>();
            List<Long> merchantIds = new ArrayList<Long>();
            if (localProducts != null && localProducts.size() > 0) {
                for (ProductVO productVO : localProducts) {
                    productIds.add(productVO.getProductId());
                    merchantIds.add(productVO.getMerchantId());
                }
                TheLogger.log("未登录时切换省份，判断购物车有无数据");
                taskUpdateCartProductUnlogin = new MainAsyncTask("updateCartProductUnlogin", handler, R.id.user_updatecartproductunlogin, String.valueOf(provinceId),
                        false);
                taskUpdateCartProductUnlogin.execute(DBHelper.getTrader(), productIds, merchantIds, provinceId);
            } else {
                TheLogger.log("购物车无数据, 直接切换");

                Message message = handler.obtainMessage(callBackCode);
                message.obj = provinceId;
                message.sendToTarget();
            }
        }
    }

    /**
     * Saves the province under the same "province" key that onCreate reads, so the next screen
     * starts with it.
     */
    public void saveNewProvice(long provinceId) {
        TheLogger.log("saveNewProvice provinceId=" + provinceId);
        User.provinceId = provinceId;
        sp.edit().putLong("province", User.provinceId).commit();
        showToast(R.string.homepersonal_changeprovince_success);
    }

    //Add product
    public void addProduct(final ProductVO productVO) {
        Integer buyQuantity = 1;
        if (productVO.getShoppingCount() != null && productVO.getShoppingCount() > 1) {
            buyQuantity = productVO.getShoppingCount();
        }
        addProduct(productVO, buyQuantity);
    }

    public void addProduct(final ProductVO productVO, final Integer buyQuantity) {
        addProduct(productVO, buyQuantity, null);
    }

    /**
     * Logged in, a promotion id containing "landingpage" in any letter case selects the
     * landing-page call, any other promotion id the promotion call, and no id the normal call. On
     * resultCode 1 the toast shows, buyQuantity is added to the badge and the callback runs; other
     * codes show the server's error text and a null result does nothing. Logged out, the item goes
     * straight to the local cart.
     */
    public void addProduct(final ProductVO productVO, final Integer buyQuantity, final AddProductCallback callbcak) {
        if (User.token != null) {
            //营销活动编号
            if (!TextUtils.isEmpty(productVO.getPromotionId())) {
                String prormotionStr = productVO.getPromotionId();
                //判断是否是落地页
                if (prormotionStr.toLowerCase().contains("landingpage")) {
                    taskAddLandingpageProduct = new MainAsyncTask("addLandingpageProduct", new AsyncTaskCallback() {

                        @Override
                        public void callBack(Object result) {
                            if (result != null) {
                                AddProductResult addProductResult = (AddProductResult) result;
                                if (addProductResult.getResultCode() == 1) {
                                    showToast(R.string.search_buy_succes);
                                    setCartImage(Long.valueOf(buyQuantity), true);
                                    if (callbcak != null)
                                        callbcak.success();
                                } else {
                                    showToast(addProductResult.getErrorInfo());
                                }
                            }
                        }

                        @Override
                        public boolean interceptCallBack() {
                            logoutSuccess();
                            return false;
                        }

                    }, false);
                    taskAddLandingpageProduct.execute(User.token, productVO.getProductId(), productVO.getMerchantId(), Long.valueOf(buyQuantity),
                            productVO.getPromotionId());

                    // 其他营销活动
                } else {
                    taskAddPromotionProduct = new MainAsyncTask("addPromotionProduct", new AsyncTaskCallback() {

                        @Override
                        public void callBack(Object result) {
                            if (result != null) {
                                AddProductResult addProductResult = (AddProductResult) result;
                                if (addProductResult.getResultCode() == 1) {
                                    showToast(R.string.search_buy_succes);
                                    setCartImage(Long.valueOf(buyQuantity), true);
                                    if (callbcak != null)
                                        callbcak.success();
                                } else {
                                    showToast(addProductResult.getErrorInfo());
                                }
                            }
                        }

                        @Override
                        public boolean interceptCallBack() {
                            logoutSuccess();
                            return false;
                        }

                    }, false);
                    taskAddPromotionProduct.execute(User.token, productVO.getProductId(), productVO.getMerchantId(), Long.valueOf(buyQuantity),
                            productVO.getPromotionId());
                }
                //如果不是活动
            } else {
                taskAddNormalProduct = new MainAsyncTask("addNormalProduct", new AsyncTaskCallback() {

                    @Override
                    public void callBack(Object result) {
                        if (result != null) {
                            AddProductResult addProductResult = (AddProductResult) result;
                            if (addProductResult.getResultCode() == 1) {
                                showToast(R.string.search_buy_succes);
                                setCartImage(Long.valueOf(buyQuantity), true);
                                if (callbcak != null)
                                    callbcak.success();
                            } else {
                                showToast(addProductResult.getErrorInfo());
                            }
                        }
                    }

                    @Override
                    public boolean interceptCallBack() {
                        logoutSuccess();
                        return false;
                    }

                }, false);
                taskAddNormalProduct.execute(User.token, productVO.getProductId(), productVO.getMerchantId(), Long.valueOf(buyQuantity));
            }
        } else {
            // The logged-out path always counts as a success, and the badge shows the local cart
            // quantity instead of adding to Cart.cartTotal.
            CartItemVO cartItemVO = new CartItemVO();
            cartItemVO.setBuyQuantity(buyQuantity);
            cartItemVO.setProduct(productVO);
            localCartUtil.addLocalCart(cartItemVO);

            showToast(R.string.search_buy_succes);
            setCartImage(localCartUtil.getLocalCartQuantity());
            if (callbcak != null)
                callbcak.success();
        }
    }

    /**
     * Empty hook that onResume calls when the title bar has a location text.
     */
    protected void flushHotImg() {

    }

    /**
     * The receiver registered here is unregistered in onPause, so only resumed screens react to
     * the cart broadcast; replacing the "token_expired" listener hands it to the screen now in
     * front. The badge and province label are refreshed in case another screen changed them.
     */
    @Override
    protected void onResume() {
        if (compnentKeyword != null)
            compnentKeyword.hidden();
        IntentFilter filter = new IntentFilter();
        filter.addAction("HDCART_GETSESSIONCART_SUCCESS");
        registerReceiver(loginSuccessReceiver, filter);
        EventDispatcher.replaceListener("token_expired", tokenExpiredListener);

        setCartImage();
        AEngine.initEngine(this);
        if (mHdCommonTitleLocationText != null) {
            mHdCommonTitleLocationText.setText(HDHomeModule.provinceName);
            flushHotImg();
        }
        super.onResume();
    }

    /**
     * Updates the badge from a cart sent by getSessionCart or getMyCart in any activity of the
     * app.
     */
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("HDCART_GETSESSIONCART_SUCCESS".equals(intent.getAction())) {
                TheLogger.log("login Success Receiver");
                CartVO cartVO = (CartVO) intent.getSerializableExtra("CART_GETSESSIONCART.cartVO");
                if (cartVO != null) {
                    setCartImage(cartVO.getTotalquantity());
                }
            }
        }

    };

    @Override
    protected void onRestart() {
        // Refreshes the badge when the screen comes back from being stopped.
        super.onRestart();
        setCartImage();
    }

    @Override
    protected void onPause() {
        // Progress dialogs are dropped when leaving. Unregistering is wrapped because it throws
        // when the receiver is not registered.
        cancelProgress();
        try {
            unregisterReceiver(loginSuccessReceiver);
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Sets 8, 10 or 12 for low, medium and high density; other densities keep the text size they
     * already have.
     */
    protected void setFont(TextView text) {
        int densityDpi = metrics.densityDpi;
        if (metrics.DENSITY_LOW == densityDpi) { // 120 dpi
            text.setTextSize(8);
        } else if (metrics.DENSITY_MEDIUM == densityDpi) { // 160 dpi
            text.setTextSize(10);
        } else if (metrics.DENSITY_HIGH == densityDpi) {
            text.setTextSize(12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the login component, which must exist, so setContentView must
        // have run.
        hdUserLoginCompnent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The login component also needs setContentView to have run before it is cleaned up here.
        hdUserLoginCompnent.onDestroy();
    }

    // cancel a running task
    public void cancelAsyncTask(MainAsyncTask task) {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs when the activity object is garbage-collected, which shows whether finished screens
        // are actually freed.
        Lg.v(this + " finalize()");
        super.finalize();
    }

    private final int touchSlop = 5;
}

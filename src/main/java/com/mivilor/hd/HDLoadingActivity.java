/*
 * Runs the launch screen: it may ask which server to use, shows a cached startup logo, asks the
 * server whether a newer client exists, and then shows either the update prompt or the home
 * screen. The update request answers through the shared handler into handleResult, which picks
 * showDialog or startApp. The managed dialogs built in onCreateDialog lead back to startApp, to
 * finish or to the download page. downloadVO is the state shared by handleResult, the update
 * dialog and handleUpdateCacel, and it is saved across recreation. startApp also queues a launch
 * report that sendUA sends DELAY milliseconds later.
 */
package com.mivilor.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.nd.channel.NDChannel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.util.Lg;
import com.mivilor.main.Config;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.prinevo.mobile.vo.system.DownloadVO;
import com.prinevo.mobile.vo.system.StartupPicVO;

import java.io.File;
import java.util.List;

public class HDLoadingActivity extends MainActivity {
    /**
     * Wait before the launch report is sent: 30000 ms, that is 30 seconds after startApp posts
     * runDelay.
     */
    private static final long DELAY = 30000;
    /**
     * Update answer from the server, set in handleResult before the update dialog is shown. That
     * dialog and handleUpdateCacel both read it and assume it is non-null.
     */
    private DownloadVO downloadVO;

    private RelativeLayout mHdLoadingMainRelative;
    private LinearLayout mHdLoadingMainLinear;

    private MainAsyncTask taskGetClientApplicationDownloadUrl;

    private MainAsyncTask taskGetStartupPicVOList;

    private MainAsyncTask taskRegisterLaunchInfo;

    /**
     * startApp posts this on the shared handler, so the launch report goes out after DELAY rather
     * than on the launch path.
     */
    Runnable runDelay = new Runnable() {

        @Override
        public void run() {
            sendUA();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts only in the normal path; builds that let the user pick a server
        // skip it.
        if (!Config.isChooseServer()) {
            Crashlytics.start(this);
        }
        setTitleView(-1);
        setContentView(R.layout.hd_loading);

        initViews();

        // Runs on every onCreate, but the FIRST_IN flag lets it send the shortcut broadcast only
        // the first time.
        shortcut();
        // The update check and the logo request run only after a server is set, either right away
        // or from the dialog's item click.
        if (Config.isChooseServer()) {
            showDialog(R.id.choose_server_dialog);
        } else {
            setLogo();
            checkUpdate();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the wireless settings screen opened by the no-network dialog lands here,
        // so the check is retried; in server-choice mode the dialog is shown again instead, and
        // setLogo is not repeated.
        if (Config.isChooseServer()) {
            showDialog(R.id.choose_server_dialog);
        } else {
            checkUpdate();
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case R.id.choose_server_dialog:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.choose_server);
                // Item 0 is checked at the start. Picking item n copies entry n of four parallel
                // IP arrays, so each of those arrays needs at least as many entries as the server
                // list.
                builder.setSingleChoiceItems(R.array.loading_server, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Config.THE_STORE_SERVLET_IP = getResources().getStringArray(R.array.loading_ip)[which];
                                Config.THE_MALL_SERVLET_IP = getResources().getStringArray(R.array.loading_1mall_ip)[which];
                                Config.THE_STORE_WAPSERVLET_IP = getResources().getStringArray(R.array.loading_wap_ip)[which];
                                Config.THE_MALL_WAPSERVLET_IP = getResources().getStringArray(R.array.loading_1mall_wap_ip)[which];
                                // Runs after the four IPs are set, so the logo and update requests
                                // go to the server just chosen. The logo request goes first, so it
                                // answers before the update answer finishes this activity.
                                setLogo();
                                checkUpdate();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });

                builder.setNegativeButton(R.string.updata_no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HDLoadingActivity.this.finish();
                            }
                        });
                // Returns true for every key, so no key reaches the dialog's default handling;
                // back closes the whole activity rather than only the dialog.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            HDLoadingActivity.this.finish();
                        }
                        return true;
                    }
                });

                return builder.create();
            // checkUpdate shows this when there is no network. Choosing settings leaves this
            // activity running, so onRestart retries when the user comes back.
            case R.id.check_net_dialog:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.load_alert_title);
                builder.setMessage(R.string.load_alert_msg);
                builder.setNegativeButton(R.string.loading_exit,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HDLoadingActivity.this.finish();
                            }
                        });

                builder.setPositiveButton(R.string.loading_setting,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                startActivity(new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        });

                return builder.create();
            case R.id.update_app_dialog:
                final SharedPreferences sharedPreferences = getSharedPreferences("com.mivilor.version_preferences", Activity.MODE_PRIVATE);
                // 0 means no cancel is recorded; otherwise this holds the time the last optional
                // update was declined.
                final long lastCancelTime = sharedPreferences.getLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0);
                boolean isForceUpdate = downloadVO.getForceUpdate() != null && downloadVO.getForceUpdate().equals("true");
                // The prompt shows when the update is forced, when nothing was cancelled, when the
                // stored time is in the future, or when at least FIFTEEN_DAY (14 days) has passed.
                // Example: an optional update cancelled 10 days ago gives 10 < 14, so no dialog is
                // built and the code goes on to startApp.
                if (isForceUpdate || lastCancelTime == 0 || lastCancelTime >= System
                        .currentTimeMillis() || System.currentTimeMillis() - lastCancelTime >= FIFTEEN_DAY) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.load_alert_title);
                    builder.setIcon(R.drawable.icon);
                    builder.setMessage(downloadVO.getRemark());

                    // A forced update labels the negative button updata_no and an optional one
                    // updata_cancel; both go through handleUpdateCacel.
                    builder.setNegativeButton((downloadVO.getForceUpdate() != null && downloadVO.getForceUpdate().equals("true")) ? R.string.updata_no : R.string.updata_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    handleUpdateCacel();
                                }
                            });
                    // Both update buttons open the download URL in whatever app handles
                    // ACTION_VIEW. It clears the cancel time so the next launch prompts again,
                    // then closes.
                    DialogInterface.OnClickListener download = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (downloadVO.getDownloadUrl() != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                                .parse(downloadVO.getDownloadUrl()));
                                        startActivity(intent);
                                    }
                                    sharedPreferences.edit().putLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0L).commit();
                                    HDLoadingActivity.this.finish();
                                }
                            };
                    builder.setPositiveButton(R.string.updata_ok, download);
                    builder.setNeutralButton(R.string.more_download, download);
                    // Dismissing the dialog with back counts as declining, the same as the
                    // negative button.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            handleUpdateCacel();
                        }
                    });
                    return builder.create();

                }
                // Reached only when an optional update was declined within the last 14 days: the
                // home screen opens and no update dialog is built.
                startApp();

                break;
            default:
                break;
        }
        // Ids not built above, and the skipped update prompt, fall through to the superclass.
        return super.onCreateDialog(id);
    }

    /**
     * Shows the last known logo from the image loader's disc cache at once, then asks the server
     * for the current startup picture and stores its URL for the next launch. The new picture is
     * only cached and is not put on screen in this run.
     */
    public void setLogo() {
        ImageView imageView = (ImageView) this.findViewById(R.id.loading_logo_img);
        //show the sdcard cache first
        final String localLogoUrl = getSharedPreferences("data", MODE_PRIVATE).getString("logopic", null);
        if (localLogoUrl != null) {
            File cache = ImageLoader.getInstance().getDiscCache().get(localLogoUrl);
            if (cache != null && cache.exists() && cache.isFile()) {
                Bitmap drawable = BitmapFactory.decodeFile(cache.getAbsolutePath());
                if (drawable != null) {
                    imageView.setBackgroundDrawable(new BitmapDrawable(drawable));
                }
            } else {
                // On a cache miss the image is only downloaded into the cache, with no target
                // view, so it can show on a later launch.
                ImageLoader.getInstance().loadImage(localLogoUrl, null);
            }
        }

        taskGetStartupPicVOList = new MainAsyncTask("getStartupPicVOList", new MainAsyncTask.AsyncTaskCallback() {

            @Override
            public void callBack(Object result) {
                // No result, an empty list or a first entry without a URL all clear logopic;
                // putString with null removes the key, so the next launch shows no cached logo.
                if (result == null) {
                    SharedPreferences.Editor sharedate = getSharedPreferences("data", MODE_PRIVATE)
                            .edit();
                    sharedate.putString("logopic", null);
                    sharedate.commit();
                } else {
                    List<StartupPicVO> list = (List<StartupPicVO>) result;
                    if (list.size() == 0) {
                        SharedPreferences.Editor sharedate = getSharedPreferences("data", MODE_PRIVATE)
                                .edit();
                        sharedate.putString("logopic", null);
                        sharedate.commit();
                    } else {
                        // Only the first picture in the list is used, and it is fetched into the
                        // cache only when its URL differs from the one already cached.
                        if (list.get(0) != null && list.get(0).getPicUrl() != null) {
                            String picUrl = list.get(0).getPicUrl();
                            if (!picUrl.equals(localLogoUrl)) {
                                ImageLoader.getInstance().loadImage(list.get(0).getPicUrl(), null);
                            }
                            SharedPreferences.Editor sharedate = getSharedPreferences("data", MODE_PRIVATE)
                                    .edit();
                            sharedate.putString("logopic", picUrl);
                            sharedate.commit();
                        } else {
                            SharedPreferences.Editor sharedate = getSharedPreferences("data", MODE_PRIVATE)
                                    .edit();
                            sharedate.putString("logopic", null);
                            sharedate.commit();
                        }
                    }
                }
            }
        }, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The request always asks for size 800*480 and type 1 for this trader.
        String size = 800 + "*" + 480;
        long type = 1L;
        taskGetStartupPicVOList.execute(DBHelper.getTrader(),
                size, type);
    }

    private void shortcut() {
        // sp is the inherited preference store. FIRST_IN defaults to true, so the shortcut is
        // requested once unless that data is cleared.
        boolean isFirst = sp.getBoolean("FIRST_IN", true);
        if (isFirst) {
            // Launcher broadcast that adds a home-screen shortcut; duplicate set to false asks the
            // launcher not to add a second one with the same name.
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            intent.putExtra("duplicate", false);
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The shortcut opens this loading screen, not the home screen, so launches from it
            // also go through the update check.
            mainIntent.setComponent(new ComponentName(getPackageName(), HDLoadingActivity.class.getName()));
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
            sendBroadcast(intent);
            sp.edit().putBoolean("FIRST_IN", false).commit();
        }
    }

    private void checkUpdate() {
        if (isConnectNet()) {
            // Any earlier request is cancelled first, because onRestart and the server dialog can
            // call this again before the previous answer arrives.
            if (taskGetClientApplicationDownloadUrl != null) {
                taskGetClientApplicationDownloadUrl.cancel(true);
            }
            // The answer comes back through handler as a message whose what is
            // system_getclientapplicationdownloadurl, and handleResult deals with it.
            taskGetClientApplicationDownloadUrl = new MainAsyncTask(
                    "getClientApplicationDownloadUrl", handler,
                    R.id.system_getclientapplicationdownloadurl, false);
            taskGetClientApplicationDownloadUrl.execute(DBHelper.getTrader());
        } else {
            showDialog(R.id.check_net_dialog);
        }
    }

    private void startApp() {

        Intent intent = new Intent(HDLoadingActivity.this,
                HDHomeActivity.class);
        startActivity(intent);
        // runDelay is posted before finish; the finish override below removes only the
        // download-url messages, not this runnable.
        handler.postDelayed(runDelay, DELAY);
        finish();

    }

    private void sendUA() {
        // Sends the trader together with the device id and line number read from TelephonyManager
        // as the launch record.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        taskRegisterLaunchInfo = new MainAsyncTask("registerLaunchInfo",
                false);
        taskRegisterLaunchInfo.execute(DBHelper.getTrader(), tm.getDeviceId(), tm
                .getLine1Number());
    }

    @Override
    public void handleResult(Message msg) {
        switch (msg.what) {
            case R.id.baidu_location_callback:
                Lg.i("baidu_location_callback:" + msg.obj);
                HDHomeModule.provinceId = msg.obj.toString();
                // msg.obj must be a decimal number in string form; anything else makes
                // Long.parseLong throw NumberFormatException.
                sp.edit().putLong("province", Long.parseLong(HDHomeModule.provinceId)).commit();
                break;
            case R.id.system_getclientapplicationdownloadurl:
                // A missing answer, a build with updates turned off, or an answer whose canUpdate
                // is not exactly "true" all go straight to the home screen.
                if (msg.obj != null && Config.supportUpdate()) {
                    downloadVO = (DownloadVO) msg.obj;
                    if ("true".equals(downloadVO.getCanUpdate())) {
                        showDialog(R.id.update_app_dialog);
                    } else {
                        startApp();
                    }
                } else {
                    startApp();
                }
                break;
            default:
                super.handleResult(msg);
                break;
        }

    }

    /**
     * 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 ms, that is 14 days: the quiet period after an
     * optional update is declined.
     */
    private static final long FIFTEEN_DAY = 14 * 24 * 60 * 60 * 1000L;

    /**
     * For a forced update, declining clears the stored time and closes without opening home. For
     * an optional update it stores the current time, so the prompt stays hidden for 14 days, then
     * shows a notice and goes on to home.
     */
    private void handleUpdateCacel() {
        if (downloadVO.getForceUpdate() != null && downloadVO.getForceUpdate().equals("true")) {
            sp.edit().putLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0L).commit();
            finish();
        } else {
            sp.edit().putLong("LOADING_LAST_CANCEL_UPDATE_TIME", System
                    .currentTimeMillis()).commit();
            showToast("您取消了更新，2周内不会再次提示。");
            startApp();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // downloadVO is kept so that a recreated update dialog can still read it.
        outState.putSerializable("downloadVO", downloadVO);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Set before super restores the managed dialogs, because restoring the update dialog calls
        // onCreateDialog, which reads downloadVO.
        downloadVO = (DownloadVO) savedInstanceState.getSerializable("downloadVO");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finish() {
        // Cancels the update request and drops any answer already queued for it, so handleResult
        // cannot open the update dialog or the home screen after this screen closes; then all
        // three tasks go through cancelAsyncTask.
        super.finish();
        if (taskGetClientApplicationDownloadUrl != null) {
            taskGetClientApplicationDownloadUrl.cancel(true);
            handler.removeMessages(R.id.system_getclientapplicationdownloadurl);
        }
        cancelAsyncTask(taskGetClientApplicationDownloadUrl);
        cancelAsyncTask(taskGetStartupPicVOList);
        cancelAsyncTask(taskRegisterLaunchInfo);
    }

    @Override
    public void initViews() {
        mHdLoadingMainRelative = (RelativeLayout) findViewById(R.id.hd_loading_main_relative);
        mHdLoadingMainLinear = (LinearLayout) findViewById(R.id.hd_loading_main_linear);

        // When Config.ndUpload is on, channel id 1028 is reported through NDChannel; the callback
        // logs 0 as success and any other value as failure.
        if (Config.ndUpload()) {
            NDChannel.ndUploadChannelId(1028, this, new NDChannel.NdChannelCallbackListener<Object>() {
                @Override
                public void callback(int i) {
                    if (i == 0) {
                        Log.e("i", "ndUpload:Success");
                    } else {
                        Log.e("i", "ndUpload:fail");
                    }
                }
            });
        }
    }


}

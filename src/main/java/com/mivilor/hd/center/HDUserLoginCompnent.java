/*
 * Provides a login panel laid over a MainActivity's rootView. openView stores the screen to open
 * after login, inflates and attaches the panel on first use, and fills in the remembered name and
 * password. login checks both fields and runs loginV3. On result code 1, loginSuccess stores the
 * token and credentials in User and in preferences, closes the panel, calls the activity's
 * loginSuccess, and then starts the stored screen. Closing the panel by hand drops the stored
 * screen, so it never opens later.
 */
package com.mivilor.hd.center;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.center.module.CenterModule;
import com.mivilor.main.Config;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.user.LoginResult;

/**
 * 登录面板：需要登录时盖在当前画面上，登录成功后合并本地购物车并打开等待中的画面
 */
public class HDUserLoginCompnent {

    private MainActivity activity;
    private View loginView;
    private EditText mUserNameEt;
    private EditText mPasswordEt;
    private CheckBox mRememberCb;
    // 登录成功后要打开的画面，可为null
    private Intent pendingIntent;
    private MainAsyncTask taskLoginV3;

    public HDUserLoginCompnent(MainActivity activity) {
        this.activity = activity;
    }

    public void openView(Intent intent) {
        pendingIntent = intent;
        // The panel is inflated and added only once. Later calls reuse it and only refresh the
        // fields.
        if (loginView == null) {
            loginView = activity.getLayoutInflater().inflate(R.layout.hd_user_login, activity.rootView, false);
            mUserNameEt = (EditText) loginView.findViewById(R.id.hd_user_login_name_et);
            mPasswordEt = (EditText) loginView.findViewById(R.id.hd_user_login_password_et);
            mRememberCb = (CheckBox) loginView.findViewById(R.id.hd_user_login_remember_cb);
            ((Button) loginView.findViewById(R.id.hd_user_login_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });
            ((Button) loginView.findViewById(R.id.hd_user_login_close_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView();
                }
            });
            activity.rootView.addView(loginView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // 记住密码时填入上次的用户名和密码
        SharedPreferences sp = activity.sp;
        // The remember flag defaults to true, so on first use the password field is filled from
        // preferences, which is empty if nothing was saved. A saved name takes priority over
        // User.username.
        boolean isRemember = sp.getBoolean(CenterModule.IS_REMEMBER, true);
        mUserNameEt.setText(sp.getString(CenterModule.USER_NAME, User.username == null ? "" : User.username));
        mPasswordEt.setText(isRemember ? sp.getString(CenterModule.USER_PASSWORD, "") : "");
        mRememberCb.setChecked(isRemember);
        loginView.setVisibility(View.VISIBLE);
        // bringToFront keeps the panel above views added to rootView after it was first attached.
        loginView.bringToFront();
    }

    private void closeView() {
        // Clearing the pending screen here means closing the panel without logging in never opens
        // it.
        pendingIntent = null;
        activity.closeSoftInput();
        loginView.setVisibility(View.GONE);
    }

    private void login() {
        final String userName = mUserNameEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            activity.showToast(R.string.userland_user_isempty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            activity.showToast(R.string.userland_password_isempty);
            return;
        }
        activity.cancelAsyncTask(taskLoginV3);
        activity.showProgress();
        taskLoginV3 = new MainAsyncTask("loginV3", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                activity.cancelProgress();
                LoginResult loginResult = (LoginResult) result;
                // A null result closes the progress indicator without any message.
                if (loginResult == null) {
                    return;
                }
                if (Integer.valueOf(1).equals(loginResult.getResultCode())) {
                    loginSuccess(loginResult.getToken(), userName, password);
                } else if (!TextUtils.isEmpty(loginResult.getErrorInfo())) {
                    activity.showToast(loginResult.getErrorInfo());
                } else {
                    activity.showToast("登录失败，请稍后再试~");
                }
            }
        }, false);
        // 参数与MainAsyncTask.recall的自动登录一致
        taskLoginV3.execute(DBHelper.getTrader(), User.provinceId, userName, password, 1, "", "", "");
    }

    private void loginSuccess(String token, String userName, String password) {
        User.token = token;
        User.username = userName;
        User.password = password;
        // Saving the token keeps the login for later app starts.
        Config.app().saveToken();
        boolean isRemember = mRememberCb.isChecked();
        SharedPreferences.Editor editor = activity.sp.edit();
        // The user name is always saved. The password is stored only when remember is checked and
        // is removed otherwise.
        editor.putBoolean(CenterModule.IS_REMEMBER, isRemember).putString(CenterModule.USER_NAME, userName);
        if (isRemember) {
            editor.putString(CenterModule.USER_PASSWORD, password);
        } else {
            editor.remove(CenterModule.USER_PASSWORD);
        }
        editor.commit();

        // The intent is read before closeView, because closeView clears pendingIntent.
        Intent intent = pendingIntent;
        closeView();
        activity.showToast(R.string.userland_true);
        // 合并未登录时的本地购物车并刷新购物车数量
        activity.loginSuccess();
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 面板只有账号密码登录，没有需要接收结果的第三方登录
    }

    public void onDestroy() {
        // Cancelling stops a late login result from touching a destroyed activity.
        activity.cancelAsyncTask(taskLoginV3);
    }
}

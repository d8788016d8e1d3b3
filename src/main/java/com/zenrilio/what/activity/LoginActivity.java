/*
 * Runs the login screen. The login button trims the account and password and rejects a blank one
 * with a toast. Otherwise it posts both as form parameters under request code 1100, with this
 * activity as the listener. A response with code 1 stores the token and user id in the app's
 * preferences and closes the screen. Any other code shows the server's message, and any request
 * error shows a generic network toast.
 */
package com.zenrilio.what.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zenrilio.what.R;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.LoginResponse;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.bean.UserInfoBean;
import com.zenrilio.what.net.HttpLoader;

import java.util.HashMap;

import org.seny.android.utils.MyToast;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements HttpLoader.ResponseListener {

    /**
     * These are assigned in initView. initListener dereferences mBtLogin, so initView has to have
     * run before initListener.
     */
    private EditText mEtAccount;
    private EditText mEtPassword;
    private Button mBtLogin;

    @Override
    protected int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initActionBarView() {
        // The left action-bar icon becomes a back arrow, and its click listener in initListener
        // just finishes the activity.
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("登 录");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mEtAccount = (EditText) findViewById(R.id.et_login_account);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        mBtLogin = (Button) findViewById(R.id.bt_login);
    }

    @Override
    protected void initListener() {
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean only carries the two trimmed values to the blank check and into the
                // parameter map.
                UserInfoBean user = new UserInfoBean();
                // Because of trim, an input of only spaces counts as empty, and surrounding spaces
                // are never sent.
                user.userName = mEtAccount.getText().toString().trim();
                user.password = mEtPassword.getText().toString().trim();
                // For example, account "abc" with password "   " becomes "abc" and "", so the
                // toast is shown and no request is made.
                if (TextUtils.isEmpty(user.userName) || TextUtils.isEmpty(user.password)) {
                    MyToast.showConterToast(LoginActivity.this, "账号或密码不能为空");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("userName", user.userName);
                params.put("password", user.password);
                // Code 1100 must match the check in onGetResponseSuccess. The request is tagged
                // with this activity so it can be looked up by that tag.
                HttpLoader.post("https://api.example/apin/users/login", params, LoginResponse.class, 1100, LoginActivity.this)
                        .setTag(LoginActivity.this);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        // A response with any other request code or type is ignored without feedback.
        if (requestCode == 1100 && response instanceof LoginResponse) {
            LoginResponse loginResponse = (LoginResponse) response;
            // Code 1 means the login succeeded. Any other code leaves the stored login untouched
            // and shows the server's message.
            if (1 == loginResponse.getCode()) {
                //保存token和用户id
                App.EDIT.putString("token", loginResponse.getData().getToken()).commit();
                // The user id is stored as a string in a second preferences object, separate from
                // the token's editor. Both use commit, so they are written before finish returns
                // to the previous screen.
                App.USERSP.edit().putString("userId", String.valueOf(loginResponse.getData().getUserId())).commit();
                finish();
            } else {
                MyToast.showConterToast(this, loginResponse.getMessage());
            }
        }
    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {
        // The same toast is shown for every request code and error type.
        MyToast.showConterToast(this, "网络访问失败了,请您检查一下网络设置吧");
    }
}

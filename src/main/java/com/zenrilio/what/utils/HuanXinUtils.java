/*
 * Signs in to chat through ChatSignIn.login using the user id from App.USERSP and the token from
 * App.SP.
 */
package com.zenrilio.what.utils;

import com.zenrilio.what.application.App;

import stub.huanxin.ChatSignIn;

public class HuanXinUtils {

    /** 用登录令牌登录环信聊天服务, 成功返回 true */
    public static boolean loginToHX() {
        return ChatSignIn.login(App.USERSP.getString("userId", null), App.SP.getString("token", null));
    }
}

/*
 * Read-only user details fixed at construction: id, token, sign and login type.
 * UserModel.obationBaseInfo builds it from the server's user.
 */
package com.cyrinor.sdk.model;

import com.cyrinor.sdk.model.type.LoginType;

/****
 * 登录成功后交给游戏的用户信息
 */
public class UserBaseInfo {

    private String userid;
    private String token;
    private String sign;
    private LoginType loginType;

    public UserBaseInfo(String userid, String token, String sign, LoginType loginType) {
        this.userid = userid;
        this.token = token;
        this.sign = sign;
        this.loginType = loginType;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public LoginType getLoginType() {
        return loginType;
    }
}

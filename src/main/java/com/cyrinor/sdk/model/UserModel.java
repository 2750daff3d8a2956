/*
 * Mutable user with public fields; obationBaseInfo turns it into the read-only UserBaseInfo.
 */
package com.cyrinor.sdk.model;

import com.cyrinor.sdk.model.type.LoginType;

/****
 * 服务器返回的用户, facebook 与 google 为绑定的第三方账号
 */
public class UserModel {

    public String userid;
    public String token;
    public String sign;
    public int type;
    public String facebook;
    public String google;

    public String getUserid() {
        return userid;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getGoogle() {
        return google;
    }

    public UserBaseInfo obationBaseInfo() {
        // type indexes LoginType, e.g. 2 gives GOOGLE; a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return new UserBaseInfo(userid, token, sign, LoginType.values()[type]);
    }
}

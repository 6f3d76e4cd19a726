package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's login result. flag is 0 for a successful login, ret is 0 for a
 * readable login record. The stand-in only makes fresh guest logins, of login type 1.
 */
public class UserLoginRet {
    public int flag;
    public int ret;

    public int getLoginType() {
        return 1;
    }
}

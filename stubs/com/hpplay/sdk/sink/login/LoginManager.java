package com.hpplay.sdk.sink.login;

/**
 * Stands in for the sign-in service (not reachable here): nobody is signed in.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return false;
    }
}

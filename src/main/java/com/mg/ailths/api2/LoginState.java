/*
 * Answers login checks for screens by delegating to UserManager, which counts a non-empty userId
 * as logged in.
 */
package com.mg.ailths.api2;

/**
 * Whether a user is logged in, for the screens that ask: the session of UserManager.
 */
public class LoginState {
    private static final LoginState instance = new LoginState();

    public static LoginState getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }
}

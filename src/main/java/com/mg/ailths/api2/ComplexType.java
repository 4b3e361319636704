package com.mg.ailths.api2;

/**
 * The login test under the name some screens use: the session of UserManager.
 */
public class ComplexType {
    private static final ComplexType instance = new ComplexType();

    public static ComplexType getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }
}

/*
 * Holds two static hooks that take an AccountHelper callback and do nothing.
 */
package com.mg.ailths.api2;

public final class EventStubs {
    public static void handleError(AccountHelper.AccountCallback callback, int code, String message) {

    }

    public static void handleEvent(AccountHelper.AccountCallback callback) {

    }
}

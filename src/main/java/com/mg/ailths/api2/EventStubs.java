package com.mg.ailths.api2;

/**
 * Both handlers have empty bodies, so calls are accepted and discarded.
 */
public final class EventStubs {
    public static void handleError(AccountHelper.ElementDeclaration event, int i, String str) {

    }

    public static void handleEvent(AccountHelper.ElementDeclaration event) {

    }
}

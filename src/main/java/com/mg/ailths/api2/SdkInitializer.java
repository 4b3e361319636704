/*
 * Starts the customer service SDK with the app key and routes its permission requests to the app's
 * own handler.
 */
package com.mg.ailths.api2;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.permission.RequestPermissionEvent;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.SDKEvents;

/**
 * Starts the SDKs that wait for the user's consent: the customer service (Qiyu).
 */
public class SdkInitializer {
    static final String SERVICE_APP_KEY = "ailths";
    private static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return instance;
    }

    /** The customer service hands its permission requests (event type 5) to RequestPermissionEvent. */
    public void init() {
        YSFOptions options = new YSFOptions();
        options.sdkEvents = new SDKEvents();
        // The factory returns no processor for any other event type. The handler is built on the
        // application context, not on a screen's.
        options.sdkEvents.eventProcessFactory = eventType -> eventType == 5 ? new RequestPermissionEvent(BaseApplication.getAppContext()) : null;
        Unicorn.init(BaseApplication.getAppContext(), SERVICE_APP_KEY, options);
    }
}

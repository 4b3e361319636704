package com.mg.ailths.api2;

import com.mg.ailths.BaseApplication;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

/**
 * Starts the SDKs that wait for the user's consent: the customer service (Qiyu).
 */
public class SdkInitializer {
    static final String SERVICE_APP_KEY = "ailths";
    private static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init() {
        Unicorn.init(BaseApplication.getAppContext(), SERVICE_APP_KEY, new YSFOptions());
    }
}

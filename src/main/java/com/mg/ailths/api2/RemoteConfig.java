/*
 * Holds server-supplied settings behind a replaceable singleton. fetch requests "config", maps the
 * reply onto a fresh RemoteConfig and swaps it in as the instance. The getters read whichever
 * object a caller holds, so a reference kept from before a fetch still returns the old values.
 */
package com.mg.ailths.api2;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.utils.GsonUtils;

/**
 * Settings the server hands out (command "config"). Until fetch() has got them, the getters give the defaults
 * below: no new version, three violations to a ban, no free extras.
 */
public class RemoteConfig {
    /**
     * Not final, because fetch replaces it; callers should call getInstance() again after fetch
     * rather than keep the object.
     */
    private static RemoteConfig instance = new RemoteConfig();

    private String adDef = "";
    private int banNum = 3;
    private String contactNumber = "";
    private int couponTime;
    private String equityPicUrl = "";
    private int freeRecordTime;
    private int takePictureFreeTime;
    private String newVersionCode = "0";
    private String nextReleaseVersion = "0";
    private String newVersionDesc = "";
    private String newVersionUrl = "";
    private String recognizerAppId = "0";
    private String recognizerSecretId = "";
    private String recognizerSecretKey = "";
    private String txRecordId = "";
    private String txRecordKey = "";

    public interface FinishCallback {
        void finish();
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    /** Takes the server's settings; the callback runs when the request is over, whether it got them or not. */
    public void fetch(final FinishCallback callback) {
        ApiRequests.getData(BaseApplication.getAppContext(), "config", "", new NetworkCallbacks.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                RemoteConfig fetched = GsonUtils.jsonToBean(result, RemoteConfig.class);
                // A reply that maps to null leaves the current settings in place, and the callback
                // still runs.
                if (fetched != null) {
                    instance = fetched;
                }
                callback.finish();
            }

            // Refused and unanswered requests both end here, the first through onError(message)
            // and the second through the default chain. So finish runs on failure too, and the
            // callback must not be null.
            @Override
            public void onFailure(String message) {
                callback.finish();
            }
        });
    }

    public String getAdDef() {
        return adDef;
    }

    public int getBanNum() {
        return banNum;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /** Seconds. */
    public int getCouponTime() {
        return couponTime;
    }

    public String getEquityPicUrl() {
        return equityPicUrl;
    }

    public int getFreeRecordTime() {
        return freeRecordTime;
    }

    public int getTakePictureFreeTime() {
        return takePictureFreeTime;
    }

    /** 0: none. */
    public String getNewVersionCode() {
        return newVersionCode;
    }

    /** 0: every version is still supported. */
    public String getNextReleaseVersion() {
        return nextReleaseVersion;
    }

    public String getNewVersionDesc() {
        return newVersionDesc;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getRecognizerAppId() {
        return recognizerAppId;
    }

    public String getRecognizerSecretId() {
        return recognizerSecretId;
    }

    public String getRecognizerSecretKey() {
        return recognizerSecretKey;
    }

    public String getTxRecordId() {
        return txRecordId;
    }

    public String getTxRecordKey() {
        return txRecordKey;
    }
}

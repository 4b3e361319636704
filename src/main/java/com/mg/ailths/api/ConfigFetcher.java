/*
 * Runs two server checks through ApiRequests.getData from the caller's own thread: checkPermission
 * sends request "1104", which requestBanInfo reuses, and checkUpgrade sends "1113". Both read the
 * status field of the whole reply. "0" passes the body on, 100027 becomes a fixed message about
 * permissions or upgrading, and any other status passes the server's descinfo. Transport failures
 * go to NetworkCallbacks.CallbackHelper with the inner callback.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Always the application instance, set by the instance initializer. The class therefore needs
     * no constructor argument and holds no Activity.
     */
    Context context;

    {
        context = BaseApplication.getInstance();
    }

    /**
     * Unlike the other loaders in this package, it starts no thread; the request is issued from
     * the caller's thread.
     */
    public void checkPermission(final NetworkCallbacks.ApiCallback callback) {
        try {
            ApiRequests.getData(context, "1104", "", new NetworkCallbacks.ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("0")) {
                            // The whole body, not a single field, goes to the caller.
                            callback.onSuccess(result);
                        } else if (status.equals("100027")) {
                            callback.onError("请检查权限或升级版本");
                        } else {
                            callback.onError(jsonObject.getString("descinfo"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // Errors from ApiRequests, such as a non-zero status with its descinfo, are
                    // forwarded unchanged.
                    callback.onError(errorMessage);
                }

                @Override
                public void onFailure(String message, String detail) {
                    // Passes this inner callback, not the caller's, to the helper.
                    NetworkCallbacks.CallbackHelper.handleFailure(this, message, detail);
                }
            });
        } catch (Exception e) {
            // An exception thrown while issuing the request is reported with the app's
            // network_error string.
            callback.onError(context.getString(R.string.network_error));
        }
    }

    /** The ban status (1104's users[].status) is the reply of the permission check. */
    public void requestBanInfo(final NetworkCallbacks.ApiCallback callback) {
        // Sends the same "1104" request and hands back the same reply, so the caller reads the
        // status from it.
        checkPermission(callback);
    }

    public void checkUpgrade(final NetworkCallbacks.ApiCallback callback) {
        try {
            // Uses the same status handling as checkPermission, against request "1113".
            ApiRequests.getData(context, "1113", "", new NetworkCallbacks.ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("0")) {
                            callback.onSuccess(result);
                        } else if (status.equals("100027")) {
                            callback.onError("请检查权限或升级版本");
                        } else {
                            callback.onError(jsonObject.getString("descinfo"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    callback.onError(errorMessage);
                }

                @Override
                public void onFailure(String message, String detail) {
                    // As in checkPermission, the helper receives the inner callback.
                    NetworkCallbacks.CallbackHelper.handleFailure(this, message, detail);
                }
            });
        } catch (Exception e) {
            // An exception thrown while issuing the request is reported with the app's
            // network_error string.
            callback.onError(context.getString(R.string.network_error));
        }
    }
}

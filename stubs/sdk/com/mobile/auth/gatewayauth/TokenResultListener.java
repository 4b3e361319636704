// Stand-in for Aliyun one-key login's token callback (not served): both get a TokenRet in JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

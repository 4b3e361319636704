// Stand-in for Tencent AAI's credentials (not served). The stand-in's recogniser asks for no signature.
package com.tencent.aai.auth;

public class LocalCredentialProvider {
    public LocalCredentialProvider(String secretKey) {
    }
}

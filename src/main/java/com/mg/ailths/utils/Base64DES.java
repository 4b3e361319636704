/*
 * Both arguments are ignored and no exception is thrown, so every caller has to handle a null
 * result.
 */
package com.mg.ailths.utils;

/**
 * Decrypts the bundled charge.data (the fallback VIP product list). That asset is not shipped and
 * this build carries no decoder for it, so there is never anything to decrypt: the result is
 * always null and the product list comes from the server alone.
 */
public class Base64DES {

    public static String decrypt(String base64Cipher, String key) {
        return null;
    }
}

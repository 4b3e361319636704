/*
 * Symmetric string encryption with AES in CBC mode. Keys are derived by digesting the caller's key
 * together with a salt from the OaidManager config, the IV is a fixed constant, and ciphertext
 * travels as Base64. encrypt and decrypt must see the same salt to round-trip.
 */
package com.fenvero.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密工具类
 *
 */
public class AesUtils {


    public static final String IV = "1954682168745975";
    private static final String CHARSET = "UTF-8";
    public static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String ALGORITHM = "AES";


    public static String decrypt(String data, String secretKey) {
        try {
            // Key bytes are the first 16 characters of the digest of "my", the secret and the
            // configured salt. A digest shorter than 16 characters throws here, and decrypt then
            // returns null.
            String secretKey16 = DigestUtils.digest("my" + secretKey + com.fenvero.common.OaidManager.getInstance().getConfig().getKeySalt()).substring(0, 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec key = new SecretKeySpec(secretKey16.getBytes(CHARSET), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // DEFAULT decoding also accepts the unwrapped NO_WRAP output that encrypt produces.
            byte[] bs = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(bs, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a step above throws, so callers get null for failures such as bad
        // Base64 or a padding error.
        return null;
    }


    /**
     * AES 加密
     *
     * @param value 待加密的字符串
     * @param key   加密的 KEY
     * @return 加密后的密文
     */

    public static String encrypt(String value, String key) {
        byte[] bs = null;
        try {
            String key16 = DigestUtils.digest("my" + key + com.fenvero.common.OaidManager.getInstance().getConfig().getKeySalt()).substring(0, 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec keySpec = new SecretKeySpec(key16.getBytes(CHARSET), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            bs = cipher.doFinal(value.getBytes(CHARSET));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(bs, Base64.NO_WRAP));

    }
}

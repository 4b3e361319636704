/*
 * Static helpers for AES with a key derived from a passcode. deriveKeyHex hashes the passcode into
 * a 32-byte key and hex-encodes it, hexToBytes turns such a hex string back into bytes, and
 * encrypt and decrypt run AES/ECB/PKCS5Padding over byte arrays.
 */
package com.baidu.ocr.sdk.tool;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String ALGORITHM = "AES";

    public static byte[] decrypt(byte[] contentBytes, byte[] keyBytes) throws Exception{
        Cipher cipher = createCipher(keyBytes, Cipher.DECRYPT_MODE);
        return cipher.doFinal(contentBytes);
    }


    public static byte[] generateKey(byte[] seedBytes) throws Exception{
        // A seeded SHA1PRNG does not repeat its output on Android 7+ (the seed is only mixed in), so the
        // 256-bit key is the seed's SHA-256.
        return MessageDigest.getInstance("SHA-256").digest(seedBytes);
    }

    /**
     * A new Cipher is created and initialised on every call, so callers share no cipher state. The
     * key length picks the AES variant, and a key that is not 16, 24 or 32 bytes fails in init.
     */
    private static Cipher createCipher(byte[] keyBytes, int encryptMode) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(encryptMode, key );
        return cipher;
    }

    public static byte[] encrypt(byte[] content, byte[] keyBytes) throws Exception {
        Cipher cipher = createCipher(keyBytes, Cipher.ENCRYPT_MODE);
        return cipher.doFinal(content);
    }

    /**
     * Reads two hex digits per byte, high digit first, so "1f" gives 1*16+15 = 31. An empty string
     * returns null, an odd trailing digit is dropped, and a non-hex digit throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString){
        if(hexString.length()<1)
            return null;
        else {
            byte[] result = new byte[hexString.length()/2];
            for (int i = 0;i< hexString.length()/2;i++) {
                int high = Integer.parseInt(hexString.substring(i*2,i*2+1),16);
                int low = Integer.parseInt(hexString.substring(i*2+1,i*2+2),16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    /**
     * passcode.getBytes uses the platform default charset, so the derived key depends on that
     * charset.
     */
    public static String deriveKeyHex(String passcode) throws Exception {
         byte bytes [] = generateKey(passcode.getBytes());
         return HexUtil.toHex(bytes);
    }


}

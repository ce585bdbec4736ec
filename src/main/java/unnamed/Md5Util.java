/*
 * Hashes a string to lowercase hex MD5 text, falling back to the decimal String.hashCode value if
 * MD5 is unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算字符串的MD5值
 */
public final class Md5Util {
    /**
     * 计算字符串的MD5值
     * 
     * @param value
     *            待计算的字符串
     */
    public static String md5(String value) {
        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes by that
            // encoding; a null value throws NullPointerException here.
            md.update(value.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                int val = digest[i] & 0xFF;
                String hex = Integer.toHexString(val);
                // toHexString drops leading zeros, so byte 0x0a gives "a" and needs a '0' prefix
                // to keep two digits per byte and 32 characters in total.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            s = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            s = String.valueOf(value.hashCode());
        }
        return s;
    }

}

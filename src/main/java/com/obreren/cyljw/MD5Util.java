/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters; main
 * prints the hash of a fixed sample.
 */
package com.obreren.cyljw;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String toMD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null input throws
            // NullPointerException.
            byte[] digest = md.digest(input.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                String hex = Integer.toHexString(0xFF & b);
                // toHexString drops leading zeros, so byte 0x0a gives "a", which is padded to
                // "0a".
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found", e);
        }
    }

    // 测试方法
    public static void main(String[] args) {
        String input = "Hello World";
        String md5Hash = toMD5(input);
        System.out.println("MD5 hash: " + md5Hash);
    }
}

/*
 * Builds random strings of letters and digits by picking each character on its own and uniformly
 * from CHARS, using a new java.util.Random per call.
 */
package com.qm.pay.lib.utils;

import java.util.Random;

/** Random strings over [a-zA-Z0-9]. */
public class CharacterUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // CHARS has 62 characters, so nextInt(62) returns 0 to 61, which is always a valid
            // index.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

/*
 * Builds random alphanumeric strings from SecureRandom; TrainApi uses them for its "randdom" body
 * fields.
 */
package com.velriTro.utils;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils {

    /**
     * 通用字符串随机生成方法,包含数字和字母
     */
    public static String generateRandomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from the 62 in chars; length 0 gives "", and a
            // negative length throws from the StringBuilder constructor.
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }

        return sb.toString();
    }
}

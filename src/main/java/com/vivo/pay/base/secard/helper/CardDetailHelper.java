/*
 * Derives card numbers for several card types from the hex text of an APDU response, and remaps
 * one card type's check value. Each public method takes the same three arguments. It cuts fixed
 * character ranges out of the response, turns hex fields into decimal and writes the result into
 * the card data. Two check-digit schemes support them: a table-driven digit sum mod 9, used once
 * per table, and a Luhn-style weighting. Of the methods that cut the response, only calXianCardNum
 * checks its length first; the others throw StringIndexOutOfBoundsException on short input.
 */
package com.vivo.pay.base.secard.helper;

import android.text.TextUtils;

import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.Content;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 读卡后转换逻辑
 */
public class CardDetailHelper {

    /**
     * Each table is a permutation of 0 to 9, indexed by a digit value.
     */
    private static List<Integer> checkTable1 = Arrays.asList(5, 6, 8, 1, 0, 2, 3, 7, 9, 4);
    private static List<Integer> checkTable2 = Arrays.asList(4, 8, 1, 3, 7, 2, 5, 9, 0, 6);
    private static List<Integer> checkTable3 = Arrays.asList(1, 7, 2, 6, 8, 5, 9, 3, 4, 0);
    private static List<Integer> checkTable4 = Arrays.asList(7, 9, 0, 3, 1, 2, 6, 8, 4, 5);

    /**
     * Only keys 1 to 4 are present.
     */
    private static HashMap<Integer, List<Integer>> checkTableMap = new HashMap<>();

    static {
        checkTableMap.put(1, checkTable1);
        checkTableMap.put(2, checkTable2);
        checkTableMap.put(3, checkTable3);
        checkTableMap.put(4, checkTable4);
    }

    /**
     * Adds digit plus table[digit] for every character, then adds 31 and takes mod 9, so the
     * result is 0 to 8. Example with table 1 and "12": (1+6)+(2+8)=17, then 17+31=48, and 48%9=3.
     * Characters must be decimal digits, because char-48 is the table index.
     */
    private static int calcCheckDigit(int table, String str) {
        List<Integer> tab = checkTableMap.get(table);
        int check = 0;

        for (int i = 0; i < str.length(); i++) {
            int tmp = str.charAt(i) - 48;
            check += tmp + tab.get(tmp);
        }
        check += 31;
        check %= 9;
        return check;
    }

    /**
     * Builds chars 28-31 followed by chars 32-39, read as hex and printed as at least 8 decimal
     * digits. It then appends one check digit over that number from each of tables 1 to 4.
     * Example: "0000000A" becomes "00000010". Because the field is parsed as int, hex values above
     * 7FFFFFFF throw NumberFormatException.
     */
    public static void calQingDaoCardNum(Content content, CardDetailBean cardData, String response) {
        String first = response.substring(32, 40);
        first = String.format("%08d", Integer.parseInt(first, 16));
        String tmpNum = response.substring(28, 32) + first;
        StringBuilder prefix = new StringBuilder();
        for (int i = 1; i < 5; i++){
            prefix.append(calcCheckDigit(i, tmpNum));
        }
        cardData.setCardNum(tmpNum + prefix.toString());
    }

    /**
     * Remaps the check value already on the card data: 1 to 1011, 2 to 0, 3 to 1013, and anything
     * else, 0 included, to -1.
     */
    public static void fixXiMenCheckValue(Content content, CardDetailBean cardData, String response){
        int value =cardData.getCheckValue();
        switch (value) {
            case 1:
                value = 1011;
                break;
            case 2:
                value = 0;
                break;
            case 3:
                value = 1013;
                break;
            default:
                value = -1;

        }
        cardData.setCheckValue(value);
    }

    public static void calXianCardNum(Content content, CardDetailBean cardData, String response){
        do {
            // Inside do/while(false), break jumps to the end and leaves the card number untouched.
            // The response must be non-empty, end in 9000 and hold at least 40 characters.
            if (TextUtils.isEmpty(response) || !response.endsWith("9000") || response.length() < 40) {
                break;
            }
            String cardNO = response.substring(24, 40);

            if (!cardNO.trim().equals("") && cardNO.length() >= 8) {
                StringBuffer cardNoBuffer = new StringBuffer();
                // Keeps the first 8 characters and appends the last 8 as a hex number in unpadded
                // decimal. For example "12345678" + "0000001A" gives "1234567826".
                cardNoBuffer.append(cardNO.substring(0, 8));
                cardNoBuffer.append(Integer.valueOf(cardNO.substring(8, 16), 16));
                cardNO = cardNoBuffer.toString();
            }
            cardData.setCardNum(cardNO);
        } while (false);
    }

    /**
     * Keeps the last 8 of chars 24-39 and prefixes "8". It XORs the hex value of all 9 characters
     * and appends the result mod 10. Example: "800000001" gives 8^1=9, so the number is
     * "8000000019".
     */
    public static void calWuhanCardNum(Content content, CardDetailBean cardData, String response) {
        String tmpNum = response.substring(24, 40);
        tmpNum = "8" + tmpNum.substring(tmpNum.length() - 8);
        byte cs = int2Byte(tmpNum.charAt(0));
        for (int i = 1; i < tmpNum.length(); i++) {
            cs = (byte) (cs ^ int2Byte(tmpNum.charAt(i)));
        }
        cardData.setCardNum(tmpNum + (cs % 10));
    }

    /**
     * Converts a hex character of either case to its value. Other letters are not rejected and map
     * past 15, e.g. 'G' gives 16.
     */
    public static byte int2Byte(char c) {
        if ('0' <= c && c <= '9') {
            return (byte) (c - 48);
        }
        c = Character.toUpperCase(c);
        return (byte) (c - 65 + 10);
    }


    public static void calYongchengCardNum(Content content, CardDetailBean cardData, String response) {
        String cardNum = "3154" + response.substring(24, 40);//前四字节追加3154
        cardData.setCardNum(cardNum);
    }

    /**
     * Stores chars 68-83 as the app code and reads its chars 8-15 as hex, zero-padded to 10
     * decimal digits. It computes a Luhn-style check digit, then writes that digit followed by the
     * 10 digits taken as 5 pairs in reverse order. Example: "00000001" gives "0000000001", a
     * weighted sum of 2, check digit 8 and "80100000000".
     */
    public static void calShangHaiLogicCardNo(Content content, CardDetailBean cardData, String response) {
        String appCode = response.substring(68, 84);
        cardData.setAppCode(appCode);
        String numStr = String.format("%010d", new Object[]{Long.parseLong(appCode.substring(8, 16), 16)});
        char[] digits = numStr.toCharArray();
        int cardNumLen = digits.length;
        int check = 0;

        for (int i = 0; i < cardNumLen; i++) {
            int num = luhnWeight(i, digits[i]);
            check += num;
        }
        // The sum is non-negative, so its last digit equals sum % 10. This gives 10 minus that
        // digit, or 0 when the sum is a multiple of 10.
        if (check % 10 != 0) {
            char[] c = String.valueOf(check).toCharArray();
            char fir = c[c.length - 1];
            int x = Integer.parseInt(String.valueOf(fir));
            check = 10 - x;
        } else {
            check = 0;
        }
        String cardNum = Integer.toString(check);
        for (int j = numStr.length() / 2 - 1; j >= 0; j--) {
            cardNum += numStr.substring(j * 2, (j + 1) * 2);
        }
        cardData.setCardNum(cardNum);
    }

    /**
     * Weights positions from the left. Even positions count as the digit; odd ones count as the
     * doubled digit, with its two digits added when it reaches 10. For example 7 gives 14, then 5.
     */
    private static int luhnWeight(int index, char c) {
        if (index % 2 == 0) {
            return Integer.parseInt(String.valueOf(c));
        } else {
            int value = Integer.parseInt(String.valueOf(c)) * 2;
            if (value < 10) {
                return value;
            } else {
                char[] xx = String.valueOf(value).toCharArray();
                int ten = Integer.parseInt(String.valueOf(xx[0]));
                int unit = Integer.parseInt(String.valueOf(xx[1]));
                return ten + unit;
            }
        }
    }
}

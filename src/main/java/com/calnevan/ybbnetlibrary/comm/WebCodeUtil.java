/*
 * Builds a two-part token from a caller-supplied flag and a random 32-character code. Each part is
 * XORed with PRIVATE_KEY, Base64-encoded, and the two parts are joined by a dot. PRIVATE_KEY is
 * set only by init, which takes the first '|'-separated field of the string that
 * EncryptionTool.catchRuleStr returns. generateCode picks how many odd and even digits to include,
 * fills the rest with random entries, shuffles, and then appends the two counts so they can be
 * read from the last two characters.
 */
package com.calnevan.ybbnetlibrary.comm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WebCodeUtil {
    public static Random random = new SecureRandom();
    public static String PRIVATE_KEY = "";

    public static void init(Context context) {
        String rule = EncryptionTool.catchRuleStr(context);
        PRIVATE_KEY = rule.split("\\|")[0];
    }

    /**
     * XORs each byte with the key byte at the same position modulo the key length; e restarts at 0
     * whenever i reaches a multiple of the key length. When the XOR gives zero, meaning the data
     * byte equals the key byte, the original byte is kept instead. For example, data byte 0x41
     * with key byte 0x41 stays 0x41.
     */
    public static byte[] decode(byte[] datas, byte[] private_key) {
        byte[] resultByte = new byte[datas.length];
        int e = 0;
        for (int i = 0; i < datas.length; i++) {
            if (i % private_key.length == 0) {
                e = 0;
            }
            resultByte[i] = (byte) (datas[i] ^ private_key[e]);
            if (resultByte[i] == 0) {
                resultByte[i] = datas[i];
            }
            e++;
        }
        return resultByte;
    }


    /**
     * Holds 30 entries. The appended counts are indexes 0 to 14, so the two count characters
     * always come from the first 15 entries.
     */
    private static final String[] LETTER_ARRAY = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "n", "m"
            , "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "0", "7", "8", "9"};
    public static final int codeLength = 32;

    public static String generateCode(String flag) {
        StringBuffer buffer = new StringBuffer();
        List<String> tempCodeArray = new ArrayList<>();
        // nextInt(15) gives 0 to 14, so there are at most 28 digits and sum is at least 2. With
        // odd 3 and even 5, sum is 32-2-3-5 = 22, and the total is 3+5+22+2 = 32, because every
        // entry is one character.
        int oddCount = random.nextInt(15);
        int evenCount = random.nextInt(15);
        // the last two characters encode the odd and even counts
        int sum = codeLength - 2 - oddCount - evenCount;
        generateNumber(tempCodeArray, oddCount, false);
        generateNumber(tempCodeArray, evenCount, true);
        for (int s = 0; s < sum; s++) {
            int flags = random.nextInt(LETTER_ARRAY.length);
            tempCodeArray.add(LETTER_ARRAY[flags]);
        }
        // Only the first 30 entries are shuffled. The counts are appended after the shuffle, which
        // keeps them fixed as the last two characters.
        Collections.shuffle(tempCodeArray, random);
        tempCodeArray.add(LETTER_ARRAY[oddCount]);
        tempCodeArray.add(LETTER_ARRAY[evenCount]);

        String newTempCode = parseList(tempCodeArray);
        // A null or empty flag returns an empty string, even though the random code has already
        // been built.
        if (TextUtils.isEmpty(flag)) {
            return "";
        }
        byte[] results = decode(flag.getBytes(), PRIVATE_KEY.getBytes());
        buffer.append(Base64.encodeToString(results, Base64.NO_WRAP)).append(".");
        byte[] codes = decode(newTempCode.getBytes(), PRIVATE_KEY.getBytes());
        buffer.append(Base64.encodeToString(codes, Base64.NO_WRAP));
        return buffer.toString();
    }

    public static String parseList(List<String> list) {
        StringBuffer buffer = new StringBuffer();

        for (String s : list) {
            buffer.append(s);
        }
        return buffer.toString();
    }

    /**
     * Even digits come from r in 0..3 with 0 raised to 1, which gives 2, 4 or 6, with 2 twice as
     * likely as the others. Odd digits are 1, 3 or 5, each equally likely.
     */
    public static void generateNumber(List<String> list, int size, boolean isEven) {
        for (int g = 0; g < size; g++) {
            if (isEven) {
                int r = random.nextInt(4);
                if (r == 0) {
                    r = 1;
                }
                list.add(r * 2 + "");
            } else {
                int r = random.nextInt(3);
                list.add(r * 2 + 1 + "");
            }
        }
    }
}

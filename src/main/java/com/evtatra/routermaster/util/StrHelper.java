/*
 * String checks for a non-empty value and a phone-number pattern, plus a helper that reads a whole
 * stream as UTF-8 text.
 */
package com.evtatra.routermaster.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StrHelper {

    public static boolean valid(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean validPhone(String str) {
        // Accepts exactly eleven digits that start with 1 and have 3 to 8 as the second digit,
        // e.g. 13812345678; null or empty input fails before matches runs.
        return valid(str) && str.matches("^1[3-8]\\d{9}$");
    }

    /**
     * 把流转换成字符串，不关闭流
     *
     * @param tInputStream 要编码的输入流
     * @return 编码后的字符串
     */
    public static String getStringOfStream(InputStream tInputStream) {
        try {
            if (tInputStream != null) {
                BufferedReader tBufferedReader = new BufferedReader(
                        new InputStreamReader(tInputStream, "UTF-8"));
                StringBuffer tStringBuffer = new StringBuffer();
                String sTempOneLine = new String("");
                // readLine drops line terminators and lines are joined with no separator, so
                // "a\nb" yields "ab".
                while ((sTempOneLine = tBufferedReader.readLine()) != null) {
                    tStringBuffer.append(sTempOneLine);
                }

                return tStringBuffer.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A null stream and any read or decoding failure both end here with null; the stream is
        // never closed by this method.
        return null;
    }
}

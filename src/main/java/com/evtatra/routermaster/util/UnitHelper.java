/*
 * Parses size strings such as "1.5 MB" and speed strings such as "200 KB/s" into byte counts using
 * binary units of 1024. Each method upper-cases the input, picks the first unit it contains in a
 * fixed order, parses the text before that unit as a double and truncates the scaled value to a
 * long.
 */
package com.evtatra.routermaster.util;

import java.util.Locale;

public class UnitHelper {


    /**
     * 把带单位的字符串转化成字节数
     */
    public static long getByte(String strByte) {
        // Stays 0 when no unit letter is present, e.g. "512" returns 0.
        long reByte = 0;
        String temp = strByte.toUpperCase(Locale.getDefault());
        // Units are tested in the order G, M, K, B and contains matches anywhere, so "1.5 GB" hits
        // G first: 1.5 * 1073741824 = 1610612736. Non-numeric text before the unit makes
        // parseDouble throw NumberFormatException, and a null string fails at toUpperCase.
        if (temp.contains("G")) {
            String vailNum = temp.substring(0, temp.indexOf("G")).trim();
            reByte = (long) (Double.parseDouble(vailNum) * 1024 * 1024 * 1024);
        } else if (temp.contains("M")) {
            String vailNum = temp.substring(0, temp.indexOf("M")).trim();
            reByte = (long) (Double.parseDouble(vailNum) * 1024 * 1024);
        } else if (temp.contains("K")) {
            String vailNum = temp.substring(0, temp.indexOf("K")).trim();
            reByte = (long) (Double.parseDouble(vailNum) * 1024);
        } else if (temp.contains("B")) {
            String vailNum = temp.substring(0, temp.indexOf("B")).trim();
            reByte = (long) (Double.parseDouble(vailNum));
        }

        return reByte;
    }


    /**
     * 把带单位的字符串转化成字节数/s
     */
    public static long getByteSpeed(String strByte) {
        // Returns 0 when no per-second unit is found, e.g. "10 MB".
        long reByte = 0;
        String temp = strByte.toUpperCase(Locale.getDefault());
        // Longer suffixes come first because "B/S" is contained in all of them; "2.5 MB/s" becomes
        // 2.5 * 1048576 = 2621440.
        if (temp.contains("GB/S")) {
            String vailNum = temp.substring(0, temp.indexOf("GB/S")).trim();
            reByte = (long) (Double.parseDouble(vailNum) * 1024 * 1024 * 1024);
        } else if (temp.contains("MB/S")) {
            String vailNum = temp.substring(0, temp.indexOf("MB/S")).trim();
            reByte = (long) (Double.parseDouble(vailNum) * 1024 * 1024);
        } else if (temp.contains("KB/S")) {
            String vailNum = temp.substring(0, temp.indexOf("KB/S")).trim();
            reByte = (long) (Double.parseDouble(vailNum) * 1024);
        } else if (temp.contains("B/S")) {
            String vailNum = temp.substring(0, temp.indexOf("B/S")).trim();
            reByte = (long) (Double.parseDouble(vailNum));
        }

        return reByte;
    }

}

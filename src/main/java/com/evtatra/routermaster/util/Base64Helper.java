/*
 * Converts strings to and from Base64 using the platform default charset, removing the line breaks
 * that Base64.DEFAULT inserts; input rejected by StrHelper.valid gives an empty string.
 */
package com.evtatra.routermaster.util;

import android.util.Base64;

public class Base64Helper {

    public static String encodeBase64(String src) {
        String dest = "";
        if (StrHelper.valid(src)) {
            dest = Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
        }
        return dest.replaceAll("\n", "");
    }

    public static String decodeBase64(String res) {
        String dest = "";
        if (StrHelper.valid(res)) {
            dest = new String(Base64.decode(res, Base64.DEFAULT));
        }
        return dest.replaceAll("\n", "");
    }

}

/*
 * Two IPv4 helpers: one formats an address stored low byte first, the other checks dotted-decimal
 * text.
 */
package com.evtatra.routermaster.util;

/**
 * IP地址转换
 */
public class IpUtil {

	/** DhcpInfo中的地址，低字节在前 */
	public static String getIp(long ip) {
		// e.g. 0x0100007f gives 127.0.0.1.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/** 是否为点分十进制的IPv4地址 */
	public static boolean isIPString(String str) {
		if (str == null) {
			return false;
		}
		// Limit -1 keeps empty trailing parts, so "1.2.3." fails.
		String[] parts = str.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}

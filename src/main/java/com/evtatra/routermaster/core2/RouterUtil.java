/*
 * Maps a device vendor string to the drawable id of its icon through a static table filled once at
 * class load; any string missing from the table gets R.drawable.others.
 */
package com.evtatra.routermaster.core2;

import com.evtatra.routermaster.R;

import java.util.HashMap;
import java.util.Map;

public class RouterUtil {
	public static int getDeviceIcon(String device) {
		// The lookup is an exact, case-sensitive match, so "Apple" misses; a null device also
		// misses and gets the fallback.
		Integer i = iconMap.get(device);
		if (i == null)
			i = R.drawable.others;
		return i.intValue();
	}

	/**
	 * Written only in the static block below.
	 */
	static Map<String, Integer> iconMap = new HashMap();

	static {
		iconMap.put("apple", Integer.valueOf(R.drawable.apple));
		iconMap.put("black_berry", Integer.valueOf(R.drawable.blackberry));
		iconMap.put("haier", Integer.valueOf(R.drawable.haier));
		iconMap.put("htc", Integer.valueOf(R.drawable.htc));
		iconMap.put("huawei", Integer.valueOf(R.drawable.huawei));
		iconMap.put("lenovo", Integer.valueOf(R.drawable.lenovo));
		iconMap.put("lg", Integer.valueOf(R.drawable.lg));
		iconMap.put("meizu", Integer.valueOf(R.drawable.meizu));
		iconMap.put("motorrola", Integer.valueOf(R.drawable.motorrola));
		iconMap.put("nokia", Integer.valueOf(R.drawable.nokia));
		iconMap.put("oppo", Integer.valueOf(R.drawable.oppo));
		iconMap.put("samsung", Integer.valueOf(R.drawable.samsung));
		iconMap.put("索尼爱立信", Integer.valueOf(R.drawable.sony));
		iconMap.put("sony", Integer.valueOf(R.drawable.sony));
		iconMap.put("window", Integer.valueOf(R.drawable.window));
		iconMap.put("xiaomi", Integer.valueOf(R.drawable.xiaomi));
		iconMap.put("zte", Integer.valueOf(R.drawable.zte));

		// These keys map to the same drawable as the fallback, so getDeviceIcon returns the same
		// id with or without them.
		iconMap.put("IBM", Integer.valueOf(R.drawable.others));
		iconMap.put("Google", Integer.valueOf(R.drawable.others));
		iconMap.put("戴尔公司", Integer.valueOf(R.drawable.others));
		iconMap.put("bubugao", Integer.valueOf(R.drawable.others));
		iconMap.put("海信集团", Integer.valueOf(R.drawable.others));

	}
}

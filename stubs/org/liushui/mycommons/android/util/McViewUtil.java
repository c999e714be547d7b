// Stand-in for the org.liushui.mycommons library: shows (VISIBLE) or hides (GONE) views.
package org.liushui.mycommons.android.util;

import android.view.View;

public class McViewUtil {

	public static void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hiden(View view) {
		view.setVisibility(View.GONE);
	}

	public static void showORHiden(View view, boolean show) {
		view.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}

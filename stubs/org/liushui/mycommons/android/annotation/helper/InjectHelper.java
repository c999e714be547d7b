// Stand-in for the org.liushui.mycommons library: fills a target's @ViewInject fields with views
// found in an Activity or a View, then sets its @OnClick listener fields on the views with those ids.
package org.liushui.mycommons.android.annotation.helper;

import android.app.Activity;
import android.view.View;

import org.liushui.mycommons.android.annotation.OnClick;
import org.liushui.mycommons.android.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class InjectHelper {

	public static void init(Object target, Object source) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			for (Field f : c.getDeclaredFields()) {
				fields.add(f);
			}
		}
		try {
			for (Field f : fields) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi != null) {
					f.setAccessible(true);
					f.set(target, find(source, vi.value() != 0 ? vi.value() : vi.id()));
				}
			}
			for (Field f : fields) {
				OnClick oc = f.getAnnotation(OnClick.class);
				if (oc != null) {
					f.setAccessible(true);
					View.OnClickListener listener = (View.OnClickListener) f.get(target);
					for (int id : oc.value()) {
						find(source, id).setOnClickListener(listener);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static View find(Object source, int id) {
		if (source instanceof Activity) {
			return ((Activity) source).findViewById(id);
		}
		return ((View) source).findViewById(id);
	}
}

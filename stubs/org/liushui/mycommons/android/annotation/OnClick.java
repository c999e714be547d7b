// Stand-in for the org.liushui.mycommons library: marks a View.OnClickListener field that
// InjectHelper.init sets on the views with these ids.
package org.liushui.mycommons.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OnClick {
	int[] value();
}

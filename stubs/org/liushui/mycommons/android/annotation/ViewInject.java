// Stand-in for the org.liushui.mycommons library: marks a field to be filled with the view of
// that id by InjectHelper.init (the id is given as value or as id).
package org.liushui.mycommons.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value() default 0;

	int id() default 0;
}

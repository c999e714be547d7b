// Stand-in for the org.liushui.mycommons library: marks an OnMsgCallback field that
// MsgHelper.registMsg registers for message id msg; with useLastMsg the last such message is
// delivered on registration.
package org.liushui.mycommons.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OnMsg {
	int msg();

	boolean useLastMsg() default false;
}

/*
 * BaseLockActivity subclass that adds no members or behavior of its own.
 */
package com.evtatra.routermaster.ui;

import com.evtatra.routermaster.base.BaseLockActivity;

public class Main2Activity extends BaseLockActivity {

}

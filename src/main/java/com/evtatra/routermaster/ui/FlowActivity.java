/*
 * Activity subclass that declares no members or behavior of its own.
 */
package com.evtatra.routermaster.ui;

import android.app.Activity;

public class FlowActivity extends Activity {

}

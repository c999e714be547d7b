// Stand-in for the org.liushui.mycommons library: receives the messages MsgHelper delivers.
package org.liushui.mycommons.android.msg;

import android.os.Message;

public interface OnMsgCallback {
	boolean handleMsg(Message msg);
}

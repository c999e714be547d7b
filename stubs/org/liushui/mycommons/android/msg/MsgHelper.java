// Stand-in for the org.liushui.mycommons library: an in-app message bus. registMsg registers a
// target's @OnMsg OnMsgCallback fields by message id; sendMsg delivers a message to them on the
// main thread and keeps it as the last one of its id for callbacks with useLastMsg.
package org.liushui.mycommons.android.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.liushui.mycommons.android.annotation.OnMsg;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgHelper {
	private static final MsgHelper INSTANCE = new MsgHelper();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Integer, List<OnMsgCallback>> callbacks = new HashMap<Integer, List<OnMsgCallback>>();
	private final Map<Integer, Message> lastMsgs = new HashMap<Integer, Message>();

	public static MsgHelper getInstance() {
		return INSTANCE;
	}

	public synchronized void registMsg(Object target) {
		for (Field f : target.getClass().getDeclaredFields()) {
			OnMsg onMsg = f.getAnnotation(OnMsg.class);
			if (onMsg == null) {
				continue;
			}
			OnMsgCallback callback = getCallback(target, f);
			List<OnMsgCallback> list = callbacks.get(onMsg.msg());
			if (list == null) {
				list = new ArrayList<OnMsgCallback>();
				callbacks.put(onMsg.msg(), list);
			}
			list.add(callback);
			Message last = lastMsgs.get(onMsg.msg());
			if (onMsg.useLastMsg() && last != null) {
				deliver(callback, last);
			}
		}
	}

	public synchronized void unRegistMsg(Object target) {
		for (Field f : target.getClass().getDeclaredFields()) {
			OnMsg onMsg = f.getAnnotation(OnMsg.class);
			List<OnMsgCallback> list = onMsg == null ? null : callbacks.get(onMsg.msg());
			if (list != null) {
				list.remove(getCallback(target, f));
			}
		}
	}

	public synchronized void sendMsg(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		lastMsgs.put(what, msg);
		List<OnMsgCallback> list = callbacks.get(what);
		if (list != null) {
			for (OnMsgCallback callback : list) {
				deliver(callback, msg);
			}
		}
	}

	private void deliver(final OnMsgCallback callback, final Message msg) {
		handler.post(new Runnable() {
			public void run() {
				callback.handleMsg(msg);
			}
		});
	}

	private static OnMsgCallback getCallback(Object target, Field f) {
		try {
			f.setAccessible(true);
			return (OnMsgCallback) f.get(target);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Singleton holding three lazily loaded settings: the device table parsed once from an assets
 * file, and the blacklist and device renames kept as JSON strings in the app_config preferences.
 * Getters and setters share the instance lock, so loading and replacing do not interleave. Setters
 * replace the cached object and write it back at once.
 */
package com.evtatra.routermaster.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtatra.routermaster.core.app.AppContext;
import com.evtatra.routermaster.util.ParseHelper;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用配置：本地设备厂商表（assets），黑名单和设备重命名（保存在SharedPreferences）
 */
public class AppConfig {
	static final String LOCAL_DEVICES = "local_devices.xml";
	static final String BLACK_LIST = "black_list";
	static final String RENAME_DEVICE = "rename_device";

	private static AppConfig instance = new AppConfig();

	private JSONArray localDevices;
	private JSONObject blackList;
	private JSONObject renameDevice;

	public static AppConfig getInstance() {
		return instance;
	}

	/** 本地设备表：mac前缀、厂商、型号、类型 */
	public synchronized JSONArray getLocalDevices() {
		if (localDevices == null) {
			try {
				// Runs on the first call only; the result, even an empty one, is cached for every
				// later call.
				InputStream in = AppContext.getInstance().getAssets().open(LOCAL_DEVICES);
				localDevices = ParseHelper.parseLocalDevice(in);
				in.close();
			} catch (IOException e) {
				// A read failure is only printed; the fallback below still leaves an empty table.
				e.printStackTrace();
			}
			// Covers both a failed open and a parser that returns null, so callers always get a
			// non-null array; because it is cached, a failed load is never retried.
			if (localDevices == null) {
				localDevices = new JSONArray();
			}
		}
		return localDevices;
	}

	public synchronized JSONObject getBlackList() {
		if (blackList == null) {
			// Stays cached after the first read, so later changes reach the file only through
			// setBlackList.
			blackList = read(BLACK_LIST);
		}
		return blackList;
	}

	public synchronized void setBlackList(JSONObject blackList) {
		this.blackList = blackList;
		save(BLACK_LIST, blackList);
	}

	public synchronized JSONObject getRenameDevice() {
		if (renameDevice == null) {
			renameDevice = read(RENAME_DEVICE);
		}
		return renameDevice;
	}

	public synchronized void setRenameDevice(JSONObject renameDevice) {
		this.renameDevice = renameDevice;
		save(RENAME_DEVICE, renameDevice);
	}

	private SharedPreferences getSp() {
		return AppContext.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
	}

	private JSONObject read(String key) {
		try {
			// A missing key reads as "{}", giving an empty object; stored text that is not valid
			// JSON also yields an empty object.
			return new JSONObject(getSp().getString(key, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private void save(String key, JSONObject value) {
		// commit writes the file before returning, on the calling thread.
		getSp().edit().putString(key, value.toString()).commit();
	}
}

/*
 * Static access to device, SIM, OS version, package and network facts, using system services that
 * are looked up once from the application context when the class initializes. Phone, version and
 * own-package info are built on their first call and then cached; the SIM object is reused, but
 * its fields are read again on every call. getNetStatus maps the active connection to one of the
 * CONN codes. Because of the static fields, the first use of anything in this class needs
 * AppContext.getInstance() to be ready.
 */
package com.evtatra.routermaster.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.evtatra.routermaster.core.app.AppContext;

import java.io.File;

public class EnvHelper {

	public static class PhoneInfo {
		public String mDeviceId;
		public String mModelName;
		public String mVendorName;
		public int mType;
	}

	public static class VersionInfo {
		public String mSoftVer;
		public String mSDKVer;
		public int mSDKVerInt;
	}

	public static class PackInfo {
		public String mSelfPackName;
		public String mSelfVerName;
		public int mSelfVerCode;
	}

	public static class SimcardInfo {
		public int mType;
		public int mState;
		public String mImsi;
		public String mOpName;
		public String mNumber;
		public String mSerialNumber;
	}

	/**
	 * Codes returned by getNetStatus; every mobile subtype it recognises is reported as
	 * CONN_MOBILE.
	 */
	public static int CONN_NONE = -1;
	public static int CONN_WIFI = 0;
	public static int CONN_MOBILE = 1;
	public static int CONN_OTHER = 2;

	private static PhoneInfo mPhoneInfo;
	private static VersionInfo mVerInfo;
	private static PackInfo mPackInfo;
	private static SimcardInfo mSimInfo;

	/**
	 * Static initializers run in declaration order, so mCtx is set before the three managers below
	 * are taken from it.
	 */
	private static Context mCtx = AppContext.getInstance();
	private static TelephonyManager mTelMgr = (TelephonyManager) mCtx
			.getSystemService(Context.TELEPHONY_SERVICE);
	private static ConnectivityManager mConnMgr = (ConnectivityManager) mCtx
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	private static PackageManager mPackMgr = mCtx.getPackageManager();

	public static boolean existSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getSDCardDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * One shared SimcardInfo is overwritten on each call, so a reference returned by an earlier
	 * call also shows the new values.
	 */
	public static SimcardInfo getSimcardInfo() {
		if (mSimInfo == null) {
			mSimInfo = new SimcardInfo();
		}

		mSimInfo.mImsi = mTelMgr.getSubscriberId();
		// A null or invalid subscriber id is replaced with a fixed literal, so mImsi is never
		// empty.
		if (!StrHelper.valid(mSimInfo.mImsi)) {
			mSimInfo.mImsi = "12345";
		}

		mSimInfo.mState = mTelMgr.getSimState();
		mSimInfo.mOpName = mTelMgr.getSimOperatorName();
		mSimInfo.mSerialNumber = mTelMgr.getSimSerialNumber();
		mSimInfo.mNumber = mTelMgr.getLine1Number();
		mSimInfo.mType = mTelMgr.getNetworkType();

		return mSimInfo;
	}

	/**
	 * Filled in only on the first call; device id and phone type are not read again afterwards.
	 */
	public static PhoneInfo getPhoneInfo() {
		if (mPhoneInfo == null) {
			mPhoneInfo = new PhoneInfo();
			mPhoneInfo.mDeviceId = mTelMgr.getDeviceId();
			mPhoneInfo.mType = mTelMgr.getPhoneType();
			mPhoneInfo.mVendorName = Build.MANUFACTURER;
			mPhoneInfo.mModelName = Build.MODEL;
		}

		return mPhoneInfo;
	}

	public static VersionInfo getVersionInfo() {
		if (mVerInfo == null) {
			mVerInfo = new VersionInfo();
			mVerInfo.mSoftVer = mTelMgr.getDeviceSoftwareVersion();
			mVerInfo.mSDKVer = Build.VERSION.RELEASE;
			mVerInfo.mSDKVerInt = Build.VERSION.SDK_INT;
		}

		return mVerInfo;
	}

	public static PackInfo getPackInfo() {
		if (mPackInfo == null) {
			mPackInfo = new PackInfo();
			mPackInfo.mSelfPackName = mCtx.getPackageName();

			// If the lookup fails the exception is ignored, leaving version code 0 and a null name
			// in the cached object, and the lookup is never retried.
			try {
				PackageInfo pkInfo = mPackMgr.getPackageInfo(
						mPackInfo.mSelfPackName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				mPackInfo.mSelfVerCode = pkInfo.versionCode;
				mPackInfo.mSelfVerName = pkInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return mPackInfo;
	}

	public static String getPackName() {
		PackInfo pkInfo = getPackInfo();

		return pkInfo.mSelfPackName;
	}

	/**
	 * Reads the package name and version from an archive file rather than from the installed app.
	 * A missing or unreadable archive gives an empty PackInfo.
	 */
	public static PackInfo getPackInfo(String fileName) {
		PackInfo pkInfo = new PackInfo();

		PackageInfo pkgInfo = mPackMgr.getPackageArchiveInfo(fileName,
				PackageManager.GET_ACTIVITIES);
		if (pkgInfo == null) {
			return pkInfo;
		}
		pkInfo.mSelfPackName = pkgInfo.packageName;
		pkInfo.mSelfVerCode = pkgInfo.versionCode;
		pkInfo.mSelfVerName = pkgInfo.versionName;

		return pkInfo;
	}

	/**
	 * Returns CONN_NONE when there is no active network or it is not available; otherwise it
	 * classifies by type, for example TYPE_WIFI gives CONN_WIFI, TYPE_MOBILE_HIPRI gives
	 * CONN_MOBILE, and any other type gives CONN_OTHER.
	 */
	public static int getNetStatus() {
		int status = CONN_NONE;
		boolean isValid = false;

		NetworkInfo netInfo = mConnMgr.getActiveNetworkInfo();
		if (netInfo == null) {
			status = CONN_NONE;
		} else {
			isValid = netInfo.isAvailable();
			if (isValid) {
				LogHelper.logInfo("networktype", "NETSTATUS = "
						+ netInfo.getType());
				switch (netInfo.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_MOBILE_DUN:
				case ConnectivityManager.TYPE_MOBILE_HIPRI:
					status = CONN_MOBILE;
					break;
				case ConnectivityManager.TYPE_WIFI:
					status = CONN_WIFI;
					break;
				default:
					status = CONN_OTHER;
					break;
				}
			} else {
				status = CONN_NONE;
			}
		}

		return status;
	}

	/**
	 * Joins the codename, the incremental build and the release with hyphens.
	 */
	public static String getBatch() {
		String batch = Build.VERSION.CODENAME + "-" + Build.VERSION.INCREMENTAL
				+ "-" + Build.VERSION.RELEASE;

		return batch;
	}

	/**
	 * Returns 1 when an su file exists at either of two fixed paths and 0 otherwise; an exception
	 * during the checks also gives 0.
	 */
	public static int isRoot() {
		int ret = 0;

		try {
			File su = new File("/system/bin/su");
			if (su.exists()) {
				ret = 1;
			} else {
				su = new File("/system/xbin/su");
				if (su.exists()) {
					ret = 1;
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

}

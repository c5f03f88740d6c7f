package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Stand-in for the push service's client, which is not rebuilt here. It keeps the registration
 * state in the app's preferences. register only records the request: no id arrives by itself, and
 * setRegistrationId stands for the service's reply.
 */
public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";
	static final String PROPERTY_ON_SERVER = "onServer";
	static final String PROPERTY_SENDERS = "requestedSenders";
	static final String RECEIVE_PERMISSION = "com.google.android.c2dm.permission.RECEIVE";

	private GCMRegistrar() {
	}

	/** Push messages need Android 2.2 (API 8) or newer. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	/** The app must ask for the permission to receive push messages. */
	public static void checkManifest(Context context) {
		String[] requested = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			requested = info.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get package info for " + context.getPackageName(), e);
		}
		if (requested == null || !Arrays.asList(requested).contains(RECEIVE_PERMISSION)) {
			throw new IllegalStateException("Application does not request permission " + RECEIVE_PERMISSION);
		}
	}

	/** The id kept for this app, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/** Records a request to register with these sender ids. */
	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(PROPERTY_SENDERS, TextUtils.join(",", senderIds)).commit();
	}

	/** Drops the id, and with it the app server's registration. */
	public static void unregister(Context context) {
		prefs(context).edit().remove(PROPERTY_REG_ID).remove(PROPERTY_ON_SERVER).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}

package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics service's tracker, which is not rebuilt here. It keeps the fields it
 * is given and the hits and screen starts it is handed, and sends nothing anywhere.
 */
public class EasyTracker {

	private static EasyTracker instance;

	private final Map<String, String> fields = new HashMap<String, String>();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private final List<String> visibleActivities = new ArrayList<String>();

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/** Keeps a field that every later hit carries. */
	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	/** Keeps the hit, with the fields set so far under its own values. */
	public synchronized void send(Map<String, String> hit) {
		Map<String, String> kept = new HashMap<String, String>(fields);
		kept.putAll(hit);
		hits.add(kept);
	}

	public synchronized void activityStart(Activity activity) {
		visibleActivities.add(activity.getClass().getName());
	}

	public synchronized void activityStop(Activity activity) {
		visibleActivities.remove(activity.getClass().getName());
	}
}

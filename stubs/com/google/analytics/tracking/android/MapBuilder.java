package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's hit builder: it builds the map of one hit, which the
 * EasyTracker stand-in keeps.
 */
public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	/** A screen view hit. */
	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "appview");
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}

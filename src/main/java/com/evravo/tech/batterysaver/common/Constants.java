package com.evravo.tech.batterysaver.common;

public class Constants {
	/**
	 * Flurry key; as a static final String it is inlined into callers at compile time.
	 */
	public static final String FlurryId = "YOUR_FLURRY_API_KEY";
}

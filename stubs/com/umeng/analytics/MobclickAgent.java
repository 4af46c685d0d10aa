// Stand-in for the Umeng analytics service: each call is recorded in the Android log under its tag.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig(" + context + ")");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent(" + context + ", " + eventId + ")");
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent(" + context + ", " + eventId + ", " + label + ")");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume(" + context + ")");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause(" + context + ")");
	}
}

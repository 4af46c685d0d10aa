// Stand-in for the TalkingData analytics service: each call is recorded in the Android log under its tag.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void init(Context context) {
		Log.i(TAG, "init(" + context + ")");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent(" + context + ", " + eventId + ")");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume(" + context + ")");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause(" + context + ")");
	}
}

// Stand-in for the TalkingData game analytics SDK: it reports nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TalkingDataGA {
	public static int sPlatformType;

	/**
	 * Empty, while TalkingData's own init starts its analytics session.
	 */
	public static void init(Context context, String appId, String channelId) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}

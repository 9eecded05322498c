// Stand-in for the ad engine's id helper (part of the ad-reporting service that is not part of
// this project): an ad is known by the path of the page element it is shown in.
package com.bridefen.android.advertise;

import android.content.Context;

public class AdHelper {

	public static String getAdId(Context context, String path) {
		return path == null ? "" : path;
	}
}

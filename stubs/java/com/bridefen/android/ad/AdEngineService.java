// Stand-in for the ad engine service (an ad-reporting service that is not part of this
// project): it keeps each report it is given in memory, in arrival order, and sends nothing.
package com.bridefen.android.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdEngineService extends Service {

	/** The reports received, one line each: "kind adId start duration count bookId". */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	private final IAdEngine.Stub binder = new IAdEngine.Stub() {
		@Override
		public void submitAdTime(String clientId, String type, String adId, long startTime,
				long duration, String token, String bookId) {
			reports.add("time " + adId + " " + startTime + " " + duration + " 1 " + bookId);
		}

		@Override
		public void submitAdTimeWithCount(String clientId, String type, String adId, long startTime,
				long duration, int count, String token, String bookId) {
			reports.add("count " + adId + " " + startTime + " " + duration + " " + count + " " + bookId);
		}

		@Override
		public void reportPlay(String clientId, String type, String adId, long startTime,
				long duration, String contentId, String pageId) {
			reports.add("play " + adId + " " + startTime + " " + duration + " 1 " + contentId);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}

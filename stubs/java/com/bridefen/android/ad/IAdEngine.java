// Stand-in for the ad engine's service interface (an ad-reporting service that is not part of
// this project): the calls the reader makes, served in-process by AdEngineService.
package com.bridefen.android.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAdEngine extends IInterface {

	void submitAdTime(String clientId, String type, String adId, long startTime, long duration,
			String token, String bookId) throws RemoteException;

	void submitAdTimeWithCount(String clientId, String type, String adId, long startTime,
			long duration, int count, String token, String bookId) throws RemoteException;

	void reportPlay(String clientId, String type, String adId, long startTime, long duration,
			String contentId, String pageId) throws RemoteException;

	abstract class Stub extends Binder implements IAdEngine {
		static final String DESCRIPTOR = "com.bridefen.android.ad.IAdEngine";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The engine behind a binder of this process; null for any other binder. */
		public static IAdEngine asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IAdEngine ? (IAdEngine) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

package com.bridefen.share;

import android.content.Context;
import android.util.SparseArray;

/**
 * 分享与订购服务的工厂。分享类型：1..7 各为一个分享平台；服务 4 为订购服务。
 */
public class ServiceFactory {
	private static ServiceFactory instance;
	private final SparseArray<ShareAbstract> shares = new SparseArray<ShareAbstract>();

	public static synchronized ServiceFactory getInstance() {
		if (instance == null) {
			instance = new ServiceFactory();
		}
		return instance;
	}

	/**
	 * A new client for the share type, which replaces the kept one; null for an unknown type.
	 */
	public ShareAbstract create(Context context, int id) {
		if (id < 1 || id > 7) {
			return null;
		}
		ShareAbstract share = new ShareClient(context, id);
		shares.put(id, share);
		return share;
	}

	/**
	 * The kept client for the share type, made on first use.
	 */
	public ShareAbstract getShare(Context context, int id) {
		ShareAbstract share = shares.get(id);
		return share != null ? share : create(context, id);
	}

	public Object getService(Context context, int id) {
		if (id == 4) {
			return new ServiceClient();
		}
		return null;
	}
}

// Stand-in for the reader's book order (billing) service, which ServiceFactory.getService(context, 4) hands out.
package com.bridefen.share;

import android.util.Log;

/**
 * 书籍订购服务。没有可用的支付通道，订单一律按未支付处理。
 */
public class ServiceClient {
	/**
	 * Returns whether the order was paid: never, as no payment service is available.
	 */
	public boolean order(String creator, String language, String identifier, String title, String price, String extra) {
		Log.d("ServiceClient", "order unpaid: " + identifier + " " + title);
		return false;
	}
}

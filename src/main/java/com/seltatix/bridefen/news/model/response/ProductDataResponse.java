/*
 * Adds to BaseResponse one StatisticData holding the page view count, shared count and includeform
 * flag; it is null until setStatisticdata runs.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.StatisticData;

public class ProductDataResponse extends BaseResponse {
	
	private StatisticData statisticdata;

	public StatisticData getStatisticdata() {
		return statisticdata;
	}

	public void setStatisticdata(StatisticData statisticdata) {
		this.statisticdata = statisticdata;
	}
	
}

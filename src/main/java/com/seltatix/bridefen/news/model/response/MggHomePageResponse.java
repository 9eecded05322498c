/*
 * Adds to BaseResponse one ContestAd and four lists: award categories, recommended contests, users
 * under hotdesignerlist, and products. Every field starts null and is stored by reference through
 * its setter, and each getter returns that same reference.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.ContestAd;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.User;

import java.util.List;

public class MggHomePageResponse extends BaseResponse {
	/**
	 * Unlike the other fields, contestad holds a single ContestAd rather than a list; like them,
	 * it is null until setContestad runs.
	 */
	private ContestAd contestad;
	private List<AwardCategory> awardcategorylist;
	private List<Contest> recommendcontestlist;
	private List<User> hotdesignerlist;
	private List<Product> productlist;
	
	
	
	
	public List<Contest> getRecommendcontestlist() {
		return recommendcontestlist;
	}

	public List<Product> getProductlist() {
		return productlist;
	}

	public void setProductlist(List<Product> productlist) {
		this.productlist = productlist;
	}

	public void setRecommendcontestlist(List<Contest> recommendcontestlist) {
		this.recommendcontestlist = recommendcontestlist;
	}

	public List<AwardCategory> getAwardcategorylist() {
		return awardcategorylist;
	}

	/**
	 * This setter is spelled setAwardcateorylist while its getter is getAwardcategorylist; callers
	 * must use each spelling exactly as written.
	 */
	public void setAwardcateorylist(List<AwardCategory> awardcategorylist) {
		this.awardcategorylist = awardcategorylist;
	}

	public List<User> getHotdesignerlist() {
		return hotdesignerlist;
	}

	public void setHotdesignerlist(List<User> hotdesignerlist) {
		this.hotdesignerlist = hotdesignerlist;
	}

	public ContestAd getContestad() {
		return contestad;
	}

	public void setContestad(ContestAd contestad) {
		this.contestad = contestad;
	}

}

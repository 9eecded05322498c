/*
 * Adds to BaseResponse a list of PersonOpusShowCategory entries; the setter stores the caller's
 * list itself, and the getter returns it, or null if it was never set.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.PersonOpusShowCategory;

import java.util.List;

public class PersonalShowCategoryResponse extends BaseResponse{
	private List<PersonOpusShowCategory> personshowcategorylist;

	public List<PersonOpusShowCategory> getPersonshowcategorylist() {
		return personshowcategorylist;
	}

	public void setPersonshowcategorylist(
			List<PersonOpusShowCategory> personshowcategorylist) {
		this.personshowcategorylist = personshowcategorylist;
	}
	
}

package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Template;
import java.util.List;

public class TemplatesResponse extends BaseResponse {

	private List<Template> templatelist;
	private int total;

	public List<Template> getTemplatelist() {
		return templatelist;
	}

	public int getTotal() {
		return total;
	}
}

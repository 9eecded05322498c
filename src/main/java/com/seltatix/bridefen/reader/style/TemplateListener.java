package com.seltatix.bridefen.reader.style;

import com.seltatix.bridefen.news.model.Template;

/**
 * Notified when a Template is chosen, or when the "more" cell is clicked.
 */
public interface TemplateListener {
	
	public void onTemplateLoaded(Template ctm);
	
	public void onMoreTemplatesClick();
	
}

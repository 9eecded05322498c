package com.seltatix.bridefen.reader.style;

import com.seltatix.bridefen.news.model.Template;

/**
 * Notified when a Template has loaded or has been reset again.
 */
public interface TemplateListener {
	
	public void onTemplateLoaded(Template ctm);
	
	public void onTemplateReset();
	
}

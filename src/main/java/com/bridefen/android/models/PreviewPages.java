package com.bridefen.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试读页列表
 */
public class PreviewPages implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Page> pages = new ArrayList<Page>();

	public void AddPage(Page page) {
		pages.add(page);
	}
}

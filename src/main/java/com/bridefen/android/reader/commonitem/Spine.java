package com.bridefen.android.reader.commonitem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading order of the book: the manifest ids of its pages, first page first.
 */
public class Spine implements Serializable {
	private static final long serialVersionUID = -3120578372470431937L;
	private List<String> idRef = new ArrayList<String>();

	public List<String> getIdRef() {
		return idRef;
	}

	public void addIdRef(String id) {
		idRef.add(id);
	}
}

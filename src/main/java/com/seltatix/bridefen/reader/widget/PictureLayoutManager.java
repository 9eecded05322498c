package com.seltatix.bridefen.reader.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the picked-photo strip; the caller sets the orientation.
 */
public class PictureLayoutManager extends LinearLayoutManager {

	public PictureLayoutManager(Context context) {
		super(context);
	}
}

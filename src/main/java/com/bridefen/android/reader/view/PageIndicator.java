package com.bridefen.android.reader.view;

import android.support.v4.view.ViewPager;

/**
 * Shows which page of a ViewPager is current. The indicator takes the pager's page listener, so
 * page changes are forwarded to the listener set here.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/** Sets the default look before the first use. */
	void initialize();

	void setViewPager(ViewPager view);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}

/*
 * Extends the library tab strip only to keep the last attached ViewPager in one static field,
 * shared by every instance, so other screens can reach and switch it.
 */
package com.selmelix.aplicativo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tab strip; pager is the ViewPager it was last given, which the drawer uses to switch tabs.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public static ViewPager pager;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager pager) {
		super.setViewPager(pager);
		// Stored after the superclass has attached the pager, and each call overwrites the
		// previous value.
		PagerSlidingTabStrip.pager = pager;
	}
}

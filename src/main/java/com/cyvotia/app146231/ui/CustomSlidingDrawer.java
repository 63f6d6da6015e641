/*
 * SlidingDrawer that consumes every touch event it receives directly, while intercept decisions
 * still go to the standard drawer logic.
 */
package com.cyvotia.app146231.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app146231.services.AdManagerService;

public class CustomSlidingDrawer extends SlidingDrawer {

	public CustomSlidingDrawer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		AdManagerService.getAdManager().debug("CustomSlidingDrawer touched");
		// Returns true without calling super, so SlidingDrawer's own onTouchEvent handling never
		// runs for events delivered here.
		return true;
	}

}

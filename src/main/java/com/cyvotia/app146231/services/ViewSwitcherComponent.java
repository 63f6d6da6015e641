/*
 * Switches the main content area, a ViewFlipper found in the starting Activity, between child
 * views with fade animations. initialize succeeds only when it is given an Activity whose layout
 * contains the flipper. showViewWithTag finds a child by id, can attach tag data and displays that
 * child, looking the flipper up again if it was missing. getViewId maps a view name to an id.
 */
package com.cyvotia.app146231.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.cyvotia.app146231.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherComponent extends ServiceBase {

	/**
	 * Names map to layout ids or to negative numbers; getViewId returns the feed view for a null
	 * or unknown name.
	 */
	private static final Map viewIds;
	static {
		viewIds = new TreeMap();
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}

	private Activity activity;
	private ViewFlipper flipper;

	public ViewSwitcherComponent() {
		super();
	}

	@Override
	protected boolean initialize(Context c) {
		boolean success = false;
		if (c instanceof Activity) {
			this.activity = (Activity) c;
			this.flipper = (ViewFlipper) this.activity.findViewById(R.id.main_content_flipper);

			if (this.flipper != null) {
				flipper.setInAnimation(c, android.R.anim.fade_in);
				flipper.setOutAnimation(c, android.R.anim.fade_out);
			}

			success = this.flipper != null;
		}

		return success;
	}

	public View showView(int id) {
		return showViewWithTag(id, null);
	}

	/**
	 * The tag is stored as the whole varargs array, not its first element; showView passes null,
	 * so the existing tag is kept.
	 */
	public View showViewWithTag(int resId, Object... tag) {
		ensureFlipper();

		View view = this.flipper.findViewById(resId);

		if (tag != null) {
			view.setTag(tag);
		}

		// indexOfChild returns -1 for a view that is not a direct child of the flipper.
		int index = this.flipper.indexOfChild(view);
		AdManagerService.getAdManager().info(
				"Showing view " + resId + " at index " + index);
		flipper.setDisplayedChild(index);

		return view;
	}

	/**
	 * Hides the view, animated when an animation is given.
	 */
	public void hide(View view, Animation animation) {
		if (animation != null) {
			view.startAnimation(animation);
		}
		view.setVisibility(View.GONE);
	}

	public static int getViewId(String name) {
		return name != null && viewIds.containsKey(name) ? ((Integer) viewIds.get(name)).intValue()
				: R.id.feedview;
	}

	private final void ensureFlipper() {
		// Retries the lookup only when an Activity was stored, so a start with another kind of
		// context leaves the flipper null.
		if (flipper == null && activity != null) {
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		}
	}
}

/*
 * Gives an id one above the largest child id of a ViewGroup. The result is at least 1, because the
 * maximum starts at 0, and a view that is not a group gets Integer.MAX_VALUE.
 */
package com.cyvotia.app146231.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

	public static int nextChildId(View parent) {
		int max = Integer.MAX_VALUE;
		if (parent instanceof ViewGroup) {
			max = 0;
			ViewGroup parentGroup = (ViewGroup) parent;
			int nViews = parentGroup.getChildCount();
			for (int kk = 0; kk < nViews; kk++) {
				max = Math.max(max, parentGroup.getChildAt(kk).getId());
			}
			// Skipping the increment at MAX_VALUE keeps the id from wrapping to a negative number.
			if (max < Integer.MAX_VALUE) {
				// next id above the largest child id
				max += 1;
			}
		}
		return max;
	}

}

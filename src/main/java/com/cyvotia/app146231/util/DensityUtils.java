/*
 * Converts dp to pixels by multiplying by the display density and truncating toward zero, e.g. 3
 * dp at density 1.5 gives 4; 0 returns 0 without reading metrics.
 */
package com.cyvotia.app146231.util;

import com.cyvotia.app146231.ServiceManager;

public final class DensityUtils {

    public static int dpToPx(int value) {
        int px = value;
        if (value != 0) {
            px = (int) (value * ServiceManager.getInstance().getPlatformComponent().getDisplayMetrics().density);
        }
        return px;
    }
}

/*
 * Blank checks on strings where whitespace-only text counts as empty.
 */
package com.cyvotia.app146231.util;

public final class StringUtils {

	public static final boolean isEmpty(final String inValue) {
		// null, "" and "  " all give true.
		return inValue == null || inValue.trim().length() == 0;
	}

    /**
     * Also true for the text "null" in any case, e.g. " NULL ".
     */
    public static final boolean isEmptyOrNull(final String inValue) {
        return !isEmpty(inValue) ? inValue.trim().equalsIgnoreCase("null") : true;
    }
}

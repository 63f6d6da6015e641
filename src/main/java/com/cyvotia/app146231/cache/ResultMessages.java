package com.cyvotia.app146231.cache;

import android.content.Context;

import com.cyvotia.app146231.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Provides a mapping between result codes and the proper localized text messages.
 */
public final class ResultMessages {

	/**
	 * The UI messages stored by the error code.
	 */
	private static final Map resourceIds = new TreeMap();

	/** The result code names stored by the result code. */
	private static Map resultNames = new TreeMap();
	static {

		// Each code here also needs an entry in resultNames, because getMessage falls back to the
		// name for any code missing from this map.
		resourceIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
		resourceIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resourceIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
		resourceIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
		resourceIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
		resourceIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);

		resourceIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
		resourceIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resourceIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resourceIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
		resourceIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);

		// Codes that appear only in resultNames, such as the success codes, have no localized
		// string, so getMessage returns these names for them.
		resultNames.put(268435456, "FAIL");
		resultNames.put(16777216, "SUCCESS");
		resultNames.put(17895697, "RESULT_NEW");

		resultNames.put(16777217, "RESULT_SUCCESS");
		resultNames.put(16777232, "RESULT_SUCCESS_CACHE");
		resultNames.put(16777233, "RESULT_SUCCESS_FILE");

	    resultNames.put(268435457, "RESULT_FAIL_NOT_FOUND");
	    resultNames.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY");
	    resultNames.put(268435473, "RESULT_FAIL_IO_ERROR");
	    resultNames.put(268435712, "RESULT_FAIL_UNKNOWN");
	    resultNames.put(268435713, "RESULT_FAIL_NO_PROVIDER");
	    resultNames.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
	    resultNames.put(268439552, "RESULT_FAIL_TIMEOUT");
	    resultNames.put(268439553, "RESULT_FAIL_INVALID_URL");
	    resultNames.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
		resultNames.put(268435729, "RESULT_FAIL_BAD_FEED");
        resultNames.put(268439824, "RESULT_FAIL_NO_CONNECTION");
		
	}

    /**
     * Returns the name of the given result code.
     * @param key The result code.
     * @return A human friendly non-translated code representation, or null if unknown.
     */
    public final static String getResultName(final int key) {
        // The int is autoboxed to an Integer to match the TreeMap keys. A code absent from the map
        // gives null.
        return (String)resultNames.get(key);
    }
	
	/**
	 * Provides the result message string for the result value that is passed to it,
	 * returned in the context of the current UI Locale.  If no message is found,
	 * the result name is returned instead, or null if that is unknown too.
	 * 
	 * @param context The context used to look up the message.
	 * @param result A result value.
	 * @return The related text resource.
	 * @see android.content.res.Resources#getString(int)
	 */
	public final static String getMessage(final Context context, final int result) {
		// A code found in neither map yields null rather than an exception.
		return resourceIds.get(result) != null ? context.getString(((Integer)resourceIds.get(result)).intValue()) : getResultName(result);
	}

}

/*
 * Shared date formats, plus a parser that tries three layouts in turn: an HTTP date with seconds,
 * ISO 8601 with milliseconds, then an HTTP date without seconds.
 */
package com.cyvotia.app146231.util;

import com.cyvotia.app146231.error.ErrorReporter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormats {
    public static final DateFormat httpDateFormat = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public static final DateFormat httpDateFormatNoSeconds = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
    public static final DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    public static final DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
    public static final DateFormat isoDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSz");

    
    public static Date parseDate(String dateValue) {
       Date date = null;
        try {
       	 date = DateFormats.httpDateFormat.parse(dateValue);
        }
    	catch (Exception e) {
    		try {
    			String isoValue;
    			// A trailing Z becomes GMT-00:00. Otherwise the last six characters, an offset
    			// such as +05:30, get GMT put in front, giving GMT+05:30, which the z pattern
    			// letter parses.
    			if (dateValue.endsWith("Z")) {
    				isoValue = dateValue.substring(0, dateValue.length() - 1)
    				+ "GMT-00:00";
    			}
    			else {
    				isoValue = dateValue.substring(0, dateValue.length() - 6) + "GMT"
    				+ dateValue
    				.substring(dateValue.length() - 6, dateValue.length());
    			}
    			date = DateFormats.isoDateFormat.parse(isoValue);
    		}
    		catch (Exception p) {
    			try {
    				date = DateFormats.httpDateFormatNoSeconds.parse(dateValue);
    				
    			}
    			catch (ParseException p2) {
    				// Returns null when all three layouts fail; the exception logged is the first
    				// one, from the HTTP parse.
    				ErrorReporter.logError(dateValue, e);
    			}
    		}
    	}
		return date;
    }
}

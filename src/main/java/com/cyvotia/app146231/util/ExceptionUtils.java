/*
 * Renders a throwable's full stack trace into a string through a StringWriter; the throwable's
 * message is returned only if flushing the writer throws.
 */
package com.cyvotia.app146231.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ExceptionUtils {

    public static final String stackTraceToString(final Throwable throwable) {
        String trace = throwable.getMessage();
        Writer sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw, true);
        throwable.printStackTrace(out);
        try {
            out.flush();
            sw.flush();
            trace = sw.toString();
        }
        catch (IOException e) {
            // unlikely
        }
        return trace;
    }

}

package com.cyvotia.app146231.util;

/**
 * Callback type held by {@link ErrorDismissListener}.
 */
public interface DismissCallback {
}
